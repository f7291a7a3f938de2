package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import click.ActionRouter

class LinkClickListener(
    private val moduleView: LinkModuleView, private val url: String?, private val type: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Every branch opens the same url, so type does not change the result.
        when (type) {
            0 -> {
                ActionRouter.openLink(moduleView.context, url)
            }
            1 -> {
                ActionRouter.openLink(moduleView.context, url)
            }
            else -> {
                ActionRouter.openLink(moduleView.context, url)
            }
        }
    }

}
