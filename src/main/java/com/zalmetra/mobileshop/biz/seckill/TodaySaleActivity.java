/*
 * Sale screen that loads a SeckillDetail for the goods, activity and card ids passed in the
 * intent. It then shows a carousel of featured goods, a tab strip and a pager with one
 * TodaySaleSeckillFragment per group, and a countdown for the selected group. loadDetail runs on
 * create, on retry, on refresh, when the countdown ends and when an EventBus message with code 9
 * arrives, and each success rebuilds the fragments. currentIndex, currentGroup and fragments are
 * shared with the static helpers and with TodaySalePageChangeListener, which together keep the
 * tabs, the pager and the countdown in step.
 */
package com.zalmetra.mobileshop.biz.seckill;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.TimeCountDownView;
import com.zalmetra.component.ui.view.pullrefresh.RefreshListener;
import com.zalmetra.component.ui.view.stick.StickyScrollView;
import com.zalmetra.component.ui.view.stick.StickyViewPager;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.seckill.adapter.PreferentialAdapter;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillDetail;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGroup;
import com.zalmetra.mobileshop.biz.seckill.widget.SeckillTabView;

import app.net.callback.TaskCallback;
import app.config.AppConfig;
import event.EventMessage;
import app.popup.DialogFactory;
import notice.RequestError;
import app.click.SchemeRouter;
import seckill.SeckillModel;
import text.StringUtils;
import app.util3.ViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TodaySaleActivity extends BaseActivity implements View.OnClickListener, RefreshListener {
    /**
     * These ids are read once from the intent and sent unchanged with every detail request.
     */
    private String actId, seckillCardId, goodsId;
    private SeckillModel seckillRequest;
    private LoadingView loadingView;
    private View contentView;

    private ImageView shareButton;

    private View preferentialContainer;
    private NetImageView preferentialBg;
    private CircleViewPager preferentialPager;
    private PreferentialAdapter preferentialAdapter;

    // 时间控制器
    private TextView timeTitle;
    private TimeCountDownView countDownView;

    // 进展导航
    SeckillTabView tabView;
    private StickyScrollView scrollView;
    private StickyViewPager viewPager;

    private SeckillDetail detail;
    private SeckillGroup currentGroup;
    private UIColor tintColor;

    /**
     * This list is rebuilt from scratch by initGroupFragments on each successful load.
     */
    private List<TodaySaleSeckillFragment> fragments = new ArrayList<>();
    /**
     * One instance lives as long as the activity, so a reload can remove it before adding it
     * again.
     */
    private final TodaySalePageChangeListener pageChangeListener = new TodaySalePageChangeListener(this);
    /**
     * Index of the selected group. It keeps its value across reloads, and initGroupFragments
     * reuses it when no group is marked selected.
     */
    int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_sale);
        goodsId = getIntent().getStringExtra("goods_id");
        actId = getIntent().getStringExtra("act_id");
        seckillCardId = getIntent().getStringExtra("seckill_card_id");

        findViewById(R.id.top_view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_view_text)).setText("超值抢购");
        shareButton = (ImageView) findViewById(R.id.top_view_share);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(this);
        // The content stays hidden behind the loading view until the first successful response.
        loadingView.showLoading();
        contentView = findViewById(R.id.seckill_content);
        contentView.setVisibility(View.GONE);

        preferentialContainer = findViewById(R.id.today_sale_preferential_container);
        preferentialPager = (CircleViewPager) findViewById(R.id.today_sale_preferential_pager);
        preferentialAdapter = new PreferentialAdapter(getActivity());
        preferentialPager.setAdapter(preferentialAdapter);
        preferentialPager.setPageMargin(ViewUtils.dpToPxOrZero(getActivity(), 20));
        preferentialPager.setOffscreenPageLimit(2);
        preferentialBg = (NetImageView) findViewById(R.id.today_sale_preferential_bg);
        preferentialBg.setOnClickListener(this);

        timeTitle = (TextView) findViewById(R.id.seckill_time_title);
        countDownView = (TimeCountDownView) findViewById(R.id.seckill_time_count_down);
        // When the countdown reaches zero, the detail is fetched again so that statuses and times
        // are reloaded.
        countDownView.setTimeEndListsner(new TimeCountDownView.OnTimeEndListener() {
            @Override
            public void onTimeEnd() {
                loadDetail();
            }
        });
        countDownView.setTimeBgColor(ContextCompat.getColor(this, R.color.black));

        tabView = (SeckillTabView) findViewById(R.id.seckill_tab);
        tabView.setOnTabChangeListener(new SeckillTabView.OnTabChangeListener() {

            @Override
            public void onTabSelected(int currentIndex) {
                // currentIndex here is the callback's parameter, which shadows the field. Only
                // currentGroup is updated before the countdown is redrawn.
                currentGroup = detail.groups.get(currentIndex);
                TodaySaleActivity.refreshCountDown(TodaySaleActivity.this);
            }
        });
        scrollView = (StickyScrollView) findViewById(R.id.pinnedScrollView);
        viewPager = (StickyViewPager) findViewById(R.id.viewpager);

        seckillRequest = new SeckillModel(this);
        loadDetail();
        // The activity registers after the first load starts and unregisters in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        if (event.getCode() == 9) {
            loadDetail();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.today_sale_preferential_bg:
                SchemeRouter.openLink(TodaySaleActivity.this, detail.desc);
                break;
            case R.id.retry:
                loadingView.showLoading();
                contentView.setVisibility(View.GONE);
                // Retry comes from the loading view's error state. It returns to the loading state
                // before reloading.
                if (seckillRequest != null) {
                    loadDetail();
                }
                break;
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_view_share:
                // Sharing uses the group that the tab view reports as current.
                DialogFactory.startShareHalfScreen(this, tabView.getCurrentGroup().share);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadDetail();
    }

    private void loadDetail() {
        seckillRequest.loadSeckillDetail(seckillCardId, actId, goodsId, new TaskCallback<SeckillDetail>() {

            @Override
            public void onResult(String key, boolean success, SeckillDetail detail_) {
                loadingView.hide();
                contentView.setVisibility(View.VISIBLE);
                detail = detail_;
                tintColor = detail.color;
                // detail.title both decides whether the featured section is shown and serves as
                // the banner image URI set below.
                preferentialContainer.setVisibility(StringUtils.isEmpty(detail.title) ? View.GONE : View.VISIBLE);
                preferentialAdapter.setData(detail.goods, tintColor);
                // With fewer than 3 featured goods, the carousel stops wrapping around.
                if (detail_.goods.size() < 3) {
                    preferentialPager.setCircle(false);
                }
                preferentialBg.setImageURI(detail.title);
                // The minimum height is the larger of screen height / discount and 80dp + 105dp
                // (185dp). For example, a 1920px screen with discount 4 gives 480px, while 185dp
                // at density 3 is 555px, so 555px is used.
                int w = (int) (ViewUtils.getScreenHeight(getActivity()) / detail.discount);
                int h = ViewUtils.dpToPxOrZero(getActivity(), 80) + ViewUtils.dpToPxOrZero(getActivity(), 105);
                if (w > h) {
                    preferentialContainer.setMinimumHeight(w);
                } else {
                    preferentialContainer.setMinimumHeight(ViewUtils.dpToPxOrZero(getActivity(), 80) + ViewUtils.dpToPxOrZero(getActivity(), 105));
                }
                shareButton.setVisibility(View.VISIBLE);
                // When there are no groups, nested scrolling is turned off and the earlier
                // fragments and tabs are left as they were.
                if (!StringUtils.isEmpty(detail.groups)) {
                    scrollView.setNestedScrollingEnabled(true);
                    // This must run first, because it fills fragments and sets currentIndex and
                    // currentGroup, which the pager, the tab view and refreshCountDown below all
                    // read.
                    initGroupFragments(TodaySaleActivity.this, detail.groups);

                    viewPager.setFragments(fragments, getSupportFragmentManager());
                    viewPager.setCurrentItem(currentIndex);
                    // Removing before adding keeps the listener registered only once, however many
                    // times the detail reloads.
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                    viewPager.addOnPageChangeListener(pageChangeListener);

                    tabView.setData(detail.groups, tintColor);
                    tabView.setViewPager(viewPager);
                    tabView.selectTab(currentIndex);

                    TodaySaleActivity.refreshCountDown(TodaySaleActivity.this);
                } else {
                    scrollView.setNestedScrollingEnabled(false);
                }
            }

            @Override
            public void onMessage(String key, RequestError error) {
                // Shows the error state, whose retry button leads back to onClick.
                loadingView.showNetworkError();
            }
        });
    }

    /**
     * Builds one fragment per group and passes its group, tint and card id as arguments.
     * currentIndex becomes the last group with selected == 1; if no group has it, the previous
     * index is kept while it is still in range, else 0 (0 at first).
     */
    static void initGroupFragments(TodaySaleActivity activity, List<SeckillGroup> groups) {
        // Old fragments are discarded before the new list is built.
        activity.fragments.clear();
        for (int i = 0; i < groups.size(); i++) {
            SeckillGroup group = groups.get(i);
            TodaySaleSeckillFragment fragment = new TodaySaleSeckillFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_seckill_group", group);
            // Every fragment gets the same tint color and card id, and only the group differs.
            bundle.putParcelable("key_seckill_tint_color", activity.tintColor);
            bundle.putString("seckill_card_id", activity.seckillCardId);
            fragment.setArguments(bundle);
            activity.fragments.add(fragment);
            if (group.selected == 1) {
                activity.currentIndex = i;
            }
        }
        if (activity.currentIndex >= groups.size()) {
            activity.currentIndex = 0;
        }
        activity.currentGroup = groups.get(activity.currentIndex);
    }

    /**
     * Works out the time left for currentGroup and moves its status forward when a time has
     * passed. Status 1 counts down to beginTime, status 2 counts down to endTime, and any other
     * status hides the countdown. The new status is written into the group itself, so later calls
     * see it. For example, with beginTime 1000, endTime 1600 and server time 1010, left is -10,
     * the status becomes 2, left becomes 590 and seckillingTitle is shown.
     */
    static void refreshCountDown(TodaySaleActivity animActivity) {
        //实时更新倒计时
        long left = 0;
        if (animActivity.currentGroup.status == 1) {
            left = animActivity.currentGroup.beginTime - AppConfig.getServerElapsedSeconds();
            // Only a negative value moves on, so left exactly 0 stays in status 1.
            if (left < 0) {
                animActivity.currentGroup.status = 2;
            }
        }
        if (animActivity.currentGroup.status == 2) {
            left = animActivity.currentGroup.endTime - AppConfig.getServerElapsedSeconds();
            // Once endTime has passed, the group becomes status 3 and left is clamped to 0.
            if (left < 0) {
                animActivity.currentGroup.status = 3;
                left = 0;
            }
        }

        String title;
        if (animActivity.currentGroup.status == 1) {
            title = animActivity.currentGroup.startTitle;
            animActivity.countDownView.setVisibility(View.VISIBLE);
        } else if (animActivity.currentGroup.status == 2) {
            title = animActivity.currentGroup.seckillingTitle;
            animActivity.countDownView.setVisibility(View.VISIBLE);
        } else {
            title = animActivity.currentGroup.endTitle;
            animActivity.countDownView.setVisibility(View.GONE);
        }
        animActivity.timeTitle.setText(title);
        animActivity.countDownView.setLeftTime(left);
    }
}
