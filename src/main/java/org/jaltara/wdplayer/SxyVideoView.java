/*
 * A video view that drives a MediaPlayer2 through a TextureView inside a black FrameLayout
 * container, with an optional control panel stacked above it. prepare builds a fresh TextureView,
 * and when its SurfaceTexture becomes available the player gets a Surface wrapping it.
 * setRenderType builds a second instance that shares the same player and TextureView and lays it
 * over the activity content for fullscreen. Calling pause on that copy moves the TextureView back
 * to the view it came from; with no parent, pause tears playback down. A timer polls progress for
 * the panel every 300 ms, started and stopped by onPlayerStateChanged, and numeric state codes go
 * to a PlayerEventListener with the data source's text.
 */
package org.jaltara.wdplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.jaltara.wdplayer.util.LogBuilder;

public class SxyVideoView extends ExoVideoView implements TextureView.SurfaceTextureListener {

    private final String TAG = "SxyVideoView";

    /**
     * Orientation the activity requested when this view was built; pause restores it when leaving
     * fullscreen. Portrait stays if the context is not an AppCompatActivity.
     */
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private Object dataSourceObject;
    private Object data = null;
    private AbsControlPanel controlPanel;
    private WindowType windowType = WindowType.NORMAL;
    /**
     * Set only on the fullscreen copy made by setRenderType, pointing back at the inline view;
     * pause uses it to choose between handing the picture back and full teardown.
     */
    private ExoVideoView parentVideoView = null;
    /**
     * SurfaceTexture kept across TextureView moves; null means the next onSurfaceTextureAvailable
     * creates a fresh Surface for the player.
     */
    private SurfaceTexture surfaceTexture;
    protected PlayerEventListener stateListener;
    private FrameLayout textureViewContainer;
    private Surface surface;
    private ResizeTextureView textureView;

    private Timer progressTimer;
    private ProgressTask progressTask;
    /**
     * The fullscreen copy receives the inline view's player, so calls on either view drive the
     * same playback.
     */
    private MediaPlayer2 player;
    private DetachedListener detachedListener;

    /**
     * Used by setRenderType to pass the existing player in, so initView does not create a new one.
     */
    public SxyVideoView(@NonNull Context context, MediaPlayer2 player) {
        super(context);
        this.player = player;
        initView(context);
    }

    public SxyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SxyVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * dataSourceObject has to be set before this runs, since its string form goes to the listener
     * with the code.
     */
    private void dispatchState(final int state) {
        final PlayerEventListener listener = this.stateListener;
        if (listener != null) {
            listener.onStateChanged(state, dataSourceObject.toString());
        }
    }

    /**
     * 开始播放
     **/
    @Override
    public void prepare() {
        Log.d(TAG, LogBuilder.newBuilder("start [")
                .append(hashCode())
                .append("] ")
                .toString());
        // With no data source nothing happens and no state is dispatched.
        if (dataSourceObject == null) {
            Log.w(TAG, "No Url");
            return;
        }
        // 按播放器状态的序号处理
        switch (player.getState().ordinal()) {
            // Ordinals 0 and 1 rebuild playback from scratch; ordinals not listed leave the player
            // untouched, yet code 0 is still dispatched below.
            case 0:
            case 1:
                Log.d(TAG, LogBuilder.newBuilder("play [")
                        .append(hashCode())
                        .append("] ")
                        .toString());
                if (getDataSourceObject() != null) {
                    final Context context = getContext();
                    // 释放之前的播放
                    player.release();
                    // 设置数据源等参数
                    player.setDataSource(getDataSourceObject());
                    player.setData(getData());
                    // 防止锁屏
                    PlayerUtils.getActivity(context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // 请求音频焦点
                    final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // getSystemService can return null. Any earlier focus request made with a null
                    // listener is dropped before a new gain request for the music stream.
                    if (audioManager != null) {
                        audioManager.abandonAudioFocus(null);
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                    // 清空TextureView
                    removeTextureView();
                    // 清空 SurfaceTexture
                    if (surfaceTexture != null) {
                        // Releasing and clearing the old texture makes the new TextureView's first
                        // onSurfaceTextureAvailable take the branch that builds a fresh Surface
                        // for the player.
                        surfaceTexture.release();
                    }
                    surfaceTexture = null;
                    // 初始化TextureView
                    this.textureView = new ResizeTextureView(context);
                    // The player only gets a Surface once this new TextureView is laid out and its
                    // SurfaceTexture exists.
                    this.textureView.setSurfaceTextureListener(this);
                    // 将视频添加到容器
                    addTextureView(this.textureView);

                }
                break;
            // These ordinals call start on the existing player without rebuilding; 6 first rewinds
            // to the beginning.
            case 3:
            case 5:
                player.start();
                break;
            case 6:
                player.seekTo(0);
                player.start();
                break;
        }
        dispatchState(0);
    }

    /**
     * 开始进度计时
     **/
    @Override
    public void stop() {
        Log.i(TAG, LogBuilder.newBuilder("startProgressTimer:  [")
                .append(hashCode())
                .append("] ")
                .toString());
        // A cancelled Timer cannot be rescheduled, so any running one is cancelled and a new Timer
        // and task are made each call.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTask = new ProgressTask();
        // First tick runs at once, then every 300 ms on the Timer's own background thread, not the
        // UI thread.
        progressTimer.schedule(progressTask, 0, 300);
    }

    /**
     * Polls the shared player and reports percent progress to the current panel; ticks in any
     * other state do nothing.
     */
    public class ProgressTask extends TimerTask {
        @Override
        public void run() {
            if (getPlayerState() == PlayerState.PLAYING ||
                    getPlayerState() == PlayerState.PAUSED) {
                final long position = player.getCurrentPosition();
                final long duration = player.getDuration();
                // Integer division on longs: position 4500 and duration 90000 give 4500*100/90000
                // = 5. A zero duration is replaced by 1 to avoid dividing by zero.
                final int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                final AbsControlPanel panel = getControlPanel();
                if (panel != null) {
                    // Called from the timer thread, so the panel's update runs off the UI thread.
                    panel.onProgressUpdate(progress, position, duration);
                }
            }
        }
    }

    /**
     * 退出全屏或释放播放
     **/
    @Override
    public void pause() {
        // Stops polling, restores the saved orientation and removes any fullscreen copy from the
        // activity content, whether or not this view is that copy.
        cancelProgressTimer();
        //　退出全屏
        PlayerUtils.setRequestedOrientation(getContext(), getScreenOrientation());
        removeFullScreenView(getContext());
        PlayerUtils.exitFullscreenMode(getContext());
        final ExoVideoView parentVideoView = getParentVideoView();
        // Only the fullscreen copy has a parent: the TextureView, with its kept SurfaceTexture,
        // goes back into the inline view's container, and that view's panel is refreshed and shown
        // while the player keeps running.
        if (parentVideoView != null) {
            // Detached first, because a view that still has a parent cannot be added to another.
            removeTextureView();
            ((SxyVideoView) parentVideoView).addTextureView(this.textureView);

            final AbsControlPanel parentPanel = parentVideoView.getControlPanel();
            if (parentPanel != null) {
                parentPanel.updateForPlayerState();
                parentPanel.onShow();
            }
        } else {
            // 释放正在播放的
            final long curUrlId = 0;
            final Context context = getContext();
            final long mCurrentTimeMillis = System.currentTimeMillis();
            if (mCurrentTimeMillis - curUrlId > 300) {
                Log.d(TAG, "release");
                if (context != null) {
                    removeFullScreenView(context);
                    // Undoes prepare's keep-screen-on flag and gives up audio focus.
                    PlayerUtils.getActivity(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.abandonAudioFocus(null);
                    }
                    PlayerUtils.exitFullscreenMode(context);
                }
                // 清空视图
                removeTextureView();
                // 释放播放器
                player.release();
                // 释放资源
                if (surfaceTexture != null) {
                    // The Surface and SurfaceTexture are released and references cleared so a
                    // later prepare starts from a new TextureView.
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                this.textureView = null;
                this.surfaceTexture = null;

            }
        }
        // Code 8 is dispatched on both branches.
        dispatchState(8);
    }

    @Override
    public void cancelProgressTimer() {
        // With nothing scheduled this does nothing. The fields keep pointing at the cancelled
        // objects until stop replaces them.
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * 是否正在播放
     */
    @Override
    public boolean isPrepared() {
        // Reports whether the player is playing right now, not whether preparation finished.
        return player.isPlaying();
    }

    /**
     * 暂停播放
     */
    @Override
    public void release() {
        // Acts only while the player is playing; otherwise no pause and no state code.
        if (isPrepared()) {
            player.pause();
            // Brings the timer and panel in line with the paused state before dispatching code 3.
            onPlayerStateChanged(PlayerState.PAUSED);
            dispatchState(3);

        }
    }

    /**
     * 进入全屏，type 为屏幕方向
     */
    @Override
    public void setRenderType(int type) {
        // Already fullscreen, so no nested copy is made.
        if (getWindowType() == WindowType.FULLSCREEN) {
            return;
        }
        // The copy shares this view's player, listener, data source and data, and records this
        // view as its parent.
        SxyVideoView mediaUI = new SxyVideoView(getContext(), this.player);
        mediaUI.setParentVideoView(this);
        mediaUI.setOnStateChangeListener(this.stateListener);
        Object dataObject = getDataSourceObject();
        Object data = getData();
        mediaUI.setDataSourceObject(dataObject);
        mediaUI.setWindowType(WindowType.FULLSCREEN);
        mediaUI.setData(data);

        AbsControlPanel controlPanel = null;
        //创建一个与原控制面板一样的控制面板，配置后设置于ui
        Class<? extends AbsControlPanel> aClass = this.controlPanel.getClass();

        try {
            // A panel of the same class is built through its Context constructor; if that fails
            // the trace is printed and the copy gets no panel.
            controlPanel = aClass.getConstructor(Context.class)
                    .newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaUI.setControlPanel(controlPanel);
        //        初始化全屏播放
        final Context context = getContext();
        mediaUI.setWindowType(WindowType.FULLSCREEN);
        PlayerUtils.enterFullscreenMode(context);
        final ViewGroup contentView = (ViewGroup) PlayerUtils.getActivity(context).findViewById(android.R.id.content);
        // Any earlier copy with this id is removed so only one sits in the content view.
        final View old = contentView.findViewById(R.id.salient_video_fullscreen_id);
        if (old != null) {
            contentView.removeView(old);
        }
        mediaUI.setId(R.id.salient_video_fullscreen_id);
        // -1 is MATCH_PARENT for both width and height.
        contentView.addView(mediaUI, new FrameLayout.LayoutParams(-1, -1));

        // 根据已有的TextureView 进行刷新展示
        removeTextureView();
        // The TextureView is moved rather than recreated, so its kept SurfaceTexture lets the
        // player go on rendering without a new Surface.
        mediaUI.addTextureView(this.textureView);

        // 隐藏控制面板
        final AbsControlPanel panel = mediaUI.getControlPanel();
        // The copy's panel and this view's panel are both hidden.
        if (panel != null) {
            panel.onHide();
        }

        final ExoVideoView parentVideoView = mediaUI.getParentVideoView();
        if (parentVideoView != null) {
            final AbsControlPanel controlPanel1 = parentVideoView.getControlPanel();
            if (controlPanel1 != null) {
                controlPanel1.onHide();
            }
        }

        // Hides the status and navigation bars, which stay hidden after a swipe reveals them.
        mediaUI.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // type goes straight to the activity as the requested orientation.
        PlayerUtils.setRequestedOrientation(context, type);

        // The copy syncs its timer and panel to the player's current state, then dispatches code
        // 7.
        mediaUI.onPlayerStateChanged(player.getState());
        mediaUI.dispatchState(7);
    }

    /**
     * 获取当前的控制面板
     */
    @Override
    public AbsControlPanel getControlPanel() {
        return controlPanel;
    }

    /**
     * 视频相关数据
     */
    @Override
    public Object getData() {
        return data;
    }

    /**
     * 视频数据源
     */
    @Override
    public Object getDataSourceObject() {
        return dataSourceObject;
    }

    /**
     * 窗口分离监听
     */
    public DetachedListener getDetachedListener() {
        return detachedListener;
    }

    /**
     * 返回父窗口
     */
    @Override
    public ExoVideoView getParentVideoView() {
        return parentVideoView;
    }

    @Override
    public PlayerState getPlayerState() {
        // Read live from the player, which may be shared with the fullscreen copy.
        return player.getState();
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public FrameLayout getTextureViewContainer() {
        return textureViewContainer;
    }

    /**
     * 目标视频窗口类型
     */
    @Override
    public WindowType getWindowType() {
        return windowType;
    }

    /**
     * 将 TextureView 添加到容器
     */
    public void addTextureView(ResizeTextureView textureView) {
        // A null view is ignored.
        if (textureView == null) {
            return;
        }
        // Stored as this view's own TextureView so later removeTextureView and pause act on it.
        this.textureView = textureView;
        Log.d(TAG, LogBuilder.newBuilder("addTextureView [")
                .append(hashCode())
                .append("] ")
                .toString());
        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        getTextureViewContainer().addView(textureView, layoutParams);
    }

    /**
     * Finds the fullscreen copy by its fixed id in the activity's content view and removes it; if
     * none is there, nothing changes.
     */
    public void removeFullScreenView(Context activity) {
        ViewGroup contentView = (ViewGroup) PlayerUtils.getActivity(activity).findViewById(android.R.id.content);
        View old = contentView.findViewById(R.id.salient_video_fullscreen_id);
        if (old != null) {
            contentView.removeView(old);
        }
    }

    public void initView(Context context) {
        // Only the constructor taking a player supplies one; the layout constructors create their
        // own.
        if (this.player == null) {
            this.player = new MediaPlayer2(context);
        }

        this.textureViewContainer = new FrameLayout(getContext());
        textureViewContainer.setBackgroundColor(0xFF000000);
        final ViewGroup.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Index 0 keeps the video beneath the control panel, which setControlPanel places at index
        // 1.
        addView(textureViewContainer, 0, layoutParams);
        try {
            // The cast fails for contexts that are not an AppCompatActivity; the exception is
            // printed and portrait remains.
            AppCompatActivity activity = (AppCompatActivity) context;
            screenOrientation = activity.getRequestedOrientation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 初始化一个Surface
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // First availability after prepare: the texture is saved, wrapped in a new Surface for the
        // player, and the state becomes PREPARING.
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surface;
            if (this.surface != null) {
                this.surface.release();
            }
            this.surface = new Surface(surface);
            this.player.setSurface(this.surface);
            onPlayerStateChanged(PlayerState.PREPARING);
        } else {
            // Later availability, after the TextureView was moved to another container: the saved
            // texture is put back so the player keeps drawing into the same one.
            this.textureView.setSurfaceTexture(this.surfaceTexture);
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        // Returning false while a texture is saved tells TextureView not to release it on detach,
        // which keeps the picture through moves; with none saved, TextureView releases it.
        return this.surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void removeTextureView() {
        // Removes it from whichever container holds it, which may belong to another view.
        if (this.textureView != null && this.textureView.getParent() != null) {
            ((ViewGroup) this.textureView.getParent()).removeView(this.textureView);
        }
    }

    public void onPlayerStateChanged(PlayerState state) {
        // 按播放器状态的序号启停进度计时
        switch (state.ordinal()) {
            case 0:
            case 1:
                cancelProgressTimer();
                break;
            case 4:
            case 5:
                stop();
                break;
            case 6:
                cancelProgressTimer();
                break;
        }

        if (getControlPanel() != null) {
            getControlPanel().updateForPlayerState();
        }
    }

    @Override
    public void setControlPanel(AbsControlPanel panel) {
        // A view can have only one parent, so the panel leaves its old one; it also receives this
        // view as its target.
        if (panel != null) {
            panel.setTarget(this);
            ViewParent parent = panel.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(panel);
            }
        }
        this.controlPanel = panel;
        // Index 1 holds the previous panel, index 0 being the texture container; passing null only
        // removes the old one.
        if (getChildAt(1) != null) {
            removeViewAt(1);
        }
        if (this.controlPanel != null) {
            addView(this.controlPanel, 1);
            this.controlPanel.onPreparing();
        }
    }

    /**
     * 视频附带数据
     *
     * @param data data
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 播放器可用的数据源
     *
     * @param dataSource dataSource
     */
    public void setDataSourceObject(Object dataSource) {
        this.dataSourceObject = dataSource;
    }

    /**
     * set video looping
     *
     * @param looping looping
     */
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    /**
     * set state :mute
     *
     * @param mute mute
     */
    @Override
    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    /**
     * set player event listener
     *
     * @param listener listener
     */
    public void setOnStateChangeListener(PlayerEventListener listener) {
        this.stateListener = listener;
    }

    /**
     * set window detached cb
     *
     * @param listener listener
     */
    public void setOnWindowDetachedListener(DetachedListener listener) {
        this.detachedListener = listener;
    }

    @Override
    public void setParentVideoView(ExoVideoView parentView) {
        this.parentVideoView = parentView;
    }

    /**
     * 初始化URL
     *
     * @param url 数据源
     */
    public void setUp(String url) {
        // Clears attached data and returns to the normal window type; nothing plays until prepare.
        setDataSourceObject(url);
        setData(null);
        setWindowType(WindowType.NORMAL);
    }

    public void setWindowType(WindowType type) {
        this.windowType = type;
    }


}
