/*
 * Shows shipping tracking for one sub-order, which onCreate reads from the fragment arguments.
 * onCreateView builds a header with the carrier, tracking number, status and goods above a
 * ListView of tracking steps. When the order has an invoice id, InvoiceInfoApi is called with a
 * shared callback that fills the header and hands the steps to ExpressAdapter; without one, the
 * empty state shows. The loading view covers the list while a request runs and can retry through
 * the same callback.
 */
package com.zalmetra.international.order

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
import app.message.model.MessageEntry
import app.net.callback.TaskCallback
import app.thread.ClipboardUtils
import app.util3.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.international.order.view.DmnOrderGoodsListView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import com.zalmetra.mobileshop.biz.express.protocol.ExpressInfo
import com.zalmetra.mobileshop.biz.order.protocol.SubOrder
import express.invoice.InvoiceInfoApi
import notice.RequestError
import text.StringUtils

open class DmnExpressFragment : BaseFragment() {
    private lateinit var loadingView: LoadingView
    private lateinit var icon: SimpleDraweeView
    private lateinit var expressName: TextView
    private lateinit var expressNo: TextView
    private lateinit var status: TextView
    private lateinit var copyView: TextView

    private lateinit var expressList:ListView
    private lateinit var adapter: ExpressAdapter
    private lateinit var invoiceCallback: TaskCallback<ExpressInfo?>

    /**
     * Set once in onCreate from the "sub_order" argument. The view code dereferences it with !!,
     * so the fragment must be created with that argument.
     */
    private var order: SubOrder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        order = arguments!!.getParcelable("sub_order")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.express_detail, container, false)
        loadingView = root.findViewById<LoadingView>(R.id.loading) as LoadingView
        // Retry hides the list, shows the spinner and reuses invoiceCallback, which is assigned
        // only in the invoice-id branch below. The click arrives after onCreateView returns, so
        // expressList is bound by then.
        loadingView.setRetryBtnClick(object : View.OnClickListener{
            override fun onClick(v: View?) {
                loadingView.showLoading()
                expressList.visibility = View.GONE
                InvoiceInfoApi(activity!!).requestInvoiceInfo(order!!, invoiceCallback)
            }
        })

        expressList = root.findViewById(R.id.express_list) as ListView

        // The header is inflated with a null parent and added as the list's first row, so it
        // scrolls above the adapter's steps.
        val listHeaderView = inflater.inflate(R.layout.dmn_express_detail_list_header, null)
        icon = listHeaderView.findViewById(R.id.express_icon) as SimpleDraweeView
        expressName = listHeaderView.findViewById(R.id.express_name) as TextView
        (listHeaderView.findViewById(R.id.express_order_no) as TextView).text = order!!.orderSn

        expressNo = listHeaderView.findViewById(R.id.express_no) as TextView
        copyView = listHeaderView.findViewById(R.id.express_order_info_status_id_copy) as TextView
        copyView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    // Copies whatever expressNo currently shows, which is the expressId set in the
                    // result callback. Failures are only logged.
                    ClipboardUtils.copyToClipboard( activity, expressNo.text.toString())
                    ViewUtils.showBottomToast(activity, getString(R.string.express_order_info_id_copy))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })

        listHeaderView.findViewById<View>(R.id.service_view).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val houseName = order?.houseName
                // The house name is appended directly after the order number, or nothing is added
                // when it is empty. For example, order "A1" with house "B" gives "A1B" in the
                // formatted message.
                var houseSuffix = if (StringUtils.isEmpty(houseName)) "" else "" + houseName
                val format = String.format(resources.getString(R.string.goods_order_message_pre), order?.orderSn + houseSuffix)
                ActivityUtils.openConsumerServiceWithPreSendMsg(
                    activity!!,
                    format
                )
                val entryPoint = CustomerServiceScene.EXPRESS
                val params = HashMap<String,String>()
                params[""] = "1"
                params[""] = "2"
                // The analytics event records where customer service was opened from, using the
                // scene's code as the pos value.
                params["pos"] = entryPoint.code.toString()
                Analysis.trackEvent("kefu", params)
            }

        })

        status = listHeaderView.findViewById(R.id.express_status) as TextView

        var goodModelList : DmnOrderGoodsListView= listHeaderView.findViewById(R.id.express_goods_list) as DmnOrderGoodsListView
        goodModelList.setData(order?.goodsList)
        expressList.addHeaderView(listHeaderView)

        adapter = ExpressAdapter()
        expressList.adapter = adapter

        // Tracking is requested only when the order has an invoice id. Otherwise the empty state
        // shows and the list stays hidden.
        if (order != null && !TextUtils.isEmpty(order!!.invoiceId) ){
            invoiceCallback = object : TaskCallback<ExpressInfo?> {
                override fun onResult(msg: String?, success: Boolean, data: ExpressInfo?) {
                    val info = data as ExpressInfo
                    loadingView.hide()
                    expressList.visibility = View.VISIBLE

                    if (!TextUtils.isEmpty(info.expressName)) {
                        expressName.text = info.expressName
                        expressName.visibility = View.VISIBLE
                    } else {
                        expressName.visibility = View.GONE
                    }

                    expressNo.text = info.expressId
                    // The copy action is shown only when there is a tracking number to copy.
                    if (TextUtils.isEmpty(info.expressId) || info.expressId.equals("")) {
                        copyView.visibility = View.GONE
                    } else {
                        copyView.visibility = View.VISIBLE
                    }
                    icon.setImageURI(Uri.parse(info.icon))
                    status.text = info.status

                    adapter.setItems(info.expressList)
                }

                // Any request error switches to the network error state, whose retry button sends
                // the request again.
                override fun onMessage(msg: String?, error: RequestError?) {
                    loadingView.showNetworkError()
                }

            }
            // The request is sent before showLoading. The result callback later hides the loading
            // view and reveals the list.
            InvoiceInfoApi(activity!!).requestInvoiceInfo(order!!, invoiceCallback)
            loadingView.showLoading()
            expressList.visibility = View.GONE
        } else {
            loadingView.showEmpty()
            expressList.visibility = View.GONE
        }
        return root
    }

    /**
     * Feeds tracking steps to the list as a vertical timeline: the first step is drawn as the
     * destination, and the last step ends the line.
     */
    private inner class ExpressAdapter : BaseAdapter() {

        private var items: List<MessageEntry> = ArrayList()

        fun setItems(newItems: List<MessageEntry>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            // Every row reports id 0, so rows are told apart only by position.
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val viewHolder: ExpressViewHolder

            val view: View
            // New rows are inflated once, and their child views are cached in a holder stored in
            // the view tag. Recycled rows read the holder back instead of searching the layout
            // again.
            if (convertView == null) {
                view = requireActivity().getLayoutInflater().inflate(R.layout.express_cell, null)
                viewHolder = ExpressViewHolder()
                viewHolder.lineTop =
                    view.findViewById<View>(R.id.express_item_line_top)
                viewHolder.lineBottom =
                    view.findViewById<View>(R.id.express_item_line_bottom)
                viewHolder.icon =
                    view.findViewById<ImageView>(R.id.express_item_icon)
                viewHolder.desc =
                    view.findViewById<TextView>(R.id.express_item_desc)
                viewHolder.descTime =
                    view.findViewById<TextView>(R.id.express_item_desc_time)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as ExpressViewHolder
            }

            val item = items[position]
            // Row 0 gets the destination icon, dark text and no line above it; other rows get a
            // point icon and grey text. Each branch sets every property, so a recycled view never
            // keeps the other branch's styling.
            if (position == 0) {
                viewHolder.icon.setImageResource(R.drawable.ic_express_destination)
                viewHolder.lineTop.visibility = View.INVISIBLE
                viewHolder.desc.setTextColor(Color.parseColor("#333333"))
            } else {
                viewHolder.icon.setImageResource(R.drawable.ic_express_point)
                viewHolder.lineTop.visibility = View.VISIBLE
                viewHolder.desc.setTextColor(ContextCompat.getColor(requireContext(), R.color.TextColorGrayMiddle))
            }
            // Hides the line below the last row. With three steps, rows 0 and 1 show it and row 2
            // does not; a single step hides both lines.
            if (position == count - 1) {
                viewHolder.lineBottom.visibility = View.INVISIBLE
            } else {
                viewHolder.lineBottom.visibility = View.VISIBLE
            }
            viewHolder.desc.text = item.detail
            viewHolder.descTime.text = item.time
            return view
        }

        private inner class ExpressViewHolder {
            lateinit var lineTop: View
            lateinit var lineBottom: View
            lateinit var icon: ImageView
            lateinit var desc: TextView
            lateinit var descTime: TextView
        }

    }


}
