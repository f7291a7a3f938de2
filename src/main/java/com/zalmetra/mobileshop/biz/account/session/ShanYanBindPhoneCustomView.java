/*
 * An empty RelativeLayout subclass that only forwards its constructor, adding no behaviour of its
 * own.
 */
package com.zalmetra.mobileshop.biz.account.session;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.Nullable;

/**
 * Android版本暂时不做SDK版的一键绑定，停止开发保留代码
 */
@kotlin.Deprecated(message = "Android版本暂时不做SDK版的一键绑定，停止开发保留代码")
public final class ShanYanBindPhoneCustomView extends RelativeLayout {
    /**
     * Two-argument form, as used when the view is inflated from XML.
     */
    public ShanYanBindPhoneCustomView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
