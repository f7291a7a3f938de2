/*
 * Handles the result of the live room fetch started by LiveWebActivity and writes straight into
 * the activity's package-private fields. On success it stores the LiveData and reveals the cart
 * and share controls. It points the share link and the WebView at the room's live source URL and
 * joins the room for logged-in users. It then chooses a horizontal or vertical fragment for the
 * extras area from extraCount. On failure it puts the loading view into its network error state,
 * and that view's retry button starts a new fetch.
 */
package com.zalmetra.mobileshop.biz.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import app.login.listeners.UserSession;
import app.net.callback.TaskCallback;

import notice.RequestError;

import com.zalmetra.component.ui.view.RatioFrameLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.live.fragment.LiveHorizontalFragment;
import com.zalmetra.mobileshop.biz.live.fragment.LiveVerticalFragment;
import com.zalmetra.mobileshop.biz.live.protocol.LiveData;

/**
 * Relies on the activity's views having been bound in onCreate, which happens before the fetch
 * that creates this callback.
 */
class LiveDataCallback implements TaskCallback {
    final LiveWebActivity activity;

    LiveDataCallback(LiveWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String taskName, boolean isCache, Object obj) {
        LiveData data = (LiveData) obj;
        this.activity.liveData = data;
        this.activity.loadingView.showContent();
        this.activity.cartView.setVisibility(View.VISIBLE);
        this.activity.shareButton.setVisibility(View.VISIBLE);
        this.activity.share = this.activity.liveData.share;
        // The share object from the response gets its url replaced with the live source URL, so
        // the share dialog links to the same page the WebView shows.
        this.activity.share.url = this.activity.liveData.roomInfo.liveSrcUrl;
        this.activity.webView.loadUrl(this.activity.liveData.roomInfo.liveSrcUrl);
        // Logged-out users skip joining here; the activity's onEvent handler also calls joinRoom.
        if (UserSession.isLoggedIn()) {
            this.activity.dataLoader.joinRoom(this.activity.liveData.roomInfo.roomId);
        }
        if (this.activity.liveData != null) {
            this.activity.showUserCount(this.activity.liveData.roomInfo.onlineUsers);
            int count = this.activity.liveData.extraCount;
            RatioFrameLayout ratioFrameLayout = (RatioFrameLayout) this.activity.findViewById(R.id.ratioFrameLayout);
            View extraContainer = this.activity.findViewById(R.id.live_extra_container);
            RelativeLayout.LayoutParams extraContainerLayoutParams = (RelativeLayout.LayoutParams) extraContainer.getLayoutParams();
            FragmentTransaction transaction;
            // 1 selects the horizontal layout with the extras below the player
            if (count == 1) {
                // 1.78 is close to 16/9 (16 / 9 = 1.777...), which gives the player frame a
                // widescreen shape; rule 3 is RelativeLayout.BELOW and puts the extras container
                // under that frame.
                ratioFrameLayout.setRatio(1.78f);
                extraContainerLayoutParams.addRule(3, R.id.ratioFrameLayout);
                extraContainer.setLayoutParams(extraContainerLayoutParams);
                this.activity.contentFragment = new LiveHorizontalFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("live_data", this.activity.liveData);
                this.activity.contentFragment.setArguments(bundle);
                transaction = this.activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.live_extra_container, this.activity.contentFragment);
                // commitAllowingStateLoss lets the replace run even if the fetch returns after the
                // activity saved its state, where a plain commit would throw.
                transaction.commitAllowingStateLoss();
                return;
            }
            // Any count other than 1, including 0, takes this vertical path with ratio 0 and
            // leaves the container's layout rules unchanged.
            ratioFrameLayout.setRatio(0.0f);
            this.activity.contentFragment = new LiveVerticalFragment();
            Bundle args = new Bundle();
            args.putParcelable("live_data", this.activity.liveData);
            this.activity.contentFragment.setArguments(args);
            transaction = this.activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.live_extra_container, this.activity.contentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onMessage(String taskName, RequestError error) {
        this.activity.loadingView.showNetworkError();
    }
}
