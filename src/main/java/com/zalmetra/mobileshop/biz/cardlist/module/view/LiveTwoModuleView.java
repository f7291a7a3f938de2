/*
 * Shows two video entries side by side, each with a cover, texts, a corner icon and a click link,
 * and plays at most one of them on a single VideoPlayer. renderModule picks the active video as
 * the first entry with a non-empty url, and drops the player when the card differs from the last
 * one. isAvailable then creates or resumes the player. The player callbacks start playback once
 * prepared and hide the active cover when rendering begins. The Surface comes from
 * VideoSurfaceListener and may arrive before or after the player, so both paths hand it over.
 * pausePlayback brings both covers back, and visibility changes, module pause, errors and detach
 * pause or release the player.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import com.zalmetra.mobileshop.databinding.ModuleLiveTwoBinding;

import app.home.block.LiveTwoData;
import app.card.PageCard;
import app.click.SchemeRouter;
import playback.VideoPlayerImpl;
import player.VideoPlayer;
import playback.VideoPlayerListener;
import text.StringUtils;

public class LiveTwoModuleView extends VideoModuleView implements VideoPlayerListener {
    /**
     * Compared by reference against firstVideo and secondVideo to decide which slot's cover,
     * texture and size to use; null when neither entry has a url.
     */
    private VideoInfo activeVideo;
    private VideoInfo firstVideo;
    private VideoInfo secondVideo;
    private ModuleLiveTwoBinding binding;
    private LiveTwoData data;
    /**
     * Set by isAvailable and cleared by pausePlayback; onPrepared and a newly available texture
     * start the player only while it is true.
     */
    private boolean playWhenReady;
    /**
     * True only between onPrepared and releasePlayer, so isAvailable can tell a resumable player
     * from one that must be rebuilt.
     */
    private boolean prepared;
    private VideoPlayer player;
    /**
     * Wraps the active slot's SurfaceTexture and is shared with the player; it is released
     * whenever it is replaced or a texture is destroyed.
     */
    private Surface surface;

    public LiveTwoModuleView(Context context) {
        super(context);
    }

    /**
     * Clearing playWhenReady first stops a pending onPrepared from starting playback after a
     * pause; the covers go back over both texture views.
     */
    private void pausePlayback() {
        this.playWhenReady = false;
        this.binding.bg1Image.setVisibility(View.VISIBLE);
        this.binding.bg2Image.setVisibility(View.VISIBLE);
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }
    }

    /**
     * Resetting prepared together with the player makes the next isAvailable build and prepare a
     * fresh one.
     */
    private void releasePlayer() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
            this.prepared = false;
        }
    }

    /**
     * The player is detached from the Surface before the Surface is released, so it is not left
     * holding a released Surface.
     */
    private void releaseSurface() {
        if (this.surface != null) {
            if (this.player != null) {
                this.player.setSurface(null);
            }
            this.surface.release();
            this.surface = null;
        }
    }

    // Resumes a prepared player or creates a new one for the active video.
    @Override
    public boolean isAvailable() {
        // Returns false only when no entry has a url; in every other case playback is requested
        // and true is returned.
        if (this.activeVideo == null) {
            return false;
        }
        if (this.player != null && this.player.isPlaying()) {
            return true;
        }
        this.playWhenReady = true;
        // A player that exists but has not reached onPrepared is discarded and rebuilt. onPrepared
        // then starts the new player because playWhenReady is now set.
        if (this.player == null || !this.prepared) {
            releasePlayer();
            VideoPlayerImpl playerImpl = new VideoPlayerImpl(getContext());
            this.player = playerImpl;
            playerImpl.init(getContext(), true);
            // The surface may still be null at this point; VideoSurfaceListener passes it to the
            // player once the active texture becomes available.
            this.player.setSurface(this.surface);
            this.player.setListener(this);
            this.player.setDataSource(this.activeVideo.url, true);
        } else {
            // A prepared player resumes at once, and the active slot's cover is hidden right away
            // instead of waiting for onInfo.
            this.player.start();
            if (this.activeVideo == this.firstVideo) {
                this.binding.bg1Image.setVisibility(View.GONE);
            } else {
                this.binding.bg2Image.setVisibility(View.GONE);
            }
        }
        return true;
    }

    @Override
    public void release2() {
        pausePlayback();
    }

    @Override
    public void onVisible() {
        // Becoming visible drops any existing player, so the next isAvailable creates and prepares
        // a new one.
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

    @Override
    public void onPrepared() {
        if (this.player != null) {
            this.prepared = true;
            if (this.player != null && this.playWhenReady) {
                this.player.start();
            }
        }
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(String errorCode, String errorDesc) {
        // After an error the player is dropped, so the next isAvailable retries with a new player.
        releasePlayer();
    }

    @Override
    public void onInfo(String infoName, long infoValue) {
        // Covers stay up until the first frame is drawn, and then only the active slot's cover is
        // hidden.
        if (infoName.equals("MEDIA_INFO_VIDEO_RENDERING_START")) {
            if (this.activeVideo == this.firstVideo) {
                this.binding.bg1Image.setVisibility(View.GONE);
            } else if (this.activeVideo == this.secondVideo) {
                this.binding.bg2Image.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onModuleResume() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (this.activeVideo == this.firstVideo) {
            this.binding.surfaceView1.setVideoSize(width, height);
        } else {
            this.binding.surfaceView2.setVideoSize(width, height);
        }
    }

    @Override
    protected void renderModule(PageCard card) {
        LiveTwoData tempData = (LiveTwoData) card;
        // At least two items are needed; with fewer, no views are bound and no active video is
        // chosen, but the card is still stored.
        if (tempData.items.size() > 1) {
            this.firstVideo = tempData.items.get(0);
            this.binding.bg1Image.setImageURI(this.firstVideo.cover);
            this.binding.title1.setText(this.firstVideo.title);
            this.binding.hits1.setText(this.firstVideo.hits);
            this.binding.subTitle1.setText(this.firstVideo.subTitle);
            this.binding.liveOneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openLinkWithSource(LiveTwoModuleView.this.getContext(), LiveTwoModuleView.this.firstVideo.action, LiveTwoModuleView.this.data.extraParams);
                }
            });
            this.binding.bg1Image.setGifUrl(this.firstVideo.cover);
            this.binding.bg1Image.setVisibility(View.VISIBLE);
            this.binding.corner1Image.setGifUrl(this.firstVideo.icon);
            this.secondVideo = tempData.items.get(1);
            this.binding.bg2Image.setImageURI(this.secondVideo.cover);
            this.binding.title2.setText(this.secondVideo.title);
            this.binding.subTitle2.setText(this.secondVideo.subTitle);
            this.binding.hits2.setText(this.secondVideo.hits);
            this.binding.liveTwoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openLinkWithSource(LiveTwoModuleView.this.getContext(), LiveTwoModuleView.this.secondVideo.action, LiveTwoModuleView.this.data.extraParams);
                }
            });
            this.binding.bg2Image.setGifUrl(this.secondVideo.cover);
            this.binding.bg2Image.setVisibility(View.VISIBLE);
            this.binding.corner2Image.setGifUrl(this.secondVideo.icon);
            // The first video with a playable url becomes the active one.
            this.activeVideo = null;
            if (!StringUtils.isEmpty(this.firstVideo.url)) {
                this.activeVideo = this.firstVideo;
            } else if (StringUtils.isEmpty(this.firstVideo.url) && !StringUtils.isEmpty(this.secondVideo.url)) {
                this.activeVideo = this.secondVideo;
            }
            // A new player is forced only when there was no previous card or its hashCode differs,
            // so a re-render of an equal card keeps the current player.
            if (this.data == null || this.data.hashCode() != tempData.hashCode()) {
                releasePlayer();
            }
        }
        this.data = tempData;
    }

    @Override
    protected void createContentView(FrameLayout content) {
        this.binding = ModuleLiveTwoBinding.inflate(LayoutInflater.from(content.getContext()), content, true);
        // Each texture view gets its own listener, flagged first or second, so that only the
        // active slot's texture becomes the player's surface.
        this.binding.surfaceView1.setSurfaceTextureListener(new VideoSurfaceListener(true));
        this.binding.surfaceView2.setSurfaceTextureListener(new VideoSurfaceListener(false));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pausePlayback();
        releasePlayer();
    }

    /**
     * Turns the active slot's SurfaceTexture into the shared Surface. Textures of the inactive
     * slot are not wrapped, though the player is still given the current surface.
     */
    private class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
        private boolean isFirst;

        VideoSurfaceListener(boolean first) {
            this.isFirst = first;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Only the texture matching activeVideo replaces the surface, and the old Surface is
            // released first.
            if (LiveTwoModuleView.this.activeVideo == LiveTwoModuleView.this.firstVideo && this.isFirst) {
                LiveTwoModuleView.this.releaseSurface();
                LiveTwoModuleView.this.surface = new Surface(surface);
            } else if (LiveTwoModuleView.this.activeVideo == LiveTwoModuleView.this.secondVideo && !this.isFirst) {
                LiveTwoModuleView.this.releaseSurface();
                LiveTwoModuleView.this.surface = new Surface(surface);
            }
            // Rebinds the player and starts it when it was prepared and playback was requested
            // before the texture existed.
            if (LiveTwoModuleView.this.player != null) {
                LiveTwoModuleView.this.player.setSurface(LiveTwoModuleView.this.surface);
                if (LiveTwoModuleView.this.playWhenReady && LiveTwoModuleView.this.prepared && !LiveTwoModuleView.this.player.isPlaying()) {
                    LiveTwoModuleView.this.player.start();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surface.release();
            // The shared Surface is detached and released whichever slot's texture was destroyed;
            // the next available texture of the active slot creates it again.
            LiveTwoModuleView.this.releaseSurface();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
