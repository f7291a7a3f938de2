/*
 * Home page background made of a cover image and left and right neighbour images whose alphas the
 * caller sets for cross-fades. An optional video plays on a TextureView over the cover. Showing a
 * background hides the neighbours and shows the cover; when the page has focus and a video URL
 * exists, it also replaces any player with a new one. Once the player is prepared, the texture
 * becomes visible and the cover is hidden. On error, the player is released and the cover comes
 * back. onMeasure derives the height from the width.
 */
package com.zalmetra.mobileshop.biz.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import json.model.TabPage;
import player.VideoPlayer;
import playerlistener.VideoPlayerListener;
import playerimpl.VideoPlayerImpl;
import text.StringUtils;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.jaltara.player.widget.ScaleTextureView;

public class HomeBgView extends FrameLayout {

    private ScaleTextureView textureView;
    private NetImageView currImage;
    private NetImageView leftImage;
    private NetImageView rightImage;
    /**
     * Surface handed to each new player in loadVideo; it is whatever this field holds when that
     * call runs.
     */
    Surface surface;
    VideoPlayer player;
    private List<TabPage> items = new ArrayList<>(0);

    public HomeBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_bg_container, this);
        currImage = findViewById(R.id.home_bg_curr);
        leftImage = findViewById(R.id.home_bg_left);
        rightImage = findViewById(R.id.home_bg_right);
        currImage.setAlpha(0);
        leftImage.setAlpha(0);
        rightImage.setAlpha(0);
        textureView = findViewById(R.id.home_bg_texture);
        textureView.setSurfaceTextureListener(new HomeBgSurfaceListener(this));
    }

    /**
     * Builds a fresh player on each call, so callers release the old one first. Carriage returns
     * are stripped from the URL before loading.
     */
    private void loadVideo(String url) {
        player = new VideoPlayerImpl(getContext());
        player.setListener(new VideoPlayerListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                textureView.setVideoSize(width, height);
            }

            @Override
            public void onError(String what, String extra) {
                release();
                // A cover hidden by onPrepared is shown again in place of the texture.
                textureView.setVisibility(INVISIBLE);
                if (currImage.getVisibility() == INVISIBLE)
                    currImage.setVisibility(VISIBLE);
            }

            @Override
            public void onPrepared() {
                prepared = true;
                // The player can already be released and null by the time preparation reports
                // back.
                if(player != null)
                    player.start();
                textureView.setVisibility(VISIBLE);
                currImage.setVisibility(INVISIBLE);
            }
        });
        player.setup(getContext(), true);
        player.setSurface(surface);
        player.load(url.replace("\r", ""), true);
    }

    /**
     * Cleared by release and set again in onPrepared.
     */
    boolean prepared = true;

    public void pause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    public void release() {
        prepared = false;
        if (player != null) {
            player.destroy();
            player = null;
        }
    }

    public void setImageAlphas(float left, float curr, float right) {
        leftImage.setAlpha(left);
        currImage.setAlpha(curr);
        rightImage.setAlpha(right);
    }

    /**
     * An empty cover hides both the cover and the texture. Either way the texture ends INVISIBLE,
     * so it stays laid out but is not drawn until onPrepared shows it. Without focus, no video is
     * loaded.
     */
    public void showBackground(String cover, String video, boolean hasFocus) {
        leftImage.setVisibility(GONE);
        rightImage.setVisibility(GONE);
        if (StringUtils.isEmpty(cover)) {
            currImage.setVisibility(GONE);
            textureView.setVisibility(GONE);
        } else {
            currImage.setVisibility(VISIBLE);
            currImage.setAlpha(1.0F);
            currImage.setGifUrl(cover);
        }
        textureView.setVisibility(INVISIBLE);
        if(hasFocus) {
            if (!StringUtils.isEmpty(video)) {
                release();
                loadVideo(video);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int pagerHeadSize = getResources().getDimensionPixelSize(R.dimen.main_top_height);
        width -= ViewUtils.dpToPxOrZero(getContext(), 30);
        float realRatio = 1.86F;
        float height = width / realRatio;
        height += pagerHeadSize;
        height += ViewUtils.dpToPxOrZero(getContext(), 25);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
    }

    public void setItems(List<TabPage> items) {
        this.items = items;
    }

    public void setLeftImageUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            leftImage.setVisibility(GONE);
        } else {
            leftImage.setVisibility(VISIBLE);
            // Starts transparent; setImageAlphas fades it in.
            leftImage.setAlpha(0.0F);
            leftImage.setGifUrl(url);
        }
    }

    public void setRightImageUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            rightImage.setVisibility(GONE);
        } else {
            rightImage.setVisibility(VISIBLE);
            rightImage.setAlpha(0.0F);
            rightImage.setGifUrl(url);
        }
    }

    /**
     * Unlike showBackground, this ignores focus and leaves the images untouched; an empty URL
     * keeps the current player.
     */
    public void setVideoUrl(String url) {
        if(!StringUtils.isEmpty(url)) {
            release();
            loadVideo(url);
        }
    }
}
