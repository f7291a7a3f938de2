/*
 * Robolectric tests of a brand's page and a brand flash sale, opened through Screens by link or by
 * intent. ShopRule signs a user in and exposes the fake server's recorded calls and its stored
 * state, such as the brands a user follows. Each step acts on the screen and then uses Ui.until to
 * poll for the shown texts, views or server state. A last test parses two brand JSON answers that
 * lack their optional parts.
 */
package com.zalmetra.mobileshop.biz.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.brand2.BrandHomeData;
import app.brand2.BrandInfo2;

import com.zalmetra.component.ui.view.stick.StickyScrollView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** A brand's page (its goods, following it) and a brand flash sale. */
@RunWith(RobolectricTestRunner.class)
public class BrandDetailActivityV2Test {
    @Rule
    public ShopRule shop = new ShopRule();
    @Rule
    public Screens screens = new Screens();

    @Test
    public void brandPageShowsItsGoodsAndFollowsTheBrand() {
        // The returned user id is the key for reading this user's followed brands from the server
        // state.
        String userId = shop.signIn("13800000001");
        Activity brand = screens.open("zalmetra://mall/brand_detail?brand_id=3");
        View root = brand.getWindow().getDecorView();
        Ui.until("the brand's goods", () -> Ui.texts(root).contains("Tsubame santoku knife"));
        assertTrue(Ui.texts(root).contains("Tsubame"));
        // the 精选 tab's goods show, each name over its price, with no loading view left over them
        assertFalse(brand.findViewById(R.id.viewpager).findViewById(R.id.loading).isShown());
        // the user scrolls the brand's header away, up to the tab's list
        StickyScrollView page = brand.findViewById(R.id.scrollView);
        // Scrolls to the page's bottom so the tab's list is in view before its rows are measured
        // and tapped.
        page.scrollTo(0, page.getMaxScrollY());
        Ui.settle(300);
        View name = Ui.withText(root, "Tsubame santoku knife");
        // The price is looked up in the same parent as the name, so this checks one goods row's
        // name and price do not overlap.
        Ui.assertApart(name, ((View) name.getParent()).findViewById(R.id.module_goods_price));
        // Brand 3's list must not hold goods that brand 2's page shows.
        assertFalse(Ui.texts(root).contains("Kumoya matcha biscuits"));

        TextView follow = brand.findViewById(R.id.branch_follow);
        // Keeps the unfollowed icon so the wait below can see it replaced; the comparison is by
        // reference, so only a different drawable object counts as a change.
        Object unfollowed = follow.getCompoundDrawables()[0];
        Ui.tap(follow);
        // Waits for both the server's record of brand 3 and the new icon, since either can come
        // first.
        Ui.until("the follow", () -> shop.state().followedBrands(userId).contains("3") && follow.getCompoundDrawables()[0] != unfollowed);
        Ui.tap(follow);
        // isEmpty checks that after the second tap the user follows no brand at all, not only that
        // brand 3 was removed.
        Ui.until("the unfollow", () -> shop.state().followedBrands(userId).isEmpty());

        // the ranked knife's add-to-cart opens its SKU popup
        Ui.tap(((View) name.getParent()).findViewById(R.id.add_to_cart));
        // peek leaves the intent in place, so the get on the next line still returns it.
        Ui.until("the SKU popup", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sku = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PopSkuActivity.class.getName(), sku.getComponent().getClassName());
        assertEquals("5", ((Goods) sku.getParcelableExtra("goods")).goodsId);
        // the goods tab's price sort asks for the goods by price; the header's search bar opens the brand's search
        Ui.tap(brand.findViewById(R.id.sort_bar_price_container));
        // The price sort's effect is read from the sort parameter of the last goods-list call the
        // server got.
        Ui.until("the goods by price", () -> "asc".equals(shop.server().lastCall("Brand.getBrandDetailGoodsList").get("sort")));
        Ui.tap(brand.findViewById(R.id.search_bar));
        assertTrue(brand.findViewById(R.id.brand_search_bar).isShown());
    }

    @Test
    public void anotherBrandAndAnUnknownOne() {
        Activity brand = screens.open("zalmetra://mall/brand_detail?brand_id=2");
        Ui.until("the brand's goods", () -> Ui.texts(brand.getWindow().getDecorView()).contains("Kumoya matcha biscuits"));

        Activity unknown = screens.open("zalmetra://mall/brand_detail?brand_id=99");
        // Brand 99 is one the fake server holds no data for, so the page falls back to its network
        // error layout.
        Ui.until("the error view", () -> unknown.findViewById(R.id.network_layout).isShown());
    }

    @Test
    public void flashSaleShowsEachActsGoodsAtTheSalePrice() {
        // The flash sale screen is started by an explicit intent carrying flash_buy_id, not
        // through a link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandFlashBuyDetailActivity.class);
        intent.putExtra("flash_buy_id", "1");
        Activity flash = screens.start(intent);
        View root = flash.getWindow().getDecorView();
        Ui.until("the creams on sale", () -> Ui.texts(root).contains("134.40"));
        assertTrue(Ui.texts(root).contains("Hanamori moisture cream 50g"));

        TextView sunCare = tab(root, "Sun care");
        Ui.tap(sunCare);
        Ui.until("the sun care act", () -> Ui.texts(root).contains("71.20"));
        // After the tab switch the first act's price is gone, so the list is replaced rather than
        // appended to.
        assertFalse(Ui.texts(root).contains("134.40"));
    }

    @Test
    public void brandAnswersWithoutTheirOptionalPartsStillParse() throws Exception {
        // a brand's 精选 answer with no page list, and its detail with an ad that gives no scale
        BrandHomeData home = new BrandHomeData();
        // The answer has recommend_list only; the missing page list must parse to an empty list,
        // not null or an exception.
        home.parse(new JSONObject("{\"data\":{\"recommend_list\":[{\"goods_id\":\"5\"}]}}"));
        assertTrue(home.getDiscoverList().isEmpty());
        assertEquals(1, home.getRecommendGoods().size());
        BrandInfo2 info = new BrandInfo2();
        info.parse(new JSONObject("{\"data\":{\"ad_info\":{\"ad_img\":\"https://img/ad.jpg\",\"action\":\"zalmetra://mall/main\"}}}"));
        // The ad has no scale, and its ad_img URL still lands in the ad info's name field.
        assertEquals("https://img/ad.jpg", info.getAdInfo().name);
    }

    /**
     * Returns the tab whose text matches exactly among the strip's laid-out children, and throws
     * an AssertionError if none does. Each child is cast to TextView, so any other child type
     * fails with a ClassCastException.
     */
    private static TextView tab(View root, String text) {
        android.view.ViewGroup tabs = root.findViewById(R.id.tagRecyclerView);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView t = (TextView) tabs.getChildAt(i);
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        throw new AssertionError("no tab " + text);
    }
}
