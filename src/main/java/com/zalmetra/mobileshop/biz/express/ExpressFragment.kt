/*
 * Shows the shipment tracking for one sub-order passed in the "sub_order" argument. onCreate reads
 * that argument. onCreateView builds a list header with the order number, a copy button, a
 * customer-service button, the goods and an ad slot, then requests invoice info when the sub-order
 * has an invoiceId. The request callback fills the header and hands the tracking entries to
 * ExpressAdapter. The list stays hidden until a result arrives, while the loading view switches
 * between loading, empty and network-error states, and its retry button repeats the same request.
 */
package com.zalmetra.mobileshop.biz.express

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.config.DmnHelper
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import com.zalmetra.mobileshop.biz.express.protocol.ExpressInfo
import com.zalmetra.mobileshop.biz.order.protocol.SubOrder
import com.zalmetra.mobileshop.biz.order.widget.OrderGoodsListView

import app.message.model.MessageEntry
import app.net.callback.TaskCallback
import app.thread.ClipboardUtils
import app.util3.ViewUtils
import express.invoice.InvoiceInfoApi
import notice.RequestError
import text.StringUtils

import java.util.ArrayList

open class ExpressFragment : BaseFragment() {
    private var subOrder: SubOrder? = null
    private lateinit var adapter: ExpressAdapter
    private lateinit var loadingView: LoadingView
    private lateinit var expressList: ListView
    private lateinit var expressIcon: SimpleDraweeView
    private lateinit var expressName: TextView
    private lateinit var expressNo: TextView
    private lateinit var expressStatus: TextView
    private lateinit var copyButton: TextView
    private lateinit var adImage: NetImageView
    private lateinit var adContainer: View
    /**
     * Assigned in onCreateView only when the sub-order has an invoiceId; the retry button reuses
     * it for its repeat request.
     */
    private lateinit var invoiceCallback: TaskCallback<ExpressInfo?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment needs an arguments bundle; without one this line throws.
        subOrder = arguments!!.getParcelable("sub_order")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.express_detail, container, false)
        loadingView = rootView.findViewById(R.id.loading)
        loadingView.setRetryBtnClick(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // Retry hides the list again and reruns the request with the same callback, so
                // only that callback makes the list visible again.
                loadingView.showLoading()
                expressList.visibility = View.GONE
                InvoiceInfoApi(activity!!).requestInvoiceInfo(subOrder!!, invoiceCallback)
            }
        })
        expressList = rootView.findViewById(R.id.express_list)
        // Built without a parent and added to the list at 179, before the adapter is set at 181,
        // an order that older ListView versions require.
        val headerView = inflater.inflate(R.layout.express_detail_list_header, null)
        expressIcon = headerView.findViewById(R.id.express_icon)
        expressName = headerView.findViewById(R.id.express_name)
        val expressIdView = headerView.findViewById<TextView>(R.id.express_order_no)
        expressIdView.text = subOrder!!.orderSn
        expressNo = headerView.findViewById(R.id.express_no)
        copyButton = headerView.findViewById(R.id.express_order_info_status_id_copy)
        copyButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                try {
                    // Copies whatever tracking number is currently displayed, which is empty text
                    // until a result arrives; any exception is only printed.
                    ClipboardUtils.copyText(activity!!, expressNo.text.toString())
                    ViewUtils.showBottomToast(activity!!, getString(R.string.express_order_info_id_copy))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        headerView.findViewById<View>(R.id.service_view).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                var houseName = subOrder?.houseName
                // A null or empty houseName becomes "", so it adds nothing; otherwise it is
                // appended straight after orderSn, e.g. orderSn "A1" and houseName "B" give "A1B"
                // in the prefilled message.
                houseName = if (StringUtils.isEmpty(houseName)) {
                    ""
                } else {
                    "" + houseName
                }
                ActivityUtils.openConsumerServiceWithPreSendMsg(activity!!, String.format(resources.getString(R.string.goods_order_message_pre), subOrder?.orderSn + houseName))
                // Records the customer-service click, with the EXPRESS scene code sent under
                // "pos".
                CustomerServiceScene.EXPRESS.let {
                    Analysis.trackEvent("kefu", mapOf(
                            "" to "1",
                            "" to "2",
                            "pos" to (it.code.toString())
                    ))
                }
            }
        })
        adImage = headerView.findViewById(R.id.netImageView)
        adContainer = headerView.findViewById(R.id.ad_container)
        expressStatus = headerView.findViewById(R.id.express_status)
        // The goods rows come straight from the sub-order, so they need no request.
        headerView.findViewById<OrderGoodsListView>(R.id.express_goods_list).setData(subOrder!!.goodsList)
        expressList.addHeaderView(headerView)
        adapter = ExpressAdapter()
        expressList.adapter = adapter
        val order = subOrder
        // Only a sub-order with an invoiceId is looked up; any other case shows the empty state
        // and the list stays hidden.
        if (order != null && !TextUtils.isEmpty(order.invoiceId)) {
            invoiceCallback = object : TaskCallback<ExpressInfo?> {
                public override fun onResult(key: String?, success: Boolean, info: ExpressInfo?) {
                    val result = info!!
                    loadingView.hide()
                    expressList.visibility = View.VISIBLE
                    // The carrier name row is hidden when the result has no name.
                    if (!TextUtils.isEmpty(result.expressName)) {
                        expressName.text = result.expressName
                        expressName.visibility = View.VISIBLE
                    } else {
                        expressName.visibility = View.GONE
                    }
                    expressNo.text = result.expressId
                    // The copy button appears only when there is a tracking number to copy.
                    if (!TextUtils.isEmpty(result.expressId) && result.expressId != "") {
                        copyButton.visibility = View.VISIBLE
                    } else {
                        copyButton.visibility = View.GONE
                    }
                    expressIcon.setImageURI(Uri.parse(result.icon))
                    expressStatus.text = result.status
                    // The adapter treats index 0 of this list as the destination row and the last
                    // index as the end of the timeline.
                    adapter.setItems(result.expressList)
                    val adInfo = result.adInfo
                    // The ad is shown only when the result carries one and DmnHelper.hasDmn() is
                    // false; a click goes to ExpressClickListener with the whole result.
                    if (adInfo != null && !DmnHelper.hasDmn()) {
                        adContainer.visibility = View.VISIBLE
                        adImage.setGifUrl(adInfo.imageUrl)
                        adImage.setAspectRatio(adInfo.aspectRatio)
                        adImage.setOnClickListener(ExpressClickListener(this@ExpressFragment, result))
                    } else {
                        adContainer.visibility = View.GONE
                    }
                }

                public override fun onMessage(key: String?, error: RequestError?) {
                    // Any request error switches to the network-error state, whose retry button
                    // repeats the request.
                    loadingView.showNetworkError()
                }
            }
            InvoiceInfoApi(activity!!).requestInvoiceInfo(order, invoiceCallback)
            loadingView.showLoading()
        } else {
            loadingView.showEmpty()
        }
        // This runs on every path through onCreateView, so the list starts hidden whether a
        // request was sent or not.
        expressList.visibility = View.GONE
        return rootView
    }

    /**
     * Draws the tracking entries as a vertical timeline, with the top and bottom connector lines
     * chosen by each row's position.
     */
    private inner class ExpressAdapter : BaseAdapter() {
        /**
         * Starts empty, so the list has no rows until setItems runs.
         */
        private var items: List<MessageEntry> = ArrayList()

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        /**
         * Keeps the given list itself and tells the ListView to redraw.
         */
        fun setItems(items: List<MessageEntry>) {
            this.items = items
            notifyDataSetChanged()
        }

        public override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val holder: ExpressViewHolder
            var convertView = convertView
            // A new row inflates express_cell and stores its views in a holder kept in the tag; a
            // recycled row reads that holder back.
            if (convertView == null) {
                convertView = activity?.layoutInflater?.inflate(R.layout.express_cell, null)
                holder = ExpressViewHolder()
                holder.lineTop = convertView!!.findViewById(R.id.express_item_line_top)
                holder.lineBottom = convertView.findViewById(R.id.express_item_line_bottom)
                holder.icon = convertView.findViewById(R.id.express_item_icon)
                holder.desc = convertView.findViewById(R.id.express_item_desc)
                holder.descTime = convertView.findViewById(R.id.express_item_desc_time)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ExpressViewHolder
            }
            val messageEntry = items[position]
            // Both branches set the icon, the top line and the text colour, because a recycled row
            // still carries the state of the row it last showed.
            if (position == 0) {
                holder.icon.setImageResource(R.drawable.ic_express_destination)
                holder.lineTop.visibility = View.INVISIBLE
                holder.desc.setTextColor(Color.parseColor("#333333"))
            } else {
                holder.icon.setImageResource(R.drawable.ic_express_point)
                holder.lineTop.visibility = View.VISIBLE
                holder.desc.setTextColor(ContextCompat.getColor(context!!, R.color.TextColorGrayMiddle))
            }
            // With 3 entries, row 0 hides its top line and row 2 hides its bottom line; with 1
            // entry, row 0 hides both.
            if (position == count - 1) {
                holder.lineBottom.visibility = View.INVISIBLE
            } else {
                holder.lineBottom.visibility = View.VISIBLE
            }
            holder.desc.text = messageEntry.detail
            holder.descTime.text = messageEntry.time
            return convertView
        }

        /**
         * Caches a row's child views so findViewById runs only once for each inflated row.
         */
        private inner class ExpressViewHolder {
            lateinit var lineTop: View
            lateinit var lineBottom: View
            lateinit var icon: ImageView
            lateinit var desc: TextView
            lateinit var descTime: TextView
        }
    }
}
