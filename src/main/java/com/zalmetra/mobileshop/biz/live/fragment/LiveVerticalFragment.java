/*
 * Hosts the portrait live-room overlay: a four-page ViewPager (info, chat, goods, empty) that
 * opens on the chat page, plus bubble, combo and chat controls. handleMessage sends each live
 * message by its type string. Messages go to a dialog, to the chat or goods child fragment, or to
 * the hosting activity. A shared CouponCountdown drives the coupon panel and the bubble trigger
 * while a coupon runs. The fragment listens on EventBus from onCreateView until onDestroyView. The
 * child fragments share this fragment's arguments bundle.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.NetImageView;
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

import coupon.CouponDialog;
import largegoods.LargeGoodsDialog;
import event.EventMessage;
import briritra.CouponCountdown;
import app.login.listeners.UserSession;
import app.popup.LiveChatPopup;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LiveVerticalFragment extends LiveHVBaseFragment {
    private NetImageView avatar;
    private ComboView comboView;
    private BubbleView bubbleView;
    View chatContainer;
    private View chatButton;
    /**
     * Shared countdown from CouponCountdown.getInstance; it stays null until a coupon is known, so
     * callers check it first.
     */
    CouponCountdown critCouponView;
    View bubbleTrigger;
    private ViewPager viewPager;
    private LiveVerticalInfoFragment infoFragment;
    LiveVerticalChatFragment chatFragment;
    private LiveVerticalGoodsFragment goodsFragment;
    private LiveEmptyFragment emptyFragment;
    /**
     * Created on the first chat click by a logged-in user and reused after that.
     */
    private LiveChatPopup chatDialog;

    @Override
    public void handleMessage(final LiveMessage message) {
        // Ignored once detached; otherwise the message type string picks the target.
        if (!this.isAdded()) {
            return;
        }
        if ("large_goods".equals(message.type)) {
            LargeGoodsDialog largeGoodsDialog = new LargeGoodsDialog(getContext());
            largeGoodsDialog.setGoods((LiveMessageGoods) message);
            largeGoodsDialog.show();
        } else if ("coupon".equals(message.type)) {
            CouponDialog couponDialog = new CouponDialog(getContext());
            couponDialog.bind((LiveMessageCoupon) message);
        } else if ("crit_coupon".equals(message.type)) {
            // The chat page shows the coupon panel first. Then the bubble trigger appears, the
            // combo view is tied to this room and task, and the shared countdown starts for the
            // coupon.
            chatFragment.handleMessage(message);
            bubbleTrigger.setVisibility(View.VISIBLE);
            BririTraInfo couponInfo = ((LiveMessageCouponStatus) message).coupon;
            comboView.setComboInfo(liveData.roomInfo.roomId, couponInfo.taskId);
            critCouponView = CouponCountdown.getInstance(getContext());
            critCouponView.start(liveData.roomInfo.roomId, couponInfo);
            // Expiry hides the trigger and the panel. Ticks below max update progress. A tick at
            // max hides both and stops the countdown: with max 10, a tick of 9 updates progress,
            // and a tick of 10 closes the coupon.
            critCouponView.addListener(new CouponCountdown.CountdownListener() {
                @Override
                public void onExpired() {
                    bubbleTrigger.setVisibility(View.GONE);
                    chatFragment.hideCoupon();
                }

                @Override
                public void onTick(int count, int max) {
                    if (count < max) {
                        chatFragment.setCouponProgress(count, max);
                    } else {
                        bubbleTrigger.setVisibility(View.GONE);
                        chatFragment.hideCoupon();
                        critCouponView.stop();
                    }
                }

                @Override
                public void onRemaining(int reaminCount) {
                    chatFragment.setCouponState(reaminCount);
                }
            });
        } else if ("change_goods".equals(message.type)) {
            // The goods page decides itself whether to refetch.
            goodsFragment.refreshGoods(message);
        } else if ("chat".equals(message.type) || "user_join".equals(message.type)
                || "crit_combo".equals(message.type)) {
            chatFragment.handleMessage(message);
        } else if ("user_count".equals(message.type)) {
            // The count goes to the hosting activity, which must be a LiveWebActivity for the cast
            // to succeed.
            final int count = ((LiveUserConut) message).userCount;
            ((LiveWebActivity) getActivity()).showUserCount(count);
        }
    }

    @Override
    public void resetView() {
        // avatar is null until onCreateView has run, so a reset before then does nothing.
        if (avatar != null) {
            avatar.setImageURI(UserInfo.getInstance().imgUrl);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A logged-in tap on the bubble trigger floats a bubble sized to the bubble view, adds a
        // combo, and counts a tick on the countdown if one exists. A logged-out tap opens login
        // with code 34.
        if (id == R.id.qiu) {
            if (UserSession.isLoggedIn()) {
                bubbleView.floatBubble(bubbleView.getWidth(), bubbleView.getHeight());
                comboView.addCombo();
                if (critCouponView != null) {
                    critCouponView.incrementTickCount();
                }
            } else {
                ActivityUtils.startUniversalLoginActivity(getContext(), 34);
            }
        } else if (id == R.id.chat) {
            if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalLoginActivity(getContext(), 28);
                return;
            }
            if (chatDialog == null) {
                // Created once and kept, so later taps reuse the same popup for this room.
                chatDialog = new LiveChatPopup(getActivity(), liveData.roomInfo);
            }
            // The pager switches to the chat page before the popup shows.
            viewPager.setCurrentItem(1);
            chatDialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Child fragments are created once per instance and get the same arguments bundle, so each
        // reads the same live_data.
        emptyFragment = new LiveEmptyFragment();
        infoFragment = new LiveVerticalInfoFragment();
        chatFragment = new LiveVerticalChatFragment();
        goodsFragment = new LiveVerticalGoodsFragment();
        infoFragment.setArguments(getArguments());
        chatFragment.setArguments(getArguments());
        goodsFragment.setArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_vertical, container, false);

        chatContainer = view.findViewById(R.id.chat_container);
        avatar = view.findViewById(R.id.avatar);
        bubbleView = view.findViewById(R.id.bubble_view);
        bubbleTrigger = view.findViewById(R.id.qiu);
        bubbleTrigger.setOnClickListener(this);
        comboView = view.findViewById(R.id.comboView);
        chatButton = view.findViewById(R.id.chat);
        chatButton.setOnClickListener(this);
        viewPager = view.findViewById(R.id.viewpager);
        // With four pages and a limit of 3, every page stays created while page 1 is current. The
        // chat and goods fragments therefore keep their views for forwarded messages.
        viewPager.setOffscreenPageLimit(3);
        PageAdapter adapter = new PageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Opens on page 1, the chat page; page 0 is info, 2 is goods, 3 is empty.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new LiveVerticalPageListener(this));
        avatar.setImageURI(UserInfo.getInstance().imgUrl);
        // Trigger visibility and the countdown follow the initial live_data. With no coupon they
        // stay off until a crit_coupon message arrives.
        if (liveData.coupon != null) {
            bubbleTrigger.setVisibility(View.VISIBLE);
        } else {
            bubbleTrigger.setVisibility(View.GONE);
        }
        if (liveData.coupon != null) {
            BririTraInfo couponInfo = liveData.coupon;
            comboView.setComboInfo(liveData.roomInfo.roomId, couponInfo.taskId);
            critCouponView = CouponCountdown.getInstance(getContext());
            critCouponView.start(liveData.roomInfo.roomId, liveData.coupon);
            // Here the callbacks go to a LiveVerticalPlayerListener bound to this fragment, not to
            // the inline listener used for crit_coupon messages.
            critCouponView.addListener(new LiveVerticalPlayerListener(this));
        }
        // Matched by unregister in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the shared countdown so it no longer drives views that are being destroyed.
        if (critCouponView != null) {
            critCouponView.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage message) {
        // An event of type 28 closes the coupon UI the same way expiry does.
        if (message.getType() == 28) {
            bubbleTrigger.setVisibility(View.GONE);
            chatFragment.hideCoupon();
        }
    }


    /**
     * Fixed four-page adapter that returns the prebuilt child fragments; any position past 2 gives
     * the empty fragment.
     */
    class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return infoFragment;
            } else if (position == 1) {
                return chatFragment;
            } else if (position == 2) {
                return goodsFragment;
            } else {
                return emptyFragment;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
