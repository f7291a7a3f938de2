/*
 * Shared base for the live-room fragments that receive chat-socket messages. It installs one
 * listener on the process-wide LiveChatConnection in onAttach, reads the "live_data" argument and
 * opens the room connection in onCreate, and removes the listener and disconnects in onDetach.
 * Each incoming text frame is parsed as JSON into a LiveMessage, and the result goes to the
 * subclass's handleMessage; subclasses also supply resetView and onClick.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.live.protocol.LiveChatMessage;
import com.zalmetra.mobileshop.biz.live.protocol.LiveData;
import com.zalmetra.mobileshop.biz.live.protocol.LiveMessage;

import live.LiveChatConnection;
import text.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播页的横竖版通用基础Fragment
 * 处理接收消息的逻辑
 */
public abstract class LiveHVBaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreate from the "live_data" argument; stays null when there are no arguments or no
     * such parcelable, and subclasses read it from onCreateView onward.
     */
    protected LiveData liveData;

    /**
     * Single listener instance, so the same object is registered in onAttach and removed in
     * onDetach.
     */
    private LiveChatConnection.LiveMessageListener messageListener = new LiveChatConnection.LiveMessageListener() {

        @Override
        public void onMessage(String message) {
            if (!StringUtils.isEmpty(message)) {
                // Frames that are not valid JSON are printed and dropped; a null result from
                // LiveMessage.parse is ignored.
                try {
                    JSONObject json = new JSONObject(message);
                    LiveMessage liveMessage = LiveMessage.parse(json);
                    if (liveMessage != null) {
                        // 收到加入直播间的通知，如果是自己，不显示
                        if ("user_join".equals(liveMessage.type)
                                && UserInfo.isCurrentUserId(((LiveChatMessage) liveMessage).userId)) {
                            return;
                        }
                        // The self-join check casts to LiveChatMessage, so any user_join message
                        // must parse into that type.
                        handleMessage(liveMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public abstract void handleMessage(LiveMessage liveMessage);
    public abstract void resetView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LiveChatConnection.getInstance().setMessageListener(this.messageListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle liveBundle = getArguments();
        if (liveBundle != null) {
            liveData = liveBundle.getParcelable("live_data");
            if (liveData != null) {
                // Connects only when live data is present; roomInfo is dereferenced without a
                // check.
                LiveChatConnection.getInstance().connect(
                        liveData.roomInfo.roomId,
                        liveData.roomInfo.host,
                        liveData.roomInfo.port,
                        liveData.roomInfo.protocol);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is removed before disconnecting, so frames arriving during teardown are not
        // dispatched to the fragment.
        LiveChatConnection.getInstance().removeMessageListener();
        LiveChatConnection.getInstance().disconnect();
    }
}
