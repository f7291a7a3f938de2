/*
 * Shows one topic, chosen by the topic_id extra, with a header, a join toggle, a new-diary button
 * and a two-tab pager of DiaryListFragment lists. onCreate wires the views and starts
 * loadTopicDetail. Its callback fills the header through bindTopicDetail, stores the qualification
 * info and diary position, and hands diaries to the first tab, while the second tab refreshes
 * itself. The same load runs again on pull-to-refresh, on the retry button, on matching EventBus
 * messages, and on restart when reloadOnRestart is set. The topicDetail and qualifyInfo fields are
 * set only by that load, and they gate the join, share, publish and reward actions.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.component.ui.view.pullrefresh.RefreshListener;
import com.zalmetra.component.ui.view.pullrefresh.WDSwipeRefreshView;
import com.zalmetra.component.ui.view.stick.StickyScrollView;
import com.zalmetra.component.ui.view.stick.StickyViewPager;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.community.fragment.DiaryListFragment;
import com.zalmetra.mobileshop.biz.community.widget.DiaryShareRewardGoodsView;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.net.callback.TaskCallback;
import community.CommunityApi;
import app.community2.QualifyInfo;
import app.community2.TopicDetail;
import notice.RequestError;
import event.EventMessage;
import app.click.SchemeRouter;
import app.login.listeners.UserSession;
import app.popup.DialogFactory;
import app.util3.DisplayOptionPrefs;
import app.util3.StatusBarUtils;
import app.util3.ViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, RefreshListener, DiaryShareRewardGoodsView.RewardListener {
    /**
     * Last loaded topic. It stays null until the first successful load, so updateJoinStatus and
     * the join click do nothing before then.
     */
    TopicDetail topicDetail;
    LinearLayout topView;
    TextView topViewText;
    ImageView backView;
    ImageView shareView;
    View topLine;
    View statusBarView;
    int statusBarColor;
    private StickyViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Publishing qualification from the last load. While it is null, the reward and new-diary
     * actions open no link.
     */
    private QualifyInfo qualifyInfo;
    private LoadingView loadingView;
    private View joinView;
    private View newDiaryView;
    private TextView joinStatusText;
    private TextView popularText;
    private TextView favText;
    private TextView descText;
    private NetImageView topicImage;
    private TextView titleView;
    private RelativeLayout infoTopView;
    private WDSwipeRefreshView refreshView;
    private StickyScrollView scrollView;
    /**
     * Topic id from the launching intent. Every request here and every topic-specific event match
     * uses it.
     */
    private String topicId;
    /**
     * Index 0 is the choice 1 list, fed from the detail response. Index 1 is the choice 0 list,
     * which loads its own data.
     */
    private List<DiaryListFragment> fragments = new ArrayList();
    /**
     * Position for the first tab's diaries, replaced by the fourth element of each detail
     * response.
     */
    private String diaryPos = "0";
    private CommunityApi communityApi;
    /**
     * Set just before opening a qualification link, so onRestart reloads the detail and picks up
     * the new qualification state.
     */
    private boolean reloadOnRestart;

    /**
     * Fills the header texts, image and join button from a loaded detail. It is static and takes
     * the activity as an argument. topicDetail.photo must be non-null, because imgMiddle is read
     * from it.
     */
    static void bindTopicDetail(TopicDetailActivity topicDetailActivity, TopicDetail topicDetail) {
        topicDetailActivity.titleView.setText(topicDetail.topicTitle);
        topicDetailActivity.topViewText.setText(topicDetail.topicTitle);
        topicDetailActivity.topicImage.setImageURI(Uri.parse(topicDetail.photo.imgMiddle));
        topicDetailActivity.popularText.setText(topicDetailActivity.getString(R.string.community_topic_detail_popular, topicDetail.popularCount));
        topicDetailActivity.favText.setText(topicDetailActivity.getString(R.string.community_topic_detail_fav, topicDetail.favCount));
        topicDetailActivity.descText.setText(topicDetail.topicDesc);
        topicDetailActivity.updateJoinStatus();
        // The reward guide is shown only the first time a topic detail is opened
        if (DisplayOptionPrefs.getBoolean2("is_first_into_community_detail", true)) {
            topicDetailActivity.startActivity(new Intent(topicDetailActivity, TopicDetailRewardGuide.class));
            // The flag is cleared right after the guide opens, so later topics skip it. The
            // default of true makes a missing key count as the first visit.
            DisplayOptionPrefs.putBoolean2("is_first_into_community_detail", false);
        }
    }

    /**
     * Sends Community.getTopicDetailV2 for the given id. Every refresh path goes through here, and
     * each success rebuilds the header and the first tab from the new response.
     */
    private void loadTopicDetail(String topicId) {
        CommunityApi requestApi = this.communityApi;
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onResult(String api, boolean result, Object data) {
                // The response arrives as an array: [0] is the TopicDetail, [1] the diary list,
                // [2] the QualifyInfo and [3] the next diary position string.
                Object[] objs = (Object[]) data;
                // All view work is skipped when the activity is finishing, because the response
                // can arrive after the user has left.
                if (!TopicDetailActivity.this.isFinishing()) {
                    TopicDetailActivity.this.loadingView.hide();
                    TopicDetailActivity.this.refreshView.stopRefreshing();
                    TopicDetail topicDetail = (TopicDetail) objs[0];
                    TopicDetailActivity.this.topicDetail = topicDetail;
                    // The share icon shows only when the topic has share data, which the share
                    // click passes to the share dialog.
                    if (TopicDetailActivity.this.topicDetail.share != null) {
                        TopicDetailActivity.this.shareView.setVisibility(View.VISIBLE);
                    } else {
                        TopicDetailActivity.this.shareView.setVisibility(View.GONE);
                    }
                    // On success the top bar becomes fully transparent and the back icon white.
                    // onMessage reverses both changes.
                    TopicDetailActivity.this.findViewById(R.id.top_view).setBackgroundColor(Color.parseColor("#00000000"));
                    TopicDetailActivity.this.backView.setColorFilter(Color.parseColor("#ffffff"));
                    TopicDetailActivity.this.newDiaryView.setVisibility(View.VISIBLE);
                    TopicDetailActivity.bindTopicDetail(TopicDetailActivity.this, topicDetail);
                    List diaries = (List) objs[1];
                    TopicDetailActivity.this.qualifyInfo = (QualifyInfo) objs[2];
                    TopicDetailActivity.this.diaryPos = (String) objs[3];
                    // The pager is reset with the same fragments before the first tab receives the
                    // diaries. The tab strip is bound only after that.
                    TopicDetailActivity.this.viewPager.setFragments(TopicDetailActivity.this.fragments, TopicDetailActivity.this.getSupportFragmentManager());
                    TopicDetailActivity.this.fragments.get(0).showDiaries(diaries, TopicDetailActivity.this.diaryPos);
                    TopicDetailActivity.this.tabStrip.setViewPager(TopicDetailActivity.this.viewPager);
                    // The second tab fetches its own list instead of using this response.
                    TopicDetailActivity.this.fragments.get(1).refresh();
                }
            }

            @Override
            public void onMessage(String api, RequestError error) {
                // A failure shows the network error view with its retry button, hides the
                // new-diary button, and restores the gray nav bar and the default back icon.
                TopicDetailActivity.this.loadingView.showNetworkError();
                TopicDetailActivity.this.refreshView.stopRefreshing();
                TopicDetailActivity.this.newDiaryView.setVisibility(View.GONE);
                TopicDetailActivity.this.findViewById(R.id.top_view).setBackgroundResource(R.color.BgColorGrayNav);
                TopicDetailActivity.this.backView.clearColorFilter();
            }
        };
        // Only topic_id is sent. The request type parses the reply into the array read in
        // onResult.
        ApiRequest request = new TopicDetailRequest(requestApi, "Community.getTopicDetailV2", callback);
        request.addParam("topic_id", topicId);
        requestApi.enqueue2(request);
    }

    /**
     * Puts the id under the topic_id extra that onCreate reads back. An empty id makes the new
     * screen close at once.
     */
    public static void start(Context context, String topicId) {
        Intent topicIntent = new Intent(context, TopicDetailActivity.class);
        topicIntent.putExtra("topic_id", topicId);
        context.startActivity(topicIntent);
    }

    /**
     * Shows the joined or not-joined text, text color and background. It does nothing while no
     * detail is loaded.
     */
    final void updateJoinStatus() {
        if (this.topicDetail != null) {
            if (this.topicDetail.joined) {
                this.joinStatusText.setText("已订阅");
                this.joinStatusText.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayMiddle));
                this.joinView.setBackgroundResource(R.drawable.bg_white_round13);
                return;
            }
            this.joinStatusText.setText("订阅");
            this.joinStatusText.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark));
            this.joinView.setBackgroundResource(R.drawable.bg_fcdb65_round13);
        }
    }

    /**
     * Source tag for tracking. For example, topicId "42" gives the map {sa=td:42}.
     */
    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> sourceMap = new HashMap<>();
        sourceMap.put("sa", "td:" + this.topicId);
        return sourceMap;
    }

    /**
     * A logged-out user is sent to login with request code 18. A qualified user follows the goods
     * link. An unqualified user follows the qualification link, and the detail reloads on return.
     * With no qualification info, nothing happens.
     */
    public void onRewardGoodsClick(SimpleGoods simpleGoods) {
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startUniversalLoginActivity(getActivity(), 18);
        } else if (this.qualifyInfo != null) {
            if (this.qualifyInfo.qualified) {
                SchemeRouter.openLink(this, simpleGoods.action);
            } else {
                this.reloadOnRestart = true;
                SchemeRouter.openLink(this, this.qualifyInfo.action);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry from the loading view's error state shows the spinner again and repeats the
            // detail load.
            case R.id.retry:
                this.loadingView.showLoading();
                loadTopicDetail(this.topicId);
                return;
            case R.id.top_view_back:
                finish();
                return;
            case R.id.top_view_share:
                // Reachable only through the share icon, which is visible only when share data
                // exists.
                DialogFactory.startShareHalfScreen(this, this.topicDetail.share);
                return;
            case R.id.topic_detail_join:
                if (this.topicDetail != null) {
                    // The target state is the opposite of the current one, and JoinTopicCallback
                    // receives that target state.
                    boolean join = !this.topicDetail.joined;
                    JoinTopicCallback callback = new JoinTopicCallback(this, join);
                    // Joining goes through CommunityApi.joinTopic with the detail's own id.
                    // Leaving builds a Community.cancelJoinTopic request with the activity's
                    // topicId.
                    if (join) {
                        this.communityApi.joinTopic(this.topicDetail.topicId, callback);
                        return;
                    }
                    CommunityApi requestApi = this.communityApi;
                    ApiRequest<Boolean> request = new CancelJoinTopicRequest(requestApi, "Community.cancelJoinTopic", callback);
                    request.addParam("topic_id", this.topicId);
                    requestApi.enqueue2(request);
                    return;
                }
                return;
            case R.id.topic_detail_new_diary:
                // The publish tap is tracked before the login check, so taps by logged-out users
                // are counted too.
                Analysis.trackForumPublish(1);
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(getActivity(), 18);
                } else if (this.qualifyInfo != null) {
                    if (this.qualifyInfo.qualified) {
                        SchemeRouter.openLink(this, this.topicDetail.publishAction);
                        return;
                    }
                    this.reloadOnRestart = true;
                    SchemeRouter.openLink(this, this.qualifyInfo.action);
                } else {
                    // With no qualification info yet, for example after a failed load, the tap
                    // reloads the detail instead of opening a link.
                    loadTopicDetail(this.topicId);
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ViewGroup rootView = (ViewGroup) findViewById(R.id.root_view);
        this.topView = (LinearLayout) findViewById(R.id.top_view);
        this.infoTopView = (RelativeLayout) findViewById(R.id.topic_detail_info_top_view);
        this.descText = (TextView) findViewById(R.id.topic_detail_desc);
        this.topLine = findViewById(R.id.top_line);
        this.topViewText = (TextView) findViewById(R.id.top_view_text);
        this.titleView = (TextView) findViewById(R.id.topic_title_view);
        this.backView = (ImageView) findViewById(R.id.top_view_back);
        this.backView.setOnClickListener(this);
        this.shareView = (ImageView) findViewById(R.id.top_view_share);
        this.shareView.setOnClickListener(this);
        this.newDiaryView = findViewById(R.id.topic_detail_new_diary);
        this.newDiaryView.setOnClickListener(this);
        // Read as a Serializable, so a String put in by start() comes back as it was. A missing or
        // empty id closes the screen before the loading view, lists or request are set up.
        this.topicId = (String) getIntent().getSerializableExtra("topic_id");
        if (TextUtils.isEmpty(this.topicId)) {
            finish();
            return;
        }
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(this);
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.showLoading();
        this.topicImage = (NetImageView) findViewById(R.id.topic_detail_image);
        this.popularText = (TextView) findViewById(R.id.topic_detail_popular);
        this.favText = (TextView) findViewById(R.id.topic_detail_fav);
        this.joinView = findViewById(R.id.topic_detail_join);
        this.joinView.setOnClickListener(this);
        this.joinStatusText = (TextView) findViewById(R.id.topic_detail_join_status);
        this.refreshView = (WDSwipeRefreshView) findViewById(R.id.wdRefreshView);
        this.refreshView.setRefreshLister(new RefreshListener() {
            @Override
            public void onRefresh() {
                TopicDetailActivity activity = TopicDetailActivity.this;
                activity.loadTopicDetail(activity.topicId);
            }
        });
        this.scrollView = (StickyScrollView) findViewById(R.id.pinnedScrollView);
        int statusBarHeight = ViewUtils.getStatusBarHeight(this);
        // The sticky area is 96 dp plus the status bar height, which the spacer added below also
        // takes up.
        this.scrollView.setStickyHeight(ViewUtils.dpToPxOrZero(this, 96) + statusBarHeight);
        this.statusBarColor = getWindow().getStatusBarColor();
        this.statusBarView = new View(this);
        // A spacer as tall as the status bar goes first in the top bar, so the bar's content sits
        // below it.
        this.topView.addView(this.statusBarView, 0, new LinearLayout.LayoutParams(-1, statusBarHeight));
        // The header block is 189 dp plus the status bar height.
        this.infoTopView.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewUtils.dpToPxOrZero(getActivity(), 189) + statusBarHeight));
        this.scrollView.addScrollListener(new TopicScrollListener(this));
        // Two lists for this topic: choice 1 in the first tab and choice 0 in the second. Both
        // receive the topic id as an argument.
        if (this.fragments.size() == 0) {
            DiaryListFragment fragment = new DiaryListFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("topic_id", this.topicId);
            bundle1.putInt("choice", 1);
            fragment.setArguments(bundle1);
            this.fragments.add(fragment);
            DiaryListFragment fragment2 = new DiaryListFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("topic_id", this.topicId);
            bundle2.putInt("choice", 0);
            fragment2.setArguments(bundle2);
            this.fragments.add(fragment2);
        }
        this.viewPager = (StickyViewPager) findViewById(R.id.viewpager);
        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerSlidingTab);
        this.tabStrip.setAutoExpand(true);
        this.tabStrip.setTextColorResource(R.color.TextColorGrayDark);
        this.tabStrip.setSelectTextColorResource(R.color.TextColorRed);
        this.tabStrip.setIndicatorAlignBottom(true);
        this.tabStrip.setIndicatorColorResource(R.color.BgColorRed);
        this.tabStrip.setUnderlineHeight(1);
        // The pager gets the fragments now, so tabs exist before the first response arrives. The
        // load callback sets them again.
        this.viewPager.setFragments(this.fragments, getSupportFragmentManager());
        this.communityApi = new CommunityApi(this);
        loadTopicDetail(this.topicId);
        // Registered after the first load request is sent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // Type 8 reloads with the spinner, but only when the event's extra names this topic. Type
        // 9 reloads for any topic and shows no spinner.
        if (event.getType() == 8) {
            String eventTopicId = event.getExtra();
            if (this.topicId.equals(eventTopicId)) {
                loadTopicDetail(this.topicId);
                this.loadingView.showLoading();
            }
        } else if (event.getType() == 9) {
            loadTopicDetail(this.topicId);
        }
    }

    /**
     * Pull-to-refresh. The listener set in onCreate runs the same reload.
     */
    @Override
    public void onRefresh() {
        loadTopicDetail(this.topicId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the reload, so only the first restart after a qualification
        // link triggers it.
        if (this.reloadOnRestart) {
            this.reloadOnRestart = false;
            loadTopicDetail(this.topicId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dark status bar mode is switched off on every resume, not only at creation.
        StatusBarUtils.setStatusBarDarkMode(getWindow(), false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
