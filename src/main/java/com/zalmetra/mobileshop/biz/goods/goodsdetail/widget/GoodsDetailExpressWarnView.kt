/*
 * Shows a goods item's express notice twice: as a collapsible three-line text in this cell, and in
 * full inside a modal dialog. The dialog and its scrolling text view are built once in init from
 * their own layout. bindGoods copies expressNotice into both places and makes the "view all" tip
 * open the dialog. Touches outside the dialog do not close it, and the confirm button dismisses it
 * and scrolls its text back to the top.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalmetra.component.ui.view.ExpandTextView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import app.util3.ViewUtils

class GoodsDetailExpressWarnView(context: Context, attributeSet: AttributeSet?) : GoodsDetailCell(context, attributeSet) {
    /**
     * Built once for each view and reused by every bind, so each show reuses the same content view
     * rather than building a new one.
     */
    private val dialog = Dialog(context, R.style.Dialog)
    private val warnTvLazy: Lazy<ExpandTextView> = lazy { findViewById<ExpandTextView>(R.id.warn_tv) }
    private val warnTv: ExpandTextView
        get() = warnTvLazy.value
    private val contentTv: TextView

    companion object {
        @JvmStatic
        fun onConfirmClick(warnView: GoodsDetailExpressWarnView, view: View) {
            warnView.dialog.dismiss()
            warnView.contentTv.scrollTo(0, 0)
        }
    }

    init {
        // Inflated with no parent, so this tree belongs only to the dialog. contentTv is found in
        // it here because it is not a child of this cell, unlike warnTv.
        val inflate = LayoutInflater.from(context).inflate(R.layout.goods_detail_express_warn_dialog, null)
        contentTv = inflate.findViewById(R.id.content_view)
        // Lets a long notice scroll inside the TextView itself.
        contentTv.movementMethod = ScrollingMovementMethod.getInstance()
        dialog.setContentView(inflate)
        // Only the confirm button closes the dialog by touch.
        dialog.setCanceledOnTouchOutside(false)
        inflate.findViewById<View>(R.id.confirm_btn).setOnClickListener { onConfirmClick(this, it) }
        // If the dialog has no window, the size is left at the style's default.
        dialog.window?.let {
            val attr = it.attributes
            attr.width = (ViewUtils.getScreenHeight(context) * 0.78).toInt()
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attr
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        warnTv.setLayoutWidth(ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 120))
    }

    override fun bindGoods(goods: Goods) {
        contentTv.text = goods.expressNotice
        warnTv.let {
            it.setMaxLines(3)
            it.extraPlaceholderSpace = "XXXXX"
            it.setExpandTip(it.context.getString(R.string.common_view_all))
            it.setExpandEnable(true)
            it.setExpandTipSize(13)
            it.setExpandTipStyle(false)
            it.setExpandArrowImage(R.drawable.ic_goods_detail_express_arrow)
            it.setExpandTipColor(ContextCompat.getColor(it.context, R.color.TextColorBlue))
            // Auto-expand is off, so tapping the tip opens the dialog instead of expanding the
            // text in place. The inline text and the dialog both show expressNotice.
            it.setAutoExpandOnClick(false)
            // A null expressNotice becomes an empty string for the collapsed text.
            it.setCloseText(goods.expressNotice ?: "")
            it.setOnClickMoreListener(object: ExpandTextView.OnClickMoreListener {
                override fun onClickMore() {
                    dialog.show()
                }
            })
        }
    }
}
