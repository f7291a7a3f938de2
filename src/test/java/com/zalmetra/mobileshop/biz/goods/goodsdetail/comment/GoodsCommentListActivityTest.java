package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmetra.mobileshop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import shopserver.State;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** J19: the reviews of a goods, opened from the review preview of its detail; a tag narrows them; a reader reports one; the author adds a follow-up (a blank one is refused). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class GoodsCommentListActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    /** The review list that a tap on the goods detail's review preview opens. */
    private View reviewsOf(String goodsId, String previewText) {
        Activity detail = screens.open("zalmetra://mall/goods_detail?goods_id=" + goodsId);
        View root = detail.getWindow().getDecorView();
        Ui.until("the review preview", () -> Ui.texts(root).contains(previewText));
        View preview = Ui.withText(root, previewText);
        while (!(preview instanceof GoodsDetailCommentView)) {
            preview = (View) preview.getParent();
        }
        // a view of its own id, so that the app's debounce (ClickFilter) takes this tap for no
        // repeat of an earlier test's tap on a view without an id
        preview.setId(View.generateViewId());
        preview.performClick();
        Activity list = screens.next(detail);
        assertEquals(GoodsCommentListActivity.class, list.getClass());
        return list.getWindow().getDecorView();
    }

    /** Goods 1 lists the reviews of both its sizes; goods 4 only its own. */
    @Test
    public void previewOpensTheGoodsReviews() {
        View list = reviewsOf("1", "Soft skin by morning, lasts all night.");
        Ui.until("the reviews", () -> Ui.texts(list).contains("Same cream, the big jar lasts two months."));
        assertTrue(Ui.texts(list).contains("Soft skin by morning, lasts all night."));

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

    /** A signed-in reader reports a review from its menu: the sheet lists the reasons, the chosen one reaches the server. */
    @Test
    public void readerReportsAReview() {
        shop.signIn("13800000002");
        View list = reviewsOf("1", "Soft skin by morning, lasts all night.");
        Ui.until("the reviews", () -> Ui.texts(list).contains("Same cream, the big jar lasts two months."));
        View row = Ui.withText(list, "Same cream, the big jar lasts two months.");
        while (row.findViewById(R.id.comment_report) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.comment_report).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        Ui.until("the report reasons", () -> Ui.texts(root).contains("Offensive words"));
        ListView reasons = root.findViewById(R.id.listview);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 0);
        root.findViewById(R.id.btn_ok).performClick();
        Ui.until("the report", () -> !shop.state().services.feedback().isEmpty());
        Map<String, Object> report = shop.state().services.feedback().get(0);
        assertEquals("Offensive words", report.get("content"));
        assertEquals("14", report.get("ftype"));
    }

    /** The author of a review adds a follow-up from its detail (as a row of "my reviews" opens it); the server keeps it. */
    @Test
    public void authorAddsAFollowUp() {
        String user = shop.signIn("13800000002");
        State.Review review = shop.state().reviews("1").get(0);
        review.userId = user; // the catalog's review 9001 becomes this user's
        Activity detail = screens.start(new Intent(RuntimeEnvironment.getApplication(), GoodsCommentDetailAct.class)
                .putExtra("comment_id", review.id));
        View add = detail.findViewById(R.id.add_comment_tv);
        Ui.until("the follow-up button", () -> add.isShown() && add.hasOnClickListeners());
        add.performClick();
        Activity form = screens.next(detail);
        assertEquals(GoodsCommentAddAct.class, form.getClass());
        EditText content = form.findViewById(R.id.comment_content);
        View submit = form.findViewById(R.id.top_right_text);
        content.setText("   ");
        submit.performClick();
        Ui.settle(500);
        assertNull("a blank follow-up is refused by the form", review.appended);
        content.setText("Still great after a month.");
        submit.performClick();
        Ui.until("the follow-up", () -> review.appended != null);
        assertEquals("Still great after a month.", review.appended.content);
    }
}
