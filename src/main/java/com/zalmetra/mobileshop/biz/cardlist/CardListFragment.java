package com.zalmetra.mobileshop.biz.cardlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.adapter.ModuleAdapter;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;

import java.util.HashMap;

import app.card.PageCard;
import app.cart.service.PageCardApi;
import app.goods3.GoodsCategory;
import app.net.callback.TaskCallback;
import cardlist.callback.CardListCallback;
import cardlist.callback.FragmentCallback;
import json.model.HomeData;
import notice.RequestError;

/**
 * One CMS card page: loads the page's cards (PageCard.index, or PageCard.scene for a named scene)
 * and shows them in a pull-to-refresh list of module views. The page is reported to the parent
 * (the parent fragment, else the activity) through its FragmentCallback: onCardClick once the page
 * is loaded, onCardExposed while the list scrolls (and, for a CardListCallback,
 * onRecyclerScrolled). Module events re-fetch or redraw single cards.
 */
public class CardListFragment extends BaseFragment implements LoadMoreListener {
    private String pageId;
    private String pageScene;
    private int listType;
    private boolean isMain;
    private String pgsrcKey;
    private String pgsrcValue;
    private String params;
    private boolean skipAnchors;
    private HashMap<String, String> extraQueryMap;

    /** The slot MultiCardListFragment's pager last put this page in; -1 before. */
    public int pageIndex = -1;

    ModuleAdapter moduleAdapter;
    private PageCardApi pageCardApi;
    private WDPullRefreshRecyclerView refreshView;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private HomeData pageData;
    private boolean loading;
    private int pullDownOffset;

    private final ModuleView.ModuleChangeListener moduleListener = new ModuleView.ModuleChangeListener() {
        @Override
        public void onModuleClick(PageCard card, int index) {
            moduleAdapter.replaceNextCard(card, index);
        }

        @Override
        public void onUrlClick(String targetId, int offset) {
            // Scrolls to the card with that id, offset pixels below the top.
            for (int i = 0; i < moduleAdapter.getCards().size(); i++) {
                if (moduleAdapter.getCards().get(i).cardId.equals(targetId)) {
                    recyclerView.stopScroll();
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, offset);
                    return;
                }
            }
        }

        @Override
        public void onModuleLoaded(PageCard card) {
            moduleAdapter.removeCard(card);
        }

        @Override
        public void onModuleEvent(final PageCard card, int type) {
            // 1: re-fetch the card after 2 s; 2 and 3 (expired): re-fetch now; 4: redraw it.
            if (type == 1) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadCard(card);
                    }
                }, 2000);
            } else if (type == 2 || type == 3) {
                reloadCard(card);
            } else if (type == 4) {
                moduleAdapter.notifyCardChanged(card);
            }
        }

        @Override
        public void onUrlEvent(String cardIds) {
            pageCardApi.fetchCardsByIds(cardIds, new CardMapUpdateCallback(CardListFragment.this, CardListFragment.this));
        }

        @Override
        public void onModuleItemEvent(PageCard card, GoodsCategory item) {
            moduleAdapter.expandCard(card, true);
        }
    };

    public CardListFragment() {
    }

    public void setPageArguments(String pageId, String pageScene, int listType, boolean isMain, HashMap<String, String> extraQueryMap) {
        setPageArguments(pageId, pageScene, listType, isMain, null, null, false, null, extraQueryMap);
    }

    public void setPageArguments(String pageId, String pageScene, int listType, boolean isMain, String pgsrcKey, String pgsrcValue, String params, HashMap<String, String> extraQueryMap) {
        setPageArguments(pageId, pageScene, listType, isMain, pgsrcKey, pgsrcValue, false, params, extraQueryMap);
    }

    /**
     * pageId loads PageCard.index, pageScene (a scene name) PageCard.scene; pgsrcKey/pgsrcValue is
     * the extra source parameter sent with the page request, params the page params.
     */
    public void setPageArguments(String pageId, String pageScene, int listType, boolean isMain, String pgsrcKey, String pgsrcValue, boolean skipAnchors, String params, HashMap<String, String> extraQueryMap) {
        this.pageId = pageId;
        this.pageScene = pageScene;
        this.listType = listType;
        this.isMain = isMain;
        this.pgsrcKey = pgsrcKey;
        this.pgsrcValue = pgsrcValue;
        this.skipAnchors = skipAnchors;
        this.params = params;
        this.extraQueryMap = extraQueryMap;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageScene() {
        return pageScene;
    }

    public int getListType() {
        return listType;
    }

    public HomeData getPageData() {
        return pageData;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Shows this page's data (kept by the caller) instead of loading it. */
    public void restorePageData(HomeData homeData) {
        this.pageData = homeData;
        if (pageId == null && homeData != null) {
            pageId = homeData.pageId;
        }
        if (moduleAdapter != null && homeData != null) {
            moduleAdapter.setCards(homeData.banners);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageCardApi = new PageCardApi(getContext());
        pageCardApi.setExtraParamKey(pgsrcKey);
        View root = inflater.inflate(R.layout.fragment_card_list, container, false);
        refreshView = root.findViewById(R.id.wdListView);
        loadingView = root.findViewById(R.id.loading);
        // a page that failed to load shows the retry view, whose button loads it again
        loadingView.setRetryBtnClick(v -> {
            loadingView.showLoading();
            loadPage();
        });
        refreshView.setPullRefreshEnable(true);
        refreshView.setRefreshLister(this);
        recyclerView = refreshView.getRecyclerView();
        moduleAdapter = new ModuleAdapter(inflater.getContext(), (LinearLayoutManager) recyclerView.getLayoutManager());
        moduleAdapter.setModuleChangeListener(moduleListener);
        refreshView.setAdapter(moduleAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                reportScroll(dy);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pageData != null) {
            moduleAdapter.setCards(pageData.banners);
            notifyPageLoaded();
        } else {
            loadPage();
        }
    }

    @Override
    public void onRefresh() {
        loadPage();
    }

    /** A card page comes whole in one answer: pull-load stays off, so there is nothing more to load. */
    @Override
    public void onLoadMore() {
    }

    private void loadPage() {
        if (loading) {
            return;
        }
        loading = true;
        pageCardApi.fetchPageCardDetail(pageId, params, pageScene, isMain, pgsrcValue, skipAnchors, extraQueryMap, new TaskCallback<HomeData>() {
            @Override
            public void onResult(String host, boolean fromCache, HomeData data) {
                loading = false;
                if (!isAdded()) {
                    return;
                }
                refreshView.stopRefreshing();
                loadingView.hide();
                if (data == null) {
                    return;
                }
                pageData = data;
                moduleAdapter.setCards(data.banners);
                notifyPageLoaded();
            }

            @Override
            public void onMessage(String host, RequestError error) {
                loading = false;
                if (refreshView != null) {
                    refreshView.stopRefreshing();
                }
                if (loadingView != null && pageData == null) {
                    loadingView.showNetworkError();
                }
            }
        });
    }

    private void reloadCard(PageCard card) {
        pageCardApi.fetchPageCardById(card, new CardUpdateCallback(this, this, card));
    }

    /** The parent fragment's callback, else the activity's; null when neither has one. */
    @SuppressWarnings("unchecked")
    private FragmentCallback<CardListFragment> getParentCallback() {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentCallback) {
            return (FragmentCallback<CardListFragment>) parent;
        }
        if (parent == null && getActivity() instanceof FragmentCallback) {
            return (FragmentCallback<CardListFragment>) getActivity();
        }
        return null;
    }

    private void notifyPageLoaded() {
        FragmentCallback<CardListFragment> callback = getParentCallback();
        if (callback != null && pageData != null) {
            callback.onCardClick(pageId, pageData.title, pageData, false);
        }
    }

    private void reportScroll(int dy) {
        FragmentCallback<CardListFragment> callback = getParentCallback();
        if (callback == null) {
            return;
        }
        if (callback instanceof CardListCallback) {
            CardListCallback cardListCallback = (CardListCallback) callback;
            cardListCallback.onRecyclerScrolled(recyclerView, dy);
            if (!cardListCallback.shouldShow(this)) {
                return;
            }
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        callback.onCardExposed(pageData, recyclerView, layoutManager, layoutManager == null ? 0 : layoutManager.findFirstVisibleItemPosition());
    }

    /** The list's scroll distance from its top, less a pull-down in progress. */
    public float getScrollOffset() {
        if (recyclerView == null) {
            return 0;
        }
        return recyclerView.computeVerticalScrollOffset() - pullDownOffset;
    }

    /** The pull-down header reports how far the list is pulled (WDShowroomRefreshHeaderView). */
    public static void handlePullDown(CardListFragment fragment, int offset) {
        fragment.pullDownOffset = offset;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /** Pauses the module views on screen (videos, countdowns) while the page is hidden. */
    public void pauseModules() {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ModuleView) {
                ((ModuleView) child).onModulePause();
            }
        }
    }

    /** The page is shown again: loads it if it has no data yet, else resumes its module views. */
    public void refreshOnShow() {
        if (recyclerView == null) {
            return;
        }
        if (pageData == null) {
            loadPage();
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ModuleView) {
                ((ModuleView) child).onModuleResume();
            }
        }
    }
}
