/*
 * Shows a list footer row that holds either a progress bar or a hint text, inflated from a layout.
 * hide collapses the content to zero height and makes the footer GONE; show restores wrap-content
 * height and makes it visible. setState switches between spinner and hint and hides the whole
 * footer for any other state.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;

public class PullRefreshListViewFooter extends LinearLayout {

    private View contentView;
    private ProgressBar progressBar;
    private TextView hintView;

    public PullRefreshListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LinearLayout.inflate(context, R.layout.pull_refresh_listview_footer, this);
        contentView = view.findViewById(R.id.pull_refresh_listview_footer_content);
        progressBar = (ProgressBar) view
                .findViewById(R.id.pull_refresh_listview_footer_progressbar);
        hintView = (TextView) view.findViewById(R.id.pull_refresh_listview_footer_hint_textview);
    }

    /**
     * 隐藏.
     */
    public void hide() {
        // The content's layout params are cast to LinearLayout params, so the content view must
        // sit directly in a LinearLayout.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);

        setVisibility(View.GONE);
    }

    /**
     * 显示.
     */
    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);

        setVisibility(View.VISIBLE);
    }

    /**
     * 设置状态.
     *
     * @param state 状态
     */
    public void setState(int state) {
        // Any state with the lowest bit set, such as 1 or 3, shows the spinner; exactly 2 shows
        // the hint; anything else, including 0, hides the footer. Neither branch calls show, so a
        // hidden footer stays hidden.
        if ((state & 1) == 1) {
            progressBar.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.INVISIBLE);
        } else if (state == 2) {
            hintView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            hide();
        }
    }
}
