/*
 * Embeds a ListView as the content of the pull-to-refresh container and adds a load-more footer
 * driven by scroll position. The constructors build the list, pass it to setContentView, and make
 * this object the list's scroll listener. Scroll events are forwarded to an optional outside
 * listener. The footerState bit flags decide whether reaching the last row calls onLoadMore or
 * only shows the footer. The loading flag blocks repeat loads until onLoadComplete clears it, and
 * setAdapter must be used instead of the list's own so the footer is attached.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class WDPullRefreshListView extends WDPullRefreshView implements
  AbsListView.OnScrollListener {

  private PullRefreshListViewFooter footer;
  private ListView listView;
  private AbsListView.OnScrollListener scrollListener;
  private boolean loading;
  private int footerState = 0;
  private boolean footerAdded = false;

  public WDPullRefreshListView(Context context) {
    super(context);

    initLayout(context, null);
  }

  public WDPullRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initLayout(context, attrs);
  }


  private void initLayout(Context context, AttributeSet attrs) {
    listView = createListView(context, attrs);
    listView.setBackgroundColor(0xffffffff);
    // -1 is View.NO_ID, so the list carries no id of its own.
    listView.setId(-1);

    setContentView(listView);

    // Outside code should register through this class's setOnScrollListener, which only stores the
    // listener for forwarding; calling listView.setOnScrollListener directly would replace this
    // object and stop load-more from firing.
    listView.setOnScrollListener(this);
    footer = new PullRefreshListViewFooter(context);
  }

  private static ListView createListView(Context context, AttributeSet attrs) {
    return new ListView(context, attrs);
  }

  public ListView getListView() {
    return listView;
  }

  public void setRecyclerListener(AbsListView.RecyclerListener recyclerListener) {
    listView.setRecyclerListener(recyclerListener);
  }

  /**
   * Null also fails the instanceof test and throws. loadMore casts refreshListener to
   * PullRefreshListener, so only that type is accepted.
   */
  @Override
  public void setRefreshLister(RefreshListener listener) {
    if (!(listener instanceof PullRefreshListener)) {
      throw new RuntimeException("listener not correct");
    }

    super.setRefreshLister(listener);
  }

  /**
   * Footer state flags:
   * 0x01 load more when scrolled to the bottom
   * 0x02 just show the footer when scrolled to the bottom
   */
  public void setFooterState(int footerState) {
    this.footerState = footerState;
  }

  /**
   * The flag lets later adapter swaps skip addFooterView, so the footer is attached once, and
   * always before the first setAdapter.
   */
  public void setAdapter(BaseAdapter adapter) {
    if (!footerAdded) {
      footerAdded = true;
      listView.addFooterView(footer);
    }

    listView.setAdapter(adapter);
  }

  public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    scrollListener = listener;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollListener != null) {
      scrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {
    if (scrollListener != null) {
      scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    // With footerState 3 both bits are set and loading wins over showing; with 2 only the footer
    // appears. Example for isBottom: first 10, visible 5, total 15 gives 15 >= 15, true.
    // totalItemCount includes the footer row.
    boolean canLoad = (footerState & 0x01) == 0x01;
    boolean canShow = (footerState & 0x02) == 0x02;
    boolean isBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
    if (canLoad && !loading && isBottom) {
      loadMore();
    } else if (canShow && !loading && isBottom) {
      showFooter();
    }
  }

  /**
   * Only bit 0x01 changes, so a set show bit survives: state 2 with enable true becomes 3, and
   * state 3 with false becomes 2.
   */
  public void setPullLoadEnable(boolean enable) {
    if (!enable) {
      footerState &= ~0x01;
    } else {
      footerState |= 0x01;
    }

    footer.setState(footerState);
  }

  private void loadMore() {
    // The flag is set before setSelection, so scroll callbacks caused by that jump do not start a
    // second load.
    loading = true;

    footer.show();

    // scroll down a little, so the user can see the footer's load progress
    int itemCount = listView.getAdapter().getCount();
    // Once a footer is added, getAdapter returns the wrapping adapter, so the count includes the
    // footer row and itemCount - 1 selects the footer itself.
    listView.setSelection(itemCount - 1);

    if (refreshListener != null) {
      ((PullRefreshListener) refreshListener).onLoadMore();
    }
  }

  /**
   * Acts only while a load is pending, clearing the flag so the next scroll to the bottom may load
   * again.
   */
  public final void onLoadComplete() {
    if (loading) {
      loading = false;
      footer.hide();
    }
  }

  private void showFooter() {
    if (!footer.isShown()) {
      footer.show();
    }
  }
}
