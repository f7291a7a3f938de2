package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** J19: the reviews of a goods, opened from the review preview of its detail; a tag narrows them. */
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
}
