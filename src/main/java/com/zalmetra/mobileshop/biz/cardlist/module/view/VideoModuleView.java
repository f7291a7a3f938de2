/*
 * Adds two abstract hooks, isAvailable and release2, to ModuleView; the one-argument constructor
 * passes null attributes.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.util.AttributeSet;

/*
 * 所有使用了播放器相关代码的卡片的父类
 */
public abstract class VideoModuleView extends ModuleView {
    public abstract boolean isAvailable();

    public abstract void release2();

    public VideoModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoModuleView(Context context) {
        super(context, null);
    }
}
