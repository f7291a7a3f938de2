package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import app.click.SchemeRouter
import app.util3.DisplayOptionPrefs
import com.zalmetra.mobileshop.biz.goods.protocol.Goods

/**
 * Clicks of two goods detail cells, chosen by the constructor used: the special-offer icon of a
 * photo page (remembers the offer was seen, hides the page's tip, opens the offer) and the
 * must-buy board (opens the board).
 */
class ClickHandler : View.OnClickListener {
    private val photoView: GoodsDetailPhotoView?
    private val holder: GoodsDetailPhotoView.GoodsDetailPhotoAdapter.BaseViewHolder?
    private val boardView: GoodsDetailMustBuyBoardView?
    private val goods: Goods?

    constructor(photoView: GoodsDetailPhotoView, holder: GoodsDetailPhotoView.GoodsDetailPhotoAdapter.BaseViewHolder) {
        this.photoView = photoView
        this.holder = holder
        this.boardView = null
        this.goods = null
    }

    constructor(boardView: GoodsDetailMustBuyBoardView, goods: Goods) {
        this.photoView = null
        this.holder = null
        this.boardView = boardView
        this.goods = goods
    }

    override fun onClick(v: View) {
        if (photoView != null) {
            DisplayOptionPrefs.putBoolean2("goods_detail_special_info", true)
            holder?.specialIconTip?.visibility = View.GONE
            SchemeRouter.openLink(photoView.context, photoView.goods?.tipsAction?.action)
        } else if (boardView != null) {
            SchemeRouter.openLink(boardView.context, goods?.mustBuyBoard?.action)
        }
    }
}
