/*
 * Robolectric tests of the rank boards. Screens opens a board by its selected link or starts an
 * activity from an Intent, and each check polls the shown texts until the server's data arrives.
 * Board pages are checked for their goods, picture and price sizes, taps and the error view of an
 * unknown board. The category board list and the multi-board page are checked by their texts.
 * SelectedApi is also called directly to see a category board reorder its goods by units sold,
 * using orders placed through the server state.
 */
package com.zalmetra.mobileshop.biz.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.goods.holder.IndexedValue2;
import app.goods.holder.RecommendBlock;
import app.selected.network.SelectedApi;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.rankboard.MultiRankBoardActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.State;
import testsupport.Reply;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** Rank boards ("selected"), a category's boards and the multi-board page. */
@RunWith(RobolectricTestRunner.class)
public class RankBoardActivityTest {
    @Rule
    public ShopRule shop = new ShopRule();
    /**
     * Screens opens the pages these tests look at.
     */
    @Rule
    public Screens screens = new Screens();

    @Test
    public void boardShowsItsGoodsAndTheOtherBoards() {
        // This opens board 1 through its link.
        Activity board = screens.open("zalmetra://mall/selected?selected_id=1");
        View root = board.getWindow().getDecorView();
        // The page needs the board's title, its goods' prices and the other board's name before it
        // is checked.
        Ui.until("the board", () -> Ui.texts(root).containsAll(List.of("Skin care best sellers", "168.00", "89.00", "Snack favourites")));
        // the top goods' picture has a size (a drawee left wrap_content measures 0)
        View photo = root.findViewById(R.id.goods_1_img);
        Ui.assertSized(photo);
        // the other boards' page (below the fold): its goods' prices get a height
        View price = Ui.withText(root, "39.90");
        // The message carries the measured height, so a failure shows it.
        assertTrue("the price's height " + price.getHeight(), price.getHeight() > 0);
        // the first and the second goods open their details
        Ui.tap(root.findViewById(R.id.goods1));
        // The first goods tile opens goods "1"; the intent is recorded on the application's
        // shadow.
        assertEquals("1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("goods_id"));
        Ui.tap(root.findViewById(R.id.goods2));
        assertEquals("3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("goods_id"));

        // Board 2 shows the 39.90 goods.
        Activity snacks = screens.open("zalmetra://mall/selected?selected_id=2");
        Ui.until("the other board", () -> Ui.texts(snacks.getWindow().getDecorView()).contains("39.90"));

        // 99 is no board, so the page shows its network_layout error view.
        Activity unknown = screens.open("zalmetra://mall/selected?selected_id=99");
        Ui.until("the error view", () -> unknown.findViewById(R.id.network_layout).isShown());
    }

    @Test
    public void categoryBoardsHaveOneTabASubCategory() {
        // The category 2 list is expected to show its title, its sub-category tabs and a goods
        // name.
        Activity list = screens.open("zalmetra://mall/selectedList?cat_id=2");
        View root = list.getWindow().getDecorView();
        Ui.until("the boards", () -> Ui.texts(root).containsAll(List.of("Food and home rank", "Snacks", "Kitchen", "Kumoya matcha biscuits")));

        // The multi-board page is started from an explicit Intent carrying nav_id "2".
        Intent multi = new Intent(RuntimeEnvironment.getApplication(), MultiRankBoardActivity.class);
        multi.putExtra("nav_id", "2");
        Activity boards = screens.start(multi);
        Ui.until("the multi-board page", () -> Ui.texts(boards.getWindow().getDecorView()).containsAll(List.of("Skin care best sellers", "Snack favourites", "Kumoya matcha biscuits")));
    }

    @Test
    public void categoryBoardRanksTheBestSellersFirst() {
        // The api is called directly, without any screen.
        SelectedApi api = new SelectedApi(RuntimeEnvironment.getApplication());
        // nothing sold yet: catalog order
        assertEquals(List.of("1", "2", "3"), ranked(api).subList(0, 3));

        // two units of the sunscreen sold move it to the top
        State state = shop.state();
        // User "1001" is used straight through the state, without a sign-in.
        state.addToCart("1001", "3", 2);
        // Checkout turns the two units of goods "3" into a sale.
        state.checkout("1001", state.addAddress("1001", "Aiko", "13800000001", "1-1 Shibuya").id);
        // Goods "3" rises to the top, and "1" and "2" keep their catalog order behind it.
        assertEquals(List.of("3", "1", "2"), ranked(api).subList(0, 3));
    }

    /**
     * This asks the category board for category "1" and returns the goods ids of its entries in
     * the order the board lists them.
     */
    private static List<String> ranked(SelectedApi api) {
        Reply<RecommendBlock> block = new Reply<>();
        api.getCatSelected("1", "0", block);
        List<String> ids = new java.util.ArrayList<>();
        // await blocks until the reply has arrived.
        for (IndexedValue2<Object> entry : block.await().data.entries) {
            ids.add(((SimpleGoods) entry.value).goodsId);
        }
        return ids;
    }
}
