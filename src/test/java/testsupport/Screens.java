package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.click.SchemeRouter;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Screens started as the app starts them (a link through SchemeRouter, or the Intent a button
 * sends), closed again after the test. Used as a @Rule.
 */
public final class Screens extends ExternalResource {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Routes the link as the app does and starts the screen it asked for; null when none was. */
    public Activity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        SchemeRouter.openLink(app, link);
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : start(started);
    }

    /** Starts the screen of the Intent (created, started, resumed and shown). */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            opened.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that the given screen asked for last. */
    public Activity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return start(started);
    }

    @Override
    protected void after() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
