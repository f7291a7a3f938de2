/*
 * Opens a goods item's action through SchemeRouter in the seckill slider's context when a view is
 * tapped. The goods are read through a Ref.ObjectRef, so the link comes from whatever element the
 * ref holds at click time, not when the listener was built. All four branches do the same, so kind
 * does not change the result.
 */
package app.goods.view

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.cardlist.module.widget.SeckillSliderGoodsView
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import kotlin.jvm.internal.Ref

class SeckillSliderClickListener : View.OnClickListener {
    val kind: Int
    val sliderView: SeckillSliderGoodsView
    /**
     * A mutable holder: assigning element after this listener is attached changes which action a
     * later tap opens.
     */
    val goodsRef: Ref.ObjectRef<SimpleGoods>

    constructor(sliderView: SeckillSliderGoodsView, goodsRef: Ref.ObjectRef<SimpleGoods>, kind: Int) {
        this.kind = kind
        this.sliderView = sliderView
        this.goodsRef = goodsRef
    }

    override fun onClick(it: View) {
        when (kind) {
            0 -> {
                val sliderView = sliderView
                val goodsRef = goodsRef

                // Read but not used to pick the link.
                val INITIAL_INDEX: Int = SeckillSliderGoodsView.INITIAL_INDEX

                // element must be non-null when the tap happens, or `!!` throws.
                SchemeRouter.openLink(
                    sliderView.context, goodsRef.element!!.action)
            }
            1 -> {
                val sliderView = sliderView
                val goodsRef = goodsRef

                val INITIAL_INDEX: Int = SeckillSliderGoodsView.INITIAL_INDEX

                SchemeRouter.openLink(
                    sliderView.context, goodsRef.element!!.action)
            }
            2 -> {
                val sliderView = sliderView
                val goodsRef = goodsRef

                val INITIAL_INDEX: Int = SeckillSliderGoodsView.INITIAL_INDEX

                SchemeRouter.openLink(
                    sliderView.context, goodsRef.element!!.action)
            }
            else -> {
                val sliderView = sliderView
                val goodsRef = goodsRef

                val INITIAL_INDEX: Int = SeckillSliderGoodsView.INITIAL_INDEX

                SchemeRouter.openLink(
                    sliderView.context, goodsRef.element!!.action)
            }
        }
    }

}
