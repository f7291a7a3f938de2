/*
 * The star-call page is opened through the router and the broadcast page through a direct intent
 * carrying a Broadcast, and each is checked through the last URL its WebView's shadow recorded.
 * The two pages take their address only from their intents, so no ShopRule is used.
 */
package com.zalmetra.mobileshop.biz.starweb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.popup.broadcast.Broadcast;
import com.zalmetra.mobileshop.biz.popup.broadcast.BroadcastWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The star-call page (route starcall) and a broadcast's web page load their links. */
@RunWith(RobolectricTestRunner.class)
public class StarWebTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void starCallAndBroadcastPagesLoadTheirLinks() {
        // Uri.encode keeps the nested URL's colon and slashes inside one query value, and the page
        // must decode it back to the exact string asserted below.
        SchemeRouter.openLink(app, "zalmetra://mall/starcall?url=" + Uri.encode("https://m.shop.example/star/3"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<StarWebActivity> star = Robolectric.buildActivity(StarWebActivity.class, intent).setup();
        assertEquals("https://m.shop.example/star/3", shadowOf(star.get().webView).getLastLoadedUrl());
        // the bar stays hidden until the page asks for it
        assertEquals(View.GONE, star.get().topView.getVisibility());
        star.pause().stop().destroy();

        Broadcast broadcast = new Broadcast();
        broadcast.url = "https://m.shop.example/live/1";
        broadcast.widthScale = 0.5f;
        broadcast.imageScale = 1f;
        // With these scales set on the broadcast, the corner layout below must come out square.
        ActivityController<BroadcastWebActivity> web = Robolectric.buildActivity(BroadcastWebActivity.class,
                new Intent(app, BroadcastWebActivity.class).putExtra("broadcast", broadcast)).setup();
        WebView view = web.get().findViewById(R.id.web_view);
        assertEquals("https://m.shop.example/live/1", shadowOf(view).getLastLoadedUrl());
        View corner = web.get().findViewById(R.id.cornerLayout);
        assertEquals(corner.getLayoutParams().width, corner.getLayoutParams().height);
        // Each controller is torn down before the test ends, the star page before the broadcast is
        // built.
        web.pause().stop().destroy();
    }
}
