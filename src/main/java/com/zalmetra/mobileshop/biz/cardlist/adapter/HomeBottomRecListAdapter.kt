/*
 * Feeds a load-more list with page cards that are only ever appended. Each card's hash serves as
 * its view type, and createContentViewHolder asks ModuleFactory for a view of that type.
 * bindContentViewHolder hands the card at the same position to that view when it is a ModuleView.
 * addModules extends the backing list and redraws every row.
 */
package com.zalmetra.mobileshop.biz.cardlist.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.card.ModuleFactory
import app.card.PageCard
import com.zalmetra.component.ui.view.pullrefresh.WDLoadMoreAdapter
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView

class HomeBottomRecListAdapter : WDLoadMoreAdapter() {

    private val modules = ArrayList<PageCard>()

    override fun getContentCount(): Int {
        return modules.size
    }

    override fun getContentItemViewType(position: Int): Int {
        return modules[position].hash
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The holder is asserted non-null, so a null holder throws here instead of being skipped.
        val moduleView = holder!!.itemView
        if (moduleView is ModuleView) {
            moduleView.setModule(modules[position])
        }
    }

    override fun createContentViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val moduleView = ModuleFactory.createView(parent.context, type)
        moduleView.initViews(parent)
        return object : RecyclerView.ViewHolder(moduleView) {}
    }

    /**
     * A null list is ignored. Duplicates are not filtered, so adding the same cards twice shows
     * them twice.
     */
    fun addModules(list: List<PageCard>?) {
        if (list != null) {
            modules.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun getItemId(position: Int): Long {
        return 0L
    }
}
