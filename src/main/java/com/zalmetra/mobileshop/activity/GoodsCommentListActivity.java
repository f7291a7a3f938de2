/*
 * Shows the paged comment list for one goods item, which is passed in as a SimpleGoods extra by
 * start(). onCreate sends the title request and the first page request before the title view, list
 * and adapter are found, and the callbacks then use those views. Each successful page is appended
 * to the comments list, advances loadedOffset, and switches load-more on or off by page size.
 * Pull-to-refresh is disabled, so the list only grows through onLoadMore, and the retry button
 * reloads from the current offset.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.GoodsCommentAdapter;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.profile.CommentApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.GoodsComment;
import com.zalmetra.mobileshop.protocol.net.goods.GoodsCommentList;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.goodsdetail.GoodsDetailBuyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsCommentListActivity extends BaseActivity implements PullRefreshListener {

    private CommentApi commentApi;
    private GoodsCommentAdapter commentAdapter;
    private GoodsDetailBuyView buyView;

    private ImageView backButton;
    private TextView titleText;
    private LoadingView loadingView;
    private WDPullRefreshRecyclerView refreshList;

    private Goods goods;
    private String listTitle;   // 评论列表标题

    /**
     * Holds every page loaded so far; the whole list is passed to the adapter after each
     * successful page.
     */
    private List<GoodsComment> comments = new ArrayList<>(); // 评论列表
    /**
     * Count of comments received so far, used as the offset for the next request.
     */
    private int loadedOffset;   // 已加载评论数
    private boolean hasMore;

    /**
     * 跳转商品评论列表
     *
     * @param context 上下文
     * @param goods   商品
     */
    public static void start(Context context, SimpleGoods goods) {
        Intent intent = new Intent(context, GoodsCommentListActivity.class);
        intent.putExtra("goods", goods);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment);

        goods = getIntent().getParcelableExtra("goods");

        // 初始化页面正文
        loadingView = (LoadingView) findViewById(R.id.goods_comment_loading_layout);
        loadingView.showLoading();
        // Retry asks for the page starting at loadedOffset, so pages already shown are not fetched
        // again, and the title is requested again depending on the listTitle check.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) listTitle)) loadTitle(goods.goodsId);
                loadComments(goods.goodsId, loadedOffset);
            }
        });

        commentApi = new CommentApi(this);
        loadTitle(goods.goodsId);
        loadComments(goods.goodsId, loadedOffset);

        // 初始化导航栏
        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText("评价");

        // 初始化评论列表
        refreshList = (WDPullRefreshRecyclerView) findViewById(R.id.goods_comment_list);
        refreshList.setRefreshLister(this);
        // Pull-to-refresh is turned off, which is why onRefresh does nothing.
        refreshList.setPullRefreshEnable(false);
        commentAdapter = new GoodsCommentAdapter(this);
        refreshList.setAdapter(commentAdapter);

        // 初始化购买控件
        buyView = (GoodsDetailBuyView) findViewById(R.id.goods_detail_buy);
        buyView.setData(goods);
    }

    /**
     * 读标题
     * @param goodsId 商品ID
     */
    private void loadTitle(String goodsId) {
        commentApi.loadCommentTitle(goodsId, new ResponseCallback<Object[]>() {
            @Override
            public void onError(String t_, NetError error) {}

            @Override
            public void onSuccess(String t_, Object[] obj) {
                // The title text is the first element of the result array.
                listTitle = (String) obj[0];
                titleText.setText(getString(R.string.comment_list_title, listTitle));
            }
        });
    }

    /**
     * 读评论列表（分页加载）
     * @param goodsId 商品ID
     * @param offset 从第几条开始加载
     */
    private void loadComments(final String goodsId, final int offset) {
        commentApi.loadComments(goodsId, offset, new ResponseCallback<Object[]>() {
            @Override
            public void onError(String t_, NetError error) {
                // A failed first page shows the network-error view; a failed later page only stops
                // the load-more indicator and keeps the list on screen.
                if (loadedOffset == 0) showState(1);
                else refreshList.finishLoadMore();
            }

            @Override
            public void onSuccess(String t_, Object[] obj) {
                // The success state is set first and is replaced by the empty state below when no
                // comments exist at all.
                showState(3);
                refreshList.finishRefresh();
                refreshList.finishLoadMore();
                GoodsCommentList commentList = (GoodsCommentList) obj[0];
                comments.addAll(commentList.comments);
                // Checks the total accumulated size, so an empty later page still leaves earlier
                // comments on screen.
                if (comments.size() == 0) {
                    showState(2);
                } else {
                    showState(3);
                    // 返回不足20条时视为没有更多
                    hasMore = commentList.comments.size() >= 20;
                    loadedOffset += commentList.comments.size();
                    commentAdapter.setData(comments, goodsId);
                }
                // hasMore is only updated in the non-empty branch, so with no comments it keeps
                // its previous value, which starts as false.
                refreshList.setPullLoadEnable(hasMore);
            }
        });
    }

    /**
     * 显示状态
     *
     * @param state 状态
     */
    private void showState(int state) {
        // State codes: 0 loading, 1 network error, 2 empty, 3 data shown.
        switch (state) {
            case 0: // LOADING
                refreshList.setVisibility(View.GONE);
                loadingView.showLoading();
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 1: // NETWORK ERROR
                loadingView.showNetworkError();
                refreshList.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 2: // LIST EMPTY
                refreshList.setVisibility(View.GONE);
                loadingView.showEmpty();
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 3: // DATA SUCCESS
                refreshList.setVisibility(View.VISIBLE);
                loadingView.hide();
                break;
        }
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Requests the next page from the offset reached so far.
        loadComments(goods.goodsId, loadedOffset);
    }

    @Override
    public HashMap<String, String> getSrc() {
        // Source entry for analytics, keyed by KEY_SA with a value built from the goods ID.
        HashMap<String, String> a = new HashMap<>();
        a.put(Analysis.Keys.KEY_SA, Analysis.Keys.prefixGc(goods.goodsId));
        return a;
    }
}
