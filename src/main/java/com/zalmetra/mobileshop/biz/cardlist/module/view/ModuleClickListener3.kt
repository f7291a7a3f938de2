/*
 * Routes taps from many card module views to a link opener through one View.OnClickListener class.
 * Each constructor sets kind to a distinct number from 0 to 22 and stores two objects in target
 * and data. onClick uses kind to cast those objects back to the exact types that constructor took,
 * then opens the action they carry. For most kinds target is the module view and data is the item.
 * Kinds 4, 6, 19 and 22 reverse this, putting the item or action in target and the view in data,
 * so a branch must cast in the same order its constructor stored.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import app.home.block.BannerModule2
import app.home.block.BrandHeaderModule
import app.home.block.DigitRollModule
import app.home.block.ItemListModule2
import app.home.block.PreSaleModule
import app.home.block.RecommendGoodsBlock
import app.home.block.TagCardBlock
import com.zalmetra.component.protocol.ImgAction
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods
import com.zalmetra.mobileshop.biz.goods.protocol.ModulePreSaleGoodsInfo
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods
import json.model.ListBlock
import app.click.SchemeRouter
import app.click.ClickUriRouter
import text.StringUtils
import java.util.Objects

/** Click listener shared by several module views; [kind] selects what a click does. */
class ModuleClickListener3 : View.OnClickListener {
    /**
     * Set only by the constructor used; 22 is the one value without its own when branch and falls
     * to else.
     */
    val kind: Int
    /**
     * Holds either the module view or the clicked item, depending on kind; the constructors show
     * which.
     */
    val target: Any?
    val data: Any?

    override fun onClick(view: View) {
        // Kinds 5, 6, 9 and 19 open through openLinkWithSource with the module's extraParams. Kind
        // 4 hands off to the view's own openGoodsLink. The rest call openLink or the coupon
        // dispatch.
        when (kind) {
            0 -> {
                SchemeRouter.openLink(
                    (target as GoodsListModuleView).context,
                    (data as ItemListModule2.ListItem).action
                )
                return
            }
            1 -> {
                SchemeRouter.openLink(
                    (target as ActivityThreeModuleView).context,
                    (data as SeckillGoods).action
                )
                return
            }
            2 -> {
                SchemeRouter.openLink(
                    (target as BrandRecommendModuleView).context,
                    (data as BrandHeaderModule).brandAction
                )
                return
            }
            3 -> {
                SchemeRouter.openLink(
                    (target as CountTableModuleView).context,
                    (data as DigitRollModule).action
                )
                return
            }
            4 -> {
                (data as GoodsOneLeftIndexView).openGoodsLink(target as SimpleGoods)
                return
            }
            5 -> {
                // After the first cast, target is smart-cast to OneGoodsModuleView, so getModule()
                // is reachable; a null module passes null extraParams.
                SchemeRouter.openLinkWithSource((target as OneGoodsModuleView).context, (data as SimpleGoods).action, target.getModule()?.extraParams)
                return
            }
            6 -> {
                val goods = target as SimpleGoods
                val rowView = data as GoodsRowClickHandler
                // An empty goods action skips opening entirely, while the other goods branches
                // pass their action on without a check.
                if (!StringUtils.isEmpty(goods.action)) {
                    SchemeRouter.openLinkWithSource(rowView.context, goods.action, rowView.getModule().extraParams)
                }
                return
            }
            7 -> {
                // holder.position is read when the tap happens, so the item opened is whichever
                // one the holder is bound to at that moment.
                val holder = data as HeadlineModuleView.GoodsNAdapter.ItemViewHolder
                val module = (target as HeadlineModuleView).mHeadlineModule
                // The item at holder.position must be a non-null ListBlock, or this throws. Its
                // action is opened as a link.
                val item = Objects.requireNonNull(module.items.get(holder.position) as ListBlock)
                SchemeRouter.openLink(
                    target.context,
                    item.action
                )
                return
            }
            8 -> {
                SchemeRouter.openLink(
                    (target as HeadlineModuleView).context,
                    (data as ListBlock).action
                )
                return
            }
            9 -> {
                val highlightView = target as HighlightGoodsNModuleView
                // data may be null, in which case a null actionUrl is passed; moduleData must be
                // set or the !! throws.
                SchemeRouter.openLinkWithSource(
                    highlightView.context,
                    (data as ModuleGoods?)?.actionUrl,
                    highlightView.moduleData!!.extraParams
                )
                return
            }
            10 -> {
                SchemeRouter.openLink(
                    (target as LeftImageRightTextModuleView).context,
                    (data as TagCardBlock).action
                )
                return
            }
            // preSaleGoods may be null, and kinds 11 to 13 then pass a null action to openLink.
            11 -> {
                SchemeRouter.openLink(
                    (target as PreSaleModuleView).context,
                    (data as PreSaleModule).preSaleGoods?.action
                )
                return
            }
            12 -> {
                SchemeRouter.openLink(
                    (target as PreSaleOneView).context,
                    (data as PreSaleModule).preSaleGoods?.action
                )
                return
            }
            13 -> {
                SchemeRouter.openLink(
                    (target as PreSaleOneV3ModuleView).context,
                    (data as PreSaleModule).preSaleGoods?.action
                )
                return
            }
            // Kinds 14 to 17 all read ModulePreSaleGoodsInfo.action and differ only in the view
            // type that supplies the context.
            14 -> {
                SchemeRouter.openLink(
                    (target as PreSaleThreeModuleView).context,
                    (data as ModulePreSaleGoodsInfo).action
                )
                return
            }
            15 -> {
                SchemeRouter.openLink(
                    (target as PreSaleTwoModuleView).context,
                    (data as ModulePreSaleGoodsInfo).action
                )
                return
            }
            16 -> {
                SchemeRouter.openLink(
                    (target as PreSaleTwoV2ModuleView).context,
                    (data as ModulePreSaleGoodsInfo).action
                )
                return
            }
            17 -> {
                SchemeRouter.openLink(
                    (target as PreSaleTwoV3ModuleView).context,
                    (data as ModulePreSaleGoodsInfo).action
                )
                return
            }
            // Only the pair's first element is used, and it must be a String or the cast throws;
            // the second element is ignored.
            18 -> {
                SchemeRouter.openLink(
                    (target as SeckillAndSaleModuleView).context,
                    (data as Pair<*, *>).first as String
                )
                return
            }
            // The context comes from the view in data, while both the action and extraParams come
            // from the RecommendGoodsBlock in target.
            19 -> {
                SchemeRouter.openLinkWithSource(
                    (data as SubsidyGoodsOneModuleView).context,
                    (target as RecommendGoodsBlock).goods?.action,
                    target.extraParams
                )
                return
            }
            20 -> {
                SchemeRouter.openLink(
                    (target as TopImageBottomTextModuleView).context,
                    (data as BannerModule2).action
                )
                return
            }
            21 -> {
                SchemeRouter.openLink(
                    (target as TuanGoodsTwoModuleView).context,
                    (data as SimpleGoods).action
                )
                return
            }
            else -> {
                // Reached only through kind 22, the coupon constructor.
                val couponView = data as CouponStatusModuleView
                val action = (target as ImgAction).action
                // A null action makes the tap do nothing.
                if (action != null) {
                    // When getMallPage reports "click" for the action, it is dispatched through
                    // ClickUriRouter rather than opened as a page. The source is the module's
                    // cardId, or "" when the module is null, and a CouponStatusEventListener bound
                    // to this coupon view receives the result.
                    if ("click" == SchemeRouter.getMallPage(action)) {
                        val context = couponView.context
                        val source = couponView.module?.cardId ?: ""
                        ClickUriRouter.dispatchClick(
                            context,
                            action,
                            null,
                            source,
                            CouponStatusModuleView.CouponStatusEventListener(
                                couponView,
                                couponView.context
                            )
                        )
                        return
                    } else {
                        SchemeRouter.openLink(
                            couponView.context,
                            action
                        )
                        return
                    }
                }
                return
            }
        }
    }

    /**
     * Coupon click: the action goes in target and the view in data, opposite to most constructors.
     */
    constructor(imgAction: ImgAction, couponStatusModuleView: CouponStatusModuleView) {
        kind = 22
        target = imgAction
        data = couponStatusModuleView
    }

    /**
     * Captures the ListBlock when the listener is built, unlike kind 7, which looks the item up at
     * click time.
     */
    constructor(headlineModuleView: HeadlineModuleView, listBlock: ListBlock) {
        kind = 8
        target = headlineModuleView
        data = listBlock
    }

    /**
     * The holder is stored instead of the item, so the ListBlock is fetched by the holder's
     * position when clicked.
     */
    constructor(headlineModuleView: HeadlineModuleView, itemViewHolder: HeadlineModuleView.GoodsNAdapter.ItemViewHolder) {
        kind = 7
        target = headlineModuleView
        data = itemViewHolder
    }

    /**
     * moduleGoods may be null; the click then passes a null actionUrl.
     */
    constructor(highlightGoodsNModuleView: HighlightGoodsNModuleView, moduleGoods: ModuleGoods?) {
        kind = 9
        target = highlightGoodsNModuleView
        data = moduleGoods
    }

    /**
     * The pair's first element must be the String link to open.
     */
    constructor(seckillAndSaleModuleView: SeckillAndSaleModuleView, onSaleInfo: Pair<*, *>) {
        kind = 18
        target = seckillAndSaleModuleView
        data = onSaleInfo
    }

    /**
     * The V2 and V3 views get separate kinds although their branches do the same work, because
     * each branch casts target to its own view type.
     */
    constructor(moduleView: PreSaleTwoV2ModuleView, goodsInfo: ModulePreSaleGoodsInfo) {
        kind = 16
        target = moduleView
        data = goodsInfo
    }

    constructor(moduleView: PreSaleTwoV3ModuleView, goodsInfo: ModulePreSaleGoodsInfo) {
        kind = 17
        target = moduleView
        data = goodsInfo
    }

    constructor(moduleView: TuanGoodsTwoModuleView, goods: SimpleGoods) {
        kind = 21
        target = moduleView
        data = goods
    }

    constructor(moduleView: ActivityThreeModuleView, goods: SeckillGoods) {
        kind = 1
        target = moduleView
        data = goods
    }

    constructor(moduleView: BrandRecommendModuleView, module: BrandHeaderModule) {
        kind = 2
        target = moduleView
        data = module
    }

    constructor(moduleView: LeftImageRightTextModuleView, module: TagCardBlock) {
        kind = 10
        target = moduleView
        data = module
    }

    constructor(moduleView: TopImageBottomTextModuleView, module: BannerModule2) {
        kind = 20
        target = moduleView
        data = module
    }

    constructor(moduleView: GoodsListModuleView, item: ItemListModule2.ListItem) {
        kind = 0
        target = moduleView
        data = item
    }

    constructor(moduleView: PreSaleModuleView, preSaleModule: PreSaleModule) {
        kind = 11
        target = moduleView
        data = preSaleModule
    }

    constructor(moduleView: PreSaleOneView, preSaleModule: PreSaleModule) {
        kind = 12
        target = moduleView
        data = preSaleModule
    }

    constructor(moduleView: OneGoodsModuleView, goods: SimpleGoods) {
        kind = 5
        target = moduleView
        data = goods
    }

    constructor(moduleView: PreSaleOneV3ModuleView, preSaleModule: PreSaleModule) {
        kind = 13
        target = moduleView
        data = preSaleModule
    }

    constructor(moduleView: PreSaleThreeModuleView, goodsInfo: ModulePreSaleGoodsInfo) {
        kind = 14
        target = moduleView
        data = goodsInfo
    }

    constructor(moduleView: CountTableModuleView, module: DigitRollModule) {
        kind = 3
        target = moduleView
        data = module
    }

    constructor(moduleView: PreSaleTwoModuleView, goodsInfo: ModulePreSaleGoodsInfo) {
        kind = 15
        target = moduleView
        data = goodsInfo
    }

    /**
     * Goods first, view second; kind 4 reads them back in this swapped order.
     */
    constructor(goods: SimpleGoods, moduleView: GoodsOneLeftIndexView) {
        kind = 4
        target = goods
        data = moduleView
    }

    /**
     * Same argument order as kind 4, but with a GoodsRowClickHandler; this branch adds the
     * empty-action check and extraParams.
     */
    constructor(goods: SimpleGoods, moduleView: GoodsRowClickHandler) {
        kind = 6
        target = goods
        data = moduleView
    }

    /**
     * Block in target, view in data; onClick takes the context from the view and the rest from the
     * block.
     */
    constructor(module: RecommendGoodsBlock, moduleView: SubsidyGoodsOneModuleView) {
        kind = 19
        target = module
        data = moduleView
    }
}
