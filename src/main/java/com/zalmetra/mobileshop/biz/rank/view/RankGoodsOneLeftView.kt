/*
 * Shows one ranked product card. initViews inflates the layout into this frame and sets the price
 * fonts once. bindGoods then copies a SimpleGoods into the views each time the card is filled.
 * bindGoods needs initViews to have run first, because that is where mBinding is set. Some steps
 * in bindGoods read what an earlier step wrote, so their order matters.
 */
package com.zalmetra.mobileshop.biz.rank.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.rank.RankGoodsClickListener
import app.security.TextSpans
import com.heytap.mcssdk.ShopUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.databinding.RankGoodsOneLeftBinding
import text.StringUtils

class RankGoodsOneLeftView : FrameLayout {
    //数据绑定对象
    private lateinit var mBinding: RankGoodsOneLeftBinding
    //徽章内容
    private val rankBadgeIcons = intArrayOf(R.drawable.ic_rank_multi_top1,
            R.drawable.ic_rank_multi_top2,
            R.drawable.ic_rank_multi_top3,
            R.drawable.ic_rank_multi_top_other)

    /**
     * Both constructors inflate the layout at once, so the binding exists before any bind call.
     */
    constructor(context: Context?, attr: AttributeSet?) : super(context!!, attr) {
        initViews(context)
    }

    constructor(context: Context?) : super(context!!) {
        initViews(context)
    }

    fun bindGoods(goods: SimpleGoods) {
        //设置商品封面图
        mBinding.goodsImage.setImageURI(Uri.parse(goods.photo.url))

        //是否需要显示划线价
        if (ShopUtils.hasNonActivityPrice(goods) && !goods.vipInfo.isVip) {
            // The struck-through price shows only for goods that have a non-activity price and are
            // not member items.
            mBinding.goodsMarketPrice.text = TextSpans.toPlainText(goods.nonActivityFinalPrice)
            mBinding.goodsMarketPrice.visibility = View.VISIBLE
        } else {
            mBinding.goodsMarketPrice.visibility = View.GONE
        }

        //显示价格
        mBinding.goodsFinalPrice.text = goods.finalPrice
        //简介
        mBinding.goodsTitle.text = goods.slogan
        //名字
        mBinding.goodsName.text = goods.goodsName

        // 图片底部提示：已下架、无库存或自定义说明
        if (!goods.isOnsell) {
            // The checks run in priority order: off sale, then out of stock, then the custom
            // caption. A residue count of zero or below counts as out of stock.
            mBinding.warnDesc.visibility = View.VISIBLE
            mBinding.warnDesc.setText(R.string.not_on_sale_tips)
            mBinding.warnDesc.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
        } else if (goods.residueCount <= 0) {
            mBinding.warnDesc.visibility = View.VISIBLE
            mBinding.warnDesc.setText(R.string.no_stock)
            mBinding.warnDesc.setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_20))
        } else if (StringUtils.isEmpty(goods.imgBottomDesc)) {
            mBinding.warnDesc.visibility = View.GONE
        } else {
            mBinding.warnDesc.text = goods.imgBottomDesc
            mBinding.warnDesc.visibility = View.VISIBLE
            mBinding.warnDesc.setBackgroundColor(ContextCompat.getColor(context, R.color.red_transparent60))
        }
        // 点击整块区域
        setOnClickListener(RankGoodsClickListener(this, goods, DEFAULT_INDEX))
        // 点击加购图标
        mBinding.addCart.setOnClickListener(RankGoodsClickListener(this, goods, DEFAULT_INDEX + 1))

        // A rank of zero or below sets no badge, so the badge view keeps whatever it showed
        // before. For example, rank 2 is below the array size of 4 and takes icon 1 with no text,
        // while rank 7 takes the last icon and shows "7".
        if (goods.defaultIndex > DEFAULT_INDEX) {
            if (goods.defaultIndex < rankBadgeIcons.size) {
                //绘制排名前三的标识
                mBinding.rankIndexView.setBackgroundResource(rankBadgeIcons[goods.defaultIndex - 1])
                mBinding.rankIndexView.text = ""
            } else {
                //绘制排名第三之后的标识
                mBinding.rankIndexView.setBackgroundResource(rankBadgeIcons[rankBadgeIcons.size - 1])
                mBinding.rankIndexView.text = goods.defaultIndex.toString()
            }
        }
        //是否显示推荐标识
        mBinding.rankRec.visibility = if (goods.isRecommend) View.VISIBLE else View.GONE


        // 商品营销特殊图标展示
        if (goods.hasSpecialIcon()) {
            mBinding.goodsActImage.visibility = View.VISIBLE
            mBinding.goodsActImage.setImageURI(goods.specialIcon)
        } else {
            mBinding.goodsActImage.visibility = View.GONE
        }

        // 商品左下角数据展示
        if (!StringUtils.isEmpty(goods.goodsDataText)) {
            mBinding.goodsLeftTips.visibility = View.VISIBLE
            mBinding.goodsLeftTips.text = goods.goodsDataText
        } else {
            mBinding.goodsLeftTips.visibility = View.GONE
        }

        if (!StringUtils.isEmpty(goods.displayActTag)) {
            // Action type 18 gets the red background and white text. Every other type gets a fixed
            // colour with dark grey text.
            if (goods.actType == 18) {
                mBinding.goodsActName.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorRed))
                mBinding.goodsActName.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                mBinding.goodsActName.setBackgroundColor(Color.parseColor("#C4A083"))
                mBinding.goodsActName.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
            }
            mBinding.goodsActName.text = goods.displayActTag
            mBinding.goodsActName.visibility = View.VISIBLE
        } else {
            mBinding.goodsActName.visibility = View.GONE
        }

        // 没有活动标签时才显示评价描述
        if (mBinding.goodsActName.visibility == View.GONE && !StringUtils.isEmpty(goods.praiseDesc)) {
            // This reads the visibility that was just set for the activity tag, so the appraisal
            // shows only when no tag does. The two blocks must stay in this order.
            mBinding.goodsActAppraise.visibility = View.VISIBLE
            mBinding.goodsActAppraise.text = goods.praiseDesc
        } else {
            mBinding.goodsActAppraise.visibility = View.GONE
        }

        // 会员信息
        if (goods.vipInfo.isVip) {
            mBinding.vipTagView.visibility = View.VISIBLE
            mBinding.vipTagView.setVipInfo(goods)
            // This overwrites the final price set earlier in this method, so member items show the
            // member price.
            mBinding.goodsFinalPrice.text = goods.vipInfo.vipPrice
        } else {
            mBinding.vipTagView.visibility = View.GONE
        }
    }

    fun initViews(context: Context) {
        mBinding = RankGoodsOneLeftBinding.inflate(LayoutInflater.from(context), this, true)
        // 划线
        mBinding.goodsMarketPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The line before replaces every paint flag with strike-through alone, so anti-aliasing
        // has to be turned on again after it.
        mBinding.goodsMarketPrice.paint.isAntiAlias = true//抗锯齿
        // 字体
        var tf = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        // Each price view gets a different weight of the bundled font. The fonts are loaded from
        // assets every time a card is built.
        mBinding.goodsFinalPrice.typeface = tf
        tf = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
        mBinding.pricePrefix.typeface = tf
        tf = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-R.ttf")
        mBinding.goodsMarketPrice.typeface = tf
    }

    companion object {
        /**
         * Ranks at or below this value get no badge. The card's click listener receives this
         * value, and the add-to-cart icon receives it plus one.
         */
        const val DEFAULT_INDEX = 0
    }
}
