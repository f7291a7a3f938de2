/*
 * Covers the favourites screen and the brand follower list under Robolectric, against the ShopRule
 * server. Favourites are added through CollectApi, as goods detail does. CollectionActivity then
 * shows them, and a long press opens a dialog whose first choice removes one, with findText
 * locating the row's name view. The brand follower tests open BrandFollowListActivity by its
 * brand_follow link. One taps the list's back. The other points the static ApiRequest.apiServer at
 * an unreachable address during a refresh and restores it in finally.
 */
package com.zalmetra.mobileshop.biz.account.profile.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.brand.BrandApi;
import app.click.SchemeRouter;

import com.zalmetra.component.network.transmission.ApiRequest;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.fans.BrandFollowListActivity;

import collect.CollectApi;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/** My favourites show what goods detail added; a long press removes one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * A fresh rule for each test gives sign-in and the favourites and follows read back from the
     * server state.
     */
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void favouritesListTheGoodsAddedAndALongPressRemovesOne() {
        String userId = shop.signIn("13800000001");
        // A set-up plain activity gives CollectApi a context and serves as the parent for the
        // collection screen's intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // goods detail's favourite button
        CollectApi collect = new CollectApi(host);
        // Each add is awaited before the next, so the count checks read 1 and then 2 without
        // racing the two requests.
        collect.addGoodsToCollect("1", new Reply<>());
        Ui.until("the first favourite", () -> shop.state().favourites(userId).size() == 1);
        collect.addGoodsToCollect("4", new Reply<>());
        Ui.until("the second favourite", () -> shop.state().favourites(userId).size() == 2);
        ActivityController<CollectionActivity> screen = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(host, CollectionActivity.class)).setup();
        try {
            View root = screen.get().getWindow().getDecorView();
            Ui.until("both favourites", () -> Ui.texts(root).contains("Hanamori moisture cream 50g")
                    && Ui.texts(root).contains("Kumoya matcha biscuits"));
            // The name view is searched for by its exact text, because the rows carry no id that
            // tells the two goods apart.
            TextView name = findText(root, "Kumoya matcha biscuits");
            ListView choices = null;
            // The long-press listener may sit on the name or on any row around it. Each level from
            // the name upward is long-pressed until a dialog with R.id.listview is open.
            for (View v = name; v != null && choices == null; v = (View) v.getParent()) {
                v.performLongClick();
                // getShownDialogs also returns dialogs shown earlier, so isShowing keeps only the
                // one that is open now.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(R.id.listview) != null) choices = d.findViewById(R.id.listview);
                }
            }
            // Position 0 of the dialog's list is clicked. Whether it removed the right goods is
            // judged by the server state below.
            choices.performItemClick(null, 0, 0);
            // Only goods "1" is left, so the long-pressed row, goods "4", is the one removed.
            Ui.until("the favourite removed", () -> shop.state().favourites(userId).equals(Collections.singleton("1")));
            Ui.tap(screen.get().findViewById(R.id.back));
            // isFinishing shows that the back view finished the screen.
            assertTrue(screen.get().isFinishing());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** A brand's followers (link brand_follow): the top bar's back closes the list. */
    @Test
    public void aBrandsFollowersListClosesByItsBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The link is opened from the host activity, so the list's intent is queued in the host's
        // shadow.
        assertTrue(SchemeRouter.openLink(host, "zalmetra://mall/brand_follow?brand_id=1"));
        ActivityController<BrandFollowListActivity> list = Robolectric.buildActivity(BrandFollowListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        try {
            // The top bar's back is tapped with no data loaded; it must close the list on its own.
            Ui.tap(list.get().findViewById(R.id.top_view_back));
            assertTrue(list.get().isFinishing());
        } finally {
            list.pause().stop().destroy();
        }
    }

    /** A brand's followers shown, then a pull-to-refresh lost to a dropped connection: the error view takes the list's place. */
    @Test
    public void aBrandsFollowersRefreshLostShowsTheErrorInPlaceOfTheList() {
        String userId = shop.signIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The follow gives the list a row, so the wait below has something to show.
        new BrandApi(host).followBrand("1", "2", new Reply<>());
        Ui.until("the follow", () -> shop.state().followedBrands(userId).contains("1"));
        assertTrue(SchemeRouter.openLink(host, "zalmetra://mall/brand_follow?brand_id=1"));
        ActivityController<BrandFollowListActivity> list = Robolectric.buildActivity(BrandFollowListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // The real address is saved before the try, so finally can always put it back. apiServer
        // is static and shared with later tests.
        String server = ApiRequest.apiServer;
        try {
            View rows = list.get().findViewById(R.id.wdListView);
            // The list view turns visible once its rows load, so its visibility serves as the
            // loaded signal.
            Ui.until("her row", () -> rows.getVisibility() == View.VISIBLE);
            ApiRequest.apiServer = "http://127.0.0.1:1"; // nothing answers there
            // onRefresh is called directly, as a pull would call it, so the refresh goes to the
            // dead address.
            list.get().onRefresh();
            View retry = list.get().findViewById(R.id.retry);
            // isShown also needs every ancestor to be visible, so it confirms that the error view
            // is really on screen.
            Ui.until("the error view", retry::isShown);
            // The list is GONE, not just covered, so the error view takes its place.
            assertEquals(View.GONE, rows.getVisibility());
        } finally {
            ApiRequest.apiServer = server;
            list.pause().stop().destroy();
        }
    }

    /**
     * A depth-first search over the view tree. It returns the first TextView whose text equals the
     * string, and null when none matches. contentEquals compares against the CharSequence, so
     * styled text matches by its characters.
     */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        // Reached when neither this view nor any child holds the text, which lets the parent try
        // its next child.
        return null;
    }
}
