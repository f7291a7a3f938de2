/*
 * Checks that a browsable VIEW intent from outside resolves only to AppLinkActivity, which passes
 * the link on and finishes. A link in the app's own scheme ends on the screen it names. A shop web
 * link starts ShoppingWebActivity with the link in its "url" extra. A link to another host
 * resolves to no activity.
 */
package com.zalmetra.mobileshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** A link from another app resolves to the app-link trampoline, which hands it to SchemeRouter and closes. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void linksFromOtherAppsOpenTheirScreens() {
        // resolve returns the intent pinned to the resolved activity, as the system would deliver
        // it.
        Activity trampoline = screens.start(resolve("zalmetra://mall/time_limit_list"));
        assertTrue(trampoline.isFinishing());
        View root = screens.next(trampoline).getWindow().getDecorView();
        // The screen's goods come from the fake server, so the test waits for a known item's text.
        Ui.until("the limited goods", () -> Ui.texts(root).contains("Tsubame santoku knife"));

        String web = "https://m.shop.example/html/detail?article_id=7";
        // The web screen's intent is found on the trampoline's own shadow, because that is the
        // activity that started it.
        Intent next = shadowOf(screens.start(resolve(web))).getNextStartedActivity();
        assertEquals(ShoppingWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(web, next.getStringExtra("url"));

        // A foreign host matches none of the app's intent filters, so the package manager finds
        // nothing.
        assertNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view("https://elsewhere.example/x"), 0));
    }

    /** The intent another app sends (no component), given the one activity the package manager resolves it to. */
    private static Intent resolve(String link) {
        Intent intent = view(link);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one activity must match, so the link opens without a choice between activities.
        assertEquals(1, found.size());
        ResolveInfo info = found.get(0);
        assertEquals(AppLinkActivity.class.getName(), info.activityInfo.name);
        // setClassName pins the found component while the action, data and category stay as built
        // by view.
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
