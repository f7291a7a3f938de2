/*
 * Provides a top bar with a back button, a title with an optional logo, a right text and a share
 * or search icon, all inflated from one layout into this LinearLayout. The constructor routes back
 * and search clicks to this view. Its onClick then either goes back through the hosting Activity
 * or opens the stored search link. The share button and right text act only through listeners the
 * caller supplies. The remaining setters style the inner views directly, and setRightImageStyle
 * shows at most one of the share and search icons.
 */
package com.zalmetra.component.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;

import app.click.SchemeRouter;
import app.util3.KeyboardUtils;

public class TopView extends LinearLayout implements View.OnClickListener {

    private ImageView backButton;
    private ImageView searchButton;
    private ImageView shareButton;
    private TextView titleText;
    private TextView rightText;
    /**
     * Inner root of the inflated layout; the bar background is applied here rather than on this
     * view.
     */
    private View rootView;
    private View bottomLine;
    /**
     * Link opened by the search button. It stays null until setRightSearchAction is called.
     */
    private String searchAction;
    private View logoView;

    public TopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.top_view, this);
        searchButton = (ImageView) findViewById(R.id.top_view_search);
        searchButton.setOnClickListener(this);
        rootView = findViewById(R.id.root_view);
        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.top_right_text);
        titleText = (TextView) findViewById(R.id.top_view_text);
        shareButton = (ImageView) findViewById(R.id.top_view_share);
        bottomLine = findViewById(R.id.top_view_bottom_line);
        logoView = findViewById(R.id.top_view_title_logo);
        // The logo starts hidden and is shown only through setTextLogoVisible.
        logoView.setVisibility(GONE);

        // Only index 0, the title text, is read. An empty or absent value leaves the title from
        // the layout in place.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopView, defStyle, 0);
        CharSequence cs = typedArray.getText(0);
        if (!TextUtils.isEmpty(cs)) {
            titleText.setText(cs);
        }
        typedArray.recycle();

    }

    public TextView getRightView() {
        return rightText;
    }

    public CharSequence getTitle() {
        return titleText.getText();
    }

    public TextView getTitleView() {
        return titleText;
    }

    /**
     * Returns the same view as getRightView.
     */
    public TextView getTvRight() {
        return rightText;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_view_back) {
            // The keyboard is hidden even when the context is not an Activity and nothing goes
            // back.
            if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
            KeyboardUtils.hideKeyboard(this);
        } else if (id == R.id.top_view_search) {
            // searchAction is passed as it is, even while it is still null.
            SchemeRouter.openLink(getContext(), searchAction);
        }
    }

    /**
     * Replaces this view as the back listener, so the built-in back press and keyboard hiding no
     * longer run unless the new listener does them.
     */
    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * 设置左侧按钮
     */
    public void setBackView(int resId) {
        backButton.setImageResource(resId);
    }

    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Goes to the inner root view, so this call never changes the background of the LinearLayout
     * itself.
     */
    @Override
    public void setBackgroundResource(int background) {
        rootView.setBackgroundResource(background);
    }

    /**
     * 设置TopView 底部下划线颜色
     */
    public void setBottomLineColor(int color) {
        bottomLine.setBackgroundColor(color);
    }

    /**
     * 是否显示TopView 底部下划线
     */
    public void setBottomLineVisible(int visible) {
        // Takes a View visibility constant such as VISIBLE or GONE, not a boolean.
        bottomLine.setVisibility(visible);
    }

    /**
     * 设置TopView 图标的颜色
     */
    public void setIconColor(int color) {
        // The title text takes the colour as well, while the right text keeps its own.
        backButton.setColorFilter(color);
        shareButton.setColorFilter(color);
        titleText.setTextColor(color);
        searchButton.setColorFilter(color);
    }

    public void setRightImageStyle(int style) {
        // 1 maps to share and 2 to search; any other value hides both icons.
        if ((style == 1)) {
            setRightImageStyle(ImageStyle.SHARE);
        } else if ((style == 2)) {
            setRightImageStyle(ImageStyle.SEARCH);
        } else {
            setRightImageStyle(ImageStyle.NONE);
        }
    }

    public void setRightSearchAction(String searchAction) {
        this.searchAction = searchAction;
    }

    public void setRightShareBtnListener(View.OnClickListener shareBtnListener) {
        this.shareButton.setOnClickListener(shareBtnListener);
    }

    /**
     * Setting the right text also makes it visible.
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextClickListener(View.OnClickListener clickListener) {
        rightText.setOnClickListener(clickListener);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTextLogoVisible(boolean visible) {
        logoView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleAlpha(float alpha) {
        titleText.setAlpha(alpha);
    }

    /**
     * Fake bold thickens the strokes of the current typeface rather than switching to a bold face.
     */
    public void setTitleBold(boolean isBold) {
        titleText.getPaint().setFakeBoldText(isBold);
    }

    /**
     * The size is in scaled pixels, the unit of TextView.setTextSize(float).
     */
    public void setTitleSize(int size) {
        titleText.setTextSize(size);
    }

    /**
     * Hiding uses INVISIBLE, so the title keeps its space in the bar.
     */
    public void setTitleVisible(boolean visible) {
        titleText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightImageStyle(ImageStyle style) {
        switch (style) {
            case SHARE:
                shareButton.setVisibility(VISIBLE);
                searchButton.setVisibility(GONE);
                break;
            case SEARCH:
                shareButton.setVisibility(GONE);
                searchButton.setVisibility(VISIBLE);
                break;
            default:
                shareButton.setVisibility(GONE);
                searchButton.setVisibility(GONE);
                break;
        }
    }

    /**
     * The number given to each constant is not stored; the int overload of setRightImageStyle
     * holds the mapping.
     */
    public enum ImageStyle {
        NONE(0),
        SHARE(1),
        SEARCH(2),;

        ImageStyle(int i) {
        }
    }
}
