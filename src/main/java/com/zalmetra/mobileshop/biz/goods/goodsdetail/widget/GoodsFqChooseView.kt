/*
 * A vertical LinearLayout that shows HbFqCell instalment options as tappable cards and tracks one
 * selected option. populate stores the list and the selection, then builds the rows and one
 * ChooseItemHolder per cell in list order, so holderList index i matches list index i. refreshText
 * relies on that index match to rewrite texts in place. Each holder's ClickHandler first tells the
 * listener which cell was picked, or null on cancel, and then calls updateSelection to restyle
 * every holder. selectedCell is shared by the holders' initial styling, the click check and
 * updateSelection.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.security.TextSpans
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import app.util3.ViewUtils

class GoodsFqChooseView(context: Context?, set: AttributeSet?) : LinearLayout(context, set) {
    /**
     * One holder per populated cell, in the order of the list given to populate; emptied at the
     * start of each populate.
     */
    private val holderList = ArrayList<ChooseItemHolder>()
    /**
     * Read at click time, so it may be changed before or after populate.
     */
    private var cancelEnable: Boolean = false
    private var fqList: List<HbFqCell>? = null
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Set by populate before any holder is built, because the holders read it in their init to
     * pick their first style.
     */
    private var selectedCell: HbFqCell? = null

    init {
        orientation = VERTICAL
        setPadding(0, 0, 0, ViewUtils.dpToPxOrZero(context, 5))
    }

    private fun getContainerParams(): LayoutParams {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row spans the full width, with a 10dp
        // gap below it.
        val it = LayoutParams(-1, -2)
        it.bottomMargin = ViewUtils.dpToPxOrZero(getContext(), 10)
        return it
    }

    private fun getEmptyLayoutParams(): LayoutParams {
        // The filler gets weight 1 like a card, so a lone last card still takes only half the row.
        val it = LayoutParams(-1, ViewUtils.dpToPxOrZero(getContext(), 1))
        it.weight = 1f
        return it
    }

    private val itemLayoutParams: LayoutParams
        get() {
            // A new instance on each read, so the margin set for the left card does not leak into
            // the right card.
            val it = LayoutParams(-1, -2)
            it.weight = 1f
            return it
        }

    // Lays the cells out two per row; an odd last cell is padded with an empty view.
    fun populate(fqList: List<HbFqCell>, selected: HbFqCell?) {
        this.fqList = fqList
        this.selectedCell = selected
        // Without clearing, a second populate would append rows and holders to the old ones.
        removeAllViews()
        holderList.clear()
        var i = 0
        while (i < fqList.size) {
            // A new LinearLayout is horizontal by default, so the two cards sit side by side.
            val parent = LinearLayout(getContext())
            addView(parent, getContainerParams())
            val view = LayoutInflater.from(getContext()).inflate(R.layout.payment_hb_fq_choose_view, parent, false)
            val itemLayoutParams = this.itemLayoutParams
            // This 5dp right margin and the right card's 5dp left margin leave a 10dp gap between
            // the two cards.
            itemLayoutParams.rightMargin = ViewUtils.dpToPxOrZero(getContext(), 5)
            parent.addView(view, itemLayoutParams)
            holderList.add(ChooseItemHolder(view, fqList[i]))
            val nextIndex = i + 1
            if (nextIndex < fqList.size) {
                val rightItemView: View = LayoutInflater.from(getContext()).inflate(
                    R.layout.payment_hb_fq_choose_view, parent, false
                )
                val itemLayoutParams2 = this.itemLayoutParams
                itemLayoutParams2.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 5)
                parent.addView(rightItemView, itemLayoutParams2)
                holderList.add(ChooseItemHolder(rightItemView, fqList[nextIndex]))
            } else {
                val view1 = View(context)
                val emptyLayoutParams = getEmptyLayoutParams()
                emptyLayoutParams.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 5)
                parent.addView(view1, emptyLayoutParams)
            }
            i += 2
        }
    }

    /**
     * Matches by position, not by identity: cell i rewrites holder i, and cells beyond
     * holderList.size are skipped; holder.fqData is not replaced, so selection checks still use
     * the populated cells.
     */
    fun refreshText(fqList: List<HbFqCell>) {
        if (fqList.isNotEmpty()) {
            var i = 0
            for (it in fqList) {
                if (holderList.size > i) {
                    val holder = holderList[i]
                    holder.moneyText.text = TextSpans.toPlainText(it.price) + "x" + it.fqNum + "期"
                    // When serviceCharge is "0" the text is the charge followed by the tag;
                    // otherwise it is the tag, a space, the charge, and the per-period suffix.
                    holder.commissionText.text =
                        if (it.serviceCharge == "0") TextSpans.toPlainText(
                            it.serviceCharge
                        ) + it.tag else it.tag + " " + TextSpans.toPlainText(
                            it.serviceCharge
                        ) + "/期"
                }
                i++
            }
        }
    }

    fun setCancelEnable(cancelEnable: Boolean) {
        this.cancelEnable = cancelEnable
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Captures one cell and its card views, fills the texts and applies the first style.
     */
    inner class ChooseItemHolder(private val rootView: View, val fqData: HbFqCell) {
        val moneyText: TextView
        val commissionText: TextView
        private val recIcon: ImageView

        val view: View
            get() = rootView

        init {
            val inflate = rootView
            moneyText = inflate.findViewById<TextView>(R.id.hb_fq_money)
            commissionText = inflate.findViewById<TextView>(R.id.hb_fq_commission)
            recIcon = inflate.findViewById<ImageView>(R.id.ic_fq_rec)
            moneyText.text = TextSpans.toPlainText(fqData.price) + "x" + fqData.fqNum + "期"
            commissionText.text =
                if (fqData.serviceCharge == "0") TextSpans.toPlainText(
                    fqData.serviceCharge
                ) + fqData.tag else fqData.tag + " " + TextSpans.toPlainText(
                    fqData.serviceCharge
                ) + "/期"
            // A card starts highlighted if its cell equals selectedCell or has the same fqNum, so
            // a selection passed as a different instance with an equal fqNum still shows.
            if (fqData != selectedCell) {
                if (fqData.fqNum != selectedCell?.fqNum) {
                    rootView.setBackgroundResource(R.drawable.bg_stroke_d1d1d1_round2dp)
                    moneyText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark))
                    commissionText.setTextColor(
                        ContextCompat.getColor(
                            getContext(),
                            R.color.TextColorGrayMiddle
                        )
                    )
                } else {
                    rootView.setBackgroundResource(R.drawable.bg_red_round2dp_transparent70)
                    moneyText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed))
                    commissionText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed))
                }
            } else {
                rootView.setBackgroundResource(R.drawable.bg_red_round2dp_transparent70)
                moneyText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed))
                commissionText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed))
            }
            // The recommend icon is shown only when the service charge is "0".
            recIcon.visibility = if (fqData.serviceCharge == "0") View.VISIBLE else View.GONE
            // Each holder gets its own handler, which closes over this holder's fqData.
            rootView.setOnClickListener(ClickHandler())
        }

        internal inner class ClickHandler : View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping the already selected cell clears the selection when cancelling is enabled.
                if (cancelEnable && (selectedCell == fqData || fqData.fqNum == selectedCell?.fqNum)) {
                    // The listener is told first, with null, and then every card is drawn
                    // unselected.
                    this@GoodsFqChooseView.onItemClickListener?.onItemClick(null)
                    this@GoodsFqChooseView.updateSelection(null)
                    return
                }
                this@GoodsFqChooseView.onItemClickListener?.onItemClick(fqData)
                this@GoodsFqChooseView.updateSelection(fqData)
            }
        }
    }

    /**
     * Stores the selection and restyles every holder: red when holder.fqData == selected, grey
     * otherwise, so passing null greys all cards.
     */
    private fun updateSelection(selected: HbFqCell?) {
        selectedCell = selected
        for (holder in holderList) {
            if (holder.fqData == selected) {
                holder.view.setBackgroundResource(R.drawable.bg_red_round2dp_transparent70)
                holder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.TextColorRed))
                holder.commissionText.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.TextColorRed
                    )
                )
            } else {
                holder.view.setBackgroundResource(R.drawable.bg_stroke_d1d1d1_round2dp)
                holder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                holder.commissionText.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.TextColorGrayMiddle
                    )
                )
            }
        }
    }

    /**
     * onItemClick receives null when a tap cancels the current selection.
     */
    interface OnItemClickListener {
        fun onItemClick(cell: HbFqCell?)
    }
}
