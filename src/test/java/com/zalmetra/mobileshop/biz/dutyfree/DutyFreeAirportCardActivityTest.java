/*
 * A Robolectric test of the airport pick-up card, run against the stub shop server. It saves an
 * airport address, places an order to it, and shows the duty-free card dialog in a plain host
 * activity. It opens the card activity from the intent the dialog starts, then checks the order's
 * detail screen, which starts the same card and copies the order number. host serves as the
 * context for API calls, dialogs and links, and is closed last.
 */
package com.zalmetra.mobileshop.biz.dutyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.address.AddressApi;
import app.click.SchemeRouter;
import app.thread.ClipboardUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.dutyfree.protocol.DutyFreeCardInfo;
import com.zalmetra.mobileshop.biz.order.OrderInfoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;
import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The airport card of an order picked up at the airport, opened as the main screen's duty-free
 * dialog opens it (Order.getDutyfreeOrderCardInfoByOrderId, then the card in the
 * "duty_free_card_info" extra): the flight and the pick-up day and hours of the order's address.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyFreeAirportCardActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * A bare activity built with each test instance; it only hosts the dialog and sends the link.
     */
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    private ActivityController<DutyFreeAirportCardActivity> controller;
    private ActivityController<OrderInfoActivity> detail;

    /**
     * The card and detail screens close first, and the host that started them closes last.
     */
    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (detail != null) {
            detail.pause().stop().destroy();
        }
        host.pause().stop().destroy();
    }

    @Test
    public void cardShowsFlightPickupAndParcel() {
        String user = shop.signIn("13800000002");
        // the airport pick-up form's save (EditAirportInfoFragment)
        Reply<String> address = new Reply<>();
        // Saves the airport pick-up address; the answer arrives in the Reply.
        new AddressApi(host.get()).addSelfServiceAddress("Ken", "13800000002", "2", "NH 920", 1714550400L, "2024-05-01", "14:00-16:00", address);
        shop.state().addToCart(user, "4", 1);
        // await() waits for the saved address, and its data is the address the checkout uses.
        State.Order order = shop.state().checkout(user, address.await().data);
        DutyFreeCardDialogFragment dialog = DutyFreeCardDialogFragment.newInstance(order.id);
        dialog.show(host.get().getSupportFragmentManager(), "card");
        // A short settle lets the dialog lay out before its view is tapped.
        Ui.settle(100);
        Ui.tap(dialog.getView());
        Ui.until("the card", () -> shadowOf(host.get()).peekNextStartedActivity() != null);
        // The intent is removed from the queue here, after the wait above only peeked at it.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(DutyFreeAirportCardActivity.class, intent).setup();
        DutyFreeAirportCardActivity activity = controller.get();
        assertEquals("NH 920", ((TextView) activity.findViewById(R.id.flight_no)).getText().toString());
        // The day and the hours are joined with three spaces.
        assertEquals("2024-05-01   14:00-16:00", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        // The parcel line shows the order's sn, not its id.
        assertEquals(order.sn, ((TextView) activity.findViewById(R.id.airport_card_express_no)).getText().toString());
        Ui.tap(activity.findViewById(R.id.close));
        assertTrue(activity.isFinishing());

        // the order's detail: its airport card opens the same card, its map (no link from the server) nothing,
        // and Copy puts the order's number on the clipboard
        SchemeRouter.openLink(host.get(), "zalmetra://mall/order_detail?order_id=" + order.id);
        // The detail screen is built from the intent the link started.
        detail = Robolectric.buildActivity(OrderInfoActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        android.view.View root = detail.get().getWindow().getDecorView();
        Ui.until("the order", () -> Ui.texts(root).contains("NH 920"));
        Ui.tap(root.findViewById(R.id.order_info_address_airport_card));
        Ui.until("the card", () -> shadowOf(detail.get()).peekNextStartedActivity() != null);
        // The card data travels as a parcelable extra, so its flight number is checked there.
        assertEquals("NH 920", shadowOf(detail.get()).getNextStartedActivity()
                .<DutyFreeCardInfo>getParcelableExtra("duty_free_card_info").flightNumber);
        Ui.tap(root.findViewById(R.id.order_info_airport_map));
        // A null next-started intent means the map tap opened nothing.
        assertNull(shadowOf(detail.get()).getNextStartedActivity());
        Ui.tap(root.findViewById(R.id.order_id_copy));
        // The clipboard holds the order's sn after Copy.
        assertEquals(order.sn, ClipboardUtils.getText(detail.get()));
    }
}
