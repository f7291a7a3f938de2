/*
 * Landscape live-room screen. It holds info, chat and goods tabs in a ViewPager, plus couponButton
 * with bubble and combo effects, an avatar, and a chat-input button. Socket messages from
 * LiveHVBaseFragment arrive in handleMessage and are routed by type to dialogs, to the chat or
 * goods child fragment, or to the host activity's user counter. When a coupon exists at start or a
 * crit_coupon message arrives, a CouponCountdown drives the chat tab's coupon panel and hides
 * couponButton when it finishes. An EventBus subscription, held from onCreateView until
 * onDestroyView, can hide the same coupon UI.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.live.activity.LiveWebActivity;
import com.zalmetra.mobileshop.biz.live.protocol.BririTraInfo;
import com.zalmetra.mobileshop.biz.live.protocol.LiveMessage;
import com.zalmetra.mobileshop.biz.live.protocol.LiveMessageCoupon;
import com.zalmetra.mobileshop.biz.live.protocol.LiveMessageCouponStatus;
import com.zalmetra.mobileshop.biz.live.protocol.LiveMessageGoods;
import com.zalmetra.mobileshop.biz.live.protocol.LiveUserConut;
import com.zalmetra.mobileshop.biz.live.widget.BubbleView;
import com.zalmetra.mobileshop.biz.live.widget.ComboView;

import largegoods.LargeGoodsDialog;
import app.login.listeners.UserSession;
import app.popup.LiveChatPopup;
import app.util3.ViewUtils;
import coupon.CouponDialog;
import briritra.CouponCountdown;
import event.EventMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 直播页面横版
 * 内容包含：主播信息，聊天，商品橱窗
 */
public class LiveHorizontalFragment extends LiveHVBaseFragment {
    /**
     * Shows the current user's image; set in onCreateView and refreshed by resetView.
     */
    private NetImageView avatar;
    private BubbleView bubbleView; // 点赞气泡播放
    private ComboView comboView;
    private View chatButton;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * The three child fragments are created once in onCreate and returned by the pager adapter, so
     * messages are forwarded to the same instances the pager shows.
     */
    private LiveHorizontalInfoFragment infoFragment;
    LiveHorizontalChatFragment chatFragment;
    private LiveHorizontalGoodsFragment goodsFragment;

    private LiveChatPopup chatInputPopup;   // 显示评论输入界面

    /**
     * Set when a coupon countdown starts from onCreateView or a crit_coupon message; stopped in
     * onDestroyView and on the final tick.
     */
    CouponCountdown critCouponPopup;
    View couponButton; // 点赞按钮
    /**
     * Created in onCreateView; until then coupon messages are ignored.
     */
    CouponDialog couponDialog;

    @Override
    public void handleMessage(LiveMessage liveMessage) {
        // Returns early when the fragment is not attached, so late socket messages touch no views
        // or dialogs.
        if (!isAdded()) {
            return;
        }
        if ("large_goods".equals(liveMessage.type)) {
            // A new dialog is built and shown for each large_goods message.
            LargeGoodsDialog dialog = new LargeGoodsDialog(getContext());
            dialog.setGoods((LiveMessageGoods) liveMessage);
            dialog.showDialog();
        } else if ("coupon".equals(liveMessage.type)) {
            // A coupon message that arrives while the dialog is already visible is dropped, not
            // queued.
            if (couponDialog != null && !couponDialog.isShowing()) {
                couponDialog.bind((LiveMessageCoupon) liveMessage);
            }
        } else if ("crit_coupon".equals(liveMessage.type)) {
            // 展示点赞优惠券
            chatFragment.handleMessage(liveMessage);
            // The chat tab updates its panel first. Then couponButton is shown, and combo counting
            // is tied to this room and the coupon's taskId.
            BririTraInfo couponInfo = ((LiveMessageCouponStatus) liveMessage).coupon;
            couponButton.setVisibility(View.VISIBLE);
            comboView.setComboInfo(liveData.roomInfo.roomId, couponInfo.taskId);

            // Each crit_coupon message starts the countdown for this room and coupon, and attaches
            // a listener that drives the chat tab.
            critCouponPopup = CouponCountdown.getInstance(getContext());
            critCouponPopup.start(liveData.roomInfo.roomId, couponInfo);
            critCouponPopup.addListener(new CouponCountdown.CountdownListener() {
                @Override
                public void onExpired() {
                    // On expiry, couponButton and the chat tab's panel are both hidden.
                    couponButton.setVisibility(View.GONE);
                    chatFragment.resetView();
                }

                @Override
                public void onTick(int second, int max) {
                    // While second is below max, the value feeds the panel's progress. Reaching
                    // max ends the coupon early, for example second 30 with max 30: the button and
                    // panel are hidden and the countdown is stopped.
                    if (second < max) {
                        chatFragment.setCouponProgress(second, max);
                    } else {
                        couponButton.setVisibility(View.GONE);
                        chatFragment.resetView();
                        critCouponPopup.stop();
                    }
                }

                @Override
                public void onRemaining(int remaining) {
                    // The remaining value goes to the panel's setDuration through setCouponStep.
                    chatFragment.setCouponStep(remaining);
                }
            });
        } else if ("change_goods".equals(liveMessage.type)) {
            // The goods tab refetches the room's goods.
            goodsFragment.handleGoodsChange(liveMessage);
        } else if ("chat".equals(liveMessage.type)||"user_join".equals(liveMessage.type)||"crit_combo".equals(liveMessage.type)) {
            // Chat, join and combo messages all go to the chat tab, which turns them into list
            // entries. The user_count branch below casts the host to LiveWebActivity, so this
            // fragment must be hosted there.
            chatFragment.handleMessage(liveMessage);
        } else if ("user_count".equals(liveMessage.type)) {
            ((LiveWebActivity)getActivity()).showUserCount(((LiveUserConut)liveMessage).userCount);
        }
    }

    @Override
    public void resetView() {
        // Null before onCreateView has run, so a reset at that point is skipped.
        if (avatar != null) {
            avatar.setImageURI(UserInfo.getInstance().imgUrl);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on couponButton opens login when the user is signed out. Otherwise each tap floats
        // a bubble across the view's full size, adds one combo, and counts a tick on the running
        // countdown, if there is one.
        if (id == R.id.qiu) {
            if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalLoginActivity(getContext(), 34);
                return;
            }
            bubbleView.floatBubble(bubbleView.getWidth(), bubbleView.getHeight());
            comboView.addCombo();
            if (critCouponPopup != null) {
                critCouponPopup.incrementTickCount();
            }
        } else if (id == R.id.chat) {
            if (UserSession.isLoggedIn()) {
                // The input popup is created on first use with the room info and then reused; the
                // pager switches to the chat tab (index 1) before the popup shows.
                if (chatInputPopup == null) {
                    chatInputPopup = new LiveChatPopup(getActivity(), liveData.roomInfo);
                }
                viewPager.setCurrentItem(1);
                chatInputPopup.show();
            } else {
                ActivityUtils.startUniversalLoginActivity(getContext(), 28);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Children receive the same arguments bundle, so each one reads live_data itself;
        // super.onCreate has already opened the chat connection.
        infoFragment = new LiveHorizontalInfoFragment();
        chatFragment = new LiveHorizontalChatFragment();
        goodsFragment = new LiveHorizontalGoodsFragment();

        infoFragment.setArguments(getArguments());
        chatFragment.setArguments(getArguments());
        goodsFragment.setArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_horizontal, container, false);
        this.avatar = rootView.findViewById(R.id.avatar);
        this.bubbleView = rootView.findViewById(R.id.bubble_view);
        this.couponButton = rootView.findViewById(R.id.qiu);
        this.couponButton.setOnClickListener(this);
        this.comboView = (ComboView) rootView.findViewById(R.id.comboView);
        this.chatButton = rootView.findViewById(R.id.chat);
        this.chatButton.setOnClickListener(this);
        this.viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of 3 with three pages keeps every tab alive, so the chat and goods children keep
        // their views and can handle forwarded messages while off screen.
        this.viewPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagerSlidingTab);
        tabStrip.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.Red));
        tabStrip.setTextSize(ViewUtils.dpToPx(getActivity(), 13));
        tabStrip.setSelectTextColor(ContextCompat.getColor(getContext(), R.color.Red));
        tabStrip.setAutoExpand(true);
        tabStrip.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        tabStrip.setTabPaddingLeftRight(ViewUtils.dpToPx(getActivity(), 16));
        tabStrip.setUnderlineColor(ContextCompat.getColor(getContext(), R.color.transparent));
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setSelectTextColor(ContextCompat.getColor(getContext(), R.color.Red));
        tabStrip.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        // The child fragment manager nests the tabs inside this fragment's lifecycle.
        LiveHorizontalPagerAdapter adapter = new LiveHorizontalPagerAdapter(this.getChildFragmentManager());
        this.viewPager.setAdapter(adapter);
        tabStrip.setViewPager(this.viewPager);
        // Opens on the chat tab.
        this.viewPager.setCurrentItem(1);
        avatar.setImageURI(UserInfo.getInstance().imgUrl);

        // Relies on liveData being set by the base onCreate; couponButton is visible only when the
        // initial data includes a coupon.
        if (this.liveData.coupon != null) {
            this.couponButton.setVisibility(View.VISIBLE);
        } else {
            this.couponButton.setVisibility(View.GONE);
        }
        if(liveData.coupon != null){
            comboView.setComboInfo(liveData.roomInfo.roomId, this.liveData.coupon.taskId);
            critCouponPopup = CouponCountdown.getInstance(getContext());
            critCouponPopup.start(liveData.roomInfo.roomId, liveData.coupon);
            // At startup the countdown reports to a LiveHorizontalPlayerListener bound to this
            // fragment; crit_coupon messages attach the inline listener instead.
            critCouponPopup.addListener(new LiveHorizontalPlayerListener(this));
        }
        // Registered here and unregistered in onDestroyView, so events arrive only while the views
        // exist.
        EventBus.getDefault().register(this);
        couponDialog = new CouponDialog(getContext());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it no longer drives views that are being destroyed.
        if (critCouponPopup != null) {
            critCouponPopup.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fixed three-page adapter: position 0 is info, 1 is chat, and any other position is goods.
     */
    class LiveHorizontalPagerAdapter extends FragmentPagerAdapter {
        public LiveHorizontalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return LiveHorizontalFragment.this.infoFragment;
            } else if (position == 1) {
                return LiveHorizontalFragment.this.chatFragment;
            } else {
                return LiveHorizontalFragment.this.goodsFragment;
            }
        }

        @Override
        public int getCount() {
            // Must match the three branches in getItem and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles need resources, so an empty title is returned while the fragment is not
            // attached.
            if (!LiveHorizontalFragment.this.isAdded()) {
                return "";
            }
            if (position == 0) {
                return LiveHorizontalFragment.this.getString(R.string.live_horizontal_tab_title_info);
            } else if (position == 1) {
                return LiveHorizontalFragment.this.getString(R.string.live_horizontal_tab_title_chat);
            } else {
                return LiveHorizontalFragment.this.getString(R.string.live_horizontal_tab_title_shopping);
            }
        }
    }

    /**
     * Runs on the main thread because it changes views; event type 28 hides couponButton and the
     * chat tab's panel, the same effect as countdown expiry.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage eventMessage){
        int key = eventMessage.getType();
        if(key==28){
            couponButton.setVisibility(View.GONE);
            chatFragment.resetView();
        }
    }
}
