/*
 * Handles clicks on a SubjectGoodsOneModuleView's goods. Its two constructors take the same
 * arguments in opposite order, and that order alone picks the click mode.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import app.click.SchemeRouter
import app.home.block.GoodsAlbumModule
import text.StringUtils

class SubjectGoodsClickListener: View.OnClickListener {

    val clickMode: Int
    val ownerView: SubjectGoodsOneModuleView
    val module: GoodsAlbumModule

    constructor(view: SubjectGoodsOneModuleView, module: GoodsAlbumModule) {
        // View-first order selects mode 0, the add-to-cart action.
        clickMode = 0
        this.ownerView = view
        this.module = module
    }

    constructor(module: GoodsAlbumModule, view: SubjectGoodsOneModuleView) {
        // Module-first order selects mode 1, the goods action.
        clickMode = 1
        this.module = module
        this.ownerView = view
    }

    override fun onClick(v: View) {
        when(clickMode) {
            // addCartAction is passed without an emptiness check, unlike goods.action below, which
            // opens only when non-empty.
            0 -> SchemeRouter.openLinkWithSource(ownerView.context, module.goods.addCartAction, module.extraParams)
            else -> {
                if (!StringUtils.isEmpty(module.goods.action)) {
                    SchemeRouter.openLinkWithSource(ownerView.context, module.goods.action, module.extraParams)
                }
            }
        }
    }

}
