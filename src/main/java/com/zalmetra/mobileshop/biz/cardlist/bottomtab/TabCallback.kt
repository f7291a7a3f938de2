/*
 * Turns a page-config response into the bottom-tab screen of BottomTabActivity. On success it
 * stores the config on the activity, records a TabItem for every tab and builds a fragment only
 * for "card" and "url" tabs. It then sets up the bottom nav and content padding, clamps the
 * selected index, adds only the selected fragment and shows the content. On error it shows the
 * loading view's error state instead.
 */
package com.zalmetra.mobileshop.biz.cardlist.bottomtab

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.net.callback.RequestCallback2
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.webview.ui.WebBaseFragment
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.MultiCardListFragment
import json.model.ModuleStyle
import json.model.PageConfig
import notice.RequestError
import app.util3.ViewUtils

class TabCallback(private val activity: BottomTabActivity) : RequestCallback2<PageConfig>(activity) {
    override fun onSuccess(tag: String, hasChanged: Boolean, obj: PageConfig?) {
        val config = obj as PageConfig?
        activity.navListener = config
        // The config is read back from the activity; if it is null the method returns before
        // building anything, so the loading view is left as it was.
        val navListener = activity.navListener ?: return
        for (i in navListener.tabs.indices) {
            val nav = navListener.tabs[i]
            val item = BottomTabActivity.TabItem()
            item.type = nav.icon
            item.linkValue = nav.link
            // Tabs with any other icon still get a TabItem in tabMap but no fragment, so tabMap
            // and fragmentList indices can differ.
            if (nav.icon == "card") {
                val fragment = MultiCardListFragment()
                fragment.putPageArguments(nav.link, null, null, nav.color, nav.badge, activity.params)
                activity.fragmentList.add(fragment)
            } else if (nav.icon == "url") {
                val fragment = WebBaseFragment()
                fragment.arguments = Bundle().also {
                    it.putString("url", nav.link)
                }
                fragment.setListener(activity.UrlTabCallback(nav.link))
                activity.fragmentList.add(fragment)
                // Url tabs get a fixed unselected style with a dark gray background and white
                // text.
                val style = ModuleStyle()
                style.selected = false
                style.bgColor = UIColor(ContextCompat.getColor(activity.binding.topView.context, R.color.TextColorGrayDark))
                style.textColor = UIColor(Color.WHITE)
                item.cardNav = style
            }
            activity.tabMap.put(i, item)
        }
        val binding = activity.binding
        binding.bottomNav.setNavInfo(navListener)
        (binding.contentContainer).setPadding(0, 0, 0, (ViewUtils.getScreenHeight(activity.activity) / navListener.columns * 0.85f).toInt())
        // An out-of-range index falls back to the first tab; for example, index 4 with 3 tabs
        // becomes 0.
        if (activity.selectedIndex >= navListener.tabs.size || activity.selectedIndex < 0) {
            activity.selectedIndex = 0
        }
        binding.bottomNav.setSelectedItem(activity.selectedIndex, false)
        run {
            val transaction = activity.supportFragmentManager.beginTransaction()
            // fragmentList gets one entry per card or url tab only, so the selected tab's fragment
            // index counts only those tabs before it.
            val fragmentIndex = activity.fragmentIndexOf(activity.selectedIndex)
            // Only the matching fragment is added; if no index matches, the transaction commits
            // with nothing added.
            for (i in activity.fragmentList.indices) {
                val fragment = activity.fragmentList[i] as BaseFragment
                if (i == fragmentIndex) {
                    transaction.add(R.id.fragment_container, fragment)
                    transaction.show(fragment)
                    break
                }
            }
            // Allowing state loss lets this commit run even after the activity has saved its
            // state.
            transaction.commitAllowingStateLoss()
        }
        binding.loadingView.showContent()
    }

    override fun onError(tag: String?, error: RequestError?) {
        val binding = activity.binding
        binding.loadingView.showError()
    }
}
