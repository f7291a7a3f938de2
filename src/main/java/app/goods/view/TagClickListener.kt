/*
 * Opens the String stored in the clicked view's tag through SchemeRouter, using the context given
 * at construction. The goods item views above set these tags in bindGoods and use kinds 0 to 3.
 * Every kind follows the same path.
 */
package app.goods.view

import android.content.Context
import android.view.View
import app.click.SchemeRouter

class TagClickListener : View.OnClickListener {
    val kind: Int
    /**
     * Kept from construction and used for every click.
     */
    val context: Context

    constructor(context: Context, kind: Int) {
        this.kind = kind
        this.context = context
    }

    override fun onClick(it: View) {
        when (kind) {
            0 -> {
                val context = context

                // The cast throws if the tag is null or not a String, so the view must be bound
                // before it can be clicked.
                SchemeRouter.openLink(
                    context, it.tag as String)
            }
            1 -> {
                val context = context

                SchemeRouter.openLink(
                    context, it.tag as String)
            }
            2 -> {
                val context = context

                // Read but not used to pick the link.
                val DEFAULT_TAG: Int = GoodsTabItemBgView.DEFAULT_TAG

                SchemeRouter.openLink(
                    context, it.tag as String)
            }
            else -> {
                val context = context

                val DEFAULT_TAG: Int = GoodsTabItemBgView.DEFAULT_TAG

                SchemeRouter.openLink(
                    context, it.tag as String)
            }
        }
    }

}
