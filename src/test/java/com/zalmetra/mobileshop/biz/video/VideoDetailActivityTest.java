/*
 * Video links are opened through Screens against the ShopRule's catalog, and the detail page's
 * texts are checked for the title, the goods and the related videos. The class-wide tall screen
 * lets those rows lay out fully for the overlap checks. VideoPlayActivity is launched on its own
 * from a host activity, started with no video at all, and driven through pause and resume with an
 * ActivityController. An unknown id has to end in the retry view.
 */
package com.zalmetra.mobileshop.biz.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.view.VideoDetailWidget;
import com.zalmetra.mobileshop.biz.video.protocol.common.Video;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.click.SchemeRouter;
import org.jaltara.wdplayer.VideoView;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** A video from its link shows its title, its goods and the related videos; an unknown video the retry view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class VideoDetailActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    private View open(String videoId) {
        // The window's decor view is returned so that tests can search every text and view on the
        // page.
        return screens.open("zalmetra://mall/video?video_id=" + videoId).getWindow().getDecorView();
    }

    @Test
    public void videoLinkShowsTheVideo() {
        View video = open("1");
        Ui.until("video 1", () -> Ui.texts(video).contains("How to layer a night cream"));
        assertTrue(Ui.texts(video).contains("Hanamori moisture cream 50g"));
        // a related video's title, play count and length, and a goods' name and price, not drawn over each other
        ViewGroup related = (ViewGroup) Ui.withText(video, "Matcha biscuits at tea time").getParent();
        ViewGroup goods = (ViewGroup) Ui.withText(video, "Hanamori moisture cream 50g").getParent();
        Ui.assertApart(related.getChildAt(0), related.getChildAt(1), related.getChildAt(2), goods.getChildAt(0), goods.getChildAt(1));
        // the player's play check turns (on the Wi-Fi that it checks for), and the top bar's back closes the video
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CheckBox play = video.findViewById(R.id.cbBottomPlay);
        // The state before the tap is read first, so the check holds whether the player starts
        // checked or not.
        boolean playing = play.isChecked();
        Ui.tap(play);
        assertEquals(!playing, play.isChecked());
        View back = video.findViewById(R.id.back);
        Ui.tap(back);
        // The back view's context is the hosting activity, so its finishing state shows whether
        // back closed the page.
        assertTrue(((Activity) back.getContext()).isFinishing());
        View other = open("2");
        Ui.until("video 2", () -> Ui.texts(other).contains("Matcha biscuits at tea time"));
        assertTrue(Ui.texts(other).contains("Kumoya matcha biscuits"));
        // Video 2 shows its own goods and none of video 1's, so the second page is not reusing the
        // first page's data.
        assertFalse(Ui.texts(other).contains("Hanamori moisture cream 50g"));
    }

    /** The player a goods' cover video opens: zoom turns it to landscape, close leaves it. */
    @Test
    public void playerZoomsAndCloses() {
        Video video = new Video();
        video.videoId = "1";
        video.videoUrl = "https://video.shop.example/1.mp4";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the id and the URL are set on the Video, which is all the player needs to open and
        // accept zoom and close.
        VideoPlayActivity.launch(host, video, 0, 0);
        // next takes the activity that the host started and brings it up.
        Activity player = screens.next(host);
        Ui.tap(player.findViewById(R.id.video_zoom));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        Ui.tap(player.findViewById(R.id.video_close));
        assertTrue(player.isFinishing());
    }

    /** Leaving the video's screen pauses the video, and coming back plays it on. */
    @Test
    public void leavingTheVideoPausesIt() {
        Application app = RuntimeEnvironment.getApplication();
        SchemeRouter.openLink(app, "zalmetra://mall/video?video_id=1");
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VideoDetailWidget widget = screen.get().findViewById(R.id.video_widget);
        VideoView player = widget.findViewById(R.id.video_view);
        Ui.until("the video plays", player::isPlaying);
        screen.pause();
        // No wait comes after pause, so playback must already be stopped when onPause returns. The
        // same goes for resume below.
        assertFalse(player.isPlaying());
        screen.resume();
        assertTrue(player.isPlaying());
        screen.pause().stop().destroy();
    }

    /** A player started without a video closes again without a crash. */
    @Test
    public void playerWithoutAVideoCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        // Only create runs, because the activity finishes inside onCreate when there is no video,
        // and it is destroyed without pause or stop since it never started.
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, intent).create();
        assertTrue(player.get().isFinishing());
        player.destroy();
    }

    @Test
    public void unknownVideoShowsTheRetryView() {
        View video = open("99");
        // Video 99 is not in the catalog, so the page has to end on the retry view.
        Ui.until("the retry view", () -> video.findViewById(R.id.network_layout).isShown());
    }
}
