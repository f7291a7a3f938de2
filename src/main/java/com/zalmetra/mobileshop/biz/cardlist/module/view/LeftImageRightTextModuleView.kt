/*
 * Renders a TagCardBlock as an image with a title, a description and at most one tag, and sends
 * clicks on the whole view through ModuleClickListener3. createContentView inflates the layout and
 * looks up the four views, so it has to run before renderModule touches the lateinit fields.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.card.PageCard
import com.heytap.mcssdk.ShopUtils
import text.StringUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import app.home.block.TagCardBlock

class LeftImageRightTextModuleView(context: Context) : ModuleView(context, null) {

    private lateinit var image : NetImageView
    private lateinit var title: TextView
    private lateinit var content: TextView
    private lateinit var tag_view: TextView

    /**
     * A null card returns early and leaves whatever the view showed before.
     */
    override fun renderModule(module: PageCard?) {
        if (module == null) {
            return
        }
        // A non-null card of any other type throws a ClassCastException here.
        val tagCardBlock = module as TagCardBlock
        image.setImageURI(tagCardBlock.img)
        title.text = tagCardBlock.title
        content.text = tagCardBlock.desc
        // Only the first tag is shown. The tag view is hidden when StringUtils.isEmpty reports the tags.
        if (!StringUtils.isEmpty(tagCardBlock.tags)) {
            tag_view.text = tagCardBlock.tags[0]
            tag_view.visibility = View.VISIBLE
        } else {
            tag_view.visibility = View.GONE
        }
        setOnClickListener(ModuleClickListener3(this, tagCardBlock))
        // Without a bgColor the background is left untouched, so a reused view keeps its earlier
        // color.
        if (tagCardBlock.bgColor != null) {
            setBackgroundColor(
                if (tagCardBlock.bgColor == null)
                    -1
                else
                    tagCardBlock.bgColor!!.argb
            )
        }
    }

    override fun createContentView(layout: FrameLayout?) {
        inflate(context, R.layout.left_image_right_text_and_tag_module_view, layout)
        image = findViewById(R.id.image)
        title = findViewById(R.id.title)
        content = findViewById(R.id.content)
        tag_view = findViewById(R.id.tag_view)
    }
}
