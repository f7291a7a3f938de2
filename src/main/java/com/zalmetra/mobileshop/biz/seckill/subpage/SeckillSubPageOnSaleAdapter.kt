/*
 * Feeds on-sale flash-sale goods cards into a pull-to-refresh recycler view. The adapter reports
 * the size of goodsList as its content count, inflates one card layout for each row and passes the
 * goods at that position to the holder's bind. Each holder looks up its child views once, when it
 * is created. On every bind it fills text and images from the goods, attaches click listeners to
 * the whole card and to its buy button, and shows or hides the recommend badge.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.GoodsClickListener
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillOnSaleGoods
import text.StringUtils

class SeckillSubPageOnSaleAdapter(val context: Context) : WDPullRefreshRecyclerView.PullRefreshAdapter() {
    /**
     * Backing list read by both the count and bind; positions index straight into it, so any
     * change here has to go with a refresh of the adapter's displayed rows or bind can read a
     * stale or missing index.
     */
    var goodsList = ArrayList<SeckillOnSaleGoods>()

    override fun getContentCount() = goodsList.size

    /**
     * attachToRoot is false so RecyclerView attaches the view itself, while parent still supplies
     * the layout params.
     */
    override fun createContentViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder =
        GoodsCardViewHolder(LayoutInflater.from(context).inflate(R.layout.seckill_on_sale_item, parent, false))

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Smart cast that holds because content rows only ever get holders from
        // createContentViewHolder.
        holder as GoodsCardViewHolder
        holder.bind(goodsList[position])
    }

    /**
     * inner so that bind can pass the enclosing adapter instance to the click listeners.
     */
    private inner class GoodsCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val buyButton: View
        private val buyText: TextView
        private val finalPrice: TextView
        private val goodsImage: NetImageView
        private val goodsName: TextView
        private val middleDesc: TextView
        private val middleIcon: NetImageView
        private val recommendIcon: View
        private val slogan: TextView
        private val topDecoration: View

        /**
         * Views are looked up once per holder and reused each time the recycled holder is bound
         * again.
         */
        init {
            topDecoration = itemView.findViewById(R.id.top_decoration)
            goodsImage = itemView.findViewById(R.id.seckill_item_goods_image)

            recommendIcon = itemView.findViewById(R.id.recommend_icon)
            goodsName = itemView.findViewById(R.id.seckill_item_goods_name)
            slogan = itemView.findViewById(R.id.seckill_item_goods_slogan)
            finalPrice = itemView.findViewById(R.id.seckill_item_final_price)
            middleIcon = itemView.findViewById(R.id.middle_icon)
            middleDesc = itemView.findViewById(R.id.middle_desc)
            buyButton = itemView.findViewById(R.id.buy_btn)
            buyText = itemView.findViewById(R.id.seckill_item_buy)
        }

        fun bind(goods: SeckillOnSaleGoods) {
            // Only the first card shows the top decoration
            if (adapterPosition == 0) {
                topDecoration.visibility = View.VISIBLE
            } else {
                topDecoration.visibility = View.GONE
            }
            goodsImage.setImageURI(goods.photo.url)
            goodsName.text = goods.goodsName
            // secDesc takes priority; slogan is shown only when StringUtils reports secDesc as
            // empty.
            if (!StringUtils.isEmpty(goods.secDesc)) {
                slogan.text = goods.secDesc
            } else {
                slogan.text = goods.slogan
            }
            finalPrice.text = goods.finalPrice
            middleIcon.setImageURI(goods.saleIcon)
            middleDesc.text = goods.saleTips
            buyText.text = goods.buttonText
            // New listeners on every bind carry the current goods; the whole card passes 0 and the
            // buy button passes 1.
            itemView.setOnClickListener(GoodsClickListener(this@SeckillSubPageOnSaleAdapter, goods, 0))
            buyButton.setOnClickListener(GoodsClickListener(this@SeckillSubPageOnSaleAdapter, goods, 1))
            // Set in both states so a recycled view does not keep the previous item's badge.
            recommendIcon.visibility = if (goods.recommend) View.VISIBLE else View.GONE
        }
    }
}
