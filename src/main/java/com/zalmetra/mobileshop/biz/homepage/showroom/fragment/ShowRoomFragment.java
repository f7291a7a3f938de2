/*
 * Fragment that inflates the showroom_fragment layout and drives the ShowroomAnimationContainer in
 * it through messages on its own MessageHandler. Message 1 plays the entrance animation and
 * schedules message 2 for five seconds later, which closes the showroom if it is still animating,
 * shown and not opened. The public methods forward to the container and depend on onCreateView
 * having run.
 */
package com.zalmetra.mobileshop.biz.homepage.showroom.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.showroom.view.ShowroomAnimationContainer;

import message.MessageHandler;
import message.MessageCallback;

public class ShowRoomFragment extends BaseFragment implements MessageCallback {
    /**
     * Built with this fragment as its callback, so messages it delivers arrive in handleMessage.
     */
    private MessageHandler handler = new MessageHandler(this);
    private ShowroomAnimationContainer animContainer;

    /**
     * animContainer is assigned only in onCreateView, so this and isAnimationShown must not be
     * called before it.
     */
    public void stopAnimation() {
        animContainer.closeShowroom();
    }

    public boolean isAnimationShown() {
        return animContainer.isShown();
    }

    public void setAnimationStage(int stage) {
        // Skips the call while the fragment is not added to an activity.
        if (isAdded()) {
            animContainer.setStage(stage);
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.showroom_fragment, container, false);
        animContainer = root.findViewById(R.id.animContainer);
        ViewPager pager = animContainer.viewPager;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                animContainer.playEntranceAnimation();
                // Delay is in milliseconds, so message 2 arrives five seconds after the entrance
                // animation starts.
                handler.sendEmptyMessageDelayed(2, 5000);
                break;
            case 2:
                // All three conditions must hold; an opened showroom, or one already hidden or
                // finished animating, is left as it is.
                if (!animContainer.isShowroomOpen() && animContainer.isShown() && animContainer.isAnimating()) {
                    animContainer.closeShowroom();
                }
                break;
            default:
                break;
        }
    }
}
