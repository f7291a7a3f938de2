/*
 * Shows a list of sub-orders' delivery packages in a pull-to-refresh list. setOrders flattens the
 * orders into one list of tagged items: a single header, then a package row and a spacer row for
 * each order. The adapter's count, view-type and bind methods all read that list. Each item's tag
 * is both its view type and the key createContentViewHolder uses to pick a holder, and
 * bindContentViewHolder casts the item's value to whatever setOrders paired with that tag. The
 * header summarises all orders by invoice status, while each package row shows one order's
 * carrier, latest tracking entry and goods, and opens ExpressActivity on tap.
 */
package com.zalmetra.mobileshop.biz.express.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.express.ExpressActivity
import com.zalmetra.mobileshop.biz.order.protocol.SubOrder
import com.zalmetra.mobileshop.databinding.ItemNewExpressHeaderBinding
import com.zalmetra.mobileshop.databinding.ItemNewExpressPackageBinding
import com.zalmetra.mobileshop.databinding.ItemNewExpressPackageGoodsBinding
import app.message.model.IndexedValue2
import text.StringUtils
import app.util3.ViewUtils

class NewExpressListAdapter : WDPullRefreshRecyclerView.PullRefreshAdapter() {
    /**
     * Flattened rows built by setOrders; each entry's index is the view type and its value is the
     * order list (header), one SubOrder (package) or null (spacer). With 2 orders it holds 5
     * entries: header, package, spacer, package, spacer.
     */
    private val items = ArrayList<IndexedValue2<*>>()

    override fun getContentCount(): Int = items.size

    /**
     * The tag stored with each entry is returned directly as the view type, so it must be one of
     * the TYPE_ constants for createContentViewHolder to build a holder.
     */
    override fun getContentItemViewType(position: Int): Int = items[position].index

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        val item = items[position]
        // The casts below hold only because setOrders pairs TYPE_HEADER with the whole order list
        // and TYPE_ORDER_EXPRESS with a single SubOrder; any other pairing throws
        // ClassCastException.
        when (itemType) {
            TYPE_HEADER -> {
                val headerViewHolder = holder as HeaderViewHolder
                headerViewHolder.bind(item.value as ArrayList<SubOrder>)
            }
            TYPE_ORDER_EXPRESS -> {
                val expressOrderViewHolder = holder as ExpressInfoViewHolder
                expressOrderViewHolder.bind(item.value as SubOrder)
            }
            TYPE_SPACER -> {
                holder as SpacerViewHolder
                val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                holder.itemView.layoutParams = layoutParams
            }
            else -> {}
        }
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // Returns null for a view type outside the three constants.
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = ItemNewExpressHeaderBinding.inflate(inflater, parent, false)
                HeaderViewHolder(binding)
            }
            TYPE_ORDER_EXPRESS -> {
                val binding = ItemNewExpressPackageBinding.inflate(inflater, parent, false)
                ExpressInfoViewHolder(binding)
            }
            TYPE_SPACER -> {
                // The spacer is a plain view built in code: a 12dp-tall strip in line_thick
                // colour, inset by common_padding_12dp on both sides, using staggered-grid layout
                // params.
                val view = View(context)
                view.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.line_thick))
                val layoutParams =
                        StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewUtils.dpToPxOrZero(context, 12))
                layoutParams.leftMargin = context.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                layoutParams.rightMargin = context.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                view.layoutParams = layoutParams
                SpacerViewHolder(view)
            }
            else -> null
        }
    }

    /**
     * A null list returns early and keeps the current rows; an empty list still yields the header
     * row alone. Otherwise all rows are replaced and the whole list is redrawn.
     */
    fun setOrders(orders: List<SubOrder>?) {
        orders ?: return

        items.clear()
        val headerIndexValue = IndexedValue2(TYPE_HEADER, orders)
        items.add(headerIndexValue)

        // every package row is followed by a spacer row
        orders.forEach { order ->
            val express = IndexedValue2(TYPE_ORDER_EXPRESS, order)
            items.add(express)
            items.add(IndexedValue2(TYPE_SPACER, null))
        }

        notifyDataSetChanged()
    }

    /**
     * Throws if given a null view, since the base holder needs a non-null itemView.
     */
    private class SpacerViewHolder(convertView: View?) : RecyclerView.ViewHolder(convertView!!)

    inner class ExpressInfoViewHolder(private val binding: ItemNewExpressPackageBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(subOrder: SubOrder) {
            binding.tvPackageIndex.text = "" + subOrder.itemCount
            binding.tvPackageHouse.text = subOrder.houseName
            // Total units across the package, e.g. goods with buyCount 2 and 3 give 5, separate
            // from the itemCount shown above.
            var productCount = 0
            for (product in subOrder.goodsList) {
                productCount += product.buyCount
            }
            binding.tvPackageCount.text = productCount.toString() + ""

            binding.tvExpressTitle.text = subOrder.expressInfo2.status
            // Only the first tracking entry is shown, and only when the list has entries.
            if (subOrder.expressInfo2.expressList.isNotEmpty()) {
                val message = subOrder.expressInfo2.expressList[0]
                binding.tvExpressContent.text = message.detail
                binding.tvExpressTime.text = message.time
            }

            // The carrier block is hidden when expressName is empty, so the icon and tracking id
            // only appear alongside a name.
            if (!StringUtils.isEmpty(subOrder.expressInfo2.expressName)) {
                binding.expressNameContainer.visibility = View.VISIBLE
                binding.expressName.text = subOrder.expressInfo2.expressName
                binding.expressIcon.setImageURI(subOrder.expressInfo2.icon)
                binding.expressId.text = subOrder.expressInfo2.expressId
            } else {
                binding.expressNameContainer.visibility = View.GONE
            }

            // Both the row and its scroll view open ExpressActivity with a one-element list
            // holding just this package.
            binding.root.setOnClickListener {
                val subOrders: ArrayList<SubOrder> = ArrayList()
                subOrders.add(subOrder)
                ExpressActivity.start(binding.root.context, subOrders)
            }
            binding.scrollView.setOnClickListener {
                val subOrders: ArrayList<SubOrder> = ArrayList()
                subOrders.add(subOrder)
                ExpressActivity.start(binding.root.context, subOrders)
            }

            // Holders are reused across rows, so old goods views are cleared first; without this
            // each rebind would add another set.
            binding.goodsContainer.removeAllViews()
            subOrder.goodsList.forEach {
                val goodsBinding = ItemNewExpressPackageGoodsBinding.inflate(
                        LayoutInflater.from(itemView.context),
                        binding.goodsContainer,
                        false)
                goodsBinding.tvBug.text =
                        itemView.context.getString(R.string.express_package_goods_num, it.buyCount)
                goodsBinding.goodsImage.setImageURI(it.photo.url)
                binding.goodsContainer.addView(goodsBinding.root)
            }
        }
    }

    inner class HeaderViewHolder(private val binding: ItemNewExpressHeaderBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(orders: List<SubOrder>) {
            // The total shown is the count of all orders, whatever their status.
            binding.packageNumTotal.text = "共" + orders.size + ""
            // Orders are split into three groups by invoiceStatus 0, 5 and 10; statuses outside
            // these fall into none of them.
            val receiveOrders: ArrayList<SubOrder> = ArrayList()
            orders.forEach {
                if (it.invoiceStatus == 0) {
                    receiveOrders.add(it)
                }
            }

            val restOrders: ArrayList<SubOrder> = ArrayList()
            orders.forEach {
                if (it.invoiceStatus == 5) {
                    restOrders.add(it)
                }
            }

            val successOrders: ArrayList<SubOrder> = ArrayList()
            orders.forEach {
                if (it.invoiceStatus == 10) {
                    successOrders.add(it)
                }
            }
            // Branches are checked in order: all orders at status 0, then both 5 and 10 present,
            // then only 10, then only 5. An empty list matches the first, since 0 equals 0.
            // Example: statuses 5, 10, 10 give 1 in the status-5 group and 2 in the status-10
            // group, so the second branch shows both counts. When none matches, packageStatus
            // keeps its earlier text.
            if (receiveOrders.size == orders.size) {
                binding.packageStatus.text = "" + orders.size +
                        "个包裹发送,正在配货中,请耐心等待"
            } else if (restOrders.isNotEmpty() && successOrders.isNotEmpty()) {
                binding.packageStatus.text = "" + orders.size +
                        "" + restOrders.size + "个包裹已发货," +
                        successOrders.size + "个包裹已签收"
            } else if (successOrders.isNotEmpty()) {
                binding.packageStatus.text =
                        "" + orders.size +
                                "" + successOrders.size +
                                "个包裹已签收"
            } else if (restOrders.isNotEmpty()) {
                binding.packageStatus.text =
                        "" + orders.size +
                                "" + restOrders.size +
                                "个包裹已发货"
            }
        }
    }

    companion object {
        /**
         * These values are both the tags stored in items and the view types returned to the list.
         */
        const val TYPE_HEADER: Int = 0
        const val TYPE_ORDER_EXPRESS: Int = 1
        const val TYPE_SPACER: Int = 2
    }
}
