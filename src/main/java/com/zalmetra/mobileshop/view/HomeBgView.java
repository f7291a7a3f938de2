/*
 * Shows a home-screen header background made of three stacked images and a video that plays on a
 * TextureView, with a height derived from the view's width. Callers set the image URLs and,
 * optionally, a video URL; setContents and setVideoUrl release any old player and build a new one
 * in startVideo. The surface listener and the player listener share the surface, player and active
 * fields. When the player is prepared the texture replaces the centre image, and on an error the
 * player is released and the centre image comes back. setAlphas lets a caller cross-fade the left,
 * centre and right images.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.framework.media.player.DefaultMediaPlayer;
import com.zalmetra.framework.media.player.MediaPlayer2;
import com.zalmetra.framework.media.player.MediaPlayerListener;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.card.CardItem;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.widget.ScaleTextureView;

import java.util.ArrayList;
import java.util.List;

public class HomeBgView extends FrameLayout {
    private ScaleTextureView textureView;
    private NetImageView currImage, leftImage, rightImage;

    private MediaPlayer2 player;
    private Surface surface;
    /**
     * Set true at construction and in onPrepared, and cleared by release;
     * onSurfaceTextureAvailable only attaches and starts the player while it is true.
     */
    private boolean active;
    private List<CardItem> items = new ArrayList<>(0);

    public HomeBgView(@NonNull Context context) {
        super(context);
        active = true;
        initViews(context);
    }

    public HomeBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        active = true;
        initViews(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width passes through unchanged, and the height is forced to (width - 30dp) / 1.86 +
        // slogan height + 25dp. For example, at density 3 with width 1080px, this gives 990 / 1.86
        // ≈ 532.3, plus sloganH, plus 75px, truncated to int.
        float sloganH = getResources().getDimensionPixelSize(R.dimen.main_top_height);
        int heightSpec = MeasureSpec.makeMeasureSpec((int) ((width - UiUtil.dp2px(getContext(), 30)) / 1.86f + sloganH +
                UiUtil.dp2px(getContext(), 25)), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.home_bg_container, this);
        currImage = (NetImageView) findViewById(R.id.home_bg_curr);
        leftImage = (NetImageView) findViewById(R.id.home_bg_left);
        rightImage = (NetImageView) findViewById(R.id.home_bg_right);
        // All three images start fully transparent, so none shows until setContents or setAlphas
        // raises its alpha.
        currImage.setAlpha(0f);
        leftImage.setAlpha(0f);
        rightImage.setAlpha(0f);

        textureView = (ScaleTextureView) findViewById(R.id.home_bg_texture);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // Stored so that a player created later in startVideo can be handed the same
                // Surface.
                surface = new Surface(surfaceTexture);
                if (player != null && active) {
                    player.setSurface(surface);
                    player.start();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is detached before the Surface is released, so it no longer holds a
                // surface that is about to be released.
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets TextureView release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    public void setItems(List<CardItem> items) {
    }

    /**
     * Builds a fresh player on each call and overwrites the field, which is why both callers call
     * release first. It passes the current surface, which is still null if the texture is not yet
     * available.
     */
    private void startVideo(String url) {
        player = new DefaultMediaPlayer(getContext());
        player.setListener(new MediaPlayerListener() {
            @Override
            public void onPrepared() {
                // The texture is shown and the cover image hidden only once playback can begin, so
                // the header never shows an empty texture.
                active = true;
                if (player != null) player.start();
                textureView.setVisibility(VISIBLE);
                currImage.setVisibility(INVISIBLE);
            }

            @Override
            public void onError(String s, String s1) {
                // release nulls the player and clears active, so a later surface callback will not
                // restart it.
                release();
                // A cover hidden by onPrepared is shown again in place of the texture.
                textureView.setVisibility(INVISIBLE);
                if (currImage.getVisibility() == INVISIBLE) {
                    currImage.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                textureView.setContentSize(width, height);
            }
        });
        player.init(getContext(), true);
        player.setSurface(surface);
        // Any carriage returns are removed from the URL before it becomes the data source.
        player.setDataSource(url.replace("\r", ""), true);
    }

    /**
     * Calling this with no player only clears active.
     */
    public final void release() {
        active = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Acts only on an existing player that reports itself paused; otherwise it does nothing.
     */
    public final void resume() {
        if (player != null && player.isPaused()) {
            player.resume();
        }
    }

    /**
     * Both side images are hidden. An empty imageUrl hides the centre image; otherwise the centre
     * image is made fully opaque and loaded. An empty videoUrl leaves any current player
     * untouched.
     */
    public final void setContents(String imageUrl, String videoUrl, boolean isAutoPlay) {
        leftImage.setVisibility(GONE);
        rightImage.setVisibility(GONE);

        if (CommonUtils.isEmpty((CharSequence) imageUrl)) {
            currImage.setVisibility(GONE);
            textureView.setVisibility(GONE);
        } else {
            currImage.setVisibility(VISIBLE);
            currImage.setAlpha(1f);
            currImage.setGifUrl(imageUrl);
        }
        // The texture always ends up INVISIBLE here, even after the GONE above, and stays hidden
        // until onPrepared shows it.
        textureView.setVisibility(INVISIBLE);

        if (!CommonUtils.isEmpty((CharSequence) videoUrl)) {
            release();
            startVideo(videoUrl);
        }
    }

    public void setVideoUrl(String url) {
        if (!CommonUtils.isEmpty((CharSequence) url)) {
            release();
            startVideo(url);
        }
    }

    /**
     * A non-empty URL is loaded at alpha 0, so the image stays transparent until setAlphas raises
     * it; an empty one removes the view from layout.
     */
    public void setLeftImageUrl(String url) {
        if (CommonUtils.isEmpty((CharSequence) url)) {
            leftImage.setVisibility(GONE);
        } else {
            leftImage.setVisibility(VISIBLE);
            leftImage.setAlpha(0f);
            leftImage.setGifUrl(url);
        }
    }

    public void setRightImageUrl(String url) {
        if (CommonUtils.isEmpty((CharSequence) url)) {
            rightImage.setVisibility(GONE);
        } else {
            rightImage.setVisibility(VISIBLE);
            rightImage.setAlpha(0f);
            rightImage.setGifUrl(url);
        }
    }

    /**
     * The values are passed straight to View.setAlpha, which expects 0 (transparent) to 1
     * (opaque).
     */
    public final void setAlphas(float left, float center, float right) {
        leftImage.setAlpha(left);
        currImage.setAlpha(center);
        rightImage.setAlpha(right);
    }
}
