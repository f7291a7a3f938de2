/*
 * Shows a dialog anchored to the bottom of the window that lists cart goods with their VIP price
 * tips. When the given bonus is locked, a section title and that bonus card follow the goods.
 * newInstance writes goodsList and bonus straight into fields, and onSaveInstanceState and
 * onCreate carry them across recreation as parcelables. onViewCreated builds a flat ListItem list
 * with buildItems and hands it to DetailAdapter, which maps view types 0, 1 and 2 to
 * TitleViewHolder, GoodsViewHolder and BonusViewHolder. Goods rows are bound inline in the
 * adapter, while bonus cards bind through BonusViewHolder.bind.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods
import com.zalmetra.mobileshop.databinding.FragmentDialogOrderVipDisDetailBinding
import model.ListItem
import app.security.TextSpans
import app.util3.ViewUtils
import app.checkout.click.TextColors
import text.StringUtils

class OrderVipDisDetailDialogFragment : DialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * The values go into fields, not into the arguments bundle. After the system recreates the
         * fragment, they come back only through the state saved in onSaveInstanceState.
         */
        @JvmStatic
        fun newInstance(
            goodsList: List<CartGoods>,
            bonus: Bonus?
        ): OrderVipDisDetailDialogFragment {
            val fragment = OrderVipDisDetailDialogFragment()
            fragment.goodsList = goodsList
            fragment.bonus = bonus
            return fragment
        }

    }

    private lateinit var binding: FragmentDialogOrderVipDisDetailBinding
    /**
     * Starts empty, so buildItems produces no goods rows if newInstance was not used.
     */
    private var goodsList: List<CartGoods> = ArrayList()
    private var bonus: Bonus? = null

    private class DetailAdapter(private val items: ArrayList<ListItem<*>>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int = items[position].viewType

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // View types: 0 = section title, 1 = goods, 2 = bonus
            when (items[position].viewType) {
                // The cast holds because onCreateViewHolder's else branch builds a TitleViewHolder
                // for type 0. Any other unknown type also gets a TitleViewHolder, but nothing here
                // binds it.
                0 -> (holder as TitleViewHolder).setTitle(items[position].payload as String)
                1 -> {
                    val data = items[position].payload as CartGoods
                    holder as GoodsViewHolder
                    // GoodsViewHolder keeps no view references, so each bind looks the row's views
                    // up again with findViewById.
                    val goodsIcon: SimpleDraweeView =
                        holder.itemView.findViewById(R.id.goods_image)
                    val goodsTitle: TextView =
                        holder.itemView.findViewById(R.id.goods_name)
                    val goodsVipPrice: TextView =
                        holder.itemView.findViewById(R.id.goods_vip_price)
                    val goodsVipDisTip: TextView =
                        holder.itemView.findViewById(R.id.goods_vip_dis_tip)
                    val goodsNumTip: TextView =
                        holder.itemView.findViewById(R.id.goods_num)
                    goodsVipPrice.text = TextSpans.toPlainText(data.vipInfo.price)
                    goodsIcon.setImageURI(data.photo.url)
                    goodsTitle.text = data.goodsName
                    // The count is passed as a string into the format resource; for example,
                    // buyCount 3 fills in "3".
                    goodsNumTip.text =
                        holder.itemView.context.getString(
                            R.string.check_order_goods_buy_num,
                            data.buyCount.toString()
                        )
                    // VIP type 1 formats only discountPrice, and type 2 formats discount and then
                    // discountPrice. Any other vipInfo gets an empty builder. The HTML resource is
                    // parsed with Html.fromHtml and the result is cast to SpannableStringBuilder.
                    goodsVipDisTip.text = data.vipInfo?.let { vipInfo ->
                        when {
                            vipInfo.isVipType1 -> Html.fromHtml(
                                holder.itemView.context.getString(
                                    R.string.check_order_vip_price_goods_item_tip,
                                    vipInfo.discountPrice
                                )
                            ) as SpannableStringBuilder
                            vipInfo.isVipType2 -> Html.fromHtml(
                                holder.itemView.context.getString(
                                    R.string.check_order_vip_discount_goods_item_tip,
                                    vipInfo.discount,
                                    vipInfo.discountPrice
                                )
                            ) as SpannableStringBuilder
                            else -> SpannableStringBuilder()
                        }
                    }
                }
                2 -> {
                    val bonus: Bonus = items[position].payload as Bonus
                    holder as BonusViewHolder
                    holder.bind(bonus)
                }
            }
        }

        /**
         * Type 1 inflates the goods item layout and type 2 inflates the bonus card layout. Every
         * other type, 0 included, gets a TextView built in code: 48dp tall, full width, with 15dp
         * horizontal padding, 16sp bold text and vertical centring.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder =
            LayoutInflater.from(parent.context).let { inflater ->
                when (viewType) {
                    1 -> GoodsViewHolder(
                        inflater.inflate(
                            R.layout.check_order_vip_dis_detail_item,
                            parent,
                            false
                        )
                    )
                    2 -> BonusViewHolder(
                        inflater.inflate(R.layout.bonus_item_content, parent, false)
                    )
                    else ->
                        TitleViewHolder(
                            TextView(parent.context).also {
                                // These must be RecyclerView.LayoutParams, because
                                // TitleViewHolder's init casts itemView.layoutParams to that type
                                // to set its margin.
                                it.layoutParams = RecyclerView.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewUtils.dpToPxOrZero(parent.context, 48)
                                )
                                val padding = ViewUtils.dpToPxOrZero(parent.context, 15)
                                it.textSize = 16F
                                it.typeface = Typeface.DEFAULT_BOLD
                                it.gravity = Gravity.CENTER_VERTICAL
                                it.setPadding(padding, 0, padding, 0)
                            }
                        )
                }
            }


    }

    private class TitleViewHolder(private val titleView: TextView) :
        RecyclerView.ViewHolder(titleView) {
        /**
         * Runs once per holder and adds a 9dp gap below each title row.
         */
        init {
            (itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin =
                ViewUtils.dpToPxOrZero(itemView.context, 9)
        }

        fun setTitle(title: String) {
            titleView.text = title
        }
    }

    /**
     * Looks up every card view once per holder, so bind only sets content and visibility.
     */
    private class BonusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val prefixText: TextView = itemView.findViewById(R.id.bonus_item_prefix)
        private val moneyText: TextView = itemView.findViewById(R.id.bonus_item_money)
        private val suffixText: TextView = itemView.findViewById(R.id.bonus_item_suffix)
        private val limitMoneyText: TextView = itemView.findViewById(R.id.bonus_item_limit_money)
        private val validTimeText: TextView = itemView.findViewById(R.id.bonus_item_valid_time)
        private val limitDescText: TextView = itemView.findViewById(R.id.bonus_item_limit_desc)
        private val typeText: TextView = itemView.findViewById(R.id.bonus_item_type)
        private val explainIcon: ImageView = itemView.findViewById(R.id.bonus_item_explain)
        private val actionText: TextView = itemView.findViewById(R.id.bonus_item_action)
        private val invalidIcon: ImageView = itemView.findViewById(R.id.bonus_item_invalid_icon)
        private val leftTitleText: TextView = itemView.findViewById(R.id.bonus_left_title)
        private val moneyLayout: View = itemView.findViewById(R.id.bonus_item_money_layout)
        private val contentLeft: View = itemView.findViewById(R.id.bonus_item_content_left)
        private val contentRight: View = itemView.findViewById(R.id.bonus_item_content_right)

        /**
         * Each call first sets the shared state: it applies red text colours, hides the invalid,
         * explain and action views, and fills the texts. It then lets discountType choose which
         * money and title views show.
         */
        fun bind(bonus: Bonus) {
            // Both typefaces are loaded from assets on every bind.
            prefixText.typeface =
                Typeface.createFromAsset(itemView.context.assets, "fonts/OPPOSans-M.ttf")
            validTimeText.typeface =
                Typeface.createFromAsset(itemView.context.assets, "fonts/OPPOSans-R.ttf")
            validTimeText.text = bonus.showTime
            TextColors.applyTextColor(itemView, R.color.TextColorRed, prefixText)
            TextColors.applyTextColor(itemView, R.color.TextColorRed, moneyText)
            TextColors.applyTextColor(itemView, R.color.TextColorRed, limitMoneyText)
            limitMoneyText.text = bonus.name
            TextColors.applyTextColor(itemView, R.color.TextColorRed, leftTitleText)
            invalidIcon.visibility = View.GONE
            explainIcon.visibility = View.GONE
            actionText.visibility = View.GONE
            moneyText.text = bonus.price
            limitDescText.text = bonus.desc
            typeText.text = bonus.typeRelName
            // A bonus with an empty name hides the limit line. The voucher branch below can hide
            // it again.
            limitMoneyText.visibility =
                if (StringUtils.isEmpty(bonus.name)) View.GONE else View.VISIBLE
            // Types 3 and 4 set the same visibilities. Type 1 shows the money layout only when
            // price is non-empty and otherwise falls back to the left title, as type 2 always
            // does. For a type outside 0 to 4 without a voucherId, the when changes no visibility,
            // so prefix and suffix keep whatever they had before.
            when (bonus.discountType) {
                1 -> {
                    if (StringUtils.isNotEmpty(bonus.price)) {
                        moneyLayout.visibility = View.VISIBLE
                        leftTitleText.visibility = View.GONE
                    } else {
                        moneyLayout.visibility = View.GONE
                        leftTitleText.visibility = View.VISIBLE
                    }
                    suffixText.visibility = View.GONE
                }
                2 -> {
                    moneyLayout.visibility = View.GONE
                    leftTitleText.visibility = View.VISIBLE
                    prefixText.visibility = View.GONE
                    suffixText.visibility = View.GONE
                }
                3 -> {
                    moneyLayout.visibility = View.VISIBLE
                    leftTitleText.visibility = View.GONE
                    prefixText.visibility = View.VISIBLE
                    suffixText.visibility = View.GONE
                }
                0 -> {
                    moneyLayout.visibility = View.VISIBLE
                    leftTitleText.visibility = View.GONE
                    moneyLayout.visibility = View.VISIBLE
                    // With discountMode 1 the suffix shows and the prefix hides; any other mode
                    // shows the prefix instead.
                    if (bonus.discountMode == 1) {
                        prefixText.visibility = View.GONE
                        suffixText.visibility = View.VISIBLE
                    } else {
                        prefixText.visibility = View.VISIBLE
                        suffixText.visibility = View.GONE
                    }
                }
                4 -> {
                    moneyLayout.visibility = View.VISIBLE
                    leftTitleText.visibility = View.GONE
                    prefixText.visibility = View.VISIBLE
                    suffixText.visibility = View.GONE
                }
                else -> if (StringUtils.hasText(bonus.voucherId)) {
                    // Voucher style
                    moneyLayout.visibility = View.VISIBLE
                    leftTitleText.visibility = View.GONE
                    limitMoneyText.visibility = View.GONE
                    prefixText.visibility = View.VISIBLE
                    suffixText.visibility = View.GONE
                    // Voucher cards get their own backgrounds, and ginger text colour replaces the
                    // red set earlier for the prefix and the money.
                    contentLeft.setBackgroundResource(R.drawable.ic_bonus_voucher_left)
                    contentRight.setBackgroundResource(R.drawable.ic_bonus_voucher_right)
                    TextColors.applyTextColor(itemView, R.color.TextColorGinger, prefixText)
                    TextColors.applyTextColor(itemView, R.color.TextColorGinger, moneyText)
                }
            }
            // This runs after the when for any discountType. A bonus with a voucherId shows
            // voucherName as its type and its name as the description, overriding typeRelName and
            // desc.
            if (StringUtils.hasText(bonus.voucherId)) {
                typeText.text = bonus.voucherName
                limitDescText.text = bonus.name
            }
        }
    }

    private class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Goods rows come first, in list order. The title and bonus rows are added only when the bonus
     * is non-null and locked. With no goods and no locked bonus the list is empty, and the dialog
     * shows only its frame.
     */
    private fun buildItems(): ArrayList<ListItem<*>> {
        val items = ArrayList<ListItem<*>>()
        goodsList.forEach {
            items.add(ListItem(1, it))
        }
        /**
         * Copying into a local val allows the smart cast, since bonus is a mutable property.
         */
        val currentBonus = bonus
        if (currentBonus != null && currentBonus.locked) {
            items.add(ListItem(0, "已使用的会员福利券"))
            items.add(ListItem(2, currentBonus))
        }
        return items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Bottom)
        // A fragment the system recreates gets back the goods and bonus saved below.
        savedInstanceState?.let {
            // If the saved list is missing, the current one is kept; the bonus is read back as
            // null when absent.
            goodsList = it.getParcelableArrayList<CartGoods>("goods_list") ?: goodsList
            bonus = it.getParcelable("bonus")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The list is copied into an ArrayList because putParcelableArrayList takes only that
        // type.
        outState.putParcelableArrayList("goods_list", ArrayList(goodsList))
        outState.putParcelable("bonus", bonus)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Pins the window to the bottom edge; setStyle in onCreate supplies the bottom dialog
            // theme.
            it.window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDialogOrderVipDisDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        val items = buildItems()
        // The adapter gets its own list from buildItems, built from the fields as they stand after
        // onCreate's restore.
        val adapter = DetailAdapter(buildItems())
        binding.recyclerView.adapter = adapter
        // A vertical linear layout stacks the goods, title and bonus rows in the order buildItems
        // gave them.
        binding.recyclerView.layoutManager = LinearLayoutManager(context).also {
            it.orientation = LinearLayoutManager.VERTICAL
        }

    }

}
