// Stand-in for libpag (com.tencent.tav:libpag), whose renderer is native code that does not load
// here: a view that takes a composition and plays it without drawing anything. An animation that
// has no frames to show starts and ends at once, so its listeners hear both.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {
    private final List<PAGViewListener> listeners = new ArrayList<>();
    private PAGFile composition;
    private int repeatCount = 1;

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComposition(PAGFile file) {
        composition = file;
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public void addListener(PAGViewListener listener) {
        listeners.add(listener);
    }

    /** Plays the composition: with nothing drawn, it starts and ends at once. */
    public void play() {
        if (composition == null) {
            return;
        }
        for (PAGViewListener l : new ArrayList<>(listeners)) {
            l.onAnimationStart(this);
        }
        for (PAGViewListener l : new ArrayList<>(listeners)) {
            l.onAnimationEnd(this);
        }
    }
}
