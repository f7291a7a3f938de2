/*
 * Receives the child-category list and rebuilds the activity's pages, tab titles, header title and
 * starting page from it.
 */
package com.zalmetra.mobileshop.biz.rank

import app.goods.holder.ShareInfo
import app.net.callback.TaskCallback
import notice.RequestError

class RankBoardListCallback internal constructor(internal val activity: RankBoardListActivity) : TaskCallback<ArrayList<ShareInfo>> {
    override fun onResult(tag: String, success: Boolean, data: ArrayList<ShareInfo>) {
        activity.binding.loading.hide()
        activity.boards = data
        // The header title comes from the first board's description and is set only when the list
        // is not empty.
        if (data.isNotEmpty()) activity.binding.topView.setTitle(activity.boards.get(0).description)
        activity.addFragments(activity.boards)
        activity.adapter?.notifyDataSetChanged()
        activity.binding.tab.setupTabs()
        // Collect the tab titles and find the tab of the requested category
        for (i in 0 until data.size) {
            val request = data[i]
            activity.boardTitles.add(request.icon)
            // selectedIndex stays 0 when no name matches. If several names match, the last one
            // wins.
            if (request.name == activity.selectedCatId) {
                activity.selectedIndex = i
            }
        }
        // Jumps to the chosen page without animation.
        activity.binding.viewpager.setCurrentItem(activity.selectedIndex, false)
    }

    override fun onMessage(tag: String?, error: RequestError?) {

    }
}
