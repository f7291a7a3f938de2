/*
 * Shows the first clip of a live card's video list with its title, subtitle, hit count and corner
 * icon, and plays it muted and looping on a TextureView. renderModule binds the clip and drops the
 * player when the bound data changes. isAvailable resumes a prepared player or builds and prepares
 * a new one. Start paths check shouldPlay and prepared, pausing clears shouldPlay and shows the
 * cover, and detaching also frees the player.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import com.zalmetra.mobileshop.databinding.ModuleLiveOneBinding;

import app.card.PageCard;
import app.home.block.LiveTwoData;
import app.click.SchemeRouter;
import text.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LiveOneVideoModuleView extends VideoModuleView {

    ModuleLiveOneBinding binding;

    MediaPlayer mediaPlayer;

    /**
     * True when the current player may be started; releasePlayer clears it and the prepared
     * listener sets it.
     */
    boolean prepared = true;

    /**
     * Whether playback is wanted: isAvailable sets it, pausePlayback clears it, and the prepared
     * and surface listeners check it before starting.
     */
    boolean shouldPlay = false;

    private LiveTwoData lastData;

    /**
     * Null until the texture exists and after it is destroyed.
     */
    private Surface surface;

    private VideoInfo videoInfo;

    public LiveOneVideoModuleView(Context context) {
        super(context);
    }

    /**
     * Starts playback and reports it. It returns false before any clip is bound or for an empty
     * URL, true when the clip is playing, resumed or newly preparing, and false if setDataSource
     * throws IOException.
     */
    @Override
    public boolean isAvailable() {
        if (videoInfo == null || StringUtils.isEmpty(videoInfo.url)) {
            return false;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        }

        // Set first so that a player still preparing starts itself once onPrepared runs.
        shouldPlay = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            binding.bgImg.setVisibility(View.GONE);
            return true;
        }

        // An unprepared leftover player is discarded, so mediaPlayer is always null below.
        releasePlayer();

        boolean result = false;
        if (mediaPlayer == null) {
            // Muted, looping playback
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setSurface(surface);

            mediaPlayer.setOnPreparedListener(new LiveOnePreparedListener(this));
            mediaPlayer.setOnInfoListener(new PrimaryPlayerInfoListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
            mediaPlayer.setOnErrorListener(new PrimaryPlayerErrorListener(this));

            try {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", "api.shop.example");
                mediaPlayer.setDataSource(getContext(), Uri.parse(videoInfo.url), map);
                mediaPlayer.prepareAsync();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public void release2() {
        pausePlayback();
        releasePlayer();
    }

    @Override
    protected void renderModule(PageCard data) {
        LiveTwoData liveData = (LiveTwoData) data;
        // An empty list leaves the previous clip, texts and player untouched, though lastData
        // still moves to this data.
        if (liveData.videoList.size() > 0) {
            VideoInfo info = liveData.videoList.get(0);
            videoInfo = info;
            binding.title.setText(info.title);
            binding.subTitle.setText(info.subTitle);
            binding.bgImg.setVisibility(View.VISIBLE);
            binding.bgImg.setImageURI(info.cover);
            binding.hits.setText(info.hits);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.route(getContext(), info.action, liveData.statInfo);
                }
            });
            binding.bgImg.setGifUrl(info.cover);
            binding.cornerImg.setGifUrl(info.icon);
            // Rebinding data with the same hash code keeps the running player; different data
            // releases it so the next isAvailable prepares the new clip.
            if (lastData == null || lastData.hashCode() != liveData.hashCode()) {
                releasePlayer();
            }
            setRatioValue(info.scale);
        }
        lastData = liveData;
    }

    @Override
    protected void createContentView(FrameLayout container) {
        binding = ModuleLiveOneBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
        binding.surfaceView.setSurfaceTextureListener(new LiveOneSurfaceListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unlike a plain pause, detaching also frees the player, so after reattaching isAvailable
        // has to prepare a new one.
        pausePlayback();
        releasePlayer();
    }

    @Override
    public void onVisible() {
        releasePlayer();
    }

    @Override
    public void onInvisible() {
        pausePlayback();
    }

    @Override
    public void onModulePause() {
        pausePlayback();
    }

    /**
     * Clears prepared before freeing the player and shows the cover in its place.
     */
    final void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        binding.bgImg.setVisibility(View.VISIBLE);
    }

    private void pausePlayback() {
        shouldPlay = false;
        // The cover is shown again on every pause, not only on release.
        binding.bgImg.setVisibility(View.VISIBLE);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private class LiveOneSurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LiveOneVideoModuleView.this.surface = new Surface(surface);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(LiveOneVideoModuleView.this.surface);
                // Starts only a prepared player; one still preparing is started by the prepared
                // listener instead.
                if (shouldPlay && prepared && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surface.release();
            // The player is detached before the wrapping Surface is released, so it stops drawing
            // into it.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            if (LiveOneVideoModuleView.this.surface != null) {
                LiveOneVideoModuleView.this.surface.release();
            }
            LiveOneVideoModuleView.this.surface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }
}
