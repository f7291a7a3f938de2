/*
 * Routes clicks from many card-list views through one View.OnClickListener class. Each constructor
 * stores its argument in target and fixes a numeric clickType. onClick switches on that number and
 * casts target back to the matching type. It then either opens a link through SchemeRouter or
 * hands the click to a method on the target's class. For goods cells, the link source parameters
 * come from the nearest enclosing ModuleView, found by moduleViewOf. clickType and target are set
 * together and never change, which is what lets each branch cast without checking.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.text.TextUtils
import android.view.View
import app.click.SchemeRouter
import app.home.block.ActivityThreeBlock
import app.home.block.ArticleBlock
import app.home.block.BrandModule
import app.home.block.GoodsAlbumModule
import app.home.block.GoodsItemBlock
import app.home.block.IconBlock
import app.home.block.PostModule
import com.zalmetra.mobileshop.biz.cardlist.protocol.PainSpotInfo
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import text.StringUtils

/**
 * Shared click listener; the constructor used decides which target handles the click.
 */
class ModuleClickListener : View.OnClickListener {

    /**
     * Fixed by the constructor: the 19 constructors use the values 0 through 18, each once, and
     * onClick picks its branch by this value.
     */
    val clickType: Int
    /**
     * The object the click acts on; its runtime type matches the constructor that set clickType,
     * which is what the unchecked casts in onClick depend on.
     */
    val target: Any?

    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                // Cases 0 to 2 share one shape. The clicked view's tag must hold a SimpleGoods, or
                // the cast throws. Nothing happens when addCartAction is empty. The enclosing
                // module's extraParams go along as the link source, or null when the cell has no
                // ModuleView ancestor.
                val holder = target as DmnGoodsNModuleView.GoodsNAdapter.GoodsHolder
                val simpleGoods = v.tag as SimpleGoods
                if (!StringUtils.isEmpty(simpleGoods.addCartAction)) {
                    SchemeRouter.openLinkWithSource(v.context, simpleGoods.addCartAction, moduleViewOf(holder.itemView)?.getModule()?.extraParams)
                }
            }
            1 -> {
                val holder = target as GoodsNV3ModuleView.GoodsNAdapter.GoodsViewHolder
                val simpleGoods = v.tag as SimpleGoods
                if (!StringUtils.isEmpty(simpleGoods.addCartAction)) {
                    SchemeRouter.openLinkWithSource(v.context, simpleGoods.addCartAction, moduleViewOf(holder.itemView)?.getModule()?.extraParams)
                }
            }
            2 -> {
                val holder = target as GoodsNV4ModuleView.GoodsNAdapter.GoodsViewHolder
                val simpleGoods = v.tag as SimpleGoods
                if (!StringUtils.isEmpty(simpleGoods.addCartAction)) {
                    SchemeRouter.openLinkWithSource(v.context, simpleGoods.addCartAction, moduleViewOf(holder.itemView)?.getModule()?.extraParams)
                }
            }
            3 -> {
                // Here and in several later branches the link is opened without an emptiness
                // check, so a null action is passed straight to SchemeRouter.openLink.
                val moduleView = target as GoodsListModuleView
                run { SchemeRouter.openLink(moduleView.context, moduleView.getModule()?.action) }
            }
            4 -> {
                val moduleView = target as ActivityThreeModuleView
                run {
                    SchemeRouter.openLink(moduleView.context, (moduleView.getModule() as? ActivityThreeBlock)?.seckill?.ruleUrl)
                }
            }
            5 -> {
                // Opens the goods action only when the module is a GoodsItemBlock; any other
                // module makes the click do nothing.
                val oneLeftModuleView = target as GoodsOneLeftModuleView
                (oneLeftModuleView.getModule() as? GoodsItemBlock)?.let { SchemeRouter.openLinkWithSource(oneLeftModuleView.context, it.goods.action, it.extraParams) }
            }
            6 -> {
                val goodsOneLeftIndexView = target as GoodsOneLeftIndexView
                goodsOneLeftIndexView.openShop()
            }
            7 -> {
                // Types 7, 9, 10 and the fallback hand off to a method on the target's class,
                // passing the target and the clicked view so that method can read the view itself.
                val clickHandler = target as GoodsRowClickHandler
                GoodsRowClickHandler.onItemClick(clickHandler, v)
            }
            8 -> {
                val headlineModuleView = target as HeadlineModuleView
                run {
                    // This is a plain as cast, so a module that is not an IconBlock throws
                    // ClassCastException instead of being skipped as in the as? branches.
                    val action = (headlineModuleView.getModule() as IconBlock).action
                    SchemeRouter.openLink(headlineModuleView.context, action)
                }
            }
            9 -> {
                val wallView = target as LogoWallV3View
                LogoWallV3View.onItemClick(wallView, v)
            }
            10-> {
                val moduleView = target as LogoWallModuleView
                LogoWallModuleView.handleItemClick(moduleView, v)
            }
            11 -> {
                val moduleView = target as ModuleView
                run {
                    // Opens only when the module's action is non-empty, sending the module's
                    // extraParams as the source.
                    if (!TextUtils.isEmpty(moduleView.getModule().action)) {
                        SchemeRouter.openLinkWithSource(moduleView.context, moduleView.getModule().action, moduleView.getModule().extraParams)
                    }
                }
            }
            12 -> {
                val moduleView = target as RecArticleModuleView
                run {
                    SchemeRouter.openLink(moduleView.context, (moduleView.getModule() as? ArticleBlock)?.article?.action)
                }
            }
            13 -> {
                val moduleView = target as RecBrandModuleView
                run { SchemeRouter.openLink(moduleView.context, (moduleView.getModule() as? BrandModule)?.brandInfo?.action) }
            }
            14 -> {
                val moduleTopicListModuleView = target as RecDiaryModuleView
                // Uses the clicked view's context rather than the module view's.
                run { SchemeRouter.openLink(v.context, (moduleTopicListModuleView.getModule() as? PostModule)?.postInfo?.action) }
            }
            15 -> {
                // The target here is a data item, not a view, so the context comes from the
                // clicked view.
                run { SchemeRouter.openLink(v.context, (target as PainSpotInfo.PainSpotInfoItemInfo).headImg) }
            }
            16 -> {
                val moduleView = target as SubjectGoodsOneModuleView
                run {
                    // A module that is not a GoodsAlbumModule leaves both the action and the
                    // params null.
                    val module = moduleView.getModule() as? GoodsAlbumModule
                    SchemeRouter.openLinkWithSource(moduleView.context, module?.goods?.action, module?.extraParams ?: null)
                }
            }
            17 -> {
                val view = target as ThreeSmallOneBigModuleView
                SchemeRouter.openLink(view.context, view.getModule()?.action)
            }
            else -> {
                // Only clickType 18, set by the TuanGoodsOneModuleView constructor, reaches this
                // branch.
                TuanGoodsOneModuleView.onGoodsClick(target as TuanGoodsOneModuleView, v)
            }
        }
    }

    /** The module view a goods cell sits in (its nearest ModuleView ancestor). */
    private fun moduleViewOf(view: View): ModuleView? {
        // Climbs ViewParent links from the cell. The loop stops at the first ModuleView, or
        // returns null when the chain runs out at the top. Example: cell, then list, then
        // ModuleView stops after two steps.
        var parent = view.parent
        while (parent != null && parent !is ModuleView) {
            parent = parent.parent
        }
        return parent as ModuleView?
    }

    internal constructor(target: DmnGoodsNModuleView.GoodsNAdapter.GoodsHolder) {
        clickType = 0
        this.target = target
    }

    internal constructor(target: GoodsNV3ModuleView.GoodsNAdapter.GoodsViewHolder) {
        clickType = 1
        this.target = target
    }

    constructor(target: GoodsNV4ModuleView.GoodsNAdapter.GoodsViewHolder) {
        clickType = 2
        this.target = target
    }

    constructor(target: HeadlineModuleView) {
        clickType = 8
        this.target = target
    }

    /**
     * Kotlin picks the most specific overload for the argument's static type, so a view typed only
     * as ModuleView lands here even if its class has its own constructor.
     */
    constructor(target: ModuleView) {
        clickType = 11
        this.target = target
    }

    constructor(target: RecArticleModuleView) {
        clickType = 12
        this.target = target
    }

    constructor(target: RecBrandModuleView) {
        clickType = 13
        this.target = target
    }

    constructor(target: RecDiaryModuleView) {
        clickType = 14
        this.target = target
    }

    constructor(target: SubjectGoodsOneModuleView) {
        clickType = 16
        this.target = target
    }

    constructor(target: LogoWallModuleView) {
        clickType = 10
        this.target = target
    }

    constructor(target: TuanGoodsOneModuleView) {
        clickType = 18
        this.target = target
    }

    constructor(target: ActivityThreeModuleView) {
        clickType = 4
        this.target = target
    }

    constructor(target: ThreeSmallOneBigModuleView) {
        clickType = 17
        this.target = target
    }

    constructor(target: GoodsOneLeftModuleView) {
        clickType = 5
        this.target = target
    }

    constructor(target: GoodsListModuleView) {
        clickType = 3
        this.target = target
    }

    constructor(target: GoodsOneLeftIndexView) {
        clickType = 6
        this.target = target
    }

    constructor(target: GoodsRowClickHandler) {
        clickType = 7
        this.target = target
    }

    constructor(target: LogoWallV3View) {
        clickType = 9
        this.target = target
    }

    constructor(target: PainSpotInfo.PainSpotInfoItemInfo) {
        clickType = 15
        this.target = target
    }
}
