/*
 * Renders a horizontally scrolling row of goods cards inside a module whose margins, corner radius
 * and backgrounds come from moduleData. createContentView2 must run first: it inflates the layout,
 * fills the view fields and attaches GoodsNAdapter, and bindData then dereferences those fields
 * with `!!`. bindData copies the goods count and list into the adapter, resets scroll and redraws
 * the row's backgrounds and paddings. The adapter lists one card per goods item and, when
 * moduleData.action is non-empty, one trailing "more" card. Card sizes come from getItemParams,
 * which depends on the list padding that bindData sets.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods
import app.click.SchemeRouter
import app.security.FontUtils
import app.security.TextSpans
import span.DrawableSpan
import math.Arithmetic
import analysis.judge.AnalysisView
import dimen.DimenUtils
import app.text2.LinkSpan
import app.ui.drawable.ImageDrawableLoader
import app.card.PageCard
import app.home.block.GoodsCardModule
import text.StringUtils

/**
 * Each visual property that depends on data is set on every bind, in both branches, so recycled
 * views and rebinds never keep values from earlier data.
 */
class GoodsNV4ModuleView : GoodsNBaseModuleView {
    private var adapter: GoodsNAdapter? = null

    private var contentRoot: View? = null
    private var roundBgImage: NetImageView? = null
    private var listView: RecyclerView? = null

    /**
     * Taken from moduleData.goods.size in bindData, not from adapter.goodsList. getItemCount,
     * getItemViewType and the "more" position all rely on this copy.
     */
    private var goodsCount = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Resets the row to the first card and hands the new goods list to the adapter. The bottom
     * corners are rounded using either a background image or a GradientDrawable. Left and right
     * margins become contentRoot padding, and the whole module's outer background comes from
     * outerBgColor.
     */
    override fun bindData(data: PageCard) {
        goodsCount = moduleData.goods.size
        listView!!.scrollToPosition(0)
        // Together with setItemViewCacheSize(0) in createContentView2, the zero prefetch count
        // keeps the list from building cards ahead of time.
        val layoutManager = listView!!.layoutManager as LinearLayoutManager?
        layoutManager!!.initialPrefetchItemCount = 0
        adapter!!.goodsList = moduleData.goods
        adapter!!.notifyDataSetChanged()
        // bottomCorner is converted from dp. Only the two bottom corners are rounded; the top
        // corners stay square.
        val radius = DimenUtils.dpToPxOrZero(context, moduleData.bottomCorner).toFloat()
        // When a background image is given, the list background is made transparent so the image
        // behind it shows through.
        if (!StringUtils.isEmpty(moduleData.bgImg)) {
            roundBgImage!!.visibility = View.VISIBLE
            roundBgImage!!.setImageURI(moduleData.bgImg)
            roundBgImage!!.setCornerRadii(0f, 0f, radius, radius)
            listView!!.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        } else {
            // Without an image, a GradientDrawable uses bgColor, or white when bgColor is null.
            roundBgImage!!.visibility = View.GONE
            val gd = GradientDrawable()
            if (moduleData.bgColor != null) {
                gd.setColor(moduleData.bgColor!!.argb)
            } else {
                gd.setColor(ContextCompat.getColor(context, R.color.white))
            }
            // GradientDrawable takes x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so the last four values round only the bottom edge.
            gd.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius))
            listView!!.background = gd
        }
        // Module margins are applied as inner padding of contentRoot, not as layout margins.
        contentRoot!!.setPadding(
            DimenUtils.dpToPxOrZero(context, moduleData.leftMargin), 0,
            DimenUtils.dpToPxOrZero(context, moduleData.rightMargin),
            0
        )

        //列表最左侧和最右侧边缘+0.5dp
        val borderWidth = DimenUtils.dpToPx(context, 0.5f)
        // The 0.5dp inset is added only on a side whose margin is positive, so a row that touches
        // the screen edge gets no inset there. getItemParams subtracts these paddings when it
        // sizes cards.
        listView!!.setPadding(
            if (moduleData.leftMargin > 0) borderWidth else 0,
            0,
            if (moduleData.rightMargin > 0) borderWidth else 0,
            0
        )

        // Reset to transparent when outerBgColor is null, so a rebound view doesn't keep the
        // previous module's color.
        if (moduleData.outerBgColor != null) {
            setBackgroundColor(moduleData.outerBgColor!!.argb)
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * The empty body means the superclass version of this callback is not invoked for this view;
     * the same holds for onWindowVisibilityChanged.
     */
    override fun onVisibilityChanged(@NonNull changedView: View, visibility: Int) {

    }

    override fun onWindowVisibilityChanged(visibility: Int) {
    }

    /**
     * The FIT_XY scale type stretches the background image to fill its view without keeping its
     * aspect ratio.
     */
    override fun createContentView2(parent: FrameLayout) {
        val view = LayoutInflater.from(context).inflate(R.layout.module_goods_n_v3, parent, false)
        contentRoot = view.findViewById(R.id.root_view)
        roundBgImage = view.findViewById(R.id.goods_list_round_bg_img)
        (roundBgImage!!.hierarchy as GenericDraweeHierarchy).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
        listView = view.findViewById(R.id.list_view)
        // Disabling nested scrolling stops the horizontal list from taking part in a parent's
        // nested scroll.
        listView!!.isNestedScrollingEnabled = false
        // An item view cache of zero sends scrolled-off cards straight to the recycled pool, so
        // they are rebound through onBindViewHolder when they return.
        listView!!.setItemViewCacheSize(0)
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        listView!!.layoutManager = mLayoutManager
        adapter = GoodsNAdapter()
        listView!!.adapter = adapter
        listView!!.isFocusable = false
        parent.addView(view)
    }

    /**
     * Card width is based on the module width minus 12dp on each side and the list's current left
     * and right padding. Card height is that width (for the square image) plus a fixed text-area
     * height. The returned params carry a 6dp left margin and a 10dp bottom margin;
     * GoodsViewHolder.bind and the "more" card replace some of these margins.
     */
    override fun getItemParams(): LinearLayout.LayoutParams {
        val width: Int = getModuleViewWidth()
        //商品边框两边左右各有6dp的空隙
        val itemGap: Int = DimenUtils.dpToPxOrZero(context, 6)
        //屏幕总宽度-左右margin-商品间距
        val totalWidth =
            (width - DimenUtils.dpToPxOrZero(context, 12) * 2 - listView!!.paddingLeft
                    - listView!!.paddingRight)
        // Passes the 6dp gap and the available width, together with the constants 2 and 3, to
        // Arithmetic.calculate to get the card width.
        val itemWidth = Arithmetic.calculate(itemGap, 2, totalWidth, 3)
        val imgHeight: Int
        val data = moduleData
        // The text-area height depends on which lines are shown. For example, with both name and
        // slogan visible, if 109dp converts to 327px and itemWidth is 300px, the card is 300 by
        // 627px.
        imgHeight = if (data.goodsNameVisible && data.sloganVisible) {
            DimenUtils.dpToPxOrZero(context, 109) //图片下面有 商品名称和推广语显示
        } else if (data.goodsNameVisible) {
            DimenUtils.dpToPxOrZero(context, 89) //图片下面有 商品名称显示
        } else if (data.sloganVisible) {
            DimenUtils.dpToPxOrZero(context, 77) //图片下面有 推广语显示
        } else {
            DimenUtils.dpToPxOrZero(context, 70) //图片下面显示的信息高度
        }

        // 图片为方形，宽等于高
        val params = LinearLayout.LayoutParams(itemWidth, imgHeight + itemWidth)
        // Default left gap only; bind sets it to 12dp for position 0.
        params.leftMargin = itemGap
        params.bottomMargin = DimenUtils.dpToPxOrZero(context, 10)
        return params
    }

    /**
     * Also acts as the click listener for goods cards; onClick finds the card's holder through the
     * view tag.
     */
    inner class GoodsNAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
        var goodsList: List<ModuleGoods>? = null

        override fun getItemCount(): Int {
            // Returns 0 while moduleData is null. Otherwise it returns goodsCount, plus one slot
            // for the "more" card when action is non-empty. For example, 5 goods with an action
            // give 6 items, and position 5 is the "more" card.
            return if (moduleData == null) 0 else if (StringUtils.isEmpty(moduleData.action)) goodsCount else goodsCount + 1
        }

        override fun getItemViewType(position: Int): Int {
            // Type 1 marks the "more" card, which sits at index goodsCount. When action is empty
            // the count stops at goodsCount, so no position reaches this index and every item is a
            // goods card.
            return if (position == goodsCount) 1 else TYPE_GOODS
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == TYPE_GOODS) {
                val inflater = LayoutInflater.from(context)
                val rootView = inflater.inflate(R.layout.module_goods_n_v4_item, parent, false)
                // The holder is stored in the root view's tag; onClick reads it back from there.
                rootView.setOnClickListener(this)
                val holder = GoodsViewHolder(rootView)
                holder.itemContainer.layoutParams = getItemParams()
                rootView.tag = holder
                return holder
            } else {
                val moreView =
                    LayoutInflater.from(context).inflate(R.layout.module_list_item_more_v3, parent, false)
                // The "more" card uses clickListener instead of this adapter, so onClick only ever
                // receives goods cards.
                moreView.setOnClickListener(clickListener)
                return MoreViewHolder(moreView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The goods index comes from holder.adapterPosition, while the view type comes from
            // the position parameter.
            val viewPosition = holder.adapterPosition
            val viewType = getItemViewType(position)
            if (viewType == 1) { //更多项
                if (holder is MoreViewHolder) {
                    // Empty override texts fall back to string resources, so a reused "more" card
                    // never shows stale text.
                    if (!StringUtils.isEmpty(moduleData.moreCnText)) {
                        holder.chineseText.text = moduleData.moreCnText
                    } else {
                        holder.chineseText.setText(R.string.common_view_more)
                    }

                    if (!StringUtils.isEmpty(moduleData.moreJpText)) {
                        holder.japaneseText.text = moduleData.moreJpText
                    } else {
                        holder.japaneseText.setText(R.string.common_view_all_japanese)
                    }

                    // The "more" card takes the module's right margin instead of bind's fixed
                    // 12dp, plus a 10dp bottom margin.
                    val params: LinearLayout.LayoutParams = getItemParams()
                    params.rightMargin = DimenUtils.dpToPxOrZero(context, moduleData.rightMargin)
                    params.bottomMargin = DimenUtils.dpToPxOrZero(context, 10)
                    holder.moreView.layoutParams = params

                    if (moduleData.borderVisible) {
                        holder.moreView.background = ContextCompat.getDrawable(context, R.drawable.bg_white_stroke1px_gray)
                    } else {
                        holder.moreView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                    }
                }
            } else if (viewType == TYPE_GOODS) {
                if (holder is GoodsViewHolder) {
                    // goodsList is set in bindData before notifyDataSetChanged, so it is non-null
                    // by the time any card is bound.
                    val goods = goodsList!![viewPosition]
                    holder.bind(goods, viewPosition)
                }
            }
        }

        override fun onClick(v: View) {
            // goodsPosition is set in bind and indexes moduleData.goods, not adapter.goodsList.
            val holder = v.tag as GoodsViewHolder
            val goods = moduleData.goods[holder.goodsPosition]
            SchemeRouter.openLinkWithSource(context, goods.actionUrl, moduleData.extraParams)
        }

        inner class GoodsViewHolder : RecyclerView.ViewHolder {
            var goodsPosition: Int = 0
            internal var contentView: View = itemView.findViewById(R.id.contentView)
            private val addToCartButton: View
            var itemContainer: View
            var slogonImage: NetImageView
            var slogonContainer: View
            var activityImage: NetImageView // 活动图标
            var typeImage: NetImageView
            var rankImage: NetImageView
            var goodsImage: SimpleDraweeView //商品主图
            var aliasText: TextView //推广语
            var nameText: TextView //商品名
            var warnText: TextView //不在售卖、已售罄等
            var pricePrefixText: TextView
            var priceText: TextView // 商品现价
            var priceJpContainer: View
            var priceJp: TextView
            var priceJpSuffix: TextView

            /**
             * Price typefaces are loaded from assets once per holder. The add-to-cart button gets
             * its own listener, built with this holder, separate from the card click.
             */
            constructor(view: View) : super(view) {
                itemContainer = view.findViewById(R.id.item_view)
                slogonImage = view.findViewById(R.id.slogonImg)
                goodsImage = view.findViewById(R.id.module_goods_item_image)
                val statusText: TextView = view.findViewById(R.id.module_goods_list_item_status)
                slogonContainer = view.findViewById(R.id.slogon_container)
                aliasText = view.findViewById(R.id.module_goods_item_alias)
                nameText = view.findViewById(R.id.module_goods_name)
                warnText = view.findViewById(R.id.warn_desc)
                pricePrefixText = view.findViewById(R.id.module_price_prefix)
                priceText = view.findViewById(R.id.module_goods_price)
                activityImage = view.findViewById(R.id.module_goods_item_activity_image)
                typeImage = view.findViewById(R.id.module_goods_item_type_image)
                rankImage = view.findViewById(R.id.module_goods_item_rank_image)
                var typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
                priceText.typeface = typeface
                typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
                pricePrefixText.typeface = typeface
                typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-R.ttf")
                priceJpContainer = view.findViewById(R.id.vgPriceJp)
                priceJp = view.findViewById(R.id.price_jp)
                priceJpSuffix = view.findViewById(R.id.price_jp_suffix)

                addToCartButton = view.findViewById(R.id.add_to_cart)
                addToCartButton.setOnClickListener(ModuleClickListener(this))
            }

            fun bind(goods: ModuleGoods?, viewPosition: Int) {
                goodsPosition = viewPosition
                val params: LinearLayout.LayoutParams = getItemParams()
                // Only the first card gets the wider 12dp left edge; the others keep the 6dp gap.
                if (goodsPosition == 0) {
                    params.leftMargin = DimenUtils.dpToPxOrZero(context, 12)
                } else {
                    params.leftMargin = DimenUtils.dpToPxOrZero(context, 6)
                }
                // itemCount includes the "more" card when there is one. For example, with 4 goods
                // and no action, position 3 gets 12dp on the right. With an action, itemCount is
                // 5, no goods card sits at position 4, and the last goods card gets 0.
                if (goodsPosition == itemCount - 1) {
                    params.rightMargin = DimenUtils.dpToPxOrZero(context, 12)
                } else {
                    params.rightMargin = 0
                }
                itemView.layoutParams = params

                // With an empty URL the image is cleared, so a recycled holder drops the earlier
                // goods' picture.
                if (!StringUtils.isEmpty(goods!!.photo.url)) {
                    goodsImage.setImageURI(Uri.parse(goods.photo.url))
                } else {
                    goodsImage.setImageURI(null as Uri?)
                }

                if (moduleData.sloganVisible) {
                    slogonContainer.visibility = View.VISIBLE
                    // When a feature tag has a description, that description is shown in red next
                    // to the tag image loaded from its title. Otherwise the image is hidden and
                    // the plain slogan is shown in gray.
                    if (!StringUtils.isEmpty(goods.featureTagImg?.description)) {
                        aliasText.visibility = View.VISIBLE
                        aliasText.text = goods.featureTagImg?.description
                        aliasText.setTextColor(ContextCompat.getColor(context, R.color.Red))
                        slogonImage.visibility = View.VISIBLE
                        slogonImage.setImageURI(goods.featureTagImg?.title)
                    } else {
                        slogonImage.visibility = View.GONE
                        aliasText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                        aliasText.text = goods.slogan
                    }
                } else {
                    slogonContainer.visibility = View.GONE
                }

                if (moduleData.goodsNameVisible) {
                    // The alias text is bold only when the name line is also visible.
                    aliasText.paint.typeface = Typeface.DEFAULT_BOLD
                    nameText.visibility = View.VISIBLE
                    val builder = SpannableStringBuilder()
                    if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo!!.iconUrl)) {
                        // A single placeholder character carries the drawable span over index 0 to
                        // 1, so the icon replaces that character in the name line.
                        builder.append("图")
                        val size = DimenUtils.dpToPxOrZero(context, 14)
                        // The icon is 14dp high and scaled in width by iconScale. For example, if
                        // 14dp is 42px and iconScale is 2.0, the icon is 84 by 42px.
                        val popWidth = (size * goods.popInfo!!.iconScale).toInt()
                        val popDrawable: Drawable = ImageDrawableLoader(context, nameText).loadDrawable(
                            goods.popInfo!!.iconUrl, popWidth,
                            size
                        )
                        val span = DrawableSpan(popDrawable)
                        builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.append(" ")
                    } else if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo!!.desc)) {
                        builder.append(goods.popInfo!!.desc)
                        val span = LinkSpan(goods.popInfo!!.textColor, "")
                        builder.setSpan(span, 0, goods.popInfo!!.desc.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.append(" ")
                    }
                    builder.append(goods.goodsName)
                    nameText.setText(builder)
                } else {
                    aliasText.paint.typeface = Typeface.DEFAULT
                    nameText.visibility = View.GONE
                }
                if (moduleData.sloganVisible) {
                    nameText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle))
                } else {
                    nameText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                }
                // In yen mode the prefix is hidden and finalPriceJp gets a suffix sized 11.
                // Otherwise the prefix is shown and finalPrice is used.
                if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                    pricePrefixText.visibility = View.GONE
                    priceText.text = TextSpans.appendSizedSuffix(goods.finalPriceJp, 11)
                } else {
                    pricePrefixText.visibility = View.VISIBLE
                    priceText.text = goods.finalPrice
                }

                // Each corner badge is shown only when its URL is non-empty and hidden otherwise,
                // so recycled cards drop earlier badges.
                if (!StringUtils.isEmpty(goods.rightCornerImg)) {
                    typeImage.visibility = View.VISIBLE
                    typeImage.setImageURI(Uri.parse(goods.rightCornerImg))
                } else {
                    typeImage.visibility = View.GONE
                }
                if (!StringUtils.isEmpty(goods.actIcon)) {
                    activityImage.visibility = View.VISIBLE
                    activityImage.setImageURI(Uri.parse(goods.actIcon))
                } else {
                    activityImage.visibility = View.GONE
                }

                if (!StringUtils.isEmpty(goods.upperLeftImg)) {
                    rankImage.visibility = View.VISIBLE
                    rankImage.setImageURI(Uri.parse(goods.upperLeftImg))
                } else {
                    rankImage.visibility = View.GONE
                }

                // Checked in order: not on sale, then no stock (residueCount of zero or less),
                // then a custom bottom text. A goods item that is off sale and has a residueCount
                // of 0 therefore shows only the not-on-sale tip.
                if (!goods.isOnsell) {
                    warnText.visibility = View.VISIBLE
                    warnText.setText(R.string.not_on_sale_tips)
                    warnText.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
                } else if (goods.residueCount <= 0) {
                    warnText.visibility = View.VISIBLE
                    warnText.setText(R.string.no_stock)
                    warnText.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
                } else if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
                    warnText.text = goods.imgBottomDesc
                    warnText.visibility = View.VISIBLE
                    warnText.setBackgroundColor(ContextCompat.getColor(context, R.color.red_transparent60))
                } else {
                    warnText.visibility = View.GONE
                }

                // The cast throws ClassCastException if module is not a GoodsCardModule.
                val channelTag = (module as GoodsCardModule).channel
                priceJp.text = goods.jpFinalPrice
                // Only the "drugstore" channel gets a colored, padded price box with asset
                // typefaces; every other channel resets the box to a transparent background, zero
                // padding and the default typeface.
                if ("drugstore" == channelTag) {
                    priceJpContainer.setBackgroundColor(Color.parseColor("#FFE273"))
                    priceJpContainer.setPadding(
                        DimenUtils.dpToPxOrZero(context, 6),
                        DimenUtils.dpToPxOrZero(context, 4),
                        DimenUtils.dpToPxOrZero(context, 6),
                        DimenUtils.dpToPxOrZero(context, 3)
                    )
                    priceJp.typeface = Typeface.createFromAsset(context.assets, "fonts/Alibaba-PuHuiTi-Bold.ttf")
                    priceJpSuffix.typeface = Typeface.createFromAsset(context.assets, "fonts/SourceHanSansCN-Heavy-2.ttf")
                } else {
                    priceJpContainer.setBackgroundColor(Color.TRANSPARENT)
                    priceJpContainer.setPadding(0, 0, 0, 0)
                    priceJp.typeface = FontUtils.getDefaultTypeface(context)
                    priceJpSuffix.typeface = FontUtils.getDefaultTypeface(context)
                }

                // The button's tag holds the current goods item, so it changes on every rebind.
                addToCartButton.tag = goods
                // addCartStyle 2 hides the add-to-cart button; every other value shows it.
                if (moduleData.addCartStyle == 2) {
                    addToCartButton.visibility = View.GONE
                } else {
                    addToCartButton.visibility = View.VISIBLE
                }

                // The border drawable replaces the background whenever borderVisible is set;
                // otherwise a plain white background is applied.
                if (moduleData.borderVisible) {
                    contentView!!.background = ContextCompat.getDrawable(context, R.drawable.bg_white_stroke1px_gray)
                } else {
                    contentView!!.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }

                // Exposure data is only attached when the item view is a AnalysisView.
                if (itemView is AnalysisView) {
                    // The tracking item pairs the goods' actionUrl with the module's cardId.
                    val track = ExposureItem(goods.actionUrl, module.cardId)
                    (itemView as AnalysisView).setData(track)
                }
            }

        }

        inner class MoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var moreView: View
            var chineseText: TextView
            var japaneseText: TextView
            var middleLine: View

            init {
                moreView = view.findViewById(R.id.item_more_view)
                // This default border background is replaced on bind according to borderVisible.
                moreView.setBackgroundResource(R.drawable.bg_white_stroke1px_gray)
                chineseText = view.findViewById(R.id.module_list_item_more_chinese)
                japaneseText = view.findViewById(R.id.module_list_item_more_japanese)
                middleLine = view.findViewById(R.id.more_middle_line)
            }
        }
    }

    companion object {
        /**
         * Goods cards are type 0; the "more" card uses the literal type 1 in getItemViewType and
         * onBindViewHolder.
         */
        private const val TYPE_GOODS = 0
    }
}
