package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program started as its users start it: the manifest's launcher intent, the consent dialog
 * answered, and each screen that the app starts built in turn. Keeps the screens it built, so that
 * a test can close them (close()) and leave no activity on the app-wide EventBus.
 */
public final class Launch {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Real milliseconds a screen may take to start the next one. */
    public long wait = 5000;
    /** Called with what the app throws while a screen is built or works; null: it is rethrown. */
    public java.util.function.Consumer<Throwable> onThrow;

    /** Starts the launcher activity, answers the consent (agree or disagree) and follows the screens; the last one. */
    public Activity start(String consent) {
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), consent);
    }

    /** Builds the screen of intent and each screen it starts in turn; the last one built. */
    @SuppressWarnings("unchecked")
    public Activity follow(Intent intent, String consent) {
        Activity last = null;
        for (int n = 0; intent != null && n < 8; n++) {
            Class<? extends Activity> type;
            try {
                type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            ActivityController<? extends Activity> running = runningSingleTask(intent);
            if (running != null) {
                // a singleTask screen that runs gets the intent (onNewIntent), as on a device
                Intent delivered = intent;
                run(() -> running.newIntent(delivered));
                run(() -> Ui.settle(1000));
                return running.get();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            screens.add(controller);
            last = controller.get();
            run(controller::setup);
            answerConsent(consent);
            intent = started(last);
        }
        return last;
    }

    /** The live screen of the intent's class when the manifest declares it singleTask, else null. */
    private ActivityController<? extends Activity> runningSingleTask(Intent intent) {
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get().getClass().getName().equals(intent.getComponent().getClassName()) && !c.get().isDestroyed()) {
                return c;
            }
        }
        return null;
    }

    /** The screens built, in order. */
    public List<Activity> built() {
        List<Activity> out = new ArrayList<>();
        screens.forEach(c -> out.add(c.get()));
        return out;
    }

    /** The controller of the last screen built. */
    public ActivityController<? extends Activity> last() {
        return screens.get(screens.size() - 1);
    }

    /** Closes the screens built after the given one (all of them for null), the last first, as the back key does. */
    public void backTo(Activity screen) {
        for (int i = screens.size() - 1; i >= 0 && screens.get(i).get() != screen; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (!c.get().isDestroyed()) {
                run(() -> c.pause().stop().destroy());
            }
        }
    }

    /** Closes every screen built, the last first. */
    public void close() {
        backTo(null);
        screens.clear();
    }

    /** The consent dialog, when one shows: its agree (@dialog_ok) or disagree (@dialog_cancel) button. */
    private void answerConsent(String consent) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (consent == null || dialog == null || !dialog.isShowing()) {
            return;
        }
        String id = consent.equals("disagree") ? "dialog_cancel" : "dialog_ok";
        View button = dialog.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
        if (button != null) {
            run(() -> Ui.tap(button));
        }
    }

    /** Lets the screen work (looper, server answers) until it starts another; that intent, or null. */
    public Intent started(Activity activity) {
        for (long end = System.currentTimeMillis() + wait; System.currentTimeMillis() < end; ) {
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

    public void run(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException | Error e) {
            if (onThrow == null) {
                throw e;
            }
            onThrow.accept(e);
        }
    }
}
