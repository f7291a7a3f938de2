package com.zalmetra.mobileshop.biz.dutyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import app.util3.DisplayOptionPrefs;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.ProfileFragment;
import com.zalmetra.mobileshop.biz.homepage.MainActivity;

import dialog.DutyFreeSwitcher;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;
import testsupport.ShopRule;
import testsupport.Ui;

/** The duty-free mode is entered once the server allows it, with its home page, and from the profile, which stays usable; the airport card an order has or not. */
@RunWith(RobolectricTestRunner.class)
public class DutyFreeTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();

    @After
    public void close() {
        AppConfig.setFreeTaxMode(false, true);
        host.pause().stop().destroy();
    }

    /** The switch (as the main screen's and the profile's duty-free entries call it): the home tab loads the duty-free page, and the home page again after switching back. */
    @Test
    public void switchAsksTheServerFirst() {
        DisplayOptionPrefs.setProtocolShown(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            View root = main.get().getWindow().getDecorView();
            // goods 1 (168.00) is on the home page only
            Ui.until("the home page", () -> Ui.texts(root).contains("168.00"));
            DutyFreeSwitcher.openDutyFreeMode(main.get(), true);
            Ui.until("the duty-free mode", AppConfig::isFreeTaxActive);
            Ui.until("the duty-free page", () -> Ui.texts(root).contains("Pick up at the airport") && !Ui.texts(root).contains("168.00"));
            assertEquals("dutyfree", shop.server().lastCall("PageCard.scene").get("name"));
            // switching back needs no check
            DutyFreeSwitcher.openDutyFreeMode(main.get(), true);
            assertFalse(AppConfig.isFreeTaxActive());
            Ui.until("the home page again", () -> Ui.texts(root).contains("168.00"));
        } finally {
            main.pause().stop().destroy();
        }
    }

    /** The profile's duty-free entry: the profile stays shown, with no loading view left over it. */
    @Test
    public void theProfileShowsAfterItsSwitch() {
        shop.signIn("13800000001");
        DisplayOptionPrefs.setProtocolShown(true);
        ActivityController<AppCompatActivity> main = Robolectric.buildActivity(AppCompatActivity.class).setup();
        try {
            main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
            View root = main.get().getWindow().getDecorView();
            Ui.until("the services", () -> Ui.texts(root).contains("Coupons"));
            DutyFreeSwitcher.openDutyFreeMode(main.get(), true);
            Ui.until("the duty-free mode", AppConfig::isFreeTaxActive);
            Ui.settle(500);
            assertFalse(root.findViewById(R.id.loading).isShown());
        } finally {
            main.pause().stop().destroy();
        }
    }

    private Intent card(String goodsId) {
        String user = shop.signIn("13800000002");
        State state = shop.state();
        state.addToCart(user, goodsId, 1);
        State.Order order = state.checkout(user, state.addAddress(user, "Ken", "13800000002", "1-1 Kita").id);
        DutyFreeCardDialogFragment dialog = DutyFreeCardDialogFragment.newInstance(order.id);
        dialog.show(host.get().getSupportFragmentManager(), "card");
        Ui.settle(100);
        Ui.tap(dialog.getView());
        Ui.settle(1500);
        return shadowOf(host.get()).getNextStartedActivity();
    }

    /** An order delivered to a home address has no airport card (DutyFreeAirportCardActivityTest: one picked up there). */
    @Test
    public void orderToAHomeAddressHasNone() {
        assertNull(card("4"));
        // the prompt stays until its close is tapped
        Ui.tap(host.get().getSupportFragmentManager().findFragmentByTag("card").getView().findViewById(R.id.close));
        Ui.settle(100);
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("card"));
    }

    /** The card prompt comes back when its screen is recreated (a rotation). */
    @Test
    public void cardPromptSurvivesARotation() {
        DutyFreeCardDialogFragment.newInstance("1").show(host.get().getSupportFragmentManager(), "card");
        Ui.settle(100);
        host.recreate();
        Ui.settle(100);
        assertNotNull(host.get().getSupportFragmentManager().findFragmentByTag("card"));
    }
}
