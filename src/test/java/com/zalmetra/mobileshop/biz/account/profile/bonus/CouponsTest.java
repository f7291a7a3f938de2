/*
 * Exercises the coupon screens under Robolectric. The coupon link opens BonusActivity, its
 * top-right text opens the secret-code screen, and a valid code opens the result screen. Each step
 * takes the intent from the previous activity's shadow and builds the next activity from it.
 * Another test passes a parsed ExchangeResult straight to SubmitSecretOrderResultActivity.start. A
 * third hands SelectBonusActivity a parcelable list under the bonus_list extra. After a
 * redemption, the ShopRule server state is read to confirm that the coupon was really added.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode.SubmitSecretOrderActivity;
import com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode.SubmitSecretOrderResultActivity;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.orphan.SelectBonusActivity;

import exchange.ExchangeResult;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.ShopRule;
import testsupport.Ui;

/** My coupons and vouchers by their link, and a secret code redeemed from the coupons screen, with its result. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * A fresh rule for each test supplies sign-in and the server state checked at the end.
     */
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void theCouponLinkListsMyCouponsAndACodeAddsOne() {
        // Signing in first makes the listed coupons, and the redeemed one, belong to this user.
        String userId = shop.signIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/coupon"));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(BonusActivity.class.getName(), intent.getComponent().getClassName());
        // The coupon list loads its entries asynchronously after setup, so the texts are awaited,
        // not read at once.
        ActivityController<BonusActivity> coupons = Robolectric.buildActivity(BonusActivity.class, intent).setup();
        // Declared outside the try and null until built, so finally destroys it only if it was
        // created.
        ActivityController<SubmitSecretOrderActivity> code = null;
        try {
            View root = coupons.get().getWindow().getDecorView();
            Ui.until("the catalog user's coupon and voucher", () -> Ui.texts(root).containsAll(java.util.List.of("Beauty coupon", "Shipping voucher")));
            // the voucher's card shows its name, what it pays, its condition and its amount apart
            View card = (View) Ui.withText(root, "Shipping voucher").getParent();
            Ui.assertApart(card.findViewById(R.id.bonus_item_type), card.findViewById(R.id.bonus_item_limit_desc),
                    card.findViewById(R.id.bonus_item_limit_money), card.findViewById(R.id.bonus_item_money));
            // The top bar's right text is the entry to code redemption.
            Ui.tap(coupons.get().findViewById(R.id.top_right_text));
            code = Robolectric.buildActivity(SubmitSecretOrderActivity.class,
                    Shadows.shadowOf(coupons.get()).getNextStartedActivity()).setup();
            EditText input = code.get().findViewById(R.id.edit_text);
            // An unknown code comes first. The server's error is shown as a toast and the screen
            // stays, so the same input is reused for the valid code.
            input.setText("NOSUCHCODE");
            Ui.tap(code.get().findViewById(R.id.ok_btn));
            // String.valueOf turns a missing toast into "null", so the comparison simply fails
            // until the toast arrives.
            Ui.until("the server's message", () -> "This code is not valid".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            input.setText("KUMOYA10");
            Ui.tap(code.get().findViewById(R.id.ok_btn));
            // code is assigned twice, so it is not effectively final and the lambda below cannot
            // capture it. The activity is copied to a local first.
            SubmitSecretOrderActivity screen = code.get();
            // peek leaves the intent queued, so the next line can take it with
            // getNextStartedActivity.
            Ui.until("the result screen", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
            Intent result = Shadows.shadowOf(screen).getNextStartedActivity();
            assertEquals(SubmitSecretOrderResultActivity.class.getName(), result.getComponent().getClassName());
            // The result screen is built from the intent that the code screen started, so it shows
            // the server's answer to the valid code.
            ActivityController<SubmitSecretOrderResultActivity> shown = Robolectric.buildActivity(SubmitSecretOrderResultActivity.class, result).setup();
            // on the mainland the answer carries no dmn_info: the amount in 元
            assertEquals("10.00\u5143",
                    ((android.widget.TextView) shown.get().findViewById(R.id.bonus_money)).getText().toString());
            Ui.tap(shown.get().findViewById(R.id.close)); // its close shuts the result
            // isFinishing confirms that the close button finished the activity, not just hid a
            // view.
            assertTrue(shown.get().isFinishing());
            shown.pause().stop().destroy();
            // Two coupons: the one the catalog user already had and the one the code added, which
            // is second in the list with id "2".
            assertEquals(2, shop.state().account().coupons(userId).size());
            assertEquals("2", shop.state().account().coupons(userId).get(1).couponId);
        } finally {
            coupons.pause().stop().destroy();
            if (code != null) code.pause().stop().destroy();
        }
    }

    /** A code's answer of a coupon pack that lists no coupon: the result screen shows, and its close shuts it. */
    @Test
    public void aPackWithNoCouponListedShowsItsResult() throws Exception {
        // A plain set-up activity serves as the caller, so its shadow records the intent that
        // start launches.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // count 0 with an empty list is the edge case: a pack that lists no coupon must still show
        // the bonus container.
        SubmitSecretOrderResultActivity.start(host, ExchangeResult.parse(new JSONObject(
                "{\"type\":1,\"count\":0,\"price\":\"10\",\"desc\":\"Spring pack\",\"list\":[]}")));
        ActivityController<SubmitSecretOrderResultActivity> shown = Robolectric.buildActivity(SubmitSecretOrderResultActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup();
        try {
            assertEquals(View.VISIBLE, shown.get().findViewById(R.id.bonus_container).getVisibility());
            Ui.tap(shown.get().findViewById(R.id.close));
            assertTrue(shown.get().isFinishing());
        } finally {
            shown.pause().stop().destroy();
        }
    }

    /** The coupon picker lists the bonuses it is handed. */
    @Test
    public void thePickerListsTheBonusesItIsGiven() {
        // The bonus is built in memory and handed over in the intent, so no sign-in or server
        // state is involved.
        Bonus bonus = new Bonus();
        bonus.name = "Beauty coupon";
        bonus.price = "10";
        // putParcelableArrayListExtra takes an ArrayList, so the immutable List.of is copied into
        // one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBonusActivity.class)
                .putParcelableArrayListExtra("bonus_list", new java.util.ArrayList<>(java.util.List.of(bonus)));
        ActivityController<SelectBonusActivity> picker = Robolectric.buildActivity(SelectBonusActivity.class, intent).setup();
        try {
            View list = picker.get().findViewById(R.id.list);
            // The list fills after setup, so its texts are awaited before the name is looked for.
            Ui.until("the bonus in the list", () -> Ui.texts(list).contains("Beauty coupon"));
        } finally {
            picker.pause().stop().destroy();
        }
    }
}
