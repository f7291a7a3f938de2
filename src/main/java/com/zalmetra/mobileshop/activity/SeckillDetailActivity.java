/*
 * Shows the flash-sale groups for one goods id as tabs over a ViewPager, with one
 * SeckillGroupFragment per group. SeckillPresenter loads the groups and then calls
 * OnMessageResponse, which rebuilds the fragments and selects a group, or OnMessageError, which
 * shows retry. A MessageHandler tick every 1000 ms calls onTick on each fragment. An EventBus
 * event of type 18 or a login reloads the groups. onDestroy stops the tick and unregisters from
 * EventBus, undoing what onCreate started.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.zalmetra.framework.activity.BaseActivity;
import event.EventMessage;
import com.zalmetra.framework.view.pullrefresh.OnRefreshListener;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.fragment.SeckillGroupFragment;
import message.MessageCallback;
import message.MessageHandler;
import com.zalmetra.mobileshop.model.SeckillPresenter;
import com.zalmetra.mobileshop.protocol.net.seckill.SeckillGroup;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.SeckillTabView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀详情页面
 */
public class SeckillDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, MessageCallback {

    /**
     * Argument key under which each fragment receives its SeckillGroup.
     */
    private static String seckillGroupKey = "key_seckill_group";
    /**
     * Backs the pager adapter. It is cleared and refilled on each response, and the adapter is
     * then notified.
     */
    private List<SeckillGroupFragment> fragments = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private SeckillTabView tabView;
    private ViewPager viewPager;
    private LoadingView loadingView;
    private SeckillPresenter seckillPresenter;
    private String goodsId;
    private View contentView;

    /**
     * Posts message 0 back to onHandleMessage and serves as a one-second repeating timer.
     */
    private MessageHandler messageHandler = new MessageHandler(this);
    private ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seckill_detail);
        goodsId = getIntent().getStringExtra("goods_id");
        // title
        findViewById(R.id.top_view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_view_text)).setText("秒杀");
        // Hidden until the first response, because sharing reads the current group's shareInfo
        // from the tab view, which has no groups before then.
        shareButton = (ImageView) findViewById(R.id.top_view_share);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(this);

        // loading view
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(this);
        loadingView.showLoading();

        // content view
        contentView = findViewById(R.id.seckill_content);

        // tab
        tabView = (SeckillTabView) findViewById(R.id.seckill_tab);
        // Tab taps move the pager without a smooth scroll.
        tabView.setOnTabChangeListener(new SeckillTabView.TabChangeListener() {
            @Override
            public void onTabChanged(int id) {
                viewPager.setCurrentItem(id, false);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new SeckillPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabView.setViewPager(viewPager);

        seckillPresenter = new SeckillPresenter(this);
        seckillPresenter.addResponseListener(this);
        seckillPresenter.loadGroups(goodsId);
        EventBus.getDefault().register(this);

        // The first tick fires after one second, and each tick schedules the next.
        messageHandler.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    public void onHandleMessage(Message msg) {
        // Before the first response the list is empty, so a tick only reschedules itself.
        for (SeckillGroupFragment fragment : fragments) {
            fragment.onTick();
        }
        messageHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        // Only event type 18 reloads the groups. Other events are ignored.
        if (event.getType() == 18) {
            seckillPresenter.loadGroups(goodsId);
        }
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        // 登录成功，刷新秒杀tab列表
        seckillPresenter.reload();
    }

    @Override
    protected void onDestroy() {
        // Removing pending message 0 ends the self-rescheduling tick, so it stops reaching
        // fragments after the activity is gone.
        messageHandler.removeMessages(0);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Rebuilds one fragment per loaded group and selects the last group whose status is 1, or the
     * first tab if there is none. For example, statuses 2, 1, 1 select position 2 because later
     * matches overwrite earlier ones. The adapter is notified before setCurrentItem so the pager
     * knows the new page count.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        loadingView.hide();
        contentView.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

        fragments.clear();
        int selectPosition = 0;
        for (int i = 0; i < seckillPresenter.groups.size(); i++) {
            SeckillGroup seckillGroup = seckillPresenter.groups.get(i);

            SeckillGroupFragment seckillGroupFragment = new SeckillGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(seckillGroupKey, seckillGroup);
            seckillGroupFragment.setArguments(bundle);

            fragments.add(seckillGroupFragment);

            if (seckillGroup.status == 1) {
                selectPosition = i;
            }
        }
        pagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(selectPosition);
        tabView.setGroups(seckillPresenter.groups);
        tabView.selectTab(selectPosition);
    }

    @Override
    public void OnMessageError(String msg) {
        loadingView.showRetry();
    }

    private void rebuildFragments() {
        fragments.clear();
        int selectPosition = 0;
        for (int i = 0; i < seckillPresenter.groups.size(); i++) {
            SeckillGroup seckillGroup = seckillPresenter.groups.get(i);

            SeckillGroupFragment seckillGroupFragment = new SeckillGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(seckillGroupKey, seckillGroup);
            seckillGroupFragment.setArguments(bundle);

            fragments.add(seckillGroupFragment);

            if (seckillGroup.status == 1) {
                selectPosition = i;
            }
        }
        pagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(selectPosition);
        tabView.setGroups(seckillPresenter.groups);
        tabView.selectTab(selectPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_view_share:
                // Shares the group of the currently selected tab.
                DialogUtils.showShareDialog(this, tabView.getCurrentGroup().shareInfo);
                break;
            case R.id.retry:
                // Retry hides the content and shows loading again. OnMessageResponse makes the
                // content visible once a reload succeeds.
                loadingView.showLoading();
                contentView.setVisibility(View.GONE);
                if (seckillPresenter != null) {
                    seckillPresenter.reload();
                }
                break;
        }
    }

    /**
     * Reloads the groups for the same goods id, and the response replaces all fragments.
     */
    @Override
    public final void onRefresh() {
        seckillPresenter.loadGroups(goodsId);
    }

    /**
     * Adapter over the fragments list. getItemPosition returns POSITION_NONE, so each page is
     * dropped and rebuilt on notifyDataSetChanged. getItemId uses the fragment's hashCode because
     * FragmentPagerAdapter tags fragments by item id. With a position-based id, the
     * FragmentManager would return the old fragment for a position instead of the new instance.
     */
    final class SeckillPagerAdapter extends FragmentPagerAdapter {

        private SeckillPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return getItem(position).hashCode();
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
