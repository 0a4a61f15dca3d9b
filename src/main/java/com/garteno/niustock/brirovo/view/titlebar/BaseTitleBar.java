/*
 * Abstract LinearLayout title bar: each subclass inflates a layout holding a title TextView, a
 * left ImageButton and a right "more" ImageButton, then calls initBaseView to bind them and read
 * the title from XML. By default the left button sends the hosting Activity back. Every public
 * method works on those bound children, so none may be called before initBaseView has run. Showing
 * the more button pushes the left button's right margin to buttonSize, and hiding it with GONE
 * sets that margin back to 0.
 */
package com.garteno.niustock.brirovo.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.kwl.common.utils.ResourceUtil;
import com.kwl.common.utils.StringUtil;

/**
 * 标题栏基类
 * 
 * 
 */
public abstract class BaseTitleBar extends LinearLayout {
	// title
	private TextView tv_title;
	// Button
	private ImageButton ib_left;
	private ImageButton ib_right_more;
	// more_right显示 和 left 会重叠，所以保存这个大小，用于修正左边按钮的marginright
	private int buttonSize = 0;

	public BaseTitleBar(Context context) {
		super(context);
	}

	public BaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must run after the subclass has inflated its layout into this view, because each child here
	 * is found by id; before that the lookups give null and later setters would throw.
	 */
	protected void initBaseView(final Context context, AttributeSet attrs) {
		buttonSize = ResourceUtil.getDimenPixelSize(context,
				R.dimen.title_width_normal);

		ib_left = (ImageButton) findViewById(R.id.titlebar_ibtn_left);
		ib_right_more = (ImageButton) findViewById(R.id.titlebar_ibtn_right_more);

		// Default left action is going back on the hosting Activity; with a non-Activity context a
		// click does nothing. setLeftImgAndLis and setLeftLis replace this listener.
		ib_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// context是通过xml填充时，传入的值。应该是activity，Activity,继承关系如下：
				// & 返回上一个activity
				// java.lang.Object
				// android.content.Context
				// android.content.ContextWrapper
				// android.view.ContextThemeWrapper
				// android.app.Activity
				if (context instanceof Activity) {
					((Activity) context).onBackPressed();
				}
			}
		});

		tv_title = (TextView) findViewById(R.id.titlebar_tv_title);
		int textSize = ResourceUtil.getXmlDef(context,
				R.dimen.titlebar_title_textsize);
		tv_title.setTextSize(textSize);
		// 标题的颜色，字体，有特殊需求时统一调用设置

		if (attrs != null && attrs.getAttributeCount() > 0) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.TitleBar);
			if (typedArray != null) {
				String text = null;
				int cout = typedArray.getIndexCount();
				// getIndex gives each set attribute's position within R.styleable.TitleBar, so
				// case 0 matches the first attribute declared there and all others are ignored.
				for (int i = 0; i < cout; i++) {
					int attr = typedArray.getIndex(i);
					switch (attr) {
					case 0:
						// 标题文本
						text = typedArray.getString(attr);
						break;
					default:
						break;
					}

				}
				// The array is recycled once reading is done, and the title is changed only for
				// non-empty text, so the layout's own title stays otherwise.
				typedArray.recycle();
				if (!StringUtil.isEmpty(text))
					tv_title.setText(text);
			}
		}
	}

	/**
	 * 设置标题文本
	 */
	public void setTitleText(CharSequence text) {
		tv_title.setText(text);
	}

	public void setTitleText(int textId) {
		tv_title.setText(textId);
	}

	public void setTitleTextColor(int color) {
		tv_title.setTextColor(color);
	}

	public String getTitleText() {
		return tv_title.getText().toString();
	}

	/**
	 * 设置左边按钮是否显示
	 */
	public void setLeftVisibility(int visibility) {
		// Any value other than VISIBLE, GONE included, becomes INVISIBLE, so the left slot keeps
		// its width and the title does not shift.
		if (visibility != View.VISIBLE) {
			ib_left.setVisibility(View.INVISIBLE);
		} else {
			ib_left.setVisibility(visibility);
		}
	}

	public void setLeftImgAndLis(int resId, OnClickListener lis) {
		ib_left.setOnClickListener(lis);
		ib_left.setImageResource(resId);
	}

	public void setLeftLis(OnClickListener lis) {
		ib_left.setOnClickListener(lis);
	}

	/**
	 * 右边更多按钮是否显示
	 */
	public void setRightMoreVisibility(int visibility) {
		ib_right_more.setVisibility(visibility);
		// GONE frees the more button's space, so the left button's margin drops to 0; VISIBLE and
		// INVISIBLE both keep that space taken, so the margin becomes buttonSize.
		if (visibility == View.GONE) {
			LayoutParams para = (LayoutParams) ib_left.getLayoutParams();
			para.rightMargin = 0;
			setLeftMarginRight(0);

		} else {
			setLeftMarginRight(buttonSize);

		}
	}

	public void setRightMoreImgAndLis(int resId, OnClickListener lis) {
		ib_right_more.setImageResource(resId);
		ib_right_more.setOnClickListener(lis);
		ib_right_more.setVisibility(View.VISIBLE);
		setLeftMarginRight(buttonSize);

	}

	public void setRightMoreLis(OnClickListener lis) {
		ib_right_more.setOnClickListener(lis);
		ib_right_more.setVisibility(View.VISIBLE);
		setLeftMarginRight(buttonSize);

	}

	private void setLeftMarginRight(int rightMargin) {
		LayoutParams para = (LayoutParams) ib_left.getLayoutParams();
		para.rightMargin = rightMargin;
		// Setting the edited params back makes the button request a new layout, so the new margin
		// actually shows.
		ib_left.setLayoutParams(ib_left.getLayoutParams());
	}

	public TextView getTitleView() {
		return tv_title;
	}

	/**
	 * 左侧按钮是上一页或关闭页当前页时可用 屏蔽返回键
	 */
	public void setBack(boolean isCanBack) {
		// Passing true leaves the button as it is and does not show it again;
		// setLeftVisibility(View.VISIBLE) does that.
		if (isCanBack == false) {
			ib_left.setVisibility(View.INVISIBLE);
		}
	}

}
