/*
 * Acts as one click handler for three kinds of module views. Each public constructor stores a kind
 * number and its three arguments in the Any slots. onClick casts the slots back by kind and opens
 * the item's action link with the card's extraParams through SchemeRouter.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import app.card.PageCard
import app.click.SchemeRouter
import app.home.block.GoodsItemBlock
import com.zalmetra.mobileshop.biz.cardlist.protocol.RankItem
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import text.StringUtils

class ModuleClickListener2 private constructor(val kind: Int, val first: Any, val second: Any, val third: Any) : View.OnClickListener{
    constructor(item: SimpleGoods, handler: GoodsOneLeftModuleView, block: GoodsItemBlock) : this(0, item, handler, block)
    /**
     * The slot order differs from the parameter order: first holds the goods, second the card and
     * third the view, which matches the casts in branch 1.
     */
    constructor(goodsModule: PageCard, view: OneGoodsModuleView, i: SimpleGoods) : this(1, i, goodsModule, view)
    constructor(moduleView: RankGroupOneModuleView, item: RankItem, block: PageCard) : this(2, moduleView, item, block)

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val item = first as SimpleGoods
                val handler: GoodsOneLeftModuleView = second as GoodsOneLeftModuleView
                val block = third as GoodsItemBlock

                // The link opens only when StringUtils.isEmptyText(item.action) is false.
                if (!StringUtils.isEmptyText(item.action)) {
                    SchemeRouter.openLinkWithSource(handler.context, item.action, block.extraParams)
                }
            }
            // Branch 1 opens the action directly, with no emptiness check.
            1 -> SchemeRouter.openLinkWithSource(
                (this.third as OneGoodsModuleView).context,
                (this.first as SimpleGoods).action,
                (this.second as PageCard).extraParams
            )
            else -> {
                // Every kind other than 0 and 1 lands here. Only the third constructor produces
                // such a kind, and it uses 2.
                val moduleView = first as RankGroupOneModuleView
                val item = second as RankItem
                val block = third as PageCard

                SchemeRouter.openLinkWithSource(moduleView.context, item.action, block.extraParams)
            }
        }
    }
}
