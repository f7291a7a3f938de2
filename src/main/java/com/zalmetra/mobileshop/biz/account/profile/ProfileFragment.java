/*
 * Drives the profile tab: it fetches UserInfo and binds it to the list adapter, header gradient,
 * avatar and floating ad, and on success also requests the recommend tab and the user_personal
 * event popup. Loads start from onStart, from becoming unhidden, from pull-to-refresh and from
 * EventBus events, all through loadUserInfo. The flags needRefresh and initialLoaded decide
 * whether a load also refetches recommend data. Handler message 10 slides the floating ad back in
 * 5000 ms after scrolling stops. onCreate must run before any load, and the views bound on success
 * come from onCreateView.
 */
package com.zalmetra.mobileshop.biz.account.profile;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import animation3.FlipAnimation;
import app.net.callback.RequestCallback2;
import app.profile.AppSettingClickListener;
import app.profile.ProfileDetailClickListener;
import app.drawable.GradientBuilder;
import app.login.listeners.UserSession;
import app.event.popup.EventPopupRequest;
import app.userapi.UserApi;
import app.util3.DisplayOptionPrefs;
import app.util3.ViewUtils;
import com.zalmetra.component.network.security.encryt.MD5Tools;
import com.zalmetra.component.protocol.ImageAction;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.adapter.ProfileDetailListAdapter;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileFloatAdView;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.CommentCenterActivity;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;
import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.scan.CaptureActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import event.EventMessage;
import listener.ProfileDetailListener;
import message.MessageCallback;
import message.MessageHandler;
import notice.RequestError;
import recommend.RecommendApi;
import text.StringUtils;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * 用户中心页
 */
public class ProfileFragment extends MainTabFragment implements LoadMoreListener,
        FloatCartUpView.OnUpToTopListener, MessageCallback, View.OnClickListener {

    public final static int DEFAULT_INDEX = 0;
    /**
     * Delivers messages to handleMessage; it only carries message 10, the floating ad slide-in.
     */
    private final MessageHandler handler = new MessageHandler(this);
    private RecommendApi recommendPresenter;
    private RecyclerView recyclerView;
    private UserApi presenter;
    private UserInfo userInfo;
    /**
     * Set by EventBus actions when a reload must wait for onStart; read there before loadUserInfo
     * clears it at its start.
     */
    private boolean needRefresh = false;
    /**
     * Becomes true when the recommend tab is first requested; nothing shown sets it back, so later
     * show or start loads skip the recommend tab unless needRefresh or a forced reload asks for
     * it.
     */
    private boolean initialLoaded = false;
    /**
     * One-shot switch armed by EventBus action 24 and consumed by the next onCreateAnimation.
     */
    public boolean playEnterAnimation = false;

    public ProfileFragment() {
    }

    @Override
    public HashMap<String, String> getTrackParams() {
        return com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("sa", "wo");
    }

    // region 下拉刷新
    private WDPullRefreshRecyclerView refreshView;
    private StatusBarHolderView statusBarView;
    private LoadingView loadingView;
    private FloatCartUpView floatCartUpView;
    private View profileTopTitle;

    /**
     * Load-more is turned off in onCreateView, so no further page is requested here.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without the loading overlay and always refetches the recommend
        // tab; both request callbacks stop the refresh indicator.
        loadUserInfo(false, true);
    }
    // endregion

    // region 跳转动画
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (playEnterAnimation) {
            // Cleared first so only this one transition flips, in whichever direction enter says.
            playEnterAnimation = false;
            // The overlay covers the flip and is hidden, with the list rebound, only in
            // onAnimationEnd.
            loadingView.showLoading();
            Animation rotateAnimation = FlipAnimation.create(1, enter, 800L);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    loadingView.hide();
                    detailAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return rotateAnimation;
        }
        // Without the armed flag the default fragment animation applies.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
    // endregion

    // region 用户头像
    private NetImageView avatarView;
    // endregion

    //region 浮动广告位
    private ProfileFloatAdView floatAdView;

    // 消息 10：浮动广告位滑入
    private void startFloatAdSwitch() {
        // Called when scrolling goes idle; cancelFloatAdSwitch drops the pending message when
        // scrolling resumes, so the ad slides in only after 5000 ms of stillness.
        handler.sendEmptyMessageDelayed(10, 5000);
    }

    private void cancelFloatAdSwitch() {
        handler.removeMessages(10);
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 10) {
            floatAdView.slideIn();
        }
    }
    //endregion

    //region 用户的信息以及活动弹窗
    private ProfileDetailListener detailListener = new ProfileDetailListener() {
        @Override
        public void onProfileClick() {
            // Logged-in users open their detail page; others go to fullscreen login with register
            // source 22.
            if (UserSession.isLoggedIn()) {
                ProfileUserDetailAct.Launcher.start(getContext());
            } else {
                ActivityUtils.startUniversalFullscreenLoginActivity(getContext(), Analysis.Register.ofSource(22));
            }
        }

        @Override
        public void onOrderTypeClick(int orderType) {
            // Order type 30 opens the comment center; every other type is passed to the order list
            // as is.
            if (orderType == 30) {
                startActivity(new Intent(getContext(), CommentCenterActivity.class));
            } else {
                OrderListActivity.start(getContext(), orderType);
            }
        }
    };
    // endregion

    // region 首次加载

    private EventPopupRequest popupPresenter;

    private void loadUserInfo(boolean showLoading, final boolean loadRecommend) {
        // Cleared before the presenter check, so a pending refresh is consumed even when no
        // request goes out.
        needRefresh = false;
        // presenter is created in onCreate; before that a load does nothing.
        if (presenter == null) {
            return;
        }
        if (showLoading) {
            loadingView.showLoading();
        }
        presenter.getUserInfo(false, false, new RequestCallback2<UserInfo>(this) {
            @Override
            public void onError(@Nullable String tag, @Nullable RequestError error) {
                loadingView.hide();
                // On failure it binds whatever UserInfo.getInstance() returns with the recommend
                // ad off, and requests neither recommend data nor the popup.
                userInfo = UserInfo.getInstance();
                refreshView.stopRefreshing();
                bindUserInfo(false);
            }

            @Override
            public void onSuccess(@Nullable String tag, boolean timeout, UserInfo bean) {
                loadingView.hide();
                refreshView.stopRefreshing();
                userInfo = bean;
                // The adapter gets the user info before recommend data is requested, and the popup
                // is requested on every success regardless of loadRecommend.
                bindUserInfo(loadRecommend);
                if (loadRecommend) {
                    loadRecommendData();
                }
                loadEventPopup();
            }
        });
    }

    private void loadRecommendData() {
        // Set before the request is sent, so a failed recommend request still counts as loaded and
        // later show or start loads will not retry it on their own.
        initialLoaded = true;
        // The result reaches detailAdapter.setSuggestData through ProfileDetailCallback.
        recommendPresenter.fetchRecommendTab(1, new ProfileDetailCallback(this, this));
    }

    private void loadEventPopup() {
        // The type key must match the one UserPersonalEventCallback passes to getEventTypeId.
        popupPresenter.requestPopupByType("user_personal",
                new UserPersonalEventCallback(this, getActivity()));
    }

    private void bindUserInfo(boolean loadRecommendAd) {
        // Each row holds the start and end ARGB colors of a header gradient; row 0 is the
        // fallback.
        final int[][] bgColors = {
                {0xffffffff, 0xffffffff},
                {0xffF0FFDF, 0xffE9FFD1},
                {0xffE9F9FF, 0xffE1F7FF},
                {0xffF5EDFF, 0xffEEE1FF},
                {0xffE6FFF7, 0xffDDFFF4},
                {0xffFFF5E8, 0xffFFEFDD},
                {0xffFFEDED, 0xffFFE2E2},
        };
        detailAdapter.bindUserInfo(userInfo, loadRecommendAd);
        final int levelNumber = userInfo.getLevelNumber();
        GradientBuilder bgBuilder;
        // Results 1 to 6 pick the row of the same index, for example 3 picks row 3; 0, negatives
        // and anything above 6 fall back to row 0.
        switch (com.bumptech.glide.EnumValueUtils.ordinal(levelNumber)) {
            case 1:
                bgBuilder = new GradientBuilder(bgColors[1][0], bgColors[1][1]);
                break;
            case 2:
                bgBuilder = new GradientBuilder(bgColors[2][0], bgColors[2][1]);
                break;
            case 3:
                bgBuilder = new GradientBuilder(bgColors[3][0], bgColors[3][1]);
                break;
            case 4:
                bgBuilder = new GradientBuilder(bgColors[4][0], bgColors[4][1]);
                break;
            case 5:
                bgBuilder = new GradientBuilder(bgColors[5][0], bgColors[5][1]);
                break;
            case 6:
                bgBuilder = new GradientBuilder(bgColors[6][0], bgColors[6][1]);
                break;
            default:
                bgBuilder = new GradientBuilder(bgColors[0][0], bgColors[0][1]);
        }
        // One builder feeds both backgrounds, so the header overlay and the status bar show the
        // same gradient.
        bgBuilder.setOrientation(GradientDrawable.Orientation.TL_BR);
        headerOverlay.setBackground(bgBuilder.build());
        statusBarView.setBackground(bgBuilder.build());
        // 用户头像
        String avatarImageUrl = userInfo.imgUrl;
        // An empty URL hides the avatar, but setImageURI still receives the value either way.
        if (StringUtils.isEmpty(avatarImageUrl)) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
        }
        avatarView.setImageURI(avatarImageUrl);
        // 浮动广告位
        ImageAction floatAdData = userInfo.getHoverCenterAd();
        if (floatAdData != null) {
            // The ad data is always set; whether it opens depends on the stored hash.
            floatAdView.setData(floatAdData);
            // The ad reopens only when the MD5Tools hash of its image differs from the value
            // stored under profile_ad_url_float and it is currently closed; a matching hash keeps
            // it closed.
            if (!DisplayOptionPrefs.getString2("profile_ad_url_float", "")
                    .equals(MD5Tools.toMD5(userInfo.getHoverCenterAd().image))) {
                if (floatAdView.getCurStatus() == ProfileFloatAdView.AdStatus.Close) {
                    floatAdView.show();
                }
            }
            // A slid-out ad is scheduled to slide back in after 5000 ms, the same message
            // startFloatAdSwitch posts.
            if (floatAdView.getCurStatus() == ProfileFloatAdView.AdStatus.TranOut) {
                handler.sendEmptyMessageDelayed(10, 5000);
            }
        } else {
            // Without hover ad data the view is hidden through hide(false).
            floatAdView.hide(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible reloads with the overlay; the recommend tab is fetched only if it
            // never was, e.g. on the first unhide after a start while hidden.
            boolean loadRecommend = !initialLoaded;
            loadUserInfo(true, loadRecommend);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            // needRefresh is read here, before loadUserInfo clears it, so a reload flagged while
            // stopped also refetches the recommend tab.
            boolean loadRecommend = needRefresh || !initialLoaded;
            loadUserInfo(true, loadRecommend);
        }
    }

    // endregion

    // region Intent

    ProfileDetailListAdapter detailAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters are built once per creation; presenter is kept if already set.
        recommendPresenter = new RecommendApi(getActivity());
        popupPresenter = new EventPopupRequest(getActivity());
        if (presenter == null) presenter = new UserApi(getActivity());

        // Registered for the fragment's whole life, not just while started, which is why onEvent
        // may only flag needRefresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage message) {
        // Actions 9, 17 and 25 reload at once, recommend tab included, when the lifecycle
        // state is at least STARTED. In any other state they just set
        // needRefresh for the next onStart.
        if (message.getAction() == 9 || message.getAction() == 17 || message.getAction() == 25) {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                loadUserInfo(true, true);
            } else {
                needRefresh = true;
            }
        } else if (message.getAction() == 10) {
            // Action 10 never reloads at once, whatever the state; it only marks the next onStart
            // to reload with the recommend tab.
            needRefresh = true;
        } else if (message.getAction() == 24 && message.getArg() == 1) {
            // Action 24 with arg 1 arms the one-shot flip for the next transition, which shows the
            // spinner until the flip ends (not before: the tab may stay shown, with no flip).
            playEnterAnimation = true;
        }
    }

    // endregion

    // region INIT ui
    @Override
    public void onUpToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity();

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        statusBarView = rootView.findViewById(R.id.statusBarView);
        headerOverlay = rootView.findViewById(R.id.header_overlay);
        View userSettingView = rootView.findViewById(R.id.profile_user_setting);
        rootView.findViewById(R.id.main_tab_scan_icon).setOnClickListener(this);
        loadingView = rootView.findViewById(R.id.loading);
        loadingView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        floatCartUpView = rootView.findViewById(R.id.float_ad_up_view);
        profileTopTitle = rootView.findViewById(R.id.profile_top_title);
        refreshView = rootView.findViewById(R.id.wdRefreshView);
        recyclerView = refreshView.getRecyclerView();
        recyclerView.addItemDecoration(new GoodsCardItemDecoration());
        // Only pull-to-refresh is active; the list never asks for more pages.
        refreshView.setPullLoadEnable(false);
        refreshView.setRefreshLister(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Finds the first visible adapter position; the staggered case reads the first
                // span's entry, and a linear layout overrides it.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstVisibleItem = 0;
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] firstVisibleItems = new int[2];
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstVisibleItems);
                    firstVisibleItem = firstVisibleItems[0];
                }
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItem);
                // Only item 0 gives a real scroll offset; any other first item counts as
                // Integer.MAX_VALUE, past every threshold. Example: item 0 scrolled 40dp up gives
                // 40/80 = 0.5 alpha and no clicks; 80dp gives ratio 1, fully shown and clickable.
                float firstVisibleItemHeight = firstVisibleItem == 0 ? Math.abs(firstVisibleItemView.getTop()) : Integer.MAX_VALUE;
                float firstVisibleItemHeightRatio = firstVisibleItemHeight / ViewUtils.dpToPxOrZero(getActivity(), 80);
                boolean ratioExceed = firstVisibleItemHeightRatio >= 1;
                profileTopTitle.setAlpha(firstVisibleItemHeightRatio);
                profileTopTitle.setClickable(ratioExceed);
                // The back-to-top button shows once the first visible position is above 6, and
                // only while the view itself is shown.
                if (floatCartUpView.isShown()) {
                    if (firstVisibleItem > 6) {
                        floatCartUpView.showFloat();
                    } else {
                        floatCartUpView.hideFloat();
                    }
                }
                // 浮动广告位位移逻辑
                if (dy > 0) {
                    floatAdView.slideIn();
                } else if (dy < 0) {
                    floatAdView.slideOut();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Idle schedules the delayed slide-in; any other state cancels a pending one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startFloatAdSwitch();
                } else {
                    cancelFloatAdSwitch();
                }
            }
        });
        avatarView = rootView.findViewById(R.id.user_avatar);
        avatarView.setOnClickListener(ProfileDetailClickListener.instance);
        // Created here, so bindUserInfo and the item decoration rely on onCreateView having run
        // before any load result arrives.
        detailAdapter = new ProfileDetailListAdapter(detailListener);
        refreshView.setAdapter(detailAdapter);
        floatCartUpView.setFloatMode(FloatCartUpView.FloatMode.MODE_PLAIN);
        floatCartUpView.setUpToTopListener(this);
        userSettingView.setOnClickListener(AppSettingClickListener.instance);
        floatAdView = rootView.findViewById(R.id.float_ad);
        return rootView;
    }

    private View headerOverlay;

    /**
     * Leaves outRect alone; it sets card margins inside items of view types 8 and 13 and shows
     * their gradient view only next to the suggest title.
     */
    private class GoodsCardItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The cast assumes the staggered grid layout, whose params give the span index.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (detailAdapter == null) return;
            int itemViewType = detailAdapter.getItemViewType(params.getViewAdapterPosition());
            int spanIndex = params.getSpanIndex();
            boolean checkViewType = itemViewType == 8 || itemViewType == 13;
            if (!checkViewType) return;
            View decorView = view.findViewById(R.id.bg_gradientView);
            View cardView = view.findViewById(R.id.goods_card_v3_view);
            if (decorView == null || cardView == null) return;
            ViewGroup.MarginLayoutParams cardLayoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            int leftSpacePx = ViewUtils.dpToPxOrZero(getContext(), 12);
            int rightSpacePx = ViewUtils.dpToPx(getContext(), 4.5f);
            // The left column gets 12dp outside and 4.5dp inside, the right column the mirror, so
            // the two columns sit 9dp apart with 12dp edges and 12dp below each; other span values
            // keep their margins.
            if (spanIndex == 0) {
                cardLayoutParams.leftMargin = leftSpacePx;
                cardLayoutParams.bottomMargin = leftSpacePx;
                cardLayoutParams.rightMargin = rightSpacePx;
            } else if (spanIndex == 1) {
                cardLayoutParams.leftMargin = rightSpacePx;
                cardLayoutParams.bottomMargin = leftSpacePx;
                cardLayoutParams.rightMargin = leftSpacePx;
            }
            // Only the items at suggestTitlePosition and the one after it show the gradient view;
            // all others hide it, which also resets recycled views.
            if (params.getViewAdapterPosition() == detailAdapter.suggestTitlePosition
                    || params.getViewAdapterPosition() == detailAdapter.suggestTitlePosition + 1) {
                decorView.setVisibility(View.VISIBLE);
            } else {
                decorView.setVisibility(View.GONE);
            }
        }
    }
    // endregion

    @Override
    public boolean isTabEnabled() {
        // Before the view exists the tab is enabled.
        if (recyclerView == null) return true;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstVisibleItem = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstVisibleItems = new int[2];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstVisibleItems);
            firstVisibleItem = firstVisibleItems[0];
        }
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItem);
        // Same first-item measure as the scroll listener but against 100dp: item 0 scrolled 50dp
        // gives 0.5 and returns true, 60dp gives 0.6 and returns false, and any other first item
        // returns false.
        float firstVisibleItemHeight = firstVisibleItem == 0 ? Math.abs(firstVisibleItemView.getTop()) : Integer.MAX_VALUE;
        float firstVisibleItemHeightRatio = firstVisibleItemHeight / ViewUtils.dpToPxOrZero(getActivity(), 100);
        return firstVisibleItemHeightRatio < 0.6;
    }

    @Override
    public void onClick(View v) {
        // The scanner opens only after the permission request is granted; denial does nothing.
        if (v.getId() == R.id.main_tab_scan_icon) {
            AppPermissions.request(getActivity(), new AppPermissions.PermissionCallback() {
                @Override
                public void onGranted() {
                    CaptureActivity.start(getActivity());
                }

                @Override
                public void onDenied() {
                }
            });
        }
    }
    //endregion
}
