/*
 * Opens the two discovery detail screens straight from an intent carrying an article_id, and
 * checks what they show from the fake shop server. The card screen shows a header and a pager of
 * goods cards; the graphic screen shows a list of header, picture and footer. open waits until the
 * title bar has text before a test reads any views. controller keeps the screen so @After can
 * close it.
 */
package com.zalmetra.mobileshop.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.discover.DiscoverGraphicGoods;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.ShopRule;
import testsupport.Ui;
import android.view.View;

/** A discovery article (no way in but its intent) shows its header and goods from the server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryDetailActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * A wildcard type, because the two tests open different activity classes.
     */
    private ActivityController<? extends Activity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Generic, so each test gets its own screen type back without a cast.
     */
    private <T extends Activity> T open(Class<T> screen, String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("article_id", articleId);
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controller = c;
        T activity = c.get();
        TextView title = activity.findViewById(R.id.top_view_text);
        // A non-empty title is the sign that the article's data has arrived.
        Ui.until("the article", () -> title.getText().length() > 0);
        return activity;
    }

    @Test
    public void cardArticleShowsItsGoodsCards() {
        DiscoveryDetailCardActivity activity = open(DiscoveryDetailCardActivity.class, "a1");
        assertEquals("Three creams for dry winter skin",
                ((TextView) activity.findViewById(R.id.discover_detail_title)).getText().toString());
        assertEquals("2 goods", ((TextView) activity.findViewById(R.id.discover_detail_count)).getText().toString());
        RecyclerView pager = activity.findViewById(R.id.discover_detail_card_pager);
        // Two cards, matching the "2 goods" count above.
        assertEquals(2, pager.getAdapter().getItemCount());
        // the article's header, then its first card, not drawn over each other
        Ui.until("the first card", () -> pager.getChildCount() > 0);
        View card = pager.getChildAt(0);
        // Given the two header texts and three views from the first card, so all five are checked
        // against each other for overlap.
        Ui.assertApart(activity.findViewById(R.id.discover_detail_title), activity.findViewById(R.id.discover_detail_count),
                card.findViewById(R.id.discover_card_name), card.findViewById(R.id.discover_card_introduce), card.findViewById(R.id.discover_card_collect));
    }

    @Test
    public void graphicArticleListsItsPictures() {
        DiscoveryDetailGraphicActivity activity = open(DiscoveryDetailGraphicActivity.class, "a2");
        ListView list = activity.findViewById(R.id.discover_detail_list);
        // the header, one picture with its goods, the footer
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 skips the header to reach the single picture.
        DiscoverGraphicGoods picture = (DiscoverGraphicGoods) list.getAdapter().getItem(1);
        assertEquals("Picked up at the gate", picture.introduce);
        // the header's cover picture and the author's avatar get a size to show in (24 dp at least)
        int min = 24 * Math.round(activity.getResources().getDisplayMetrics().density);
        // The null check comes first because the header view may not be in the tree yet when
        // polling starts.
        Ui.until("the header's pictures", () -> activity.findViewById(R.id.discover_detail_image) != null
                && activity.findViewById(R.id.discover_detail_image).getHeight() >= min
                && activity.findViewById(R.id.discover_detail_author_avatar).getHeight() >= min);
    }
}
