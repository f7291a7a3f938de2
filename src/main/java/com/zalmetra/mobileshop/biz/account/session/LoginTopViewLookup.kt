/*
 * Each invoke searches the LoginTopView again for one child chosen by variant: 0 gives the
 * description text, 1 the title, and any other value the back image.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.widget.ImageView
import android.widget.TextView
import com.zalmetra.mobileshop.R

internal class LoginTopViewLookup(private val view: LoginTopView, private val variant: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (variant) {
            0 -> view.findViewById<TextView>(R.id.desc_view) // desc_view
            1 -> view.findViewById<TextView>(R.id.title_view) // title_view
            else -> view.findViewById<ImageView>(R.id.top_back) // top_back
        }
    }
}
