/*
 * Opens a link taken from the tapped view's tag, in the subsidy slider's context. All branches do
 * the same, so kind does not change the result, and the tag on each clickable view decides where a
 * tap goes.
 */
package app.goods.view

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.cardlist.module.widget.SubsidySliderGoodsView

class SubsidySliderClickListener : View.OnClickListener {
    val kind: Int
    val sliderView: SubsidySliderGoodsView

    /**
     * sliderView supplies only the context for SchemeRouter.
     */
    constructor(sliderView: SubsidySliderGoodsView, kind: Int) {
        this.kind = kind
        this.sliderView = sliderView
    }

    override fun onClick(it: View) {
        when (kind) {
            0 -> {
                val sliderView = sliderView
                // Read but not used to pick the link.
                val TAG: Int = SubsidySliderGoodsView.INITIAL_INDEX

                // toString is called on a nullable tag, so a null tag turns into the text "null"
                // rather than throwing.
                SchemeRouter.openLink(
                    sliderView.context, it.tag.toString())
            }
            1 -> {
                val sliderView = sliderView
                val TAG: Int = SubsidySliderGoodsView.INITIAL_INDEX

                SchemeRouter.openLink(
                    sliderView.context, it.tag.toString())
            }
            2 -> {
                val sliderView = sliderView
                val TAG: Int = SubsidySliderGoodsView.INITIAL_INDEX

                SchemeRouter.openLink(
                    sliderView.context, it.tag.toString())
            }
            else -> {
                val sliderView = sliderView
                val TAG: Int = SubsidySliderGoodsView.INITIAL_INDEX

                SchemeRouter.openLink(
                    sliderView.context, it.tag.toString())
            }
        }
    }

}
