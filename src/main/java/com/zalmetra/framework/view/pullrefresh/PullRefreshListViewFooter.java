/*
 * A list footer inflated from a layout with a content area, a progress bar and a hint text.
 * setState shows one of the two children or hides the footer. hide collapses the content height to
 * 0 and sets the footer GONE, while show restores WRAP_CONTENT and VISIBLE.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;

/*
 * PullRefreshListViewFooter 用于下拉刷新ListView的自定义Footer
 */
public class PullRefreshListViewFooter extends LinearLayout {

  private ProgressBar progressBar;
  private TextView hintTextView;
  private View contentView;//footer的内容View

  public PullRefreshListViewFooter(Context context) {
    super(context);
    initViews(context);
  }

  public PullRefreshListViewFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  /**
   * set footerview state.
   *
   * @param state : bit 1 shows the progress bar, 2 shows the hint text,
   *              anything else hides the footer
   */
  public void setState(int state) {
    // Odd states take this branch, so 3 shows the progress bar, not the hint. Only exactly 2 shows
    // the hint, and 0 or 4 hide. Neither visible branch changes the footer's own visibility, which
    // only show() restores.
    if ((state & 1) == 1) {//more
      progressBar.setVisibility(View.VISIBLE);
      hintTextView.setVisibility(View.INVISIBLE);
    } else if (state == 2) {//no more
      hintTextView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.INVISIBLE);
    } else {
      hide();
    }
  }

  /**
   * hide this View.
   */
  public final void hide() {
    // The cast requires the content view's layout params to be LinearLayout.LayoutParams, which
    // holds when its parent in the layout is a LinearLayout.
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
    lp.height = 0;
    contentView.setLayoutParams(lp);
    setVisibility(View.GONE);
  }

  // show this View.
  public final void show() {
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
    lp.height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
    contentView.setLayoutParams(lp);
    setVisibility(View.VISIBLE);
  }

  /**
   * 初始化View.
   *
   * @param context Context
   */
  private void initViews(Context context) {
    // Inflating with this footer as root attaches the layout to it and returns the footer itself,
    // so the lookups search the inflated children.
    View view = inflate(context, R.layout.pull_refresh_listview_footer, this);

    // 大小
    contentView = view.findViewById(R.id.pull_refresh_listview_footer_content);
    // 进度
    progressBar = (ProgressBar) view.findViewById(R.id.pull_refresh_listview_footer_progressbar);
    // 提示Text
    hintTextView = (TextView) view.findViewById(R.id.pull_refresh_listview_footer_hint_textview);
  }
}
