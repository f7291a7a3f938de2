/*
 * Packs one of three deferred actions into a single Runnable. The chosen constructor sets a type
 * tag, and run switches on it. Each branch then casts the shared fields back to the types its
 * constructor stored in them. Because one field holds different things per type, a constructor and
 * its branch in run must be changed together.
 */
package com.qiyukf.nimlib.l

import android.view.View
import android.widget.LinearLayout
import app.cart.model.ShareSessionInfo
import app.util3.ViewUtils
import com.qiyukf.nimlib.session.c_2
import com.zalmetra.mobileshop.biz.cardlist.module.view.GoodsTabModuleView
import com.xingin.xhssharesdk.callback.XhsShareCallback

class k_2 : Runnable {
    /**
     * Type 0 stores the d_2 owner here, type 1 the parent LinearLayout, and type 2 the nullable
     * share callback.
     */
    @JvmField
    val target: Any?
    @JvmField
    val type: Int
    @JvmField
    val payload: Any?
    @JvmField
    val extra: Any?
    @JvmField
    val number: Int

    /**
     * Type 0 keeps its four arguments so run can pass them, in the same order, to d_2.c.
     */
    constructor(
        owner: d_2, sessionInfo: c_2,
        sessionId: String, code: Int
    ) {
        type = 0
        target = owner
        payload = sessionInfo
        extra = sessionId
        number = code
    }

    /**
     * Type 1 keeps originWidth in number; run uses it as the added child's width in pixels.
     */
    constructor(
        parent: LinearLayout,
        originWidth: Int,
        container: GoodsTabModuleView,
        curView: View
    ) {
        type = 1
        target = parent
        number = originWidth
        payload = container
        extra = curView
    }

    constructor(
        xhsShareCallback: XhsShareCallback?,
        shareSessionInfo: ShareSessionInfo,
        errorCode: Int,
        sessionId: String
    ) {
        type = 2
        target = xhsShareCallback
        payload = shareSessionInfo
        number = errorCode
        extra = sessionId
    }

    /**
     * The constructors only set 0, 1 or 2, so else handles type 2. That branch calls onError2 with
     * the share session id, the stored error code, a fixed code and the session id string. A null
     * callback skips the call.
     */
    override fun run() {
        when (type) {
            0 -> {
                d_2.c(
                    this.target as d_2,
                    payload as c_2,
                    extra as String,
                    number
                )
            }

            1 -> {
                val parent = this.target as LinearLayout
                val container = payload as GoodsTabModuleView
                // The height is read when run executes, not at construction. For example,
                // originWidth 300 and a parent 120 px high give layout params of 300 by 120 px.
                val height = parent.height
                val layoutParams = LinearLayout.LayoutParams(number, height)
                // The margins are 6 dp on the left and 12 dp on the right, converted to pixels
                // with the container's context, not the parent's.
                layoutParams.leftMargin = ViewUtils.dpToPx(container.context, 6)
                layoutParams.rightMargin = ViewUtils.dpToPx(container.context, 12)
                parent.addView(
                    extra as View,
                    layoutParams
                )
            }
            else -> {
                (this.target as XhsShareCallback?)?.onError2(
                (payload as ShareSessionInfo).sessionId,
                number,
                -10000002,
                extra as String,
                null
                )
            }
        }

    }
}
