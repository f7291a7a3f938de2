/*
 * Shows one community topic by id: a header with cover, counts, description, reward goods and a
 * subscribe button, above a pager of two TopicPostFragment tabs. onCreate reads the id, builds the
 * views, fragments and tabs, then loadTopic fetches a four-part result. That result fills the
 * header through bindTopicInfo, seeds the first tab with posts and makes the second tab load its
 * own. The same loadTopic runs again from pull-to-refresh, the retry button, onRestart when
 * needRefresh is set, and matching EventBus events. topicInfo and shareInfo stay null until the
 * first successful load; the join, new-diary and reward-goods handlers check them before acting.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.widget.PagerSlidingTabStrip;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.RefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDSwipeRefreshView;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.session.UserSession;
import com.zalmetra.mobileshop.community.fragment.TopicPostFragment;
import com.zalmetra.mobileshop.model.CommentModel;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.community.CommunityTopic;
import com.zalmetra.mobileshop.protocol.net.community.TopicShareInfo;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.DiaryShareRewardGoodsView;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.NetImageView;
import com.zalmetra.mobileshop.view.stick.StickyScrollView;
import com.zalmetra.mobileshop.view.stick.StickyViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles its own clicks, pull-to-refresh on refreshView and taps on items in the reward goods
 * strip.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, RefreshListener, DiaryShareRewardGoodsView.RewardGoodsListener {
    private WDSwipeRefreshView refreshView;

    /**
     * The id travels in the "topic_id" extra, which onCreate reads back; an empty id makes the
     * activity finish at once.
     */
    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, (Class<?>) TopicDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    private View rewardGoodsLayout;
    private DiaryShareRewardGoodsView rewardGoodsView;
    private View rewardAboutButton;
    /**
     * Sort type reported by the last successful load; it starts as "0" and is handed to the first
     * tab together with its posts.
     */
    private String sortType = "0";
    private String topicId;
    private CommentModel topicManager;
    private StickyViewPager viewPager;
    private TextView topViewText;
    private TextView descText;
    private TextView favText;
    private TextView popularText;
    private TextView memberText;
    private TextView joinStatusText;
    private NetImageView topicImage;
    private TopicShareInfo shareInfo;
    private CommunityTopic topicInfo;
    private LoadingView loadingView;
    private ImageView topViewBack;
    private ImageView topViewShare;
    private View joinButton;
    private View newDiaryButton;
    private View topLine;
    private StickyScrollView scrollView;
    private View statusBarPlaceholder;
    /**
     * Window status bar color, saved on Lollipop and later and put back on the placeholder once
     * the header is fully scrolled.
     */
    private int originalStatusBarColor;
    private RelativeLayout topicInfoTopView;
    private LinearLayout topViewContainer;
    /**
     * Set when the user is sent to the publish URL because publishing isn't allowed yet; onRestart
     * clears it and reloads once so a changed permission shows up.
     */
    private boolean needRefresh;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Holds exactly two fragments once initFragments has run: index 0 built with choice 1 and
     * index 1 with choice 0. loadTopic addresses both indices directly.
     */
    private List<TopicPostFragment> tabFragments = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        findViewById(R.id.action_bar);

        topViewContainer = (LinearLayout) findViewById(R.id.top_view);
        topicInfoTopView = (RelativeLayout) findViewById(R.id.topic_detail_info_top_view);
        descText = (TextView) findViewById(R.id.topic_detail_desc);
        topLine = findViewById(R.id.top_line);

        topViewText = (TextView) findViewById(R.id.top_view_text);
        topViewBack = (ImageView) findViewById(R.id.top_view_back);
        topViewBack.setOnClickListener(this);
        topViewShare = (ImageView) findViewById(R.id.top_view_share);
        topViewShare.setOnClickListener(this);

        rewardGoodsLayout = findViewById(R.id.topic_detail_recommend_diary_goods);
        rewardGoodsView = (DiaryShareRewardGoodsView) findViewById(R.id.goods_detail_diary_horizontal_list);
        rewardGoodsView.setListener(this);
        rewardAboutButton = findViewById(R.id.topic_reward_share_goods_about);
        rewardAboutButton.setOnClickListener(this);
        newDiaryButton = findViewById(R.id.topic_detail_new_diary);
        newDiaryButton.setOnClickListener(this);
        // The id must be read before initFragments, because each fragment's arguments take it from
        // this field.
        topicId = (String) getIntent().getSerializableExtra("topic_id");

        // Without an id nothing can load, so the activity closes before the loading view, network
        // call and EventBus registration are set up.
        if (TextUtils.isEmpty(this.topicId)) {
            finish();
            return;
        }

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(this);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        topicImage = (NetImageView) findViewById(R.id.topic_detail_image);
        popularText = (TextView) findViewById(R.id.topic_detail_popular);
        favText = (TextView) findViewById(R.id.topic_detail_fav);
        memberText = (TextView) findViewById(R.id.topic_detail_member);
        joinButton = findViewById(R.id.topic_detail_join);
        joinButton.setOnClickListener(this);
        joinStatusText = (TextView) findViewById(R.id.topic_detail_join_status);

        refreshView = (WDSwipeRefreshView) findViewById(R.id.wdRefreshView);
        refreshView.setRefreshLister(this);

        scrollView = (StickyScrollView) findViewById(R.id.pinnedScrollView);
        // Order matters: the fragments must exist before initTabs hands the list to the pager, and
        // topicManager must exist before loadTopic uses it.
        initTopViewLayout();
        initFragments();
        initTabs();
        topicManager = new CommentModel(this);
        loadTopic(topicId);
        EventBus.getDefault().register(this);
    }

    /**
     * Sizes the header for the status bar and fades the top bar in as the page scrolls.
     */
    private void initTopViewLayout() {
        // Here each fixed size gets the status bar height added: sticky height 96 dp, cover block
        // 260 dp and description top margin 77 dp. With a 72 px status bar and 96 dp converting to
        // 288 px, the sticky height is 288 + 72 = 360 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = UiUtil.getStatusBarHeight(this);
            scrollView.setStickyHeight(UiUtil.dpToPx(this, 96) + statusBarHeight);
            originalStatusBarColor = getWindow().getStatusBarColor();
            statusBarPlaceholder = new View(this);
            LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            // Index 0 puts the placeholder above the existing title row inside topViewContainer.
            topViewContainer.addView(this.statusBarPlaceholder, 0, statusParams);
            LinearLayout.LayoutParams topStatusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + UiUtil.dpToPx(getActivity(), 260));
            topicInfoTopView.setLayoutParams(topStatusParams);
            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(getActivity(), 80));
            descParams.topMargin = statusBarHeight + UiUtil.dpToPx(getActivity(), 77);
            descParams.leftMargin = UiUtil.dpToPx(getActivity(), 25);
            descParams.rightMargin = UiUtil.dpToPx(getActivity(), 25);
            descText.setLayoutParams(descParams);
        } else {
            // Older versions use the bare 96 dp with no placeholder, so statusBarPlaceholder stays
            // null there; the scroll callback therefore checks the version again before touching
            // it.
            scrollView.setStickyHeight(UiUtil.dpToPx(this, 96));
        }
        scrollView.addScrollListener(new StickyScrollView.ScrollCallback() {
            @Override
            public void onScroll(StickyScrollView scrollView, int scrollY) {
                // alpha is the scrolled fraction of the maximum. With getMaxScrollY 400 and
                // scrollY 100, alpha is 0.25 and the bar background gets alpha byte 63 (0.25 ×
                // 255, truncated). The title turns a faint dark gray and the icons stay white.
                float alpha = scrollY / (float) scrollView.getMaxScrollY();
                int color = Color.argb((int) (alpha * 255.0f), 255, 255, 255);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    statusBarPlaceholder.setBackgroundColor(alpha < 1.0f ? 0 : originalStatusBarColor);
                topViewContainer.setBackgroundColor(color);
                if (alpha == 0.0f) {
                    topViewText.setTextColor(Color.WHITE);
                } else {
                    int colorWithAlpha = Color.argb((int) (alpha * 255.0f), 25, 25, 25);
                    topViewText.setTextColor(colorWithAlpha);
                }
                // Icons switch from white to black at the halfway point; at scrollY 200 of 400,
                // alpha is exactly 0.5 and they are already black.
                if (alpha < 0.5d) {
                    topViewBack.setColorFilter(Color.WHITE);
                    topViewShare.setColorFilter(Color.WHITE);
                } else {
                    topViewBack.setColorFilter(Color.rgb(0, 0, 0));
                    topViewShare.setColorFilter(Color.rgb(0, 0, 0));
                }
                // The divider shows only when alpha is exactly 1, that is at the maximum scroll.
                topLine.setVisibility(alpha == 1.0f ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Only styles the strip; the strip is bound to the pager after a successful load, inside
     * loadTopic.
     */
    private void initTabs() {
        viewPager = (StickyViewPager) findViewById(R.id.post_view_pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerSlidingTab);
        tabStrip.setAutoExpand(true);
        tabStrip.setTextColorResource(R.color.TextColorGrayDark);
        tabStrip.setSelectTextColorResource(R.color.TextColorRed);
        tabStrip.setIndicatorAlignBottom(true);
        tabStrip.setIndicatorColorResource(R.color.BgColorRed);
        tabStrip.setUnderlineHeight(1);
        viewPager.setPages(this.tabFragments, getSupportFragmentManager());
    }

    /**
     * The size check keeps a repeated call from adding a second pair. Both fragments carry the
     * current topicId and differ only in their choice argument.
     */
    private void initFragments() {
        if (this.tabFragments.size() == 0) {
            TopicPostFragment hotPostFragment = new TopicPostFragment();
            Bundle hotBundle = new Bundle();
            hotBundle.putString("topic_id", this.topicId);
            hotBundle.putInt("choice", 1);
            hotPostFragment.setArguments(hotBundle);
            this.tabFragments.add(hotPostFragment);
            TopicPostFragment newPostFragment = new TopicPostFragment();
            Bundle newBundle = new Bundle();
            newBundle.putString("topic_id", this.topicId);
            newBundle.putInt("choice", 0);
            newPostFragment.setArguments(newBundle);
            this.tabFragments.add(newPostFragment);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Cleared before reloading, so later restarts don't fetch again unless a publish redirect
        // sets it anew.
        if (this.needRefresh) {
            this.needRefresh = false;
            loadTopic(this.topicId);
        }
    }

    /**
     * Fills the header from a freshly loaded topic; info.cover must be non-null, since its url is
     * read directly.
     */
    private void bindTopicInfo(CommunityTopic info) {
        this.topViewText.setText(info.title);
        this.topicImage.setImageURI(Uri.parse(info.cover.url));
        this.popularText.setText(formatText(R.string.community_topic_detail_popular, info.popularCount));
        this.favText.setText(formatText(R.string.community_topic_detail_fav, info.favCount));
        this.memberText.setText(formatText(R.string.community_topic_detail_member, info.memberCount));
        this.descText.setText(info.desc);
        // The reward strip needs a rewardInfo with at least one goods item. The about button
        // separately needs a non-empty aboutUrl, so either can show without the other.
        if (info.rewardInfo != null && info.rewardInfo.goods.size() > 0) {
            this.rewardGoodsLayout.setVisibility(View.VISIBLE);
            this.rewardGoodsView.setGoodsList(info.rewardInfo.goods);
        } else {
            this.rewardGoodsLayout.setVisibility(View.GONE);
        }
        if (info.rewardInfo == null || TextUtils.isEmpty(info.rewardInfo.aboutUrl)) {
            this.rewardAboutButton.setVisibility(View.GONE);
        } else {
            this.rewardAboutButton.setVisibility(View.VISIBLE);
        }
        updateSubscribeButton();
        // The stored flag defaults to true and is written false right after the guide opens.
        // Although bindTopicInfo runs on every reload, the guide therefore appears only on the
        // first detail load, as long as the stored value is kept.
        if (anetwork.channel.h.CommonUtils.getDisplayOption("is_first_into_community_detail", true)) {
            startActivity(new Intent(this, TopicDetailRewardGuide.class));
            anetwork.channel.h.CommonUtils.putDisplayOption("is_first_into_community_detail", false);
        }
    }

    /**
     * Shared by the first load, refresh, retry, restart and events; each success rebinds the whole
     * screen, so callers simply call it again.
     */
    private void loadTopic(String topicId) {
        this.topicManager.fetchTopicDetail(topicId, new ResponseCallback<Object[]>() {
            @Override
            public void onSuccess(String apiUrl, Object result) {
                // The result is a four-element array: topic, first-tab post list, share info and
                // sort type, read by index below.
                Object[] array = (Object[]) result;
                // A response arriving after finish() is dropped, so no view of a closing activity
                // is touched.
                if (isFinishing()) {
                    return;
                }
                loadingView.hide();
                refreshView.stopRefreshing();
                CommunityTopic info = (CommunityTopic) array[0];
                topicInfo = info;
                if (topicInfo.share != null) {
                    topViewShare.setVisibility(View.VISIBLE);
                } else {
                    topViewShare.setVisibility(View.GONE);
                }
                // Resets the header to transparent with a white back icon, undoing the gray bar
                // that onFailure may have set earlier.
                findViewById(R.id.top_view).setBackgroundColor(Color.parseColor("#00000000"));
                topViewBack.setColorFilter(Color.parseColor("#ffffff"));
                newDiaryButton.setVisibility(View.VISIBLE);
                bindTopicInfo(info);
                List postList = (List) array[1];
                shareInfo = (TopicShareInfo) array[2];
                sortType = (String) array[3];
                // The pages are set again on every success before index 0 gets the posts and the
                // strip is bound; index 1 is told to fetch its own posts.
                viewPager.setPages(tabFragments, getSupportFragmentManager());
                tabFragments.get(0).setPosts(postList, sortType);
                tabStrip.setViewPager(viewPager);
                tabFragments.get(1).loadData();
            }

            @Override
            public void onFailure(String apiUrl, NetError error) {
                // The failure path shows the retry state, hides the new-diary button and gives the
                // header an opaque gray background with an uncolored back icon.
                loadingView.showNetworkError();
                refreshView.stopRefreshing();
                newDiaryButton.setVisibility(View.GONE);
                findViewById(R.id.top_view).setBackgroundResource(R.color.BgColorGrayNav);
                topViewBack.clearColorFilter();
            }
        });
    }

    /**
     * Sends a subscribe or unsubscribe request and, on success only, stores the new state in
     * topicInfo, shows a toast and redraws the button. Does nothing while topicInfo is null; on
     * failure the stored state and button stay as they were.
     */
    private void toggleSubscribe(final boolean subscribe) {
        if (topicInfo != null) {
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(String apiUrl, Object result) {
                    topicInfo.subscribed = subscribe;
                    if (subscribe) {
                        UiUtil.showToast(TopicDetailActivity.this, "订阅话题后，会收到新的公主说提示");
                    } else {
                        UiUtil.showToast(TopicDetailActivity.this, "已取消订阅");
                    }
                    updateSubscribeButton();
                }

                @Override
                public void onFailure(String apiUrl, NetError error) {

                }
            };
            if (subscribe) {
                topicManager.subscribeTopic(topicInfo.id, callback);
            } else {
                topicManager.unsubscribeTopic(topicId, callback);
            }
        }
    }

    /**
     * Picks label and background from topicInfo.subscribed, a gray background when subscribed and
     * gold when not; runs after each bind and after each successful toggle.
     */
    private void updateSubscribeButton() {
        if (topicInfo != null) {
            if (topicInfo.subscribed) {
                joinStatusText.setText("已订阅");
                joinButton.setBackgroundResource(R.drawable.bg_gray_round25dp);
            } else {
                joinStatusText.setText("订阅");
                joinButton.setBackgroundResource(R.drawable.btn_gold_round25dp);
            }
        }
    }

    /**
     * Inserts num as the only format argument of the string resource and parses the result as
     * HTML, so the resource can carry markup around the count.
     */
    private Spanned formatText(int res, String num) {
        return Html.fromHtml(getString(res, new Object[]{num}));
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Type 8 carries a topic id and reloads only when it matches this screen, showing the
        // loading view again; type 9 reloads whatever its data and keeps the current content
        // visible.
        if (event.getType() == 8) {
            String topicId = event.getData();
            if (this.topicId.equals(topicId)) {
                loadTopic(this.topicId);
                this.loadingView.showLoading();
            }
        } else if (event.getType() == 9) {
            loadTopic(this.topicId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                return;
            case R.id.topic_detail_join:
                if (this.topicInfo != null) {
                    // Requests the opposite of the current state; a tap before the topic has
                    // loaded is ignored.
                    toggleSubscribe(this.topicInfo.subscribed ? false : true);
                    return;
                }
                return;
            case R.id.retry:
                this.loadingView.showLoading();
                loadTopic(this.topicId);
                return;
            case R.id.top_view_share:
                DialogUtils.showShareDialog(this, this.topicInfo.share);
                return;
            case R.id.topic_detail_new_diary:
                // Guests get the register popup, and a tap before share info has loaded triggers a
                // reload instead. When canPublish holds, the first tap ever shows the publish
                // guide and later taps open the topic's newDiaryUrl. Otherwise the publish URL
                // opens and needRefresh is set, so the page reloads on return.
                if (!UserSession.isLogin()) {
                    ActivityUtils.startPopRegisterActivity(getActivity(), Analysis.Register.TOPIC_DETAIL);
                    return;
                } else if (shareInfo != null) {
                    if (this.shareInfo.canPublish) {
                        if (anetwork.channel.h.CommonUtils.getDisplayOption("is_first_publish_diary", true)) {
                            DiaryPublishGuideActivity.start(getActivity());
                            anetwork.channel.h.CommonUtils.putDisplayOption("is_first_publish_diary", false);
                        } else {
                            ActionUtil.openUri(this, this.topicInfo.newDiaryUrl);
                        }
                    } else {
                        this.needRefresh = true;
                        ActionUtil.openUri(this, this.shareInfo.publishUrl);
                    }
                    break;
                } else {
                    loadTopic(this.topicId);
                    return;
                }
            case R.id.topic_reward_share_goods_about:
                CardListActivity.start(this, "786");
                return;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without the loading view; loadTopic's callbacks stop the spinner
        // on success or failure.
        loadTopic(this.topicId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Same gates as the new-diary button: guests register, nothing happens until shareInfo is
     * loaded, and a topic that doesn't allow publishing sends the user to the publish URL with
     * needRefresh set. Otherwise the goods item's own rewardAction is opened.
     */
    @Override
    public void onRewardGoodsClick(SimpleGoods goods) {
        if (!UserSession.isLogin()) {
            ActivityUtils.startPopRegisterActivity(getActivity(), Analysis.Register.TOPIC_DETAIL);
        } else if (this.shareInfo != null) {
            if (this.shareInfo.canPublish) {
                ActionUtil.openUri(this, goods.rewardAction);
            } else {
                this.needRefresh = true;
                ActionUtil.openUri(this, this.shareInfo.publishUrl);
            }
        }
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> src = new HashMap();
        src.put(Analysis.Keys.KEY_SA, Analysis.Keys.prefixTd(topicId));
        return src;
    }
}
