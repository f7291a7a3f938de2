/*
 * Maps the integer type to one child view of the given ProfileVipCardEntranceView, looked up by id
 * with findViewById each time it is asked, so it can serve as a no-argument function. It returns
 * null when that id is not in the card's view tree.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.view.View
import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.VerticalLoopTextView
import com.zalmetra.mobileshop.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// type 决定 invoke() 返回 ProfileVipCardEntranceView 中的哪个子 View
internal class ProfileVipCardViewLambda(
    internal val view: ProfileVipCardEntranceView,
    @JvmField val type: Int
) : Lambda<Any?>(0), Function0<Any?> {

    fun containerView(): View? {
        return when (type) {
            1 -> view.findViewById<View>(R.id.hint_container)
            else -> view.findViewById<View>(R.id.vip_not_buy_container)
        }
    }

    fun textView(): TextView? {
        return when (type) {
            2 -> view.findViewById<TextView>(R.id.vip_btn)
            3 -> view.findViewById<TextView>(R.id.vip_hint)
            else -> view.findViewById<TextView>(R.id.vip_title)
        }
    }

    fun imageView(): NetImageView? {
        return when (type) {
            0 -> view.findViewById<NetImageView>(R.id.bg_img)
            else -> view.findViewById<NetImageView>(R.id.vip_icon)
        }
    }

    /**
     * Types 0 to 6 pick a helper, and that helper's own when then picks the id. Type 4 falls to
     * imageView's else and gives vip_icon, type 5 gives vip_not_buy_container, and any type above
     * 6 gives vip_title.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> imageView()
            1 -> containerView()
            2 -> textView()
            3 -> textView()
            4 -> imageView()
            5 -> containerView()
            6 -> view.findViewById<VerticalLoopTextView>(R.id.vip_scroll_view)
            else -> textView()
        }
    }
}
