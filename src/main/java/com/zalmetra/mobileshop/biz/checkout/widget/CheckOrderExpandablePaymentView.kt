/*
 * Builds the checkout list of payment methods: some cells show at once and the rest sit behind an
 * expand button. setPaymentData and setSelection store the payments and the current choice, then
 * call refreshPayments. refreshPayments clears both containers and rebuilds every cell and divider
 * through addPaymentCell and addDivider. A cell never changes the selection itself; clicks go to
 * the hosting context's OnPaymentChangeListener, and the new state appears only when one of the
 * setters is called again. The expanded flag is set by the expand button and is kept across
 * rebuilds.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.isGroupOne
import app.util.isGroupTwo
import app.checkout.CheckoutData
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import app.util3.ViewUtils

class CheckOrderExpandablePaymentView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var payments: List<Payment>? = null
    private var paymentData: CheckoutData? = null
    private var primaryPayments: ArrayList<Payment>? = null
    private var secondaryPayments: ArrayList<Payment>? = null
    private var topLayout: LinearLayout? = null
    private var expandLayout: LinearLayout? = null
    private var expandButton: View? = null
    private var selectedPayment: Payment? = null
    private var selectedFq: HbFqCell? = null

    /**
     * Never reset to false in this class.
     */
    private var expanded: Boolean = false
    private val listener: OnPaymentChangeListener

    interface OnPaymentChangeListener {
        fun onPaymentChanged(payment: Payment?, hbFqCell: HbFqCell?)
    }

    init {
        View.inflate(context, R.layout.payment_expandable_view, this)
        // The listener is the context itself, so this view can only be built in a context that
        // implements OnPaymentChangeListener; any other context throws before the field is set.
        if (this.context !is OnPaymentChangeListener) {
            throw RuntimeException("activity should impl OnPaymentChangeListener")
        }
        this.listener = this.context as OnPaymentChangeListener
    }


    private fun addPaymentCell(layout: LinearLayout?, paymentItem: Payment) {
        val cell = LayoutInflater.from(context).inflate(R.layout.payment_cell, layout, false)
        val logoView = cell.findViewById<ImageView>(R.id.payment_item_logo)
        val nameView = cell.findViewById<TextView>(R.id.payment_item_name)
        val statusView1 = cell.findViewById<TextView>(R.id.payment_item_status_1)
        val statusView2 = cell.findViewById<CheckBox>(R.id.payment_item_status_2)


        // A click only reports the payment with no installment cell; the checkbox is not touched
        // here.
        cell.setOnClickListener { listener.onPaymentChanged(paymentItem, null) }

        // A remote logo URL takes precedence; without one the logo is picked by payId, and an id
        // that matches no branch keeps the layout's default image.
        if (TextUtils.isEmpty(paymentItem.payLogo.url)) {
            if ("1" == paymentItem.payId) {
                logoView.setImageResource(R.drawable.ic_pay_alipay)
            } else if (isGroupTwo(paymentItem.payId)) {
                logoView.setImageResource(R.drawable.ic_pay_weixin)
            } else if ("8" == paymentItem.payId) {
                logoView.setImageResource(R.drawable.ic_pay_alipay)
            } else if (isGroupOne(paymentItem.payId) || "29" == paymentItem.payId) {
                logoView.setImageResource(R.drawable.ic_pay_hb)
            } else if ("32" == paymentItem.payId) {
                logoView.setImageResource(R.drawable.ic_pay_friend)

                // For payId "32" only, a non-empty reason on the order total adds a marker
                // drawable right of the name; setBounds is required because setCompoundDrawables
                // uses the drawable's bounds exactly as given.
                val extra = paymentData?.orderTotal?.crossBorderExcessReason
                if (!TextUtils.isEmpty(extra)) {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_pay_rec)
                    if (drawable != null)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    nameView.setCompoundDrawables(null, null, drawable, null)
                }
            }
        } else {
            logoView.setImageURI(Uri.parse(paymentItem.payLogo.url))
        }
        nameView.text = paymentItem.payName
        // Exactly one status view shows: the text view for an unsupported payment, the checkbox
        // for a supported one.
        statusView1.visibility = if (paymentItem.paySupport) View.GONE else View.VISIBLE
        statusView2.visibility = if (paymentItem.paySupport) View.VISIBLE else View.GONE
        // Identity comparison, so the selection must be the same Payment instance that is in the
        // list, not an equal copy; a non-clickable checkbox lets taps reach the cell's click
        // listener.
        statusView2.isChecked = paymentItem === selectedPayment
        statusView2.isClickable = false
        layout?.addView(cell)

        var fqChooseView: CheckOrderFqChooseView? = null
        // An installment chooser goes right under the cell only when the payment has installment
        // entries, and it is visible only for the selected payment; picking an entry reports the
        // payment together with that entry.
        if (paymentItem.fqList.size > 0) {
            fqChooseView = CheckOrderFqChooseView(context)
            fqChooseView.bind(paymentItem, selectedFq)
            fqChooseView.setOnItemClickListener(object : CheckOrderFqChooseView.OnItemClickListener {
                override fun onItemClick(hbFqCell: HbFqCell?) {
                    listener.onPaymentChanged(paymentItem, hbFqCell)
                }
            })
            layout?.addView(fqChooseView)
        }

        fqChooseView?.visibility = if (paymentItem === selectedPayment) View.VISIBLE else View.GONE
    }

    private fun addDivider(layout: LinearLayout?) {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        val view = View(context)
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.line_thin))
        layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 15)
        layout?.addView(view, layoutParams)
    }

    /**
     * Rebuilds everything from scratch on each call; a null or empty list hides the whole view.
     */
    private fun refreshPayments() {
        if (payments.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        topLayout?.removeAllViews()
        expandLayout?.removeAllViews()
        // With more than one payment the list splits into a primary part in topLayout and a
        // secondary part in expandLayout.
        if (payments!!.size > 1) {
            primaryPayments?.clear()
            secondaryPayments?.clear()

            // type 1: the first group-two payment sits at index 1, so only the first payment stays on top;
            // type 0: the first two payments stay on top
            var type = 0
            // Example: for payments [A, B, C, D] where only B is group two, index is 1, so type 1
            // keeps A on top and moves B, C, D behind the button; if the first group-two id is at
            // 0 or 2, or is missing (-1), type 0 keeps A and B on top and puts C, D below.
            var index = payments?.indexOfFirst { isGroupTwo(it.payId) }
            if (index == 1) {
                type = 1
            }

            payments?.let {
                if (type == 0) {
                    primaryPayments = ArrayList(it.filterIndexed { index, _ -> index == 0 || index == 1 })
                    secondaryPayments = ArrayList(it.filterIndexed { index, _ -> index != 0 && index != 1 })
                } else if (type == 1) {
                    primaryPayments = ArrayList(it.filterIndexed { index, _ -> index == 0 })
                    secondaryPayments = ArrayList(it.filterIndexed { index, _ -> index != 0 })
                }
            }

            // Each primary cell, the last one included, is followed by a divider.
            primaryPayments?.forEach {
                addPaymentCell(topLayout, it)
                addDivider(topLayout)
            }
            // With exactly two payments and type 0 the secondary list is empty, so the expand
            // button stays hidden.
            if (!secondaryPayments.isNullOrEmpty()) {
                expandButton?.visibility = View.VISIBLE
                expandLayout?.visibility = View.GONE

                secondaryPayments?.forEach {
                    addPaymentCell(expandLayout, it)
                    addDivider(expandLayout)
                }

            } else {
                expandButton?.visibility = View.GONE
                expandLayout?.visibility = View.GONE
            }

            // Applied last so that an earlier expansion overrides the collapsed state set just
            // above.
            if (expanded) {
                expandButton?.visibility = View.GONE
                expandLayout?.visibility = View.VISIBLE
            }
        } else {
            // Reached only with a single payment, whose cell goes into topLayout with both expand
            // controls hidden.
            for (i in 0 until payments!!.size) {
                addPaymentCell(topLayout, payments!![i])
                if (i < payments!!.size - 1) {
                    addDivider(topLayout)
                }
                expandButton?.visibility = View.GONE
                expandLayout?.visibility = View.GONE
            }
        }
    }


    /**
     * Keeps the current list and replaces only the selection, then rebuilds so that checkboxes and
     * installment choosers follow the new choice.
     */
    fun setSelection(selection: Payment?, fqHbCell: HbFqCell?) {
        selectedPayment = selection
        selectedFq = fqHbCell
        refreshPayments()
    }


    /**
     * Replaces the payment list with data.payments as well as the selection; data is kept because
     * addPaymentCell reads the order total's reason from it.
     */
    fun setPaymentData(selection: Payment?, fqHbCell: HbFqCell?, data: CheckoutData) {
        this.paymentData = data
        this.selectedPayment = selection
        this.payments = data.payments
        this.selectedFq = fqHbCell
        refreshPayments()
    }

    /**
     * The child containers are looked up here; until this runs they are null, and refreshPayments
     * adds nothing to them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        topLayout = findViewById(R.id.internal_list_view_top)
        expandLayout = findViewById(R.id.internal_list_view_expand_content)
        expandButton = findViewById(R.id.internal_list_view_expand)
        // Expanding is one-way: the button hides itself and sets expanded, so later rebuilds keep
        // the secondary list open.
        expandButton?.setOnClickListener {
            expanded = true
            expandLayout?.visibility = View.VISIBLE
            expandButton?.visibility = View.GONE
        }
    }
}
