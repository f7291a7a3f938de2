/*
 * Opens the given url through SchemeRouter from the owner view's context; index 0, 1 and any other
 * value all make the same call.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import app.click.SchemeRouter
import android.view.View

class UrlClickListener(val owner: GoodsTabModuleView, val url: String, val index: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (index) {
            0 -> {
                SchemeRouter.openLink(owner.context, url)
            }
            1 -> {
                SchemeRouter.openLink(owner.context, url)
            }
            else -> {
                SchemeRouter.openLink(owner.context, url)
            }
        }
    }
}
