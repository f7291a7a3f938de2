package com.zalmetra.mobileshop.biz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.click.SchemeRouter;
import app.util3.DisplayOptionPrefs;

import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.international.DmnSearchActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.search.goodslist.GoodsListActivity;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import search.SearchApi;
import testsupport.Reply;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;
import java.util.Collections;
import android.widget.TextView;

/** The search screen (hot keywords, suggestions), its results with their filter bar and sorts, their 代购 channel, the brand goods list, the overseas search's cards. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public ShopRule shop = new ShopRule();
    @Rule
    public Screens screens = new Screens();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a font's true widths, which squeeze a text as on a phone
    public void searchScreenSuggestsAndShowsTheResults() {
        Activity search = screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        View root = search.getWindow().getDecorView();
        // hot keywords: nothing searched yet, so the brands
        Ui.until("the hot keywords", () -> Ui.texts(root).containsAll(List.of("Hanamori", "Kumoya", "Tsubame")));

        EditText input = search.findViewById(R.id.search_input);
        input.setText("cre");
        Ui.until("the suggestions", () -> Ui.texts(root).contains("Hanamori moisture cream 50g"));
        // with a word typed, the search bar's clear shows, with its art and a size to tap
        ImageView clear = search.findViewById(R.id.search_clear);
        Ui.assertTappable(clear);
        // a word of a goods' brief suggests the goods
        input.setText("uji");
        Ui.until("the biscuits", () -> Ui.texts(root).contains("Kumoya matcha biscuits"));
        input.setText("cream");
        Ui.tap(search.findViewById(R.id.search_action));
        Ui.until("the result screen", search::isFinishing);
        Activity result = screens.next(search);
        assertTrue(result instanceof SearchResultActivity);
        View results = result.getWindow().getDecorView();
        Ui.until("the creams", () -> Ui.texts(results).containsAll(List.of("Hanamori moisture cream 50g", "Hanamori moisture cream 100g")));
        assertFalse(Ui.texts(results).contains("Kumoya matcha biscuits"));
        // the search box shows the keyword once, as its tag, on a line
        assertEquals(1, Collections.frequency(Ui.texts(results), "cream"));
        assertEquals(1, ((TextView) results.findViewById(R.id.hor_tag_item_text)).getLineCount());
    }

    /**
     * The filter bar shows the facets of the goods found and narrows them (a tap again widens them
     * back); the sales sort puts the goods most bought (in paid orders) first.
     */
    @Test
    public void filterBarNarrowsAndSalesSortOrdersTheResults() {
        View knives = screens.open("zalmetra://mall/search?keyword=tsubame").getWindow().getDecorView();
        Ui.until("both Tsubame goods", () -> Ui.texts(knives).containsAll(List.of("Tsubame santoku knife", "Tsubame whetstone 1000")));
        Ui.tap(Ui.withText(knives, "In stock"));
        Ui.until("the one in stock", () -> !Ui.texts(knives).contains("Tsubame whetstone 1000"));
        assertTrue(Ui.texts(knives).contains("Tsubame santoku knife"));
        Ui.tap(Ui.withText(knives, "In stock"));
        Ui.until("both again", () -> Ui.texts(knives).contains("Tsubame whetstone 1000"));

        String userId = shop.signIn("13800000001");
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        for (String goodsId : List.of("3", "3", "2")) {
            shop.state().addToCart(userId, goodsId, 1);
            shop.state().setPaid(shop.state().checkout(userId, null).id);
        }
        View creams = screens.open("zalmetra://mall/search?keyword=hanamori").getWindow().getDecorView();
        Ui.until("the Hanamori goods", () -> Ui.texts(creams).contains("Hanamori moisture cream 50g"));
        Ui.tap(creams.findViewById(R.id.sort_bar_sale));
        Ui.until("the best sellers first", () -> {
            List<String> texts = Ui.texts(creams);
            int sunscreen = texts.indexOf("Hanamori sunscreen SPF50"), big = texts.indexOf("Hanamori moisture cream 100g");
            return sunscreen >= 0 && sunscreen < big && big < texts.indexOf("Hanamori moisture cream 50g");
        });
        assertEquals("sales", shop.server().lastCall("Search.interestV3").get("sort"));

        // the Category filter's popup: Sunscreen picked, then reset, then Face cream, confirmed: the creams alone
        Ui.tap(Ui.withText(creams, "Category"));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = window.getContentView();
        Ui.until("the categories", () -> Ui.withText(popup, "Sunscreen") != null);
        Ui.tap(Ui.withText(popup, "Sunscreen"));
        Ui.tap(popup.findViewById(R.id.popup_filter_reset));
        Ui.tap(Ui.withText(popup, "Face cream"));
        Ui.tap(popup.findViewById(R.id.popup_filter_confirm));
        Ui.until("the creams alone", () -> !window.isShowing() && !Ui.texts(creams).contains("Hanamori sunscreen SPF50"));
        assertTrue(Ui.texts(creams).contains("Hanamori moisture cream 50g"));
    }

    /** Two result pages reporting their filters before the bar is laid out show each filter once. */
    @Test
    public void filterBarShowsEachFilterOnceAfterTwoQuickReports() {
        SearchResultActivity result = (SearchResultActivity) screens.open("zalmetra://mall/search?keyword=tsubame");
        View knives = result.getWindow().getDecorView();
        Ui.until("the filter bar", () -> Ui.texts(knives).contains("In stock"));
        FilterOption inStock = new FilterOption();
        inStock.id = "stock";
        inStock.label = "In stock";
        result.showFilterOptions(List.of(inStock));
        result.showFilterOptions(List.of(inStock));
        Ui.settle(500);
        assertEquals(1, Collections.frequency(Ui.texts(knives), "In stock"));
    }

    /**
     * The overseas search (its home's search bar opens it): a card opens the goods' add-cart
     * link, the SKU popup of a goods that can be added, the detail of one that can't.
     */
    @Test
    public void overseasSearchCardsOpenTheSkuPopupOrTheDetail() {
        Activity search = screens.start(new Intent(RuntimeEnvironment.getApplication(), DmnSearchActivity.class));
        ((EditText) search.findViewById(R.id.search_input)).setText("kumoya");
        Ui.tap(search.findViewById(R.id.search_action));
        Ui.until("the result screen", search::isFinishing);
        Activity results = screens.next(search);
        View root = results.getWindow().getDecorView();
        Ui.until("the Kumoya goods", () -> Ui.texts(root).containsAll(List.of("Kumoya matcha biscuits", "Kumoya rice crackers")));
        Ui.tap(Ui.withText(root, "Kumoya rice crackers"));
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("goods_id"));
        Ui.tap(Ui.withText(root, "Kumoya matcha biscuits"));
        Ui.until("the SKU popup", () -> shadowOf(results).peekNextStartedActivity() != null);
        Intent sku = shadowOf(results).getNextStartedActivity();
        assertEquals(PopSkuActivity.class.getName(), sku.getComponent().getClassName());
        assertEquals("4", ((Goods) sku.getParcelableExtra("goods")).goodsId);
    }

    /**
     * The overseas search opened with the home's hint searches that hint when its box is
     * left empty; the result screen's search button searches what is typed there.
     */
    @Test
    public void overseasSearchFallsBackToItsHintAndSearchesAgainFromItsResults() {
        Activity search = screens.start(new Intent(RuntimeEnvironment.getApplication(), DmnSearchActivity.class).putExtra("keyword", "kumoya"));
        Ui.tap(search.findViewById(R.id.search_action));
        Ui.until("the result screen", search::isFinishing);
        Activity results = screens.next(search);
        View root = results.getWindow().getDecorView();
        Ui.until("the Kumoya goods", () -> Ui.texts(root).contains("Kumoya rice crackers"));
        ((EditText) results.findViewById(R.id.search_input)).setText("matcha");
        Ui.tap(results.findViewById(R.id.search_action));
        Ui.until("the matcha goods", () -> "matcha".equals(shop.server().lastCall("Search.interestV3").get("keywords"))
                && !Ui.texts(root).contains("Kumoya rice crackers") && Ui.texts(root).contains("Kumoya matcha biscuits"));
    }

    /** The history is stored oldest first: a search after a start goes to its end, the order kept. */
    @Test
    public void searchAfterAStartKeepsTheHistoryOrder() {
        DisplayOptionPrefs.putString("history_search_keywords", "matcha|knife");
        Activity search = screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ((EditText) search.findViewById(R.id.search_input)).setText("cream");
        Ui.tap(search.findViewById(R.id.search_action));
        Ui.until("the result screen", search::isFinishing);
        assertEquals("matcha|knife|cream", DisplayOptionPrefs.getString2("history_search_keywords", null));
    }

    @Test
    public void searchLinkShowsItsMatchesOrTheEmptyState() {
        Activity knife = screens.open("zalmetra://mall/search?keyword=knife");
        Ui.until("the knife", () -> Ui.texts(knife.getWindow().getDecorView()).contains("Tsubame santoku knife"));
        // the 代购 channel shows the web page of the same keyword (H5 pages are not served: its address)
        Ui.tap(knife.findViewById(R.id.search_result_daigou_container));
        Ui.until("the 代购 page", () -> knife.findViewById(R.id.webView) != null
                && String.valueOf(((WebView) knife.findViewById(R.id.webView)).getUrl()).contains("/Search/thirdSearch?keywords=knife&"));
        assertFalse(knife.findViewById(R.id.top).isShown());

        Activity none = screens.open("zalmetra://mall/search?keyword=zzz");
        Ui.until("the empty state", () -> none.findViewById(R.id.search_result_all_empty).isShown());

        // an empty keyword searches nothing
        assertFalse(SchemeRouter.openLink(RuntimeEnvironment.getApplication(), "zalmetra://mall/search?keyword="));
    }

    @Test
    public void brandListLinkShowsTheBrandsGoods() {
        Activity list = screens.open("zalmetra://mall/brand_list?brand_id=2&brand_name=Kumoya");
        assertTrue(list instanceof GoodsListActivity);
        View root = list.getWindow().getDecorView();
        Ui.until("the brand's goods", () -> Ui.texts(root).contains("Kumoya matcha biscuits"));
        assertTrue(Ui.texts(root).contains("Kumoya"));
        assertFalse(Ui.texts(root).contains("Tsubame santoku knife"));
        // the top bar's price sort asks for the cheapest first
        Ui.tap(list.findViewById(R.id.top_view_price_sort));
        Ui.until("the price sort", () -> "price_asc".equals(shop.server().lastCall("List.goodsV3").get("sort")));
    }

    @Test
    public void hotKeywordsAreTheMostSearchedFirst() {
        SearchApi api = new SearchApi(RuntimeEnvironment.getApplication());
        for (String keyword : List.of("matcha", "cream", "matcha")) {
            Filter filter = new Filter();
            filter.keyword = keyword;
            Reply<SearchAllData> found = new Reply<>();
            api.searchAll("", filter, found, false);
            assertFalse(found.await().data.items.isEmpty());
        }
        Reply<List<Tag>> hot = new Reply<>();
        api.searchHotKeywords(-1, hot);
        List<Tag> tags = hot.await().data;
        assertEquals("matcha", tags.get(0).getText());
        assertEquals("cream", tags.get(1).getText());
        assertEquals("Hanamori", tags.get(2).getText());
    }

    /** A filter handed to another screen in its parcel form keeps the facet options picked. */
    @Test
    public void filterKeepsItsPickedOptionsThroughItsParcel() {
        Filter filter = new Filter();
        FilterOption category = new FilterOption();
        category.id = "category";
        filter.optionsMap.put(category, new Option[]{new Option("Face cream", 2)});
        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Filter restored = Filter.CREATOR.createFromParcel(parcel);
        assertEquals(1, restored.optionsMap.size());
        assertEquals("Face cream", restored.optionsMap.get(category)[0].text);
    }
}
