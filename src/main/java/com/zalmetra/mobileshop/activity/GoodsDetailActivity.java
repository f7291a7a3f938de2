/*
 * Shows one product's detail page: onCreate reads goods, house and activity ids from the launching
 * intent, wires a RecyclerView to DetailRecyclerAdapter and calls requestGoods. Its success
 * callback stores the Goods, requests suggestions and SKU variants, and fills the buy bar,
 * barrage, house dialog and similar-goods fragment. The three ids are shared state that the
 * adapter, the house-change dialog and onActivityResult overwrite before calling requestGoods
 * again, so each reload sends the latest values. Two scroll listeners react to the list:
 * HeaderScrollListener fades the header and icons, and an anonymous one toggles the floating view
 * and collapses the similar-goods panel on drag. The popShown flag and handler message 1 together
 * limit how often the SKU pop can open.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.adapter.detail.DetailRecyclerAdapter;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.cornfield.SimilarGoodsFragment;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.profile.BonusListManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.GoodsSuggestData;
import com.zalmetra.mobileshop.protocol.net.goods.SkuGoods;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.GoodsDetailDialogUtil;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.goodsdetail.BarrageView;
import com.zalmetra.mobileshop.view.goodsdetail.GoodsDetailBuyView;
import com.zalmetra.mobileshop.view.goodsdetail.GoodsDetailScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, MessageCallback {

    private String goodsId;
    String houseId;
    String activityId;
    /**
     * Assigned only in onGoodsLoaded, so it is null until the first detail request succeeds;
     * loadGoods, onShowSkuPop and the service button read it without a null check and so depend on
     * that request having finished.
     */
    Goods goods;
    /**
     * True from opening the SKU pop until handleMessage receives message 1 a second later; while
     * set, further pop requests are ignored.
     */
    private boolean popShown;
    BonusListManager dataLoader;
    /**
     * Replaced wholesale by dataCallback when SKU variants arrive; empty until then, so a pop
     * opened earlier gets no variants.
     */
    private ArrayList<SkuGoods> skuGoodsList = new ArrayList<>();
    /**
     * Given this activity, the MessageCallback whose handleMessage clears popShown on message 1.
     */
    private CountdownHandler handler = new CountdownHandler(this);

    GoodsDetailScrollView scrollView;
    DetailRecyclerAdapter goodsAdapter;
    LoadingView loadingView;
    View floatingView;
    BarrageView barrageView;
    GoodsDetailBuyView buyView;
    ImageView serviceButton;
    FrameLayout similarGoodsContainer;
    SimilarGoodsFragment similarGoodsFragment;

    HeaderScrollListener headerListener = new HeaderScrollListener();
    GoodsDetailDialogUtil dialogUtil = new GoodsDetailDialogUtil();

    /**
     * Puts all four values as string extras; onCreate reads goods_id, house_id and activity_id
     * back under the same keys.
     */
    public static void startWithActivityAndTrack(Context context, String goodsId, String houseId, String activityId, String trackLoc) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("house_id", houseId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("track_loc", trackLoc);
        context.startActivity(intent);
    }

    /**
     * Leaves activity_id unset, so onCreate reads it as null.
     */
    public static void start(Context context, String goodsId, String houseId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The loader must exist before requestGoods, which is called a few lines below.
        dataLoader = new BonusListManager(this);
        setContentView(R.layout.goods_detail);
        // Runs before the next line because bindViews also sets a click listener on the back
        // button; the activity's listener set next replaces it, and both close the page.
        headerListener.bindViews();
        findViewById(R.id.top_view_back).setOnClickListener(this);
        goodsId = getIntent().getStringExtra("goods_id");
        houseId = getIntent().getStringExtra("house_id");
        activityId = getIntent().getStringExtra("activity_id");
        // Issued before loadingView, scrollView and the other views are assigned; the success and
        // error callbacks use those fields, so they must not run before onCreate finishes.
        requestGoods(false);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setRetryBtnClick(this);
        scrollView = (GoodsDetailScrollView) findViewById(R.id.goods_detail_content);
        scrollView.addOnScrollListener(headerListener);
        scrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int findFirstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int floatingPosition = goodsAdapter.getFloatingPosition();
                // Shows the floating view (0 is VISIBLE, 8 is GONE) only once the first visible
                // row reaches the adapter's floating position; a position of 0 or below keeps it
                // hidden. Example: floating position 3 with first visible row 2 hides it, row 3
                // shows it.
                if (floatingPosition <= 0 || findFirstVisibleItemPosition < floatingPosition) {
                    floatingView.setVisibility(8);
                } else {
                    floatingView.setVisibility(0);
                }
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is SCROLL_STATE_DRAGGING, so the user starting a drag collapses an
                // expanded similar-goods panel.
                if (similarGoodsFragment != null && similarGoodsFragment.isExpanded() && newState == 1) {
                    similarGoodsFragment.collapse(true);
                }
            }
        });
        scrollView.setLoc(getTrackLoc());
        scrollView.setHasFixedSize(true);
        this.goodsAdapter = new DetailRecyclerAdapter(this);
        this.goodsAdapter.setOnDetailActionListener(new DetailRecyclerAdapter.OnDetailActionListener() {

            @Override
            public final void onShowSkuPop() {
                // Opens only for multi-spec goods and not while popShown is set; more than 20
                // cached variants are dropped, so the pop then gets an empty list. Message 1 after
                // 1000 ms clears popShown, so taps within that second are ignored.
                if (goods.isMultiSpec && !popShown) {
                    ArrayList<SkuGoods> arrayList = new ArrayList<>();
                    if (skuGoodsList != null && skuGoodsList.size() <= 20) {
                        arrayList.addAll(skuGoodsList);
                    }
                    PopSkuActivity.start(getActivity(), goods, arrayList, !goods.purchaseOnly);
                    handler.sendEmptyMessageDelayed(1, 1000L);
                    popShown = true;
                }
            }

            @Override
            public final void onScrollToPosition(int position) {
                // Positions 0 and below are ignored; the row is placed 73 dp from the top on API
                // 21 and above, otherwise 48 dp.
                if (position > 0) {
                    ((LinearLayoutManager) scrollView.getLayoutManager()).scrollToPositionWithOffset(position, Build.VERSION.SDK_INT >= 21 ? UiUtil.dp2px(getActivity(), 73) : UiUtil.dp2px(getActivity(), 48));
                }
            }

            @Override
            public final void onGoodsChanged(String newGoodsId, String newActivityId, String newHouseId) {
                // All three ids are overwritten before the reload so requestGoods sends the new
                // set; this is the only caller passing isSwitch true.
                activityId = newActivityId;
                houseId = newHouseId;
                goodsId = newGoodsId;
                requestGoods(true);
            }
        });
        scrollView.setAdapter(goodsAdapter);
        goodsAdapter.attachRecyclerView(scrollView);
        loadingView.showLoading();
        barrageView = (BarrageView) findViewById(R.id.goods_detail_barrage);
        buyView = (GoodsDetailBuyView) findViewById(R.id.goods_detail_buy);
        floatingView = findViewById(R.id.goods_detail_floating_view);
        serviceButton = (ImageView) findViewById(R.id.goods_detail_service);
        findViewById(R.id.goods_detail_upToTop).setOnClickListener(this);
        similarGoodsContainer = (FrameLayout) findViewById(R.id.goods_detail_similar_goods);
        StatusBarUtil.setFullScreenLayout(getWindow());
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first; the activity closes only when the fragment does
        // not consume it.
        if (similarGoodsFragment == null || !similarGoodsFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports exposure each time the page stops being visible.
        scrollView.reportExposure();
    }

    /**
     * Requires goods to be set; called only from onGoodsLoaded after the field is assigned.
     * Failures are ignored, leaving the adapter without suggestion data.
     */
    final void loadGoods() {
        dataLoader.getGoodsSuggest(goods.goodsId, new ResponseCallback() {
            @Override
            public final void onSuccess(String str, Object obj) {
                onSuggestData((GoodsSuggestData) obj);
            }

            @Override
            public final void onError(String str, NetError netError) {
            }

            private void onSuggestData(GoodsSuggestData goodsSuggestData) {
                goodsAdapter.setSuggestData(goodsSuggestData);
            }
        });
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        // Reloads with the current ids after login.
        requestGoods(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 104 reloads with unchanged ids. Any other OK result (-1 is RESULT_OK)
        // except request 101 may carry new goods_id and house_id; the fields are overwritten
        // before the check, and the reload happens only when both are non-empty.
        if (requestCode == 104) {
            requestGoods(false);
        } else if (resultCode == -1 && intent != null && requestCode != 101) {
            goodsId = intent.getStringExtra("goods_id");
            houseId = intent.getStringExtra("house_id");
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goodsId) && !anetwork.channel.h.CommonUtils.isEmpty((CharSequence) houseId)) {
                requestGoods(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry requests again with isSwitch false and puts the loading state back up.
            case R.id.retry:
                requestGoods(false);
                loadingView.showLoading();
                return;
            case R.id.goods_detail_upToTop:
                scrollView.scrollToPosition(0);
                return;
            // Share does nothing until goods has loaded.
            case R.id.goods_detail_share:
                if (goods != null) {
                    DialogUtils.showShareDialog(this, goods.share);
                    return;
                }
                return;
            case R.id.top_view_back:
                finish();
                return;
            // Prefills the chat with the goods URL formatted into a string resource; goods is read
            // without a null check, and this button gets its listener only in onGoodsLoaded, after
            // goods is set.
            case R.id.goods_detail_service:
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("content", String.format(getResources().getString(R.string.goods_detail_message_pre), UrlConfig.buildGoodsUrl(goods.goodsId)));
                ActivityUtils.openMechat(getActivity(), hashMap);
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Message 1 is the delayed one sent from onShowSkuPop; clearing popShown lets the SKU
            // pop open again.
            case 1:
                popShown = false;
                return;
            default:
                return;
        }
    }

    /**
     * isSwitch is passed straight to the loader; it is true only when called from onGoodsChanged.
     */
    private void requestGoods(boolean isSwitch) {
        this.dataLoader.getGoodsDetail(goodsId, houseId, activityId, isSwitch, new ResponseCallback() {
            @Override
            public final void onSuccess(String str, Object obj) {
                onGoodsLoaded((Goods) obj);
            }

            @Override
            public final void onError(String str, NetError netError) {
                // Error code 3202 closes the page instead of showing the network error and retry
                // state.
                if (netError.getCode() == 3202) {
                    finish();
                    return;
                }
                loadingView.showNetworkError();
                scrollView.setVisibility(View.GONE);
            }

            private void onGoodsLoaded(Goods goods) {
                // Skips every update if the activity is already finishing, so a late response does
                // not touch a closing page.
                if (!isFinishing()) {
                    GoodsDetailActivity.this.goods = goods;
                    // Suggestions are requested on each successful load, using the goods just
                    // stored.
                    loadGoods();
                    // SKU variants are fetched only when `anetwork.channel.h.CommonUtils.isEmpty` returns false
                    // for attrGroupId. The result arrives separately through dataCallback.
                    if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goods.attrGroupId)) {
                        dataLoader.getSkuGoodsList(GoodsDetailActivity.this.goods.goodsId, houseId, goods.attrGroupId, goods.actId, dataCallback);
                    }
                    loadingView.hide();
                    scrollView.setVisibility(View.VISIBLE);
                    scrollView.setGoods(GoodsDetailActivity.this.goods);
                    headerListener.showShareContainer();
                    serviceButton.setVisibility(AppConfig.getInstance().customerServiceEnabled ? View.VISIBLE : View.GONE);
                    serviceButton.setOnClickListener(GoodsDetailActivity.this);
                    buyView.setData(goods);
                    // A house change from the dialog updates houseId and activityId but keeps
                    // goodsId, then reloads with isSwitch false.
                    dialogUtil.show(getActivity(), houseId, GoodsDetailActivity.this.goods, new GoodsDetailDialogUtil.HouseChangeListener() {
                        @Override
                        public final void onChange(String newHouseId, String newActivityId) {
                            houseId = newHouseId;
                            activityId = newActivityId;
                            requestGoods(false);
                        }
                    });
                    barrageView.setBarrages(goods.barrages);
                    goodsAdapter.setGoods(GoodsDetailActivity.this.goods);
                    // Every load scrolls back to the top, including goods and house switches.
                    GoodsDetailActivity.this.scrollView.scrollToPosition(0);
                    // Without similar goods the container is hidden and the floating view offset
                    // reset; otherwise a new fragment replaces the previous one in the container
                    // and the floating view is lifted 44 dp. commitAllowingStateLoss lets the
                    // commit proceed even after state has been saved.
                    if (goods.alikeGoods == null || goods.alikeGoods.goodsList.size() <= 0) {
                        similarGoodsContainer.setVisibility(View.GONE);
                        GoodsDetailActivity.this.floatingView.setTranslationY(0f);
                    } else {
                        similarGoodsContainer.setVisibility(View.VISIBLE);
                        GoodsDetailActivity.this.similarGoodsFragment = new SimilarGoodsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("similar_goods", goods.alikeGoods);
                        if (goods.wxGroupAdInfo != null) {
                            bundle.putParcelable("wxgroup", goods.wxGroupAdInfo);
                        }
                        GoodsDetailActivity.this.similarGoodsFragment.setArguments(bundle);
                        GoodsDetailActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.goods_detail_similar_goods, GoodsDetailActivity.this.similarGoodsFragment).commitAllowingStateLoss();
                        GoodsDetailActivity.this.floatingView.setTranslationY((float) (-UiUtil.dp2px(getActivity(), 44)));
                    }
                    // Each load that carries new-user pop info opens the login pop screen again.
                    if (goods.newGuyPopInfo != null) {
                        GoodsDetailLoginPopActivity.start(getActivity(), goods.newGuyPopInfo);
                    }
                }
            }

            // Errors are ignored, leaving the previous variant list in place.
            final ResponseCallback dataCallback = new ResponseCallback() {
                @Override
                public final void onSuccess(String str, Object obj) {
                    updateSkuGoods((ArrayList) obj);
                }

                @Override
                public final void onError(String str, NetError netError) {
                }

                private void updateSkuGoods(ArrayList<SkuGoods> arrayList) {
                    // The same list instance is handed to the field, the buy bar and the adapter.
                    skuGoodsList = arrayList;
                    buyView.setSkuGoodsList(arrayList);
                    goodsAdapter.setSkuGoodsList(arrayList);
                }
            };
        });
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Reads goodsId at call time, so after a switch the source tag names the new goods.
        hashMap.put(Analysis.Keys.KEY_SA, Analysis.Keys.prefixGd(this.goodsId));
        return hashMap;
    }

    /**
     * bindViews must run after setContentView and before the first scroll, because onScrolled uses
     * every view field it assigns.
     */
    final class HeaderScrollListener extends RecyclerView.OnScrollListener implements View.OnClickListener {
        private View headerView;
        private View headerLine;
        private ImageView backButton;
        private View shareContainer;
        private ImageView shareButton;
        private ImageView backBg;
        private ImageView shareBg;

        private void bindViews() {
            this.headerView = findViewById(R.id.goods_detail_header);
            this.headerLine = findViewById(R.id.goods_detail_header_line);
            this.backButton = (ImageView) findViewById(R.id.top_view_back);
            this.shareContainer = findViewById(R.id.goods_detail_share_container);
            this.shareButton = (ImageView) findViewById(R.id.goods_detail_share);
            // -1 is opaque white as a color int, so icons start white, with their backgrounds at
            // half alpha (128).
            this.backButton.setColorFilter(-1);
            this.shareButton.setColorFilter(-1);
            // Share stays hidden until showShareContainer is called after a successful load.
            this.shareContainer.setVisibility(View.GONE);
            this.backButton.setOnClickListener(this);
            this.shareButton.setOnClickListener(this);
            this.backBg = (ImageView) findViewById(R.id.goods_detail_header_back_bg);
            this.shareBg = (ImageView) findViewById(R.id.goods_detail_header_share_bg);

            this.shareBg.setImageAlpha(128);
            this.backBg.setImageAlpha(128);
        }

        final void showShareContainer() {
            this.shareContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int headerAlpha;
            int bgAlpha;
            int iconColor;
            int iconAlpha;
            super.onScrolled(recyclerView, dx, dy);
            int width = recyclerView.getWidth();
            int findFirstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // While the first item is visible, fade the header in and switch icons from white to black halfway
            if (findFirstVisibleItemPosition <= 0 && findFirstVisibleItemPosition >= 0) {
                int offset = Math.abs(recyclerView.getChildAt(0).getTop());
                headerAlpha = (int) ((((float) offset) / ((float) width)) * 255.0f);
                bgAlpha = (int) (Math.max(1.0f - ((((float) offset) * 2.0f) / ((float) width)), 0.0f) * 128.0f);
                if (offset < width / 2) {
                    iconColor = -1;
                    iconAlpha = (int) ((1.0f - ((((float) offset) * 2.0f) / ((float) width))) * 255.0f);
                } else {
                    // -16777216 is opaque black (0xFF000000).
                    iconColor = -16777216;
                    iconAlpha = (int) ((((((float) offset) - (float) (width / 2)) * 2.0f) / ((float) width)) * 255.0f);
                }
            } else {
                headerAlpha = 255;
                bgAlpha = 0;
                iconColor = -16777216;
                iconAlpha = 255;
            }
            int headerColor = Color.argb(headerAlpha, 255, 255, 255);
            this.headerView.setBackgroundColor(headerColor);
            // The divider line appears only once the header is fully opaque.
            if (headerAlpha >= 255) {
                this.headerLine.setVisibility(View.VISIBLE);
            } else {
                this.headerLine.setVisibility(View.GONE);
            }
            this.backBg.setImageAlpha(bgAlpha);
            this.shareBg.setImageAlpha(bgAlpha);
            this.backButton.setColorFilter(iconColor);
            this.shareButton.setColorFilter(iconColor);
            this.backButton.setImageAlpha(iconAlpha);
            this.shareButton.setImageAlpha(iconAlpha);
        }

        @Override
        public final void onClick(View v) {
            // Handles the same ids as the activity's onClick; since onCreate replaces the back
            // button's listener with the activity, only share clicks reach here.
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    return;
                case R.id.goods_detail_share:
                    if (goods != null) {
                        DialogUtils.showShareDialog(getActivity(), goods.share);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        private HeaderScrollListener() {
        }
    }

}
