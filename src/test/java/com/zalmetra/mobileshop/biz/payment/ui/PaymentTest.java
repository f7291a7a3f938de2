/*
 * Robolectric tests of paying for an order against the ShopRule server. PayRequest asks the server
 * for an order's payment and answers through a Reply. PaymentLauncher and PayResultActivity's
 * static starters record an Intent, and the test builds the result screen from it. The first test
 * checks the failed page and that the order stays unpaid, then marks the order paid in the server
 * state and opens the success result. The other tests check that an order the user does not own is
 * refused, and that retry on the failed page starts a payment again.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.payment.PaymentLauncher;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import pay.PayRequest;
import shopserver.State;
import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/** Paying for an order: the pay SDKs here answer "not paid"; only the test's setPaid pays it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void unpaidOrderShowsUnpaidUntilTheStandInIsPaid() {
        // The returned user id keys the state calls below.
        String userId = shop.signIn("13800000001");
        // The address is kept because its id is passed to checkout.
        State.Address address = shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        // Three units of goods "4" at 39.90 come to 119.70, the amount later passed to the
        // launcher.
        shop.state().addToCart(userId, "4", 3);
        State.Order order = shop.state().checkout(userId, address.id);
        // A bare Activity gives the calls an Activity context; what they start is read back
        // through its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // the order's pay button: Pay.payCenter, then the pay SDK (WeChat, not installed here)
        Reply<Object> channel = new Reply<>();
        // Pay id "2" is the same pay_id the last test gives to WeChat Pay.
        new PayRequest(host).requestPayment(order.id, "2", null, channel);
        // await blocks until the callback has answered; its data is the Payment the server
        // returned.
        Payment payment = (Payment) channel.await().data;
        ArrayList<Payment> methods = new ArrayList<>();
        methods.add(payment);
        // The launcher gets a one-method list built from that Payment and is expected to start the
        // result page.
        PaymentLauncher.launchPaymentFull(host, payment, order.id, order.sn, "119.70", methods, "Osaka warehouse", null);
        Intent result = Shadows.shadowOf(host).getNextStartedActivity();
        // The failed page is built from the intent the launch recorded on the host.
        ActivityController<PayResultActivity> failed = Robolectric.buildActivity(PayResultActivity.class, result).setup();
        try {
            // The test polls because the page fills its texts after the server answers.
            Ui.until("the failed page", () -> Ui.texts(failed.get().getWindow().getDecorView()).contains("Pay result fail title"));
        } finally {
            failed.pause().stop().destroy();
        }
        // Reaching the failed page leaves the server's order unpaid.
        assertEquals(State.ORDER_UNPAID, shop.state().order(order.id).status);

        // paid by the test; the success path of the pay SDKs opens the result, which asks the server
        shop.state().setPaid(order.id);
        // With the application as context, the intent is recorded on the application's shadow, not
        // the host's.
        PayResultActivity.startSuccessResult(RuntimeEnvironment.getApplication(), order.id, order.sn, null);
        Intent success = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The success page is expected to ask the server and find the order paid.
        ActivityController<PayResultActivity> paid = Robolectric.buildActivity(PayResultActivity.class, success).setup();
        try {
            // The test waits for the success title that the server's paid status brings.
            Ui.until("the paid order", () -> Ui.texts(paid.get().getWindow().getDecorView()).contains("Pay result success title"));
            // the server sends no share-for-cash picture: its 1 px place takes no tap
            assertFalse(paid.get().findViewById(R.id.pay_result_share_cash).hasOnClickListeners());
        } finally {
            // The success page is torn down even if an assertion fails.
            paid.pause().stop().destroy();
        }
    }

    @Test
    public void payingForAnOrderThatIsNotTheUsersIsRefused() {
        // The user id is not needed here, only a signed-in session.
        shop.signIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Reply<Object> channel = new Reply<>();
        // "999" is not an order of this user.
        new PayRequest(host).requestPayment("999", "2", null, channel);
        // The reply carries an error instead of data, with code 1003.
        assertEquals(1003, channel.await().error.getCode());
    }

    @Test
    public void payAgainOnTheFailedPageStartsThePayment() {
        // This sets up a one-unit order to reach the failed page.
        String userId = shop.signIn("13800000001");
        State.Address address = shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        shop.state().addToCart(userId, "4", 1);
        State.Order order = shop.state().checkout(userId, address.id);
        // the failed page of a checkout that offered WeChat Pay
        Payment wechat = new Payment();
        // fromJson throws a checked JSONException; wrapping it in AssertionError makes a bad
        // literal fail the test.
        try {
            wechat.fromJson(new org.json.JSONObject("{\"pay_id\":\"2\",\"pay_name\":\"WeChat Pay\"}"));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        ArrayList<Payment> methods = new ArrayList<>();
        methods.add(wechat);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The amount 39.90 matches the single unit ordered, and the method list is what the failed
        // page can offer on retry.
        PayResultActivity.startFailResult(host, order.id, order.sn, "39.90", methods, wechat, null, "Osaka warehouse");
        ActivityController<PayResultActivity> failed = Robolectric.buildActivity(PayResultActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup();
        try {
            Ui.until("the failed page", () -> Ui.texts(failed.get().getWindow().getDecorView()).contains("Pay result fail title"));
            // the pay button asks Pay.payCenter again and hands its answer to the pay SDK (WeChat, not installed here),
            // which opens the result page again
            Ui.tap(failed.get().findViewById(R.id.pay_result_retry));
            // The retry first asks the server, so the started intent appears only later.
            Ui.until("the payment started again", () -> Shadows.shadowOf(failed.get()).peekNextStartedActivity() != null);
            // The new intent opens PayResultActivity once more.
            assertEquals(PayResultActivity.class.getName(),
                    Shadows.shadowOf(failed.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            failed.pause().stop().destroy();
        }
    }
}
