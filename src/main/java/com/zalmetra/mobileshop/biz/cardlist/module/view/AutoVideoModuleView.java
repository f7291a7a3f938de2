/*
 * Plays a card's clip through a MediaPlayer drawn onto a TextureView, driven by the host's
 * lifecycle calls. renderModule stores the VideoInfo and drops the player when the bound data
 * changes. isAvailable then resumes the player or builds a new one. The shouldPlay flag says
 * whether playback is wanted, and prepared says whether the current player may be started.
 * isAvailable, the prepared listener and the surface listener consult these flags before starting.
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
import com.zalmetra.mobileshop.databinding.ModuleNoneControlAutoVideoBinding;

import app.card.PageCard;
import app.home.block.PreviewVideoModule;
import app.click.SchemeRouter;
import text.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Card showing one muted, looping video from PreviewVideoModule.videoInfo, with a cover image shown
 * until playback starts.
 */
public class AutoVideoModuleView extends VideoModuleView {

    ModuleNoneControlAutoVideoBinding binding;

    MediaPlayer mediaPlayer;

    /**
     * True when the current player may be started at once; releasePlayer clears it and the
     * prepared listener sets it.
     */
    boolean prepared = true;

    /**
     * Whether playback is wanted: isAvailable sets it, pausePlayback clears it, and the listeners
     * check it before they start the player.
     */
    boolean shouldPlay = false;

    private PreviewVideoModule lastData;

    /**
     * Null until the TextureView's texture exists and after it is destroyed; a player built
     * meanwhile gets no surface until onSurfaceTextureAvailable attaches one.
     */
    private Surface surface;

    private VideoInfo videoInfo;

    public AutoVideoModuleView(Context context) {
        super(context);
    }

    /**
     * Starts playback and reports whether it is under way. It returns true if the clip is already
     * playing, if a prepared player was resumed, or if a new player began preparing, and false for
     * an empty URL or an IOException from setDataSource.
     */
    @Override
    public boolean isAvailable() {
        if (StringUtils.isEmpty(videoInfo.url)) {
            return false;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        }

        // Set before the branches below so that a player still preparing starts itself in
        // onPrepared.
        shouldPlay = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            binding.bgImg.setVisibility(View.GONE);
            return true;
        }

        // A player left here is unprepared, so it is discarded; mediaPlayer is then null and the
        // block below always runs.
        releasePlayer();

        boolean result = false;
        if (mediaPlayer == null) {
            // Muted, looping playback
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setSurface(surface);

            mediaPlayer.setOnPreparedListener(new AutoVideoPreparedListener(this));
            mediaPlayer.setOnInfoListener(new SecondaryPlayerInfoListener(this));
            mediaPlayer.setOnErrorListener(new SecondaryPlayerErrorListener(this));

            try {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", "api.shop.example");
                // Sends a Referer header with the request; prepareAsync returns at once and the
                // prepared listener starts the clip later.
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
        PreviewVideoModule module2 = (PreviewVideoModule) data;
        VideoInfo info = module2.videoInfo;
        if (info != null) {
            videoInfo = info;
            binding.bgImg.setVisibility(View.VISIBLE);
            binding.bgImg.setImageURI(videoInfo.cover);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.route(getContext(), videoInfo.action, module2.extraParams);
                }
            });
            binding.bgImg.setGifUrl(videoInfo.cover);
            // Rebinding data with the same hash code keeps the current player, so playback is not
            // restarted; a change releases it so the next isAvailable loads the new URL.
            if (lastData == null || lastData.hashCode() != module2.hashCode()) {
                releasePlayer();
            }
            binding.ratioView.setRatio(module2.scale);
        }
        lastData = module2;
    }

    @Override
    protected void createContentView(FrameLayout container) {
        binding = ModuleNoneControlAutoVideoBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
        binding.surfaceView.setSurfaceTextureListener(new AutoVideoSurfaceListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pausePlayback();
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
     * Marks the state unprepared before freeing the player, so a fresh player has to be prepared,
     * and shows the cover image again.
     */
    final void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        binding.bgImg.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing shouldPlay also stops a player that is still preparing from starting in onPrepared.
     */
    private void pausePlayback() {
        shouldPlay = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private class AutoVideoSurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Wraps the new texture and hands it to an existing player, resuming it when playback
            // is wanted.
            AutoVideoModuleView.this.surface = new Surface(surface);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(AutoVideoModuleView.this.surface);
                if (shouldPlay && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player is detached before the Surface is released, so it no longer draws into
            // it.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            if (AutoVideoModuleView.this.surface != null) {
                AutoVideoModuleView.this.surface.release();
            }
            surface.release();
            AutoVideoModuleView.this.surface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }
}
