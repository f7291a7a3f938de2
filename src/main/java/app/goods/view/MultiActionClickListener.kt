/*
 * Handles clicks for three unrelated targets, chosen by the constructor used and kept in kind. For
 * the two bubble views, a tap opens the action of the ImageAction at position through
 * SchemeRouter. For a Bonus with its CartCouponAdapter, a tap toggles the coupon's expandable
 * section. It uses target.expired as the open flag, switches the explain arrow icon and, when
 * extStyle is set, rebuilds the border drawable. target and payload are stored as Any and cast
 * back in onClick according to kind.
 */
package app.goods.view

import android.graphics.Color
import android.view.View
import app.click.SchemeRouter
import app.drawable.StateDrawableBuilder
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.module.widget.BubbleTabView
import com.zalmetra.mobileshop.biz.cardlist.module.widget.InlineBubbleView
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.shoppingcart.adapter.CartCouponAdapter

class MultiActionClickListener : View.OnClickListener {
    /**
     * 0 for BubbleTabView, 1 for InlineBubbleView, 2 for Bonus with CartCouponAdapter.
     */
    val kind: Int
    val target: Any
    val payload: Any
    /**
     * An index into the action list for kinds 0 and 1; for kind 2 it becomes the radius of the
     * first four values of the radius array.
     */
    val position: Int

    constructor(target: BubbleTabView, payload: List<ImageAction>, position: Int) {
        this.kind = 0
        this.target = target
        this.payload = payload
        this.position = position
    }

    constructor(target: InlineBubbleView, payload: List<ImageAction>, position: Int) {
        this.kind = 1
        this.target = target
        this.payload = payload
        this.position = position
    }

    constructor(target: Bonus, payload: CartCouponAdapter, position: Int) {
        this.kind = 2
        this.target = target
        this.payload = payload
        this.position = position
    }

    /**
     * Any kind other than 0 and 1 goes to the Bonus branch, whose casts depend on the third
     * constructor having been used.
     */
    override fun onClick(it: View) {
        when (kind) {
            0 -> {
                val target = target as BubbleTabView
                val payload = payload as List<*>
                val position = position

                // position must be a valid index into payload, and that element must be an
                // ImageAction.
                SchemeRouter.openLink(
                    target.context, (payload[position] as ImageAction).action)
            }
            1 -> {
                val target = target as InlineBubbleView
                val payload = payload as List<*>
                val position = position

                // Opens the link in the inline bubble view's context, picked in the same way as
                // for kind 0.
                SchemeRouter.openLink(
                    target.context, (payload[position] as ImageAction).action)
            }
            else -> {
                val target = target as Bonus
                val payload = payload as CartCouponAdapter
                val position = position


                // expired is true while the section is expanded: this branch collapses it and
                // clears the flag, and the else branch expands it and sets the flag.
                if (target.expired) {
                    target.expired = false
                    payload.binding.expandableLayout.animateCollapse()
                    // The drawable is rebuilt only when extStyle is set. borderColor must then
                    // be non-null, and bottomBgColor too when expanding, or `!!` throws.
                    if (null != target.extStyle) {
                        // Collapsing passes white as the first argument and expanding passes
                        // bottomBgColor. All other arguments are the same in both branches, e.g.
                        // position 8 gives {8,8,8,8,0,0,0,0}.
                        val tagBorderDrawable = StateDrawableBuilder(
                            (Color.WHITE),
                            (2),
                            (target.extStyle!!.borderColor!!.argb),
                            floatArrayOf(
                                position.toFloat(), position.toFloat(), position.toFloat(), position.toFloat(),
                                0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat()
                            )
                        ).build()

                        // The rebuilt drawable replaces the circle's background, and the cover is
                        // shown in both branches whenever extStyle is set.
                        payload.binding.middleLineBottomCircle.setBackground(tagBorderDrawable)
                        payload.binding.middleLineBottomCover.visibility = View.VISIBLE
                    }
                    // The down arrow after collapsing, the up arrow after expanding, so the icon
                    // follows expired.
                    payload.binding.content.bonusItemExplain.setImageResource(R.drawable.ic_bonus_explain_down)
                } else {
                    // The flag is set before the animation starts, so a second tap collapses the
                    // section again.
                    target.expired = true
                    payload.binding.expandableLayout.animateExpand()
                    if (null != target.extStyle) {
                        val tagBorderDrawable = StateDrawableBuilder(
                            (target.extStyle!!.bottomBgColor!!.argb),
                            (2),
                            (target.extStyle!!.borderColor!!.argb),
                            floatArrayOf(
                                position.toFloat(), position.toFloat(), position.toFloat(), position.toFloat(),
                                0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat()
                            )
                        ).build()

                        payload.binding.middleLineBottomCircle.setBackground(tagBorderDrawable)
                        payload.binding.middleLineBottomCover.visibility = View.VISIBLE
                    }
                    // The up arrow marks the expanded state that was just set.
                    payload.binding.content.bonusItemExplain.setImageResource(R.drawable.ic_bonus_explain_up)
                }
            }
        }
    }

}
