/*
 * Backs the pull-to-refresh home card list by keeping an ordered list of PageCard modules and
 * using each card's hash as its view type. Views come from ModuleFactory and are bound as
 * ModuleView rows, apart from one shared bottom recommendation view. Callers change the list
 * through the replace, rebuild, add and remove methods, and each one fires its own RecyclerView
 * notification. Layout depends on the supplied manager: linear lists get plain full-width rows,
 * while staggered grids get span choices by type and a two-column gradient header from
 * gradientStart. Cards with pending recommend params are fetched during binding, and pinning is
 * decided by view type.
 */
package com.zalmetra.international.home

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import banner.BannerListener
import com.zalmetra.component.ui.view.pullrefresh.PinnedRecyclerView
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV1ModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.BannerV2ModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.EmptyModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView
import com.zalmetra.mobileshop.biz.cardlist.view.HomeBottomRecView
import app.card.ModuleFactory
import app.card.PageCard
import app.home.block.GoodsCardModule
import app.net.callback.RequestCallback2
import notice.RequestError
import app.util3.ViewUtils
import recommend.RecommendApi
import text.StringUtils
import org.json.JSONObject

/**
 * layoutMgr drives both the visible-position lookups and the LayoutParams each row gets. Only
 * LinearLayoutManager and StaggeredGridLayoutManager are handled.
 */
class DmnHomeCardModuleAdapter(private val context: Context, private val homeFragment: DmnHomeCardFragment, private val layoutMgr: RecyclerView.LayoutManager) : WDPullRefreshRecyclerView.PullRefreshAdapter(), PinnedRecyclerView.PinnedAdapter {
    private val modules = ArrayList<PageCard>()
    private var moduleChangeListener: ModuleView.ModuleChangeListener? = null
    private var bannerChangeListener: BannerListener? = null
    /**
     * While this stays at Int.MIN_VALUE, every qualifying row passes position >= gradientStart,
     * but neither equality branch can match. Those rows get zero margins and a hidden gradient.
     */
    private var gradientStart = Int.MIN_VALUE
    /**
     * One view shared by every bottom-recommendation row. It is taken from the fragment here, or
     * created lazily in createContentViewHolder.
     */
    private var bottomRecView: HomeBottomRecView? = null
    private var cardLoader: RecommendApi? = null

    init {
        this.cardLoader = RecommendApi(context)
        bottomRecView = homeFragment.bottomRecView
    }

    /**
     * For a staggered grid, the first span's entry stands for the whole row. Any other manager
     * yields 0, and an empty list can yield RecyclerView.NO_POSITION (-1).
     */
    private fun findFirstVisiblePosition(): Int {
        if (layoutMgr is LinearLayoutManager) {
            return layoutMgr.findFirstVisibleItemPosition()
        } else if (layoutMgr is StaggeredGridLayoutManager) {
            val ints = IntArray(layoutMgr.spanCount)
            layoutMgr.findFirstVisibleItemPositions(ints)
            return ints[0]
        }
        return 0
    }

    /**
     * A null list leaves the current rows untouched. Otherwise the references are copied into this
     * adapter's own list, so later edits to the caller's list are not seen here.
     */
    fun replaceModules(modules: List<PageCard>?) {
        if (modules != null) {
            this.modules.clear()
            this.modules.addAll(modules)
            notifyDataSetChanged()
        }
    }

    fun setBannerChangeListener(listener: BannerListener) {
        this.bannerChangeListener = listener
    }

    fun setGradientStart(gradientStart: Int) {
        this.gradientStart = gradientStart
    }

    fun setModuleChangeListener(moduleChangeListener: ModuleView.ModuleChangeListener?) {
        this.moduleChangeListener = moduleChangeListener
    }

    /**
     * 刷新模块
     */
    fun refreshModule(module: PageCard?) {
        // indexOf compares with equals, so only the first equal card refreshes. A card not in the
        // list is ignored.
        if (module == null) {
            return
        }
        val index = modules.indexOf(module)
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    /**
     * Only the first card whose cardId matches is touched: a non-null module replaces it and null
     * removes it. With [A("x"), B("y")], calling replaceModuleById("y", null) leaves [A] and fires
     * notifyItemRemoved(1).
     */
    fun replaceModuleById(cardId: String, module: PageCard?) {
        if (StringUtils.isEmpty(cardId)) {
            return
        }
        var index = -1
        for (i in modules.indices) {
            val temp = modules[i]
            val tId = temp.cardId
            if (tId == cardId) {
                index = i
                if (module != null) {
                    modules[index] = module
                } else {
                    modules.removeAt(index)
                }
                // The range was fixed before the loop, so going on after a removeAt could index
                // past the shortened list.
                break
            }
        }
        if (index >= 0) {
            if (module != null) {
                notifyItemChanged(index)
            } else {
                notifyItemRemoved(index)
            }
        }
    }

    /**
     * Puts the parent's child at childIndex into the row just after the parent, so a row must
     * exist at index + 1. If the parent at 3 has scrolled off with row 5 first visible, the list
     * jumps back to 3 and fully refreshes. Otherwise only rows 3 and 4 rebind.
     */
    fun replaceChildModule(module: PageCard, childIndex: Int) {
        val index = modules.indexOf(module)
        val childModule: PageCard? = module.getChildAt(childIndex)
        if (index >= 0 && childModule != null) {
            modules[index + 1] = childModule
            //刷新界面
            if (findFirstVisiblePosition() > index) {
                layoutMgr.scrollToPosition(index)
                notifyDataSetChanged()
            } else {
                notifyItemRangeChanged(index, 2)
            }
        }
    }

    /**
     * Keeps the rows before the card, then the card, then the card's extra items, and drops
     * everything that followed. For [A, B, C, D] with B.extra.items [X, Y], the result is [A, B,
     * X, Y]. A null extra ends the list at B.
     */
    fun rebuildFromModule(module: PageCard, scrollToTop: Boolean) {
        val index = modules.indexOf(module)
        if (index >= 0) {
            val newList = ArrayList<PageCard>(modules.subList(0, index))
            newList.add(module)

            val category = module.extra
            if (category != null) {
                newList.addAll(category.items)
            }
            // The scroll is requested before the list is swapped, so the jump targets the card's
            // unchanged position.
            if (scrollToTop && findFirstVisiblePosition() > index) {
                layoutMgr.scrollToPosition(index)
            }
            modules.clear()
            modules.addAll(newList)
            notifyDataSetChanged()
        }
    }

    /**
     * Gives the same list as rebuildFromModule, but only scrolls when the manager is linear or
     * staggered.
     */
    fun rebuildFromModuleScrolling(module: PageCard, scrollToTop: Boolean) {
        val index = modules.indexOf(module)
        if (index >= 0) {
            val newList = ArrayList<PageCard>(modules.subList(0, index))
            newList.add(module)

            val category = module.extra
            if (category != null) {
                newList.addAll(category.items)
            }
            if (scrollToTop && findFirstVisiblePosition() > index) {
                if (layoutMgr is LinearLayoutManager) {
                    layoutMgr.scrollToPosition(index)
                } else if (layoutMgr is StaggeredGridLayoutManager) {
                    layoutMgr.scrollToPosition(index)
                }
            }
            modules.clear()
            modules.addAll(newList)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the key of the row at position. Negative positions, positions past the end and an
     * empty list all give null.
     */
    override fun getSectionTitle(position: Int): String? {
        if (position < 0) {
            return null
        }
        if (modules.isEmpty()) {
            return null
        }
        val index = if (position < modules.size) position else -1
        return if (index < 0) {
            null
        } else modules[index].key
    }

    /**
     * Returns the first row whose key equals moduleId. A null id never matches, and no match gives
     * -1.
     */
    override fun getSectionPosition(moduleId: String?): Int {
        for (i in modules.indices) {
            val id: String? = modules[i].key
            if (moduleId != null && moduleId == id) {
                return i
            }
        }
        return -1
    }

    override fun getContentCount(): Int {
        return modules.size
    }

    /**
     * The same number reaches createContentViewHolder as viewType and is what isFullSpanType and
     * isPinnedViewType judge.
     */
    override fun getContentItemViewType(position: Int): Int {
        return modules[position].hash
    }

    override fun bindContentViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {

        if (viewHolder == null) {
            return
        }
        // The shared bottom view always spans every column in a staggered grid.
        if (viewHolder is HomeBottomRecViewHolder) {
            val layoutParams = viewHolder.itemView.layoutParams
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.isFullSpan = true
            }
            viewHolder.itemView.layoutParams = layoutParams
        }
        if (viewHolder.itemView is ModuleView) {
            val moduleView = viewHolder.itemView as ModuleView
            val module = modules[position]
            moduleView.setModule(module)
            // Rows with no background or a transparent ColorDrawable get white, and any other
            // background is kept as is.
            if (moduleView.background == null) {
                moduleView.setBackgroundColor(Color.WHITE)
            } else {
                if (moduleView.background is ColorDrawable && (moduleView.background as ColorDrawable).color == Color.TRANSPARENT) {
                    moduleView.setBackgroundColor(Color.WHITE)
                }
            }
            val layoutParams = moduleView.layoutParams as? StaggeredGridLayoutManager.LayoutParams
            // 非整行模块：设置渐变背景和内容边距
            if (layoutParams != null) {
                // isFullSpanType returns true for types 96 to 100, and those rows get isFullSpan
                // false, so they take one column. All other rows span the full width.
                layoutParams.isFullSpan = !isFullSpanType(modules[position].hash)
                // Example with gradientStart 4: row 4 gets 12dp left and top margins and 4.5dp
                // right. Row 5 gets 4.5dp left and 12dp top and right. Later rows get zero margins
                // and a hidden gradient, which also clears margins a recycled view kept from rows
                // 4 or 5.
                if (isFullSpanType(modules[position].hash) && position >= gradientStart) {
                    val gradientBg = viewHolder.itemView.findViewById<View>(R.id.gradientBg)
                    val contentContainer = moduleView.findViewById<View>(R.id.contentContainer)
                    if (gradientBg != null && contentContainer != null) {
                        val containerLayoutParams = contentContainer.layoutParams as ViewGroup.MarginLayoutParams
                        if (position == gradientStart) {
                            containerLayoutParams.leftMargin = context.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                            containerLayoutParams.topMargin = context.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                            containerLayoutParams.rightMargin = ViewUtils.dpToPx(context, 4.5f)
                            gradientBg.visibility = View.VISIBLE
                        } else if (position == gradientStart + 1) {
                            containerLayoutParams.leftMargin = ViewUtils.dpToPx(context, 4.5f)
                            containerLayoutParams.topMargin = context.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                            containerLayoutParams.rightMargin = context.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                            gradientBg.visibility = View.VISIBLE
                        } else {
                            containerLayoutParams.leftMargin = 0
                            containerLayoutParams.topMargin = 0
                            containerLayoutParams.rightMargin = 0
                            gradientBg.visibility = View.INVISIBLE
                            gradientBg.visibility = View.INVISIBLE
                        }
                        // Reassigning the params makes the container lay out again with the new
                        // margins.
                        contentContainer.layoutParams = containerLayoutParams
                    }
                }
            }
            // The bound card is itself in modules, so for a GoodsCardModule the list always
            // includes it along with every other goods card with equal recommendParams. One
            // response then fills them all, each with its own recommendStart and recommendCount
            // slice. Until a success clears hasRecommendParams, each bind of the card starts
            // another fetch, and errors are ignored.
            if (module.hasRecommendParams) {
                val sameGoodsCardModules = ArrayList<GoodsCardModule>()
                if (module is GoodsCardModule) {
                    for (m in modules) {
                        if (m is GoodsCardModule && m.recommendParams == module.recommendParams) {
                            sameGoodsCardModules.add(m)
                        }
                    }
                }
                if (cardLoader != null) {
                    cardLoader!!.fetchPageCard(module, object : RequestCallback2<JSONObject>(this) {
                        override fun onError(code: String?, error: RequestError?) {}
                        override fun onSuccess(code: String?, fromCache: Boolean, config: JSONObject?) {
                            val data = config as JSONObject
                            // The else branch is reached only when the card is not a
                            // GoodsCardModule, and that card parses the whole response itself.
                            if (!sameGoodsCardModules.isEmpty()) {
                                for (m in sameGoodsCardModules) {
                                    m.parseData(data.optJSONObject("conf"), data.optJSONArray("material"), m.recommendStart, m.recommendCount)
                                    m.hasRecommendParams = false
                                }
                            } else {
                                module.parseFromJson(data)
                                module.hasRecommendParams = false
                            }
                            // Several rows may have changed, so every row rebinds.
                            notifyDataSetChanged()
                        }

                    })

                }
            }
            // Only a banner at position 0 gets the page-level banner listener.
            if (position == 0) {
                if (moduleView is BannerV1ModuleView) {
                    moduleView.setFirstBannerChangeListener(bannerChangeListener)
                } else if (moduleView is BannerV2ModuleView) {
                    moduleView.setFirstBannerChangeListener(bannerChangeListener)
                }
            }
        }
    }

    override fun createContentViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val moduleView = ModuleFactory.createView(context, viewType)
        // 115：底部推荐模块，复用同一个 HomeBottomRecView
        if (moduleView is EmptyModuleView && viewType == 115) {
            // A view can have only one parent, so the shared view is detached from its old one
            // before a new holder takes it.
            if (bottomRecView != null && bottomRecView!!.parent != null) {
                (bottomRecView!!.parent as ViewGroup).removeView(bottomRecView)
            }
            if (bottomRecView == null) {
                // Creating the shared view needs the fragment's recyclerView to be non-null.
                bottomRecView = HomeBottomRecView(viewGroup.context, this.homeFragment.childFragmentManager, this.homeFragment.recyclerView!!)
            }
            // In a staggered grid, the view's span is set later in bindContentViewHolder.
            if (layoutMgr is StaggeredGridLayoutManager) {
                bottomRecView!!.layoutParams = StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            return HomeBottomRecViewHolder(bottomRecView!!)
        }
        moduleView.setModuleChangeListener(moduleChangeListener)
        // Linear rows are full width with wrapped height. Grid rows take their span from the view
        // type, using the same rule as binding.
        if (layoutMgr is LinearLayoutManager) {
            moduleView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else if (layoutMgr is StaggeredGridLayoutManager) {
            val layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.isFullSpan = !isFullSpanType(viewType)
            moduleView.layoutParams = layoutParams
        }
        // initViews runs after the layout params are set.
        moduleView.initViews(viewGroup)
        return MyViewHolder(moduleView)
    }

    /**
     * Appends the cards and rebinds every row, and a null list is ignored.
     */
    fun addModules(moreModules: List<PageCard>?) {
        if (moreModules != null) {
            modules.addAll(moreModules)
            notifyDataSetChanged()
        }
    }

    fun addModule(module: PageCard) {
        modules.add(module)
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, so changes made through it send no notifications.
     */
    fun getModules(): ArrayList<PageCard> {
        return modules
    }

    fun getModule(position: Int): PageCard? {
        return modules[position]
    }

    fun removeModule(module: PageCard?) {
        if (module == null) {
            return
        }
        val index = modules.indexOf(module)
        if (index >= 0) {
            modules.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Callers invert this result when setting isFullSpan.
     */
    private fun isFullSpanType(type: Int): Boolean {
        when (type) {
            96, 97, 98, 99, 100 -> return true
        }
        return false
    }

    /**
     * Holder for ModuleFactory views.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A distinct holder type lets binding recognise the shared bottom view.
     */
    class HomeBottomRecViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Every position may pin. Which rows actually pin is decided by isPinnedViewType.
     */
    override fun canPin(position: Int): Boolean {
        return true
    }

    /**
     * Rows of view types 28, 30, 68 and 77 pin.
     */
    override fun isPinnedViewType(pinType: Int): Boolean {
        return pinType == 28 || pinType == 77 || pinType == 30 || pinType == 68
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

}
