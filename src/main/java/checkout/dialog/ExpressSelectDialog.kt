/*
 * Shows a bottom-anchored dialog listing the shipping options for an order and reports the option
 * the user taps. loadExpress fetches the options by order number through OrderApi and passes the
 * shared expressList to showExpressList. showExpressList takes the first entry flagged isSelected
 * as the current choice, refreshes the adapter and shows the dialog. The inner adapter draws rows
 * from that same expressList and selectedExpress, and the item click handler changes the
 * selection, calls the listener and dismisses.
 */
package checkout.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.security.ExpressFormatter
import app.security.TextSpans
import app.net.callback.RequestCallback2
import com.zalmetra.component.ui.view.CheckImage
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress
import notice.RequestError
import order.network.OrderApi
import text.StringUtils

class ExpressSelectDialog(context: Context) : Dialog(context, R.style.Dialog_Bottom) {
    private var selectedExpress: OrderExpress? = null
    private val adapter = ExpressAdapter()
    private var listener: OnExpressSelectedListener? = null
    private var expressList = ArrayList<OrderExpress>()
    /**
     * Created on the first loadExpress call and reused by later calls.
     */
    private var expressService: OrderApi? = null

    interface OnExpressSelectedListener {
        fun onSelected(express: OrderExpress)
    }

    init {
        val contentView = View.inflate(this.context, R.layout.dialog_check_order_express, null)
        setContentView(contentView)
        window?.setGravity(Gravity.BOTTOM)

        contentView.findViewById<ImageView>(R.id.close).setOnClickListener({
            dismiss()
        })
        val expressListView = contentView.findViewById<ListView>(R.id.list_view)
        expressListView.adapter = adapter
        // A tap on a row whose own isSelected flag is set does nothing and the dialog stays open.
        // Any other row becomes selectedExpress, the check marks are redrawn, the listener gets it
        // if one is set, and the dialog closes. The tap never changes isSelected itself.
        expressListView.setOnItemClickListener { _, _, position, _ ->
            if (!expressList[position].isSelected) {
                selectedExpress = expressList[position]
                adapter.notifyDataSetChanged()
                val express = selectedExpress
                if (express != null && !express.isSelected) {
                    listener?.onSelected(express)
                }
                this.dismiss()
            }
        }
    }


    fun setOnExpressSelectedListener(listener: OnExpressSelectedListener) {
        this.listener = listener
    }

    fun loadExpress(orderSn: String) {
        if (expressService == null) {
            expressService = OrderApi(context)
        }
        expressService?.getChangeExpressListByOrderSn(orderSn, object : RequestCallback2<List<OrderExpress>?>(context) {
            override fun onSuccess(tag: String?, isLocal: Boolean, data: List<OrderExpress>?) {
                // A success without a list throws here.
                val expressList = data!!
                // Refills the existing list in place. showExpressList then assigns the field to
                // this same list, so the adapter keeps reading one instance.
                this@ExpressSelectDialog.expressList.clear()
                this@ExpressSelectDialog.expressList.addAll(expressList)
                showExpressList(this@ExpressSelectDialog.expressList)
            }

            // On failure the dialog is not shown, and the list and selection stay as they were.
            override fun onFailure(tag: String?, error: RequestError?) {

            }

        })

    }

    /**
     * Can also be called directly. It replaces the field with the caller's list by reference. The
     * selection becomes the first entry flagged isSelected: flags [false, true, true] pick the
     * second entry. If no entry is flagged, the earlier selectedExpress is kept.
     */
    fun showExpressList(expressList: ArrayList<OrderExpress>) {
        this.expressList = expressList
        val selectedExpressList =  ArrayList<OrderExpress>()
        for (express in this.expressList) {
            if (express.isSelected) {
                selectedExpressList.add(express)
            }
        }
        if (!StringUtils.isEmpty(selectedExpressList)) {
            this.selectedExpress = selectedExpressList[0]
        }
        adapter.notifyDataSetChanged()
        this.show()
    }

    /**
     * Inner, so every call reads the dialog's current expressList. Changes to the list need
     * notifyDataSetChanged before they show.
     */
    inner class ExpressAdapter : BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getCount(): Int {
            return  expressList.size
        }

        override fun getItem(position: Int): Any {
             return expressList.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses recycled rows through the holder kept in the view tag. Only rows built here carry
         * that tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var convertView = convertView
            val holder: ExpressViewHolder
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.check_order_express_item, parent, false)
                holder = ExpressViewHolder(convertView)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ExpressViewHolder
            }

            val express = expressList[position]
            holder.logo.setImageURI(express.icon)
            holder.name.text = express.shippingName
            // The check mark uses == (equals) against selectedExpress, not the isSelected flag.
            holder.check.setChecked(express == selectedExpress)
            // 快递类型和运费
            holder.desc.text = ExpressFormatter.format(express.desc)
            // Shows the formatted price when shippingFee is non-empty, otherwise the shippingTips
            // text.
            if (StringUtils.isNotEmpty(express.shippingFee)) {
                holder.fee.text = TextSpans.formatPrice(express.shippingFee)
            } else {
                holder.fee.text = express.shippingTips
            }

            // Hides the divider under the last row only. With 3 entries, only position 2 has no
            // divider.
            holder.divider.visibility = if (position == expressList.size - 1) View.GONE else View.VISIBLE

            return convertView
        }
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    private class ExpressViewHolder(v: View) {
        val logo: NetImageView = v.findViewById<NetImageView>(R.id.express_logo)
        val name: TextView = v.findViewById<TextView>(R.id.express_name)
        val desc: TextView = v.findViewById<TextView>(R.id.express_desc)
        val fee: TextView = v.findViewById<TextView>(R.id.express_fee)
        val check: CheckImage = v.findViewById<CheckImage>(R.id.express_check)
        val divider: View = v.findViewById<View>(R.id.line)
    }
}
