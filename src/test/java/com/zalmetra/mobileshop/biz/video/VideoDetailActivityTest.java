package com.zalmetra.mobileshop.biz.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zalmetra.mobileshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** J20: a video from its link shows its title, its goods and the related videos; an unknown video the retry view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class VideoDetailActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    private View open(String videoId) {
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
        View other = open("2");
        Ui.until("video 2", () -> Ui.texts(other).contains("Matcha biscuits at tea time"));
        assertTrue(Ui.texts(other).contains("Kumoya matcha biscuits"));
        assertFalse(Ui.texts(other).contains("Hanamori moisture cream 50g"));
    }

    @Test
    public void unknownVideoShowsTheRetryView() {
        View video = open("99");
        Ui.until("the retry view", () -> video.findViewById(R.id.network_layout).isShown());
    }
}
