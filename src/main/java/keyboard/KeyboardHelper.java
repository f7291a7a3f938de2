package keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util3.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard of the activity shows or hides, with the height it
 * covers, from the layout passes of the activity's content. release() stops listening.
 */
public class KeyboardHelper {
    public interface KeyboardListener {
        void onKeyboardChanged(boolean shown, int height);
    }

    private final Activity activity;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
        this.layoutListener = KeyboardUtils.addKeyboardListener(activity, height -> {
            for (KeyboardListener listener : new ArrayList<>(listeners)) {
                listener.onKeyboardChanged(height > 0, height);
            }
        });
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void release() {
        listeners.clear();
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
