package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The main looper and the views of a screen, as a test waits for and reads them. */
public final class Ui {
    private Ui() {
    }

    /**
     * Runs the main looper (and its delayed messages, by advancing the clock) until the condition
     * holds; the answers of the server arrive from OkHttp's threads, so real time passes too.
     * Each round draws the screen, as a device draws its frames.
     */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 20 s for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw();
            sleep(10);
        }
    }

    /** Lets the screen work for a while: the looper runs, the server's answers arrive, the screen is drawn. */
    public static void settle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw();
        }
    }

    /** Draws each shown window (activities, dialogs, popups) into a bitmap; a view whose drawing throws fails the test. */
    private static void draw() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.getVisibility() == View.VISIBLE && root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first view of the type under root (root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list (a ListView's or a RecyclerView's child) that holds the shown text. */
    public static View rowWithText(View root, String text) {
        View v = withText(root, text);
        while (!(v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Scrolls the list down as a finger does, a step each looper round, until a shown TextView under root reads text; that view. */
    public static View scrollTo(RecyclerView list, View root, String text) {
        until(text, () -> {
            if (withText(root, text) == null) {
                list.scrollBy(0, 200);
            }
            return withText(root, text) != null;
        });
        return withText(root, text);
    }

    /**
     * A tap on v, once v is laid out (as a finger taps what a frame shows): it lands on the first
     * view from v up that handles clicks, which must be shown, more than 0 px wide and 16 dp high at least.
     */
    public static void tap(View v) {
        layOut(v);
        while (!v.isClickable() && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        float dp = v.getResources().getDisplayMetrics().density;
        assertTrue("a finger can't tap " + v + " (" + v.getWidth() + "x" + v.getHeight() + ", shown " + v.isShown() + ")",
                v.isShown() && v.getWidth() > 0 && v.getHeight() >= 16 * dp);
        v.performClick();
    }

    /** Runs the pending layout pass when v waits for one (a window just shown); a full idle would also run animations to their end. */
    private static void layOut(View v) {
        if (v.isLayoutRequested()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Asserts, once they are laid out, that each view shows more than 0 px each way and that no two of them are drawn over each other. */
    public static void assertApart(View... views) {
        Rect[] at = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            layOut(views[i]);
            at[i] = new Rect();
            assertTrue(views[i] + " is not shown at a size", views[i].isShown() && views[i].getGlobalVisibleRect(at[i]) && !at[i].isEmpty());
            for (int j = 0; j < i; j++) {
                assertTrue(views[j] + " " + at[j] + " and " + views[i] + " " + at[i] + " are drawn over each other", !Rect.intersects(at[i], at[j]));
            }
        }
    }

    /** Asserts that a picture view has a size to show its picture in (Fresco gives a wrap_content drawee 0–1 px). */
    public static void assertSized(View picture) {
        assertTrue("the picture's size " + picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() > 1 && picture.getHeight() > 1);
    }

    /** Asserts that an image control shows, with its art, at a size a finger can tap (40 dp each way at least). */
    public static void assertTappable(ImageView control) {
        float dp = control.getResources().getDisplayMetrics().density;
        assertTrue(control.isShown() && control.getDrawable() != null && control.getWidth() >= 40 * dp && control.getHeight() >= 40 * dp);
    }
}
