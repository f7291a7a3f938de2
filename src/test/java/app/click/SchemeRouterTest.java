/*
 * Checks how SchemeRouter routes links under Robolectric. openLink reports whether it found a
 * route and starts that route's screen. getMallPage returns null when the link's host is not mall.
 * Each test reads the started screens through the shadow application. Its getNextStartedActivity
 * removes the next recorded intent, so each opened link is read exactly once and later checks
 * don't see earlier screens. The overseas test changes the shared AppConfig singleton's dmnMode
 * and restores it in finally. The last test sends links to a running main screen through newIntent
 * instead of calling the router itself.
 */
package app.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.biz.cardlist.CardListActivity;
import com.zalmetra.mobileshop.biz.category.CategoryGoodsListActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.order.OrderInfoActivity;
import com.zalmetra.international.DmnSearchResultAct;
import com.zalmetra.international.cart.DmnShoppingCartActivity;
import com.zalmetra.international.coudan.DmnCouDanActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity;

import app.config.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testsupport.Launch;
import testsupport.ShopRule;

@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void linkItCannotRouteOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // an app link to a page with no route, and a link that is neither an app nor a web link
        assertFalse(SchemeRouter.openLink(app, "zalmetra://mall/no_such_page?id=1"));
        assertFalse(SchemeRouter.openLink(app, "ftp://files.example/a.txt"));
        // A host other than mall gives null even for a known page name such as goods_detail.
        assertNull(SchemeRouter.getMallPage("zalmetra://other/goods_detail"));
        // A false return must also start nothing: after the three calls the queue of started
        // intents is still empty.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    /**
     * In overseas mode the pages with an overseas screen open it (goods and categories: the
     * abroadBuysTwoGoodsFromTheCart test of MainActivityTest); on the mainland the mainland one.
     */
    @Test
    public void overseasModeOpensTheOverseasScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // links and overseas are parallel arrays, so a new link needs its expected screen at the
        // same index.
        String[] links = {"zalmetra://mall/search?keyword=cream", "zalmetra://mall/cart", "zalmetra://mall/coudan?house_id=1"};
        Class<?>[] overseas = {DmnSearchResultAct.class, DmnShoppingCartActivity.class, DmnCouDanActivity.class};
        // With dmnMode set to JP, each of the three links opens its overseas screen.
        AppConfig.getInstance().dmnMode = "JP";
        try {
            for (int i = 0; i < links.length; i++) {
                assertTrue(SchemeRouter.openLink(app, links[i]));
                assertEquals(overseas[i].getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            // Restoring CN in finally keeps overseas mode off the singleton even when an assertion
            // fails, so it can't leak into other tests.
            AppConfig.getInstance().dmnMode = "CN";
        }
        // Back in CN the same cart link opens the mainland cart, so the router reads the mode on
        // each call rather than once.
        assertTrue(SchemeRouter.openLink(app, links[1]));
        assertEquals(ShoppingCartActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webLinkOpensWebContainerWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "https://m.shop.example/a?x=1&y=2";
        // Uri.encode keeps the page's own ? and & inside the url parameter instead of splitting
        // the outer query; %23 decodes to #, so color is #FF0000.
        String link = "zalmetra://mall/http?url=" + Uri.encode(page) + "&color=%23FF0000&bar=1&ll=home&lr=banner";
        assertTrue(SchemeRouter.openLink(app, link));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ShoppingWebActivity.class.getName(), intent.getComponent().getClassName());
        // The url extra is the decoded page exactly, its x and y query included.
        assertEquals(page, intent.getStringExtra("url"));
        // #FF0000 is parsed into Color.RED for title_color; for this link, which passes bar=1,
        // icon_color comes out WHITE.
        assertEquals(Color.RED, intent.getIntExtra("title_color", 0));
        assertEquals(Color.WHITE, intent.getIntExtra("icon_color", 0));
        assertEquals("home", intent.getStringExtra("ll"));
        assertEquals("banner", intent.getStringExtra("lr"));
        assertTrue(intent.getBooleanExtra("is_from_action", false));
        // NEW_TASK is needed because the start comes from the Application context, which Android
        // refuses without it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * A goods, order, card or category link handed to the running main screen without its id
     * opens nothing (it threw in BaseActivity.addPath); with its id, its screen.
     */
    @Test
    public void linkWithoutItsIdOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        shop.signIn("13800000001");
        Launch launch = new Launch();
        // onThrow is given a handler that ignores the exception it receives, so the assertions
        // below decide the outcome.
        launch.onThrow = e -> { };
        launch.start("agree");
        try {
            // Each row pairs a path that ends in an empty id parameter with the screen that path
            // should open once an id is appended.
            Object[][] links = {{"goods_detail?goods_id=", GoodsDetailActivity.class}, {"order_detail?order_id=", OrderInfoActivity.class},
                    {"card?page_id=", CardListActivity.class}, {"category_list?cat_id=", CategoryGoodsListActivity.class}};
            for (Object[] link : links) {
                // newIntent hands the link to the screen that is already running, with the id
                // parameter present but empty.
                launch.last().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalmetra://mall/" + link[0])));
                assertNull(Shadows.shadowOf(app).getNextStartedActivity());
                // Appending 2 gives, for example, goods_detail?goods_id=2, which must start
                // GoodsDetailActivity.
                launch.last().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalmetra://mall/" + link[0] + "2")));
                assertEquals(((Class<?>) link[1]).getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            // close runs in finally, so the launched screens are torn down even after a failed
            // assertion.
            launch.close();
        }
    }
}
