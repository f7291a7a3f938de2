/*
 * Runs the launch screen. After a permission request answers, the logo slides up and one of
 * several paths is chosen: a bundled tutorial video on first run or after a version increase when
 * the manifest allows it, an inline animated ad that ends in MainActivity, a separate
 * SplashAdActivity, or MainActivity straight away. The video player is prepared in onCreate so
 * that decideNextScreen can start it later, and it is released when leaving, when its surface is
 * destroyed and in onDestroy. The inline ad is a chain of animations, each started from the
 * previous one's callbacks, while handleMessage ticks a seconds label by rescheduling messages on
 * countdownHandler.
 */
package com.zalmetra.mobileshop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.helper.AppStartup;
import com.zalmetra.mobileshop.helper.PushTokenHelper;
import com.zalmetra.mobileshop.util.AnimationUtil;
import com.zalmetra.mobileshop.util.LocationUtil;
import com.zalmetra.mobileshop.util.NotificationUtil;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Locale;

public class StartActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MessageCallback {

    private ScaleAnimation adScaleAnimation;
    private TranslateAnimation adBottomSlideAnimation;
    private AlphaAnimation alphaAnimation;
    private ScaleAnimation scaleOutAnimation;

    /**
     * Seconds shown on the ad label; it starts at 2, drops by one per handled message and is held
     * at 0.
     */
    private int countdown = 2;
    private MediaPlayer player;
    /**
     * Toggled by the mute button and set by the volume-up key; it starts true while the player
     * starts at volume 0, so the first mute tap turns sound on.
     */
    private boolean soundOn = true;
    private View splashLogo;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private TextView entryView;
    private TextView skipView;
    private ImageView muteImage;
    private TextView adTimeText;
    private NetImageView adImage;
    private ImageView adBottomImage;
    private View adTimeLayout;
    private TranslateAnimation adTimeSlideAnimation;
    private ImageView restartImage;
    private ImageView splashImage;

    /**
     * Built with this activity as its callback; message code 0 is the only one it sends or
     * removes.
     */
    private CountdownHandler countdownHandler = new CountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushTokenHelper.init();
        PushTokenHelper.register();

        AppStartup.StartupTask startupTask = AppStartup.startupTask;
        AppStartup.StartupTask.start();
        // Black window background shows behind the splash layout while views and video load.
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        setContentView(R.layout.splash);
        StatusBarUtil.setImmersiveMode(this);
        splashLogo = findViewById(R.id.splash_logo);
        restartImage = (ImageView) findViewById(R.id.splash_restart_image);
        splashImage = (ImageView) findViewById(R.id.splash_image);
        adTimeText = (TextView) findViewById(R.id.ad_time);
        adImage = (NetImageView) findViewById(R.id.ad_image);
        adTimeLayout = findViewById(R.id.ad_time_layout);
        adBottomImage = (ImageView) findViewById(R.id.ad_bottom_img);
        // The countdown area acts as a skip button: animations and pending countdown messages are
        // cancelled before MainActivity opens.
        adTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAnimations();
                releasePlayer();
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // A tap on the ad opens MainActivity with the configured adAction as the "action" extra;
        // when adAction is null or empty the tap does nothing.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = AppConfig.getInstance().adAction;
                if (!TextUtils.isEmpty(url)) {
                    stopAnimations();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setAction("main.action.action");
                    intent.putExtra("action", url);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // The bottom banner takes the screen width at a 1.9:1 ratio and is pushed below the screen
        // by its own height, e.g. width 1080 gives height 568 and bottom margin -568.
        int width = UiUtil.getScreenWidth(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adBottomImage.getLayoutParams();
        params.width = width;
        params.height = (int) (width / 1.9);
        params.bottomMargin = (int) -(width / 1.9);
        // When CommonUtils.e returns a bitmap it replaces the splash image; null keeps the image
        // from the layout.
        Bitmap bitmap = CommonUtils.e();
        if (bitmap != null) {
            splashImage.setImageBitmap(bitmap);
        }
        // The video is prepared here, before permissions are requested, so it is ready by the time
        // decideNextScreen runs from the logo animation's end.
        initSplashVideo();
        Analysis.reportNotificationStatus(NotificationUtil.isNotificationEnabled() ? 1 : 0);
        checkStartPermissions();

    }

    private void checkStartPermissions() {
        // The callback acts only on the ACCESS_FINE_LOCATION entry: both branches slide the logo
        // out, and only when its b field is true does locating start. Everything after the logo,
        // including screen selection, starts from this callback.
        new com.tbruyelle.a.b(this).b(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE).c(new Consumer<com.tbruyelle.a.a_2>() {
            @Override
            public void accept(com.tbruyelle.a.a_2 permission) throws Exception {
                if (permission.a.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (permission.b) {
                        slideOutLogo();
                        LocationUtil.getInstance().startLocating();
                    } else {
                        slideOutLogo();
                    }
                }
            }
        });
    }

    /**
     * Clears animations on the splash, ad and banner views and drops pending countdown messages,
     * so the chain stops ticking.
     */
    private void stopAnimations() {
        splashImage.clearAnimation();
        adImage.clearAnimation();
        adBottomImage.clearAnimation();
        countdownHandler.removeMessages(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the video is playing as the activity pauses, the player is released and the screen
        // switches to its finished state: entry button and restart image shown, skip, mute and
        // surface hidden.
        if (player != null && player.isPlaying()) {
            player.release();
            skipView.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            entryView.setVisibility(View.VISIBLE);
            restartImage.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // With an inline splash ad the activity closes with no transition; in every other case it
        // uses the push-right-in / push-left-out pair.
        if (AppConfig.getInstance().hasSplashAd() && AppConfig.getInstance().isInlineAd()) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume-up while a player exists sets full volume and shows the mute icon, like the mute
        // button's soundOn branch; the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (player != null) {
                player.setVolume(1.0f, 1.0f);
                soundOn = false;
                muteImage.setImageResource(R.drawable.btn_mute);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied on every focus change, not only once in onCreate.
        StatusBarUtil.setImmersiveMode(this);
    }

    /**
     * Runs only from slideOutLogo's end and checks in order: first run, higher version with
     * SHOW_TUTORIAL on, inline ad, full-screen ad, else main. The first two branches store the
     * version so the tutorial plays once per version: with stored 11, value 12 and the flag on,
     * the video plays; with equal values or the flag off, control falls to the ad checks.
     */
    private void decideNextScreen() {
        // Default true means a missing option counts as a first run.
        boolean isFirstRun = CommonUtils.getDisplayOption("is_first_tutorial",true);
        int versionCode = CommonUtils.g(this);
        int savedCode = CommonUtils.a("version_code",0);
        if(isFirstRun){
            CommonUtils.putDisplayOption("is_first_tutorial",false);
            CommonUtils.b("version_code",versionCode);
            fadeOutContent();
            // The player is non-null when initSplashVideo prepared it under the same condition;
            // otherwise MainActivity opens at once.
            if(player != null){
                skipView.setVisibility(View.VISIBLE);
                muteImage.setVisibility(View.VISIBLE);
                player.start();
            }else{
                releasePlayer();
                Intent intent = new Intent(StartActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }

        }else if(versionCode > savedCode && shouldShowTutorial()){
            CommonUtils.b("version_code",versionCode);
            fadeOutContent();
            if(player != null){
                skipView.setVisibility(View.VISIBLE);
                muteImage.setVisibility(View.VISIBLE);
                player.start();
            }else{
                goToMain();
            }
        }else if (AppConfig.getInstance().hasSplashAd() && AppConfig.getInstance().isInlineAd()) {
            // Inline ad: the GIF loads into adImage, and the banner is decoded from the path
            // CommonUtils.b returns; a failed decode leaves the banner image as it was.
            adImage.setGifUrl(AppConfig.getInstance().adGifUrl);
            Bitmap adBottom = BitmapFactory.decodeFile(CommonUtils.b());
            if (adBottom != null) {
                adBottomImage.setImageBitmap(adBottom);
            }
            // Starts the animation chain that ends by opening MainActivity.
            slideInAdImage();
        } else if (AppConfig.getInstance().hasSplashAd()) {
            releasePlayer();
            Intent intent = new Intent(StartActivity.this, SplashAdActivity.class);
            startActivity(intent);
            finish();
        } else {
            goToMain();
        }
    }

    private void goToMain() {
        // The player is released before leaving so it does not outlive this screen.
        releasePlayer();
        Intent intent = new Intent(StartActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }


    private void initSplashVideo() {
        // Must run first: it assigns surfaceView, restartImage is untouched but entryView and the
        // mute and skip views are set here and used below.
        initVideoControls();
        surfaceView.setVisibility(View.VISIBLE);
        restartImage.setVisibility(View.GONE);
        entryView.setVisibility(View.GONE);
        boolean isFirstRun = CommonUtils.getDisplayOption("is_first_tutorial",true);
        // The tutorial video plays on first run or after an update when the manifest enables it
        if(isFirstRun || (CommonUtils.g(this) > CommonUtils.a("version_code",0) && shouldShowTutorial())){
            prepareVideo();
            surfaceView.setVisibility(View.VISIBLE);
        }else{
            surfaceView.setVisibility(View.GONE);
        }


    }

    private void initVideoControls() {
        skipView = (TextView) findViewById(R.id.splash_video_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
                Intent intent = new Intent(StartActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        muteImage = (ImageView) findViewById(R.id.splash_video_mute);
        muteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // soundOn true sets full volume and shows the mute icon; false sets volume 0 and
                // shows the sound icon.
                if (soundOn) {
                    player.setVolume(1.0f, 1.0f);
                    soundOn = false;
                    muteImage.setImageResource(R.drawable.btn_mute);
                } else {
                    player.setVolume(0,0);
                    soundOn = true;
                    muteImage.setImageResource(R.drawable.btn_open_sound);
                }
            }
        });
        entryView = (TextView) findViewById(R.id.splash_entry);
        // Opens MainActivity without releasing the player here; onDestroy releases it.
        entryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        entryView.setVisibility(View.GONE);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        // SurfaceCallback binds the player to the surface once it exists and releases it when the
        // surface goes.
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    private void prepareVideo() {
        // Points at the raw splash resource; prepare() runs synchronously, so the player is ready
        // before decideNextScreen calls start, and it begins muted.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash);
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setScreenOnWhilePlaying(true);
        player.setOnCompletionListener(this);
        player.setVolume(0,0);
        try {
            player.setDataSource(this, uri);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the SHOW_TUTORIAL boolean from application meta-data; a missing key gives false, and a
     * NameNotFoundException is printed and also gives false.
     */
    private boolean shouldShowTutorial(){
        boolean shouldShow = false;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            shouldShow = appInfo.metaData.getBoolean("SHOW_TUTORIAL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return shouldShow;
    }

    private void fadeOutContent(){
        AlphaAnimation alpha = new AlphaAnimation(1,0);
        alpha.setDuration(1000);
        // fillAfter keeps the content invisible after the one-second fade instead of snapping
        // back.
        alpha.setFillAfter(true);
        findViewById(R.id.splash_content).startAnimation(alpha);
    }

    private void slideOutLogo() {
        // Moves the logo up by 20 dp over 1.5 s; its end hides the logo and calls
        // decideNextScreen, its only caller.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, -UiUtil.dp2px(this, 20));
        translateAnimation.setDuration(1500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splashLogo.setVisibility(View.GONE);
                decideNextScreen();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        splashLogo.startAnimation(translateAnimation);
    }

    private void slideInAdImage(){
        // Slides the splash image down by its own height over one second, uncovering adImage,
        // which is made visible at the start; fillAfter keeps it off screen until hidden at the
        // end, then the zoom begins.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splashImage.setVisibility(View.GONE);
                zoomAdImage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        splashImage.startAnimation(translateAnimation);
    }

    private void showCountdown() {
        // Applied to the bottom banner, moving it up by its own height to cancel the negative
        // margin and bring it on screen. At its start the label shows "2s" and the first tick is
        // posted.
        adTimeSlideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        adTimeSlideAnimation.setFillAfter(true);
        adTimeSlideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adTimeLayout.setVisibility(View.VISIBLE);
                adTimeText.setText(String.format(Locale.CHINA, "%ds", countdown));
                countdownHandler.sendEmptyMessageDelayed(0,1000);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        adTimeSlideAnimation.setDuration(1000);
        adTimeSlideAnimation.setFillAfter(true);
        adBottomImage.startAnimation(adTimeSlideAnimation);
    }

    private void zoomAdImage() {
        // Zooms the ad from 1.0 to 1.2 around its centre over 2.5 s; its start brings in banner
        // and countdown alongside, and its end starts both exit animations together.
        adScaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        adScaleAnimation.setDuration(2500);
        adScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showCountdown();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                slideOutAdBottom();
                fadeAndScaleAd();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        adImage.startAnimation(adScaleAnimation);
    }

    private void slideOutAdBottom(){
        // Moves the banner from its raised position to one height below its layout place over two
        // seconds, then hides it.
        adBottomSlideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 1);
        adBottomSlideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adBottomImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        adBottomSlideAnimation.setDuration(2000);
        adBottomImage.startAnimation(adBottomSlideAnimation);
    }

    private void fadeAndScaleAd(){
        alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setFillAfter(true);
        // Scale starts at 1.2 to match where the zoom ended, since the zoom keeps no fill. The
        // set's one-second duration and accelerate factor 3 apply to both parts, so fade to 0.2
        // alpha and growth to 4x happen mostly near the end, after which MainActivity opens.
        scaleOutAnimation = new ScaleAnimation(1.2f, 4f, 1.2f, 4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleOutAnimation);
        animationSet.setDuration(1000);
        AccelerateInterpolator interpolator = new AccelerateInterpolator(3);
        animationSet.setInterpolator(interpolator);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adImage.setVisibility(View.GONE);
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        adImage.startAnimation(animationSet);
    }



    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // At the end of the video the restart image appears, the entry button fades in and skip
        // and mute fade out over 500 ms.
        restartImage.setVisibility(View.VISIBLE);
        AnimationUtil.fadeInAndShow(entryView, 500);
        AnimationUtil.fadeOutAndHide(skipView, 500);
        AnimationUtil.fadeOutAndHide(muteImage, 500);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if(countdown <= 0){
            countdown = 0;
            countdownHandler.removeMessages(0);
        }else{
            countdown --;
            countdownHandler.sendEmptyMessageDelayed(0,1000);
        }
        adTimeText.setText(String.format(Locale.CHINA, "%ds", countdown));
    }

    /**
     * Binds the player to the surface when created; on destruction releases it on a new thread and
     * removes this callback from the holder.
     */
    final class SurfaceCallback implements SurfaceHolder.Callback {
        private SurfaceCallback() {
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            player.setDisplay(StartActivity.this.surfaceHolder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    releasePlayer();
                }
            }).start();

            surfaceHolder.removeCallback(this);
        }
    }


}
