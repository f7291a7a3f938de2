/*
 * Feeds a list of PageCard modules into a pull-refresh list laid out as a staggered grid.
 * setModules replaces the whole list. getContentItemViewType maps each module to a view type,
 * first through the shared resolver and then through three brand-only type strings.
 * createContentViewHolder builds a view for that type, again trying the shared ModuleFactory
 * first, and bindContentViewHolder hands the module to the view and sets its column span.
 */
package com.zalmetra.mobileshop.biz.brand.card

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import jaldafen.KeywordModuleView

import app.card.ModuleFactory
import app.card.PageCard

import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.brand.ui.widget.BrandRecommendTitleView
import com.zalmetra.mobileshop.biz.brand.ui.widget.BrandStoryModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.EmptyModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.RecGoodsSingleModuleView

import app.util.resolveViewType

class BrandSelectedModuleAdapter(context: Context) : WDPullRefreshRecyclerView.PullRefreshAdapter() {

    /**
     * View type ids for the three brand-only modules; getContentItemViewType returns them and
     * createContentViewHolder matches on them, so the two sides must stay in step.
     */
    companion object {
        const val VIEW_TYPE_BRAND_KEYWORD_LIST = -20
        const val VIEW_TYPE_BRAND_STORY = -21
        const val VIEW_TYPE_BRAND_RECOMMEND_TITLE = -24
    }

    private val context: Context = context
    /**
     * The adapter's own copy of the cards; setModules clears and refills it rather than keeping
     * the caller's list, so later changes to that list don't reach the adapter.
     */
    private val modules: MutableList<PageCard> = mutableListOf()

    override fun getContentCount(): Int = modules.size

    override fun getContentItemViewType(position: Int): Int {
        val module = modules[position]
        var type = resolveViewType(module)
        // -1: not a shared module type, fall back to the brand specific ones
        if (type == -1) {
            // Unknown type strings stay -1; createContentViewHolder then ends in an
            // EmptyModuleView for any type it doesn't match once the factory has given an
            // EmptyModuleView.
            type = when (module.type) {
                "brand_recommend_goods_list_title" -> VIEW_TYPE_BRAND_RECOMMEND_TITLE
                "brand_story" -> VIEW_TYPE_BRAND_STORY
                "brand_keyword_list" -> VIEW_TYPE_BRAND_KEYWORD_LIST
                else -> -1
            }
        }

        return type
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ModuleView items get data, and the module is read at the holder's adapter position;
        // recommended-goods cards also get a border, SPU display and an exposure item tagged
        // "brand_rec" before the module is set.
        if (holder.itemView is ModuleView) {
            val view = holder.itemView as ModuleView
            val module = modules[holder.adapterPosition]
            if (view is RecGoodsSingleModuleView) {
                view.setShowItemBorder(true)
                view.setShowSpu(true)
                view.setData(ExposureItem(module.action, "brand_rec"))
            }
            view.module = module
        }

        val p = holder.itemView.layoutParams
        if (p is StaggeredGridLayoutManager.LayoutParams) {
            // view type 99 takes a single column, all others span the full width
            p.isFullSpan = getContentItemViewType(position) != 99
        }
    }

    override fun createContentViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An EmptyModuleView from the shared factory is treated as no match, so the brand-only
        // types are tried next.
        var view: ModuleView = ModuleFactory.createView(context, viewType)

        if (view is EmptyModuleView) {
            view = when (viewType) {
                VIEW_TYPE_BRAND_KEYWORD_LIST -> KeywordModuleView(context)
                VIEW_TYPE_BRAND_STORY -> BrandStoryModuleView(context)
                VIEW_TYPE_BRAND_RECOMMEND_TITLE -> BrandRecommendTitleView(context)
                else -> EmptyModuleView(context)
            }
        }

        // Every item starts full width with staggered-grid params, which bindContentViewHolder
        // needs in order to set isFullSpan per position.
        val params = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.setLayoutParams(params)

        view.initViews(group)
        return ModuleViewHolder(view)
    }

    override fun getItemId(position: Int): Long = 0

    fun setModules(modules: List<PageCard>) {
        this.modules.clear()
        this.modules.addAll(modules)
        // Full reset, since old and new lists are not compared.
        notifyDataSetChanged()
    }

    private class ModuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
