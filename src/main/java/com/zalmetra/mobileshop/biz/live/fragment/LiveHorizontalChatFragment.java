/*
 * Chat tab of the landscape live room: a vertical RecyclerView of chat, join and combo entries,
 * with a coupon progress panel. The parent fragment forwards socket messages to handleMessage and
 * drives the panel through resetView, setCouponStep and setCouponProgress. All of these use views
 * assigned in onCreateView, so that method must run first. New entries scroll the list to the
 * bottom only when the last item was already fully visible. For a logged-in user, the list starts
 * with a locally built join entry.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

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

/**
 * 横版直播间聊天内容Fragment
 */
public class LiveHorizontalChatFragment extends BaseFragment {
    /**
     * Coupon panel, filled from the initial live data or from crit_coupon messages, and hidden by
     * resetView.
     */
    private BririTraInfoView couponView;
    private RecyclerView chatRecycler;
    private LiveChatAdapter chatAdapter;
    /**
     * Kept as a field so handleMessage can check which item is last fully visible before it adds a
     * new one.
     */
    private LinearLayoutManager chatLayoutManager;

    public void handleMessage(LiveMessage liveMessage) {
        // Returns early when the fragment is not attached, so messages arriving after removal are
        // skipped.
        if (!isAdded()) {
            return;
        }
        if ("crit_coupon".equals(liveMessage.type)) {
            // The panel's maximum comes from maxClick and its progress from totalCount; a message
            // without a coupon changes nothing.
            BririTraInfo couponInfo = ((LiveMessageCouponStatus) liveMessage).coupon;
            if (couponInfo != null) {
                couponView.setVisibility(View.VISIBLE);
                couponView.setMaxProgress(couponInfo.maxClick);
                couponView.setProgress(couponInfo.totalCount);
                couponView.setTitle(couponInfo.title);
                couponView.setDesc(couponInfo.desc);
                // After the panel is shown, jumps to the newest chat entry.
                chatRecycler.scrollToPosition(chatAdapter.getItemCount()-1);
            }
        } else if ("chat".equals(liveMessage.type)){
            // The last fully visible position is sampled before the add. If it was the old last
            // index (count - 2 once the new item is in), the user was at the bottom, so the list
            // follows the new entry. Example: with 10 items and position 9 visible, the count
            // becomes 11 and 9 == 11 - 2, so it scrolls to 10. Had the user scrolled up to
            // position 5, no scroll happens.
            int lastItemIndex = chatLayoutManager.findLastCompletelyVisibleItemPosition();
            chatAdapter.addMessage((LiveChatMessage) liveMessage);
            if (lastItemIndex == chatAdapter.getItemCount() - 2) {
                chatRecycler.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        } else if ("user_join".equals(liveMessage.type)) {
            LiveChatMessage chatMessage = (LiveChatMessage) liveMessage;
            // Join notices whose userId matches the current user are dropped; this check also
            // applies to the locally built entry from onCreateView.
            if (UserInfo.isCurrentUserId(chatMessage.userId)) {
                return;
            }
            int lastItemIndex = chatLayoutManager.findLastCompletelyVisibleItemPosition();
            chatAdapter.addMessage(chatMessage);
            if (lastItemIndex == chatAdapter.getItemCount() - 2) {
                chatRecycler.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        } else if ("crit_combo".equals(liveMessage.type)) {
            // A combo message is converted into a chat entry carrying the sender's logo and name,
            // with the type set to crit_combo, so it joins the same list and uses the same
            // bottom-follow rule.
            LiveChatMessage chatMessage = new LiveChatMessage();
            chatMessage.logo = ((LiveComboMessage) liveMessage).logo;
            // TextBuilder starts empty and appends the combo value, turning it into its string
            // form for the entry's content.
            chatMessage.content = TextBuilder.of("").append(((LiveComboMessage) liveMessage).combo).toString();
            chatMessage.nickname = ((LiveComboMessage) liveMessage).userName;
            chatMessage.type = "crit_combo";
            int lastItemIndex = chatLayoutManager.findLastCompletelyVisibleItemPosition();
            chatAdapter.addMessage(chatMessage);
            if (lastItemIndex == chatAdapter.getItemCount() - 2) {
                chatRecycler.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Hides the coupon panel; the parent calls this when the countdown ends, the tick reaches its
     * maximum, or the EventBus event arrives.
     */
    public void resetView() {
        couponView.setVisibility(View.GONE);
    }

    /**
     * Receives the countdown's remaining value and passes it to the panel's setDuration.
     */
    public void setCouponStep(int step){
        couponView.setDuration(step);
    }

    /**
     * The maximum is set before the progress, so the new progress is applied against the new
     * total.
     */
    public void setCouponProgress(int progress, int total) {
        couponView.setMaxProgress(total);
        couponView.setProgress(progress);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_fragment_chat_horizontal, container, false);
        couponView = (BririTraInfoView) rootView.findViewById(R.id.live_coupon_info);
        chatRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        chatLayoutManager = new LinearLayoutManager(getContext());
        chatLayoutManager.setOrientation(RecyclerView.VERTICAL);
        chatRecycler.setLayoutManager(chatLayoutManager);
        // The adapter's item count drives the bottom-follow checks in handleMessage.
        chatAdapter = new LiveChatAdapter(2);
        chatRecycler.setAdapter(chatAdapter);

        // Initial coupon state comes from the same arguments the parent passed in; without a
        // coupon, the panel keeps its layout visibility.
        Bundle liveBundle = getArguments();
        if (liveBundle != null) {
            LiveData liveData = liveBundle.getParcelable("live_data");
            if (liveData != null && liveData.coupon != null) {
                couponView.setVisibility(View.VISIBLE);
                couponView.setMaxProgress(liveData.coupon.maxClick);
                couponView.setProgress(liveData.coupon.totalCount);
                couponView.setTitle(liveData.coupon.title);
                couponView.setDesc(liveData.coupon.desc);
            }
        }
        // 聊天界面加入直播间
        if (UserSession.isLoggedIn()) {
            // Built locally, not received from the socket: the nickname and avatar come from the
            // current profile, and the text is the live_user_join_room string formatted with the
            // nickname.
            LiveChatMessage chatMessage = new LiveChatMessage();
            chatMessage.type = "user_join";
            chatMessage.nickname = UserInfo.getInstance().displayName;
            chatMessage.logo = UserInfo.getInstance().imgUrl;
            chatMessage.content = getString(R.string.live_user_join_room, chatMessage.nickname);
            // Routed through handleMessage so it takes the same user_join path, including the
            // current-user check and the scroll rule.
            if (isAdded()) {
                handleMessage(chatMessage);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
