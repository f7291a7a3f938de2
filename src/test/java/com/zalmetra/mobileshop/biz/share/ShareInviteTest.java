/*
 * Robolectric tests that follow a deep link through SchemeRouter to the screen it starts, then
 * build that screen from the started intent and drive it. They check that the share sheet copies
 * its link to the clipboard, that the invite page shows the user's code, its buttons and their
 * pages, and that an alert records an inviter. Each screen built through open is kept so close can
 * take it down after the test. Only the invite test subscribes this object to EventBus, gathering
 * messages in events, and close unregisters it. ShopRule supplies the signed-in users and the
 * server state the assertions read.
 */
package com.zalmetra.mobileshop.biz.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.popup.AlertActivity;
import com.zalmetra.mobileshop.biz.share.invite.InviteShareActivity;
import com.zalmetra.mobileshop.biz.share.ui.ShareHalfScreenActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import event.EventMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.ShopRule;
import testsupport.Ui;

/** A share link opens the share sheet; the invite page shows the user's code; an invite is taken. */
@RunWith(RobolectricTestRunner.class)
public class ShareInviteTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the screens built by open, kept so close can end each one's lifecycle after
     * the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Messages received by onEvent, and only while this object is registered with the default
     * EventBus.
     */
    private final List<EventMessage> events = new ArrayList<>();

    /**
     * Ends every screen in the order pause, stop, destroy, then unregisters this object only when
     * it is registered, since most tests never register it.
     */
    @After
    public void close() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    /**
     * Asserts that the router accepted the link, takes the intent it started from the shadow
     * application, checks the target class and builds that screen with setup. A link that starts
     * nothing leaves the intent null and fails the test.
     */
    private <T extends Activity> T open(String link, Class<T> screen) {
        assertTrue(SchemeRouter.openLink(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void shareSheetCopiesTheLink() {
        ShareHalfScreenActivity sheet = open("zalmetra://mall/share?title=Cream&url="
                + Uri.encode("https://m.shop.example/g/1"), ShareHalfScreenActivity.class);
        Ui.tap(sheet.findViewById(R.id.dialog_share_copy_url));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.shop.example/g/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // without a share there is nothing to show
        assertTrue(Robolectric.buildActivity(ShareHalfScreenActivity.class).setup().get().isFinishing());
    }

    @Test
    public void invitePageShowsTheCodeAndQqTellsNoResultItCannotKnow() {
        String user = shop.signIn("13800000002");
        InviteShareActivity invite = open("zalmetra://mall/invite_friends", InviteShareActivity.class);
        TextView code = invite.findViewById(R.id.invite_code);
        Ui.until("the invite code", () -> code.getText().length() > 0);
        // The code is the letter Z followed by the signed-in user's id, the same form the alert
        // link builds below.
        assertEquals("Z" + user, code.getText().toString());
        assertEquals("Invite a friend, both get a coupon", ((TextView) invite.findViewById(R.id.title)).getText().toString());

        // Registering only now leaves out anything posted while the page loaded, so the list holds
        // only what follows the QQ tap.
        EventBus.getDefault().register(this);
        Ui.tap(invite.findViewById(R.id.share_qq));
        // A fixed wait, because an empty list gives no change to poll for.
        Ui.settle(300);
        assertTrue(events.isEmpty());
        assertFalse(invite.isFinishing());

        // each button says what it does; without WeChat, its shares say so; top and rules open their pages; close closes
        assertTrue(Ui.texts(invite.findViewById(android.R.id.content)).containsAll(
                Arrays.asList("Invite rules", "Top inviters", "WeChat", "Moments", "QQ", "Close")));
        for (int id : new int[] {R.id.share_wx, R.id.share_timeline}) {
            ShadowToast.reset();
            Ui.tap(invite.findViewById(id));
            assertTrue(ShadowToast.showedToast(app.getString(R.string.wx_not_install)));
        }
        // Drains the intents the WeChat taps started so that the next read returns the page opened
        // by the top-inviters button.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the shares started
        }
        Ui.tap(invite.findViewById(R.id.invite_top));
        assertEquals("https://m.shop.example/html/invite_top", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        Ui.tap(invite.findViewById(R.id.invite_detail));
        assertEquals("https://m.shop.example/html/invite_rule", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        Ui.tap(invite.findViewById(R.id.close));
        assertTrue(invite.isFinishing());
    }

    @Test
    public void alertTakesTheInviteOnce() {
        String inviter = shop.state().userByPhone("13800000001").id;
        String user = shop.signIn("13800000003");
        // The link ends with code=Z, so appending an id gives a code of the form shown on the
        // invite page.
        String link = "zalmetra://mall/alert?desc=Join&right_button=Accept&right_button_action=addInviter&code=Z";
        AlertActivity own = open(link + user, AlertActivity.class);
        Ui.tap(own.findViewById(R.id.alert_btn_right));
        // A fixed wait, since a refused code changes no state that could be polled.
        Ui.settle(1500);
        // the own code is refused: no inviter, the alert stays
        assertNull(shop.state().services.inviterOf(user));
        assertFalse(own.isFinishing());

        AlertActivity alert = open(link + inviter, AlertActivity.class);
        Ui.tap(alert.findViewById(R.id.alert_btn_right));
        Ui.until("the invite", () -> shop.state().services.inviterOf(user) != null);
        assertEquals(inviter, shop.state().services.inviterOf(user));
        Ui.until("the alert to close", alert::isFinishing);
    }
}
