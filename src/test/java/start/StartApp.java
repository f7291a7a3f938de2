package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalmetra.mobileshop.biz.homepage.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The README's start command (tools/start.sh), not a test of the suite: the program as its users
 * start it, under Robolectric. The stand-in shop server runs on a loopback port with the sample
 * catalog (ShopRule); the manifest's launcher activity starts with the manifest's Application;
 * the consent dialog is answered (-Dstart.consent=agree|disagree); each screen the app starts is
 * built in turn. An optional link (-Dstart.link) is then handed to MainActivity as a deep link.
 * The screen reached is printed (activity, shown fragments, visible texts) and saved as a PNG
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final ShopRule shop = new ShopRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /** The controller of the last screen built. */
    private ActivityController<? extends Activity> controller;

    @Test
    public void start() throws Exception {
        String consent = System.getProperty("start.consent", "agree");
        String link = System.getProperty("start.link", "");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = follow(launch, consent);
        if (!link.isEmpty()) {
            Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            Activity main;
            if (screen instanceof MainActivity) {
                // MainActivity is singleTask: a link reaches the running one through onNewIntent
                main = controller.newIntent(deepLink).get();
            } else {
                main = Robolectric.buildActivity(MainActivity.class, deepLink).setup().get();
            }
            System.out.println("start: link " + link);
            Activity next = follow(started(main), consent);
            screen = next != null ? next : main;
        }
        show(screen);
    }

    /** Builds the screen of intent and each screen it starts in turn; the last one built, or null. */
    @SuppressWarnings("unchecked")
    private Activity follow(Intent intent, String consent) throws Exception {
        Activity last = null;
        for (int n = 0; intent != null && n < 8; n++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("start: " + type.getName());
            controller = Robolectric.buildActivity(type, intent);
            last = controller.get();
            run(() -> controller.setup());
            answerConsent(consent);
            intent = started(last);
        }
        return last;
    }

    /** The consent dialog, when one shows: its agree (@dialog_ok) or disagree (@dialog_cancel) button. */
    private void answerConsent(String consent) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        String id = consent.equals("disagree") ? "dialog_cancel" : "dialog_ok";
        View button = dialog.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
        if (button != null) {
            System.out.println("start: consent dialog, " + consent);
            button.performClick();
        }
    }

    /** Lets the screen work (looper, server answers) until it starts another; that intent, or null. */
    private Intent started(Activity activity) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            run(() -> Ui.settle(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (activity.isFinishing()) {
                return null;
            }
        }
        return null;
    }

    /**
     * Runs a step of the app; an exception that it throws is printed and the start goes on (on a
     * device the first one would end the app).
     */
    private static void run(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException | Error e) {
            System.out.println("start: the app threw " + e);
            StackTraceElement[] frames = e.getStackTrace();
            for (int i = 0; i < Math.min(8, frames.length); i++) {
                System.out.println("    at " + frames[i]);
            }
        }
    }

    private void show(Activity screen) throws Exception {
        run(() -> Ui.settle(2000));
        System.out.println("screen: " + screen.getClass().getName());
        if (screen instanceof FragmentActivity) {
            fragments("  ", ((FragmentActivity) screen).getSupportFragmentManager().getFragments());
        }
        View root = screen.getWindow().getDecorView();
        for (String text : Ui.texts(root)) {
            System.out.println("  text: " + text);
        }
        File png = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + png.getPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static void fragments(String indent, List<Fragment> list) {
        for (Fragment f : list) {
            if (f.isVisible()) {
                System.out.println(indent + "fragment: " + f.getClass().getName());
                fragments(indent + "  ", f.getChildFragmentManager().getFragments());
            }
        }
    }
}
