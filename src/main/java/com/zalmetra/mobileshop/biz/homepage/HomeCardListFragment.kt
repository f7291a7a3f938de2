/*
 * Runs the home tab: loadHomeData fetches a HomeData page, bindHomeData turns its cards into a
 * pull-to-refresh RecyclerView, and onLoadMore pages more cards in until the feed runs dry, when
 * loadNextPage switches to a bottom menu or a numbered recommendation feed. The list views come
 * from a ViewStub that bindHomeData inflates on the first successful load after each onCreateView,
 * so most members that touch the list assume a bind has already happened. homeData, cardList,
 * currentPageId, currentSection, pageNumber, hasCards and headerCardCount are the paging state
 * that the loaders, callbacks and item decoration share. Scroll distance and banner paging blend
 * the top bar, icon and status bar colours, and lifecycle and visibility changes are forwarded to
 * the visible ModuleViews.
 */
package com.zalmetra.mobileshop.biz.homepage

import android.animation.ArgbEvaluator
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.heytap.mcssdk.ShopUtils
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.NetPagImageView
import com.zalmetra.component.ui.view.pullrefresh.BrandLoadingAnimator
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.NestedRecyclerView
import com.zalmetra.component.ui.view.pullrefresh.WDLogoRefreshHeaderView
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.component.ui.view.pullrefresh.swipe.WDRefreshHeaderWithBrandAnimView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.cardlist.adapter.HomeCardFragModuleAdapter
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.VideoModuleView
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner
import com.zalmetra.mobileshop.biz.cardlist.view.HomeBottomRecView
import com.zalmetra.mobileshop.biz.cardlist.widget.CloseableAdView
import com.zalmetra.mobileshop.biz.cardlist.widget.FloatingLiveAdView
import com.zalmetra.mobileshop.biz.config.DmnHelper
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.biz.homepage.showroom.fragment.ShowRoomFragment
import com.zalmetra.mobileshop.biz.homepage.showroom.view.WDShowroomRefreshHeaderView
import com.zalmetra.mobileshop.biz.homepage.widget.HomeSearchViewV2
import com.zalmetra.mobileshop.biz.homepage.widget.MainTabsView
import com.zalmetra.mobileshop.biz.search.SearchActivity

import animation3.FlipAnimation
import app.config.ActivityTracker
import app.config.AppConfig
import app.net.callback.RequestCallback2
import app.card.PageCard
import app.cart.service.PageCardApi
import app.home.block.BannerModule
import app.home.block.MenuListBlock as HomeBottomRecModule
import app.home.block.MaterialModule
import app.home.block.MenuListBlock
import app.home.block.TabBarModule
import app.home.block.TabMenuBlock
import app.util.resolveViewType
import app.goods3.GoodsCategory
import app.closeable.ad.CloseableAdAnimator
import app.util2.AppCommonUtils
import app.popup.BaseDialog as BaseGoodsDialog
import app.popup.DialogFactory
import app.popup.DialogQueue
import event.EventMessage
import app.event.popup.EventPopupDialog
import app.event.popup.EventPopupRequest
import app.event.popup.EventTypeCodes
import events.EventPoster
import json.model.HomeData
import app.home.ui.HomeCardListCallback
import app.login.listeners.UserSession
import message.MessageCallback
import message.MessageHandler
import notice.RequestError
import notice.NoticeDialog
import recommend.RecommendApi
import app.click.SchemeRouter
import app.callback.ResultCallback
import app.callback.ScreenshotDetector
import text.StringUtils
import app.util3.ContextUtils
import app.util3.DisplayOptionPrefs
import app.util3.StatusBarUtils
import app.util3.ViewUtils

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import java.util.ArrayList
import java.util.HashMap

/**
 * The interfaces supply the entry points driven from outside: onLoadMore from the list footer,
 * handleMessage from the delayed messages posted in bindHomeData, onClick from the header, retry
 * and login views, onRefresh2 from a tab reselect, and onClose when the live hover is closed.
 */
class HomeCardListFragment : MainTabFragment(), LoadMoreListener, MessageCallback, View.OnClickListener, MainTabsView.TabRefreshCallback, FloatingLiveAdView.OnLiveHoverCloseListener {
    /**
     * Backdrop behind the status bar and top bar. onCreateView sizes it to the status bar height
     * plus homeTopView's height, and updateTopBar blends its colour toward white as the list
     * scrolls.
     */
    @JvmField internal var topColorBgView: View? = null
    /**
     * Shown only when topBar.bgImage is non-empty (see bindHeader). Its alpha falls to zero as the
     * header scrolls away.
     */
    @JvmField internal var topBgImgView: NetImageView? = null
    /**
     * TabMenuBlock last found pinned by reportVisibleCards. It is released with one more code-36
     * event when no sticky section title sits at the first visible position.
     */
    private var stickyCard: TabMenuBlock? = null
    private var popupManager: EventPopupRequest? = null
    /**
     * Holds the last popup so loadPopup does not stack a second one while it is still showing.
     */
    private var popupDialog: BaseGoodsDialog? = null
    private var informMessageReadPoint: TextView? = null
    private var cardLoader: RecommendApi? = null
    /**
     * Created in bindHomeData around the pull-to-refresh list. updateRefreshAlpha starts its
     * animation on a pull, and bindHomeData stops it when new data lands while a refresh is
     * running.
     */
    @JvmField internal var refreshHelper: BrandLoadingAnimator? = null
    private var noticeDialog: NoticeDialog? = null
    private var priceNoticeDialog: Dialog? = null
    /**
     * Host for bottomRecView, which bindHomeData adds here once per inflated list.
     */
    var cacheContainer: FrameLayout? = null
    var bottomRecView: HomeBottomRecView? = null
    /**
     * Built when a pull starts (updateRefreshAlpha) with a start time, then finished with an end
     * time and reported in onRefresh.
     */
    @JvmField internal var refreshHeaderState: BrandLoadingAnimator.RefreshEvent? = null
    @JvmField internal var showRoomFragment: ShowRoomFragment? = null
    /**
     * Holds exactly bgImgEven and bgImgOdd. onBannerPageScrolled treats child 1 as the top, fading
     * image and child 0 as the one beneath it, and swaps them with bringToFront.
     */
    private var bgContainer: ViewGroup? = null
    private var bgImgEven: NetPagImageView? = null
    private var bgImgOdd: NetPagImageView? = null
    /**
     * First card of the page when it is a BannerModule, else null. Its banners list drives the
     * crossfade and the icon and status bar colours.
     */
    private var bannerCard: BannerModule? = null
    /**
     * Receives events from the module views through the adapter, and each handler turns one into
     * adapter edits, scrolling or a network load.
     */
    private var moduleListener: ModuleView.ModuleChangeListener = object : ModuleView.ModuleChangeListener {
        override fun onModuleClick(card: PageCard, index: Int) {
            moduleAdapter!!.updateSubModule(card, index)
        }

        // Scrolls to every module whose cardId equals the given string, using index as the scroll
        // offset. The loop does not stop at the first match, so the last matching position is
        // where the list ends up.
        override fun onUrlClick(url: String, index: Int) {
            if (homeData != null) {
                val list = moduleAdapter!!.getModules()
                for (i in list.indices) {
                    if ((list[i] as PageCard).cardId == url) {
                        recyclerView!!.stopScroll()
                        recyclerView!!.scrollToPositionWithOffset(i, index)
                    }
                }
            }
        }

        // Drops the card from both the adapter and cardList so the two stay in step.
        override fun onModuleLoaded(card: PageCard) {
            moduleAdapter!!.removeModule(card)
            cardList.remove(card)
            AppCommonUtils.recordCardRemoval(card)
        }

        // Ignored once the view is gone. Code 1 re-fetches the card after a 2000 ms delay, codes 2
        // and 3 re-fetch it at once, code 4 only redraws it, and any other code does nothing.
        override fun onModuleEvent(card: PageCard, index: Int) {
            if (!isViewAvailable) {
                return
            }
            if (index == 1) {
                pullRefreshRecyclerView!!.postDelayed(ModuleUpdateRunnable(this@HomeCardListFragment, card), 2000)
            } else if (index == 2) {
                handleCardAction(this@HomeCardListFragment, card)
            } else if (index == 3) {
                handleCardAction(this@HomeCardListFragment, card)
            } else if (index == 4) {
                moduleAdapter!!.refreshModule(card)
            }
        }

        override fun onUrlEvent(url: String) {
            loadCardById(this@HomeCardListFragment, url)
        }

        // Opens the tapped section and scrolls to its tab (scrollToTab true).
        override fun onModuleItemEvent(card: PageCard, category: GoodsCategory) {
            loadSectionCards(card, category, true)
        }
    }
    private var searchView: HomeSearchViewV2? = null
    private var searchViewBorder: View? = null
    private var mainTabAdImg: NetImageView? = null
    private var mainTabInformIcon: ImageView? = null
    private var loadingView: LoadingView? = null
    @JvmField internal var pullRefreshRecyclerView: WDPullRefreshRecyclerView? = null
    @JvmField internal var recyclerView: NestedRecyclerView? = null
    private var homeTopView: View? = null
    @JvmField internal var moduleAdapter: HomeCardFragModuleAdapter? = null
    private var cardService: PageCardApi? = null
    private var currentSection: GoodsCategory? = null
    @JvmField internal var homeData: HomeData? = null
    private var currentPageId: String? = null
    private var closeableAdView: CloseableAdView? = null
    @JvmField internal var adEnabled = true
    @JvmField internal var closeableAdHelper: CloseableAdAnimator? = null
    @JvmField internal var floatCartUpView: FloatCartUpView? = null
    private var bottomLoginLayout: View? = null
    private var bottomLoginContent: TextView? = null
    private var bottomLoginNetImg: NetImageView? = null
    /**
     * Mirror of the adapter's modules. It outlives the view: onDestroyView copies the adapter's
     * list into it, and updateHeaderCount reads its size.
     */
    private var cardList: MutableList<PageCard> = ArrayList<PageCard>()
    private var viewStub: ViewStub? = null
    private var contentObserver: ScreenshotDetector? = null
    /**
     * Delivers delayed messages to handleMessage: 1 replays visible videos, and 0 also posts a
     * position event first.
     */
    private val handler = MessageHandler(this)
    /**
     * Becomes "dutyfree" while AppConfig.isFreeTaxActive() holds, checked in onCreate and on event
     * code 24.
     */
    private var pageType = "home"
    /**
     * Consecutive load-more failures. onLoadMore gives up once it reaches 2.
     */
    private var loadRetryCount = 0
    /**
     * Adapter position where the pinned header sits, set to the card count when the main feed
     * ends. It stays -1 until then, and loadHomeData resets it to -1.
     */
    private var headerCardCount = -1
    @JvmField internal var pageNumber = 1
    /**
     * 1 means no pending animation, 2 asks onCreateAnimation for a flip, and 3 only makes
     * bindHomeData post message 0. Reset to 1 after each onCreateAnimation call.
     */
    private var pendingAnimType = 1
    /**
     * Last value given to updateStatusBarLight, reported by isTabEnabled even while the fragment
     * is not visible.
     */
    private var statusBarLight = true
    /**
     * Whether the bottom menu has yet to be tried. loadNextPage sets it false when the menu comes
     * back empty, and loadHomeData does not reset it.
     */
    private var hasCards = true
    private val argbEvaluator = ArgbEvaluator()
    /**
     * Index in banners of the page shown at rest. Reset to 0 by loadHomeData and by the pager
     * reporting page 0 with no offset.
     */
    private var bannerIndex = 0
    private var banners: MutableList<Banner> = ArrayList<Banner>()

    /**
     * Null until home data exists. Otherwise one "sa" entry holding the page url encoded by
     * Analysis.AnalysisEncoder.toKeyD.
     */
    override fun getTrackParams(): HashMap<String, String>? {
        if (homeData == null) {
            return null
        }
        val params = HashMap<String, String>()
        params["sa"] = Analysis.AnalysisEncoder.toKeyD(homeData!!.url)
        return params
    }

    fun getNestedListView(): NestedRecyclerView? {
        return recyclerView
    }

    override fun isTabEnabled(): Boolean {
        return statusBarLight
    }

    override fun onRefresh2() {
        scrollToTop()
    }

    /**
     * Continues paging from currentPageId, or from the current section's cursor while a section is
     * open. When the main feed is used up it falls through to loadNextPage, or in free-tax mode
     * stops loading altogether.
     */
    override fun onLoadMore() {
        // Each failure increments the count and calls onLoadMore again, so after two failed
        // requests in a row the footer is removed and the count returns to 0 without a third
        // request.
        if (loadRetryCount >= 2) {
            pullRefreshRecyclerView!!.removeFooter()
            loadRetryCount = 0
            return
        }
        // Only currentPageId is checked here, even when a section is current. pageNumber is set to
        // 1 by loadHomeData, so this passes whenever the cursor is empty.
        if (StringUtils.isEmpty(currentPageId) && pageNumber > 0) {
            if (!AppConfig.isFreeTaxActive()) {
                loadNextPage()
            } else {
                pullRefreshRecyclerView!!.removeFooter()
                pullRefreshRecyclerView!!.setPullLoadEnable(false)
            }
            return
        }
        // With an open section the request uses its title as the page id, its key as the url and
        // its defaultItem. Otherwise it uses the home url and the page cursor.
        val nextPageId = if (currentSection != null) currentSection!!.title else currentPageId
        val url = if (currentSection != null) currentSection!!.key else homeData!!.url
        val defaultItem = if (currentSection != null) currentSection!!.defaultItem else null
        cardService!!.requestPageCard(url, null, null, true, nextPageId, defaultItem, null, object : RequestCallback2<Array<Any?>>(this) {
            override fun onSuccess(tag: String?, fromCache: Boolean, moduleDetail: Array<Any?>?) {
                loadRetryCount = 0
                // The result array holds the new cards at index 0 and the next cursor string at
                // index 1.
                val cardIds = moduleDetail!![0] as MutableList<PageCard>
                val scm = moduleDetail[1] as String
                // The cursor goes to the section through addItems, or becomes the next
                // currentPageId for the main feed.
                if (currentSection != null) {
                    currentSection!!.addItems(scm, cardIds)
                } else {
                    currentPageId = scm
                }
                if (!StringUtils.isEmpty(cardIds)) {
                    pullRefreshRecyclerView!!.removeFooter()
                    // Hidden material cards are removed before the adapter and cardList receive
                    // the list, so both hold the same cards.
                    removeHiddenCards(cardIds)
                    moduleAdapter!!.appendModules(cardIds)
                    cardList.addAll(cardIds)
                    // Only the first TabBarModule in this page is expanded, and without scrolling
                    // to it, so appending a page does not jump the list.
                    var tabCard: TabBarModule? = null
                    for (card in cardIds) {
                        if (card is TabBarModule) {
                            tabCard = card
                            break
                        }
                    }
                    if (tabCard != null && tabCard.extra != null) {
                        loadSectionCards(tabCard, tabCard.extra!!, false)
                    }
                } else {
                    // An empty page ends the feed and is treated like an empty cursor above.
                    if (!AppConfig.isFreeTaxActive()) {
                        loadNextPage()
                    } else {
                        pullRefreshRecyclerView!!.setPullLoadEnable(false)
                        pullRefreshRecyclerView!!.removeFooter()
                    }
                }
            }

            override fun onError(code: String?, error: RequestError?) {
                pullRefreshRecyclerView!!.onLoadComplete()
                loadRetryCount++
                this@HomeCardListFragment.onLoadMore()
            }
        })
    }

    /**
     * First tries the bottom menu while hasCards is true. An empty menu fixes the pinned header at
     * the current card count and switches to the numbered bottom feed through PageLoadCallback. A
     * non-empty menu is appended as a single module, its items become bottomRecView's tabs, and
     * paging stops.
     */
    private fun loadNextPage() {
        if (hasCards) {
            cardLoader!!.fetchPageCardNavList(homeData!!.url, object : RequestCallback2<HomeBottomRecModule>(this) {
                override fun onSuccess(tag: String?, fromCache: Boolean, menuList: HomeBottomRecModule?) {
                    val blocks = menuList as HomeBottomRecModule
                    if (blocks.menuItems.isEmpty()) {
                        hasCards = false
                        updateHeaderCount(this@HomeCardListFragment)
                        loadCardsForPage(this@HomeCardListFragment)
                    } else {
                        hasCards = true
                        updateHeaderCount(this@HomeCardListFragment)
                        moduleAdapter!!.addModule(blocks)
                        bottomRecView!!.setupTabs(blocks.menuItems)
                        pullRefreshRecyclerView!!.removeFooter()
                        pullRefreshRecyclerView!!.setPullLoadEnable(false)
                    }
                }
            })
        } else {
            cardLoader!!.fetchIndexBottom(null, pageNumber, PageLoadCallback(this, this))
        }
    }

    /**
     * Resets the header count, page number and banner index before the request. On success the
     * order matters: bindHomeData must set homeData before loadPopup and bindHeader read it. On
     * failure the loading view shows the network error, whose retry button reloads through
     * onClick.
     */
    private fun loadHomeData(pageType: String, reset: Boolean) {
        headerCardCount = -1
        pageNumber = 1
        bannerIndex = 0
        cardService!!.fetchPageCardDetailSimple(null, null, pageType, true, object : RequestCallback2<HomeData>(this) {
            override fun onSuccess(tag: String?, fromCache: Boolean, homeData: HomeData?) {
                scrollToTop()
                bindHomeData(this@HomeCardListFragment, homeData as HomeData)
                loadPopup(this@HomeCardListFragment.homeData!!.url)
                bindHeader(this@HomeCardListFragment, reset)
            }

            override fun onError(code: String?, error: RequestError?) {
                loadingView!!.showNetworkError()
            }
        })
    }

    private fun loadPopup(homeCardId: String) {
        // Single-entry map carrying the page card id for the popup request.
        val params = com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("page_card_id", homeCardId)
        if (popupManager != null) {
            this.popupManager!!.requestPopup("page_card", params, null, object : RequestCallback2<EventPopupInfo>(activity) {
                override fun onSuccess(tag: String?, fromCache: Boolean, popupInfo: EventPopupInfo?) {
                    // A new popup is made only when none is showing, DialogQueue is not
                    // suppressing dialogs and the fragment still has an activity.
                    if (popupDialog == null || !popupDialog!!.isShowing()) {
                        if (!DialogQueue.isSuppressed() && activity != null) {
                            val id = EventTypeCodes.getEventTypeId("page_card")
                            popupDialog = EventPopupDialog.createWithDefault(activity!!, id, popupInfo as EventPopupInfo, this@HomeCardListFragment)
                        }
                    }
                }
            })
        }
    }

    /**
     * True only when a top bar background image is configured.
     */
    private fun isBannerAvailable(): Boolean {
        return homeData != null && !StringUtils.isEmpty(homeData!!.topBar.bgImage)
    }

    // Plays the first fully visible video module and releases the others.
    fun playVisibleVideos() {
        // Walks the visible positions in order. The first VideoModuleView that is fully visible
        // and reports isAvailable is left as is, and every other video view (partly visible ones
        // before it and all views after it) gets release2.
        val lm = recyclerView ?: return
        val firstFully = lm.firstFullyVisiblePosition
        val lastFully = lm.lastFullyVisiblePosition
        var firstVisible = lm.firstVisiblePosition
        val lastVisible = lm.lastVisiblePosition
        var visited = false
        while (firstVisible <= lastVisible) {
            val v = lm.findViewByPosition(firstVisible)
            if (v is VideoModuleView) {
                if (visited) {
                    v.release2()
                } else if (firstVisible in firstFully..lastFully) {
                    if (v.isAvailable) {
                        visited = true
                    }
                } else {
                    v.release2()
                }
            }
            ++firstVisible
        }
    }

    /**
     * distance is the first card's scroll offset in pixels, made a 0..1 progress by the top bar
     * height. With a 120 px bar, distance 60 gives 0.5 and anything from 120 up gives 1.
     * isHidingHeader holds while the header is still partly in view.
     */
    private fun updateTopBar(distance: Float) {
        var distance = distance
        val interval = homeTopView!!.height.toFloat()
        val isHidingHeader = distance < interval
        distance = Math.min(distance / interval, 1.0f)
        if (context == null) {
            return
        }
        val startColor = ContextCompat.getColor(context!!, R.color.TextColorGrayLight)
        // Search text blends from the configured text colour, or the gray if none, toward the gray
        // as progress reaches 1.
        val titleColor = if (homeData!!.topBar.textColor != null) homeData!!.topBar.textColor!!.argb else startColor
        val endColor = ContextCompat.getColor(context!!, R.color.TextColorGrayLight)
        searchView!!.setTextColor((argbEvaluator.evaluate(distance, titleColor, endColor)) as Int)
        // The border appears with scrolling: alpha 0 at the top and 1 once the bar height has
        // scrolled by.
        searchViewBorder!!.alpha = distance
        // True when no background colour is set, it is -1 (opaque white as an ARGB int), or it is
        // not fully opaque. Combined with no background image, the banner's own style decides the
        // colours.
        val hasBgColor = homeData!!.topBar.bgColor == null || homeData!!.topBar.bgColor!!.argb == -1 || Color.alpha(homeData!!.topBar.bgColor!!.argb) < 255
        val isDefaultStatus = hasBgColor && StringUtils.isEmpty(homeData!!.topBar.bgImage)
        // While the header shows, a default top bar follows the current banner's style and a
        // configured one follows darkStatusBar. Once scrolled past, the value true is applied.
        if (isHidingHeader) {
            if (banners.size > 0 && isDefaultStatus) {
                updateStatusBarLight(banners[bannerIndex].isDefaultStyle)
            } else {
                updateStatusBarLight(!homeData!!.topBar.darkStatusBar)
            }
        } else {
            updateStatusBarLight(true)
        }
        val iconColor: Int
        // Start colour of the message icon, white or black. With a visible banner card and a
        // default top bar the current banner's style chooses it, otherwise darkStatusBar does. It
        // blends toward black as progress grows.
        if (bannerCard == null || !bannerCard!!.visible) {
            iconColor = if (homeData!!.topBar.darkStatusBar) Color.WHITE else Color.BLACK
        } else {
            iconColor = if (isDefaultStatus) {
                if (!banners[bannerIndex].isDefaultStyle) Color.WHITE else Color.BLACK
            } else {
                if (homeData!!.topBar.darkStatusBar) Color.WHITE else Color.BLACK
            }
        }
        val colorEvaluator = argbEvaluator.evaluate(distance, iconColor, Color.BLACK) as Int
        mainTabInformIcon!!.setColorFilter(colorEvaluator)
        val startBgColor = if (homeData!!.topBar.bgColor != null) homeData!!.topBar.bgColor!!.argb else Color.TRANSPARENT
        // With no banners the backdrop starts from a gray resource instead of the configured
        // colour, and it always ends at white.
        val initialTopColor = if (banners.size == 0) ContextCompat.getColor(context!!, R.color.BgColorGrayDisable) else startBgColor
        topColorBgView!!.setBackgroundColor((argbEvaluator.evaluate(distance, initialTopColor, Color.WHITE)) as Int)
        // The image fades out with progress while the header shows (progress 0.25 gives alpha
        // 0.75) and stays hidden after that.
        topBgImgView!!.alpha = if (isHidingHeader) 1.0f - distance else 0.0f
    }

    /**
     * The window is changed only while the fragment is visible, but the flag is always stored.
     */
    fun updateStatusBarLight(light: Boolean) {
        if (isVisible()) {
            StatusBarUtils.setStatusBarDarkMode(activity!!.getWindow(), light)
        }
        statusBarLight = light
    }

    override fun onClick(v: View) {
        val id = v.getId()
        if (id == R.id.mainSearchView) {
            val inputText = searchView!!.getCurrentText()
            SearchActivity.start(context, inputText)
        } else if (id == R.id.main_tab_inform_icon) {
            if (UserSession.isLoggedIn()) {
                // The price notice dialog is offered only when push is not disabled and the last
                // close is either unrecorded (0) or older than 2592000000 ms, which is 30 days.
                // Otherwise the plain notice dialog is shown.
                if (!ContextUtils.isPushDisabled() && activity != null && (System.currentTimeMillis() - DisplayOptionPrefs.getLong2("push_switch_price_close", 0L) > 2592000000L || DisplayOptionPrefs.getLong2("push_switch_price_close", 0L) == 0L)) {
                    priceNoticeDialog = DialogFactory.createImageDialog(activity, R.drawable.ic_notice_price_lowest, object : DialogFactory.ConfirmCancelListener {
                        // Confirming with notifications off dismisses, warns and restarts the
                        // 30-day wait. With notifications on, nothing here runs.
                        override fun onConfirm() {
                            if (!ContextUtils.isNotificationEnabled(activity)) {
                                priceNoticeDialog!!.dismiss()
                                ViewUtils.showBottomToast(activity!!, this@HomeCardListFragment.getString(R.string.message_center_push_switch_warn))
                                DisplayOptionPrefs.putLong("push_switch_price_close", System.currentTimeMillis())
                            }
                        }

                        override fun onCancel() {
                            DisplayOptionPrefs.putLong("push_switch_price_close", System.currentTimeMillis())
                        }
                    })
                } else {
                    // Created once and reused on later taps.
                    if (noticeDialog == null) {
                        noticeDialog = NoticeDialog(activity)
                    }
                    noticeDialog!!.show()
                }
            } else {
                ActivityUtils.startUniversalLoginActivity(activity!!, 2)
            }
        } else if (id == R.id.retry) {
            // Retry reloads without resetting the unread count, which bindHeader then takes from
            // AppConfig.
            loadingView!!.showLoading()
            loadHomeData(pageType, false)
        } else if (id == R.id.main_tab_ad_img) {
            SchemeRouter.openLink(activity, homeData!!.topBar.mainTabAd.action)
        } else if (id == R.id.bottom_login_layout || id == R.id.bottom_login_net_img) {
            val title = DmnHelper.getCurrentDmn()
            ActivityUtils.startUniversalFullscreenLoginActivity(activity!!, Analysis.Register.ofSourceAttach(66, title))
        }
    }

    private fun removeHiddenCards(cards: MutableList<PageCard>) {
        var index = 0
        // After a removal the index is stepped back, so the element that shifted into this slot is
        // checked too. Material modules (view type 71) whose texts satisfy StringUtils.isEmpty are dropped.
        while (index < cards.size) {
            val userCard = cards[index]
            if (resolveViewType(userCard) == 71 && StringUtils.isEmpty((userCard as MaterialModule).texts)) {
                cards.removeAt(index)
                index--
            }
            index++
        }
    }

    /**
     * Sends a state code to each ModuleView in the visible range: 0 calls onModulePause, 1
     * onModuleResume and 2 onVisible, and other codes do nothing. It does nothing before the first
     * bind or after onDestroyView, when pullRefreshRecyclerView is null.
     */
    fun dispatchModuleState(msg: Int) {
        if (pullRefreshRecyclerView != null) {
            val firstVisibleItem = recyclerView!!.getFirstVisiblePosition()
            val lastVisibleItem = recyclerView!!.getLastVisiblePosition()
            var i = firstVisibleItem
            while (i <= lastVisibleItem) {
                val itemView = recyclerView!!.findViewByPosition(i)
                if (itemView is ModuleView) {
                    when (msg) {
                        0 -> itemView.onModulePause()
                        1 -> itemView.onModuleResume()
                        2 -> itemView.onVisible()
                    }
                }
                ++i
            }
        }
    }

    fun scrollToTop() {
        if (recyclerView != null) {
            recyclerView!!.smoothScrollToPosition(0)
        }
    }

    /**
     * When logged in the count is stored in AppConfig and shown, with text size and side padding
     * by range: 5 gives 10sp and 4dp, 42 gives 8sp and 1dp, 150 shows "99+" at 6sp with no
     * padding. Zero or less hides the badge. Logged out, the stored logged-out count is shown as
     * is, without resizing.
     */
    fun updateInformBadge(count: Int) {
        if (UserSession.isLoggedIn()) {
            AppConfig.getInstance().messageUnreadCount = count
            if (count > 0) {
                informMessageReadPoint!!.visibility = View.VISIBLE
                informMessageReadPoint!!.text = if (count > 99) "99+" else count.toString()
                if (count in 10..99) {
                    informMessageReadPoint!!.textSize = 8f
                    informMessageReadPoint!!.setPadding(ViewUtils.dpToPxOrZero(context, 1), 0, ViewUtils.dpToPxOrZero(context, 1), 0)
                } else if (count < 10) {
                    informMessageReadPoint!!.setPadding(ViewUtils.dpToPxOrZero(context, 4), 0, ViewUtils.dpToPxOrZero(context, 4), 0)
                    informMessageReadPoint!!.textSize = 10f
                } else {
                    informMessageReadPoint!!.textSize = 6f
                    informMessageReadPoint!!.setPadding(ViewUtils.dpToPxOrZero(context, 0), 0, ViewUtils.dpToPxOrZero(context, 0), 0)
                }
            } else {
                informMessageReadPoint!!.visibility = View.GONE
            }
            // Posted so the badge is squared only after layout has measured its new width.
            informMessageReadPoint!!.post { adjustInformViewSize(this) }
        } else if (AppConfig.getInstance().unloginMessageCount > 0) {
            informMessageReadPoint!!.visibility = View.VISIBLE
            informMessageReadPoint!!.text = AppConfig.getInstance().unloginMessageCount.toString()
        } else {
            informMessageReadPoint!!.visibility = View.GONE
        }
    }

    private fun updateFloatCart() {
        val data = homeData ?: return
        floatCartUpView!!.setHoverInfos(data.hoverTop, data.hoverBottom)
        // The cart image is replaced only when sharing is enabled and a buoy icon is configured.
        // The float mode is recomputed every time.
        if (data.shareEnabled && !StringUtils.isEmpty(AppConfig.getInstance().cartBuoyIcon)) {
            floatCartUpView!!.setCartImageUrl(AppConfig.getInstance().cartBuoyIcon)
        }
        floatCartUpView!!.setFloatMode(FloatCartUpView.computeFloatMode(data, true))
    }

    /**
     * Makes section the current one at once, then expands the card's module. With no cached items
     * it fetches them first. Otherwise it expands from the cache, and for a tab bar whose first
     * item is a MenuListBlock the menu's section becomes current and the list scrolls to it.
     */
    fun loadSectionCards(card: PageCard, section: GoodsCategory, scrollToTab: Boolean) {
        currentSection = section
        val cardList = ArrayList<PageCard>()
        val cards = section.items
        val isTabbarModule = card is TabBarModule
        if (cards == null || cards.size == 0) {
            val isMenuList = card is MenuListBlock
            cardService!!.fetchModuleBatch(section.key, null, card, isMenuList, scrollToTab, null, object : RequestCallback2<Array<Any?>>(this) {
                override fun onSuccess(tag: String?, fromCache: Boolean, result: Array<Any?>?) {
                    // This card comes from the result and shadows the parameter, so the card
                    // expanded below is the one returned by the fetch.
                    val card = result!![0] as PageCard
                    val moduleList = result[1] as MutableList<PageCard>
                    val scm = result[2] as String
                    // Expands only if the user has not opened another section while the request
                    // was in flight.
                    val needExpand = currentSection == section || currentSection == null
                    var offset = 0
                    val moduleCard: PageCard? = if (moduleList.size > 0) moduleList[0] else null
                    // When a tab bar's first returned module is a MenuListBlock, that menu's own
                    // section is the one filled, and it becomes the current one on expansion. The
                    // full list is stored on the tab's section, and the menu card itself is skipped
                    // (offset 1) when filling the menu's section.
                    val targetSection: GoodsCategory
                    if (isTabbarModule && moduleCard is MenuListBlock) {
                        targetSection = moduleCard.extra!!
                        card.extra!!.addItems(scm, moduleList)
                        offset = 1
                    } else {
                        targetSection = card.extra!!
                    }
                    // With the menu offset, a five-module result stores four modules on the menu's
                    // section, leaving out the menu card itself.
                    targetSection.addItems(scm, moduleList.subList(offset, moduleList.size))
                    if (needExpand) {
                        currentSection = targetSection
                        moduleAdapter!!.expandModule(card, isTabbarModule)
                    }
                }
            })
        } else {
            val firstCard = if (section.items.size > 0) section.items[0] else null

            if (isTabbarModule && firstCard is MenuListBlock) {
                currentSection = firstCard.extra!!
                cardList.add(firstCard)
                cardList.addAll(currentSection!!.items)
                moduleAdapter!!.expandModuleAndScroll(card, true)
            } else {
                moduleAdapter!!.expandModule(card, isTabbarModule)
            }
        }
    }

    /**
     * Picks the neighbour in the scroll direction, wrapping at both ends: with 4 banners, index 3
     * scrolling right pairs with banner 0, and index 0 scrolling left pairs with banner 3.
     */
    private fun updateBannerColorFilter(offset: Float, index: Int, scrollRight: Boolean) {
        val banner = banners[index]
        val nextBanner: Banner
        if (scrollRight) {
            val nextIndex = index + 1
            nextBanner = if (nextIndex >= banners.size) {
                banners[0]
            } else {
                banners[nextIndex]
            }
        } else {
            val prevIndex = index - 1
            nextBanner = if (prevIndex < 0) {
                banners[banners.size - 1]
            } else {
                banners[prevIndex]
            }
        }
        // Style 0 maps to a black icon and any other style to white. ShopUtils.blendColor receives the scroll
        // offset along with both colours.
        val currentColor = if (banner.style == 0) Color.BLACK else Color.WHITE
        val nextColor = if (nextBanner.style != 0) Color.WHITE else Color.BLACK
        val iconColor = ShopUtils.blendColor(offset, currentColor, nextColor)
        mainTabInformIcon!!.setColorFilter(iconColor)
    }

    /**
     * Cross-fades two stacked background images as the banner pager scrolls, and advances
     * bannerIndex once a neighbour page is reached. Does nothing without banners.
     */
    fun onBannerPageScrolled(position: Int, positionOffset: Float) {
        if (banners.isEmpty()) {
            return
        }
        if (position == 0 && positionOffset == 0f) {
            bannerIndex = 0
        }
        if (bannerIndex == position) {
            if (position % 2 == 0 && bgContainer!!.getChildAt(0) != bgImgEven) {
                bgImgEven!!.bringToFront()
            } else if (position % 2 == 1 && bgContainer!!.getChildAt(0) != bgImgOdd) {
                bgImgOdd!!.bringToFront()
            }
            // The icon colour moves from the current banner toward the next while scrolling right.
            updateBannerColorFilter(positionOffset, bannerIndex, true)
        }
        // Matches a leftward drag: the page to the left of bannerIndex, wrapping to the last one
        // when bannerIndex is 0. The icon blends with 1 - offset, because the pager's offset falls
        // toward 0 as the left page comes in.
        if (positionOffset != 0f && position == (if (bannerIndex - 1 < 0) banners.size else bannerIndex) - 1) {
            if (bannerIndex % 2 == 0 && bgContainer!!.getChildAt(0) != bgImgEven) {
                bgImgEven!!.bringToFront()
            } else if (bannerIndex % 2 == 1 && bgContainer!!.getChildAt(0) != bgImgOdd) {
                bgImgOdd!!.bringToFront()
            }
            updateBannerColorFilter(1.0f - positionOffset, bannerIndex, false)
        }
        val prevBgImg = bgContainer!!.getChildAt(1) as NetPagImageView
        val nextBgImg = bgContainer!!.getChildAt(0) as NetPagImageView

        // Scrolling right from the current page: the top image shows the current banner fading out
        // (offset 0.3 leaves alpha 0.7), and the image beneath shows the next banner at full
        // alpha.
        if (bannerIndex == position) {
            prevBgImg.alpha = 1.0f - positionOffset
            nextBgImg.alpha = 1.0f
            loadBannerImage(prevBgImg, banners[position])
            loadBannerImage(nextBgImg, banners[(position + 1) % banners.size])
        } else if (position == (bannerIndex + 1) % banners.size) {
            nextBgImg.bringToFront()
            bannerIndex = position
        } else if (position == (if (bannerIndex - 1 < 0) banners.size else bannerIndex) - 1) {
            // Dragging left, the top image fades as offset falls (0.8 leaves alpha 0.8) over the
            // left banner beneath. At offset 0 the left page has landed and becomes current.
            if (positionOffset != 0f) {
                prevBgImg.alpha = positionOffset
                nextBgImg.alpha = 1.0f
                loadBannerImage(nextBgImg, banners[position])
            } else {
                nextBgImg.bringToFront()
                bannerIndex = position
            }
        }
    }

    /**
     * Fills one background image for a banner: an animated PAG source with no offset, else a
     * static image sized and shifted by the listener, else a plain colour from the banner, the
     * banner card or a fixed light gray.
     */
    private fun loadBannerImage(netImageView: NetPagImageView, banner: Banner) {
        val scale = bannerCard!!.scale
        // Screen height divided by the banner card's scale, the part of a tall image that may hang
        // below the backdrop.
        val screenOffset = (ViewUtils.getScreenHeight(context!!) / scale).toInt()
        val listener = object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                val info = imageInfo!!
                val maxHeight = topColorBgView!!.height
                val aspectRatio = info.width * 1.0f / info.height
                val lp = netImageView.layoutParams
                // The image keeps its aspect ratio at the view's width. A 1080x1500 image in a
                // 1080 px view gets 1500 px height.
                val imageHeight: Int = (netImageView.width / aspectRatio).toInt()
                lp.height = imageHeight
                netImageView.layoutParams = lp

                // Taller than the backdrop, it is moved up by the overlap beyond screenOffset and
                // the backdrop. With height 1500, screenOffset 1200 and backdrop 200, translationY
                // is -100. Otherwise it stays in place.
                if (imageHeight > maxHeight) {
                    val overlapHeight = imageHeight - screenOffset
                    val offsetHeight = Math.ceil((-(overlapHeight - maxHeight)).toDouble()).toInt()
                    netImageView.translationY = offsetHeight.toFloat()
                } else {
                    netImageView.translationY = 0f
                }
            }
        }
        if (StringUtils.isNotEmpty(banner.bgImagePag)) {
            netImageView.setUrls("", banner.bgImagePag)
            netImageView.setControllerListener(null)
            netImageView.translationY = 0f
        } else if (StringUtils.isEmpty(banner.bgImagePag) && StringUtils.isNotEmpty(banner.bgImage)) {
            netImageView.setControllerListener(listener)
            netImageView.setUrls(banner.bgImage, "")
        } else {
            val bannerBgColor = if (banner.bgColor != null) banner.bgColor!!.argb else if (bannerCard!!.bgColor != null) bannerCard!!.bgColor!!.argb else Color.parseColor("#f0f0f0")
            netImageView.setBackgroundImage(ColorDrawable(bannerBgColor))
            netImageView.setUrls("it", "")
            netImageView.translationY = 0f
        }
    }

    /**
     * Sets the page type and creates the card, popup and recommendation services. The screenshot
     * detector reports the current page url through Analysis on the UI thread, and only once home
     * data with a url exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppConfig.isFreeTaxActive()) {
            pageType = "dutyfree"
        }
        cardService = PageCardApi(activity)
        popupManager = EventPopupRequest(activity!!)
        cardLoader = RecommendApi(activity)
        if (activity == null) {
            return
        }
        contentObserver = ScreenshotDetector(activity!!.getContentResolver(), object : ResultCallback {
            override fun onResult(imagePath: String) {
                val hostActivity = activity
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(object : Runnable {
                        override fun run() {
                            if (homeData != null && !StringUtils.isEmpty(homeData!!.url)) {
                                Analysis.trackSnapshot(homeData!!.url, trackLoc2)
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Binds the fixed header views and starts the first load. The list itself is not created here:
     * bindHomeData inflates it from viewStub when the data arrives. EventBus registration is
     * checked so a recreated view does not register twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mRootView = inflater.inflate(R.layout.fragment_main_new, container, false)
        homeTopView = mRootView.findViewById(R.id.home_top)
        searchView = mRootView.findViewById(R.id.mainSearchView)
        searchViewBorder = mRootView.findViewById(R.id.search_view_border)
        searchView!!.setOnClickListener(this)
        topColorBgView = mRootView.findViewById(R.id.topColorBgView)
        // The backdrop spans the status bar as well as the top bar.
        topColorBgView!!.layoutParams.height = ViewUtils.getStatusBarHeight(context) + homeTopView!!.layoutParams.height
        topColorBgView!!.requestLayout()
        topBgImgView = mRootView.findViewById(R.id.topBgImgView)
        mainTabAdImg = mRootView.findViewById(R.id.main_tab_ad_img)
        mainTabAdImg!!.setOnClickListener(this)
        mainTabInformIcon = mRootView.findViewById(R.id.main_tab_inform_icon)
        mainTabInformIcon!!.setOnClickListener(this)
        informMessageReadPoint = mRootView.findViewById(R.id.inform_message_read_point)
        viewStub = mRootView.findViewById(R.id.viewStub)
        loadingView = mRootView.findViewById(R.id.loading)
        loadingView!!.setEmptyBtnVisible(false)
        loadingView!!.setEmptyMsg("空空如也，先逛逛其他的，正在给您推荐")
        loadingView!!.setRetryBtnClick(this)
        loadingView!!.showLoading()
        bottomLoginLayout = mRootView.findViewById(R.id.bottom_login_layout)
        bottomLoginContent = mRootView.findViewById(R.id.bottom_login_content)
        val bottomLoginBtn = mRootView.findViewById<TextView>(R.id.bottom_login_btn)
        bottomLoginLayout!!.setOnClickListener(this)
        bottomLoginNetImg = mRootView.findViewById(R.id.bottom_login_net_img)
        bottomLoginNetImg!!.setOnClickListener(this)
        bgContainer = mRootView.findViewById(R.id.bg_container)
        bgImgEven = mRootView.findViewById(R.id.bgImgEven)
        bgImgOdd = mRootView.findViewById(R.id.bgImgOdd)
        cacheContainer = mRootView.findViewById(R.id.cacheContainer)
        // Loading starts before EventBus registration, so events posted meanwhile are not
        // received.
        loadHomeData(pageType, false)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadRetryCount = 0

        if (!StringUtils.isEmpty(null)) {
            showRoomFragment = ShowRoomFragment()
            fragmentManager!!.beginTransaction().add(R.id.showroom_container, showRoomFragment!!).commitAllowingStateLoss()
        }

        return mRootView
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * A flip of 800 ms is used once when event 24 asked for it (type 2). Every call then resets
     * the request to 1.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (pendingAnimType == 2) {
            pendingAnimType = 1
            return FlipAnimation.create(1, enter, 800L)
        } else {
            pendingAnimType = 1
            return super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    /**
     * Visible videos are resettled and screenshot watching runs only while resumed, paired with
     * the unregister in onPause.
     */
    override fun onResume() {
        super.onResume()
        playVisibleVideos()
        contentObserver!!.register()
    }

    override fun onPause() {
        dispatchModuleState(0)
        super.onPause()
        contentObserver!!.unregister()
    }

    override fun onStop() {
        dispatchModuleState(1)
        super.onStop()
    }

    /**
     * Modules are kept in cardList before the adapter is dropped. viewStub is nulled here, but the
     * next onCreateView finds a new stub, so the next bind inflates a fresh list. Pending card
     * requests are cancelled, and the sticky EventMessage is removed before unregistering.
     */
    override fun onDestroyView() {
        dispatchModuleState(2)
        if (moduleAdapter != null) {
            cardList = moduleAdapter!!.getModules()
        }
        loadingView = null
        pullRefreshRecyclerView = null
        recyclerView = null
        moduleAdapter = null
        floatCartUpView = null
        viewStub = null
        cardService!!.cancelAll()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(EventMessage::class.java)
            EventBus.getDefault().unregister(this)
        }
        cardService!!.cancelRequests()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Offset is only known for the first item. Any later first position counts as fully scrolled:
     * Int.MAX_VALUE gives progress 1.
     */
    fun updateTopBarByScroll() {
        val position = recyclerView!!.firstVisiblePosition
        val viewByPosition = recyclerView!!.findViewByPosition(position)
        var offset = Int.MAX_VALUE.toFloat()
        if (position == 0) {
            offset = Math.abs(viewByPosition.top).toFloat()
        }
        updateTopBar(offset)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(message: EventMessage) {
        if (message.code == 24) {
            pageType = if (AppConfig.isFreeTaxActive()) "dutyfree" else "home"
            pendingAnimType = if (message.arg == 1) 2 else 3
            loadHomeData(pageType, UserSession.isLoggedIn())
            loadingView!!.showLoading()
        } else if (message.code == 27) {
            if (UserSession.isLoggedIn()) {
                cardService!!.fetchNewMessageCount(HomeCardIntCallback(this, this))
            }
        } else if (message.code == 9 || message.code == 17) {
            loadingView!!.showLoading()
            loadHomeData(pageType, true)
        } else if (message.code == 10 || message.code == 49) {
            loadHomeData(pageType, false)
            loadingView!!.showLoading()
        }
    }

    /**
     * Ignored until home data exists. Hiding tells each visible ModuleView it is invisible, and
     * showing settles the videos and asks again for a page popup.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (homeData == null) {
            return
        }
        if (hidden) {
            if (recyclerView != null) {
                val firstItem = recyclerView!!.firstVisiblePosition
                val lastItem = recyclerView!!.lastVisiblePosition
                for (i in firstItem..lastItem) {
                    val itemView = recyclerView!!.findViewByPosition(i)
                    if (itemView is ModuleView) {
                        itemView.onInvisible()
                    }
                }
            }
        } else {
            playVisibleVideos()
            loadPopup(homeData!!.url)
        }
        super.onHiddenChanged(hidden)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (recyclerView != null) {
            recyclerView!!.getRecycledViewPool().clear()
        }
    }

    /**
     * A pull reloads the page. If the pull started a refresh event, it is finished and reported
     * here.
     */
    override fun onRefresh() {
        loadHomeData(pageType, false)
        if (refreshHeaderState != null) {
            refreshHeaderState!!.entered = true
            refreshHeaderState!!.endTime = AppConfig.getServerElapsedSeconds()
            BrandLoadingAnimator.reportRefreshEvent(refreshHeaderState!!)
        }
    }

    override fun onClose() {
        updateFloatCart()
    }

    /**
     * Spacing for the two-column staggered grid. Full-span items and the two positions at
     * headerCardCount and the one after it get no left, right or top space. The right column (span
     * 1) gets 4.5dp inside and 12dp outside, the left column the mirror, both with 11dp on top,
     * and the last content item repeats its top space at the bottom. While headerCardCount is -1,
     * positions -1 and 0 are the ones matched.
     */
    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
            val index = layoutParams.spanIndex
            if (layoutParams.isFullSpan) {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
            } else if (layoutParams.viewAdapterPosition == headerCardCount) {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
            } else if (layoutParams.viewAdapterPosition == headerCardCount + 1) {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
            } else if (index == 1) {
                outRect.left = ViewUtils.dpToPx(context!!, 4.5f)
                outRect.right = context!!.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                outRect.top = ViewUtils.dpToPxOrZero(context, 11)
            } else {
                outRect.right = ViewUtils.dpToPx(context!!, 4.5f)
                outRect.left = context!!.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                outRect.top = ViewUtils.dpToPxOrZero(context, 11)
            }
            if (layoutParams.viewAdapterPosition == moduleAdapter!!.getContentCount() - 1) {
                outRect.bottom = outRect.top
            } else {
                outRect.bottom = 0
            }
        }
    }

    /**
     * What 0 posts position event 31 before settling videos, what 1 only settles them, and any
     * other what is ignored.
     */
    override fun handleMessage(message: Message?) {
        val msg = message!!.what
        if (msg == 0) {
            EventPoster.postPositionEvent(31, EventBus.getDefault())
        } else if (msg != 1) {
            return
        }
        playVisibleVideos()
    }

    companion object {

        // Keeps the unread badge as tall as it is wide.
        @JvmStatic
        fun adjustInformViewSize(fragment: HomeCardListFragment) {
            val lp = fragment.informMessageReadPoint!!.layoutParams
            lp.height = fragment.informMessageReadPoint!!.width
            fragment.informMessageReadPoint!!.layoutParams = lp
        }

        @JvmStatic
        fun updateRefreshAlpha(fragment: HomeCardListFragment, alpha: Int, refreshing: Boolean) {
            val progress = alpha * 1.0f / 100
            val clamped = if (progress > 1.0f) 1.0f else progress
            fragment.homeTopView!!.alpha = 1.0f - clamped
            fragment.topColorBgView!!.alpha = 1.0f - clamped
            fragment.topBgImgView!!.alpha = 1.0f - clamped
            if (!fragment.refreshHelper!!.isRunning() && !refreshing) {
                val mainPressEvent = fragment.refreshHelper!!.startRefresh()
                fragment.refreshHeaderState = BrandLoadingAnimator.RefreshEvent()
                fragment.refreshHeaderState!!.mainTab = mainPressEvent
                fragment.refreshHeaderState!!.startTime = AppConfig.getServerElapsedSeconds()
            }
        }

        @JvmStatic
        fun updateShowRoomOffset(fragment: HomeCardListFragment, refreshOffset: Int) {
            if (fragment.showRoomFragment != null && fragment.showRoomFragment!!.isAdded) {
                fragment.showRoomFragment!!.setAnimationStage(refreshOffset)
            }
            fragment.homeTopView!!.alpha = 1.0f
            fragment.topColorBgView!!.alpha = 1.0f
            fragment.topBgImgView!!.alpha = 1.0f
        }

        @JvmStatic
        fun reportVisibleCards(fragment: HomeCardListFragment) {
            val position = fragment.recyclerView!!.firstVisiblePosition
            if (position >= 0) {
                val stickyKey = fragment.moduleAdapter!!.getSectionTitle(position)
                var headerCardView: ModuleView? = null
                var itemId = ""
                if (StringUtils.isEmpty(stickyKey)) {
                    var i = position
                    while (i <= fragment.recyclerView!!.lastVisiblePosition) {
                        if (fragment.moduleAdapter!!.getItemViewType(i) != 200000) {
                            val headerCard = fragment.moduleAdapter!!.getModule(i)
                            if (headerCard is TabMenuBlock) {
                                val event = EventMessage(36, 1, "")
                                event.setPayload(headerCard)
                                EventBus.getDefault().post(event)
                            }
                        }
                        i++
                    }
                    if (fragment.stickyCard != null) {
                        val event = EventMessage(36, 1, "")
                        event.setPayload(fragment.stickyCard)
                        EventBus.getDefault().post(event)
                        fragment.stickyCard = null
                    }
                } else {
                    val index = fragment.moduleAdapter!!.getSectionPosition(stickyKey)
                    if (index >= 0) {
                        val itemAtIndex = fragment.moduleAdapter!!.getModule(index)
                        if (itemAtIndex is TabMenuBlock) {
                            fragment.stickyCard = itemAtIndex
                            val headerHeight = itemAtIndex.height
                            val firstPosition = fragment.recyclerView!!.firstVisiblePosition
                            // Finds the visible ModuleView spanning the menu's height: top at or
                            // above it and bottom below it. With height 120, a view from 100 to
                            // 300 matches, and when several match the last one wins.
                            for (i in firstPosition until fragment.moduleAdapter!!.getContentCount()) {
                                val itemView = fragment.recyclerView!!.findViewByPosition(i)
                                if (itemView is ModuleView && itemView.top <= headerHeight && itemView.bottom > headerHeight) {
                                    headerCardView = itemView
                                }
                            }
                            if (fragment.stickyCard != null && headerCardView != null) {
                                val module = headerCardView.module
                                if (module != null) {
                                    // The card under the menu maps to an item id through the
                                    // menu's extras. No mapping leaves the empty id, posted with
                                    // arg 0 instead of 1.
                                    val mid = fragment.stickyCard!!.extras[module.cardId] as String?
                                    if (mid != null) {
                                        itemId = mid
                                    }
                                    // Posts only when the selection would change.
                                    if (fragment.stickyCard!!.selectedId != itemId) {
                                        val event = EventMessage(36, if (!StringUtils.isEmpty(itemId)) 1 else 0, itemId)
                                        event.setPayload(fragment.stickyCard)
                                        EventBus.getDefault().post(event)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun updateHeaderCount(fragment: HomeCardListFragment) {
            fragment.headerCardCount = fragment.cardList.size
            if (fragment.moduleAdapter != null) {
                fragment.moduleAdapter!!.setPinnedIndex(fragment.headerCardCount)
            }
        }

        @JvmStatic
        fun loadCardsForPage(fragment: HomeCardListFragment) {
            fragment.cardLoader!!.fetchIndexBottom(null, fragment.pageNumber, PageLoadCallback(fragment, fragment))
        }

        @JvmStatic
        fun handleCardAction(fragment: HomeCardListFragment, card: PageCard) {
            fragment.cardService!!.fetchPageCardById(card, ModuleUpdateCallback(fragment, fragment, card))
        }

        @JvmStatic
        fun loadCardById(fragment: HomeCardListFragment, homeCardId: String) {
            fragment.cardService!!.fetchCardsByIds(homeCardId, ModuleMapCallback(fragment, fragment))
        }

        @JvmStatic
        fun bindHeader(fragment: HomeCardListFragment, reset: Boolean) {
            // Hints come from the hint list, else the single hint, else a default string.
            val hints = ArrayList<String>()
            if (!fragment.homeData!!.topBar.searchHints.isEmpty()) {
                hints.addAll(fragment.homeData!!.topBar.searchHints)
            } else if (!StringUtils.isEmpty(fragment.homeData!!.topBar.searchHint)) {
                hints.add(fragment.homeData!!.topBar.searchHint)
            } else {
                hints.add(fragment.getString(R.string.search_hint_category))
            }
            fragment.searchView!!.setText(hints)
            // A background image hides the colour backdrop behind it. Without one, the image is
            // cleared and the backdrop uses the configured colour or a light gray.
            val bgImage = fragment.homeData!!.topBar.bgImage
            if (!StringUtils.isEmpty(bgImage)) {
                fragment.topBgImgView!!.visibility = View.VISIBLE
                fragment.topColorBgView!!.setBackgroundColor(Color.TRANSPARENT)
                fragment.topBgImgView!!.setImageUri(bgImage, CoverImageListener(fragment))
            } else {
                fragment.topBgImgView!!.setImageURI("")
                fragment.topBgImgView!!.visibility = View.GONE
                fragment.topColorBgView!!.setBackgroundColor(if (fragment.homeData!!.topBar.bgColor != null) fragment.homeData!!.topBar.bgColor!!.argb else Color.parseColor("#f0f0f0"))
            }
            // Paints the top bar in its unscrolled state for the new data.
            fragment.updateTopBar(0f)

            // reset fetches a fresh unread count, and otherwise the count stored in AppConfig is
            // redrawn.
            if (reset) {
                fragment.cardService!!.fetchNewMessageCount(HomeCardIntCallback(fragment, fragment))
            } else {
                fragment.updateInformBadge(AppConfig.getInstance().messageUnreadCount)
            }
        }

        @JvmStatic
        fun bindHomeData(fragment: HomeCardListFragment, data: HomeData) {
            if (fragment.isViewAvailable) {
                fragment.removeHiddenCards(data.banners)
                // viewStub is nulled after inflating, so this setup runs once per created view.
                if (fragment.viewStub != null) {
                    val mMainView = fragment.viewStub!!.inflate()
                    fragment.viewStub = null
                    fragment.pullRefreshRecyclerView = mMainView.findViewById(R.id.wdListView)
                    fragment.pullRefreshRecyclerView!!.setAutoLoadingMoreEnable(false)
                    fragment.pullRefreshRecyclerView!!.setHeadBgColor(Color.TRANSPARENT)
                    fragment.pullRefreshRecyclerView!!.getRecyclerView().addItemDecoration(fragment.SpaceItemDecoration())
                    fragment.loadingView!!.setContentView(fragment.pullRefreshRecyclerView)
                    if (fragment.isBannerAvailable()) {
                        fragment.pullRefreshRecyclerView!!.setHeaderColorFilter(Color.WHITE)
                    }
                    if ("home" == fragment.pageType && !StringUtils.isEmpty(null) && !AppConfig.isFreeTaxActive()) {
                        val refreshHeaderView = WDShowroomRefreshHeaderView(fragment.context, null)
                        refreshHeaderView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        refreshHeaderView.setOnMoveDownListener(HomeCardListCallback(fragment, 0))
                        refreshHeaderView.setOnPullDownListener(HomeCardListCallback(fragment, 1))
                        fragment.pullRefreshRecyclerView!!.setRefreshingHeadHeight(ViewUtils.dpToPxOrZero(fragment.context, 80))
                        fragment.pullRefreshRecyclerView!!.setHeaderView(refreshHeaderView)
                        fragment.pullRefreshRecyclerView!!.setClipChildren(false)
                        fragment.pullRefreshRecyclerView!!.setPullDownTriggeredOffset(ViewUtils.dpToPxOrZero(fragment.context, 170))
                        fragment.pullRefreshRecyclerView!!.setHeaderColorFilter(Color.WHITE)
                        fragment.pullRefreshRecyclerView!!.getRecyclerView().setItemAnimator(null)
                    } else {
                        val wdRefreshHeaderWithBrandAnimView = WDRefreshHeaderWithBrandAnimView(fragment.context)
                        wdRefreshHeaderWithBrandAnimView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        fragment.pullRefreshRecyclerView!!.setHeaderView(wdRefreshHeaderWithBrandAnimView)
                        fragment.pullRefreshRecyclerView!!.setClipChildren(true)
                        (fragment.pullRefreshRecyclerView!!.getHeaderView() as WDLogoRefreshHeaderView).listener = SwipeRefreshListener(fragment)
                    }
                    // Both list fields point into the inflated stub from here on, so other methods
                    // can use recyclerView once a bind has run.
                    fragment.recyclerView = fragment.pullRefreshRecyclerView!!.getRecyclerView() as NestedRecyclerView
                    fragment.pullRefreshRecyclerView!!.setRefreshLister(fragment)
                    fragment.closeableAdView = mMainView.findViewById(R.id.left_ad)
                    fragment.recyclerView!!.addOnScrollListener(HomeScrollListener(fragment))
                    fragment.bottomRecView = HomeBottomRecView(mMainView.context, fragment.childFragmentManager, fragment.recyclerView!!)
                    fragment.cacheContainer!!.addView(fragment.bottomRecView)
                    fragment.moduleAdapter = HomeCardFragModuleAdapter(fragment.activity!!, fragment, fragment.recyclerView!!.getLayoutManager()!!)
                    fragment.moduleAdapter!!.setFirstBannerChangeListener2(BannerPageListener(fragment))
                    fragment.moduleAdapter!!.setModuleChangeListener(fragment.moduleListener)
                    fragment.pullRefreshRecyclerView!!.setAdapter(fragment.moduleAdapter)
                    fragment.floatCartUpView = mMainView.findViewById(R.id.float_ad_up_view)
                    fragment.floatCartUpView!!.setUpToTopListener(HomeCardListCallback(fragment, 2))
                    fragment.floatCartUpView!!.setOnLiveHoverCloseListener(fragment)
                    fragment.floatCartUpView!!.setFloatMode(0)
                    // Kept hidden until this method finishes binding the cards further down.
                    fragment.pullRefreshRecyclerView!!.setVisibility(View.GONE)
                    fragment.refreshHelper = BrandLoadingAnimator(fragment.pullRefreshRecyclerView!!)
                    fragment.recyclerView!!.setChildRecyclerViewHelper(BottomRecyclerViewProvider(fragment))
                    fragment.recyclerView!!.setNestedScrollCallback(NestedScrollCallback(fragment))
                }
                fragment.homeData = data
                // Only the first TabBarModule is expanded, with scrolling. The loop stops there
                // even when it has no section.
                for (card in data.banners) {
                    if (card is TabBarModule) {
                        if (card.extra != null) {
                            fragment.loadSectionCards(card, card.extra!!, true)
                        }
                        break
                    }
                }

                // A leading BannerModule takes over the banner list, and the status bar follows
                // the banner at bannerIndex, which loadHomeData set to 0.
                if (data.banners.size > 0 && data.banners[0] is BannerModule) {
                    fragment.bannerCard = data.banners[0] as BannerModule
                    fragment.banners = fragment.bannerCard!!.banners
                    fragment.updateStatusBarLight(fragment.banners[fragment.bannerIndex].isDefaultStyle)
                } else {
                    fragment.bannerCard = null
                    fragment.banners.clear()
                }

                // A pull-to-refresh in progress ends here, once the new data is in.
                if (fragment.pullRefreshRecyclerView!!.isRefreshing()) {
                    fragment.pullRefreshRecyclerView!!.stopRefreshing()
                    fragment.refreshHelper!!.setPendingToast(true)
                    fragment.refreshHelper!!.stopAnimations()
                }
                // The page title becomes the paging cursor for onLoadMore, and any open section is
                // closed.
                fragment.currentPageId = fragment.homeData!!.title
                fragment.loadingView!!.hide()
                fragment.currentSection = null
                fragment.pullRefreshRecyclerView!!.setVisibility(View.VISIBLE)
                // Adapter and cardList start from the same cards.
                fragment.moduleAdapter!!.setModules(fragment.homeData!!.banners)
                fragment.cardList.clear()
                fragment.cardList.addAll(fragment.homeData!!.banners)
                fragment.pullRefreshRecyclerView!!.setPullLoadEnable(true)
                // Delayed so the new items are laid out before videos are settled. A pending
                // animation also posts message 0 later.
                fragment.handler.sendEmptyMessageDelayed(1, 500)
                if (fragment.pendingAnimType != 1) {
                    fragment.handler.sendEmptyMessageDelayed(0, 1000)
                }

                // Set when the leading banner card has no colour of its own but some banner has a
                // background image or colour. It is applied only to a WDLogoRefreshHeaderView
                // header.
                var fadeWithPull = false
                if (!fragment.cardList.isEmpty() && fragment.homeData!!.banners[0] is BannerModule) {
                    val bannerModule = fragment.homeData!!.banners[0] as BannerModule
                    if (bannerModule.bgColor == null) {
                        for (banner in bannerModule.banners) {
                            if (!StringUtils.isEmpty(banner.bgImage) || banner.bgColor != null) {
                                fadeWithPull = true
                                break
                            }
                        }
                    }
                }

                fragment.isBannerAvailable()
                if (fragment.pullRefreshRecyclerView!!.getHeaderView() is WDLogoRefreshHeaderView) {
                    (fragment.pullRefreshRecyclerView!!.getHeaderView() as WDLogoRefreshHeaderView).fadeWithPull = fadeWithPull
                }

                // The search border leaves 85dp on the right when the tab ad image is shown and
                // 48dp when it is not.
                val lp = fragment.searchViewBorder!!.layoutParams as RelativeLayout.LayoutParams
                val mainTabAd = fragment.homeData!!.topBar.mainTabAd
                if (mainTabAd != null && !StringUtils.isEmpty(mainTabAd.image)) {
                    fragment.mainTabAdImg!!.setVisibility(View.VISIBLE)
                    fragment.mainTabAdImg!!.setGifUrl(fragment.homeData!!.topBar.mainTabAd.image)
                    lp.rightMargin = ViewUtils.dpToPxOrZero(fragment.context, 85)
                } else {
                    fragment.mainTabAdImg!!.setVisibility(View.GONE)
                    lp.rightMargin = ViewUtils.dpToPxOrZero(fragment.context, 48)
                }
                fragment.searchViewBorder!!.layoutParams = lp

                // Logged out with a non-empty Dmn, the top hover is dropped before the float cart
                // is set up.
                if (!UserSession.isLoggedIn() && !StringUtils.isEmpty(DmnHelper.getCurrentDmn())) {
                    fragment.homeData!!.hoverTop = null
                }
                fragment.updateFloatCart()

                // The closeable ad is hidden when the data has none, or when the title stored in
                // ActivityTracker.extras for this url equals its closeTitle.
                if (fragment.adEnabled) {
                    val currentHomeData = fragment.homeData
                    var visible = true
                    if (currentHomeData != null) {
                        val title: String? = ActivityTracker.extras.get(currentHomeData.url) as String?
                        val closeableAdInfo = currentHomeData.closeableAd
                        visible = if (closeableAdInfo == null || title != null && closeableAdInfo.closeTitle != null && closeableAdInfo.closeTitle == title) {
                            false
                        } else {
                            true
                        }
                    } else {
                        visible = false
                    }
                    if (visible) {
                        fragment.closeableAdView!!.setData(data.closeableAd)
                        fragment.closeableAdView!!.visibility = View.VISIBLE
                        fragment.closeableAdHelper = CloseableAdAnimator(data.closeableAd, fragment.closeableAdView!!)
                        fragment.closeableAdHelper!!.playEntryAnimation()
                    } else {
                        fragment.closeableAdView!!.visibility = View.GONE
                    }
                } else {
                    fragment.closeableAdView!!.visibility = View.GONE
                }

                val floatCartLayoutParams = fragment.floatCartUpView!!.layoutParams as RelativeLayout.LayoutParams
                val leftAdLayoutParams = fragment.closeableAdView!!.layoutParams as RelativeLayout.LayoutParams
                // Bottom margins follow the login bar. An image login bar gives cart 30dp and ad
                // 80dp, a text bar gives -10dp and 60dp, and logged in gives -45dp and 10dp. With
                // no bar at all the margins keep their previous values.
                if (!UserSession.isLoggedIn()) {
                    val ownDmn = DmnHelper.getCurrentDmnEntry()
                    if (ownDmn != null && StringUtils.isNotEmpty(ownDmn.getImageUrl())) {
                        fragment.bottomLoginLayout!!.visibility = View.GONE
                        fragment.bottomLoginNetImg!!.visibility = View.VISIBLE
                        fragment.bottomLoginNetImg!!.setGifUrl(ownDmn.getImageUrl())
                        fragment.bottomLoginNetImg!!.setAspectRatio(ownDmn.imageScale)
                        floatCartLayoutParams.bottomMargin = ViewUtils.dpToPxOrZero(fragment.context, 30)
                        leftAdLayoutParams.bottomMargin = ViewUtils.dpToPxOrZero(fragment.context, 80)
                    } else if (!StringUtils.isEmpty(DmnHelper.getCurrentDmn())) {
                        fragment.bottomLoginLayout!!.visibility = View.VISIBLE
                        fragment.bottomLoginNetImg!!.visibility = View.GONE
                        fragment.bottomLoginContent!!.text = DmnHelper.getCurrentDmn()
                        floatCartLayoutParams.bottomMargin = ViewUtils.dpToPxOrZero(fragment.context, -10)
                        leftAdLayoutParams.bottomMargin = ViewUtils.dpToPxOrZero(fragment.context, 60)
                    } else {
                        fragment.bottomLoginLayout!!.visibility = View.GONE
                        fragment.bottomLoginNetImg!!.visibility = View.GONE
                    }
                } else {
                    floatCartLayoutParams.bottomMargin = ViewUtils.dpToPxOrZero(fragment.context, -45)
                    leftAdLayoutParams.bottomMargin = ViewUtils.dpToPxOrZero(fragment.context, 10)
                    fragment.bottomLoginLayout!!.visibility = View.GONE
                    fragment.bottomLoginNetImg!!.visibility = View.GONE
                }
                fragment.floatCartUpView!!.setLayoutParams(floatCartLayoutParams)
                fragment.closeableAdView!!.setLayoutParams(leftAdLayoutParams)
            }
        }
    }
}
