/*
 * Binds a banner module to an image with its aspect ratio, a title and a description, and adds a
 * click listener, an optional background color and an optional font color.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.card.PageCard
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import app.home.block.BannerModule2

/**
 * 上方图片，下面两行文字
 */
class TopImageBottomTextModuleView(context: Context) : ModuleView(context, null) {
    private lateinit var image: NetImageView
    private lateinit var title: TextView
    private lateinit var content: TextView


    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.top_image_bottom_two_text_module_view, layout)
        image = findViewById(R.id.image)
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
    }

    override fun renderModule(module: PageCard?) {
        // A null module leaves the view as it was; a module of any other type fails the cast
        // below.
        module ?: return
        module as BannerModule2
        image.setImageURI(module.imgUrl)
        image.setAspectRatio(module.scale)
        title.text = module.title
        content.text = module.desc
        setOnClickListener(ModuleClickListener3(this, module))
        // 背景颜色
        if (module.bgColor != null) {
            setBackgroundColor(module.bgColor?.argb ?: Color.WHITE)
        }
        // 根据颜色设定字体颜色
        module.fontColor?.let {
            title.setTextColor(it.argb)
            // 字体颜色为 #ff191919 时，内容文字改用 #ff555555
            content.setTextColor(it.argb.let { color ->
                if (color == 0xff191919.toInt()) {
                    0xff555555.toInt()
                } else {
                    color
                }
            })
        }
    }

    companion object {
        /**
         * JvmField exposes this to Java callers as a plain static field.
         */
        @JvmField
        val DEFAULT_TYPE = 0
    }
}
