/*
 * Shows the live chat as a RecyclerView anchored to the bottom, with a coupon progress panel above
 * it. handleMessage sorts incoming messages by type. Coupon status updates the panel, chat and
 * join messages are appended, and combo messages are turned into chat rows first. The parent
 * fragment drives the panel through hideCoupon, setCouponState and setCouponProgress. All of these
 * use views set in onCreateView, so that method must have run first.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.live.adapter.LiveChatAdapter;
import com.zalmetra.mobileshop.biz.live.protocol.LiveChatMessage;
import com.zalmetra.mobileshop.biz.live.protocol.LiveComboMessage;
import com.zalmetra.mobileshop.biz.live.protocol.BririTraInfo;
import com.zalmetra.mobileshop.biz.live.protocol.LiveData;
import com.zalmetra.mobileshop.biz.live.protocol.LiveMessage;
import com.zalmetra.mobileshop.biz.live.protocol.LiveMessageCouponStatus;
import com.zalmetra.mobileshop.biz.live.widget.BririTraInfoView;

import app.login.listeners.UserSession;
import strings.TextBuilder;

public class LiveVerticalChatFragment extends BaseFragment {
    private LiveChatAdapter chatAdapter;
    private RecyclerView messageList;
    private LinearLayoutManager layoutManager;
    private BririTraInfoView couponInfoView;

    /**
     * 滑动到最后一条，否则保持当前位置
     */
    private void scrollChatList(boolean autoScroll) {
        // autoScroll jumps to the newest item. Otherwise, if the first visible item is past index
        // 0, the list is re-scrolled to that same item at its current top offset, so the viewport
        // holds its place. At index 0 nothing is done.
        if (autoScroll) {
            messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
        } else {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition > 0) {
                View itemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                if (itemView != null) {
                    int offset = itemView.getTop();
                    layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, offset);
                }
            }
        }
    }

    public void handleMessage(LiveMessage message) {
        // Messages are dropped while the fragment is not attached to an activity.
        if (!this.isAdded()) {
            return;
        }
        boolean autoScroll;
        if ("crit_coupon".equals(message.type)) {
            // A crit_coupon message must be a LiveMessageCouponStatus; a null coupon leaves the
            // panel unchanged.
            BririTraInfo couponInfo = ((LiveMessageCouponStatus) message).coupon;
            if (couponInfo != null) {
                couponInfoView.setVisibility(View.VISIBLE);
                couponInfoView.setMaxProgress(couponInfo.maxClick);
                couponInfoView.setProgress(couponInfo.totalCount);
                couponInfoView.setDesc(couponInfo.desc);
            }
        } else if ("chat".equals(message.type) || "user_join".equals(message.type)) {
            // The last fully visible position is read before the add, so after it, count - 2 is
            // the old last index. Auto-scroll happens only if the user was already at the bottom.
            // Example: with 5 items and position 4 visible, the count becomes 6, 4 == 6 - 2, and
            // the list scrolls to item 5.
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            chatAdapter.addMessage((LiveChatMessage) message);
            autoScroll = last == chatAdapter.getItemCount() - 2;
            scrollChatList(autoScroll);
        } else if ("crit_combo".equals(message.type)) {
            // A combo becomes a chat row: logo, user name and the combo value as text go into a
            // new LiveChatMessage typed crit_combo. It is then added and scrolled like a chat
            // message.
            LiveChatMessage chatMessage = new LiveChatMessage();
            LiveComboMessage comboMessage = (LiveComboMessage) message;
            chatMessage.logo = comboMessage.logo;
            chatMessage.content = TextBuilder.create("").append(comboMessage.combo).toString();
            chatMessage.nickname = comboMessage.userName;
            chatMessage.type = "crit_combo";
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            chatAdapter.addMessage(chatMessage);
            autoScroll = last == chatAdapter.getItemCount() - 2;
            scrollChatList(autoScroll);
        }
    }

    public void hideCoupon() {
        // The parent calls this when the coupon expires, when its tick count reaches the maximum,
        // and on its type-28 event.
        couponInfoView.setVisibility(View.GONE);
    }

    public void setCouponState(int resetCount) {
        // Receives the remaining count from the parent's countdown callback and passes it to the
        // panel.
        couponInfoView.setDuration(resetCount);
    }

    public void setCouponProgress(int count, int max) {
        // Max is set before progress, the same order used when a coupon message arrives.
        couponInfoView.setMaxProgress(max);
        couponInfoView.setProgress(count);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_chat_vertical, container, false);
        couponInfoView = view.findViewById(R.id.live_coupon_info);
        // Alpha 187 of 255 gives the coupon panel a partly see-through white background.
        couponInfoView.setBackgroundColor(Color.argb(187, 255, 255, 255));

        messageList = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps a short list anchored to the bottom of the RecyclerView.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);

        chatAdapter = new LiveChatAdapter(1);
        messageList.setAdapter(chatAdapter);
        // The panel starts hidden and is shown only when live_data carries a coupon.
        couponInfoView.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            final LiveData liveData = bundle.getParcelable("live_data");
            if (liveData != null && liveData.coupon != null) {
                BririTraInfo couponInfo = liveData.coupon;
                couponInfoView.setVisibility(View.VISIBLE);
                couponInfoView.setMaxProgress(couponInfo.maxClick);
                couponInfoView.setProgress(couponInfo.totalCount);
                couponInfoView.setDesc(couponInfo.desc);
            }
        }
        // For a logged-in user, a local user_join row with their nickname and avatar goes through
        // handleMessage, so it is added and scrolled like a received join.
        if (UserSession.isLoggedIn()) {
            LiveChatMessage chatMessage = new LiveChatMessage();
            chatMessage.type = "user_join";
            chatMessage.nickname = UserInfo.getInstance().displayName;
            chatMessage.logo = UserInfo.getInstance().imgUrl;
            chatMessage.content = getString(R.string.live_user_join_room, chatMessage.nickname);
            handleMessage(chatMessage);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
