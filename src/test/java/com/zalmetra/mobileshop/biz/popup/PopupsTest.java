/*
 * Robolectric tests of the shop's popups. Alert links go through SchemeRouter to AlertActivity,
 * whose buttons either start the linked screen or just close it. Event popups and alert images are
 * requested from the server through callbacks. The main screen shows an exit popup on back press.
 * Router and request calls record intents on a shadow, so each check reads the next started intent
 * and builds the activity from it where needed. Server answers arrive asynchronously and are
 * polled with Ui.until or awaited through Reply.
 */
package com.zalmetra.mobileshop.biz.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Button;

import alert.AlertImageRequest;

import app.click.SchemeRouter;
import app.event.popup.EventPopupDialog;
import app.event.popup.EventPopupRequest;
import app.net.callback.RequestCallback2;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.homepage.MainActivity;
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage;
import com.zalmetra.mobileshop.biz.starweb.StarWebActivity;

import java.util.ArrayList;
import java.util.List;

import notice.RequestError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Launch;
import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/** An alert link shows its dialog and acts on its buttons; the server's event and scene popups, the exit popup. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * The application context is used for routing links and for reading the intents they start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This asserts that the router accepts the alert link, takes the intent it started, and sets
     * up AlertActivity from it.
     */
    private AlertActivity alert(String query) {
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/alert?" + query));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
    }

    @Test
    public void alertLinkShowsItsButtonsAndActs() {
        // The desc and the right action are Uri-encoded so the HTML and the nested link each
        // survive as a single query value.
        AlertActivity alert = alert("desc=" + Uri.encode("<b>New arrivals</b>") + "&left_button=Later&left_button_action=dismiss"
                + "&right_button=Look&right_button_action=" + Uri.encode("zalmetra://mall/starcall?url=https%3A%2F%2Fm.shop.example%2Fs"));
        // The desc is loaded into the WebView as data, unchanged.
        assertEquals("<b>New arrivals</b>", shadowOf((WebView) alert.findViewById(R.id.alert_desc)).getLastLoadDataWithBaseURL().data);
        assertEquals("Look", ((Button) alert.findViewById(R.id.alert_btn_right)).getText().toString());
        // The right action is a starcall link, which opens StarWebActivity and finishes the alert.
        Ui.tap(alert.findViewById(R.id.alert_btn_right));
        assertEquals(StarWebActivity.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alert.isFinishing());

        // A dismiss action on the left button closes the alert without starting anything.
        AlertActivity later = alert("desc=Hi&left_button=Later&left_button_action=dismiss");
        Ui.tap(later.findViewById(R.id.alert_btn_left));
        assertTrue(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
        // without an alert the screen closes at once
        assertTrue(Robolectric.buildActivity(AlertActivity.class).setup().get().isFinishing());
    }

    @Test
    public void serverPopupsOfEventsAndScenes() {
        // Only successes are collected; errors are ignored, so only events the server has a popup
        // for are counted.
        List<EventPopupInfo> popups = new ArrayList<>();
        RequestCallback2<EventPopupInfo> callback = new RequestCallback2<EventPopupInfo>(app) {
            @Override
            public void onSuccess(String method, boolean cached, EventPopupInfo info) {
                popups.add(info);
            }

            @Override
            public void onError(String method, RequestError error) {
            }
        };
        // Three event types are requested, and "no_such_event" is expected to bring no popup.
        EventPopupRequest events = new EventPopupRequest(app);
        events.requestPopupByType("add_cart", callback);
        events.requestPopupByType("no_such_event", callback);
        events.requestPopupByType("new_user", callback);
        // The test waits for two popups, then settles and counts again, so a late third answer
        // would fail it.
        Ui.until("the popups", () -> popups.size() == 2);
        Ui.settle(500);
        assertEquals(2, popups.size());
        // This checks the first popup's isValid.
        assertTrue(popups.get(0).isValid());
        // The answers may arrive in any order, so the goods "5" link is looked for in any popup.
        assertTrue(popups.stream().anyMatch(p -> "zalmetra://mall/goods_detail?goods_id=5".equals(p.getAction())));

        Reply<AlertImage> notice = new Reply<>();
        new AlertImageRequest(app).requestAlert("register", notice);
        // The register alert's imageUrl is expected to be the goods "1" link.
        assertEquals("zalmetra://mall/goods_detail?goods_id=1", notice.await().data.imageUrl);
        Reply<AlertImage> none = new Reply<>();
        new AlertImageRequest(app).requestAlert("checkout", none);
        // Checkout has no alert, yet data still comes back, with a width of 0.
        assertEquals(0f, none.await().data.width, 0f);
    }

    /** The catalog's app_exit popup shows on the first back press of the main screen, which stays; its image opens its link. */
    @Test
    public void exitPopupShowsOnTheFirstBackPress() {
        Launch launch = new Launch();
        try {
            // start("agree") is expected to land on MainActivity, as the next line checks.
            Activity main = launch.start("agree");
            assertTrue(main instanceof MainActivity);
            // This is the first back press of the main screen.
            main.onBackPressed();
            // The popup is a dialog, found as the latest one shown and polled until it is showing.
            Ui.until("the exit popup", () -> ShadowDialog.getLatestDialog() instanceof EventPopupDialog && ShadowDialog.getLatestDialog().isShowing());
            assertFalse(main.isFinishing());
            // Tapping the popup's image should open its link.
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.imageView));
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
            // The link names goods "3", which reaches the detail screen as the goods_id extra.
            assertEquals("3", opened.getStringExtra("goods_id"));
        } finally {
            // close runs even when an assertion fails.
            launch.close();
        }
    }
}
