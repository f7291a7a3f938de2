/*
 * Shows a card page under a collapsing app bar that holds a banner image and a scrolling logo
 * view, with the cards in a load-more list driven by ModuleAdapter. The first load runs from a 200
 * ms delayed handler message through PageCardApi. Later pages come from onLoadMore, which pages
 * either the page itself (pendingSectionId) or the current GoodsCategory section. bindSection
 * switches the current section and fetches its cards when it has none; currentSection is also how
 * late replies for an older section are told apart. On every scroll, updateStickyModule posts
 * EventBus messages of type 36 to keep tab menus in step with the visible cards.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeTransition;
import com.google.android.material.appbar.AppBarLayout;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.cardlist.adapter.ModuleAdapter;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.widget.DanmuView;

import app.home.block.TabBarModule;
import app.home.block.TabMenuBlock;
import app.home.block.TabMenuModule;
import app.card.PageCard;
import app.goods3.GoodsCategory;
import app.util2.AppCommonUtils;
import notice.RequestError;
import event.EventMessage;
import message.MessageCallback;
import message.MessageHandler;
import json.model.HomeData;
import app.net.callback.TaskCallback;
import app.cart.service.PageCardApi;
import text.StringUtils;
import app.util3.StatusBarUtils;
import app.util3.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DrugStoreActivity extends BaseActivity implements MessageCallback, LoadMoreListener {
    public static final int defaultFlag = 0;
    /**
     * Re-fetches a single card; ActivityCardUpdateListener receives the result for that card.
     */
    static void openModule(final DrugStoreActivity that, final PageCard card) {
        that.dataRepository.fetchPageCardById(card, new ActivityCardUpdateListener(that, card));
    }
    /**
     * Fetches the cards named by the value string passed from onUrlEvent.
     */
    static void loadFloor(final DrugStoreActivity that, String value) {
        that.dataRepository.fetchCardsByIds(value, new ActivityCardMapUpdateListener(that));
    }
    DanmuView danmuView;
    private String banner, drugLogos;
    private PageCardApi dataRepository;

    ModuleAdapter moduleAdapter;
    private AppBarLayout appBar;
    private String pageId;
    /**
     * Delivers both the delayed first load to handleMessage and the delayed type-1 re-fetches;
     * onDestroy clears both.
     */
    private MessageHandler handler = new MessageHandler(this);

    HomeData pageData;

    /**
     * Tab menu block of the section whose title was last found at the first visible row. It is
     * cleared, after a reset event is posted for it, once the top row has no section title.
     */
    private TabMenuBlock stickyModule;

    private ModuleView.ModuleChangeListener moduleListener = new ModuleView.ModuleChangeListener() {
        @Override
        public void onModuleClick(PageCard card, int index) {
            moduleAdapter.replaceNextCard(card, index);
        }

        @Override
        public void onUrlClick(String targetId, int offset) {
            // onUrlClick does nothing while pageData is null.
            if (pageData == null) {
                return;
            }
            List<PageCard> cards = moduleAdapter.getCards();
            // Every card with a matching id triggers a scroll and the loop does not stop, so with
            // duplicate ids the last match decides the position. The offset is in pixels from the
            // list's top edge.
            for (int i = 0; i < cards.size(); i++) {
                PageCard card = cards.get(i);
                if (card.cardId.equals(targetId)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Stopping first keeps a running fling from carrying the list past the target.
                    recyclerView.stopScroll();
                    layoutManager.scrollToPositionWithOffset(i, offset);
                }
            }
        }

        @Override
        public void onModuleLoaded(PageCard card) {
            moduleAdapter.removeCard(card);
            AppCommonUtils.recordCardRemoval(card);
        }

        @Override
        public void onModuleEvent(final PageCard card, int type) {
            // Type 1 re-fetches the card after 2 s, posted on the handler. Types 2 and 3
            // re-fetch at once, type 4 only redraws the card, and other types are ignored.
            if (type == 1) {
                // The delayed re-fetch goes through the handler, so onDestroy's
                // removeCallbacksAndMessages drops it if the activity closes within the 2 s.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DrugStoreActivity.openModule(DrugStoreActivity.this, card);
                    }
                }, 2000);
            } else if (type == 2) {
                DrugStoreActivity.openModule(DrugStoreActivity.this, card);
            } else if (type == 3) {
                DrugStoreActivity.openModule(DrugStoreActivity.this, card);
            } else if (type == 4) {
                // Only redraws the card from the data it already holds; nothing is fetched.
                moduleAdapter.notifyCardChanged(card);
            }
        }

        @Override
        public void onUrlEvent(String value) {
            DrugStoreActivity.loadFloor(DrugStoreActivity.this, value);
        }

        @Override
        public void onModuleItemEvent(PageCard target, GoodsCategory section) {
            bindSection(target, section, true);
        }
    };
    private RecyclerView recyclerView;
    private NetImageView bannerImage;
    WDPullRefreshRecyclerView refreshView;
    LoadingView loadingView;
    /**
     * Section whose cards the list currently shows and onLoadMore pages; it is null while the page
     * itself is being paged.
     */
    private GoodsCategory currentSection;
    /**
     * Paging value for page-level load more while no section is current; it is replaced by the
     * token of each such reply.
     */
    String pendingSectionId;

    /**
     * Called on every scroll. If the first visible row has no section title, each visible
     * TabMenuBlock gets a type 36 event with argument 1 and an empty id; any remembered sticky
     * block then gets the same event and is forgotten. Otherwise, the TabMenuBlock at that
     * section's position becomes the sticky block, and its selection is matched to the module
     * lying under its bottom edge.
     */
    static void updateStickyModule(final DrugStoreActivity that) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) that.recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        String stickyKey = that.moduleAdapter.getSectionTitle(first);
        if (TextUtils.isEmpty(stickyKey)) {
            // Rows of view type 200000 are skipped before getCard is called.
            for (int i = first; i <= layoutManager.findLastVisibleItemPosition(); i++) {
                int viewType = that.moduleAdapter.getItemViewType(i);
                if (viewType != 200000) {
                    PageCard card = that.moduleAdapter.getCard(i);
                    if (card instanceof TabMenuBlock) {
                        EventMessage event = new EventMessage(36, 1, "");
                        event.setData(card);
                        EventBus.getDefault().post(event);
                    }
                }
            }
            if (that.stickyModule != null) {
                EventMessage event = new EventMessage(36, 1, "");
                event.setData(that.stickyModule);
                EventBus.getDefault().post(event);
                that.stickyModule = null;
            }
        } else {
            int pos = that.moduleAdapter.getSectionPosition(stickyKey);
            if (pos >= 0) {
                PageCard card = that.moduleAdapter.getCard(pos);
                if (card instanceof TabMenuBlock) {
                    that.stickyModule = (TabMenuBlock) card;
                    // The pixel line the sticky menu covers. For example, a 44 dp menu on a 3x
                    // screen gives sy = 132, and the ModuleView spanning pixel 132 from the list
                    // top is chosen.
                    int sy = ViewUtils.dpToPxOrZero(that.getActivity(), that.stickyModule.getHeight());
                    ModuleView target = null;
                    // Positions past the laid-out rows return null from findViewByPosition and are
                    // passed over; the last view spanning sy wins.
                    for (int i = layoutManager.findFirstVisibleItemPosition(); i < that.moduleAdapter.getContentCount(); i++) {
                        View child = layoutManager.findViewByPosition(i);
                        if (child instanceof ModuleView && child.getTop() <= sy && child.getBottom() >= sy) {
                            target = (ModuleView) child;
                        }
                    }
                    if (that.stickyModule != null && target != null) {
                        PageCard moduleTarget = target.getModule();
                        if (moduleTarget != null) {
                            // The menu's extras map module card ids to ids; a card that is not in
                            // the map gives an empty id.
                            String id = that.stickyModule.getExtras().get(moduleTarget.cardId);
                            if (id == null) {
                                id = "";
                            }
                            // An event is posted only when the id differs from the menu's selected
                            // id: argument 1 with the id when it is non-empty, otherwise 0 with
                            // "". Scrolling within one module therefore posts nothing.
                            if (!that.stickyModule.getSelectedId().equals(id)) {
                                EventMessage event = new EventMessage(36, !TextUtils.isEmpty(id) ? 1 : 0, id);
                                event.setData(that.stickyModule);
                                EventBus.getDefault().post(event);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same fetch as handleMessage; the loading view's retry button uses it.
     */
    static void reloadPage(DrugStoreActivity that, String pageId) {
        that.dataRepository.fetchPageCardDetailSimple(pageId, null, null, false, new ActivityCardListLoadListener(that));
    }

    /**
     * Pull-to-refresh is switched off in onCreate, and this handler does nothing.
     */
    @Override
    public void onRefresh() {

    }

    private void exitWithAnimation() {
        // finishAfterTransition starts the shared-element return set up in onCreate, while two
        // animators run alongside it. The banner's top corners round from 0 to 10 dp over 300 ms,
        // and the logo view fades from its current alpha to 0 over 500 ms.
        finishAfterTransition();
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                // At animated value 0.5, for example, both top radii are 5 dp converted to px, and
                // the bottom corners stay square.
                bannerImage.getHierarchy().setRoundingParams(
                        RoundingParams.fromCornersRadii(
                                ViewUtils.dpToPx(getActivity(), 10 * currentValue), ViewUtils.dpToPx(getActivity(), 10 * currentValue),
                                0, 0));
            }
        });
        scaleAnimator.start();

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(danmuView.getAlpha(), 0).setDuration(500);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                danmuView.setAlpha(currentValue);
            }
        });
        alphaAnimator.start();
    }

    public void bindSection(PageCard anchorCard, final GoodsCategory section, boolean animate) {
        // The section becomes current before any request, so a reply for a section tapped earlier
        // finds itself stale. trendy marks a TabBarModule anchor, whose section may start with a
        // nested TabMenuModule that holds a section of its own.
        currentSection = section;
        List<PageCard> first = section.items;
        boolean trendy = anchorCard instanceof TabBarModule;
        if (first == null || first.size() == 0) {
            final boolean clinic = anchorCard instanceof TabMenuModule;
            // An empty section is fetched by its key; clinic is true when the anchor is a
            // TabMenuModule.
            dataRepository.fetchModuleBatch(section.key, null, anchorCard, clinic, animate, null, new TaskCallback<Object[]>() {
                @Override
                public void onResult(String url, boolean fromCache, Object[] data) {
                    Object[] params = data;
                    // params holds the parent card, the fetched cards and the next-page token, in
                    // that order.
                    PageCard parentCard = (PageCard) params[0];
                    List<PageCard> add = (List<PageCard>) params[1];
                    String token = (String) params[2];
                    boolean isCurrent = DrugStoreActivity.this.currentSection == section;
                    // A reply also counts as current when no section is current.
                    isCurrent = isCurrent || DrugStoreActivity.this.currentSection == null;
                    PageCard first = add.size() > 0 ? add.get(0) : null;
                    boolean restrictedList;
                    GoodsCategory targetSection;
                    // Example: trendy, reply [menu, a, b] with token t. The parent's section gets
                    // all three cards, and the menu's own section gets [a, b] and becomes the
                    // target.
                    if (trendy && first != null && first instanceof TabMenuModule) {
                        restrictedList = true;
                        targetSection = first.getExtra();
                        GoodsCategory tabExtra = parentCard.getExtra();
                        tabExtra.addItems(token, add);
                    } else {
                        restrictedList = false;
                        targetSection = parentCard.getExtra();
                    }
                    targetSection.addItems(token, add.subList(restrictedList ? 1 : 0, add.size()));
                    // Stale replies only fill their sections. The list and the load-more flag
                    // change only for the current one, and load more is on only for a non-empty
                    // token.
                    if (isCurrent) {
                        currentSection = targetSection;
                        moduleAdapter.expandCard(parentCard, trendy);
                        if (TextUtils.isEmpty(token)) {
                            refreshView.setPullLoadEnable(false);
                        } else {
                            refreshView.setPullLoadEnable(true);
                        }
                    }
                }

                @Override
                public void onMessage(String url, RequestError error) {
                    if (DrugStoreActivity.this.currentSection == section) {
                        refreshView.setPullLoadEnable(false);
                    }
                }
            });
        } else {
            // A section that already holds cards is shown without a request.
            PageCard tab = null;
            if (section.items.size() > 0) {
                tab = section.items.get(0);
            }
            // A nested tab menu makes its section current, and the cards after the anchor are
            // replaced by the menu followed by that section's items.
            if (trendy && tab != null && tab instanceof TabMenuModule) {
                currentSection = tab.getExtra();
                List<PageCard> menuItems = currentSection.items;
                ArrayList<PageCard> replaceItems = new ArrayList<>();
                replaceItems.add(tab);
                replaceItems.addAll(menuItems);
                moduleAdapter.replaceCardsFrom(anchorCard, replaceItems, true);
            } else {
                moduleAdapter.expandCard(anchorCard, trendy);
            }
            // Load more stays on only while the current section's title, which onLoadMore sends as
            // the paging value, is non-empty.
            if (TextUtils.isEmpty(currentSection.title)) {
                refreshView.setPullLoadEnable(false);
            } else {
                refreshView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // With a current section, the request uses its key, title and defaultItem; without one, it
        // pages the page itself by pageId and pendingSectionId.
        String title = currentSection != null ? currentSection.title : pendingSectionId;
        String key = currentSection != null ? currentSection.key : pageId;
        PageCard headerCard = currentSection != null ? currentSection.defaultItem : null;
        // Captured so the reply can tell whether bindSection switched sections meanwhile. A
        // request made with no section is never treated as stale.
        final GoodsCategory requestSection = currentSection;
        dataRepository.requestPageCard(key, null, null, false, title, headerCard, null, new TaskCallback<Object[]>() {
            @Override
            public void onResult(String url, boolean fromCache, Object[] data) {
                Object[] params = data;
                refreshView.removeFooter();
                String token = (String) params[1];
                // A stale reply is stored in its own section only; the adapter, the load-more flag
                // and pendingSectionId stay as they are.
                if (requestSection != null && requestSection != currentSection) {
                    requestSection.addItems(token, (List<PageCard>) params[0]);
                    return;
                }
                if (TextUtils.isEmpty(token)) {
                    refreshView.setPullLoadEnable(false);
                } else {
                    refreshView.setPullLoadEnable(true);
                }
                List<PageCard> appended = (List<PageCard>) params[0];
                if (currentSection != null) {
                    currentSection.addItems(token, appended);
                } else {
                    // Without a section, the token becomes the next page's paging value.
                    pendingSectionId = token;
                }
                moduleAdapter.addCards(appended);

                // Only the first TabBarModule among the new cards opens its section, without
                // animation; a module without a section still ends the search.
                for (PageCard card : appended) {
                    if (card instanceof TabBarModule) {
                        if (card.getExtra() != null) {
                            bindSection(card, card.getExtra(), false);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onMessage(String url, RequestError error) {
                // On error only the footer is removed; the load-more flag is left as it was.
                refreshView.removeFooter();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key runs the same animated exit as the on-screen back button.
        exitWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_store);
        // The layout draws under the status bar, so the top bar gets the status bar height as its
        // top margin.
        StatusBarUtils.setLayoutFullscreen(getWindow());

        View statusBar = findViewById(R.id.top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);

        dataRepository = new PageCardApi(getActivity());
        loadingView = findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                DrugStoreActivity.reloadPage(DrugStoreActivity.this, pageId);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAnimation();
            }
        });
        appBar = findViewById(R.id.app_bar);
        bannerImage = findViewById(R.id.drag_store_banner);

        Intent intent = getIntent();
        // With no intent, pageId, banner and drugLogos stay null.
        if (intent != null) {
            pageId = intent.getStringExtra("page_id");
            banner = intent.getStringExtra("banner");
            drugLogos = intent.getStringExtra("drug_logos");
        }
        bannerImage.setImageURI(banner);
        danmuView = findViewById(R.id.drag_store_danmu);
        danmuView.setData(drugLogos);

        RelativeLayout relativeLayout = danmuView;
        // Three logo children are shifted horizontally: drag_2 right by 80 dp, and drag_5 and
        // drag_6 left by 50 and 20 dp.
        relativeLayout.findViewById(R.id.drag_2).setX(ViewUtils.dpToPxOrZero(relativeLayout.getContext(), 80));
        relativeLayout.findViewById(R.id.drag_5).setX(-ViewUtils.dpToPxOrZero(relativeLayout.getContext(), 50));
        relativeLayout.findViewById(R.id.drag_6).setX(-ViewUtils.dpToPxOrZero(relativeLayout.getContext(), 20));

        refreshView = findViewById(R.id.wdListView);
        // Only load more is used, with this activity as the LoadMoreListener.
        refreshView.setPullRefreshEnable(false);
        refreshView.setRefreshLister(this);

        recyclerView = refreshView.getRecyclerView();
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                DrugStoreActivity.updateStickyModule(DrugStoreActivity.this);
            }
        });

        moduleAdapter = new ModuleAdapter(getActivity(), (LinearLayoutManager) recyclerView.getLayoutManager());
        moduleAdapter.setModuleChangeListener(moduleListener);
        refreshView.setAdapter(moduleAdapter);
        // Center-crop Drawee transitions apply to the shared element on enter and on the return
        // that finishAfterTransition starts.
        getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
        getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // alpha = (80 dp − |offset|) / 80 dp. Offset 0 gives 1 and keeps the logos
                // scrolling; offset −40 dp gives 0.5 and pauses them; past 80 dp the value drops
                // below 0.
                float absOffset = Math.abs(verticalOffset);
                float targetOffset = ViewUtils.dpToPxOrZero(DrugStoreActivity.this.getActivity(), 80);
                float deltaOffset = targetOffset - absOffset;
                float alpha = deltaOffset / targetOffset;
                if (alpha < 1) {
                    danmuView.pauseScrolling();
                } else {
                    danmuView.startScrolling();
                }
                danmuView.setAlpha(alpha);
            }
        });

        loadingView.showLoading();
        // The first load is delayed 200 ms through the handler; handleMessage ignores the message
        // contents and fetches the page.
        handler.sendEmptyMessageDelayed(0, 200);

        // A page view is tracked only for a non-empty page id.
        if (!StringUtils.isEmpty(pageId)) {
            Analysis.trackPageView(pageId, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending page requests and drops every queued handler message and runnable (null
        // token), so neither the delayed first load nor a type-1 re-fetch runs after destroy.
        dataRepository.cancelRequests();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar dark mode is always turned off here, whatever the page data.
        StatusBarUtils.setStatusBarDarkMode(this.getWindow(), false);
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message starts the page fetch; its what value and delay are not read.
        String requestPageId = pageId;
        dataRepository.fetchPageCardDetailSimple(requestPageId, null, null, false, new ActivityCardListLoadListener(this));
    }
}
