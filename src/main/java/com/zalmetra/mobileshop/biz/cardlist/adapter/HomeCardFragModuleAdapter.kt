/*
 * Backs the pull-to-refresh home card list with one ordered PageCard list that every lookup,
 * notify call and pinned-section query reads. Callers replace or extend that list, patch single
 * entries by equality or cardId, or expand a card so its extra items follow it and everything
 * after it is dropped. createContentViewHolder turns each card hash into a ModuleFactory view,
 * except type 115 as an EmptyModuleView, which reuses one HomeBottomRecView shared with the
 * fragment. bindContentViewHolder feeds each card to its view, sets staggered-grid span and
 * margins around pinnedIndex, and fetches recommendation data for cards still flagged
 * hasRecommendParams.
 */
package com.zalmetra.mobileshop.biz.cardlist.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.card.ModuleFactory
import app.card.PageCard
import app.home.block.GoodsCardModule
import app.net.callback.RequestCallback2
import app.util3.ViewUtils
import banner.BannerListener
import com.zalmetra.component.ui.view.pullrefresh.PinnedRecyclerView
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV1ModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV2ModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.EmptyModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView
import com.zalmetra.mobileshop.biz.cardlist.view.HomeBottomRecView
import com.zalmetra.mobileshop.biz.homepage.HomeCardListFragment
import notice.RequestError
import org.json.JSONObject
import recommend.RecommendApi
import text.StringUtils

class HomeCardFragModuleAdapter(
    private val context: Context,
    private val homeFragment: HomeCardListFragment,
    private val layoutManager: RecyclerView.LayoutManager
) : WDPullRefreshRecyclerView.PullRefreshAdapter(), PinnedRecyclerView.PinnedAdapter {

    /**
     * Content position i is modules[i]. Every index-based method below depends on this list and
     * the adapter's notifications staying in step.
     */
    private val modules = ArrayList<PageCard>()
    /**
     * Starts as the fragment's bottom view. createContentViewHolder detaches it from any old
     * parent before reuse and builds a new one only while this is still null.
     */
    private var bottomRecView: HomeBottomRecView? = homeFragment.bottomRecView

    /**
     * Used only by bindContentViewHolder, to load recommendation data for flagged cards.
     */
    private val dataLoader: RecommendApi? = RecommendApi(context)

    /**
     * For a staggered grid, only span 0's first visible position is reported; spans showing 5 and
     * 4 yield 5. Any other layout manager yields 0, so the scroll branches in callers never fire
     * for it.
     */
    private fun findFirstVisiblePosition(): Int {
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val firstVisiblePositions = IntArray(layoutManager.spanCount)
                layoutManager.findFirstVisibleItemPositions(firstVisiblePositions)
                firstVisiblePositions[0]
            }
            else -> 0
        }
    }

    private var firstBannerChangeListener: BannerListener? = null
    /**
     * Int.MIN_VALUE means no pinned index. Every position is >= it, but neither the pinned slot
     * nor the slot after it can match. Narrow cards then get zero margins and a hidden gradient.
     */
    private var pinnedIndex = Int.MIN_VALUE
    private var moduleChangeListener: ModuleView.ModuleChangeListener? = null

    /**
     * Replaces the whole list. A null list leaves the current cards in place rather than clearing
     * them.
     */
    fun setModules(list: List<PageCard>?) {
        if (list != null) {
            modules.clear()
            modules.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun setFirstBannerChangeListener2(listener: BannerListener) {
        this.firstBannerChangeListener = listener
    }

    fun setPinnedIndex(pinnedIndex: Int) {
        this.pinnedIndex = pinnedIndex
    }

    /**
     * Attached only to views created after this call; existing holders keep the listener they were
     * built with.
     */
    fun setModuleChangeListener(listener: ModuleView.ModuleChangeListener?) {
        moduleChangeListener = listener
    }

    /**
     * indexOf matches by equals, so only the first equal card is redrawn. Unknown cards are
     * ignored.
     */
    fun refreshModule(module: PageCard?) {
        if (module == null) {
            return
        }
        val position = modules.indexOf(module)
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    /**
     * Finds the first card whose cardId equals originId. It swaps in newModule there, or removes
     * the card when newModule is null. The loop breaks right after the edit, so the indices
     * shifted by removeAt are never walked. An empty originId or no match changes nothing.
     */
    fun updateModule(originId: String, newModule: PageCard?) {
        if (StringUtils.isEmpty(originId)) {
            return
        }
        var layoutPosition = -1
        for (i in 0 until modules.size) {
            if (modules[i].cardId == originId) {
                layoutPosition = i
                if (newModule != null) {
                    modules[i] = newModule
                } else {
                    modules.removeAt(i)
                }
                break
            }
        }
        if (layoutPosition >= 0) {
            if (newModule != null) {
                notifyItemChanged(layoutPosition)
            } else {
                notifyItemRemoved(layoutPosition)
            }
        }
    }

    /**
     * Writes the chosen child of module into the slot right after it. If the list has scrolled
     * past module, it jumps back to module and redraws everything; module at 3 with first visible
     * 6 scrolls to 3. Otherwise only rows position and position+1 are refreshed.
     */
    fun updateSubModule(module: PageCard, subIndex: Int) {
        val position = modules.indexOf(module)
        val subModule = module.getChildAt(subIndex)
        if (position < 0 || subModule == null) {
            return
        }
        modules[position + 1] = subModule
        val firstVisiblePos = findFirstVisiblePosition()
        if (firstVisiblePos > position) {
            layoutManager.scrollToPosition(position)
            notifyDataSetChanged()
        } else {
            notifyItemRangeChanged(position, 2)
        }
    }

    /**
     * 展开单个模块
     */
    fun expandModule(targetModule: PageCard, scroll: Boolean) {
        // Keeps the cards before targetModule, then targetModule, then its extra items, and drops
        // every card that followed it. For example, [A,B,C,D] expanding B with extras [x,y] gives
        // [A,B,x,y].
        val index = modules.indexOf(targetModule)
        if (index < 0) {
            return
        }
        val newModules = ArrayList<PageCard>(modules.subList(0, index))
        newModules.add(targetModule)
        val extra = targetModule.extra
        if (extra != null) {
            newModules.addAll(extra.items)
        }

        if (scroll) {
            // 让该模块刚好展示在屏幕顶部
            val firstVisiblePos = findFirstVisiblePosition()
            // Scrolls only when the list is already past the target; a target at or below the top
            // stays put.
            if (firstVisiblePos > index) {
                layoutManager.scrollToPosition(index)
            }
        }

        // The list is swapped after the scroll request. A full notify is used because the row
        // count after the target changes.
        modules.clear()
        modules.addAll(newModules)
        notifyDataSetChanged()
    }

    /**
     * Builds the same list as expandModule. The scroll step also checks the layout manager type,
     * and findFirstVisiblePosition already returns 0 for other types.
     */
    fun expandModuleAndScroll(targetModule: PageCard, scroll: Boolean) {
        val index = modules.indexOf(targetModule)
        if (index < 0) {
            return
        }
        val newModules = ArrayList<PageCard>(modules.subList(0, index))
        newModules.add(targetModule)
        val extra = targetModule.extra
        if (extra != null) {
            newModules.addAll(extra.items)
        }

        if (scroll) {
            // 让该模块刚好展示在屏幕顶部
            val firstVisiblePos = findFirstVisiblePosition()
            if (firstVisiblePos > index) {
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPosition(index)
                } else if (layoutManager is StaggeredGridLayoutManager) {
                    layoutManager.scrollToPosition(index)
                }
            }
        }

        modules.clear()
        modules.addAll(newModules)
        notifyDataSetChanged()
    }

    /**
     * A section title is the card's pageType. A negative or out-of-range position, or an empty
     * list, gives null.
     */
    override fun getSectionTitle(layoutPosition: Int): String? {
        if (layoutPosition < 0) {
            return null
        }
        if (modules.isEmpty()) {
            return null
        }
        return if (layoutPosition < modules.size) {
            modules[layoutPosition].pageType
        } else null
    }

    /**
     * Returns the first position whose pageType equals itemKey, so cards sharing a pageType map to
     * the earliest one. A null key never matches.
     */
    override fun getSectionPosition(itemKey: String?): Int {
        for (i in 0 until modules.size) {
            if (itemKey != null && itemKey == modules[i].pageType) {
                return i
            }
        }
        return RecyclerView.NO_POSITION
    }

    override fun getContentCount(): Int {
        return modules.size
    }

    override fun getContentItemViewType(position: Int): Int {
        return modules[position].hash
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder == null) {
            return
        }
        // The shared bottom view always spans every column of a staggered grid. Reassigning the
        // params makes the view lay out with the changed span.
        if (holder is HomeBottomRecViewHolder) {
            val curParams = holder.itemView.layoutParams
            if (curParams is StaggeredGridLayoutManager.LayoutParams) {
                curParams.isFullSpan = true
            }
            holder.itemView.layoutParams = curParams
        }

        val moduleView = holder.itemView
        if (moduleView is ModuleView) {
            val module = modules[position]
            moduleView.setModule(module)
            // A missing background or a fully transparent color (0) becomes white; any other
            // background is kept.
            val background = moduleView.background
            if (background != null) {
                if (background is ColorDrawable && background.color == 0) {
                    moduleView.setBackgroundColor(Color.WHITE)
                }
            } else {
                moduleView.setBackgroundColor(Color.WHITE)
            }

            val params = moduleView.layoutParams
            if (params is StaggeredGridLayoutManager.LayoutParams) {
                // Types listed in isFullSpanType take one column; all other types span the whole
                // row.
                params.isFullSpan = !isFullSpanType(modules[position].hash)
                // From pinnedIndex on, narrow cards are paired. The card at pinnedIndex gets
                // common_padding_12dp left and top margins and 4.5dp right. The next card gets
                // 4.5dp left and common_padding_12dp top and right. Later narrow cards get zero
                // margins and a hidden gradient. Views lacking either contentContainer or
                // gradientBg are left as they are.
                if (isFullSpanType(modules[position].hash) && position >= pinnedIndex) {
                    val contentContainer = moduleView.findViewById<View>(R.id.contentContainer)
                    val gradientBg = holder.itemView.findViewById<View>(R.id.gradientBg)
                    if (gradientBg != null && contentContainer != null) {
                        val marginParams =
                            contentContainer.layoutParams as ViewGroup.MarginLayoutParams
                        if (position == pinnedIndex) {
                            marginParams.leftMargin = context.resources
                                .getDimensionPixelOffset(R.dimen.common_padding_12dp)
                            marginParams.topMargin = context.resources
                                .getDimensionPixelOffset(R.dimen.common_padding_12dp)
                            marginParams.rightMargin = ViewUtils.dpToPx(context, 4.5f)
                            gradientBg.visibility = View.VISIBLE
                        } else if (position == pinnedIndex + 1) {
                            marginParams.leftMargin = ViewUtils.dpToPx(context, 4.5f)
                            marginParams.topMargin = context.resources
                                .getDimensionPixelOffset(R.dimen.common_padding_12dp)
                            marginParams.rightMargin = context.resources
                                .getDimensionPixelOffset(R.dimen.common_padding_12dp)
                            gradientBg.visibility = View.VISIBLE
                        } else {
                            marginParams.leftMargin = 0
                            marginParams.topMargin = 0
                            marginParams.rightMargin = 0
                            gradientBg.visibility = View.INVISIBLE
                            gradientBg.visibility = View.INVISIBLE
                        }
                        contentContainer.layoutParams = marginParams
                    }
                }
            }
            // A flagged card triggers a fetch on every bind until a successful response clears the
            // flag. onError leaves the flag set, so the next bind requests again.
            if (module.hasRecommendParams) {
                // For a GoodsCardModule, collects every goods card with equal recommendParams,
                // including the bound one. One response then fills them all, each parsed with its
                // own recommendStart and recommendCount.
                val recModules = ArrayList<GoodsCardModule>()
                if (module is GoodsCardModule) {
                    for (item in modules) {
                        if (item is GoodsCardModule && item.recommendParams == module.recommendParams) {
                            recModules.add(item)
                        }
                    }
                }

                dataLoader?.fetchPageCard(module, object : RequestCallback2<JSONObject>(this@HomeCardFragModuleAdapter) {
                    override fun onSuccess(r: String?, noMore: Boolean, data: JSONObject?) {
                        // parse
                        val jsonData = data as JSONObject
                        if (recModules.isNotEmpty()) {
                            for (item in recModules) {
                                item.parseData(
                                    jsonData.optJSONObject("conf"),
                                    jsonData.optJSONArray("material"),
                                    item.recommendStart,
                                    item.recommendCount
                                )
                                // Clearing the flag stops these cards from fetching again when
                                // rebound.
                                item.hasRecommendParams = false
                            }
                        } else {
                            module.parseFromJson(jsonData)
                            module.hasRecommendParams = false
                        }
                        // The filled cards can sit at any position, so all rows are redrawn rather
                        // than just this one.
                        this@HomeCardFragModuleAdapter.notifyDataSetChanged()
                    }

                    override fun onError(request: String?, error: RequestError?) {}
                })
            }

            // Only a banner at position 0 receives firstBannerChangeListener.
            if (position == 0) {
                if (moduleView is BannerV1ModuleView) {
                    moduleView.setFirstBannerChangeListener(firstBannerChangeListener)
                } else if (moduleView is BannerV2ModuleView) {
                    moduleView.setFirstBannerChangeListener(firstBannerChangeListener)
                }
            }
        }
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val moduleView = ModuleFactory.createView(context, viewType)
        // Type 115 as an EmptyModuleView is served by the single bottom view, and the factory view
        // is discarded. The bottom view is removed from its current parent first, since a view can
        // have only one parent. When absent, it is built from the fragment's child fragment
        // manager and nested list.
        if (moduleView is EmptyModuleView && viewType == 115) {
            if (bottomRecView != null && bottomRecView!!.parent != null) {
                (bottomRecView!!.parent as ViewGroup).removeView(bottomRecView)
            }
            if (bottomRecView == null) {
                bottomRecView =
                    HomeBottomRecView(
                        parent.context,
                        homeFragment.childFragmentManager,
                        homeFragment.getNestedListView()!!
                    )
            }
            // In a staggered grid it fills the parent in both directions; bindContentViewHolder
            // also marks it full span.
            if (layoutManager is StaggeredGridLayoutManager) {
                bottomRecView?.layoutParams =
                    StaggeredGridLayoutManager.LayoutParams(
                        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT
                    )
            }
            return HomeBottomRecViewHolder(bottomRecView!!)
        }
        moduleView.setModuleChangeListener(moduleChangeListener)

        if (layoutManager is LinearLayoutManager) {
            moduleView.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val params =
                StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
                )
            // Same span rule as in bindContentViewHolder, applied here so the first layout already
            // uses it.
            params.isFullSpan = !isFullSpanType(viewType)
            moduleView.layoutParams = params
        }
        moduleView.initViews(parent)
        return MyViewHolder(moduleView)
    }

    /**
     * Unlike setModules, keeps existing cards; a null list is ignored.
     */
    fun appendModules(list: List<PageCard>?) {
        if (list != null) {
            modules.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun addModule(card: PageCard) {
        modules.add(card)
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy. Changes made through it reach the RecyclerView only with
     * a later notify call.
     */
    fun getModules(): ArrayList<PageCard> {
        return modules
    }

    fun getModule(position: Int): PageCard? {
        return modules[position]
    }

    /**
     * Removes only the first equal card and animates that removal. A null or unknown card changes
     * nothing.
     */
    fun removeModule(module: PageCard?) {
        if (module == null) {
            return
        }
        val i = modules.indexOf(module)
        if (i >= 0) {
            modules.removeAt(i)
            notifyItemRemoved(i)
        }
    }

    // 这些类型的模块不占满整行
    private fun isFullSpanType(type: Int): Boolean {
        when (type) {
            96, 97, 98, 99, 100 -> return true
        }
        return false
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class HomeBottomRecViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * canPin allows every type, while isPinnedViewType returns true only for 28, 77, 30 and 68.
     */
    override fun canPin(viewType: Int): Boolean {
        return true
    }

    override fun isPinnedViewType(viewType: Int): Boolean {
        return when (viewType) {
            28, 77, 30, 68 -> true
            else -> false
        }
    }

    override fun getItemId(position: Int): Long {
        return 0L
    }
}
