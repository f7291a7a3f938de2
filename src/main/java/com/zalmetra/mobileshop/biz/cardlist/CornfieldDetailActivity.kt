/*
 * Hosts a CardListFragment for one page under a collapsing app bar, with a channel label that
 * slides into the title area as the bar collapses. onCreate reads the intent extras, styles the
 * top bar and floating cart, sizes the app bar, attaches the offset listener and commits the
 * fragment. The fragment then calls back through CardListCallback: onCardClick restyles the bar
 * and decides on the closeable ad, onCardExposed toggles the floating cart, and onRecyclerScrolled
 * drives the ad animator. cardData, set by onCardClick, is read by both the share button and the
 * ad decision.
 */
package com.zalmetra.mobileshop.biz.cardlist

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.closeable.ad.CloseableAdAnimator
import cardlist.callback.CardListCallback
import com.google.android.material.appbar.AppBarLayout
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.widget.CloseableAdView
import app.config.ActivityTracker
import app.config.AppConfig
import json.model.HomeData
import app.popup.DialogFactory
import app.click.SchemeRouter
import text.StringUtils
import app.util3.StatusBarUtils
import app.util3.ViewUtils

class CornfieldDetailActivity : BaseActivity(), CardListCallback {

    private lateinit var topView: TopView
    private lateinit var statusBarView: View
    private lateinit var appbarContent: View
    private lateinit var channelView: TextView
    private lateinit var appBar: AppBarLayout
    private lateinit var adView: CloseableAdView
    private lateinit var floatCartView: FloatCartUpView
    private lateinit var fragment: CardListFragment
    private var adPresenter: CloseableAdAnimator? = null

    private var pageId: String? = null
    private var segue: String? = null
    private var segueAction: String? = null
    private var params: String? = null
    /**
     * Stays null until onCardClick delivers non-null data, so sharing does nothing before the
     * first card arrives.
     */
    private var cardData: HomeData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cornfield_detail)
        StatusBarUtils.setLayoutFullscreen(window)
        intent?.let {
            pageId = it.getStringExtra("page_id")
            segue = it.getStringExtra("segue")
            segueAction = it.getStringExtra("segue_action")
            params = it.getStringExtra("params")
        }

        statusBarView = findViewById(R.id.statusBarView)
        topView = findViewById(R.id.topView)
        topView.setRightImageStyle(TopView.ImageStyle.NONE)
        topView.setBackgroundColor(Color.TRANSPARENT)
        topView.setTitleSize(18)
        topView.setBottomLineVisible(View.GONE)
        topView.setTitleBold(true)
        topView.setRightShareBtnListener { 
            cardData?.share?.let { 
                DialogFactory.startShareHalfScreen(activity, it)
            }
        }

        floatCartView = findViewById(R.id.float_cart_view)
        floatCartView.setFloatMode(FloatCartUpView.FloatMode.MODE_FLOAT_AD)
        floatCartView.setCartSrc(3)
        floatCartView.setUpToTopListener {
            // fragment is assigned later in onCreate, and this lambda only reads it when the
            // listener fires, not at registration.
            fragment.scrollToTop()
        }
        floatCartView.setCartImageUrl(AppConfig.getInstance().cartBuoyIcon)

        appbarContent = findViewById(R.id.appbar_content)
        channelView = findViewById(R.id.channel)
        appBar = findViewById(R.id.appbar)

        channelView.text = segue 
        channelView.setOnClickListener { 
            SchemeRouter.openLink(activity, segueAction) 
        }
        
        // At density 3 with a 72px status bar, toolbarHeight is 144, maxStatusBarH is 216 and
        // minStatusBarH is 75 + 216 = 291; despite the names, the "min" value is the larger one.
        val toolbarHeight = ViewUtils.dpToPxOrZero(this, 48) 
        
        val statusBarH = StatusBarUtils.getStatusBarHeight(this)
        val maxStatusBarH = toolbarHeight + statusBarH
        val minStatusBarH = ViewUtils.dpToPxOrZero(this, 25) + toolbarHeight + statusBarH

        val layoutParam = appbarContent.layoutParams as AppBarLayout.LayoutParams
        // The content always starts at the taller height, and minimumHeight below decides how far
        // it may collapse.
        layoutParam.height = minStatusBarH
        appbarContent.layoutParams = layoutParam

        val hasChannel = !StringUtils.isEmpty(segue)
        // With a channel the bar can collapse by the extra 25dp, down to toolbar plus status bar;
        // without one, minimumHeight equals the full height, so it cannot collapse at all.
        if (hasChannel) {
            channelView.visibility = View.VISIBLE
            appbarContent.minimumHeight = maxStatusBarH 
        } else {
            channelView.visibility = View.GONE
            appbarContent.minimumHeight = minStatusBarH
        }

        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val currentScroll = Math.abs(verticalOffset).toFloat()
                val limit = ViewUtils.dpToPxOrZero(getActivity(), 25).toFloat() 
                // percent goes from 0 when expanded to 1 after 25dp of scroll; at density 3 a
                // 37.5px offset against a 75px limit gives 0.5.
                val percent = currentScroll / limit

                // The horizontal target is half the screen height minus half the label width minus
                // 48dp, scaled by percent.
                val translationX = ((ViewUtils.getScreenHeight(getActivity()) / 2) - channelView.getWidth() / 2) - ViewUtils.dpToPxOrZero(getActivity(), 48)
                channelView.setTranslationX(percent * translationX)

                val topViewParams = topView.getHeight() / 2
                val channelViewParams = channelView.getHeight() / 2
                // At percent 1 the label rises by half the top bar height plus half its own
                // height.
                val translationY = topViewParams + channelViewParams
                channelView.setTranslationY(-(percent * translationY))

                // The title fades from fully opaque at offset 0 to transparent at 25dp.
                topView.setTitleAlpha((limit - currentScroll) / limit)
            }
        })

        fragment = CardListFragment()
        fragment.setPageArguments(pageId, null, 0, false, null, null, false, params, null)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.content, fragment)
                .commit()
        adView = findViewById(R.id.left_ad)
    }

    override fun onCardClick(type: String?, url: String?, data: HomeData?, fromCache: Boolean) {
        // Null data leaves all state, including an earlier cardData, unchanged.
        val homeData = data ?: return
        this.cardData = homeData
        // Cached data re-expands the bar with animation.
        if (fromCache) {
            appBar.setExpanded(true, true)
        }

        // Style the top bar from the card's top bar settings
        topView.setTitle(homeData.title)
        topView.setRightSearchAction(homeData.topBar.searchAction)
        topView.setRightImageStyle(homeData.topBar.rightImageStyle)
        val topBarStyle = homeData.topBar
        // A missing background colour falls back to -1, which as an ARGB int is opaque white.
        topView.setBackgroundColor(topBarStyle?.bgColor?.argb ?: -1)
        if (topBarStyle != null && topBarStyle.getDarkStatusBar()) {
            topView.setIconColor(ContextCompat.getColor(topView.context, R.color.white))
        } else {
            topView.setIconColor(ContextCompat.getColor(topView.context, R.color.TextColorGrayDark))
        }

        // With a card colour, the status bar strip is cleared so the app bar colour shows through
        // it; otherwise the default status bar and white colours are used.
        if (homeData.topBar.bgColor != null) {
            statusBarView.setBackgroundColor(Color.TRANSPARENT)
            appBar.setBackgroundColor(homeData.topBar.bgColor.argb)
        } else {
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.statusBarColor))
            appBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }

        // Show the closeable ad unless there is none or the user already closed this one
        val currentCardData = cardData
        val showCloseableAd: Boolean
        if (currentCardData != null) {
            // ActivityTracker.extras maps a card url to a stored close title; for example, a
            // stored "Sale" against an ad whose closeTitle is "Sale" hides the ad, while a
            // different or missing stored title shows it.
            val closeTitle = ActivityTracker.extras.get(currentCardData.url) as String?
            val closeableAdData = currentCardData.closeableAd
            showCloseableAd = !(closeableAdData == null || (closeTitle != null && closeTitle == closeableAdData.closeTitle))
        } else {
            showCloseableAd = false
        }
        if (showCloseableAd) {
            adView.setData(homeData.closeableAd)
            adView.visibility = View.VISIBLE
            // Each shown ad gets a new animator, which replaces the previous one for later scroll
            // callbacks.
            adPresenter = CloseableAdAnimator(homeData.closeableAd, adView)
            adPresenter?.playEntryAnimation()
        } else {
            adView.visibility = View.GONE
        }
    }

    override fun canHandle(fragment: CardListFragment?): Boolean = false

    override fun shouldShow(fragment: CardListFragment?): Boolean = true

    override fun onTabSelected(position: Int) {}

    override fun onCardExposed(cardData: HomeData?, recyclerView: RecyclerView, layoutManager: LinearLayoutManager?, position: Int) {
        // The non-null assertion throws if the fragment passes no layout manager.
        val firstItem = layoutManager!!.findFirstVisibleItemPosition()
        // Past position 12 the cart floats, and below it the cart hides; exactly 12 leaves the
        // current state unchanged.
        if (firstItem > 12) {
            floatCartView.showFloat()
        } else if (firstItem < 12) {
            floatCartView.hideFloat()
        }
        // Once the first item is fully visible again, the bar re-expands so the channel label and
        // title return.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            appBar.setExpanded(true, true)
        }
    }

    override fun onRecyclerScrolled(recyclerView: RecyclerView?, dxY: Int) {
        // No ad has been shown while adPresenter is null, so scrolling is then ignored.
        adPresenter?.animateTo(dxY)
    }

    /**
     * Returns a new map on every read; with a null pageId the value becomes "p:null".
     */
    override val src: HashMap<String, String> get() {
        val hashMap = HashMap<String, String>()
        hashMap.put("sa", "p:" + pageId)
        return hashMap
    }
}
