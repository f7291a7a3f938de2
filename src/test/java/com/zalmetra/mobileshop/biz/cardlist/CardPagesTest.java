/*
 * Opens CMS card pages through SchemeRouter links or direct intents and checks the texts and views
 * they show. A single controller field holds the activity under test. start sets it and
 * closeScreen tears it down, both after each test and within a test before a second screen is
 * opened. Two tests skip the page screens: they build one card's ModuleView in a bare Activity
 * from ModuleFactory, feed it JSON, and run the main looper until the posted work is done.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.card.ModuleFactory;
import app.card.PageCard;
import app.click.SchemeRouter;

import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.PhoneNumberLoginActivity;
import com.zalmetra.mobileshop.biz.cardlist.bottomtab.BottomTabActivity;
import com.zalmetra.mobileshop.biz.cardlist.module.view.DrugStoreModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;

import org.json.JSONObject;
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

/** CMS card pages from their links and from the cards that open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CardPagesTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * start overwrites this field without closing the screen it held, so a test that opens a
     * second screen calls closeScreen first.
     */
    private ActivityController<? extends Activity> controller;

    @After
    public void closeScreen() {
        // Tests can call closeScreen before @After does; setting the field to null makes the
        // second call a no-op.
        if (controller != null) {
            // Runs the remaining lifecycle in order, so the activity does not outlive its test.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    @SuppressWarnings("unchecked")
    private View start(Intent intent) {
        try {
            // The activity class comes from the intent's component name, which lets one method
            // start whatever a link or a card launched.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start and resume and makes it visible, so
            // its views are laid out on return.
            controller = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, a test failure rather than a checked
            // exception each caller would have to declare.
            throw new AssertionError(e);
        }
        return controller.get().getWindow().getDecorView();
    }

    private View open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // openLink must report the link as handled; the activity it launched is then taken from
        // the application shadow and built.
        assertTrue(SchemeRouter.openLink(app, link));
        // getNextStartedActivity removes the intent it returns, so the next call sees only later
        // starts.
        return start(shadowOf(app).getNextStartedActivity());
    }

    /** The card link opens page 2 (goods 2 at 298.00 among its goods), then page 5 without it. */
    @Test
    public void cardLinkShowsThePage() {
        View page2 = open("zalmetra://mall/card?page_id=2");
        Ui.until("page 2", () -> Ui.texts(page2).contains("298.00"));
        closeScreen();
        View page5 = open("zalmetra://mall/card?page_id=5");
        Ui.until("page 5", () -> Ui.texts(page5).contains("89.00"));
        // Page 5 must not still show page 2's price, which confirms the first screen's content did
        // not carry over.
        assertFalse(Ui.texts(page5).contains("298.00"));
    }

    /** An unknown page shows the retry view; the buy bar it leaves shows its like and buy now, which ask a visitor to sign in. */
    @Test
    public void unknownPageShowsTheRetryView() {
        View root = open("zalmetra://mall/card?page_id=77");
        // The retry layout may not be inflated yet, so the null check keeps the poll from throwing
        // before it appears.
        Ui.until("the retry view", () -> root.findViewById(R.id.network_layout) != null && root.findViewById(R.id.network_layout).isShown());
        View heart = root.findViewById(R.id.goods_detail_like);
        // The heart must have a size before it is tapped, so the tap lands on a view that is
        // actually drawn.
        Ui.assertSized(heart);
        Ui.tap(heart);
        // A visitor's tap on like launches the phone login screen, read from the page activity's
        // shadow.
        assertEquals(PhoneNumberLoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        Ui.settle(1100); // the sign-in takes one request a second
        Ui.tap(Ui.withText(root, controller.get().getString(R.string.common_buy_now)));
        assertEquals(PhoneNumberLoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** card_mono: the channel label of the link over page 5. */
    @Test
    public void cardMonoShowsItsChannel() {
        // segue gives the label shown over the page; segue_action is a URL-encoded link to page 2,
        // decoded when the link is parsed.
        View root = open("zalmetra://mall/card_mono?page_id=5&segue=Pharmacy&segue_action=zalmetra%3A%2F%2Fmall%2Fcard%3Fpage_id%3D2");
        Ui.until("page 5", () -> Ui.texts(root).contains("168.00"));
        assertTrue(Ui.texts(root).contains("Pharmacy"));
    }

    /** Page 6 has a bottom navigation: its first tab shows page 2, its second page 5. */
    @Test
    public void bottomTabsSwitchPages() {
        // The bottom tab screen is started by a direct intent whose page_id extra is a string.
        View root = start(new Intent(RuntimeEnvironment.getApplication(), BottomTabActivity.class).putExtra("page_id", "6"));
        Ui.until("tab 1", () -> Ui.texts(root).contains("298.00"));
        android.view.ViewGroup nav = root.findViewById(R.id.bottom_nav_view);
        assertEquals(2, nav.getChildCount());
        Ui.tap(nav.getChildAt(1));
        // Waits for page 2's price to go and page 5's price to appear, so a list still holding
        // both does not pass.
        Ui.until("tab 2", () -> !Ui.texts(root).contains("298.00") && Ui.texts(root).contains("89.00"));
    }

    /** The drug store card of page 2 opens the drug store page it names (page 5). */
    @Test
    public void drugStoreCardOpensItsPage() {
        View page2 = open("zalmetra://mall/card?page_id=2");
        // Ui.find returns null until the card is laid out, so the poll waits for it.
        Ui.until("the drug store card", () -> Ui.find(page2, DrugStoreModuleView.class) != null);
        DrugStoreModuleView card = Ui.find(page2, DrugStoreModuleView.class);
        Ui.tap(card.findViewById(R.id.root_view));
        // The tap's intent is kept, page 2 is closed, and the same intent is then started as the
        // new screen.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DrugStoreActivity.class.getName(), started.getComponent().getClassName());
        closeScreen();
        View store = start(started);
        Ui.until("page 5", () -> Ui.texts(store).contains("168.00"));
    }

    /** A group-buy pair card whose list has an odd count: its last pair holds one goods, which shows and opens its page. */
    @Test
    public void tuanPairWithOneGoodsShowsIt() throws Exception {
        // A bare Activity hosts the card, so no page request or other module interferes with it.
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        // The material array holds a single goods, the odd count that leaves the card's only pair
        // half empty.
        PageCard card = ModuleFactory.parseModule(new JSONObject("{\"type\":\"tuan_goods_two\",\"material\":[{\"goods_id\":\"5\","
                + "\"goods_name\":\"Tsubame santoku knife\",\"final_price\":\"89.00\",\"action\":\"zalmetra://mall/goods_detail?goods_id=5\","
                + "\"tuan_attr\":{\"tuan_price\":\"79.00\"}}]}"));
        // The card view is created by its numeric type, set up against the parent, attached, and
        // only then given the parsed card.
        ModuleView view = ModuleFactory.createView(activity, 131);
        view.initViews(parent);
        parent.addView(view);
        view.setModule(card);
        shadowOf(Looper.getMainLooper()).idle();
        // A height of 0 would mean the half-empty pair laid out as nothing.
        assertTrue("the card is collapsed", view.getHeight() > 0);
        View name = Ui.withText(view, "Tsubame santoku knife");
        assertNotNull("the goods name is not shown", name);
        View item = name;
        // Climbs from the name to its nearest ancestor with a click listener; if no View ancestor
        // has one, the cast fails at the top of the hierarchy.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // Only checks that the started class name contains GoodsDetail, not its exact name.
        assertTrue(started.getComponent().getClassName().contains("GoodsDetail"));
    }

    /** A top-goods card turned to its second page, then shown again with one page more (as a reloaded page brings), starts at its first page. */
    @Test
    public void topGoodsCardTakesAListWithMorePages() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        ModuleView view = ModuleFactory.createView(activity, 41);
        view.initViews(parent);
        parent.addView(view);
        String goods = "{\"goods_id\":\"1\",\"goods_name\":\"Hanamori moisture cream 50g\",\"final_price\":\"298.00\"}";
        // Each page holds one goods, and max_line_count 1 allows one line, so each page fills one
        // pager item.
        String page = "{\"title\":\"Skin care\",\"list\":[" + goods + "]}";
        view.setModule(ModuleFactory.parseModule(new JSONObject("{\"type\":\"goods_top_n\",\"conf\":{\"max_line_count\":1},\"material\":["
                + page + "," + page + "]}")));
        shadowOf(Looper.getMainLooper()).idle();
        CircleViewPager pager = Ui.find(view, CircleViewPager.class);
        // Moves the circular pager to raw item 3; with two pages the test expects that to redirect
        // to page index 1.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getRedirectCurrentItem());
        // The same view gets a card with three pages; the test expects the pager to go back to
        // index 0, not to keep index 1.
        view.setModule(ModuleFactory.parseModule(new JSONObject("{\"type\":\"goods_top_n\",\"conf\":{\"max_line_count\":1},\"material\":["
                + page + "," + page + "," + page + "]}")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getRedirectCurrentItem());
    }
}
