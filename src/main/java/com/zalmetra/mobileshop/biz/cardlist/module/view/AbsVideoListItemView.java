/*
 * Base for list item views that host video: it adds two constructors over ModuleView, a
 * DEFAULT_STATE of 0, and an empty player-message listener type for subclasses, which must also
 * handle back presses.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalmetra.component.ui.activity.BaseActivity;

import org.jaltara.player.widget.MessageLogger;

public abstract class AbsVideoListItemView extends ModuleView implements BaseActivity.OnBackPressedListener {
    public static final int DEFAULT_STATE = 0;

    public AbsVideoListItemView(Context context) {
        this(context, (AttributeSet)null);
    }

    public AbsVideoListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract class VideoPlayerListener implements MessageLogger {
    }
}
