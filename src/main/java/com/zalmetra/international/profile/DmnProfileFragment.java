/*
 * Drives a profile tab. It fetches the user's info through UserApi and binds it to a list adapter,
 * an avatar and a header tinted by level, then may fetch recommended goods and an event popup.
 * Loads start from onStart, from being shown again, from pull-to-refresh and from EventBus
 * messages. needsReload carries an event into the next onStart, and hasLoaded keeps
 * recommendations from being fetched again. onCreateView must run before any load, since the load
 * and animation paths use the views it looks up. A scroll listener and an item decoration adjust
 * the title, the float button and the two-column suggestion cards as the list moves.
 */
package com.zalmetra.international.profile;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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

import text.StringUtils;

import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.international.order.DmnOrderListActivity;
import com.zalmetra.international.profile.adapter.DmnProfileAdapter;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

import app.util3.ViewUtils;

import app.login.listeners.UserSession;

import app.drawable.GradientBuilder;

import app.event.popup.EventPopupRequest;

import app.userapi.UserApi;

import recommend.RecommendApi;

import animation3.FlipAnimation;

import event.EventMessage;

import profile.clicks.ScanClickListener;
import profile.clicks.SettingClickListener;
import profile.clicks.UserDetailClickListener;

import listener.ProfileDetailListener;

import app.net.callback.RequestCallback2;

import notice.RequestError;

public class DmnProfileFragment extends MainTabFragment implements LoadMoreListener, FloatCartUpView.OnUpToTopListener {
    /**
     * Adapter position of the header item; the scroll-based checks only measure the top while this
     * item is the first one visible.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * Set by events that arrive while the fragment is not started, or by a type 10 event. It is
     * cleared when any load begins, and onStart reads it to also fetch recommendations again.
     */
    private boolean needsReload = false;
    private View headerOverlay;
    private StatusBarHolderView statusBarView;
    private View topTitleView;
    private NetImageView avatarView;
    private WDPullRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private FloatCartUpView floatCartView;
    private UserApi profilePresenter;

    private UserInfo userInfo;
    /**
     * Package-private so the recommendation callback can push suggestions into it.
     */
    DmnProfileAdapter adapter;
    /**
     * Set as soon as a recommendation fetch is sent, not when it succeeds, so onStart and
     * onHiddenChanged do not retry a failed fetch; only a refresh, a reload event or needsReload
     * asks again.
     */
    private boolean hasLoaded = false;
    private RecommendApi recommendPresenter;
    private EventPopupRequest eventPresenter;

    /**
     * Set by a type 24 event with value 1 and consumed by the next onCreateAnimation, so the flip
     * runs once.
     */
    public boolean playEnterAnimation = false;

    /**
     * Spaces the recommendation cards by editing the inner card's margins rather than outRect, and
     * shows a gradient background behind the first two suggestion positions only.
     */
    private class CardSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The cast assumes the list uses a StaggeredGridLayoutManager; params from any other
            // layout manager would throw here.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (adapter == null) {
                return;
            }
            int type = adapter.getItemViewType(lp.getViewAdapterPosition());
            int columnSpan = lp.getSpanIndex();
            // Only view types 5 and 7 count as recommendation cards; every other row keeps its own
            // margins.
            boolean isRecommend = type == 5 || type == 7;
            if (!isRecommend) {
                return;
            }
            View gradientView = view.findViewById(R.id.bg_gradientView);
            View cardView = view.findViewById(R.id.goods_card_v3_view);
            if (gradientView == null || cardView == null) {
                return;
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            int dp12 = ViewUtils.dpToPxOrZero(getContext(), 12);
            int dp4_5 = ViewUtils.dpToPx(getContext(), (float) 4.5);
            //间隔 9dp
            if (columnSpan == 0) {
              // The left column gets 12dp on its outer edge and 4.5dp toward the gutter, and the
              // right column mirrors this, so the two inner margins together form the gap.
              params.leftMargin = dp12;
              params.bottomMargin = dp12;
              params.rightMargin = dp4_5;
            } else if (columnSpan == 1) {
                params.leftMargin = dp4_5;
                params.bottomMargin = dp12;
                params.rightMargin = dp12;
            }
            // Positions suggestionStart and suggestionStart + 1 are the first two suggestion
            // cards. Only they show the gradient, and the else branch hides it on every other
            // bound card so a reused view does not keep it.
            if (lp.getViewAdapterPosition() == adapter.suggestionStart || lp.getViewAdapterPosition() == adapter.suggestionStart + 1) {
                gradientView.setVisibility(View.VISIBLE);
            } else {
                gradientView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Left empty; pull loading is turned off on the refresh view in onCreateView.
     */
    @Override
    public void onLoadMore() {}

    /**
     * Called by the float button; scrolls back to the header at position 0.
     */
    @Override
    public void onUpToTop() {recyclerView.smoothScrollToPosition(0);}

    @Override
    public HashMap<String, String> getTrackParams() {
        return com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("sa", "wo");
    }

    /**
     * Header callbacks from the adapter. A profile tap opens the detail screen for a logged-in
     * user and the fullscreen login otherwise, and an order tap passes its position to
     * DmnOrderListActivity.start.
     */
    private ProfileDetailListener adapterListener = new ProfileDetailListener() {
        @Override
        public void onProfileClick() {
            if (UserSession.isLoggedIn()) {
                ProfileUserDetailAct.Launcher.start(getContext());
            } else {
                ActivityUtils.startUniversalFullscreenLoginActivity(getContext(), Analysis.Register.ofSource(22));
            }
        }

        @Override
        public void onOrderTypeClick(int position) {
            DmnOrderListActivity.start(getContext(), position);
        }
    };

    /**
     * Returns true while the header is still near the top, meaning the header's scrolled distance
     * divided by 100dp stays below 0.6. For example, 40dp scrolled gives 0.4 and true, while 60dp
     * gives 0.6 and false. Once the header is not the first visible item, top is Integer.MAX_VALUE
     * and the result is false. Before the view exists it returns true.
     */
    @Override
    public boolean isTabEnabled() {
        if (recyclerView == null) return true;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstVisibleItemPosition = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // The two-slot array matches a two-span grid, and only the first span's position is
            // used.
            int[] into = new int[2];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(into);
            firstVisibleItemPosition = into[0];
        }
        // A LinearLayoutManager or its subclass reports one position directly; with any other
        // manager the position stays 0.
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        int top = firstVisibleItemPosition == DEFAULT_POSITION ? Math.abs(firstVisibleView.getTop()) : Integer.MAX_VALUE;
        int offset = ViewUtils.dpToPxOrZero(getActivity(), 100);
        float a = (float) top / (float) offset;
        return a < 0.6;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.recommendPresenter = new RecommendApi(getActivity());
        this.eventPresenter = new EventPopupRequest(getActivity());
        // The null check keeps a presenter already set on this instance instead of replacing it.
        if (profilePresenter == null) {
            profilePresenter = new UserApi(getActivity());
        }
        // Registering here, paired with the unregister in onDestroy, lets events arrive while the
        // fragment is hidden or stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A requested flip plays once for the next transition, entering or leaving, and the flag
        // is cleared so later transitions use the default animation.
        if (playEnterAnimation) {
            playEnterAnimation = false;
            Animation anim = FlipAnimation.create(1, enter, 800);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the flip ends, the loading overlay shown by the type 24 event is hidden
                    // and the list rebinds.
                    loadingView.hide();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return anim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Views are looked up once here. The load, scroll and animation code later use these
        // fields without null checks, so they rely on this method having run.
        View wdRoot = inflater.inflate(R.layout.frag_profile_foreign, container, false);
        statusBarView = (StatusBarHolderView) wdRoot.findViewById(R.id.statusBarView);
        headerOverlay = wdRoot.findViewById(R.id.header_overlay);
        View settingBtn = wdRoot.findViewById(R.id.profile_user_setting);
        wdRoot.findViewById(R.id.main_tab_scan_icon).setOnClickListener(ScanClickListener.instance);

        loadingView = (LoadingView) wdRoot.findViewById(R.id.loading);
        loadingView.setBackgroundColor(ContextCompat.getColor(getActivity(), com.google.zxing.R.color.transparent));

        floatCartView = (FloatCartUpView) wdRoot.findViewById(R.id.float_ad_up_view);
        topTitleView = wdRoot.findViewById(R.id.profile_top_title);

        refreshView = (WDPullRefreshRecyclerView) wdRoot.findViewById(R.id.wdRefreshView);
        recyclerView = refreshView.getRecyclerView();
        // The decoration reads the adapter field each time and returns early while it is still
        // null; the adapter is only assigned further down.
        recyclerView.addItemDecoration(new CardSpacingDecoration());
        refreshView.setPullLoadEnable(false);
        // Pull-to-refresh calls back into onRefresh on this fragment.
        refreshView.setRefreshLister(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                int firstVisibleItemPosition = 0;
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] into = new int[2];
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(into);
                    firstVisibleItemPosition = into[0];
                }
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }

                View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);

                // Uses the same header measure as isTabEnabled, but over 80dp. The title's alpha
                // grows from 0 at the top, for example 40dp scrolled gives 0.5, and the title only
                // takes clicks once alpha reaches 1. Past the header, top is Integer.MAX_VALUE, so
                // the title stays at full alpha and clickable.
                float top = firstVisibleItemPosition == DEFAULT_POSITION ? Math.abs(firstVisibleView.getTop()) : Integer.MAX_VALUE;
                float a = top / ((float) ViewUtils.dpToPxOrZero(getActivity(), 80));
                topTitleView.setAlpha(a);
                topTitleView.setClickable(a >= 1);
                // The float button is only toggled while it is on screen. It shows once the first
                // visible position is past 6 and hides otherwise.
                if (floatCartView.isShown()) {
                    if (firstVisibleItemPosition > 6) {
                        floatCartView.showFloat();
                    } else {
                        floatCartView.hideFloat();
                    }
                }
            }
        });

        avatarView = (NetImageView) wdRoot.findViewById(R.id.user_avatar);
        avatarView.setOnClickListener(UserDetailClickListener.instance);

        // The adapter gets adapterListener for its header clicks.
        this.adapter = new DmnProfileAdapter(adapterListener);
        refreshView.setAdapter(adapter);

        floatCartView.setFloatMode(FloatCartUpView.FloatMode.MODE_PLAIN);
        floatCartView.setUpToTopListener(this);

        settingBtn.setOnClickListener(SettingClickListener.instance);
        return wdRoot;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A type 10 event only marks a reload for the next onStart, even while the fragment is
     * started. A type 24 event with value 1 arms the flip for the next transition and shows the
     * loading overlay that the flip's end hides. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // These types reload at once when the state is at least STARTED. Any earlier state
        // defers the reload to the next onStart.
        if (event.getType() == 9 ||
                event.getType() == 17 ||
                event.getType() == 25) {
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                this.needsReload = true;
                return;
            }
            loadUserInfo(true, true);
        } else if (event.getType() == 10) {
            this.needsReload = true;
        } else if (event.getType() == 24) {
            if (event.getValue() == 1) {
                this.playEnterAnimation = true;
                loadingView.showLoading();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the overlay is displayed and the user info reloaded; recommendations
        // are fetched only if none were ever requested.
        if (!hidden) {
            loadUserInfo(true, !hasLoaded);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without the loading overlay but always fetches recommendations
        // again.
        loadUserInfo(false, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a visible fragment loads on start; a hidden one waits for onHiddenChanged. A
        // pending needsReload or a first start also fetches recommendations.
        if (!isHidden()) {
            loadUserInfo(true, needsReload || !hasLoaded);
        }
    }

    /**
     * Takes the fragment explicitly and needs userInfo to be non-null and the views created. It
     * hands userInfo to the adapter with playAnim and hides the avatar for an empty image URL,
     * though it still sets the URI. It then tints the header overlay and status bar with a
     * top-left to bottom-right gradient chosen by level.
     */
    static void bindUserInfo(DmnProfileFragment fragment, boolean playAnim) {
        fragment.adapter.setUserInfo(fragment.userInfo, playAnim);

        String image = fragment.userInfo.imgUrl;
        if (StringUtils.isEmpty(image)) {
            fragment.avatarView.setVisibility(View.GONE);
        } else {
            fragment.avatarView.setVisibility(View.VISIBLE);
        }
        fragment.avatarView.setImageURI(image);

        int level = com.bumptech.glide.EnumValueUtils.ordinal(fragment.userInfo.getLevelNumber());
        GradientBuilder builder;
        // Levels 1 through 6 each pick their own two-colour gradient; any other value, including
        // 0, falls back to plain white.
        switch (level) {
            case 1:
                builder = new GradientBuilder(Color.parseColor("#F0FFDF"), Color.parseColor("#E9FFD1"));
                break;
            case 2:
                builder = new GradientBuilder(Color.parseColor("#E9F9FF"), Color.parseColor("#E1F7FF"));
                break;
            case 3:
                builder = new GradientBuilder(Color.parseColor("#F5EDFF"), Color.parseColor("#EEE1FF"));
                break;
            case 4:
                builder = new GradientBuilder(Color.parseColor("#E6FFF7"), Color.parseColor("#DDFFF4"));
                break;
            case 5:
                builder = new GradientBuilder(Color.parseColor("#FFF5E8"), Color.parseColor("#FFEFDD"));
                break;
            case 6:
                builder = new GradientBuilder(Color.parseColor("#FFEDED"), Color.parseColor("#FFE2E2"));
                break;
            default:
                builder = new GradientBuilder(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
                break;
        }
        builder.setOrientation(GradientDrawable.Orientation.TL_BR);
        fragment.headerOverlay.setBackground(builder.build());
        fragment.statusBarView.setBackground(builder.build());
    }

    /**
     * hasLoaded is set before the request, so it means the fetch was requested, not that it was
     * received. Recommendations for tab 1 arrive in ProfileRecommendCallback, which gets the
     * fragment passed twice to its constructor.
     */
    static void loadRecommend(DmnProfileFragment fragment) {
        fragment.hasLoaded = true;
        fragment.recommendPresenter.fetchRecommendTab(1, new ProfileRecommendCallback(fragment, fragment));
    }

    /**
     * smooth shows the full loading overlay and is true for onStart, onHiddenChanged and events,
     * while pull-to-refresh passes false. needRecommend decides whether recommendations are
     * fetched again and also whether the adapter animates the bind.
     */
    private void loadUserInfo(boolean smooth, final boolean needRecommend) {
        // Cleared before the request, so a load in flight counts as the pending reload even if it
        // later fails.
        needsReload = false;
        if (profilePresenter != null) {
            if (smooth) {
                loadingView.showLoading();
            }
            profilePresenter.getUserInfo(false, false, new RequestCallback2(this) {
                @Override
                public void onSuccess(@Nullable String url, boolean isCache, Object ret) {
                    UserInfo info = (UserInfo) ret;
                    loadingView.hide();
                    refreshView.stopRefreshing();
                    userInfo = info;

                    // On success, needRecommend also serves as the bind animation flag. The
                    // recommendation fetch may follow, and the event popup is requested on every
                    // success.
                    bindUserInfo(DmnProfileFragment.this, needRecommend);

                    if (needRecommend) {
                        loadRecommend(DmnProfileFragment.this);
                    }
                    loadEventPopup(DmnProfileFragment.this);
                }

                @Override
                public void onFailure(@Nullable String url, @Nullable RequestError error) {
                    loadingView.hide();
                    // On failure it falls back to UserInfo.getInstance() and binds without
                    // animation; neither recommendations nor the popup are requested.
                    userInfo = UserInfo.getInstance();
                    refreshView.stopRefreshing();

                    bindUserInfo(DmnProfileFragment.this, false);
                }
            });
        }
    }

    static void loadEventPopup(DmnProfileFragment fragment) {
        // Requests the popup for the "user_personal" type; ProfilePopupCallback shows it against
        // the fragment's activity.
        fragment.eventPresenter.requestPopupByType("user_personal", new ProfilePopupCallback(fragment, fragment.getActivity()));
    }
}
