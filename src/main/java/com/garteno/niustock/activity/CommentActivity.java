/*
 * Lets the user write a comment on an article or a reply to an existing comment, then posts it
 * through CommentPresenter. initView reads the id, bucket and isMainToComment extras and calls
 * initStatus, which picks the endpoint from the bucket. When a replytoId extra is present,
 * initStatus also prefills a colored reply prefix, and a key listener and a text watcher stop that
 * prefix from being deleted. Typing a single '#' opens SelectStockActivity, and onActivityResult
 * appends the chosen stock as a colored tag. The presenter calls back comment() or cancel(), and
 * both end in the overridden finish().
 */
package com.garteno.niustock.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.presenter.CommentPresenter;
import com.garteno.niustock.mvp.view.ICommentView;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.MyTextUtil;

/**
 * 评论界面
 **/
@InjectLayer(R.layout.activity_comment)
public class CommentActivity extends BaseActivity implements View.OnClickListener,
		ICommentView {
	@InjectView
	private EditText et_comment;
	@InjectView
	private TextView tv_left, tv_mid, tv_right, tv_comment_type;
	private MyApplication myApplication;
	private CommentPresenter commentPresenter;
	private String id, bucket, url;
	/**
	 * editString holds the plain text of the reply prefix, or stays empty for article comments;
	 * replytoId and alils are filled only in reply mode.
	 */
	private String editString = "",replytoId="",alils="";
	/**
	 * Text as it stood before the latest edit, captured in beforeTextChanged; comparing lengths
	 * tells a single typed character apart from a paste.
	 */
	private String beforestr="";
	/**
	 * When true, finish() reopens PointoViewActivity2 instead of just closing.
	 */
	private Boolean isMainToComment = false;
	/**
	 * Colored prefix, kept so the text watcher can restore it; it stays null for article comments.
	 */
	private SpannableString replaySpanable;
	/**是否是对文章进行评论还是对评论进行回复  true:文章 false:评论*/
	private boolean isCommentTheme;
	@InjectInit
	public void initView() {
		myApplication=(MyApplication) getApplicationContext();
		commentPresenter = new CommentPresenter(this, this);
		tv_left.setText(getResources().getString(R.string.cancel));
		tv_mid.setText(R.string.Comment);
		tv_right.setText(R.string.publish);

		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_comment_type.setOnClickListener(this);

		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		id = getIntent().getExtras().getString("id");
		bucket = getIntent().getStringExtra("bucket");
		isMainToComment = getIntent().getExtras().getBoolean("isMainToComment");
		initStatus();
	}

	public void initStatus() {
		// Each known bucket maps to its own comment endpoint; any other value, including null,
		// falls through to the analyst bucket.
		if ("cctv".equals(bucket)) {
			url = "http://www.market-news.example/api/comments/buckets/cctv/topics";
		} else if ("stock".equals(bucket)) {
			url = "http://www.market-news.example/api/comments/buckets/stock/topics";
		} else if ("story".equals(bucket)) {
			url = "http://www.market-news.example/api/comments/buckets/story/topics";
		} else if ("money".equals(bucket)) {
			url = "http://www.market-news.example/api/comments/buckets/money/topics";
		} else if ("reading".equals(bucket)) {
			url = "http://www.market-news.example/api/comments/buckets/reading/topics";
		} else {
			url = "http://www.market-news.example/api/comments/buckets/analyst/topics";
		}
		try {
			// A missing or empty replytoId means an article comment; anything else switches to
			// reply mode.
			if(getIntent().getExtras().getString("replytoId")==null||getIntent().getExtras().getString("replytoId").equals("")){
				//对文章进行评论
				isCommentTheme=true;
			}else{
				//对评论进行回复
				isCommentTheme=false;
				replytoId=getIntent().getExtras().getString("replytoId");
				alils=getIntent().getExtras().getString("alils");
				// With alils "Tom" this gives "回复@Tom：", seven characters long, which becomes both
				// the visible prefix and editString.
				String reply="回复@"+alils+"：";
				replaySpanable=MyTextUtil.setTextColor(getResources().getColor(R.color.shen_colour), reply);
				et_comment.setText(replaySpanable);
				editString = et_comment.getText().toString();
				// Places the caret after the prefix so typing starts behind it.
				et_comment.setSelection(et_comment.getText().length());
				
				et_comment.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						LogUtil.e("PhoneEditText", keyCode + "==========" + event.getAction());
						// Consumes the delete key when only the prefix, ignoring surrounding
						// spaces, is left, so it cannot be erased one key at a time.
						if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
							if (et_comment.getText().toString().trim().equals(editString)) {
								et_comment.setSelection(editString.length());
								return true;
							}
						}
						return false;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		et_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str=s.toString();
				LogUtil.e("str", "onTextChanged："+str);
				// Opens the stock picker only when the text ends with '#' and is exactly one
				// character longer than before; "abc" to "abc#" qualifies, but pasting "x#" does
				// not.
				if(str.length()>0&&str.substring(str.length()-1, str.length()).equals("#")){
					if(str.length()-beforestr.length()==1){
						toSelectStock();
					}
				}
				
				//如果仅仅是删除了回复的字段则保留@字样
				if (et_comment.getText().toString().length() <= editString.length() && !et_comment.getText().toString().trim().equals(editString)) {
					et_comment.setText(replaySpanable);
	                et_comment.setSelection(editString.length());
	            } 
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforestr=s.toString();
				LogUtil.e("str", "beforeTextChanged："+beforestr);
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str=s.toString();
				LogUtil.e("str", "afterTextChanged："+str);
				
				
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_comment_type:
			commentPresenter.toSelectStock();
			break;

		case R.id.tv_left:
			commentPresenter.cancel();

			break;
		case R.id.tv_right:
			// Strips the reply prefix and surrounding spaces, so a reply containing only the
			// prefix counts as empty.
			String content = et_comment.getText().toString().replace(editString, "").trim();
			if (TextUtils.isEmpty(content)) {
				// Empty content only shows the inputContent prompt and posts nothing.
				showProgressDiglog(getString(R.string.inputContent), false);
			} else {
				//如果是对评论进行回复走这
				if(!isCommentTheme){
					// Replies pass replytoId as an extra argument; article comments use the
					// three-argument overload.
					commentPresenter.comment(url, id, content,replytoId);
				}else{
					//对文章进行评论走这
					commentPresenter.comment(url, id, content);
				}
			}

			break;
		}

	}

	@Override
	public void comment() {
		// Sets the shared static isRefreshUi flag and returns COMMENT_RESULTCODE_COMPLETE to the
		// caller.
		MyApplication.isRefreshUi = true;
		hintKbTwo();
		setResult(BaseField.COMMENT_RESULTCODE_COMPLETE);
		finish();
	}

	@Override
	public void cancel() {
		hintKbTwo();
		finish();
	}

	@Override
	public void finish() {
		// Runs on every close, whether from comment(), cancel() or elsewhere, and forwards the
		// same id and bucket to PointoViewActivity2.
		if (isMainToComment == true) {
			Intent intent = new Intent(CommentActivity.this,
					PointoViewActivity2.class);
			intent.putExtra("id", id);
			intent.putExtra("bucket", bucket);
			startActivity(intent);
		}
		super.finish();
	}

	@Override
	public void hintKbTwo() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the IME is active and a focused view with a window
		// token exists.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}

	@Override
	public void toSelectStock() {
		Intent intent = new Intent(this, SelectStockActivity.class);
		intent.putExtra("bucket", "stock_select");
		// The result comes back in onActivityResult under TO_SELECTSTOCK_CODE.
		startActivityForResult(intent, BaseField.TO_SELECTSTOCK_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e("CommentActivity", "回调");
		// Only a successful stock selection is handled; other results are ignored.
		if (requestCode == BaseField.TO_SELECTSTOCK_CODE && resultCode == BaseField.RESULT_SELECTSTOCK_CODE) {
			String stock = data.getExtras().getString("stock");
			String str=et_comment.getText().toString();
			if(str.length()>0){
				// Removes the '#' that triggered the picker before the tag is added, so "hi#"
				// becomes "hi" and then "hi#X# ".
				if(!TextUtils.isEmpty(stock)&&str.substring(str.length() - 1, str.length()).equals("#")){
					if(str.length()-beforestr.length()==1){
						CharSequence s=et_comment.getText();
						CharSequence sequence=s.subSequence(0, str.length()-1);
						et_comment.setText(sequence);
						et_comment.setSelection(et_comment.getText().length());
					}
				}
			}
			if (stock != null && !stock.equals("")) {
				// Wraps the stock as "#X# "; the trailing space separates it from whatever is
				// typed next.
				stock = "#" + stock + "# ";
				SpannableString spstr=MyTextUtil.setTextColor(getResources().getColor(R.color.pu_colour), stock);
				et_comment.append(spstr);
			} 
			
		}
	}

	@Override
	public void showDialog(String string) {
		showProgressDiglog(string);
	}

	@Override
	public void hideDialog() {
		dismissDiglog();
	}

	@Override
	public String getPageName() {
		return getString(R.string.Comment);
	}

}
