package com.zalmetra.mobileshop.biz.goods.widget

import android.widget.TextView
import com.zalmetra.mobileshop.R

/**
 * Supplies the TextView for the given type; invoke always delegates to findTextView, so only
 * findTextView looks at type.
 */
internal class VipTagLambda(val owner: VipTagViewV3, val type: Int) : Function0<TextView> {

    override fun invoke(): TextView {
        return when (type) {
            0 -> findTextView()
            1 -> findTextView()
            else -> findTextView()
        }
    }

    // type 0 looks up the price text, any other type the tip text
    fun findTextView(): TextView {
        return when (type) {
            0 -> owner.findViewById(R.id.vip_tag_price)
            else -> owner.findViewById(R.id.vip_tag_tip)
        }
    }
}
