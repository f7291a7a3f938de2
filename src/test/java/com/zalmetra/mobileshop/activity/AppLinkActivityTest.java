package com.zalmetra.mobileshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J61: the app-link trampoline hands its link to SchemeRouter and closes. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkActivityTest {
    private ActivityController<AppLinkActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void linkOpensItsPageThroughTheRouter() {
        String link = "https://m.shop.example/html/detail?article_id=7";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        controller = Robolectric.buildActivity(AppLinkActivity.class, intent).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShoppingWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
        assertTrue(controller.get().isFinishing());
    }
}
