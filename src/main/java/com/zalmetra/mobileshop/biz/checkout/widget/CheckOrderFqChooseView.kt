/*
 * Builds a vertical list of installment choices for one Payment. bind first clears all views and
 * holders, then adds an optional one-line tip and rows of two inflated cells, each styled and
 * wired by an FqItemHolder. A cell is highlighted when it equals the selectedCell passed to bind.
 * A tap on any other cell goes to the listener. The view never changes the selection itself, so
 * the caller has to call bind again to move the highlight. The listener is read at click time, so
 * it can be set before or after bind.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.security.TextSpans
import app.util3.ViewUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import text.StringUtils

class CheckOrderFqChooseView : LinearLayout {
    /**
     * One holder per cell, in fqList order; emptied on every bind so holders from an earlier
     * binding are dropped.
     */
    private val itemHolders: ArrayList<FqItemHolder> = ArrayList()
    private var itemClickListener: OnItemClickListener? = null
    private var payment: Payment? = null
    /**
     * Compared with == against each cell; the equal cell gets the red styling and its taps are
     * ignored. Null highlights no cell.
     */
    private var selectedCell: HbFqCell? = null

    /**
     * Both constructors set vertical orientation and a 5dp bottom padding, so code-built and
     * XML-built instances look the same.
     */
    constructor(context: Context?) : super(context) {
        orientation = VERTICAL
        setPadding(0, 0, 0, ViewUtils.dpToPxOrZero(context, 5))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        setPadding(0, 0, 0, ViewUtils.dpToPxOrZero(context, 5))
    }

    /**
     * Row container: full width, wrap height, 10dp below and 15dp on each side.
     */
    private fun getContainerParams(): LayoutParams {
        val params = LayoutParams(-1, -2)
        params.bottomMargin = ViewUtils.dpToPxOrZero(context, 10)
        params.leftMargin = ViewUtils.dpToPxOrZero(context, 15)
        params.rightMargin = ViewUtils.dpToPxOrZero(context, 15)
        return params
    }

    /**
     * Width -1 with weight 1 gives the filler the same share as a cell, so a lone last cell stays
     * half width; the 1dp height keeps it from adding height.
     */
    private fun getEmptyLayoutParams(): LayoutParams {
        val emptyLp = LayoutParams(-1, ViewUtils.dpToPxOrZero(context, 1))
        emptyLp.weight = 1.0f
        return emptyLp
    }

    /**
     * Weight 1 on both cells of a row splits the width equally between them.
     */
    private fun getItemLayoutParams(): LayoutParams {
        val leftLp = LayoutParams(-1, -2)
        leftLp.weight = 1.0f
        return leftLp
    }

    fun bind(payment: Payment, selectedCell: HbFqCell?) {
        this.selectedCell = selectedCell
        this.payment = payment
        // An empty list still shows the tip but adds no rows.
        val fqList = payment.fqList
        removeAllViews()
        itemHolders.clear()
        // The tip is added before any row so it sits on top; it reads this.payment, which was just
        // set to the same object.
        if (!StringUtils.isEmpty(payment.payTips)) {
            TextView(context).also {
                it.text = this.payment?.payTips
                it.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle))
                it.setLines(1)
                it.setEllipsize(TextUtils.TruncateAt.END)
                it.setTextSize(12.0f)
                it.setLayoutParams(LayoutParams(-1, -2).apply {
                    this.bottomMargin = ViewUtils.dpToPxOrZero(context, 15)
                    this.leftMargin = ViewUtils.dpToPxOrZero(context, 15)
                    this.rightMargin = ViewUtils.dpToPxOrZero(context, 15)
                })
            }.also {
                addView(it)
            }
        }
        // Two installment options per row; an odd last one gets an empty filler on the right
        var i = 0
        // With three cells, i=0 builds a row of cells 0 and 1, i=2 builds cell 2 plus the filler,
        // and the loop stops at i=4.
        while (i < fqList.size) {
            val ll = LinearLayout(context)
            addView(ll, getContainerParams())
            val leftChild = LayoutInflater.from(context).inflate(R.layout.payment_hb_fq_choose_view, ll, false)
            val leftLp = getItemLayoutParams().apply {
                // This 5dp right margin and the right cell's 5dp left margin make a 10dp gap
                // between the two cells.
                rightMargin = ViewUtils.dpToPxOrZero(context, 5)
            }
            ll.addView(leftChild, leftLp)
            val leftCell = fqList[i]
            // The holder styles and wires the cell in its init, so the cell is ready as soon as it
            // is added.
            itemHolders.add(FqItemHolder(leftChild, leftCell))
            if (i + 1 < fqList.size) {
                val rightChild = LayoutInflater.from(context).inflate(R.layout.payment_hb_fq_choose_view, ll, false)
                val rightLp = getItemLayoutParams().apply {
                    leftMargin = ViewUtils.dpToPxOrZero(context, 5)
                }
                ll.addView(rightChild, rightLp)
                val rightCell = fqList[i + 1]
                itemHolders.add(FqItemHolder(rightChild, rightCell))
            } else {
                // The filler gets the same 5dp left margin as a right cell, so a lone left cell
                // matches the width of paired ones.
                ll.addView(View(context), getEmptyLayoutParams().apply {
                    leftMargin = ViewUtils.dpToPxOrZero(context, 5)
                })
            }
            i += 2
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    /**
     * Inner, so it reads the outer selectedCell, itemClickListener and context.
     */
    inner class FqItemHolder(private val rootView: View, private val fqData: HbFqCell) {
        /** The cell's tap (as its own click listener does): a new choice is reported. */
        fun onItemClick(view: CheckOrderFqChooseView, v: View?) {
            if (fqData != view.selectedCell) view.itemClickListener?.onItemClick(fqData)
        }

        /**
         * The inflated cell layout must contain these three ids.
         */
        private val moneyView: TextView = rootView.findViewById(R.id.hb_fq_money)
        private val commissionView: TextView = rootView.findViewById(R.id.hb_fq_commission)
        private val recIcon: ImageView = rootView.findViewById(R.id.ic_fq_rec)

        init {
            // Plain price, then "x", the period count and a fixed suffix; a price that reads 100
            // with fqNum 3 gives "100x3期".
            moneyView.text = "${TextSpans.toPlainText(fqData.price)}x${fqData.fqNum}期"
            // Only the exact string "0" takes the first form (charge then tag, no space); a tag
            // "fee" and charge "2.5" give "fee 2.5/期".
            commissionView.text = if (fqData.serviceCharge == "0")
                TextSpans.toPlainText(fqData.serviceCharge) + fqData.tag
            else fqData.tag + " " + TextSpans.toPlainText(fqData.serviceCharge) + "/期"
            // Uses the selectedCell set by bind just before the holders are built.
            if (fqData == selectedCell) {
                rootView.setBackgroundResource(R.drawable.bg_red_round2dp_transparent70)
                moneyView.setTextColor(ContextCompat.getColor(context, R.color.TextColorRed))
                commissionView.setTextColor(ContextCompat.getColor(context, R.color.TextColorRed))
            } else {
                rootView.setBackgroundResource(R.drawable.bg_stroke_d1d1d1_round2dp)
                moneyView.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                commissionView.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle))
            }
            // The recommendation icon shows only for the same exact "0" charge.
            recIcon.visibility = if (fqData.serviceCharge == "0") View.VISIBLE else View.GONE

            // Does nothing when this cell is the current selection or when no listener is set.
            rootView.setOnClickListener {
                if (fqData != selectedCell) itemClickListener?.onItemClick(fqData)
            }
        }
    }

    /**
     * The shown callers always pass the tapped cell.
     */
    interface OnItemClickListener {
        fun onItemClick(data: HbFqCell?)
    }
}
