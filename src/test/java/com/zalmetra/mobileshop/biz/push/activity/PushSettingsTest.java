package com.zalmetra.mobileshop.biz.push.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.links.ShareLinks;
import app.util3.DisplayOptionPrefs;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.config.SettingCommonActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testsupport.ShopRule;
import testsupport.Ui;

/** Push and privacy settings, opened from the common settings, read and change the server's. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    /** Taps the row of the common settings and opens the screen it starts. */
    private <T extends Activity> T openRow(int row, Class<T> screen) {
        ActivityController<SettingCommonActivity> settings = Robolectric.buildActivity(SettingCommonActivity.class).setup();
        screens.add(settings);
        ViewGroup rows = settings.get().findViewById(R.id.content_container);
        Ui.tap(rows.getChildAt(row));
        Intent started = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, started).setup();
        screens.add(c);
        return c.get();
    }

    /** The colour a switch shows (its on, off and disabled art are plain shapes). */
    private static int colour(View row, int id) {
        return ((GradientDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void pushSwitchesComeFromTheServerAndATapTurnsOneOff() {
        // a visitor has no switches of the server's
        PushSettingActivity visitor = openRow(0, PushSettingActivity.class);
        Ui.settle(500);
        assertTrue(visitor.pushSettings.isEmpty());
        String user = shop.signIn("13800000002");
        PushSettingActivity push = openRow(0, PushSettingActivity.class);
        Ui.until("the push settings", () -> push.pushSettings.size() == 3);
        RecyclerView list = push.findViewById(R.id.wdListView);
        Ui.settle(200);
        assertTrue(Ui.texts(list).contains("Price drops"));
        // the second of the server's switches is the fifth row (tip, notification, group title first)
        View priceDrops = list.findViewHolderForAdapterPosition(4).itemView;
        // the switch's tap area shows (the track under the switch) and the switch shows the other colour after a tap
        assertNotNull(priceDrops.findViewById(R.id.push_switch_view).getBackground());
        int on = colour(priceDrops, R.id.push_switch_bg);
        Ui.tap(priceDrops.findViewById(R.id.push_switch_view));
        Ui.until("the switch to be set", () -> shop.state().services.pushSetting(user, 2) == 1);
        assertEquals(0, shop.state().services.pushSetting(user, 1));
        Ui.until("the switch to show off", () -> list.findViewHolderForAdapterPosition(4) != null
                && colour(list.findViewHolderForAdapterPosition(4).itemView, R.id.push_switch_bg) != on);
    }

    @Test
    public void recommendationSwitchIsKeptByTheServer() {
        PrivacySettingActivity privacy = openRow(1, PrivacySettingActivity.class);
        Ui.until("the recommendation state", () -> privacy.binding.recPermissionLayout.hasOnClickListeners());
        Ui.tap(privacy.binding.recPermissionLayout);
        Intent started = shadowOf(privacy).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("rec_is_open", false));
        ActivityController<SecretRecPermissionActivity> rec = Robolectric.buildActivity(SecretRecPermissionActivity.class, started).setup();
        screens.add(rec);
        Ui.tap(rec.get().findViewById(R.id.switch_status_bg));
        // a visitor's choice is kept for the device
        Ui.until("recommendation off", () -> !shop.state().services.recommends("dev:" + ShareLinks.fromPage));

        // the clipboard row opens its switch; a tap stops the app reading the clipboard, and the switch shows it
        Ui.tap(privacy.binding.clipboardLayout);
        ActivityController<SecretClipboardPermissionActivity> clipboard = Robolectric.buildActivity(SecretClipboardPermissionActivity.class,
                shadowOf(privacy).getNextStartedActivity()).setup();
        screens.add(clipboard);
        View content = clipboard.get().findViewById(android.R.id.content);
        Ui.tap(content.findViewById(R.id.switch_status_bg));
        assertFalse(DisplayOptionPrefs.getBoolean2("clipboard_permission", true));
        assertEquals(0xFF9E9E9E, colour(content, R.id.switch_status_bg));
    }
}
