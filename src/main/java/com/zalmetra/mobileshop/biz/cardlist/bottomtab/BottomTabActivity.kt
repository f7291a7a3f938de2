/*
 * Hosts a screen of bottom-navigation tabs, where each tab shows a card list, a web page or no
 * fragment, under one top bar that is restyled for whichever tab is selected. onCreate reads
 * page_id, params and the starting index from the intent, then starts loadCardData, which asks
 * PageCardApi for the bottom navigation through a TabCallback. Three pieces of state link tabs to
 * views: fragmentList holds fragments only for card and url tabs, tabMap keys each tab's title,
 * style, share and link by tab index, and navListener's tabs let fragmentIndexOf convert a tab
 * index into a fragment index. Tab changes, activity results, analytics, share clicks and the web
 * callbacks all find the current tab through binding.bottomNav.cntSelectedItem.
 */
package com.zalmetra.mobileshop.biz.cardlist.bottomtab

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.ImageLoader
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.component.ui.webview.ui.WebBaseFragment
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.cardlist.MultiCardListFragment
import com.zalmetra.mobileshop.biz.share.protocol.Share
import com.zalmetra.mobileshop.databinding.ActivityBottomTabBinding
import app.cart.service.PageCardApi
import app.popup.DialogFactory
import app.cardlist.click.BottomTabClickListener
import app.util3.StatusBarUtils
import cardlist.callback.FragmentCallback
import json.model.HomeData
import json.model.MenuItem
import json.model.ModuleStyle
import json.model.PageConfig
import ui.cardnav.TopBarStyler

class BottomTabActivity : BaseActivity(), BottomNavView.OnTabChangedListener, FragmentCallback<BaseFragment> {

    /**
     * Holds the top bar state of one tab and is stored in tabMap. Its fields stay mutable because
     * card clicks and web callbacks overwrite title, cardNav and share after the tab has been set
     * up.
     */
    class TabItem {
        var type: String? = null
        var title: String = ""
        var cardNav: ModuleStyle? = null
        var share: Share? = null
        var linkValue: String? = null
    }

    internal lateinit var binding: ActivityBottomTabBinding
    private lateinit var cardModel: PageCardApi

    internal val fragmentList = ArrayList<BaseFragment>()
    internal val tabMap = HashMap<Int, TabItem>()

    private var pageID: String? = null
    internal var params: String? = null
    internal var selectedIndex: Int = 0

    /**
     * Despite its name, this holds the PageConfig whose tabs fragmentIndexOf reads. While it is
     * null, no tab maps to a fragment.
     */
    internal var navListener: PageConfig? = null

    /**
     * fragmentList holds one entry per card or url tab only, so a tab's fragment index counts only
     * those tabs before it. Null for a tab of another type.
     */
    internal fun fragmentIndexOf(tabIndex: Int): Int? {
        val tabs = navListener?.tabs ?: return null
        val icon = tabs.getOrNull(tabIndex)?.icon
        if (icon != "card" && icon != "url") return null
        // Example: for icons [card, other, url], tab 2 counts the one card or url tab among the
        // first two and gives fragment index 1, while tab 1 gives null.
        return tabs.take(tabIndex).count { it.icon == "card" || it.icon == "url" }
    }

    private fun loadCardData() {
        // The retry button and the companion's onRetryClick also call this, so every retry passes
        // through the loading state again.
        binding.loadingView.showLoading()
        cardModel.fetchBottomNav(pageID, params, TabCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBottomTabBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.bottomNav.setOnTabChangedListener(this)

        pageID = intent.getStringExtra("page_id")
        params = intent.getStringExtra("params")

        cardModel = PageCardApi(this)

        binding.topView.setRightShareBtnListener(BottomTabClickListener(this, 0))

        // A missing or non-numeric extra, such as "abc", falls back to tab 0.
        selectedIndex = intent.getStringExtra("index")?.toIntOrNull() ?: 0

        binding.loadingView.setRetryBtnClick { loadCardData() }
        loadCardData()
        StatusBarUtils.setLayoutFullscreen(window)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the requests made through cardModel when the activity is destroyed.
        cardModel.cancelRequests()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to the fragment of the selected tab; if that tab has no fragment in
        // fragmentList, the result is not forwarded.
        fragmentIndexOf(binding.bottomNav.cntSelectedItem)?.let { fragmentList.getOrNull(it) }?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Looks for the first WebBaseFragment that is added and not hidden. If that fragment's
        // isLazyLoad is true, the back press is consumed here and the activity stays open. In
        // every other case, default back handling runs.
        val webFragment = fragmentList.find { it is WebBaseFragment && it.isAdded && !it.isHidden }
        if (webFragment is WebBaseFragment) {
            if (!webFragment.isLazyLoad) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onTabSelected(itemInfo: MenuItem, index: Int) {
        // Clearing the title and the right image first means a tab with no tabMap entry shows a
        // bare bar.
        binding.topView.setTitle("")
        binding.topView.setRightImageStyle(TopView.ImageStyle.NONE)
        val ft = supportFragmentManager.beginTransaction()
        // A single transaction adds the chosen fragment if needed, shows it and hides every other
        // added fragment. A tab with no fragment gets a null index, so all fragments are hidden.
        val fragmentIndex = fragmentIndexOf(index)
        fragmentList.forEachIndexed { i, fragment ->
            if (i == fragmentIndex) {
                if (!fragment.isAdded) {
                    ft.add(R.id.fragment_container, fragment)
                }
                ft.show(fragment)
                tabMap[index]?.let { tabItem ->
                    if (tabItem.type == "card") {
                        // Card tabs style the bar from their cardNav and link the title's alpha to
                        // the scrolling of that fragment's list, which is why the fragment is cast
                        // to MultiCardListFragment. Other tab types go through applyNavStyle.
                        TopBarStyler.applyCardStyle(
                            tabItem.cardNav, binding.topView, binding.topColorBg, binding.topImgBg, window
                        )
                        TopBarStyler.syncTitleAlphaOnScroll(
                            (fragment as MultiCardListFragment).getRecyclerView(),
                            binding.topView, tabItem.cardNav, binding.topColorBg, binding.topImgBg,
                        )
                    } else {
                        applyNavStyle(tabItem.cardNav)
                    }
                    binding.topView.setTitle(tabItem.title)
                    binding.topView.setRightSearchAction(tabItem.cardNav?.url)
                    // 是否展示分享按钮
                    if (tabItem.type == "card") {
                        // Card tabs take the right image style from cardNav.count, defaulting to
                        // 0, and url tabs use 1 only once a share is known. Any other type keeps
                        // the NONE style set at the top of the method.
                        binding.topView.setRightImageStyle(tabItem.cardNav?.count ?: 0)
                    } else if (tabItem.type == "url") {
                        binding.topView.setRightImageStyle(if (tabItem.share != null) 1 else 0)
                    }
                }
            } else {
                if (fragment.isAdded) {
                    ft.hide(fragment)
                }
            }
        }
        ft.commit()
        // After the commit, each added MultiCardListFragment is told whether it is the shown one
        // by comparing its position with fragmentIndex.
        fragmentList.forEachIndexed { i, fragment ->
            if (fragment is MultiCardListFragment && fragment.isAdded) {
                fragment.setFragmentsVisible(i == fragmentIndex)
            }
        }
    }

    /**
     * The background is chosen in this order: an http or https titleBgImg is loaded by
     * ImageLoader, a "base64:" value is decoded into a bitmap, and any other non-empty value gives
     * white. With no image, textColor's argb is used, and otherwise white. A null nav leaves the
     * bar as it is.
     */
    fun applyNavStyle(nav: ModuleStyle?) {
        if (nav == null) {
            return
        }
        if (!TextUtils.isEmpty(nav.titleBgImg)) {
            if (nav.titleBgImg.startsWith("https:") || nav.titleBgImg.startsWith("http:")) {
                binding.topImgBg.visibility = View.VISIBLE
                binding.topImgBg.setAlpha(1f)
                binding.topColorBg.setBackgroundColor(Color.TRANSPARENT)
                ImageLoader.getInstance().displayImage(nav.titleBgImg, binding.topImgBg)
            } else if (nav.titleBgImg.startsWith("base64:")) {
                binding.topImgBg.visibility = View.VISIBLE
                binding.topImgBg.setAlpha(1f)
                binding.topColorBg.setBackgroundColor(Color.TRANSPARENT)
                val bitmapArray = Base64.decode(nav.titleBgImg.replace("base64:", ""), Base64.DEFAULT)
                val decodedBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
                binding.topImgBg.setImageBitmap(decodedBitmap)
            } else {
                binding.topColorBg.setBackgroundColor(Color.WHITE)
                binding.topImgBg.visibility = View.GONE
            }
        } else if (nav.textColor != null) {
            binding.topColorBg.setBackgroundColor(nav.textColor.argb)
            binding.topImgBg.visibility = View.GONE
        } else {
            binding.topColorBg.setBackgroundColor(Color.WHITE)
            binding.topImgBg.visibility = View.GONE
        }

        // When selected is true the icons are white and status bar dark mode is off; otherwise the
        // icons are black and dark mode is on.
        if (nav.selected) {
            binding.topView.setIconColor(Color.WHITE)
            StatusBarUtils.setStatusBarDarkMode(this.window, false)
        } else {
            binding.topView.setIconColor(Color.BLACK)
            StatusBarUtils.setStatusBarDarkMode(this.window, true)
        }
        // Whichever branch chose the background, the title is reset to full opacity and topView to
        // a transparent background.
        binding.topView.titleView.alpha = 1f
        binding.topView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCardExposed(dataBean: HomeData?, recyclerView: RecyclerView, llManager: LinearLayoutManager?, cardPos: Int) {
        // Re-syncs the title's alpha with the scrolling of the exposed list, using that card
        // data's topBar.
        TopBarStyler.syncTitleAlphaOnScroll(
            recyclerView, binding.topView, dataBean?.topBar, binding.topColorBg, binding.topImgBg
        )
    }

    /**
     * Analytics source map. "sa" always comes from pageID. "sb" is added only when the selected
     * tab is a card tab with a non-blank linkValue.
     */
    override val src: HashMap<String, String> get() {
        val map = HashMap<String, String>()
        map["sa"] = Analysis.AnalysisEncoder.getCardPage(pageID)
        tabMap[binding.bottomNav.cntSelectedItem]?.let {
            if ("card" == it.type && !it.linkValue.isNullOrBlank()) {
                map["sb"] = Analysis.AnalysisEncoder.getCardPage(it.linkValue)
            }
        }
        return map
    }

    override fun onCardClick(title: String?, url: String?, cardData: HomeData?, isHotWords: Boolean) {
        cardData ?: return
        // Matches the card's url against each tab's linkValue. If nothing matches, tab 0 is used,
        // so tab 0's title, style and share are overwritten.
        val tabIndex = tabMap.entries.find { cardData.url == it.value.linkValue }?.key ?: 0
        tabMap[tabIndex]?.let { tabItem ->
            tabItem.title = cardData.title ?: ""
            tabItem.cardNav = cardData.topBar
            tabItem.share = cardData.share
            val pages = cardData.tabPages
            val cardCount = pages?.size
        }

        TopBarStyler.bindCardNav(cardData.topBar, binding.topView, binding.topColorBg, binding.topImgBg, window, binding.statusBarHolder)
        binding.topView.setTitle(cardData.title)
    }

    override fun canHandle(fragment: BaseFragment): Boolean {
        val index = fragmentList.indexOf(fragment as MultiCardListFragment)
        // The result is true only for the fragment at the selected tab's fragment index. If the
        // selected tab has no fragment, null never equals an index, so the result is false.
        return index == fragmentIndexOf(binding.bottomNav.cntSelectedItem)
    }

    /**
     * Bound to one web tab's url, it looks that tab up again by linkValue on every event and falls
     * back to tab 0 when nothing matches. The nav style is applied to the bar at once, while title
     * and share changes reach the bar only if that tab is selected.
     */
    inner class UrlTabCallback(private val url: String) : WebBaseFragment.WebEventListener {
        override fun onSetNavBar(cardNav: ModuleStyle) {
            val index = findTabIndex(url)
            tabMap[index]?.cardNav = cardNav
            applyNavStyle(cardNav)
        }

        override fun onTitleChanged(title: String?) {
            val index = findTabIndex(url)
            tabMap[index]?.title = title ?: ""
            if (index == binding.bottomNav.cntSelectedItem) {
                binding.topView.setTitle(title)
            }
        }

        override fun onShare(share: Share?) {
            val index = findTabIndex(url)
            // The share is stored even for a tab that is not selected, so onNavClick can use it
            // later.
            tabMap[index]?.share = share
            if (index == binding.bottomNav.cntSelectedItem) {
                binding.topView.setRightImageStyle(TopView.ImageStyle.SHARE)
            }
        }

        private fun findTabIndex(url: String): Int {
            return tabMap.entries.find { it.value.linkValue == url }?.key ?: 0
        }
    }

    companion object {
        /** The share and retry clicks in the form BottomTabClickListener calls. */
        @JvmStatic
        fun onNavClick(activity: BottomTabActivity, v: View) {
            // Opens the share dialog only if the selected tab has a share; otherwise the click
            // does nothing.
            activity.tabMap[activity.binding.bottomNav.cntSelectedItem]?.share?.let {
                DialogFactory.startShareHalfScreen(activity, it)
            }
        }

        @JvmStatic
        fun onRetryClick(activity: BottomTabActivity, v: View) = activity.loadCardData()
    }
}
