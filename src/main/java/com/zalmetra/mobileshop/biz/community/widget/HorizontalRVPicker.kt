/*
 * An empty FrameLayout subclass, built from a context and attributes, adding no behavior.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class HorizontalRVPicker(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet)
