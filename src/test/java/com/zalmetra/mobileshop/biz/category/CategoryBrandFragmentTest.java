package com.zalmetra.mobileshop.biz.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.MainActivity;
import com.zalmetra.mobileshop.biz.search.SearchActivity;
import com.zalmetra.mobileshop.biz.homepage.widget.MainTabsView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Launch;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;
import android.widget.TextView;

/** The category tab (categories and brands) and a category's goods list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryBrandFragmentTest {
    @Rule
    public ShopRule shop = new ShopRule();
    @Rule
    public Screens screens = new Screens();
    private final Launch launch = new Launch();

    @After
    public void closeScreens() {
        launch.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a font's true widths, which squeeze a text as on a phone
    public void tabShowsCategoriesAndItsCellsOpenTheirGoods() {
        // the links open tab 1 of the main screen, on its category page or its brand page
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/brand_store"));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("tab_index", -1));
        assertEquals(2, main.getIntExtra("cate_brand", -1));

        // the app started, its category tab tapped: the categories and the hot brands with their goods on sale
        Activity host = launch.start("agree");
        launch.run(() -> Ui.find(host.getWindow().getDecorView(), MainTabsView.class).selectTab(1));
        FragmentManager fm = ((FragmentActivity) host).getSupportFragmentManager();
        Ui.until("the category tab", () -> fm.findFragmentByTag("MAIN_FRAGMENT_CATEGORY") != null);
        View root = fm.findFragmentByTag("MAIN_FRAGMENT_CATEGORY").requireView();
        Ui.until("the categories", () -> Ui.texts(root).containsAll(List.of("Beauty", "Food and home", "Face cream", "Hanamori",
                "Category brand goods num: 4")));
        // a hot brand's name shows on a line, beside its goods count
        TextView brand = (TextView) Ui.withText(root.findViewById(R.id.category_right_list_view), "Hanamori");
        assertEquals(1, brand.getLineCount());
        Ui.assertApart(brand, Ui.withText(root, "Category brand goods num: 4"));

        // the second top category shows its own sub-categories and brands (Kumoya: 1 of its 2 goods on sale);
        // a cell opens its goods
        RecyclerView titles = root.findViewById(R.id.wdRecyclerView);
        Ui.tap(titles.getChildAt(1));
        Ui.until("the food categories", () -> Ui.texts(root).containsAll(List.of("Biscuits", "Kumoya", "Category brand goods num: 1")));
        View biscuits = cell(root.findViewById(R.id.category_right_list_view), "Biscuits");
        Ui.tap(biscuits);
        Activity list = screens.next(host);
        assertTrue(list instanceof CategoryGoodsListActivity);
        View content = list.getWindow().getDecorView();
        Ui.until("the biscuits", () -> Ui.texts(content).contains("Kumoya matcha biscuits"));
        assertFalse(Ui.texts(content).contains("Hanamori sunscreen SPF50"));

        // its tabs, the sub-categories of its top category, drawn: the underline shows under the selected tab
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(List.of("全部", "Biscuits", "Knives"), Ui.texts(tabs));
        Ui.until("the biscuits' underline", () -> underlines(tabs).equals(List.of(false, true, false)));
        Ui.tap(Ui.withText(tabs, "Knives"));
        Ui.until("the knives' underline", () -> underlines(tabs).equals(List.of(false, false, true)));
        assertEquals(2, ((ViewPager) list.findViewById(R.id.product_list_viewpager)).getCurrentItem());
    }

    /** The list's search row where it is laid out; the list is taken back to its top, as a finger does, while it is not. */
    private static View searchRow(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)).getClass().getSimpleName().equals("SearchViewHolder")) {
                return rows.getChildAt(i);
            }
        }
        rows.scrollToPosition(0);
        return null;
    }

    /** For each tab, whether its underline (the fourth view, which the strip shows for the selected tab) shows. */
    private static List<Boolean> underlines(ViewGroup tabs) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            out.add(((ViewGroup) tabs.getChildAt(i)).getChildAt(3).getVisibility() == View.VISIBLE);
        }
        return out;
    }

    @Test
    public void goodsListOfAnotherCategoryAndOfAnUnknownOne() {
        Activity knives = screens.open("zalmetra://mall/category_list?cat_id=221&cat_name=Knives");
        View root = knives.getWindow().getDecorView();
        Ui.until("the knives", () -> Ui.texts(root).contains("Tsubame santoku knife"));
        // the shown list's first row, its search box, opens the search
        RecyclerView rows = (RecyclerView) Ui.rowWithText(root, "Tsubame santoku knife").getParent();
        Ui.until("the search row", () -> searchRow(rows) != null);
        Ui.tap(searchRow(rows));
        assertEquals(SearchActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a pull to refresh loads the page again: the same rows, each once
        launch.run(() -> ((CategoryGoodsListActivity) knives).currentFragment.onRefresh());
        Ui.settle(500);
        assertEquals(1, Ui.texts(rows).stream().filter("Tsubame santoku knife"::equals).count());

        // the title's drop-down lists the top categories and switches to another
        Ui.tap(knives.findViewById(R.id.top_view_text));
        PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tops = dropDown.getContentView().findViewById(R.id.listview);
        Ui.until("the top categories", () -> tops.getChildCount() == 2);
        assertEquals(List.of("Beauty", "Food and home"), Ui.texts(tops));
        tops.performItemClick(tops.getChildAt(0), 0, 0);
        Ui.until("the face creams", () -> Ui.texts(root).contains("Hanamori moisture cream 50g"));
        assertFalse(Ui.texts(root).contains("Tsubame santoku knife"));

        // a category the catalog does not hold: the empty state, no pages
        Activity unknown = screens.open("zalmetra://mall/category_list?cat_id=999&cat_name=Gone");
        // the loading view shows from the start: wait for the answer's empty state (its title)
        Ui.until("the empty state", () -> unknown.findViewById(R.id.loading).isShown()
                && Ui.texts(unknown.getWindow().getDecorView()).contains("Gone"));
        assertEquals(View.GONE, unknown.findViewById(R.id.content).getVisibility());
    }

    /** The cell of a row in the list whose name is the text. */
    private static View cell(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                    View c = ((ViewGroup) row).getChildAt(j);
                    if (Ui.texts(c).contains(text)) {
                        return c;
                    }
                }
            }
        }
        throw new AssertionError("no cell " + text);
    }
}
