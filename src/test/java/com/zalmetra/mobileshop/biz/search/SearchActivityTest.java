package com.zalmetra.mobileshop.biz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import app.click.SchemeRouter;

import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.goodslist.GoodsListActivity;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import search.SearchApi;
import testsupport.Reply;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** J41: the search screen (hot keywords, suggestions), its results, their 代购 channel and the brand goods list. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public ShopRule shop = new ShopRule();
    @Rule
    public Screens screens = new Screens();

    @Test
    public void searchScreenSuggestsAndShowsTheResults() {
        Activity search = screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        View root = search.getWindow().getDecorView();
        // hot keywords: nothing searched yet, so the brands
        Ui.until("the hot keywords", () -> Ui.texts(root).containsAll(List.of("Hanamori", "Kumoya", "Tsubame")));

        EditText input = search.findViewById(R.id.search_input);
        input.setText("cre");
        Ui.until("the suggestions", () -> Ui.texts(root).contains("Hanamori moisture cream 50g"));
        input.setText("cream");
        search.findViewById(R.id.search_action).performClick();
        Ui.until("the result screen", search::isFinishing);
        Activity result = screens.next(search);
        assertTrue(result instanceof SearchResultActivity);
        View results = result.getWindow().getDecorView();
        Ui.until("the creams", () -> Ui.texts(results).containsAll(List.of("Hanamori moisture cream 50g", "Hanamori moisture cream 100g")));
        assertFalse(Ui.texts(results).contains("Kumoya matcha biscuits"));
    }

    @Test
    public void searchLinkShowsItsMatchesOrTheEmptyState() {
        Activity knife = screens.open("zalmetra://mall/search?keyword=knife");
        Ui.until("the knife", () -> Ui.texts(knife.getWindow().getDecorView()).contains("Tsubame santoku knife"));
        // the 代购 channel shows the web page of the same keyword (H5 pages are not served: its address)
        knife.findViewById(R.id.search_result_daigou_container).performClick();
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
}
