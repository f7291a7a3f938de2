/*
 * Hosts a MultiCardListFragment for the page id from the intent and reacts to its callbacks. An
 * accepted card click stores that card's HomeData, restyles the top bar, sets the fragment's float
 * mode and may schedule a confetti effect. The stored pageData drives the share button, the status
 * bar mode in onResume and the bottom buy bar. Loading the buy bar chains two requests:
 * getGoodsForCard, then getMultiSpec through requestGoods, whose SpuGroupCallback fills the same
 * buyView. A result for request code 105 replaces the house ids and loads the goods again.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.cardlist.buygoods.CardListBuyView;
import com.zalmetra.mobileshop.biz.cardlist.protocol.HoverInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import cardlist.callback.FragmentCallback;
import confetti.ConfettiBuilder;
import notice.RequestError;
import event.EventMessage;
import app.goods2.GoodsApi;
import json.model.HomeData;
import app.net.callback.TaskCallback;
import app.popup.DialogFactory;
import text.StringUtils;
import ui.cardnav.TopBarStyler;
import app.util3.StatusBarUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardListActivity extends com.zalmetra.component.ui.activity.BaseActivity implements FragmentCallback {
    private GoodsApi goodsApi;
    private String pageId;
    private MultiCardListFragment cardListFragment;
    CardListBuyView buyView;
    private View topColorBg;
    private ImageView topImageBg;
    private View statusBarView;
    private TopView topView;
    /**
     * House id passed to getGoodsForCard. It stays null until a 105 result arrives with both
     * extras, and otherHouseId then holds the act_id extra.
     */
    private String selectedHouseId;
    private String otherHouseId;
    /**
     * Data of the last card accepted by onCardClick. It is null before then, and the share button
     * and onResume check for that.
     */
    private HomeData pageData;
    /**
     * Set once confetti has been scheduled with a positive duration, so later card clicks do not
     * start it again.
     */
    private boolean confettiShown;

    /**
     * Only page_id is put in the intent, so params defaults to null, index to -1, and no confetti
     * runs.
     */
    public static void launch(Context context, String pageId) {
        Intent it = new Intent(context, CardListActivity.class);
        it.putExtra("page_id", pageId);
        context.startActivity(it);
    }

    /**
     * Returns 0 when no card has been accepted yet or when its tabPages is empty by
     * StringUtils.isEmpty; otherwise returns the tab count.
     */
    public int getCardCount() {
        return pageData == null || StringUtils.isEmpty(pageData.tabPages) ? 0 : pageData.tabPages.size();
    }

    @Override
    public void onCardExposed(HomeData pageData, @NotNull RecyclerView recyclerView, @Nullable LinearLayoutManager layoutManager, int first) {
        // Uses the pageData argument, which shadows the field, to fade the title and the top
        // backgrounds as the list scrolls.
        TopBarStyler.INSTANCE.syncTitleAlphaOnScroll(
            recyclerView,
            topView,
            pageData == null ? null : pageData.topBar,
            topColorBg,
            topImageBg
        );
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> src = new HashMap<>();
        // sa always encodes the activity's own page id; sb is added only once the fragment is
        // attached.
        src.put("sa", Analysis.AnalysisEncoder.getCardPage(pageId));
        if (cardListFragment.isAdded()) {
            src.put("sb", Analysis.AnalysisEncoder.getCardPage(cardListFragment.getCurrentPageId()));
        }
        return src;
    }

    @Override
    public void onCardClick(String cardPageId, String tabId, HomeData item, boolean upperListTop) {
        // Clicks are ignored unless the activity's page id contains cardPageId as a substring; for
        // example, pageId "p12" accepts "12" and "p1" but not "p3".
        if (pageId == null || !pageId.contains(cardPageId)) {
            return;
        }
        this.pageData = item;
        TopBarStyler.INSTANCE.bindCardNav(
            item.topBar,
            topView,
            topColorBg,
            topImageBg,
            getWindow(),
            statusBarView
        );
        topView.setTitle(item.desc);
        // Runs before the float mode is read. When the card has no goods id, buyView is already
        // GONE here and the fragment gets MODE_FLOAT_AD; a goods result arrives later and posts
        // its own mode.
        loadCardGoods();
        int floatMode = buyView.isShown() ? FloatCartUpView.FloatMode.MODE_PLAIN : FloatCartUpView.FloatMode.MODE_FLOAT_AD;
        cardListFragment.setListType(floatMode);
        String confettiType = getIntent().getStringExtra("confettiType");
        // Confetti needs a non-empty confettiType extra and no earlier run scheduled with a
        // positive duration.
        if (!StringUtils.isEmpty(confettiType) && !confettiShown) {
            ViewGroup container = (ViewGroup) findViewById(android.R.id.content);
            ConfettiBuilder confetti = new ConfettiBuilder(getActivity());
            confetti.setType(confettiType);
            // The "cake" type gets a fixed speed, count, size and drift; other types keep the
            // builder's settings.
            if (confettiType.equals("cake")) {
                confetti.setSpeed(1f);
                confetti.setCount(2);
                confetti.setSize(400, 200);
                confetti.setDrift(0);
            }
            int duration = getIntent().getIntExtra("confettiDuration", 0);
            // With a missing or zero duration the flag stays false, so each accepted card click
            // schedules confetti again.
            if (duration > 0) {
                confettiShown = true;
            }
            // start the confetti one second later
            container.postDelayed(new ConfettiRunnable(this, confetti, container, duration), 1000);
        }
    }

    private void loadCardGoods() {
        // Reads pageData, so a card must have been accepted first. An empty or "0" goods id hides
        // the buy bar without making a request.
        boolean hasGoods = !StringUtils.isEmpty(pageData.bottomBuyBarGoodsId) && !"0".equals(pageData.bottomBuyBarGoodsId);
        if (!hasGoods) {
            buyView.setVisibility(View.GONE);
            return;
        }
        goodsApi.getGoodsForCard(pageData.bottomBuyBarGoodsId, selectedHouseId, otherHouseId, new TaskCallback() {
            @Override
            public void onResult(String url, boolean fromCache, Object data) {
                // A null goods hides the bar and posts event 37 with the mode from
                // computeFloatMode. A real goods shows the bar, posts MODE_HOVER when hoverTop is
                // valid (otherwise MODE_PLAIN), and then requests the goods' specs.
                Goods goods = (Goods) data;
                if (goods == null) {
                    buyView.setVisibility(View.GONE);
                    final int mode = FloatCartUpView.computeFloatMode(pageData, false);
                    EventBus.getDefault().post(new EventMessage(37, mode, pageData.url));
                } else {
                    buyView.setVisibility(View.VISIBLE);
                    buyView.setData(goods);
                    final int mode = !HoverInfo.isInvalid(pageData.hoverTop) ? FloatCartUpView.FloatMode.MODE_HOVER : FloatCartUpView.FloatMode.MODE_PLAIN;
                    EventBus.getDefault().post(new EventMessage(37, mode, pageData.url));
                    requestGoods(CardListActivity.this, goods.goodsId, goods.houseId, goods.attrGroupId, goods.actId);
                }
            }

            @Override
            public void onMessage(String url, RequestError error) {
                // Any request error just hides the bar; no event 37 is posted.
                buyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 105 with RESULT_OK and a result intent is handled. The act_id extra is
        // kept as otherHouseId and sent as the third argument of getGoodsForCard.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            String selectedHouseId = data.getStringExtra("house_id");
            String otherHouseId = data.getStringExtra("act_id");
            // The house id and the act id must both be non-empty; otherwise the current selection
            // and goods stay as they are.
            if (StringUtils.isEmpty(selectedHouseId) || StringUtils.isEmpty(otherHouseId)) {
                return;
            }
            this.selectedHouseId = selectedHouseId;
            this.otherHouseId = otherHouseId;
            loadCardGoods();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        goodsApi = new GoodsApi(this);

        pageId = getIntent().getStringExtra("page_id");
        String params = getIntent().getStringExtra("params");
        // params and index go unchanged to the fragment; index is -1 when the extra is absent.
        int index = getIntent().getIntExtra("index", -1);

        topColorBg = findViewById(R.id.top_color_bg);
        topImageBg = findViewById(R.id.top_img_bg);

        buyView = findViewById(R.id.card_list_buy_view);
        statusBarView = findViewById(R.id.statusBarView);

        topView = findViewById(R.id.topView);
        topView.setRightShareBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageData is only set by onCardClick, so sharing does nothing before the first
                // accepted card or when that card has no share data.
                if (pageData != null && pageData.share != null) {
                    DialogFactory.startShareHalfScreen(getActivity(), pageData.share);
                }
            }
        });
        topView.setRightImageStyle(TopView.ImageStyle.NONE);
        topView.setBackgroundColor(Color.TRANSPARENT);

        cardListFragment = new MultiCardListFragment();
        cardListFragment.putPageArguments(pageId, index, null, null, null, params);
        // commitNow attaches the fragment synchronously, so isAdded in getSrc can be true right
        // after onCreate. Allowing state loss avoids the exception that commitNow would otherwise
        // throw after state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, cardListFragment).commitNowAllowingStateLoss();

        StatusBarUtils.setLayoutFullscreen(this.getWindow());
    }

    /**
     * The method neither calls super nor writes anything, so no activity, view or fragment state
     * goes into the bundle.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until a card is accepted; a selected top bar turns status bar dark mode off, and
        // an unselected one turns it on.
        if (pageData != null) {
            StatusBarUtils.setStatusBarDarkMode(getWindow(), !pageData.topBar.selected);
        }
    }

    @Override
    public boolean canHandle(@NotNull BaseFragment fragment) {
        // The cast throws ClassCastException for any other fragment type; otherwise every fragment
        // is accepted.
        MultiCardListFragment cardFragment = (MultiCardListFragment) fragment;
        return true;
    }

    /**
     * Fetches multi-spec data for the goods returned by getGoodsForCard. SpuGroupCallback writes
     * the SKUs into this activity's buyView, or hides it on error.
     */
    static void requestGoods(final CardListActivity that, String goodsId, String houseId, String attrGroupId, String actId) {
        that.goodsApi.getMultiSpec(goodsId, houseId, attrGroupId, actId, new SpuGroupCallback(that));
    }
}
