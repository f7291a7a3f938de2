/*
 * The coudan pages are opened by their links through Screens, and goods are added the way a user
 * would: tap a card, take the PopSkuActivity intent it records, start that popup and confirm it.
 * Page text is then polled for the promotion's progress and the footer's contents, which follow
 * the cart held in the ShopRule's state. The add helper depends on the screen's recorded intents
 * being consumed in order, so any earlier intent has to be taken off first. A second test builds
 * its own ShopRule over an edited catalog and runs its body inside that rule by hand.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** The coudan pages, opened by their links (the cart's promotion rows carry them); a card adds its goods. */
@RunWith(RobolectricTestRunner.class)
public class CouDanTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * Two goods added from the promotion's list (each card opens its SKU popup) move its progress to
     * reached; one added from the house's list fills its checkout footer.
     */
    @Test
    public void goodsAddedFromTheListMoveTheProgress() {
        // The user is signed in with an empty cart, so the progress starts at the full 300.00.
        shop.signIn("13800000001");
        Activity screen = screens.open("zalmetra://mall/coudan_activity?house_id=1&activity_id=1");
        View root = screen.getWindow().getDecorView();
        Ui.until("the goods", () -> Ui.texts(root).contains("Hanamori moisture cream 50g"));
        Ui.until("the promotion's progress", () -> Ui.texts(root).contains("Spend 300.00 more to get a gift"));
        // its footer: the sum and the way to the cart apart, and that way opens the cart
        View toCart = screen.findViewById(com.zalmetra.mobileshop.R.id.go_back_to_cart_btn);
        // The footer is polled until shown, because assertApart and tap need laid-out views.
        Ui.until("the footer", toCart::isShown);
        Ui.assertApart(screen.findViewById(com.zalmetra.mobileshop.R.id.pay_total_name),
                screen.findViewById(com.zalmetra.mobileshop.R.id.price_symbol), toCart);
        Ui.tap(toCart);
        // Taking the cart's intent off here means add's later poll of this screen sees only the
        // SKU popup's intent.
        assertEquals(ShoppingCartActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        add(screen, "Hanamori moisture cream 50g");
        // With the 50g cream's 168.00 added, the gap is 300.00 - 168.00 = 132.00.
        Ui.until("the progress", () -> Ui.texts(root).contains("Spend 132.00 more to get a gift"));
        add(screen, "Hanamori moisture cream 100g");
        // Adding the 100g cream's 298.00 gives 466.00, which passes 300.00, so the tip switches to
        // its reached form.
        Ui.until("the promotion reached", () -> Ui.texts(root).contains("Reached: Spend 300.00 on Hanamori creams, get a sunscreen"));

        // The link's total_price and diff_price add up to 50.00. This page is the house's list,
        // not a promotion's.
        Activity coudan = screens.open("zalmetra://mall/coudan?house_id=2&type=1&total_price=39.90&diff_price=10.10");
        Ui.until("the house's goods", () -> Ui.texts(coudan.getWindow().getDecorView()).contains("Kumoya matcha biscuits"));
        // Before anything is added, the footer shows its empty text even though the link carries a
        // total.
        Ui.until("the empty footer", () -> Ui.texts(coudan.getWindow().getDecorView()).contains("Select goods to buy"));
        add(coudan, "Kumoya matcha biscuits");
        // One add is enough to switch the footer to the house's checkout with a count of 1.
        Ui.until("the house's footer", () -> Ui.texts(coudan.getWindow().getDecorView()).contains("Cart group checkout: Osaka warehouse, 1"));
    }

    /** Taps the goods' card in the list and adds it from the SKU popup that the card opens. */
    private void add(Activity screen, String goods) {
        Ui.tap(Ui.withText(screen.getWindow().getDecorView(), goods));
        // The one-element array lets the lambda store the intent it polls for, since a captured
        // local must be effectively final.
        Intent[] popup = new Intent[1];
        // Each poll takes the next recorded intent, and the loop ends on the first one that is
        // non-null.
        Ui.until("the SKU popup", () -> (popup[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PopSkuActivity.class.getName(), popup[0].getComponent().getClassName());
        View ok = screens.start(popup[0]).findViewById(com.zalmetra.mobileshop.R.id.pop_sku_ok);
        // The OK button is polled until shown, so it is not tapped before the popup has loaded its
        // options.
        Ui.until("the popup's options", ok::isShown);
        Ui.tap(ok);
    }

    /** A reached promotion whose name holds one '#' (an odd count in its tips) opens, its tips without the marks. */
    @Test
    public void aPromotionWithAHashInItsNameOpens() throws Throwable {
        // catalogCopy edits the catalog text so that the promotion's name carries a single '#',
        // and this rule serves that edited catalog.
        ShopRule hashed = new ShopRule(ShopRule.catalogCopy(text -> text.replace("on Hanamori creams", "on Hanamori #1 creams")));
        // The body runs inside this rule's statement, so signIn, state and the page all use the
        // edited catalog rather than the field rule's.
        hashed.apply(new Statement() {
            @Override
            public void evaluate() {
                // Two 100g creams make 2 × 298.00 = 596.00, which reaches the 300.00 without using
                // the list.
                hashed.state().addToCart(hashed.signIn("13800000001"), "2", 2);
                Activity screen = screens.open("zalmetra://mall/coudan_activity?house_id=1&activity_id=1");
                Ui.until("the promotion reached", () -> Ui.texts(screen.getWindow().getDecorView())
                        .contains("Reached: Spend 300.00 on Hanamori 1 creams, get a sunscreen"));
            }
        }, Description.EMPTY).evaluate();
    }

    @Test
    public void unknownPromotionShowsTheErrorState() {
        shop.signIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/coudan_activity?house_id=1&activity_id=99"));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<ActCouDanActivity> screen = Robolectric.buildActivity(ActCouDanActivity.class, intent).setup();
        try {
            // The null check comes before isShown, so polling does not fail while the layout has
            // no error view yet.
            Ui.until("the error state", () -> screen.get().findViewById(com.zalmetra.mobileshop.R.id.network_layout) != null
                    && screen.get().findViewById(com.zalmetra.mobileshop.R.id.network_layout).isShown());
            // The content view must not be visible while the error state is shown.
            assertTrue(screen.get().findViewById(com.zalmetra.mobileshop.R.id.content_view).getVisibility() != android.view.View.VISIBLE);
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
