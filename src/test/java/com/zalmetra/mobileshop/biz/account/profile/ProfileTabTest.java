package com.zalmetra.mobileshop.biz.account.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.login.listeners.UserSession;
import app.util3.DisplayOptionPrefs;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.checkout.RegularBuyOrderListActivity;
import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.account.session.PhoneNumberLoginActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import shopserver.State;
import testsupport.ShopRule;
import testsupport.Ui;

/** The profile tab (tab 4 of the main screen), signed in and as a visitor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProfileTabTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    /**
     * The profile tab as the main screen's tab shell adds it (MainTabsView: the fragment under its
     * tag in the shell's fragment container of an AppCompat screen). MainActivity itself is not
     * used: its home tab, built beside this one, fails today.
     */
    private ActivityController<AppCompatActivity> openProfileTab() {
        DisplayOptionPrefs.setProtocolShown(true);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FrameLayout container = new FrameLayout(host.get());
        container.setId(R.id.fragment_container);
        host.get().setContentView(container);
        host.get().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new ProfileFragment(), "MAIN_FRAGMENT_PROFILE").commitNow();
        return host;
    }

    /**
     * The header's points and level, the orders row with its states and the services of the
     * catalog's profile settings: "My subscriptions" (type 9, no link) opens the subscription list,
     * the orders row the order list.
     */
    @Test
    public void showsTheSignedInUserAndTheOrdersToPay() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        shop.state().addToCart(userId, "1", 1);
        State.Order order = shop.state().checkout(userId, null);
        assertEquals(State.ORDER_UNPAID, order.status);
        ActivityController<AppCompatActivity> main = openProfileTab();
        try {
            View root = main.get().getWindow().getDecorView();
            Ui.until("the user's name", () -> Ui.texts(root).contains("Aiko"));
            View orders = Ui.find(root, com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailOrderView.class);
            Ui.until("one order to pay", () -> Ui.texts(orders).contains("1"));
            assertEquals("1200", ((TextView) root.findViewById(R.id.profile_integral_num)).getText().toString());
            assertEquals(4, UserInfo.getInstance().getLevelNumber());
            // the header's settings button shows, at a size a finger can tap
            ImageView settings = root.findViewById(R.id.profile_setting);
            Ui.assertTappable(settings);
            Ui.until("the services", () -> Ui.texts(root).containsAll(List.of("Coupons", "Messages", "Redeem a code", "My subscriptions")));
            Ui.tap(Ui.withText(root, "My subscriptions"));
            assertEquals(RegularBuyOrderListActivity.class.getName(), Shadows.shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
            Ui.tap(orders.findViewById(R.id.profile_payment_order_all));
            assertEquals(OrderListActivity.class.getName(), Shadows.shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aVisitorsTapAsksForSignIn() {
        ActivityController<AppCompatActivity> main = openProfileTab();
        try {
            View root = main.get().getWindow().getDecorView();
            Ui.settle(2000);
            assertTrue(!UserSession.isLoggedIn());
            Ui.until("the header", () -> root.findViewById(R.id.profile_collect) != null);
            Ui.tap(root.findViewById(R.id.profile_collect));
            Ui.settle(1500);
            List<String> started = new java.util.ArrayList<>();
            for (Intent i; (i = Shadows.shadowOf(main.get()).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName());
            }
            assertTrue(started.toString(), started.contains(PhoneNumberLoginActivity.class.getName()));
        } finally {
            main.pause().stop().destroy();
        }
    }
}
