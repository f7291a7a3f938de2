package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.annotation.GraphicsMode;

import testsupport.Launch;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The README's start command (tools/start.sh), not a test of the suite: the program as its users
 * start it, under Robolectric. The stand-in shop server runs on a loopback port with the sample
 * catalog (ShopRule); the manifest's launcher activity starts with the manifest's Application;
 * the consent dialog is answered (-Dstart.consent=agree|disagree); each screen the app starts is
 * built in turn (Launch). An optional link (-Dstart.link) is then handed to MainActivity as a
 * deep link. The screen reached is printed (activity, shown fragments, visible texts) and saved as
 * a PNG under target/. What the app throws is printed and the start goes on (on a device the
 * first one would end the app).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void start() throws Exception {
        String consent = System.getProperty("start.consent", "agree");
        String link = System.getProperty("start.link", "");
        Launch launch = new Launch();
        launch.onThrow = StartApp::print;
        Activity screen = launch.start(consent);
        launch.built().forEach(a -> System.out.println("start: " + a.getClass().getName()));
        if (!link.isEmpty()) {
            System.out.println("start: link " + link);
            Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            Activity main;
            if (screen instanceof MainActivity) {
                // MainActivity is singleTask: a link reaches the running one through onNewIntent
                main = launch.last().newIntent(deepLink).get();
            } else {
                main = Robolectric.buildActivity(MainActivity.class, deepLink).setup().get();
            }
            Activity next = launch.follow(launch.started(main), consent);
            screen = next != null ? next : main;
            System.out.println("start: " + screen.getClass().getName());
        }
        show(screen);
    }

    private static void print(Throwable e) {
        System.out.println("start: the app threw " + e);
        StackTraceElement[] frames = e.getStackTrace();
        for (int i = 0; i < Math.min(8, frames.length); i++) {
            System.out.println("    at " + frames[i]);
        }
    }

    private static void show(Activity screen) throws Exception {
        Ui.settle(2000);
        System.out.println("screen: " + screen.getClass().getName());
        if (screen instanceof FragmentActivity) {
            fragments("  ", ((FragmentActivity) screen).getSupportFragmentManager().getFragments());
        }
        View root = screen.getWindow().getDecorView();
        for (String text : Ui.texts(root)) {
            System.out.println("  text: " + text);
        }
        File png = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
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
