package com.zalmetra.mobileshop.biz.community.widget

import android.view.View
import com.zalmetra.mobileshop.R

/**
 * Looks up one child of the try-out card (diary_main_try_out) when first needed: 0 background
 * image, 1 indicator dots, 2 goods loop, 3 register tag, 4 text loop, 5 title.
 */
internal class LazyViewProvider(private val view: DiaryTryOutView, private val index: Int) : () -> View {
    override fun invoke(): View {
        val id = when (index) {
            0 -> R.id.try_out_bg_image
            1 -> R.id.try_out_circle_container
            2 -> R.id.try_out_goods_loop
            3 -> R.id.try_out_register_tag
            4 -> R.id.try_out_text_loop
            else -> R.id.try_out_title
        }
        return view.findViewById(id)
    }
}
