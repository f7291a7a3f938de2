/*
 * Shows one discovery article as a header plus a vertical pager of goods cards, loaded by the
 * article id from the launching intent. onCreate fires DiscoverPresenter.getCardDetail and then
 * binds the views. The success callback fills the header, reveals the content and feeds the cards
 * to DiscoverCardAdapter, while a failure closes the screen. Scrolling the pager shrinks the
 * background view and darkens the pager. Card taps come back through OnCardActionListener: collect
 * toggles go through CollectPresenter and update the item's isCollected flag, and buy, shop and
 * author taps open other screens.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.framework.callback.RequestCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.DiscoverCardAdapter;
import com.zalmetra.mobileshop.model.CollectPresenter;
import com.zalmetra.mobileshop.model.DiscoverPresenter;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.discover.Discover;
import com.zalmetra.mobileshop.biz.discover.DiscoverGoods;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import app.click.SchemeRouter;
import app.login.listeners.UserSession;
import app.popup.DialogFactory;

public class DiscoveryDetailCardActivity extends BaseActivity implements View.OnClickListener, DiscoverCardAdapter.OnCardActionListener {

    /**
     * Used only for adding and cancelling collections from card taps, and created only after the
     * article id check passes.
     */
    private CollectPresenter cardPresenter;

    private String articleId;
    private TextView headerTitle;
    /**
     * Set by the detail callback and null until it succeeds, which is why the share tap checks it
     * first.
     */
    private Discover discover;

    private LoadingView loadingView;

    private TextView titleView;
    private View contentView;
    private View backgroundView;
    private SimpleDraweeView coverImage;
    private SimpleDraweeView authorAvatar;
    private TextView authorName;
    private TextView timeText;
    private TextView countText;
    private TextView descText;
    private RecyclerViewPager cardPager;
    private DiscoverCardAdapter cardAdapter;

    /**
     * The extra key "article_id" must match the key read in onCreate.
     */
    private static void start(Context context, String articleId) {
        Intent intent = new Intent(context, DiscoveryDetailCardActivity.class);
        intent.putExtra("article_id", articleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getStringExtra("article_id");
        // An empty or absent id ends the activity before any presenter or view is created.
        if (TextUtils.isEmpty(articleId)) {
            finish();
            return;
        }
        cardPresenter = new CollectPresenter(this);

        final DiscoverPresenter presenter = new DiscoverPresenter(this);
        final DiscoveryDetailCardActivity activity = this;
        presenter.getCardDetail(articleId, new RequestCallback<Object[]>() {
            @Override
            public final void onSuccess(String str, Object[] arr) {
                // The result array carries the Discover at index 0 and the card list at index 1,
                // and these casts depend on that layout.
                activity.discover = (Discover) arr[0];
                List<DiscoverGoods> cards = (List<DiscoverGoods>) arr[1];
                // Writes into views bound further down in onCreate, so the result has to be
                // delivered after setContentView and the findViewById calls have run.
                loadingView.showContent();
                contentView.setVisibility(View.VISIBLE);
                coverImage.setImageURI(Uri.parse(discover.image));
                authorAvatar.setImageURI(Uri.parse(discover.avatar));
                authorName.setText(discover.author);
                timeText.setText(discover.time);
                countText.setText(discover.count);
                descText.setText(discover.desc);
                headerTitle.setText(discover.title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(discover.title);
                // With no cards, the pager is hidden and the adapter never receives data.
                if (cards.size() == 0) {
                    cardPager.setVisibility(View.GONE);
                } else {
                    cardAdapter.setData(cards);
                }
            }

            @Override
            public final void onError(NetError netError) {
                activity.finish();
            }
        });

        setContentView(R.layout.activity_discover_detail_card);

        findViewById(R.id.top_view_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.top_view_text);
        // The toolbar title stays hidden until the success callback fills it and shows it.
        titleView.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.top_view_share)).setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loading);
        // The loading state stays on screen until the success callback calls showContent.
        loadingView.showLoading();
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loadingView.showLoading();

            }
        });
        contentView = findViewById(R.id.discover_detail_card_content);
        // The content stays hidden until the detail arrives.
        contentView.setVisibility(View.GONE);
        backgroundView = findViewById(R.id.discover_detail_card_bg);
        coverImage = (SimpleDraweeView) findViewById(R.id.discover_detail_image);
        headerTitle = (TextView) findViewById(R.id.discover_detail_title);
        authorAvatar = (SimpleDraweeView) findViewById(R.id.discover_detail_author_avatar);
        authorName = (TextView) findViewById(R.id.discover_detail_author);
        timeText = (TextView) findViewById(R.id.discover_detail_time);
        countText = (TextView) findViewById(R.id.discover_detail_count);
        descText = (TextView) findViewById(R.id.discover_detail_desc);

        cardPager = (RecyclerViewPager) findViewById(R.id.discover_detail_card_pager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Cards page vertically through the LinearLayoutManager, and the 0.15 trigger offset and
        // fling factor set how far a drag or fling must go before RecyclerViewPager moves to
        // another card.
        cardPager.setTriggerOffset(0.15f);
        cardPager.setFlingFactor(0.15f);
        cardPager.setLayoutManager(layoutManager);
        cardPager.setHasFixedSize(true);
        cardPager.setLongClickable(true);

        cardAdapter = new DiscoverCardAdapter(this);
        cardPager.setAdapter(cardAdapter);
        // The activity receives collect, buy, shop and author taps together with the card
        // position.
        cardAdapter.setOnCardActionListener(this);

        cardPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // bgScale is the scroll offset as a fraction of the pager height. For example,
                // with a height of 600, an offset of 60 gives 0.1 and a scale of 0.9. An offset of
                // 20 keeps the scale at 1.0, because offsets up to 30 are ignored for scaling.
                float scrollY = cardPager.computeVerticalScrollOffset();
                float bgScale = scrollY / cardPager.getHeight();
                float realScale = 1.0f;
                if (scrollY > 30) {
                    realScale = 1.0f - bgScale;
                    // The scale never drops below 0.9, so any offset past a tenth of the pager
                    // height keeps the background at 90 percent.
                    if (realScale < 0.9) {
                        realScale = 0.9f;
                    }
                }
                backgroundView.setScaleX(realScale);
                backgroundView.setScaleY(realScale);
                // Alpha grows with bgScale and is capped at 204 once a full pager height has
                // scrolled. For example, an offset of 20 at a height of 600 gives 204 × 0.033 =
                // 6.8, which truncates to 6.
                int color = Color.argb((bgScale < 1.0f) ? (int) (204.0f * bgScale) : 204, 0, 0, 0);
                cardPager.setBackgroundColor(color);
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_view_share:
                // Share does nothing until the detail has loaded, and also does nothing when the
                // article carries no share info.
                if (discover == null) {
                    return;
                }
                if (discover.shareInfo != null) {
                    DialogFactory.startShareHalfScreen(this, discover.shareInfo);
                }
                break;
        }
    }

    @Override
    public final void onCollectClick(int position) {
        // The item is read from the adapter at the tapped position before any branch runs.
        final DiscoverGoods goods = cardAdapter.getItem(position);
        // A logged-out user is sent to the login screen with the value 0 and shown a toast, and no
        // collect request is made.
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startUniversalLoginActivity(this, 0);
            UiUtil.showToast((Context) this, R.string.account_no_login);
        } else if (goods.isCollected == 1) {
            final DiscoveryDetailCardActivity activity = this;
            cardPresenter.cancelCollect(goods.goodsId, new RequestCallback<Object>() {
                @Override
                public final void onSuccess(String str, Object obj) {
                    // The flag flips only on success, and the whole list is redrawn to show it; on
                    // error, both the flag and the view stay as they were.
                    goods.isCollected = 0;
                    UiUtil.showToast(activity.getApplicationContext(), R.string.toast_collection_cancel);
                    cardAdapter.notifyDataSetChanged();
                }

                @Override
                public final void onError(NetError netError) {
                }
            });
        } else {
            final DiscoveryDetailCardActivity activity = this;
            cardPresenter.addCollect(goods.goodsId, new RequestCallback<Object>() {
                @Override
                public final void onSuccess(String str, Object obj) {
                    // Mirrors the cancel path: on success the flag is set to 1, a toast is shown
                    // and the list is redrawn.
                    goods.isCollected = 1;
                    UiUtil.showToast(activity.getApplicationContext(), R.string.toast_collection_success);
                    cardAdapter.notifyDataSetChanged();
                }

                @Override
                public final void onError(NetError netError) {
                }
            });
        }
    }

    @Override
    public final void onBuyClick(int position) {
        // Opens the SKU popup for the card's goods, passed as SimpleGoods, with null and false for
        // the remaining arguments.
        PopSkuActivity.Companion.startPopSku((Context) this, (SimpleGoods) cardAdapter.getItem(position), null, false);
    }

    @Override
    public final void onShopClick(int position) {
        // Hands the card's action string to SchemeRouter, which decides where the link opens;
        // author taps work the same way.
        SchemeRouter.openLink(this, cardAdapter.getItem(position).shopAction);
    }

    @Override
    public final void onAuthorClick(int position) {
        SchemeRouter.openLink(this, cardAdapter.getItem(position).authorAction);
    }
}
