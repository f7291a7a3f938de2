package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import order.network.OrderApi;

import shopserver.State;
import testsupport.Reply;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** The reviews of a goods, opened from the review preview of its detail; a tag narrows them; a reader reports one; the review center lists the goods to review with their counts; my reviews lists the user's reviews and the author adds a follow-up (a blank one is refused). */
@RunWith(RobolectricTestRunner.class)
public class GoodsCommentListActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    /** The review list that a tap on the goods detail's review preview opens. */
    private View reviewsOf(String goodsId, String previewText) {
        Activity detail = screens.open("zalmetra://mall/goods_detail?goods_id=" + goodsId);
        View root = detail.getWindow().getDecorView();
        View preview = Ui.scrollTo(Ui.find(root, RecyclerView.class), root, previewText);
        while (!(preview instanceof GoodsDetailCommentView)) {
            preview = (View) preview.getParent();
        }
        // a view of its own id, so that the app's debounce (ClickFilter) takes this tap for no
        // repeat of an earlier test's tap on a view without an id
        preview.setId(View.generateViewId());
        Ui.tap(preview);
        Activity list = screens.next(detail);
        assertEquals(GoodsCommentListActivity.class, list.getClass());
        return list.getWindow().getDecorView();
    }

    /** Goods 1 lists the reviews of both its sizes, and at their end the folded one, shown on a tap; goods 4 only its own. */
    @Test
    public void previewOpensTheGoodsReviews() {
        View list = reviewsOf("1", "Soft skin by morning, lasts all night.");
        Ui.until("the reviews", () -> Ui.texts(list).contains("Same cream, the big jar lasts two months."));
        assertTrue(Ui.texts(list).contains("Soft skin by morning, lasts all night."));
        String folded = RuntimeEnvironment.getApplication().getString(R.string.comment_hidden_desc, "1");
        Ui.scrollTo(Ui.find(list, RecyclerView.class), list, folded);
        assertFalse(Ui.texts(list).contains("Ordered twice, wrote nothing useful."));
        // the tag row and the folded row show only their own views
        assertFalse(Ui.texts(list).contains(RuntimeEnvironment.getApplication().getString(R.string.label_more)));
        assertFalse(Ui.texts(list).contains(RuntimeEnvironment.getApplication().getString(R.string.comment_reply_wd)));
        Ui.tap(Ui.withText(list, folded));
        Ui.scrollTo(Ui.find(list, RecyclerView.class), list, "Ordered twice, wrote nothing useful.");
        assertNull(ShadowToast.getTextOfLatestToast());

        View other = reviewsOf("4", "Too sweet for me.");
        Ui.until("goods 4's reviews", () -> Ui.texts(other).contains("Sweet"));
        assertFalse(Ui.texts(other).contains("Soft skin by morning, lasts all night."));
    }

    @Test
    public void tagShowsOnlyTheReviewsThatCarryIt() {
        View list = reviewsOf("1", "Soft skin by morning, lasts all night.");
        Ui.until("the tags", () -> Ui.withText(list, "Gentle") != null);
        Ui.tap(Ui.withText(list, "Gentle"));
        Ui.until("the tagged reviews", () -> !Ui.texts(list).contains("Same cream, the big jar lasts two months."));
        assertTrue(Ui.texts(list).contains("Soft skin by morning, lasts all night."));
    }

    /** The report sheet of the review row that shows the text, opened from the row's menu, its reasons listed. */
    private View reportSheet(View list, String text) {
        View row = Ui.withText(list, text);
        while (row.findViewById(R.id.comment_report) == null) {
            row = (View) row.getParent();
        }
        Ui.tap(row.findViewById(R.id.comment_report));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Ui.tap(Ui.withText(popup, popup.getContext().getString(R.string.comment_report)));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        Ui.until("the report reasons", () -> Ui.texts(root).contains("Offensive words"));
        return root;
    }

    /** A signed-in reader reports a review from its menu: the sheet lists the reasons, the chosen one reaches the server; reopened for another review, it closes on 取消 with nothing sent; the last one ("其他") opens its help link instead. */
    @Test
    public void readerReportsAReview() {
        shop.signIn("13800000002");
        View list = reviewsOf("1", "Soft skin by morning, lasts all night.");
        Ui.until("the reviews", () -> Ui.texts(list).contains("Same cream, the big jar lasts two months."));
        View root = reportSheet(list, "Same cream, the big jar lasts two months.");
        ListView reasons = root.findViewById(R.id.listview);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 0);
        Ui.tap(root.findViewById(R.id.btn_ok));
        Ui.until("the report", () -> !shop.state().services.feedback().isEmpty());
        Map<String, Object> report = shop.state().services.feedback().get(0);
        assertEquals("Offensive words", report.get("content"));
        assertEquals("14", report.get("ftype"));
        Ui.until("the sheet closed", () -> !ShadowDialog.getLatestDialog().isShowing());

        // the sheet opened for another review starts with no reason: its 取消 only closes it
        View cancel = reportSheet(list, "Soft skin by morning, lasts all night.");
        Ui.assertApart(Ui.withText(cancel, "取消"), Ui.withText(cancel, "Advertising"));
        Ui.tap(Ui.withText(cancel, "取消"));
        Ui.settle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shop.state().services.feedback().size());

        View again = reportSheet(list, "Soft skin by morning, lasts all night.");
        ListView others = again.findViewById(R.id.listview);
        others.performItemClick(others.getAdapter().getView(2, null, others), 2, 0);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the last reason opens its link", link);
        assertTrue(link.toUri(0), link.toUri(0).contains("help.shop.example"));
        assertEquals(1, shop.state().services.feedback().size());
    }

    /** The goods of a received order await their reviews in the review center, each with the count bought. */
    @Test
    public void reviewsToWriteShowTheCountsBought() {
        String user = shop.signIn("13800000001");
        shop.state().addAddress(user, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        shop.state().addToCart(user, "2", 2);
        shop.state().addToCart(user, "4", 1);
        State.Order order = shop.state().checkout(user, null);
        shop.state().setPaid(order.id);
        shop.state().ship(order.id);
        new OrderApi(RuntimeEnvironment.getApplication()).affirmReceived(order.id, new Reply<>());
        Ui.until("the receipt", () -> shop.state().order(order.id).status == State.ORDER_RECEIVED);
        Activity center = screens.start(new Intent(RuntimeEnvironment.getApplication(), CommentCenterActivity.class));
        View root = center.getWindow().getDecorView();
        Ui.until("the goods to review", () -> Ui.texts(root).containsAll(List.of("Hanamori moisture cream 100g", "Kumoya matcha biscuits")));
        for (List<String> line : List.of(List.of("Hanamori moisture cream 100g", "x2"), List.of("Kumoya matcha biscuits", "x1"))) {
            View row = Ui.withText(root, line.get(0));
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            assertTrue(line.toString(), Ui.texts(row).contains(line.get(1)));
        }
    }

    /** My reviews (the profile's review entry) lists the user's reviews; one opens its detail, where its author adds a follow-up. */
    @Test
    public void authorAddsAFollowUpFromMyReviews() {
        String user = shop.signIn("13800000002");
        State.Review review = shop.state().reviews("1").get(0);
        review.userId = user; // the catalog's reviews 9001 and 9003 become this user's
        shop.state().reviews("4").get(0).userId = user;
        Activity center = screens.start(new Intent(RuntimeEnvironment.getApplication(), CommentCenterActivity.class));
        View root = center.getWindow().getDecorView();
        // nothing received awaits a review: the hint; the second tab lists the reviews written
        Ui.until("the empty hint", () -> Ui.texts(root).contains(center.getString(R.string.comment_list_empty_uncomment)));
        Ui.tap(Ui.withText(root, "Reviewed"));
        Ui.until("my reviews", () -> Ui.texts(root).containsAll(List.of("Too sweet for me.", "Soft skin by morning, lasts all night.")));
        View row = Ui.withText(root, "Soft skin by morning, lasts all night.");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // the row opens the review's detail, whose button adds the follow-up
        Ui.tap(row);
        Activity detail = screens.next(center);
        View add = detail.findViewById(R.id.add_comment_tv);
        Ui.until("the follow-up button", () -> add.isShown() && add.hasOnClickListeners());
        Ui.assertApart(detail.findViewById(R.id.author_nickname), detail.findViewById(R.id.comment_date), detail.findViewById(R.id.praise_count),
                detail.findViewById(R.id.goods_tags), detail.findViewById(R.id.comment_content), add);
        Ui.tap(add);
        Activity form = screens.next(detail);
        assertEquals(GoodsCommentAddAct.class, form.getClass());
        EditText content = form.findViewById(R.id.comment_content);
        View submit = form.findViewById(R.id.top_right_text);
        content.setText("   ");
        Ui.tap(submit);
        Ui.settle(500);
        assertNull("a blank follow-up is refused by the form", review.appended);
        content.setText("Still great after a month.");
        Ui.tap(submit);
        Ui.until("the follow-up", () -> review.appended != null);
        assertEquals("Still great after a month.", review.appended.content);
    }
}
