/*
 * Shows a titled list of recommended topics, one row per topic in topicContainer.
 * createContentView inflates the frame and caches the title, subtitle and container views.
 * renderModule rebuilds the rows from a PainSpotModule's painSpot, reusing earlier row views, and
 * registers one exposure item per topic in list order. Each row gets its own click listener bound
 * to its topic, and no listener is set on the whole view.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.home.block.PainSpotModule
import app.card.PageCard
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import dimen.DimenUtils
import java.util.LinkedList

class RecTopicListModuleView : ModuleView {

    companion object {
        const val VIEW_TYPE = 0
    }

    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var topicContainer: LinearLayout

    constructor(context: Context?) : super(context, null) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun renderModule(module: PageCard?) {
        if (module is PainSpotModule) {
            module.painSpot?.let {
                titleView.text = it.title
                subTitleView.text = it.subtitle
                // reuse the existing item views before inflating new ones
                val caches: LinkedList<View> = LinkedList()
                // Children are copied out before removeAllViews so they can be reattached. With 5
                // old rows and 3 topics, 3 are reused and 2 are dropped. With 1 old row and 3
                // topics, 1 is reused and 2 are inflated.
                for (i in 0 until topicContainer.childCount) {
                    caches.add(topicContainer.getChildAt(i))
                }
                topicContainer.removeAllViews()
                var index = 0
                // Sized to the topic count and filled by index in the loop, so an empty topicList
                // yields an empty container and a setData call with no items.
                val data = arrayOfNulls<ExposureItem>(it.topicList.size)
                for (topic in it.topicList) {
                    val itemView: View = if (caches.isEmpty()) {
                        val inflater = LayoutInflater.from(context)
                        // attachToRoot is false because the row is added below with its own layout
                        // params.
                        inflater.inflate(R.layout.rec_topic_list_item, topicContainer, false)
                    } else {
                        caches.pollFirst()
                    }
                    val itemImage = itemView.findViewById<NetImageView>(R.id.imageIcon)
                    val itemTitle = itemView.findViewById<TextView>(R.id.titleView)
                    val itemSubTitle = itemView.findViewById<TextView>(R.id.subTitleView)
                    itemImage.setImageURI(topic.headImg)
                    itemTitle.text = topic.title
                    itemSubTitle.text = topic.subtitle
                    itemView.setOnClickListener(ModuleClickListener(topic))
                    // -1 is LayoutParams.MATCH_PARENT, giving full-width rows 50 dp tall.
                    val lp = LinearLayout.LayoutParams(-1, DimenUtils.dpToPxOrZero(context, 50))
                    // The 10 dp gap goes under every row except the last, so with 3 topics only
                    // indices 0 and 1 get it.
                    lp.bottomMargin = if (index == it.topicList.size - 1) 0 else DimenUtils.dpToPxOrZero(context, 10)
                    topicContainer.addView(itemView, lp)
                    data[index++] = ExposureItem(topic.action, "rec_" + module.type)
                }
                // The spread passes the items in topic order as separate arguments.
                setData(*data)
            }
        }
    }

    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.module_rec_topic_list, layout)
        titleView = findViewById(R.id.titleView)
        subTitleView = findViewById(R.id.subTitleView)
        topicContainer = findViewById(R.id.topic_container)
    }

}
