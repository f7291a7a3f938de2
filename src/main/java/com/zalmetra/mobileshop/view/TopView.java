/*
 * Title bar that inflates a layout into this LinearLayout and keeps its back button, title,
 * right-hand text and image, and bottom divider. The title can come from the first attribute of
 * the TopView styleable in XML or from setters afterwards. The back button starts with this view
 * as its listener, which goes back and hides the keyboard, until setBackClickListener replaces it.
 * Background setters are redirected to the inflated root, so the inner layout is painted rather
 * than this wrapper.
 */
package com.zalmetra.mobileshop.view;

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
import com.zalmetra.mobileshop.util.KeyBoardUtils;

public class TopView extends LinearLayout implements View.OnClickListener{

    private TextView titleText;
    private TextView rightText;
    private ImageView rightImage;
    private ImageView backButton;
    private View rootView;
    private View bottomLine;

    public TopView(Context context) {
        this( context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this( context, attrs, 0);
    }

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
        // Inflating with this as parent attaches the layout's views as children, so the
        // findViewById calls that follow search them.
        inflate( context, R.layout.top_view, this );
        rootView = findViewById( R.id.top_view_root );
        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.top_right_text);
        titleText = (TextView)findViewById(R.id.top_view_text);
        rightImage = (ImageView) findViewById(R.id.top_view_share);
        bottomLine = findViewById(R.id.top_view_bottom_line);

        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.TopView, defStyle, 0 );
        // Index 0 is the first attribute declared in the TopView styleable; an empty or missing
        // value keeps the layout's own title text.
        CharSequence text = a.getText( 0 );
        
        if(!TextUtils.isEmpty(text)){
        	titleText.setText(text);
        }
        // The TypedArray has to be recycled once it has been read.
        a.recycle();       
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_view_back://返回事件
                // The back press is only forwarded when the context is an Activity, and the
                // keyboard is hidden in either case.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
                KeyBoardUtils.hideKeyboard(this);
                break;
        }

    }

    /**
     * Replaces this view as the back listener, so the default back press and keyboard hiding no
     * longer run.
     */
    public void setBackClickListener(OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }
    public void setBackVisible(boolean backVisible) {
        backButton.setVisibility(backVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title){
    	titleText.setText(title);
    }

    public CharSequence getTitle() {
        return titleText.getText();
    }
    public void setTitleAlpha(float alpha){
        titleText.setAlpha(alpha);
    }
    /**
     * TextView.setTextSize with one argument reads the value as scaled pixels.
     */
    public void setTitleSize(int size) {titleText.setTextSize(size);}
    public void setTitleBold(boolean isBold) {
        // Fake bold changes the paint, so the title is drawn heavier without changing its
        // typeface.
        titleText.getPaint().setFakeBoldText(isBold);
    }
    public void setTitle(int resid){
    	titleText.setText(resid);
    }

    public TextView getRightView() {
        return rightText;
    }

    /**
     * Setting the text also shows the right label, even if setRightTextVisible hid it earlier.
     */
    public void setRightText(String rightText) {
        this.rightText.setText(rightText);
        this.rightText.setVisibility(VISIBLE);
    }

    public void setRightText(int rightTextResId) {
        this.rightText.setText(rightTextResId);
        this.rightText.setVisibility(VISIBLE);
    }

    public void setRightTextVisible(boolean rightTextVisible) {
        rightText.setVisibility(rightTextVisible ? VISIBLE : GONE);
    }

    public void setRightImageRes(int rightImageRes) {
        rightImage.setImageResource(rightImageRes);
    }

    public void setRightImageVisible(boolean rightImageVisible) {
        rightImage.setVisibility(rightImageVisible ? VISIBLE : GONE);
    }

    public void setRightTextColor(int color){
    	rightText.setTextColor(color);
    }

    public void setRightTextClickListener(OnClickListener l) {
        rightText.setOnClickListener(l);
    }

    public void setRightImageClickListener(OnClickListener l) {
        rightImage.setOnClickListener(l);
    }

    public void setBottomLineVisible(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    /**
     * The argument is used as a color value for both icon tint filters and the title text color,
     * not looked up as a resource.
     */
    public void setIconColor(int resid) {
        backButton.setColorFilter(resid);
        rightImage.setColorFilter(resid);
        titleText.setTextColor(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Applied to the inflated root, not to this LinearLayout.
        rootView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        rootView.setBackgroundResource(resid);
    }
}
