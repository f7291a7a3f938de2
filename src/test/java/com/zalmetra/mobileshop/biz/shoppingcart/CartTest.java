package com.zalmetra.mobileshop.biz.shoppingcart;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.click.SchemeRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import testsupport.ShopRule;
import testsupport.Ui;

/** J47: the cart, opened by its link, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    static void dump(android.view.View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t
            + (v instanceof androidx.recyclerview.widget.RecyclerView ? " items=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void cartLinkShowsTheCartOfTheSignedInUser() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String userId = shop.signIn("13800000001");
        shop.state().addToCart(userId, "1", 1);
        shop.state().addToCart(userId, "4", 2);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/cart"));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<ShoppingCartActivity> screen = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup();
        try {
            Ui.settle(3000);
            System.out.println("TEXTS " + Ui.texts(screen.get().getWindow().getDecorView()));
            dump(screen.get().getWindow().getDecorView(), "");
            Ui.until("both goods", () -> Ui.texts(screen.get().getWindow().getDecorView()).contains("Kumoya matcha biscuits"));
            System.out.println("TEXTS " + Ui.texts(screen.get().getWindow().getDecorView()));
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
