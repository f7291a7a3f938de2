/*
 * An abstract module view for video list items that takes over the back key while a video is
 * fullscreen. Its PlayerEventHandler registers the view as the activity's back listener when it
 * receives event 0. interceptBackPress then closes the fullscreen player and consumes the press.
 * If there is no fullscreen player, it defers to the manager and lets the press through.
 */
package com.zalmetra.mobileshop.module.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.media.FullscreenVideoPlayer;
import com.zalmetra.framework.media.PlayerEventListener;
import com.zalmetra.framework.media.VideoPlayerManager;

/**
 * Desc: 装修视频列表项View
 * <p/>
 * 处理全屏播放时的返回键
 */

public abstract class AbsVideoListItemView extends ModuleView implements BaseActivity.OnBackPressedListener {

    public AbsVideoListItemView(Context context) {
        super(context);
    }

    public AbsVideoListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses create this through the protected constructor and attach it to their player. Only
     * event code 0 does anything; every other code is ignored.
     */
    public class PlayerEventHandler implements PlayerEventListener {

        protected PlayerEventHandler() { }

        @Override
        public void onEvent(int event, String token, int extra, Object... args) {
            switch (event) {
                case 0:
                    registerBackPressedListener();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将自身设置为Activity的返回键监听
     */
    private void registerBackPressedListener() {
        // Registration happens only when the view's context is a BaseActivity; otherwise nothing
        // is registered.
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            activity.setOnBackPressedListener(this);
        }
    }

    /**
     * 拦截返回键回调，关闭当前的全屏
     *
     * @return true 已经关闭全屏，拦截此次返回键；false 不拦截
     */
    @Override
    public final boolean interceptBackPress() {
        // The current fullscreen player is tracked by the VideoPlayerManager singleton.
        FullscreenVideoPlayer player = VideoPlayerManager.getInstance().getFullscreenPlayer();
        boolean result = false;
        if (player != null) {
            // 退出全屏
            player.exitFullScreen();

            // 清除当前的全屏播放器
            VideoPlayerManager.getInstance().setFullscreenPlayer((FullscreenVideoPlayer) null);

            // 拦截返回键
            result = true;
        } else {
            // With no fullscreen player, the manager's handleBackPressed runs, yet false is still
            // returned, so the activity continues its own back handling.
            VideoPlayerManager.handleBackPressed();
        }
        return result;
    }
}
