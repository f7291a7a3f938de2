/*
 * Robolectric tests that drive the message center and the home screen's message badge against the
 * fake shop server that ShopRule provides. Each test first sets up server state (a user, an
 * address, a checked-out order that is paid and then shipped) so the server holds one shipping
 * message beside its system notices. The screens are then opened by a scheme link or built
 * directly, and the tests poll with Ui.until until the expected counts show. The center test also
 * checks on the server that shown messages were marked read. Rows are located by their visible
 * text: find does a depth-first search for it, and row climbs to the nearest clickable parent.
 */
package com.zalmetra.mobileshop.biz.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.click.SchemeRouter;
import app.config.AppConfig;
import app.util3.DisplayOptionPrefs;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.config.ConfigRequester;
import com.zalmetra.mobileshop.biz.homepage.MainActivity;

import de.greenrobot.event.EventBus;
import event.EventMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The message center by its link, its rows with their unread counts; a category opened from
 * it lists its messages, which are read on the server once shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void theShippingCategoryListsTheShippedOrderAndMarksItRead() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        shop.state().addToCart(userId, "3", 1);
        State.Order order = shop.state().checkout(userId, null);
        shop.state().setPaid(order.id);
        // Shipping the paid order is what puts one unread message in the Shipping category; that
        // message is later looked up on the server as "exp-" plus the order id.
        shop.state().ship(order.id);
        Application app = RuntimeEnvironment.getApplication();
        // Nothing may start here, so the next started activity read below is the one the plain
        // link on the following line starts.
        assertFalse("an unknown list type opens nothing", SchemeRouter.openLink(app, "zalmetra://mall/message_list?type=99"));
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/message_list"));
        ActivityController<MessageCenterActivity> center = Robolectric.buildActivity(MessageCenterActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        ActivityController<CategoryMessageListActivity> category = null;
        try {
            View root = center.get().getWindow().getDecorView();
            Ui.until("the categories", () -> Ui.texts(root).contains("Shipping") && Ui.texts(root).contains("System notices"));
            // Both checks are needed: the count view must hold "1" and also be visible, because
            // once the count is read it is hidden rather than set to zero.
            Ui.until("the counts", () -> "1".contentEquals(count(root, "Shipping").getText()) && count(root, "Shipping").isShown());
            assertEquals("2", count(root, "System notices").getText().toString());
            View shipping = row(root, "Shipping");
            Ui.tap(shipping);
            // Tapping the row starts the category list, and its intent carries the server's type
            // name for the category.
            Intent intent = Shadows.shadowOf(center.get()).getNextStartedActivity();
            assertEquals("express", intent.getStringExtra("type"));
            category = Robolectric.buildActivity(CategoryMessageListActivity.class, intent).setup();
            View list = category.get().getWindow().getDecorView();
            Ui.until("the shipped order", () -> Ui.texts(list).contains("Your order has shipped"));
            // The read mark is checked on the server, not on screen, so this waits until the
            // list's load has reported the message as read.
            Ui.until("the message read", () -> shop.state().account().readMessages(userId).contains("exp-" + order.id));
            // back in the center, which loads again: the shipping row has no count left
            center.pause().stop().restart().resume();
            // A category with nothing unread has its count view set to GONE, while the two system
            // notices stay untouched because they were never opened.
            Ui.until("the count gone", () -> count(root, "Shipping").getVisibility() == View.GONE);
            assertEquals("2", count(root, "System notices").getText().toString());
        } finally {
            center.pause().stop().destroy();
            // The category stays null if the test fails before it is built, so it is destroyed
            // only if it exists.
            if (category != null) category.pause().stop().destroy();
        }
    }

    /**
     * The count on the home tab's message icon: a visitor's is the system notices a user gets (the
     * settings of the start, Config.getConfig); once signed in (the sign-in screen's event 9), the
     * user's unread messages (Message.getNewMessage): the two notices and the shipped order.
     */
    @Test
    public void homeShowsTheUnreadCount() {
        // The user is looked up without signing in, so MainActivity starts as a visitor and shows
        // the visitor count from the config.
        String userId = shop.state().userByPhone("13800000001").id;
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        shop.state().addToCart(userId, "3", 1);
        State.Order order = shop.state().checkout(userId, null);
        shop.state().setPaid(order.id);
        shop.state().ship(order.id);
        // The config request is asynchronous, so the test polls until unloginMessageCount arrives
        // before building the main screen.
        ConfigRequester.requestAppConfig();
        Ui.until("the settings' count", () -> AppConfig.getInstance().unloginMessageCount == 2);
        DisplayOptionPrefs.setProtocolShown(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            TextView badge = main.get().findViewById(R.id.inform_message_read_point);
            Ui.until("the visitor's count", () -> badge.isShown() && "2".contentEquals(badge.getText()));
            shop.signIn("13800000001");
            // This event is posted by hand in place of the sign-in screen; the badge then reloads
            // to 3, which is the two notices plus the shipped order.
            EventBus.getDefault().post(new EventMessage(9));
            Ui.until("the user's count", () -> "3".contentEquals(badge.getText()));
        } finally {
            main.pause().stop().destroy();
        }
    }

    /** The unread count of the center's row that shows the name. */
    private static TextView count(View root, String name) {
        return row(root, name).findViewById(R.id.message_unread_point);
    }

    /** The clickable row that shows the text. */
    static View row(View root, String text) {
        // Matching uses the whole text, not a substring; when no view has the text, null is
        // returned.
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * The search is depth-first in child order, so the first matching TextView in layout order
     * wins.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View t = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
