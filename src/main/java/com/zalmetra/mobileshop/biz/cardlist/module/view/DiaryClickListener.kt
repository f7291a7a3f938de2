/*
 * Opens a diary item's link through SchemeRouter on tap, picking the diary's action or its
 * userAction by the constructor's type, with the module view supplying the context.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.cardlist.protocol.SimpleDiary

class DiaryClickListener(
    private val moduleView: DiaryTwoModuleView, private val diary: SimpleDiary, private val type: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Types 0 and 2 open action, while 1 and any other value open userAction.
        when (type) {
            0 -> {
                SchemeRouter.openLink(moduleView.context, diary.action)
            }
            1 -> {
                SchemeRouter.openLink(moduleView.context, diary.userAction)
            }
            2 -> {
                SchemeRouter.openLink(moduleView.context, diary.action)
            }
            else -> {
                SchemeRouter.openLink(moduleView.context, diary.userAction)
            }
        }
    }

}
