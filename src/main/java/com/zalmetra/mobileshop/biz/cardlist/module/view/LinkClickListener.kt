/*
 * Opens a fixed url through SchemeRouter when the attached view is tapped, using the goods tab
 * view's context.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import app.click.SchemeRouter

class LinkClickListener(
    private val moduleView: CardGoodsTabView, private val url: String?, private val type: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Every type value, including unlisted ones, ends in the same openLink call with url.
        when (type) {
            0 -> {
                SchemeRouter.openLink(moduleView.context, url)
            }
            1 -> {
                SchemeRouter.openLink(moduleView.context, url)
            }
            else -> {
                SchemeRouter.openLink(moduleView.context, url)
            }
        }
    }

}
