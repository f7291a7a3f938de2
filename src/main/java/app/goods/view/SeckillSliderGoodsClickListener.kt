/*
 * Opens, through SchemeRouter and in the slider's context, the action of the goods passed in at
 * construction; both branches do the same, so kind does not change the result.
 */
package app.goods.view

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.cardlist.module.widget.SeckillSliderGoodsView
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

class SeckillSliderGoodsClickListener : View.OnClickListener {
    val kind: Int
    val sliderView: SeckillSliderGoodsView
    /**
     * A direct reference, so the action is read from this object at click time; showing other
     * goods needs a new listener.
     */
    val goods: SimpleGoods

    constructor(sliderView: SeckillSliderGoodsView, goods: SimpleGoods, kind: Int) {
        this.kind = kind
        this.sliderView = sliderView
        this.goods = goods
    }

    override fun onClick(it: View) {
        when (kind) {
            0 -> {
                val sliderView = sliderView
                val goods = goods

                // The kind-0 branch reads goods.action when the tap happens.
                SchemeRouter.openLink(
                    sliderView.context, goods.action)
            }
            else -> {
                val sliderView = sliderView
                val goods = goods

                SchemeRouter.openLink(
                    sliderView.context, goods.action)
            }
        }
    }

}
