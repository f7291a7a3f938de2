/*
 * Opens one of two material links of an activity block when a view is tapped; the variant fixed at
 * construction picks which.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import app.card.PageCard
import app.click.SchemeRouter
import app.home.block.ActivityThreeBlock

class ModuleLinkClickListener(
    val host: ActivityThreeModuleView,
    val module: PageCard,
    val variant: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Variant 0 opens the first material and any other value opens the second. Both branches
        // cast the card and throw ClassCastException if it is not an ActivityThreeBlock.
        when (variant) {
            0 -> {
                SchemeRouter.openLink(
                    host.context,
                    (module as ActivityThreeBlock).materialOne.action
                )
            }

            else -> SchemeRouter.openLink(
                host.context,
                (module as ActivityThreeBlock).materialTwo.action
            )
        }

    }
}
