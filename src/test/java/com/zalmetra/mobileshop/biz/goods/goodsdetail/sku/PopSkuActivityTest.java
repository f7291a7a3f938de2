/*
 * Checks the SKU popup by routing add_to_cart links through SchemeRouter, building the started
 * PopSkuActivity with Robolectric, tapping its views and reading the stub server's cart. open()
 * keeps the popup's controller in a field, so closeScreen can tear down whichever popup is open,
 * both after each test and between the rounds of one test. inCart reads the counts from the shared
 * shop state, and the tests that open a link sign in first so that the cart rows belong to that
 * user.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.click.SchemeRouter;
import app.config.AppConfig;

import com.zalmetra.mobileshop.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;
import testsupport.Launch;
import testsupport.ShopRule;
import testsupport.Ui;

/** An add_to_cart link opens the SKU popup on the goods; the chosen option and count go to the cart. */
@RunWith(RobolectricTestRunner.class)
public class PopSkuActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * The one popup now open, or null when none is, so closeScreen may run twice without harm.
     */
    private ActivityController<PopSkuActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private View open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, link));
        // A one-slot array, because the lambda cannot assign a local; each poll takes the next
        // started intent off the queue, so the one found must be kept here.
        Intent[] started = new Intent[1];
        Ui.until("the SKU popup", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PopSkuActivity.class.getName(), started[0].getComponent().getClassName());
        // Built from the routed intent so the popup gets the link's goods; setup() drives it
        // through create, start and resume.
        controller = Robolectric.buildActivity(PopSkuActivity.class, started[0]).setup();
        return controller.get().getWindow().getDecorView();
    }

    /**
     * Returns the count of the first row for that goods, and 0 when the user has no row for it.
     */
    private int inCart(String userId, String goodsId) {
        for (State.CartRow row : shop.state().cart(userId)) {
            if (row.goodsId.equals(goodsId)) {
                return row.count;
            }
        }
        return 0;
    }

    /** Opened with no goods, the popup closes at once. */
    @Test
    public void noGoodsCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // An intent with no extras, so the popup has no goods to show.
        controller = Robolectric.buildActivity(PopSkuActivity.class, new Intent(app, PopSkuActivity.class)).setup();
        assertTrue(controller.get().isFinishing());
    }

    /** Goods 1's popup lists both sizes; the 100g one, twice, is what lands in the cart. */
    @Test
    public void chosenOptionGoesToTheCart() {
        String user = shop.signIn("13800000001");
        View root = open("zalmetra://mall/add_to_cart?goods_id=1");
        Ui.until("the options", () -> Ui.withText(root, "100g") != null);
        assertTrue(Ui.texts(root).toString().contains("168.00"));
        Ui.tap(Ui.withText(root, "100g"));
        // Picking 100g moves the price from 168.00 to 298.00; the cart check below shows this
        // option is goods 2, so goods 1 must stay at 0.
        assertTrue(Ui.texts(root).toString().contains("298.00"));
        Ui.tap(root.findViewById(R.id.pop_sku_num_plus));
        // OK's word reads light on the black button the popup gives it
        TextView ok = root.findViewById(R.id.pop_sku_ok);
        assertTrue(Color.luminance(ok.getCurrentTextColor()) > 0.5f);
        Ui.tap(ok);
        // One tap on plus raised the count from 1 to 2.
        Ui.until("the cart", () -> inCart(user, "2") == 2);
        assertEquals(0, inCart(user, "1"));
    }

    /** From the app's start: goods 1's and goods 4's popups each add their goods and close, with no notice to confirm. */
    @Test
    public void popupsCloseOnceTheirGoodsIsAdded() {
        String user = shop.signIn("13800000002");
        Launch launch = new Launch();
        try {
            launch.start("agree");
            String[][] goods = {{"1", "168.00"}, {"4", "39.90"}};
            for (String[] g : goods) {
                View root = open("zalmetra://mall/add_to_cart?goods_id=" + g[0]);
                Ui.until("the goods", () -> Ui.texts(root).toString().contains(g[1]));
                Ui.tap(root.findViewById(R.id.pop_sku_ok));
                // Each popup must finish by itself once the goods is added; closeScreen then
                // destroys it and clears the field before the next link is opened.
                Ui.until("the popup closes", () -> controller.get().isFinishing());
                assertEquals(1, inCart(user, g[0]));
                closeScreen();
            }
        } finally {
            launch.close();
            // AppConfig is process-wide, so this flag is put back to false for the tests that
            // follow.
            AppConfig.getInstance().checkSpecAddCart = false;
        }
    }

    /** The count stops at goods 5's buy limit of 2, and the cart gets 2. */
    @Test
    public void countStopsAtTheBuyLimit() {
        String user = shop.signIn("13800000001");
        View root = open("zalmetra://mall/add_to_cart?goods_id=5");
        TextView count = root.findViewById(R.id.pop_sku_num_text);
        Ui.until("the goods", () -> Ui.texts(root).toString().contains("259.00"));
        // Three taps from 1 would reach 4 without a limit; the count must stay at 2.
        for (int i = 0; i < 3; i++) {
            Ui.tap(root.findViewById(R.id.pop_sku_num_plus));
        }
        assertEquals("2", count.getText().toString());
        Ui.tap(root.findViewById(R.id.pop_sku_ok));
        Ui.until("the cart", () -> inCart(user, "5") == 2);
    }
}
