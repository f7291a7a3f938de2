package com.zalmetra.mobileshop.biz.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.checkout.fragment.RegularCalendarDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopRegularSkuActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.State;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * A subscription, opened from the SKU popup's choice at the popup's price, then listed; from
 * its periods, "调整预定" opens the calendar, where one period is moved and another skipped; its
 * row's cancel ends it. A row shows the sign countdown, or once signed the next date and a long-press cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class RegularTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * The SKU popup as the goods detail's subscription button opens it (the goods with its
     * regular_rule): its submit asks Regular.userIsNeedPaymentSign, with no sign number yet, and
     * opens the subscription checkout; once a subscription waits for its payment agreement, the
     * same submit shows that instead.
     */
    @Test
    public void subscriptionIsCreatedAndListed() throws Exception {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        Goods goods = new Goods();
        goods.fromJson(new JSONObject("{goods_id: '3', goods_name: 'Hanamori sunscreen SPF50', house_id: '1', final_price: '89.00',"
                + " residue_count: 30, regular_rule: {periods: [{nums: 3, price: '80.10', name: '3 periods', discount_price: 80.1}],"
                + " cycle_times: [{duration: '14', nums: '1', name: 'Every 2 weeks'}]}}"));
        Activity pop = screens.start(new Intent(RuntimeEnvironment.getApplication(), PopRegularSkuActivity.class).putExtra("goods", goods));
        Ui.tap(pop.findViewById(com.zalmetra.mobileshop.R.id.pop_sku_num_plus));
        Ui.tap(Ui.withText(pop.getWindow().getDecorView(), "Buy"));
        Ui.until("the subscription checkout", () -> shadowOf(pop).peekNextStartedActivity() != null);
        // the count's plus shows its art, at a size to tap
        ImageView plus = pop.findViewById(R.id.pop_sku_num_plus);
        Ui.assertTappable(plus);
        assertEquals("", shop.server().lastCall("Regular.userIsNeedPaymentSign").getOrDefault("payment_sign_no", ""));
        Intent intent = shadowOf(pop).getNextStartedActivity();
        assertEquals(RegularCheckOutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("period_num", 0));
        ActivityController<RegularCheckOutActivity> screen = Robolectric.buildActivity(RegularCheckOutActivity.class, intent).setup();
        try {
            Ui.until("the subscription", () -> Ui.texts(screen.get().getWindow().getDecorView()).toString().contains("Hanamori sunscreen SPF50"));
            View picture = screen.get().findViewById(R.id.goods_img);
            Ui.assertSized(picture);
            // the popup's price of one (89.00 less 10%), for the two
            String each = ((TextView) pop.findViewById(R.id.regular_final_price)).getText().toString();
            assertEquals(String.format("%.2f", 2 * Double.parseDouble(each)),
                    ((TextView) screen.get().findViewById(R.id.regular_price)).getText().toString());
            // the address, the goods, its price, the first period and the submit, each apart
            ViewGroup planned = screen.get().findViewById(R.id.regular_process_view);
            Ui.assertApart(screen.get().findViewById(R.id.check_order_address_name), screen.get().findViewById(R.id.goods_name),
                    screen.get().findViewById(R.id.regular_price), planned.getChildAt(0).findViewById(R.id.date),
                    screen.get().findViewById(R.id.submit_regular_order));
            Ui.tap(screen.get().findViewById(com.zalmetra.mobileshop.R.id.submit_regular_order));
            Ui.until("the server's subscription", () -> !shop.state().regulars(userId).isEmpty());
            State.Regular regular = shop.state().regulars(userId).get(0);
            assertEquals(3, regular.periods.size());
            assertEquals(2, regular.buyCount);
            // its answer opens the payment agreement's page
            Ui.until("the payment page", () -> shadowOf(screen.get()).getNextStartedActivity() != null);
        } finally {
            screen.pause().stop().destroy();
        }
        // a second subscription from the popup: the first one's agreement is still unsigned
        Ui.tap(pop.findViewById(com.zalmetra.mobileshop.R.id.pop_regular_buy_submit));
        Ui.until("the unsigned agreement", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The payment agreement is not signed yet"));
        assertNull(shadowOf(pop).getNextStartedActivity());
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Dialog ensure"));
        ActivityController<RegularBuyOrderListActivity> list = Robolectric.buildActivity(RegularBuyOrderListActivity.class).setup();
        ActivityController<RegularOrderDetailActivity> detail = null;
        try {
            Ui.until("the list", () -> Ui.texts(list.get().getWindow().getDecorView()).toString().contains("Hanamori sunscreen SPF50"));
            Ui.tap(Ui.find(list.get().getWindow().getDecorView(), RecyclerView.class).getChildAt(0));
            detail = Robolectric.buildActivity(RegularOrderDetailActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
            RegularOrderDetailActivity subscription = detail.get();
            ViewGroup periods = subscription.findViewById(R.id.regular_process_view);
            Ui.until("the periods", () -> periods.getChildCount() == 3);
            // its address opens the address picker
            Ui.tap(Ui.withText(subscription.getWindow().getDecorView(), "Aiko Tanaka"));
            assertEquals(SelectAddressActivity.class.getName(), shadowOf(subscription).getNextStartedActivity().getComponent().getClassName());
            long planned = shop.state().regulars(userId).get(0).periods.get(0).orderTime;
            // the first period two days later
            Ui.tap(periods.getChildAt(0).findViewById(R.id.modify_regular));
            Calendar later = Calendar.getInstance();
            later.setTimeInMillis(planned * 1000 + 2 * 24 * 3600 * 1000L);
            calendar(subscription).setSelectedDate(CalendarDay.from(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH)));
            Ui.tap(calendar(subscription).getRootView().findViewById(R.id.save));
            Ui.until("the moved period", () -> shop.state().regulars(userId).get(0).periods.get(0).orderTime != planned);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            String movedDay = day.format(new Date(shop.state().regulars(userId).get(0).periods.get(0).orderTime * 1000));
            assertEquals(day.format(later.getTime()), movedDay);
            Ui.until("the moved period's row", () -> dialog(subscription) == null && Ui.texts(periods).contains(movedDay));
            // the second period skipped: its row offers to restore it
            Ui.tap(periods.getChildAt(1).findViewById(R.id.modify_regular));
            Ui.tap(calendar(subscription).getRootView().findViewById(R.id.cancel));
            Ui.until("the skipped period", () -> shop.state().regulars(userId).get(0).periods.get(1).status == 20);
            Ui.until("the restore offer", () -> periods.getChildCount() == 3
                    && "恢复预定".equals(((TextView) periods.getChildAt(1).findViewById(R.id.modify_regular)).getText().toString()));
            // cancelled from its row in the list, through the dialog's OK
            Ui.tap(Ui.find(list.get().getWindow().getDecorView(), RecyclerView.class).getChildAt(0).findViewById(R.id.cancel_regular_order));
            View ensure = Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Dialog ensure");
            Ui.tap(ensure);
            Ui.until("the cancelled subscription", () -> shop.state().regulars(userId).get(0).status == 10);
        } finally {
            list.pause().stop().destroy();
            if (detail != null) detail.pause().stop().destroy();
        }
        // the popup's close takes it away
        Ui.tap(pop.findViewById(R.id.pop_sku_close));
        assertTrue(pop.isFinishing());
    }

    /**
     * The list's rows: a subscription awaiting its agreement counts its sign window down; one whose
     * agreement is signed (the test signs it, as the pay channel would) shows its next date, and
     * its long press cancels the periods left, once the confirmation's "cancel" has kept it.
     */
    @Test
    public void rowsShowTheSignCountdownOrTheNextDate() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        subscribe(userId, 3, "30");
        subscribe(userId, 6, "60");
        State.Regular signed = shop.state().regulars(userId).get(1);
        signed.signed = true;
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), RegularBuyOrderListActivity.class));
        RecyclerView rows = Ui.find(list.getWindow().getDecorView(), RecyclerView.class);
        Ui.until("the rows", () -> rows.getChildCount() >= 2 && left(rows, 0).contains(":"));
        assertTrue(left(rows, 0), left(rows, 0).matches("Order regular buy cancel remaining: 29:[0-5][0-9]"));
        String next = new SimpleDateFormat("yyyy-MM-dd").format(new Date(signed.periods.get(0).orderTime * 1000));
        assertEquals("Regular order list next time: " + next, left(rows, 1));
        // the confirmation's "cancel" keeps it running; its OK ends it
        cancelRest(rows.getChildAt(1), "Dialog cancel");
        Ui.settle(300);
        assertEquals(0, signed.status);
        cancelRest(rows.getChildAt(1), "Dialog ensure");
        Ui.until("the cancelled subscription", () -> signed.status == 10);
        assertEquals(0, shop.state().regulars(userId).get(0).status);
    }

    /** A subscription of goods 3 made at its checkout, as the SKU popup opens it. */
    private void subscribe(String userId, int periods, String duration) {
        int made = shop.state().regulars(userId).size();
        Activity checkout = screens.start(new Intent(RuntimeEnvironment.getApplication(), RegularCheckOutActivity.class)
                .putExtra("goods_id", "3").putExtra("buy_count", 1).putExtra("house_id", "1")
                .putExtra("period_num", periods).putExtra("duration", duration).putExtra("cycle_num", "1"));
        Ui.until("the subscription", () -> Ui.texts(checkout.getWindow().getDecorView()).toString().contains("Hanamori sunscreen SPF50"));
        Ui.tap(checkout.findViewById(R.id.submit_regular_order));
        Ui.until("the server's subscription", () -> shop.state().regulars(userId).size() == made + 1);
    }

    private static String left(RecyclerView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.regular_left_time)).getText().toString();
    }

    /** A long press on the row, its one option, then the confirmation's button. */
    private static void cancelRest(View row, String button) {
        assertTrue(row.performLongClick());
        Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        View tapped = Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        Ui.tap(tapped);
    }

    /** The calendar of the dialog that "调整预定" opened. */
    private static MaterialCalendarView calendar(RegularOrderDetailActivity screen) {
        Ui.until("the calendar", () -> dialog(screen) != null && dialog(screen).getDialog() != null);
        return dialog(screen).getDialog().findViewById(R.id.calendarView);
    }

    private static RegularCalendarDialogFragment dialog(RegularOrderDetailActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            Fragment shown = f.getChildFragmentManager().findFragmentByTag("test-simple-calendar");
            if (shown instanceof RegularCalendarDialogFragment && shown.isAdded()) {
                return (RegularCalendarDialogFragment) shown;
            }
        }
        return null;
    }

    @Test
    public void withoutAnAddressNoSubscriptionIsMade() {
        String userId = shop.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegularCheckOutActivity.class)
                .putExtra("goods_id", "3").putExtra("buy_count", 1).putExtra("house_id", "1")
                .putExtra("period_num", 2).putExtra("duration", "30").putExtra("cycle_num", "1");
        ActivityController<RegularCheckOutActivity> screen = Robolectric.buildActivity(RegularCheckOutActivity.class, intent).setup();
        try {
            Ui.until("the subscription", () -> Ui.texts(screen.get().getWindow().getDecorView()).toString().contains("Hanamori sunscreen SPF50"));
            Ui.tap(screen.get().findViewById(com.zalmetra.mobileshop.R.id.submit_regular_order));
            // the address form opens instead
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            assertTrue(shop.state().regulars(userId).isEmpty());
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
