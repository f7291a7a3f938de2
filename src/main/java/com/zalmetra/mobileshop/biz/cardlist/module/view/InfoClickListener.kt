package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import app.click.SchemeRouter
import kotlin.Pair

/**
 * 信息点击监听类
 */
class InfoClickListener(
    private val view: SeckillActivityTuanModuleView,
    private val info: Pair<*, *>,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Both branches open info.first as a link, so kind does not change behaviour. A
            // non-String value throws ClassCastException.
            0 -> SchemeRouter.openLink(view.context, info.first as String)
            else -> SchemeRouter.openLink(view.context, info.first as String)
        }
    }
}
