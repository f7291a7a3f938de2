/*
 * Shows page cards in the visitor home list. Each card's hash is its view type, and ModuleFactory
 * builds the view with analysis disabled. Binding hands the card at that position to its
 * ModuleView. setModules replaces the list and appendModules extends it, each followed by a full
 * redraw.
 */
package com.zalmetra.mobileshop.biz.cardlist.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.card.ModuleFactory
import app.card.PageCard
import app.dispatch.ClickDispatcher
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.RecGoodsSingleModuleView

class VisitorHomeAdapter : WDPullRefreshRecyclerView.PullRefreshAdapter() {

    private val modules = ArrayList<PageCard>()

    override fun getContentCount(): Int {
        return modules.size
    }

    override fun getContentItemViewType(position: Int): Int {
        return modules[position].hash
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val moduleView = holder?.itemView
        if (moduleView is ModuleView) {
            val module = modules[position]
            moduleView.setModule(module)
            // Single recommended goods views get a ClickDispatcher for this card on each bind. It
            // replaces the previous listener, so a recycled view never keeps an earlier card's
            // click target.
            if (moduleView is RecGoodsSingleModuleView) {
                moduleView.goodsCardView.setOnClickListener(ClickDispatcher(module, moduleView))
            }
        }
    }

    override fun createContentViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val moduleView = ModuleFactory.createView(parent.context, type)
        moduleView.setAnalysisEnable(false)
        moduleView.initViews(parent)
        return object : RecyclerView.ViewHolder(moduleView) {}
    }

    /**
     * Both list mutators need a non-null list; the !! throws on null rather than ignoring it.
     * Cards are appended without filtering duplicates.
     */
    fun appendModules(list: List<PageCard>?) {
        modules.addAll(list!!)
        notifyDataSetChanged()
    }

    fun setModules(list: List<PageCard>?) {
        modules.clear()
        modules.addAll(list!!)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return 0L
    }
}
