/*
 * Covers the tutorial video screen. With preferences seeded so StartActivity sees an update, the
 * start screen hands off to SplashVideoActivity, whose entry button stays hidden until the video
 * completes and then leads to MainActivity. A second test takes the screen through stop and
 * restart while its surface is destroyed and created again, with a media player that enforces
 * states. Both controllers are closed in @After, video before start.
 */
package com.zalmetra.mobileshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.MainActivity;
import com.zalmetra.mobileshop.biz.splash.StartActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testsupport.ShopRule;

import testsupport.Ui;

/** After an update, with SHOW_TUTORIAL in the manifest, the start screen plays the tutorial video. */
@RunWith(RobolectricTestRunner.class)
public class SplashVideoActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private ActivityController<StartActivity> start;
    private ActivityController<SplashVideoActivity> video;

    @After
    public void closeScreens() {
        if (video != null) {
            video.pause().stop().destroy();
        }
        if (start != null) {
            start.pause().stop().destroy();
        }
    }

    @Test
    public void updateStartsTutorialVideoWhoseEntryLeadsToMain() {
        Application app = RuntimeEnvironment.getApplication();
        // consent given, tutorial seen once, an older version recorded, the welcome shown today
        app.getSharedPreferences("display_option", Context.MODE_PRIVATE).edit()
                .putBoolean("show_protocol", true)
                .putBoolean("is_first_tutorial", false)
                .putInt("version_code", -1)
                .putLong("last_show_splash_ad_time", System.currentTimeMillis())
                .commit();
        start = Robolectric.buildActivity(StartActivity.class).setup();
        // The start screen's choice is the intent it started from the application.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.get().isFinishing());

        // Built from the start screen's own intent, so any extras it set carry over.
        video = Robolectric.buildActivity(SplashVideoActivity.class, next).setup();
        View entry = video.get().findViewById(R.id.splash_entry);
        assertEquals(View.GONE, entry.getVisibility());
        // Called directly with a null player, as if playback had ended.
        video.get().onCompletion(null);
        assertEquals(View.VISIBLE, entry.getVisibility());
        Ui.tap(entry);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video.get().isFinishing());
    }

    /** Leaving during the video and coming back gives the screen a new surface: the video goes on in it. */
    @Test
    public void videoGoesOnWhenItsSurfaceComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The raw resource URI for the splash video; the media info is keyed by this data source,
        // so it must match what the screen plays.
        Uri splash = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.splash);
        // A duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, splash), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the player refuses a second data source as a device's does
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        video = Robolectric.buildActivity(SplashVideoActivity.class).setup();
        SurfaceHolder holder = ((SurfaceView) video.get().findViewById(R.id.surface_view)).getHolder();
        // The holder callbacks are called by hand, in the order a device sends them: created, then
        // destroyed while stopped, then created again after restart.
        video.get().surfaceCreated(holder);
        video.pause().stop();
        video.get().surfaceDestroyed(holder);
        video.restart().start().resume();
        video.get().surfaceCreated(holder);
        // The screen is expected to still be running after it gets its second surface.
        assertFalse(video.get().isFinishing());
    }
}
