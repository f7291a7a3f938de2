/*
 * Robolectric tests for the review screen, opened by a comment link that carries an order id and a
 * goods id. The first test gets an order to the received state through the app's own OrderApi. It
 * then submits once with an empty text, submits again with text, and checks the newest review on
 * the server. The second test links to an order the server does not have, and checks that
 * submitting shows a toast and leaves the screen open.
 */
package com.zalmetra.mobileshop.biz.order.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.R;

import java.util.List;

import order.network.OrderApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.State;
import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/** A received goods reviewed from its link; the review is among the goods' reviews. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void aReviewOfAReceivedGoodsJoinsTheGoodsReviews() {
        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        shop.state().addToCart(userId, "2", 1);
        State.Order order = shop.state().checkout(userId, null);
        shop.state().setPaid(order.id);
        shop.state().ship(order.id);
        Application app = RuntimeEnvironment.getApplication();
        // The receipt uses a Reply that is never awaited; the next line polls the server's order
        // status instead.
        new OrderApi(app).affirmReceived(order.id, new Reply<>());
        Ui.until("the receipt", () -> shop.state().order(order.id).status == State.ORDER_RECEIVED);
        // The count before is recorded so the test does not depend on how many reviews the goods
        // already has.
        int before = shop.state().reviews("2").size();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/comment?order_id=" + order.id + "&goods_id=2"));
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        try {
            View root = screen.get().getWindow().getDecorView();
            // The goods name appears only once the screen has loaded the order from the server.
            Ui.until("the goods", () -> Ui.texts(root).contains("Hanamori moisture cream 100g"));
            // the goods, the text box, the score line and the submit button show one under another
            Ui.assertApart(Ui.withText(root, "Hanamori moisture cream 100g"), screen.get().findViewById(R.id.comment_content),
                    screen.get().findViewById(R.id.comment_text_score_remind), screen.get().findViewById(R.id.comment_submit));
            Ui.tap(screen.get().findViewById(R.id.comment_submit));
            // An empty text is refused with the comment_content_warn toast.
            assertEquals(screen.get().getString(R.string.comment_content_warn), String.valueOf(ShadowToast.getTextOfLatestToast()));
            ((EditText) screen.get().findViewById(R.id.comment_content)).setText("Rich and gentle, lasts all night");
            Ui.tap(screen.get().findViewById(R.id.comment_submit));
            Ui.until("the review", () -> shop.state().reviews("2").size() == before + 1);
        } finally {
            screen.pause().stop().destroy();
        }
        // The newest review is read from the end of the list, which is the review just posted.
        List<State.Review> reviews = shop.state().reviews("2");
        assertEquals("Rich and gentle, lasts all night", reviews.get(reviews.size() - 1).content);
        assertEquals(userId, reviews.get(reviews.size() - 1).userId);
    }

    /** A review link to an order the server no longer has: the form shows, and its submit asks to wait instead of failing. */
    @Test
    public void submitWithoutTheOrdersGoodsAsksToWait() {
        shop.signIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/comment?order_id=404&goods_id=2"));
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        try {
            // The test also waits until the server has received Order.getByOrderId, so the submit
            // comes after the failed load rather than during it.
            Ui.until("the form", () -> screen.get().findViewById(R.id.comment_submit).isShown()
                    && shop.server().lastCall("Order.getByOrderId") != null);
            ((EditText) screen.get().findViewById(R.id.comment_content)).setText("Rich and gentle, lasts all night");
            Ui.tap(screen.get().findViewById(R.id.comment_submit));
            // The exact toast text is compared as a literal string.
            assertEquals("商品信息加载中，请稍后重试", String.valueOf(ShadowToast.getTextOfLatestToast()));
            // The screen must stay open after this submit, not finish.
            assertFalse(screen.get().isFinishing());
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
