/*
 * Lets the user compose a new analyst post or edit an existing one: a title, a body and an
 * optional paid section holding a price and a list of stocks. When the intent carries a non-empty
 * "uid", PointoViewPresenter loads the post and calls back setAnalyst to fill the fields, and
 * saving goes through AnalystPresenter.putAnalyst, which calls back putResute. Without a uid,
 * ajaxUpdateAvatar posts a JSON body through HttpVolley. Stocks come back from SelectStockActivity
 * in the form "name(id)". The field selectType, set before each launch, decides whether a result
 * joins the parallel lists stockArray/stockNameArray shown by RecyclerAdapter or is inserted as a
 * "#...# " tag into the focused text field.
 */
package com.garteno.niustock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.activity.adapter.OnRecyclerListener;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.bean.AuthorBean;
import com.garteno.niustock.mvp.bean.ListBean;
import com.garteno.niustock.mvp.bean.MySubscribeBean;
import com.garteno.niustock.mvp.bean.PointoView;
import com.garteno.niustock.mvp.presenter.AnalystPresenter;
import com.garteno.niustock.mvp.presenter.PointoViewPresenter;
import com.garteno.niustock.mvp.view.IAnalystView;
import com.garteno.niustock.mvp.view.IPromulgateView;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.net.PhotoMultipartRequest;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.MyTextUtil;
import com.garteno.niustock.view.MyBtnDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, text changes, focus changes and stock-list taps,
 * and the view for both presenters; the presenter callbacks this screen does not use have empty
 * bodies.
 */
public class PromulgateActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, OnRecyclerListener, IPromulgateView, IAnalystView {
    private static final String TAG = PromulgateActivity.class.getSimpleName();
    private ImageView mImageView;
    private TextView mTvTips;
    private TextView mTvRight;
    private TextView mTvLeft;
    private TextView mTvMid;
    private Button mBtnPhoto;
    private Button mBtnStock;
    private File file;
    private EditText mEtDetails;
    private EditText mEtTitle;
    private EditText mEtMoney;
    /**
     * Last focused input among title, body and money; its window token is used to hide the
     * keyboard when the paid section opens. It starts as the title field.
     */
    private EditText mEtCurrent;
    private CheckBox mCbBtn;
    private RecyclerView mRvStock;
    private RelativeLayout mRlBtnStock;
    private LinearLayout mLlStock;
    private LinearLayout mLlBtnStock;
    /**
     * Topic id from the launching intent; a non-empty value switches the screen into edit mode.
     */
    private String uid;
    private PhotoMultipartRequest pmr;
    private ListBean listBean;
    private PointoViewPresenter pointoViewPresenter;
    private AnalystPresenter analystPresenter;
    /**
     * Post loaded in edit mode; it stays null until setAnalyst runs, and saving in edit mode is
     * ignored while it is null.
     */
    private PointoView pointoView;
    private RecyclerAdapter mAdapter = null;
    /**
     * Stock ids, index-aligned with stockNameArray; every add and remove touches both lists at the
     * same position.
     */
    private ArrayList<String> stockArray = new ArrayList<>();
    /**
     * Stock names; the adapter holds this same list object, so changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<String> stockNameArray = new ArrayList<>();
    /**
     * 1 means the next picked stock goes into the paid stock list; 0 means it is inserted as a tag
     * into the focused text field.
     */
    private int selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promulgate);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        super.init();
        uid = getIntent().getStringExtra("uid");
        analystPresenter = new AnalystPresenter(this);
        pointoViewPresenter = new PointoViewPresenter(this, PromulgateActivity.this);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvMid = (TextView) findViewById(R.id.tv_mid);
        mBtnPhoto = (Button) findViewById(R.id.btn_photo);
        mBtnStock = (Button) findViewById(R.id.btn_stock);
        mImageView = (ImageView) findViewById(R.id.iv_details);
        mEtDetails = (EditText) findViewById(R.id.et_details);
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mRvStock = (RecyclerView) findViewById(R.id.rv_stock);
        mRlBtnStock = (RelativeLayout) findViewById(R.id.rl_btn_stock);
        mLlStock = (LinearLayout) findViewById(R.id.ll_stock);
        mLlBtnStock = (LinearLayout) findViewById(R.id.ll_btn_stock);
        mCbBtn = (CheckBox) findViewById(R.id.cb_btn);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        // Defaults to the title so hiding the keyboard has a token before any focus change has
        // happened.
        mEtCurrent = mEtTitle;

        // Three-column vertical staggered grid for the selected stock names.
        mRvStock.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRvStock.setItemAnimator(new DefaultItemAnimator());
        // Passes the list itself, not a copy, so later edits to stockNameArray reach the adapter.
        mAdapter = new RecyclerAdapter(this, stockNameArray, this);
        mRvStock.setAdapter(mAdapter);


        mTvMid.setVisibility(View.VISIBLE);
        mTvRight.setText("发布");
        mTvLeft.setText(R.string.cancel);

        mTvMid.setText(R.string.posts_view);
        // Edit mode replaces the publish and title labels with save and edit labels.
        if (!TextUtils.isEmpty(uid)) {
            mTvRight.setText(R.string.tv_conservation);
            mTvMid.setText(R.string.stock_edit);
        }


        mTvRight.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mBtnPhoto.setOnClickListener(this);
        mBtnStock.setOnClickListener(this);
        mLlBtnStock.setOnClickListener(this);
        mEtTitle.addTextChangedListener(this);
        mEtDetails.addTextChangedListener(this);
        mEtTitle.setOnFocusChangeListener(this);
        mEtDetails.setOnFocusChangeListener(this);
        mEtMoney.setOnFocusChangeListener(this);

        // Checking the box reveals the tips and the paid stock section, hides the keyboard and
        // colours the amount red; unchecking reverses this.
        mCbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTvTips.setVisibility(View.VISIBLE);
                    mLlStock.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(mEtCurrent.getWindowToken(), 0);
                    }
                    mEtMoney.setTextColor(getResources().getColor(R.color.red_main_color));
                } else {
                    mEtMoney.setTextColor(getResources().getColor(R.color.qian_colour));
                    mLlStock.setVisibility(View.GONE);
                    mTvTips.setVisibility(View.GONE);
                }
            }
        });

        // Only edit mode fetches the existing post; the result arrives through setAnalyst.
        if (!TextUtils.isEmpty(uid)) {
            pointoViewPresenter.LoadPointViewInfo("http://www.stockforum.example/api/comments/buckets/analyst/topics", uid);
        }

        // The paid section starts hidden; checking the box, including the setChecked call in
        // setAnalyst, shows it again.
        mLlStock.setVisibility(View.GONE);
    }

    /**
     * Fills the form from the loaded post. The pattern "#.*?#" is non-greedy, so each "#...#" pair
     * is coloured separately. Only the first content block is shown. A non-empty price checks the
     * paid box, which also shows the stock section.
     */
    @Override
    public void setAnalyst(PointoView pointoView) {
        if (pointoView != null) {
            this.pointoView = pointoView;
            mEtTitle.setText(MyTextUtil.setMTextColor(pointoView.getTitle(), getResources().getColor(R.color.black), "#.*?#"));
            mEtDetails.setText(MyTextUtil.setMTextColor(pointoView.getContent().get(0).getData(), getResources().getColor(R.color.black), "#.*?#"));
            if (!TextUtils.isEmpty(pointoView.getSecret().getPrice())) {
                mCbBtn.setChecked(true);
                mEtMoney.setText(pointoView.getSecret().getPrice());
            }
            if (pointoView.getSecret().getStocks().size() > 0) {
                for (int i = 0; i < pointoView.getSecret().getStocks().size(); i++) {
                    String stock = pointoView.getSecret().getStocks().get(i);
                    String stock2 = pointoView.getSecret().getStocks().get(i);
                    // Splits "name(id)": for "ABC(600000)" the name is the text before "(" ("ABC")
                    // and the id is the text from after "(" to one before the end ("600000").
                    stock = stock.substring(0, stock.indexOf("("));
                    stock2 = stock2.substring(stock2.indexOf("(") + 1, stock2.length() - 1);
                    stockNameArray.add(stock);
                    stockArray.add(stock2);
                    // Notifies and shows the list on every iteration, so after the loop the grid
                    // holds every loaded stock.
                    mAdapter.notifyDataSetChanged();
                    mRvStock.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Publishes the outcome through the static AnalystPresenter.isUpdate and closes with RESULT_OK
     * whether or not the update succeeded.
     */
    @Override
    public void putResute(boolean isSuccess) {
        AnalystPresenter.isUpdate = isSuccess;
        finishSet(RESULT_OK);
    }

    @Override
    public void setRecommendBean(int start, List<AuthorBean> listRecommend) {

    }

    /**
     * 结束
     */
    private void finishSet(int result) {
        setResult(result);
        finish();
    }


    /**
     * 用输入内容更新观点
     *
     * @param pointoView
     */
    private PointoView updateAnalyst(PointoView pointoView) {
        pointoView.setTitle(mEtTitle.getText().toString());
        List<PointoView.ContentBean> contentBeen = new ArrayList<>();
        contentBeen.add(new PointoView.ContentBean(mEtDetails.getText().toString(), "text"));
        pointoView.setContent(contentBeen);
        if (mCbBtn.isChecked()) {
            pointoView.getSecret().setPrice(mEtMoney.getText().toString());
            pointoView.getSecret().setStocks(stockArray);
        }
        return pointoView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The list-area button and the stock button open the same picker; they differ only in
            // the selectType they record.
            case R.id.ll_btn_stock: {
                toSelectStock(1);
                break;
            }
            case R.id.btn_stock: {
                toSelectStock(0);
                break;
            }
            case R.id.tv_left: {

                finishSet(RESULT_CANCELED);
                break;
            }
            // Checks run in order: title, body, edit-mode post loaded, then for a paid post a
            // non-empty amount, an amount of at least 0.01 and at least one stock. Each failure
            // shows a message and stops.
            case R.id.tv_right: {
                if (TextUtils.isEmpty(mEtTitle.getText().toString())) {
                    showProgressDiglog("标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mEtDetails.getText().toString())) {
                    showProgressDiglog("内容不能为空");
                    return;
                }
                // In edit mode a save before the post has loaded does nothing, so updateAnalyst
                // never receives null.
                if (!TextUtils.isEmpty(uid) && pointoView == null) {
                    return;
                }
                if (mCbBtn.isChecked()) {
                    if (TextUtils.isEmpty(mEtMoney.getText().toString())) {
                        showProgressDiglog("请填写打赏金额");
                        return;
                    }
                    float money;
                    // Unparseable input becomes 0 and is then rejected; for example "abc" gives 0
                    // and "0.005" is below 0.01, so both stop here.
                    try {
                        money = Float.parseFloat(mEtMoney.getText().toString());
                    } catch (NumberFormatException e) {
                        money = 0f;
                    }
                    if (money < 0.01f) {
                        showProgressDiglog("金额大于或等于 0.01 元");
                        return;
                    }
                    if (!(stockArray.size() > 0)) {
                        showProgressDiglog("请选择至少一只股票");
                        return;
                    }
                    if (!TextUtils.isEmpty(uid)) {
                        // Edit mode sends the mutated loaded post with the uid for the URL
                        // template's %1$s placeholder; a new post goes through ajaxUpdateAvatar.
                        // The paid and unpaid branches make the same calls.
                        analystPresenter.putAnalyst("http://www.stockforum.example/api/comments/buckets/analyst/topics/%1$s", uid, updateAnalyst(pointoView));
                    } else {
                        ajaxUpdateAvatar();
                    }
                } else {
                    if (!TextUtils.isEmpty(uid)) {
                        analystPresenter.putAnalyst("http://www.stockforum.example/api/comments/buckets/analyst/topics/%1$s", uid, updateAnalyst(pointoView));
                    } else {
                        ajaxUpdateAvatar();
                    }
                }
                break;
            }
        }
    }

    /**
     * selectType must be stored before the launch because onActivityResult reads it to route the
     * picked stock.
     */
    public void toSelectStock(int type) {
        selectType = type;
        Intent intent = new Intent(this, SelectStockActivity.class);
        intent.putExtra("bucket", "stock_select");
        startActivityForResult(intent, BaseField.TO_SELECTSTOCK_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results that do not match both the selection request code and the selection
        // result code.
        if (resultCode == BaseField.RESULT_SELECTSTOCK_CODE && requestCode == BaseField.TO_SELECTSTOCK_CODE) {
            Bundle bunde = data.getExtras();
            String stock = bunde.getString("stock");
            LogUtil.e("onActivityResult", stock);
            // For the paid list, a stock whose name is already listed is skipped, so each name
            // appears once.
            if (selectType == 1) {
                String stockId = stock.substring(stock.indexOf("(") + 1, stock.length() - 1);
                String name = stock.substring(0, stock.indexOf("("));
                if (!stockNameArray.contains(name)) {
                    stockArray.add(stockId);
                    stockNameArray.add(name);
                    mAdapter.notifyDataSetChanged();
                    mRvStock.setVisibility(View.VISIBLE);
                }
            } else {
                // When the picker was opened by typing "#", the field ends with that "#" and is
                // exactly one character longer than beforestr. That "#" is removed before the full
                // tag is appended, so no "#" is doubled. Example: beforestr "Buy ", title "Buy #",
                // trimmed to "Buy ". setText fires the text listeners again, but the text no
                // longer ends in "#", so the picker does not reopen.
                String etTitle = mEtTitle.getText().toString();
                if (!TextUtils.isEmpty(stock)) {
                    if (mEtTitle.hasFocus() && etTitle.length() > 0) {
                        if (etTitle.substring(etTitle.length() - 1, etTitle.length()).equals("#")) {
                            if (etTitle.length() - beforestr.length() == 1) {
                                CharSequence s = mEtTitle.getText();
                                //(start,end) end取不到
                                s = s.subSequence(0, etTitle.length() - 1);
                                mEtTitle.setText(s);
                                mEtTitle.setSelection(mEtTitle.getText().length());
                            }
                        }
                    }
                }

                // Same trimming for the body, using the same beforestr snapshot as the title
                // because both fields share one watcher.
                String etDetails = mEtDetails.getText().toString();
                if (!TextUtils.isEmpty(stock)) {
                    if (mEtDetails.hasFocus() && etDetails.length() > 0) {
                        if (etDetails.substring(etDetails.length() - 1, etDetails.length()).equals("#")) {
                            if (etDetails.length() - beforestr.length() == 1) {
                                CharSequence s = mEtDetails.getText();
                                //(start,end) end取不到
                                s = s.subSequence(0, etDetails.length() - 1);
                                mEtDetails.setText(s);
                                mEtDetails.setSelection(mEtDetails.getText().length());
                            }
                        }
                    }
                }

                if (stock != null && !stock.equals("")) {
                    // The trailing space leaves the field ending in a space, not "#", so the
                    // onTextChanged fired by append does not reopen the picker.
                    stock = "#" + stock + "# ";
                    SpannableString appendString = MyTextUtil.setTextColor(getResources().getColor(R.color.black), stock);
                    if (mEtDetails.hasFocus()) {
                        mEtDetails.append(appendString);
                    } else if (mEtTitle.hasFocus()) {
                        mEtTitle.append(appendString);
                    }
                    // Only tags in the title are counted; reaching BaseField.STOCK_COUNT while the
                    // title has focus greys out and disables the stock button.
                    int stockCount = MyTextUtil.getStockNumber(mEtTitle.getText().toString(), "#.*?#");
                    if (stockCount == BaseField.STOCK_COUNT && mEtTitle.hasFocus()) {
                        mBtnStock.setTextColor(getResources().getColor(R.color.getCode_black));
                        mBtnStock.setClickable(false);
                    }
                    // Reruns the change logic on the title text so the stock button state matches
                    // the new tag count.
                    onTextChanged(mEtTitle.getText().toString(), 0, 0, 0);
                }
            }
        }
    }

    /**
     * 发布帖子
     */
    public void ajaxUpdateAvatar() {
        try {
            showProgressDiglog("正在发送...", true);
            HttpVolley httpVolley = new HttpVolley();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", mEtTitle.getText().toString());
            jsonObject.put("content", mEtDetails.getText().toString());
            if (mCbBtn.isChecked()) {
                jsonObject.put("secret", new JSONObject()
                                .put("price", mEtMoney.getText().toString())
                                .put("stocks", new JSONArray(stockArray))

                );
            }

            httpVolley.post("http://www.stockforum.example/api/comments/buckets/analyst/topics", jsonObject, new HttpVolleyListener() {
                @Override
                public void onSuccessResponse(Object response) {
                    MyApplication.isRefreshUi = true;
                    MyApplication.isTop = true;
                    finishSet(RESULT_OK);
                }

                @Override
                public void onErrorResponse(Object error) {
                    dismissDiglog();
                    showProgressDiglog("发帖失败");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMySubscribeBean(MySubscribeBean mySubscribeBean, boolean isClear) {

    }

    @Override
    public void setListContent(int start, List<ListBean> listBeans) {

    }


    @Override
    public void deleteResute(boolean isSuccess, int position) {

    }

    /**
     * Text of the field as it was before the latest change, written by beforeTextChanged for both
     * title and body; a length difference of exactly 1 marks a single typed character.
     */
    private String beforestr;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforestr = s.toString();
    }

    /**
     * Takes the last character of the new text and the title's tag count. With the title focused,
     * the stock button is enabled only below BaseField.STOCK_COUNT, and a single typed "#" opens
     * the picker only while under that limit. Example: "AB" to "AB#" grows by 1 and opens it,
     * while pasting "x#" grows by 2 and does not. With the body focused, the button stays enabled
     * and there is no limit.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        String beforeText = "";
        int stockCount = 0;
        if (str.length() > 0) {
            beforeText = str.substring(str.length() - 1, str.length());
            stockCount = MyTextUtil.getStockNumber(mEtTitle.getText().toString(), "#.*?#");
        }
        if (mEtTitle.hasFocus()) {
            if (stockCount == BaseField.STOCK_COUNT) {
                mBtnStock.setTextColor(getResources().getColor(R.color.getCode_black));
                mBtnStock.setClickable(false);
            } else {
                mBtnStock.setTextColor(getResources().getColor(R.color.getCode_red));
                mBtnStock.setClickable(true);
            }
            if (beforeText.equals("#")) {
                if (str.length() - beforestr.length() == 1 && stockCount < BaseField.STOCK_COUNT) {
                    toSelectStock(0);
                }
            }
        } else if (mEtDetails.hasFocus()) {
            mBtnStock.setTextColor(getResources().getColor(R.color.getCode_red));
            mBtnStock.setClickable(true);
            if (beforeText.equals("#")) {
                if (str.length() - beforestr.length() == 1) {
                    toSelectStock(0);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Refreshes the stock button for the field that gained focus and records that field as
     * mEtCurrent. onTextChanged is called directly here, so beforestr keeps its last value.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mEtTitle.hasFocus()) {
            onTextChanged(mEtTitle.getText(), 0, 0, 0);
            mEtCurrent = mEtTitle;
        } else if (mEtDetails.hasFocus()) {
            onTextChanged(mEtDetails.getText(), 0, 0, 0);
            mEtCurrent = mEtDetails;
        } else if (mEtMoney.hasFocus()) {
            mEtCurrent = mEtMoney;
        }
    }

    /**
     * 获取此页面的名称
     */
    @Override
    public String getPageName() {
        return getString(R.string.posts_view);
    }


    /**
     * The bounds check guards against a stale position. After confirmation, the same index is
     * removed from both lists to keep ids and names aligned, and the grid is hidden once it is
     * empty.
     */
    @Override
    public void onRecyclerClicked(View v, final int position) {
        if (stockNameArray != null && stockNameArray.size() > 0 && stockNameArray.size() > position) {
            showBtnDiglog("删除股票", "确认", new MyBtnDialog.OnBtnOk() {
                @Override
                public void onBtnOk() {
                    stockArray.remove(position);
                    stockNameArray.remove(position);
                    mAdapter.notifyDataSetChanged();
                    if (stockArray.size() == 0) {
                        mRvStock.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Add left margin to every item except the first
            if (parent.getChildPosition(view) != 0)
                outRect.left = space;
        }
    }

    /**
     * Shows the names in the list it was given by reference and forwards item taps to the listener
     * with the bound adapter position.
     */
    static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        private LayoutInflater mInflater;
        private Context mContext;
        private ArrayList<String> mData;
        private OnRecyclerListener mListener;

        public RecyclerAdapter(Context ctx, ArrayList<String> data, OnRecyclerListener listener) {
            mInflater = LayoutInflater.from(ctx);
            mContext = ctx;
            mData = data;
            mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(mInflater.inflate(R.layout.recycler_stock_itme, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Out-of-range or null entries leave the recycled view's previous text unchanged.
            if (mData != null && mData.size() > position) {
                if (mData.get(position) != null) {
                    holder.textView.setText(mData.get(position));
                }
            }
            // The click listener is replaced on every bind, so after notifyDataSetChanged each
            // item reports its current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRecyclerClicked(v, position);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return mData != null ? mData.size() : 0;
        }


        /**
         * Caches the name TextView so each bind avoids a findViewById lookup.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            }
        }
    }
}
