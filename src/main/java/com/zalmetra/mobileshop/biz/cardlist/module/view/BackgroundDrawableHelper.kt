package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.graphics.drawable.Drawable
import app.drawable.StateDrawableBuilder

object BackgroundDrawableHelper {

    // Builds the drawable; a missing drawable fails with the given message, a missing value fails on unboxing.
    @JvmStatic
    fun resolveDrawable(
        builder: StateDrawableBuilder,
        message: String,
        value: Int?
    ): Drawable {
        val drawable = builder.build() ?: throw NullPointerException(message)
        // value is only null-checked. A null throws NullPointerException even when the drawable
        // was built.
        value!!
        return drawable
    }
}
