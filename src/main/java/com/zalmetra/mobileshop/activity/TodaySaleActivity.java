/*
 * Loads a flash-sale detail for the goods, activity and card ids taken from the launching intent.
 * It lays the result out as a banner pager above tabbed pages, with one SeckillGroupFragment per
 * group. loadDetail is the only request path: onCreate, retry, refresh, the countdown's end and
 * bus events of type 9 all call it. Each success rebuilds the fragments, tabs and page listener
 * from the new detail. currentGroup is the group the countdown describes; setFragments and tab
 * selection set it, and updateCountDown derives the title and time left from it, moving its status
 * forward as times pass.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.RefreshListener;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.seckill.PreferentialAdapter;
import com.zalmetra.mobileshop.cornfield.SeckillGroupFragment;
import com.zalmetra.mobileshop.profile.SeckillDetailLoader;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.seckill.SeckillDetail;
import com.zalmetra.mobileshop.protocol.net.seckill.SeckillGroup;
import com.zalmetra.mobileshop.protocol.ui.UIColor;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.NetImageView;
import com.zalmetra.mobileshop.view.SeckillTabView;
import com.zalmetra.mobileshop.view.logic.TimeCountDownView;
import com.zalmetra.mobileshop.view.stick.StickyScrollView;
import com.zalmetra.mobileshop.view.stick.StickyViewPager;
import com.zalmetra.mobileshop.view.widget.CircleViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TodaySaleActivity extends BaseActivity implements View.OnClickListener, RefreshListener {
    LoadingView loadingView;
    View contentView;
    ImageView shareView;

    View preferentialContainer;
    NetImageView preferentialBg;
    CircleViewPager preferentialPager;
    PreferentialAdapter preferentialAdapter;

    private TextView timeTitle;
    private TimeCountDownView countDownView;

    SeckillTabView tabView;
    StickyScrollView scrollView;
    StickyViewPager viewPager;
    /**
     * Cleared and refilled by setFragments on each load with groups, then passed to
     * viewPager.setPages.
     */
    List<SeckillGroupFragment> fragments = new ArrayList<>();

    private SeckillGroup currentGroup;
    private SeckillDetailLoader detailLoader;
    /**
     * Holds the latest response. Tab selection indexes its groups and the banner click uses its
     * action, so both need a load to have succeeded first.
     */
    SeckillDetail detail;
    UIColor tintColor;

    private String goodsId;
    private String actId;
    private String seckillCardId;

    /**
     * Persists across reloads, so setFragments can keep the selected position when no group is
     * marked.
     */
    int currentIndex = 0;
    /**
     * Kept so the previous listener can be removed before a reload adds a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_sale);

        // These three extras are sent unchanged with every detail request.
        goodsId = getIntent().getStringExtra("goods_id");
        actId = getIntent().getStringExtra("act_id");
        seckillCardId = getIntent().getStringExtra("seckill_card_id");

        findViewById(R.id.top_view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_view_text)).setText("超值抢购");
        shareView = (ImageView) findViewById(R.id.top_view_share);
        shareView.setVisibility(View.GONE);
        shareView.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setRetryBtnClick(this);
        loadingView.showLoading();

        contentView = findViewById(R.id.seckill_content);
        contentView.setVisibility(View.GONE);

        preferentialContainer = findViewById(R.id.today_sale_preferential_container);
        preferentialPager = (CircleViewPager) findViewById(R.id.today_sale_preferential_pager);
        preferentialAdapter = new PreferentialAdapter(getActivity());
        preferentialPager.setAdapter(preferentialAdapter);
        preferentialPager.setPageMargin(UiUtil.dip2px(getActivity(), 20));
        // Keeps two pages on each side of the current banner page alive, and the 20 dp margin
        // separates neighbouring pages.
        preferentialPager.setOffscreenPageLimit(2);
        preferentialBg = (NetImageView) findViewById(R.id.today_sale_preferential_bg);
        preferentialBg.setOnClickListener(this);

        timeTitle = (TextView) findViewById(R.id.seckill_time_title);
        countDownView = (TimeCountDownView) findViewById(R.id.seckill_time_count_down);
        countDownView.setTimeEndListsner(new TimeCountDownView.TimeEndListener() {
            @Override
            public void onTimeEnd() {
                // When the countdown ends, the detail is reloaded so statuses and times come from
                // a new response.
                loadDetail();
            }
        });
        countDownView.setTimeBgColor(ContextCompat.getColor(this, R.color.black));

        tabView = (SeckillTabView) findViewById(R.id.seckill_tab);
        tabView.setOnTabChangeListener(new SeckillTabView.OnTabChangeListener() {
            @Override
            public void onTabSelected(int position) {
                // Indexes detail.groups by tab position, which matches because the tabs are filled
                // from detail.groups on each load.
                currentGroup = detail.groups.get(position);
                updateCountDown();
            }
        });
        scrollView = (StickyScrollView) findViewById(R.id.pinnedScrollView);
        viewPager = (StickyViewPager) findViewById(R.id.pager);

        detailLoader = new SeckillDetailLoader(this);

        loadDetail();

        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Only events whose type is 9 trigger a reload; other types are ignored.
        if (event.getType() == 9) {
            loadDetail();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate, so events stop once the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one fragment per group, each with the group, the tint color and the card id. The
     * current index becomes the last group marked select == 1. If no group is marked, the previous
     * index is kept while it is still in range, else 0: 0 on first load. The list must be
     * non-empty, which the caller checks.
     */
    final void setFragments(List<SeckillGroup> detail) {
        fragments.clear();
        for (int i = 0; i < detail.size(); i++) {
            SeckillGroup group = detail.get(i);
            SeckillGroupFragment fragment = new SeckillGroupFragment();
            Bundle args = new Bundle();
            args.putParcelable("key_seckill_group", group);
            args.putParcelable("key_seckill_tint_color", tintColor);
            args.putString("seckill_card_id", seckillCardId);
            fragment.setArguments(args);
            fragments.add(fragment);

            if (group.select == 1) {
                currentIndex = i;
            }
        }

        if (currentIndex >= detail.size()) {
            currentIndex = 0;
        }
        currentGroup = detail.get(currentIndex);
    }

    final void updateCountDown() {
        // computeLeftTime runs first because it may advance currentGroup.status, and the title and
        // visibility below read that updated status. For example, a group at status 1 whose begin
        // time has passed is shown with seckillingTitle.
        long left = computeLeftTime();
        String timeTitleText;
        // Status 1 shows startTitle and status 2 shows seckillingTitle, both with the countdown
        // visible. Any other status shows endTitle and hides the countdown, though setLeftTime
        // still receives 0.
        if (currentGroup.status == 1) {
            timeTitleText = currentGroup.startTitle;
            countDownView.setVisibility(View.VISIBLE);
        } else if (currentGroup.status == 2) {
            timeTitleText = currentGroup.seckillingTitle;
            countDownView.setVisibility(View.VISIBLE);
        } else {
            timeTitleText = currentGroup.endTitle;
            countDownView.setVisibility(View.GONE);
        }
        timeTitle.setText(timeTitleText);
        countDownView.setLeftTime(left);
    }


    /**
     * Returns the time until begin for status 1 and until end for status 2, otherwise 0, in
     * whatever unit beginTime, endTime and AppConfig.getCurrentTime share. A passed time falls
     * through: status 1 past its begin becomes 2 and is measured to endTime, and if that has
     * passed too it becomes 3 and returns 0. A difference of exactly 0 counts as not passed.
     */
    private long computeLeftTime() {
        long left;
        if (currentGroup.status == 1) {
            left = currentGroup.beginTime - AppConfig.getCurrentTime();
            if (left < 0) {
                currentGroup.status = 2;
            } else {
                return left;
            }
        }

        if (currentGroup.status == 2) {
            left = currentGroup.endTime - AppConfig.getCurrentTime();
            if (left < 0) {
                currentGroup.status = 3;
            } else {
                return left;
            }
        }
        return 0;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_view_share:
                // Shares the group the tab view reports as current, not currentGroup.
                DialogUtils.showShareDialog(this, tabView.getCurrentGroup().share);
                break;
            case R.id.today_sale_preferential_bg:
                ActionUtil.openUri(this, detail.action);
                break;
            case R.id.retry:
                loadingView.showLoading();
                // Goes back to the loading state with the content hidden until the request
                // answers.
                contentView.setVisibility(View.GONE);
                if (detailLoader != null) {
                    loadDetail();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh repeats the full load, which rebuilds the pages and tabs.
        loadDetail();
    }

    private void loadDetail() {
        detailLoader.getSeckillDetail(seckillCardId, actId, goodsId, new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object data) {
                onDetailLoaded((SeckillDetail) data);
            }

            @Override
            public void onError(String url, NetError error) {
                loadingView.showNetworkError();
            }

            private void onDetailLoaded(SeckillDetail detail) {
                loadingView.hide();
                contentView.setVisibility(View.VISIBLE);
                TodaySaleActivity.this.detail = detail;
                // Set before setFragments, because each fragment's arguments carry the tint color.
                tintColor = TodaySaleActivity.this.detail.tintColor;
                // The banner container shows only when CommonUtils.isEmpty reports bgImg as
                // non-empty.
                preferentialContainer.setVisibility(anetwork.channel.h.CommonUtils.isEmpty((CharSequence) detail.bgImg) ? View.GONE : View.VISIBLE);
                preferentialAdapter.setData(detail.goods, tintColor);
                // With fewer than 3 banner goods, circular paging is turned off.
                if (detail.goods.size() < 3) {
                    preferentialPager.setCircle(false);
                }
                preferentialBg.setImageURI(detail.bgImg);
                // The minimum height is the larger of screen width divided by ratio and 105 dp
                // plus 80 dp. On a 1080 px screen with ratio 2, h is 540; if dip2px gives 315 and
                // 240, the floor of 555 wins.
                int h = (int) (UiUtil.getScreenWidth(getActivity()) / detail.ratio);
                if (h > UiUtil.dip2px(getActivity(), 105) + UiUtil.dip2px(getActivity(), 80)) {
                    preferentialContainer.setMinimumHeight(h);
                } else {
                    preferentialContainer.setMinimumHeight(UiUtil.dip2px(getActivity(), 105) + UiUtil.dip2px(getActivity(), 80));
                }
                shareView.setVisibility(View.VISIBLE);
                // The pages, tabs and countdown are rebuilt only when CommonUtils.a returns false
                // for the groups. Otherwise only nested scrolling is turned off, and the pages
                // from an earlier load stay.
                if (!anetwork.channel.h.CommonUtils.a(detail.groups)) {
                    scrollView.setNestedScrollingEnabled(true);
                    // Must run before setPages and setCurrentItem, since it fills fragments,
                    // currentIndex and currentGroup.
                    setFragments(detail.groups);
                    viewPager.setPages(fragments, getSupportFragmentManager());

                    viewPager.setCurrentItem(currentIndex);

                    // Without this removal, every reload would stack one more listener on the same
                    // pager.
                    if (pageChangeListener != null) {
                        viewPager.removeOnPageChangeListener(pageChangeListener);
                    }
                    viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Acts only when the tab is not already at this page, then selects the
                            // tab and refreshes the countdown.
                            if (tabView.getCurrentPosition() != position) {
                                tabView.selectTab(position);
                                updateCountDown();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    tabView.setData(detail.groups, tintColor);
                    tabView.setViewPager(viewPager);
                    // Selects the tab matching the pager's page, then the countdown shows the
                    // currentGroup that setFragments chose.
                    tabView.selectTab(currentIndex);

                    updateCountDown();
                } else {
                    scrollView.setNestedScrollingEnabled(false);
                }
            }
        });
    }
}
