/*
 * Robolectric tests that drive the community search screen and its result screen against the stub
 * shop server that ShopRule provides. A test either starts on CommunitySearchActivity, taps or
 * types, and takes the intent it fires, or builds CommunitySearchResultActivity directly with a
 * Filter under the "filter" extra. The controller field holds the screen built last, so
 * closeScreen can tear it down after each test. Results are awaited with Ui.until, which polls the
 * visible texts.
 */
package com.zalmetra.mobileshop.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.ShopRule;
import testsupport.Ui;
import java.util.Collections;

/** The community search finds posts by a keyword (Search.post), and users (Search.user). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CommunitySearchActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * Holds only the most recently built screen, so a test that builds two must destroy the first
     * itself, as keywordFindsThePostsThatHoldIt does.
     */
    private ActivityController<?> controller;

    @After
    public void closeScreen() {
        // Stays null when a test fails before it builds any screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds the result screen from the intent through setup, records it in controller so
     * closeScreen destroys it, and returns the window's decor view so callers can read every text
     * the screen shows.
     */
    private View result(Intent intent) {
        ActivityController<CommunitySearchResultActivity> c = Robolectric.buildActivity(CommunitySearchResultActivity.class, intent).setup();
        controller = c;
        return c.get().getWindow().getDecorView();
    }

    @Test
    public void keywordFindsThePostsThatHoldIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The search screen is launched with the "from" extra set to 1, as this launch path passes
        // it.
        ActivityController<CommunitySearchActivity> search = Robolectric.buildActivity(CommunitySearchActivity.class,
                new Intent(app, CommunitySearchActivity.class).putExtra("from", 1)).setup();
        controller = search;
        // an empty search box (and no keyword handed in) opens nothing
        Ui.tap(search.get().findViewById(R.id.search_action));
        // getNextStartedActivity takes intents off the queue, so null here proves the empty tap
        // started nothing, and the next call returns only the intent from the second tap.
        assertNull(shadowOf(app).getNextStartedActivity());
        ((EditText) search.get().findViewById(R.id.search_input)).setText("matcha");
        Ui.tap(search.get().findViewById(R.id.search_action));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunitySearchResultActivity.class.getName(), started.getComponent().getClassName());
        // The search screen is destroyed here because result() overwrites controller, and
        // closeScreen would otherwise never reach it.
        search.pause().stop().destroy();

        View root = result(started);
        Ui.until("the post found", () -> Ui.texts(root).contains("Matcha biscuits with green tea"));
        // The absence is checked only after the matching post has shown, so it cannot pass just
        // because the list has not loaded yet.
        assertTrue(!Ui.texts(root).contains("A cream for dry winters"));
        // the search box shows the keyword once, as its tag
        assertEquals(1, Collections.frequency(Ui.texts(root), "matcha"));
    }

    @Test
    public void tappedSuggestionIsSearched() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<CommunitySearchActivity> search = Robolectric.buildActivity(CommunitySearchActivity.class,
                new Intent(app, CommunitySearchActivity.class)).setup();
        controller = search;
        View root = search.get().getWindow().getDecorView();
        ((EditText) search.get().findViewById(R.id.search_input)).setText("matcha");
        // The suggestion comes from typing alone; the search action is not tapped.
        Ui.until("the suggestion", () -> Ui.withText(root, "Kumoya matcha biscuits") != null);
        ListView list = search.get().findViewById(R.id.search_suggest_list);
        View row = Ui.rowWithText(root, "Kumoya matcha biscuits");
        // performItemClick with the row's own adapter position acts like a tap on that list item.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The suggestion reaches the next screen as a Filter under "filter", the same extra that
        // the other tests hand to result() directly.
        Filter filter = shadowOf(app).getNextStartedActivity().getParcelableExtra("filter");
        assertEquals("Kumoya matcha biscuits", filter.keyword);
    }

    @Test
    public void userSearchFindsTheUser() {
        Filter filter = new Filter();
        filter.keyword = "mei";
        filter.page = 3;
        View root = result(new Intent(RuntimeEnvironment.getApplication(), CommunitySearchResultActivity.class).putExtra("filter", filter));
        Ui.until("the user found", () -> Ui.texts(root).contains("Mei"));
    }

    @Test
    public void searchButtonOfTheResultsSearchesTheTypedWord() {
        Filter filter = new Filter();
        filter.keyword = "cream";
        filter.page = 1;
        View root = result(new Intent(RuntimeEnvironment.getApplication(), CommunitySearchResultActivity.class).putExtra("filter", filter));
        Ui.until("the post found", () -> Ui.texts(root).contains("A cream for dry winters"));
        // The clear button takes off the current keyword before a new word is typed into the box.
        Ui.tap(root.findViewById(R.id.search_clear));
        ((EditText) root.findViewById(R.id.search_input)).setText("matcha");
        Ui.tap(root.findViewById(R.id.search_action));
        Ui.until("the post found", () -> Ui.texts(root).contains("Matcha biscuits with green tea"));
        // As in the first test, the old post is checked only once the new one shows.
        assertTrue(!Ui.texts(root).contains("A cream for dry winters"));
    }

    /** A word typed after a space is the only tag: taking it off goes back to the empty search box. */
    @Test
    public void wordTypedAfterASpaceIsTheOnlyTag() {
        Filter filter = new Filter();
        filter.keyword = "cream";
        View root = result(new Intent(RuntimeEnvironment.getApplication(), CommunitySearchResultActivity.class).putExtra("filter", filter));
        Ui.tap(root.findViewById(R.id.search_clear));
        ((EditText) root.findViewById(R.id.search_input)).setText(" matcha");
        Ui.tap(root.findViewById(R.id.search_action));
        // Tapping the "matcha" tag takes it off; the next line checks that the empty search box
        // shows again.
        Ui.tap(Ui.withText(root, "matcha"));
        assertTrue(root.findViewById(R.id.search_input).isShown());
    }
}
