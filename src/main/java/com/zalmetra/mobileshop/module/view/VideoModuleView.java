/*
 * Abstract base for module views that hold video; subclasses supply a countdown tick and an
 * availability check.
 */
package com.zalmetra.mobileshop.module.view;

import android.content.Context;
import android.util.AttributeSet;

public abstract class VideoModuleView extends ModuleView {
    public VideoModuleView(Context context) {
        super(context);
    }

    public VideoModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void tickCountdown();

    public abstract boolean isAvailable();
}
