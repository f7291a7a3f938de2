package com.zalmetra.mobileshop.biz.goods.timelimit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import app.goodslist.GoodsListAdapter;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.goods.pregoods.PreGoodsListActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** The time-limited list (Index.buyLimit) shows the goods with a buy limit, loads more, and a goods opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TimeLimitGoodsListActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule(catalogWithLimitedOffers());
    @Rule
    public final Screens screens = new Screens();

    /** A copy of the catalog with 23 more goods with a buy limit, "Limited offer 3" to "Limited offer 25" after goods 1 and 5. */
    private static String catalogWithLimitedOffers() {
        try {
            JSONObject catalog = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/shop-server/catalog.json")), UTF_8));
            JSONArray goods = catalog.getJSONArray("goods");
            for (int n = 3; n <= 25; n++) {
                JSONObject offer = new JSONObject(goods.getJSONObject(0).toString());
                goods.put(offer.put("goods_id", String.valueOf(900 + n)).put("goods_name", "Limited offer " + n).put("goods_sn", "LO-" + n));
            }
            Path copy = Files.createTempFile("catalog", ".json");
            copy.toFile().deleteOnExit();
            return Files.write(copy, catalog.toString().getBytes(UTF_8)).toString();
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Goods 1 and 5 and the 23 offers have a buy limit: the first page shows 20, load more appends the
     * other 5 (it asked from the number of rows and kept only the last page); a goods opens its detail.
     */
    @Test
    public void listShowsTheLimitedGoodsAndLoadsMore() {
        Activity screen = screens.open("zalmetra://mall/time_limit_list");
        View root = screen.getWindow().getDecorView();
        Ui.until("the goods", () -> Ui.texts(root).contains("Hanamori moisture cream 50g") && Ui.texts(root).contains("Tsubame santoku knife"));
        assertFalse(Ui.texts(root).contains("Hanamori sunscreen SPF50"));
        // a grid cell's goods picture has a size (a drawee left wrap_content measures 0)
        View photo = root.findViewById(R.id.goods_cell_photo);
        Ui.assertSized(photo);
        Ui.tap(Ui.withText(root, "Tsubame santoku knife"));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("goods_id"));

        ListView list = Ui.find(root, ListView.class);
        GoodsListAdapter adapter = (GoodsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        list.setSelection(list.getCount() - 1);
        Ui.until("the next page", () -> adapter.getItemCount() == 25);
        assertEquals("20", shop.server().lastCall("Index.buyLimit").get("start"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getGoods(i).goodsName);
        }
        assertEquals("Hanamori moisture cream 50g", names.get(0));
        assertEquals("Tsubame santoku knife", names.get(1));
        for (int n = 3; n <= 25; n++) {
            assertEquals("Limited offer " + n, names.get(n - 1));
        }
        Ui.settle(500);
        Ui.until("the last offer", () -> Ui.texts(root).contains("Limited offer 25"));
        assertEquals(25, adapter.getItemCount());
        Ui.tap(root.findViewById(R.id.back));
        assertTrue(screen.isFinishing());
    }

    /** The pre-sale list shows the goods it is given; its top bar's back closes it. */
    @Test
    public void preSaleListClosesByItsBack() {
        SimpleGoods goods = new SimpleGoods();
        goods.goodsId = "5";
        goods.goodsName = "Tsubame santoku knife";
        goods.photo.url = "http://" + shop.server().address() + "/img/goods-5a.png";
        Activity screen = screens.start(new Intent(RuntimeEnvironment.getApplication(), PreGoodsListActivity.class)
                .putExtra("title", "Pre-sale").putParcelableArrayListExtra("goods_list", new ArrayList<>(List.of(goods))));
        assertTrue(Ui.texts(screen.getWindow().getDecorView()).containsAll(List.of("Pre-sale", "Tsubame santoku knife")));
        Ui.tap(screen.findViewById(R.id.top_view_back));
        assertTrue(screen.isFinishing());
    }
}
