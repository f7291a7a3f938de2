package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Launch;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The ways in from the start, walked by touch on the phone-sized screen with true text widths: each
 * main tab, the search, a goods and its SKU popup, a category's goods, a post and its author, the
 * sign-in. On each screen every shown control
 * has a size and lies on the screen, and each step is a touch at the centre of the control that the
 * screen shows, which must reach it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkFromStartTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private final Launch launch = new Launch();

    @After
    public void closeScreens() {
        launch.close();
    }

    @Test
    public void eachWayInFromTheStartShowsItsControlsAndTakesTouches() {
        launch.wait = 1000;
        Activity start = launch.start(null);
        launch.wait = 5000;
        checkControls("consent");
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        Activity main = launch.follow(launch.started(start), null);
        ViewGroup bar = main.findViewById(R.id.tab_bar_container);
        View root = main.getWindow().getDecorView();
        for (int tab = bar.getChildCount() - 1; tab >= 0; tab--) {
            Fragment before = shownFragment(main);
            touch(bar.getChildAt(tab));
            Ui.settle(1500);
            assertTrue("tab " + tab + " shows", shownFragment(main) != before);
            checkControls("tab " + tab);
        }
        // the home's search box, a goods of the home and its SKU popup
        visit(main, root.findViewById(R.id.mainSearchView), "search");
        launch.backTo(main);
        Ui.until("the home's goods", () -> Ui.withText(root, "168.00") != null);
        Activity goods = visit(main, Ui.withText(root, "168.00"), "goods");
        View goodsRoot = goods.getWindow().getDecorView();
        Ui.until("the goods", () -> goodsRoot.findViewById(R.id.goods_detail_addToCart).isShown());
        visit(goods, goodsRoot.findViewById(R.id.goods_detail_addToCart), "sku");
        launch.backTo(main);
        // the category tab's first sub-category, a post of the community and its author, the profile's sign-in
        touch(bar.getChildAt(1));
        Ui.until("the sub-categories", () -> Ui.withText(root, "Face cream") != null);
        visit(main, Ui.withText(root, "Face cream"), "category goods");
        launch.backTo(main);
        touch(bar.getChildAt(2));
        Ui.until("the posts", () -> Ui.withText(root, "Matcha biscuits with green tea") != null);
        Activity post = visit(main, Ui.withText(root, "Matcha biscuits with green tea"), "post");
        visit(post, post.findViewById(R.id.author_avatar), "author");
        launch.backTo(main);
        // a visitor's profile tab asks for the sign-in
        visit(main, bar.getChildAt(bar.getChildCount() - 1), "sign-in");
    }

    /** Touches the control on the screen, follows the screen that it starts and checks its controls; that screen. */
    private Activity visit(Activity from, View control, String what) {
        touch(control);
        Activity next = launch.follow(launch.started(from), null);
        assertTrue("the touch on " + what + " started a screen", next != null);
        Ui.settle(1500);
        checkControls(what + " (" + next.getClass().getSimpleName() + ")");
        return next;
    }

    private static Fragment shownFragment(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no tab shows");
    }

    /** A finger's touch at the centre of v (down, then up), which must be on the screen and a size a finger can hit. */
    private static void touch(View v) {
        Ui.settle(100);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        float dp = v.getResources().getDisplayMetrics().density;
        assertTrue("a finger can't touch " + describe(v), v.isShown() && v.getWidth() >= 16 * dp && v.getHeight() >= 16 * dp
                && x < root.getWidth() && y < root.getHeight());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops what the screens asked for before this touch
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Each shown control (a view with a click listener) of each window is more than 0 px each way and, outside scrolled content, on the screen. */
    private static void checkControls(String screen) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.isShown() && root.getWidth() > 0) {
                checkControls(screen, root, false);
            }
        }
    }

    private static void checkControls(String screen, View v, boolean scrolled) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.hasOnClickListeners()) {
            Rect on = new Rect();
            assertTrue(screen + ": " + describe(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            assertTrue(screen + ": " + describe(v) + " is off the screen", scrolled || v.getGlobalVisibleRect(on));
        }
        if (v instanceof ViewGroup) {
            boolean scrolls = scrolled || v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof NestedScrollView
                    || v instanceof AbsListView || v instanceof RecyclerView || v instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                checkControls(screen, ((ViewGroup) v).getChildAt(i), scrolls);
            }
        }
    }

    private static String describe(View v) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return v.getClass().getSimpleName() + " " + id + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight();
    }
}
