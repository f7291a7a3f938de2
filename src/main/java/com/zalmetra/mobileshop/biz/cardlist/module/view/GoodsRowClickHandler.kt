/*
 * Shows one goods item as a list row, with image, price, title, intro, activity icon and new-user
 * and VIP tags. createContentView inflates the layout and looks up the child views, so it has to
 * run before renderModule can fill any of them. renderModule keeps the GoodsItemBlock in
 * moduleData. updateTimeRange and onItemClick both read that stored block later, so they see only
 * the most recently rendered data.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView
import exposure.ExposureTracker
import app.home.block.GoodsItemBlock
import app.card.PageCard
import app.security.TextSpans
import app.click.SchemeRouter
import text.StringUtils

class GoodsRowClickHandler(context: Context?) : ModuleView(context, null) {
    private var imageView: SimpleDraweeView? = null
    private var priceView: TextView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var activityImageView: SimpleDraweeView? = null
    private var newUserPriceView: TextView? = null
    private var vipTagView: VipTagView? = null
    private var moduleData: GoodsItemBlock? = null
    /**
     * Reports the goods action with this module's type for the given visible interval; before any
     * render, goods is null and a null action is passed on.
     */
    override fun updateTimeRange(startTime: Long, endTime: Long) {
        val goods = moduleData?.goods
        ExposureTracker.trackExposure(goods?.action, module.type, startTime, endTime)
    }

    public override fun renderModule(module: PageCard) {
        val data = module as GoodsItemBlock
        moduleData = data
        val goods = data.goods
        // A block with no goods id hides the whole row and returns early, leaving the child views
        // as the previous render left them.
        if (StringUtils.isEmpty(goods.goodsId)) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        imageView?.setImageURI(Uri.parse(goods.photo.url))
        // This is provisional, because a VIP item replaces it with the VIP price further down.
        priceView?.text = TextSpans.toPlainText(goods.finalPrice)
        // showGoodsName decides whether the goods name or the slogan is shown as the title.
        titleView?.text = if (data.showGoodsName) goods.goodsName else goods.slogan
        descView?.text = data.goodsIntro
        setOnClickListener(ModuleClickListener3(goods, this))
        if (!StringUtils.isEmpty(goods.actIcon)) {
            activityImageView?.visibility = VISIBLE
            activityImageView?.setImageURI(Uri.parse(goods.actIcon))
        } else {
            activityImageView?.visibility = GONE
        }
        // The new-user price tag shows only for a non-VIP item with isVirgin set; any VIP item
        // hides it whatever isVirgin says.
        newUserPriceView?.visibility = if (goods.vipInfo.isVip() || !goods.isVirgin) GONE else VISIBLE
        if (goods.vipInfo.isVip()) {
            vipTagView?.setVipInfo(goods)
            priceView?.text = TextSpans.toPlainText(goods.vipInfo.price)
        } else {
            vipTagView?.visibility = GONE
        }
    }

    /**
     * Every child lookup is a nullable safe call, so a view id missing from the layout leaves that
     * element unset and no error is thrown.
     */
    public override fun createContentView(parent: FrameLayout) {
        inflate(context, R.layout.module_goods_one_right, parent)
        imageView = findViewById(R.id.module_goods_image)
        priceView = findViewById(R.id.module_goods_final_price)
        descView = findViewById(R.id.module_goods_desc)
        titleView = findViewById(R.id.module_goods_title)
        val addCartBtn = findViewById<ImageView>(R.id.goods_one_right_add_cart)
        addCartBtn?.setOnClickListener(ModuleClickListener(this))
        activityImageView = findViewById(R.id.module_goods_activity_image)
        newUserPriceView = findViewById(R.id.goods_tag_new_user_price)
        vipTagView = findViewById(R.id.goods_tag_vip)
    }

    companion object {
        const val VIEW_TYPE = 0

        @JvmStatic
        fun onItemClick(handler: GoodsRowClickHandler, v: View?) {
            val goodsItem = handler.moduleData?.goods
            SchemeRouter.openLinkWithSource(handler.context, goodsItem?.addCartAction, handler.module!!.extraParams)
        }
    }
}
