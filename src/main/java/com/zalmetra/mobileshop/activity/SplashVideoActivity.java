/*
 * Plays a bundled raw splash video on a SurfaceView, then reveals an entry button that opens
 * MainActivity. The MediaPlayer is created in onCreate and attached to the surface when
 * surfaceCreated fires. It is then prepared asynchronously and started in onPrepared. Playback
 * therefore cannot begin before the surface exists, and onCompletion shows the button. The player
 * is released in onDestroy.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.MainActivity;

import java.io.IOException;

public class SplashVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private Uri videoUri;
    private TextView entryView;
    /**
     * Guards setDataSource and prepareAsync so they run only once even if the surface is created
     * again, since a MediaPlayer that already has a source rejects another.
     */
    private boolean sourcePrepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_video);
        initViews();
        initPlayer();
    }

    private void initViews() {
        // Builds an android.resource URI from the package name and the raw resource id.
        String path = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.splash;
        videoUri = Uri.parse(path);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        entryView = (TextView) findViewById(R.id.splash_entry);
        // Hidden until playback completes.
        entryView.setVisibility(View.GONE);
        entryView.setOnClickListener(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    private void initPlayer() {
        // The null check keeps a repeat call from replacing an already configured player.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setScreenOnWhilePlaying(true);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The display is reattached on every surface creation, while the source is set only on
            // the first.
            this.surfaceHolder = holder;
            /* 设置呈现视频的SurfaceHolder */
            player.setDisplay(this.surfaceHolder);
            if (!sourcePrepared) {
                player.setDataSource(getActivity(), videoUri);
                player.prepareAsync();
                sourcePrepared = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs once asynchronous preparation finishes.
        player.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_entry:
                startActivity(new Intent(getActivity(), MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        entryView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release frees the player's resources; nulling the field keeps later code from touching a
        // released player.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
