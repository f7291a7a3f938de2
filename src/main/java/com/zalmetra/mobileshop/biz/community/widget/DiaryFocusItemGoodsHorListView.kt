/*
 * Shows a horizontal, scrollable row of goods cards built from the list passed to setData. The
 * private adapter keeps its own copy of the list and hands each card a Triple of position, goods
 * and item count. This lets the view holder choose width and margins from where the card sits in
 * the row. The holder fills in the image, name, price, discount, new-user and VIP tags from the
 * goods, and attaches two click listeners that it creates once per card.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout.click.TextColors
import app.security.TextSpans
import app.util3.ViewUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView
import text.StringUtils

class DiaryFocusItemGoodsHorListView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    private val adapter: GoodsAdapter = GoodsAdapter()
    /**
     * Lazy, so findViewById runs only on first access, which happens in init after the layout is
     * inflated. A plain initializer here would run before inflation.
     */
    private val horRecyclerViewLazy =
        lazy { findViewById<View>(R.id.horRecyclerView) }

    private val horRecyclerView: RecyclerView
        get() = horRecyclerViewLazy.value as RecyclerView

    private class GoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items: MutableList<SimpleGoods>

        init {
            items = ArrayList()
        }

        /**
         * A null list empties the row. The list is copied, so later changes to the caller's list
         * do not show until setItems is called again.
         */
        fun setItems(list: List<SimpleGoods>?) {
            items.clear()
            if (list != null) {
                items.addAll(list)
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return GoodsViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.diary_focus_goods_item,
                    viewGroup,
                    false
                )
            )
        }

        /**
         * The item count travels with each item because the holder's margins depend on whether the
         * card is alone, first, last or in the middle.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            (viewHolder as GoodsViewHolder).bindData(
                Triple(position, items[position], itemCount) as Triple<Int, SimpleGoods?, Int>?
            )
        }
    }

    private class GoodsViewHolder(view: View)
        : BaseViewHolder<Any>(view) {
        private val addToCartButton: View = findView(R.id.btnAddToCart)
        private val discountView: TextView = findView(R.id.module_goods_discount) as TextView
        private val goodsDescView: TextView = findView(R.id.goodsDescView) as TextView
        private val goodsImageView: NetImageView = findView(R.id.goodsImageView) as NetImageView
        private val newUserPriceView: TextView =
            findView(R.id.goods_tag_new_user_price) as TextView
        private val priceView: TextView = findView(R.id.priceView) as TextView
        private val vipTagView: VipTagView = findView(R.id.vip_tag_view) as VipTagView

        init {
            addToCartButton.setOnClickListener(DiaryGoodsClickListener(view, 0))
            view.setOnClickListener(DiaryGoodsClickListener(view, 1))
        }

        /**
         * Untyped entry point from BaseViewHolder; it casts the data and forwards it to the typed
         * overload below.
         */
        public override fun bindData(data: Any) = bindData(
            data as Triple<Int, SimpleGoods?, Int>?
        )

        fun bindData(triple: Triple<Int, SimpleGoods?, Int>?) {
            // A null triple or null goods leaves the card as it was, including any values from an
            // earlier bind.
            if (triple != null && triple.second != null) {
                val index = triple.first
                // The card view carries the bound goods as its tag, updated on every bind.
                itemView.setTag(triple.second)
                val count = triple.third
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                // A single item fills the row; otherwise items get a fixed width with edge margins
                if (count == 1) {
                    layoutParams.width = -1
                    layoutParams.leftMargin =
                        ViewUtils.dpToPxOrZero(itemView.context, 15)
                    layoutParams.rightMargin =
                        ViewUtils.dpToPxOrZero(itemView.context, 15)
                } else if (index == 0) {
                    layoutParams.width =
                        ViewUtils.dpToPxOrZero(itemView.context, 311)
                    layoutParams.leftMargin =
                        ViewUtils.dpToPxOrZero(itemView.context, 15)
                    layoutParams.rightMargin =
                        ViewUtils.dpToPxOrZero(itemView.context, 0)
                } else if (index == count - 1) {
                    layoutParams.width =
                        ViewUtils.dpToPxOrZero(itemView.context, 311)
                    layoutParams.leftMargin =
                        ViewUtils.dpToPxOrZero(itemView.context, 9)
                    layoutParams.rightMargin =
                        ViewUtils.dpToPxOrZero(itemView.context, 15)
                } else {
                    layoutParams.width =
                        ViewUtils.dpToPxOrZero(itemView.context, 311)
                    layoutParams.leftMargin =
                        ViewUtils.dpToPxOrZero(itemView.context, 9)
                    layoutParams.rightMargin =
                        ViewUtils.dpToPxOrZero(itemView.context, 0)
                }
                val simpleGoods = triple.second as SimpleGoods?
                if (simpleGoods != null) {
                    goodsImageView.setImageURI(simpleGoods.photo.imgSmall)
                    goodsDescView.text = simpleGoods.goodsName
                    priceView.text =
                        TextSpans.toDisplayText(
                            simpleGoods.finalPrice
                        )
                    // Peach red marks a final price that differs from the non-activity price, for
                    // example 89 against 99. Equal prices use dark gray.
                    priceView.setTextColor(
                        if (simpleGoods.finalPrice != simpleGoods.nonActivityFinalPrice)
                            ContextCompat.getColor(itemView.context, R.color.TextColorPeachRed)
                        else ContextCompat.getColor(itemView.context, R.color.TextColorGrayDark)
                    )
                    // The discount text is set even when hidden. The badge shows only when the
                    // discount is non-empty and VIP is not hidden.
                    discountView.visibility =
                        if (StringUtils.isNotEmpty(simpleGoods.discount) && !simpleGoods.vipInfo.isVipHidden
                        ) View.VISIBLE else View.GONE
                    discountView.setText(
                        itemView.context.getString(
                            R.string.common_discount,
                            simpleGoods.discount
                        )
                    )
                    // The new-user price tag shows only when no VIP price is shown and isVirgin is
                    // true.
                    newUserPriceView.visibility =
                        if (simpleGoods.vipInfo.isVipPriceShown || !simpleGoods.isVirgin
                        ) View.GONE else View.VISIBLE
                    // A shown VIP price overwrites the final price text and forces dark gray,
                    // replacing the color chosen above.
                    if (simpleGoods.vipInfo.isVipPriceShown) {
                        vipTagView.setVipInfo(simpleGoods)
                        priceView.setText(
                           TextSpans.toDisplayText(
                                simpleGoods.vipInfo.vipPrice
                            )
                        )
                        TextColors.applyTextColor(
                            itemView,
                            R.color.TextColorGrayDark,
                            priceView
                        )
                    } else {
                        vipTagView.visibility = View.GONE
                    }
                }
            }
        }
    }

    init {
        View.inflate(context, R.layout.diary_focus_item_goods_hor_list_view, this)
        val linearLayoutManager = LinearLayoutManager(context)
        // Orientation 0 is horizontal, so the cards scroll sideways.
        linearLayoutManager.setOrientation(0)
        horRecyclerView.setLayoutManager(linearLayoutManager)
        horRecyclerView.setAdapter(adapter)
    }

    fun setData(list: List<SimpleGoods>?) {
        adapter.setItems(list)
    }
}
