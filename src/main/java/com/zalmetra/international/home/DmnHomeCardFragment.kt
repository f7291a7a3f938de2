/*
 * Runs a card-based shop home page for one channel. reloadCards fetches home data, and
 * bindHomeData lazily inflates a pull-to-refresh list, fills a module adapter and sets paging
 * state. onLoadMore pages further through either the current tab section or nextPageKey. Once no
 * key is left it hands off to a navigation list or a recommendation feed. Scroll and banner-swipe
 * callbacks drive the fading top bar, status bar mode and two stacked background images. Lifecycle
 * and bus events pause, hide or reload the cards. homeData, currentSection, nextPageKey and
 * cardList are shared by all these paths, and bindHomeData must run before anything that uses the
 * recycler or adapter.
 */
package com.zalmetra.international.home

import text.StringUtils

import android.animation.ArgbEvaluator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.pullrefresh.BrandLoadingAnimator
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.NestedRecyclerView
import com.zalmetra.component.ui.view.pullrefresh.WDLogoRefreshHeaderView
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.component.ui.view.pullrefresh.swipe.WDRefreshHeaderWithBrandAnimView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.international.DmnSearchActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.VideoModuleView
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner
import com.zalmetra.mobileshop.biz.cardlist.view.HomeBottomRecView
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment
import com.zalmetra.mobileshop.biz.homepage.widget.HomeSearchViewV2
import com.zalmetra.mobileshop.biz.homepage.widget.MainTabsView
import com.zalmetra.mobileshop.biz.search.SearchActivity
import com.zalmetra.mobileshop.biz.config.DmnHelper
import animation3.FlipAnimation
import events.EventPoster
import app.click.SchemeRouter
import app.event.popup.EventPopupDialog
import app.event.popup.EventPopupRequest
import app.event.popup.EventTypeCodes
import app.util.resolveViewType
import app.security.ToastUtils2
import app.util3.StatusBarUtils
import app.login.listeners.UserSession
import app.cart.service.PageCardApi
import app.card.PageCard
import app.goods3.GoodsCategory
import app.config.AppConfig
import app.home.block.BannerModule
import app.home.block.MaterialModule
import app.home.block.MenuListBlock
import app.home.block.TabBarModule
import app.home.block.TabMenuBlock
import app.home.block.TabMenuModule
import app.popup.BaseDialog as BaseGoodsDialog
import app.popup.DialogQueue
import app.callback.ResultCallback
import app.callback.ScreenshotDetector
import app.net.callback.RequestCallback2
import app.userapi.UserApi
import recommend.RecommendApi
import event.EventMessage
import message.MessageCallback
import message.MessageHandler
import notice.RequestError
import json.model.HomeData
import app.util2.AppCommonUtils
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import home.guide.LandingGuideInfo
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects

/**
 * Acts as the list's load-more and refresh listener, the click listener for the header views, the
 * callback for its own MessageHandler, and the tab re-tap callback.
 */
class DmnHomeCardFragment : MainTabFragment(), LoadMoreListener, MessageCallback, View.OnClickListener, MainTabsView.TabRefreshCallback {

  /**
   * Serves the navigation list and the paged bottom feed used once page keys run out.
   */
  private lateinit var recommendApi: RecommendApi
  /**
   * Assigned only on the first bindHomeData, so calling stopAnimations before that would throw.
   */
  internal lateinit var pullRefreshHelper: BrandLoadingAnimator
  /**
   * When set, onRefresh marks it entered, stamps the server-elapsed end time and reports it.
   */
  @JvmField internal var refreshHeaderHelper: BrandLoadingAnimator.RefreshEvent? = null
  /**
   * Hosts bottomRecView, which bindHomeData adds once when the list is first inflated.
   */
  lateinit var cacheContainer: FrameLayout
    private set
  /**
   * Built once in bindHomeData around recyclerView; loadHomePage passes it the menu items of a
   * non-empty navigation list.
   */
  lateinit var bottomRecView: HomeBottomRecView
    private set
  /**
   * Holds evenBgImage and oddBgImage stacked. The banner code treats child index 1 as the image
   * that fades and child index 0 as the opaque one beneath it.
   */
  private lateinit var bgContainer: ViewGroup
  private lateinit var evenBgImage: NetImageView
  private lateinit var oddBgImage: NetImageView

  /**
   * Clicking it opens the region dialog; its icon is re-read from AppConfig on creation and on bus
   * event type 47.
   */
  private lateinit var dmnSwitchView: NetImageView

  /**
   * Created on the first click of the switch view and reused afterwards.
   */
  internal var dmnRegionDialog: DmnSwitchDialog? = null

  /**
   * Set only when the first home card is a BannerModule. Its scale and bgColor feed
   * loadBannerImage, and its visible flag feeds updateHeaderAlpha.
   */
  private var bannerCard: BannerModule? = null
  private lateinit var searchView: HomeSearchViewV2
  private lateinit var searchViewBorder: View
  private var loadingView: LoadingView? = null
  /**
   * Stays null until the first bindHomeData inflates the stub, and is cleared again in
   * onDestroyView.
   */
  @JvmField internal var pullRefreshRecycler: WDPullRefreshRecyclerView? = null
  var recyclerView: NestedRecyclerView? = null
    private set

  private lateinit var homeTopView: View
  @JvmField internal var moduleAdapter: DmnHomeCardModuleAdapter? = null
  private lateinit var moduleRepository: PageCardApi
  private lateinit var regionRepository: UserApi
  /**
   * When non-null, load-more pages through this section's key instead of the page key. Each
   * bindHomeData resets it to null.
   */
  private var currentSection: GoodsCategory? = null
  var homeData: HomeData? = null
  /**
   * Comes from homeData.pos and is replaced after each keyed page. Null or empty sends load-more
   * to loadHomePage.
   */
  private var nextPageKey: String? = null
  @JvmField internal var floatCartView: FloatCartUpView? = null
  private var bottomLoginLayout: View? = null
  private var bottomLoginContent: TextView? = null
  /**
   * Non-null only until its first inflate, so it doubles as the flag for "list not wired yet".
   */
  private var viewStub: ViewStub? = null
  /**
   * Registered in onResume and unregistered in onPause; created only when an activity was attached
   * in onCreate.
   */
  private var settingsObserver: ScreenshotDetector? = null
  /**
   * The sticky tab menu card found by syncTabMenuState. It is posted once more and cleared when
   * the sticky title disappears.
   */
  private var pendingCard: TabMenuBlock? = null
  @JvmField internal var topColorBgView: View? = null
  @JvmField internal var topBgImageView: NetImageView? = null
  /**
   * Counts consecutive failed page requests. onLoadMore gives up when it reaches 2.
   */
  private var loadRetryCount = 0
  private lateinit var popupRepository: EventPopupRequest
  /**
   * Kept so that a second popup is not created while one is still showing.
   */
  private var popupDialog: BaseGoodsDialog? = null

  /**
   * Requests the "page_card" popup for the given page id. A dialog is built only if no popup is
   * showing, DialogQueue is not suppressed and an activity is attached. Called after each reload
   * and whenever the fragment is unhidden.
   */
  private fun loadPagePopup(pageCardId: String) {
    popupRepository.requestPopup("page_card",
      com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("page_card_id", pageCardId),
      null, object : RequestCallback2<EventPopupInfo>(activity) {

        override fun onSuccess(s: String?, b: Boolean, a: EventPopupInfo?) {
          val info = a as EventPopupInfo
          if (popupDialog == null || !popupDialog!!.isShowing) {
            if (!DialogQueue.isSuppressed() && activity != null) {
              popupDialog = EventPopupDialog.createWithDefault(activity!!,
                EventTypeCodes.getEventTypeId("page_card"), info, this@DmnHomeCardFragment)
            }
          }
        }
      })
  }

  /**
   * Delivers delayed messages back to handleMessage on this fragment.
   */
  private val handler: MessageHandler = MessageHandler(this)
  /**
   * The only channel passed to reloadCards, from view creation, retry, refresh and bus events.
   */
  private var abroadChannel = "abroad"

  /**
   * Returns null until home data is bound; otherwise one "sa" entry holding the encoded page url.
   */
  override fun getTrackParams(): HashMap<String, String>? {
    if (homeData == null) return null
    val params = HashMap<String, String>()
    params["sa"] = Analysis.AnalysisEncoder.encode(homeData!!.url)
    return params
  }

  /**
   * Mirrors the cards shown before the feed starts. Its size becomes insertPosition, and
   * onDestroyView refills it from the adapter.
   */
  private var cardList: MutableList<PageCard> = ArrayList()
  /**
   * Reset to -1 on reload and set to cardList.size when the feed is appended. SpaceItemDecoration
   * zeroes the offsets at this position and the next one.
   */
  private var insertPosition = -1
  /**
   * Reset to 1 on reload and passed as the page number to fetchIndexBottom. onLoadMore falls
   * through to loadHomePage only while it is above 0.
   */
  var pageNumber = 1
  /**
   * A value of 2 makes the next fragment animation a flip and then drops back to 1. Any value
   * other than 1 also schedules message 0 in bindHomeData.
   */
  private var animationMode = 1
  /**
   * Records the last value given to setStatusBarLight, even when the fragment was not visible to
   * apply it.
   */
  private var lightStatusBar = true
  /**
   * Starts true; becomes false once the navigation list comes back empty, so later loadHomePage
   * calls go straight to the feed.
   */
  private var loadFromNetwork = true
  private var colorEvaluator = ArgbEvaluator()
  private var bannerIndex: Int = 0  // 当前显示的banner位置
  private var banners: MutableList<Banner> = ArrayList()     // 首页头部banner轮播

  /**
   * Refetches a single card; ModuleRefreshCallback handles the result.
   */
  fun onModuleAction(card: PageCard) {
    moduleRepository.fetchPageCardById(card, ModuleRefreshCallback(this, this, card))
  }

  override fun isTabEnabled(): Boolean {
    return lightStatusBar
  }

  /**
   * Installed on the adapter in bindHomeData; receives card clicks, anchor jumps and reload
   * requests from the module views.
   */
  private val moduleListener = object : ModuleView.ModuleChangeListener {

    override fun onModuleClick(moduleView: PageCard, position: Int) {
      moduleAdapter!!.replaceChildModule(moduleView, position)
    }

    // Scans every adapter module and scrolls to each one whose cardId matches, so the last match
    // wins. With matches at 3 and 7 the list ends at position 7 with the given offset.
    override fun onUrlClick(cardId: String, offset: Int) {
      if (homeData != null) {
        var i = 0
        val list = moduleAdapter!!.getModules()
        while (i < list.size) {
          if (list[i].cardId == cardId) {
            recyclerView!!.stopScroll()
            recyclerView!!.scrollToPositionWithOffset(i, offset)
          }
          i++
        }
      }
    }

    // Drops the card from both the adapter and cardList so that the two stay in step, then records
    // the removal.
    override fun onModuleLoaded(moduleView: PageCard) {
      moduleAdapter!!.removeModule(moduleView)
      cardList.remove(moduleView)
      AppCommonUtils.recordCardRemoval(moduleView)
    }

    // Ignored once the view is gone. Operation 1 removes the card after 2000 ms through
    // ModuleLoadedRunnable, 2 and 3 refetch it, 4 redraws it in place, and any other value does
    // nothing.
    override fun onModuleEvent(moduleView: PageCard, operate: Int) {
      if (!isViewAvailable) {
        return
      }
      when (operate) {
        1 -> {
          pullRefreshRecycler!!.postDelayed(ModuleLoadedRunnable(this@DmnHomeCardFragment, moduleView), 2000)
        }
        2 -> {
          onModuleAction(moduleView)
        }
        3 -> {
          onModuleAction(moduleView)
        }
        4 -> moduleAdapter!!.refreshModule(moduleView)
      }
    }

    override fun onUrlEvent(s: String) {
      openModuleByKey(s)
    }

    // Treated as a user click, so the section is loaded with isClick true.
    override fun onModuleItemEvent(moduleView: PageCard, item: GoodsCategory) {
      loadSectionModules(moduleView, item, true)
    }
  }

  /**
   * Does nothing before the list exists; also used by tab re-tap and after every reload.
   */
  fun scrollToTop() {
    recyclerView?.smoothScrollToPosition(0)
  }

  /**
   * Spacing applies only to staggered-grid children. Full-span items and the items at
   * insertPosition and insertPosition + 1 get no left, right or top space. Other items get 12dp on
   * their outer side, 4.5dp on their inner side and 11dp on top, so span index 1 gets left 4.5dp
   * and right 12dp. While insertPosition is -1, adapter position 0 is also zeroed.
   */
  inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      val layoutParams = view.layoutParams
      if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
        val position = layoutParams.spanIndex
        if (layoutParams.isFullSpan) {
          outRect.left = 0
          outRect.right = 0
          outRect.top = 0
        } else {
          when (layoutParams.viewAdapterPosition) {
            insertPosition -> {
              outRect.left = 0
              outRect.right = 0
              outRect.top = 0
            }
            insertPosition + 1 -> {
              outRect.left = 0
              outRect.right = 0
              outRect.top = 0
            }
            else -> when (position) {
              1 -> {
                outRect.left = ToastUtils2.dipToPx(context, 4.5f)
                outRect.right = context!!.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                outRect.top = ToastUtils2.dpToPx(context, 11)
              }
              else -> {
                outRect.right = ToastUtils2.dipToPx(context, 4.5f)
                outRect.left = context!!.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp)
                outRect.top = ToastUtils2.dpToPx(context, 11)
              }
            }
          }
        }
        // The bottom gap mirrors the top gap only for the last content item; all other items keep
        // a bottom of 0.
        if (layoutParams.viewAdapterPosition == moduleAdapter!!.getContentCount() - 1) {
          // 最后一条状态，适当增加bottom margin
          outRect.bottom = outRect.top
        } else {
          outRect.bottom = 0
        }
      }
    }

  }

  /**
   * Cached section items are redrawn at once. An empty section is fetched first, and the result
   * array holds the parent card, its child cards and a page key.
   */
  fun loadSectionModules(moduleView: PageCard, section: GoodsCategory, isClick: Boolean) {
    currentSection = section
    val items = section.items
    val tabMenu = moduleView is TabBarModule
    if (items == null || items.size == 0) {
      val menuLoadMore = moduleView is TabMenuModule
      moduleRepository.fetchModuleBatch(section.key, null, moduleView,
        menuLoadMore, isClick, null, object : RequestCallback2<Array<Any?>>(this) {

          override fun onSuccess(s: String?, b: Boolean, a: Array<Any?>) {
            val parentModule = a[0] as PageCard
            val mods = a[1] as List<PageCard>
            val key = a[2] as String
            // Captured before currentSection is overwritten. A reply for a section the user has
            // since left is still cached but not drawn.
            var needInsert = (currentSection === section || currentSection == null)
            var selectedIndex = 0
            val firstModule: PageCard? = if (mods.size > 0) mods[0] else null
            // With a tab bar whose first child is a TabMenuModule, that menu's own section becomes
            // current. The full list is cached on the parent's section, and the menu is skipped
            // when caching on the new section.
            if (tabMenu && firstModule is TabMenuModule) {
              currentSection = firstModule.extra
              parentModule.extra!!.addItems(key, mods)
              selectedIndex = 1
            } else {
              currentSection = parentModule.extra
            }
            // For example, five cards starting with a TabMenuModule leave cards 1 to 4 on the new
            // section, while a plain reply caches all five.
            currentSection!!.addItems(key, mods.subList(selectedIndex, mods.size))
            // 需要更新界面
            if (needInsert) {
              moduleAdapter!!.rebuildFromModule(parentModule, tabMenu)
            }
          }
        }
      )
    } else {
      // Items already exist, so no request is made. A tab bar whose first item is a TabMenuModule
      // switches to that menu's section and rebuilds with scrolling.
      val firstItem: PageCard? = if (items.size > 0) items[0] else null
      if (tabMenu && firstItem != null && firstItem is TabMenuModule) {
        currentSection = firstItem.extra
        val insert = ArrayList<PageCard>()
        insert.add(firstItem)
        insert.addAll(currentSection!!.items)
        moduleAdapter!!.rebuildFromModuleScrolling(moduleView, true)
      } else {
        moduleAdapter!!.rebuildFromModule(moduleView, tabMenu)
      }
    }
  }

  // 处理用户手动浏览轮播banner
  fun onBannerPageScrolled(position: Int, positionOffset: Float) {
    // No banners means no background images to swap.
    if (banners.isEmpty()) return
    // Settling on page 0 with no offset resets the tracked index, for example after the pager
    // wraps around.
    if (position == 0 && positionOffset == 0F) {
      bannerIndex = 0
    }
    // 调整要显示的图片
    if (bannerIndex == position) {    // 左滑加载下一个图片
      // Even banner indexes use evenBgImage and odd ones oddBgImage, so the two views take turns
      // as pages change.
      if (position % 2 == 0 && bgContainer.getChildAt(0) !== evenBgImage) {
        evenBgImage.bringToFront()
      } else if (position % 2 == 1 && bgContainer.getChildAt(0) !== oddBgImage) {
        oddBgImage.bringToFront()
      }
      prepareBannerTransition(positionOffset, bannerIndex, true)
    }
    // Detects a backward swipe. The previous page wraps, so with four banners and bannerIndex 0
    // the previous position is 3.
    if (positionOffset != 0F
      && position == (if (bannerIndex - 1 < 0) banners.size else bannerIndex) - 1) { // 右滑加载上一个图片
      if (bannerIndex % 2 == 0 && bgContainer.getChildAt(0) !== evenBgImage) {
        evenBgImage.bringToFront()
      } else if (bannerIndex % 2 == 1 && bgContainer.getChildAt(0) !== oddBgImage) {
        oddBgImage.bringToFront()
      }
      prepareBannerTransition(1f - positionOffset, bannerIndex, false)
    }
    // Index 1 is the fading image and index 0 the one beneath it.
    val nextImage = bgContainer.getChildAt(1) as NetImageView
    val currentImage = bgContainer.getChildAt(0) as NetImageView
    // In a forward swipe the upper image shows the current banner and fades as the offset grows;
    // an offset of 0.3 gives alpha 0.7. The lower image shows the next banner modulo the count, so
    // index 3 of 4 wraps to 0.
    if (bannerIndex == position) {
      nextImage.alpha = 1f - positionOffset
      currentImage.alpha = 1f
      loadBannerImage(nextImage, banners[position])
      loadBannerImage(currentImage, banners[(position + 1) % banners.size])

    } else if (position == (bannerIndex + 1) % banners.size) {
      currentImage.bringToFront()
      bannerIndex = position

    } else if (position == (if (bannerIndex - 1 < 0) banners.size else bannerIndex) - 1) {
      if (positionOffset != 0F) {
        nextImage.alpha = positionOffset
        currentImage.alpha = 1f
        loadBannerImage(currentImage, banners[position])

      } else {
        currentImage.bringToFront()
        bannerIndex = position
      }
    }
  }

  /**
   * Pairs the banner at position with its neighbour in the swipe direction, wrapping at both ends,
   * and reads both styles. Going backward from 0 pairs with the last banner.
   */
  private fun prepareBannerTransition(positionOffset: Float, position: Int, leftToRight: Boolean) {
    val banner1 = banners[position]
    var banner2: Banner
    if (leftToRight) {
      val idx = position + 1
      if (idx >= banners.size) {
        banner2 = banners[0]
      } else {
        banner2 = banners[idx]
      }
    } else {
      val idx = position - 1
      if (idx < 0) {
        banner2 = banners[banners.size - 1]
      } else {
        banner2 = banners[idx]
      }
    }
    val fromStyle = banner1.style
    val toStyle = banner2.style
  }

  /**
   * Of the videos on screen, only the first one that is fully visible and reports isAvailable
   * keeps playing. Every later video and every partly visible one is released. With videos at 2
   * (partly shown), 4 and 5 (fully shown and available), 2 and 5 are released.
   */
  fun updateVideoPlayback() {
    val recyclerView = this.recyclerView ?: return
    val begin = recyclerView.firstFullyVisiblePosition
    val end = recyclerView.lastFullyVisiblePosition
    val first = recyclerView.firstVisiblePosition
    val last = recyclerView.lastVisiblePosition
    var stop = false
    for (i in first..last) {
      val view = recyclerView.findViewByPosition(i)
      if (view is VideoModuleView) {
        if (stop) {
          view.release2()
          continue
        }
        if (i in begin..end) {
          if (view.isAvailable()) {
            stop = true
          }
        } else {
          view.release2()
        }
      }
    }
  }

  /**
   * Type 0 comes from onPause and pauses modules. Types 1 and 2 come from onStop and onDestroyView
   * and mark modules invisible. Any other value does nothing.
   */
  fun dispatchModuleLifecycle(type: Int) {
    if (pullRefreshRecycler == null) return
    var child: View?
    for (i in recyclerView!!.firstVisiblePosition..recyclerView!!.lastVisiblePosition) {
      child = recyclerView!!.findViewByPosition(i)
      if (child is ModuleView) {
        when (type) {
          0 -> {
            child.onModulePause()
          }
          1 -> {
            child.onInvisible()
          }
          2 -> {
            child.onInvisible()
          }
        }
      }
    }
  }

  /**
   * Applies the mode only while the fragment is visible, but always stores it for isTabEnabled.
   */
  fun setStatusBarLight(light: Boolean) {
    if (isVisible) {
      StatusBarUtils.setStatusBarDarkMode(activity!!.window, light)
    }
    lightStatusBar = light
  }

  /**
   * When position 0 is on screen, the offset is how far its top has scrolled. Otherwise
   * Int.MAX_VALUE is used, so updateHeaderAlpha clamps to a fully opaque header.
   */
  fun updateHeaderFromScroll() {
    val view: View
    val position = recyclerView!!.firstVisiblePosition
    view = recyclerView!!.findViewByPosition(position)
    var top = 2147483647f
    if (position == 0) {
      top = Math.abs(view.top).toFloat()
    }
    updateHeaderAlpha(top)
  }

  override fun onRefresh2() {
    scrollToTop()
  }

  /**
   * onError bumps the count and calls this method again. A second failure therefore ends paging:
   * the footer is removed and the count reset, after two requests in total.
   */
  override fun onLoadMore() {
    if (loadRetryCount >= 2) {
      pullRefreshRecycler!!.removeFooter()
      loadRetryCount = 0
      return
    }

    // With no key left, paging moves to the navigation list or feed. When free-tax mode is active,
    // loading stops instead.
    if (nextPageKey.isNullOrEmpty() && pageNumber > 0) {
      if (!AppConfig.isFreeTaxActive()) {
        loadHomePage()
      } else {
        pullRefreshRecycler!!.removeFooter()
        pullRefreshRecycler!!.setPullLoadEnable(false)
      }
    } else {
      // The current section's title and key take precedence over the home page key and url.
      val section = currentSection
      val key = if (section != null) section.title else nextPageKey
      val url = if (section != null) section.key else homeData!!.url
      val defaultItem = if (section != null) section.defaultItem else null
      moduleRepository.requestPageCard(url, null, null,
        true, key, defaultItem, null, object : RequestCallback2<Array<Any?>>(this@DmnHomeCardFragment) {
          // Clears the pending flag so that the retry can start another request.
          override fun onError(s: String?, a: RequestError?) {
            pullRefreshRecycler!!.loadMorePending = false
            loadRetryCount++
            onLoadMore()
          }

          // The reply holds the new cards and the next key. The key goes to the section when one
          // is current, otherwise to nextPageKey.
          override fun onSuccess(s: String?, b: Boolean, a: Array<Any?>) {
            loadRetryCount = 0
            val moduleList = a[0] as MutableList<PageCard>
            val key = a[1] as String
            if (currentSection != null) {
              currentSection!!.addItems(key, moduleList)
            } else {
              nextPageKey = key
            }

            // A non-empty page is appended to both the adapter and cardList, and only its first
            // TabBarModule starts loading its section. An empty page moves on to the feed instead.
            if (!StringUtils.isEmpty(moduleList)) {
              pullRefreshRecycler!!.removeFooter()
              removeHiddenCards(moduleList)
              moduleAdapter!!.addModules(moduleList)
              cardList.addAll(moduleList)

              for (card in moduleList) {
                if (card is TabBarModule) {
                  loadSectionModules(card, card.extra!!, false)
                  break
                }
              }

              return
            }
            // 没有更多信息指定刷新，直接跳转到推荐页
            if (!AppConfig.isFreeTaxActive()) {
              loadHomePage()
            } else {
              pullRefreshRecycler!!.setPullLoadEnable(false)
              pullRefreshRecycler!!.removeFooter()
            }
          }
        })
    }
  }

  /**
   * Changes the list in place. The index steps back after each removal so that the element shifted
   * into the gap is still checked.
   */
  private fun removeHiddenCards(modules: MutableList<PageCard>) {
    var i = 0
    while (i < modules.size) {
      val card = modules.get(i)
      // 71: material card, hidden when it has no sections
      if (resolveViewType(card) == 71
        && StringUtils.isEmpty((card as MaterialModule).sections)) {
        modules.removeAt(i)
        i--
      }
      i++
    }
  }

  /**
   * Keeps the tab menu in step with scrolling, using the sticky section title at the first visible
   * position.
   */
  fun syncTabMenuState() {
    var position = recyclerView!!.firstVisiblePosition
    if (position >= 0) {
      val stickyKey = moduleAdapter!!.getSectionTitle(position)
      var anchorView: ModuleView? = null
      var selectedTab = ""
      // With no sticky title, an event is posted for every TabMenuBlock on screen, skipping view
      // type 200000. A stored pendingCard is then flushed once.
      if (TextUtils.isEmpty(stickyKey)) {
        while (position <= recyclerView!!.lastVisiblePosition) {
          if (moduleAdapter!!.getItemViewType(position) != 200000) {
            val card = moduleAdapter!!.getModule(position)
            if (card is TabMenuBlock) {
              val event = EventMessage(36, 1, "")
              event.setPayload(card)
              EventBus.getDefault().post(event)
            }
          }
          position++
        }
        val block = pendingCard
        if (block != null) {
          val event = EventMessage(36, 1, "")
          event.setPayload(block)
          EventBus.getDefault().post(event)
          pendingCard = null
        }
      } else {
        // With a sticky title, that section's TabMenuBlock becomes pending. The scan looks for a
        // visible module that straddles the line at the card's height, and the last match found
        // wins.
        val index = moduleAdapter!!.getSectionPosition(stickyKey)
        if (index >= 0) {
          val card = moduleAdapter!!.getModule(index)
          if (card is TabMenuBlock) {
            pendingCard = card
            val anchorY = card.height
            var i = recyclerView!!.firstVisiblePosition
            // Runs to the content count; findViewByPosition gives null for rows that are off
            // screen, so those are skipped.
            while (i < moduleAdapter!!.getContentCount()) {
              val child = recyclerView!!.findViewByPosition(i)
              if (child is ModuleView && child.top <= anchorY && child.bottom > anchorY) {
                anchorView = child
              }
              i++
            }
            if (pendingCard != null && anchorView != null) {
              val module = anchorView.module
              if (module != null) {
                // The straddling module's cardId is looked up in the card's extras to name the
                // tab. An event is posted only when that differs from the selected id, with
                // argument 1 for a named tab and 0 for none.
                val tab = pendingCard!!.extras[module.cardId] as String?
                if (tab != null) {
                  selectedTab = tab
                }
                if (pendingCard!!.selectedId != selectedTab) {
                  val event = EventMessage(36, if (!TextUtils.isEmpty(selectedTab)) 1 else 0, selectedTab)
                  event.setPayload(pendingCard)
                  EventBus.getDefault().post(event)
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * alpha is the offset over the header height, capped at 1. A 120 px header scrolled by 60 gives
   * 0.5, and 120 or more gives 1 and ends the transparent state.
   */
  private fun updateHeaderAlpha(verticalOffset: Float) {
    val headHeight = homeTopView.height
    val isTransparent = verticalOffset < headHeight
    val alpha = Math.min(verticalOffset / headHeight, 1.0f)
    // Returns after alpha is computed but before any view is touched, once the fragment is
    // detached.
    val context = context ?: return
    searchViewBorder.alpha = alpha

    // header是否为透明颜色
    val bgColor = homeData!!.topBar.bgColor
    // The bar looks transparent with no color, with white, or with any alpha under 255. Dark text
    // is needed only when there is also no background image.
    val color = if (bgColor != null) bgColor.argb else 0
    val isTransparentBar = bgColor == null || color == Color.WHITE || Color.alpha(color) < 255
    val needDarkText = isTransparentBar && TextUtils.isEmpty(homeData!!.topBar.bgImage)
    // 更新状态栏
    if (isTransparent) {
      if (banners.size > 0 && needDarkText) {
        setStatusBarLight(banners[bannerIndex].isDefaultStyle)
      } else {
        setStatusBarLight(!homeData!!.topBar.darkStatusBar)
      }
    } else {
      setStatusBarLight(true)
    }

    val startColor: Int
    if (bannerCard != null && bannerCard!!.visible) {
      val useDefaultStyleText = if (needDarkText) !banners[bannerIndex].isDefaultStyle else homeData!!.topBar.darkStatusBar
      startColor = if (useDefaultStyleText) Color.WHITE else Color.BLACK
    } else {
      startColor = if (homeData!!.topBar.darkStatusBar) Color.WHITE else Color.BLACK
    }
    // Moves from the start color at alpha 0 to black at alpha 1.
    val textColor = colorEvaluator.evaluate(alpha, startColor, Color.BLACK) as Int

    val startBgColor = if (homeData!!.topBar.bgColor != null) homeData!!.topBar.bgColor!!.argb else 0
    val endBgColor = if (banners.size == 0)
      ContextCompat.getColor(context, R.color.BgColorGrayDisable)
    else
      startBgColor

    // The background goes from endBgColor at the top to opaque white once scrolled. With no
    // banners it starts from the gray resource, otherwise from the bar's own color or 0.
    topColorBgView!!.setBackgroundColor(colorEvaluator.evaluate(alpha, endBgColor, -0x1) as Int)
    // The top image fades out as the header becomes opaque and stays hidden once past the header.
    if (isTransparent) {
      topBgImageView!!.alpha = 1 - alpha
    } else {
      topBgImageView!!.alpha = 0F
    }
  }

  override fun onClick(v: View) {
    val id = v.id
    // The search hint is used as the keyword. With a dmn set, the dmn search screen opens with a
    // fade transition; otherwise the regular search screen opens.
    if (id == R.id.mainSearchView) {
      val keyword = if (homeData == null) null else homeData!!.topBar.searchHint
      if (DmnHelper.hasDmn()) {
        val searchContext = context
        val intent = Intent(searchContext, DmnSearchActivity::class.java)
        intent.putExtra("keyword", keyword)
        searchContext!!.startActivity(intent)
        if (searchContext is Activity) {
          searchContext.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
        }
      } else {
        SearchActivity.start(context, keyword)
      }
    } else if (id == R.id.retry) {
      loadingView!!.showLoading()
      reloadCards(abroadChannel)
    } else if (id == R.id.main_tab_ad_img) {
      SchemeRouter.openLink(activity, homeData!!.topBar.mainTabAd.action)
    } else if (id == R.id.bottom_login_layout) {
      val from = DmnHelper.getCurrentDmn()
      // Opens the fullscreen login with source 66 and the current dmn attached.
      ActivityUtils.startUniversalFullscreenLoginActivity(
        activity!!,
        Analysis.Register.ofSourceAttach(66, from)
      )
    } else if (id == R.id.dmn_switch) {
      // The dialog is built once and reused. Each opening is tracked with the current dmn name and
      // ent set to 1.
      if (dmnRegionDialog == null) {
        dmnRegionDialog = DmnSwitchDialog(context!!)
        dmnRegionDialog!!.setDmnSwitchListener(DmnSwitchHandler(this))
      }
      dmnRegionDialog!!.show()
      val currentDmn = DmnHelper.getDmnName()
      val params = HashMap<String, String>()
      params["mt"] = currentDmn
      params["ent"] = "1"
      Analysis.trackEvent(
        "change_dmn_entry",
        params
      )
    }
  }

  /**
   * The expected height is the screen width divided by the card scale, so 1080 px at scale 2.0
   * gives 540.
   */
  private fun loadBannerImage(imageView: NetImageView, banner: Banner) {
    val factor = bannerCard!!.scale
    val expectedHeight = (ToastUtils2.getScreenWidth(context) / factor).toInt()
    imageView.setImageUri(banner.bgImage, object : BaseControllerListener<ImageInfo>() {

      // Sizes the view to its width divided by the image's aspect ratio. If that is taller than
      // the top bar, the image is shifted up by (height - expected) - bar height, rounded up.
      // Height 800, expected 540 and bar 200 give a translationY of -60.
      override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        val info = imageInfo!!
        val metricsHeight = topColorBgView!!.height
        // 图片的宽高比
        val ratio = 1.0f * info.width / info.height
        val layoutParams = imageView.getLayoutParams()
        val finalWidth = imageView.width
        val finalHeight = (finalWidth / ratio).toInt()
        layoutParams.height = finalHeight
        imageView.layoutParams = layoutParams
        if (finalHeight > metricsHeight) {
          // 背景为顶部裁剪，原始数据需要顶部对齐，顶部富裕出来多余部分移动到画面外面
          val delta = finalHeight - expectedHeight
          val transY = Math.ceil((-(delta - metricsHeight).toDouble())).toInt()
          imageView.translationY = transY.toFloat()
        }
      }
    })
    // The placeholder color comes from the banner, then from the banner card, then from a fixed
    // fallback.
    val bgColor = banner.bgColor
    val bgColorInt = if (bgColor != null) {
      bgColor.argb
    } else {
      val cardColor = bannerCard!!.bgColor
      if (cardColor != null) cardColor.argb else Color.parseColor("#f0f0f0")
    }
    imageView.hierarchy.setBackgroundImage(ColorDrawable(bgColorInt))
  }

  /**
   * Creates the request helpers from the host activity. The screenshot observer is created only
   * when an activity is attached, which onPause and onResume depend on.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    moduleRepository = PageCardApi(activity)
    popupRepository = EventPopupRequest(activity!!)
    regionRepository = UserApi(activity!!)
    recommendApi = RecommendApi(activity)

    if (activity == null) return
    settingsObserver = ScreenshotDetector(activity!!.contentResolver, object : ResultCallback {
      // Snapshot tracking runs on the UI thread and only when bound home data has a url.
      override fun onResult(uri: String) {
        val activity = this@DmnHomeCardFragment.activity
        if (activity != null) {
          activity.runOnUiThread(object : Runnable {
            override fun run() {
              if (homeData != null && !TextUtils.isEmpty(homeData!!.url)) {
                val url = homeData!!.url
                val source = trackLoc2
                Analysis.trackSnapshot(url, source)
              }
            }
          })
        }
      }
    })
  }

  /**
   * A flip lasting 800 ms is used once when the mode is 2; every call leaves the mode at 1.
   */
  override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
    if (animationMode == 2) {
      animationMode = 1
      return FlipAnimation.create(1, enter, 800)
    } else {
      animationMode = 1
      return super.onCreateAnimation(transit, enter, nextAnim)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_main_foreign, container, false)
    homeTopView = view.findViewById(R.id.home_top)
    searchView = view.findViewById(R.id.mainSearchView)
    searchViewBorder = view.findViewById(R.id.search_view_border)
    searchView.setOnClickListener(this)

    topColorBgView = view.findViewById(R.id.topColorBgView)
    // 根据titlebar的LayoutParams调整背景部分的高度
    val layoutParams = topColorBgView!!.getLayoutParams()
    val contentContext = context!!
    val resId = contentContext.getResources().getIdentifier("status_bar_height", "dimen", "android")
    // The background covers the status bar plus the header. The height comes from the system
    // "status_bar_height" dimension, or 25dp if that is missing; a 72 px status bar and a 132 px
    // header give 204 px.
    layoutParams.height = (if (resId > 0) contentContext.getResources().getDimensionPixelSize(resId) else ToastUtils2.dpToPx(contentContext, 25)) + homeTopView.getLayoutParams().height
    topColorBgView!!.requestLayout()
    topBgImageView = view.findViewById(R.id.topBgImgView)
    viewStub = view.findViewById(R.id.viewStub)
    loadingView = view.findViewById(R.id.loading)
    loadingView!!.setEmptyBtnVisible(false)
    loadingView!!.setEmptyMsg("空空如也，先逛逛其他的，正在给您推荐")
    loadingView!!.setRetryBtnClick(this)
    loadingView!!.showLoading()

    bottomLoginLayout = view.findViewById(R.id.bottom_login_layout)
    bottomLoginContent = view.findViewById(R.id.bottom_login_content)
    val bottomLoginBtn = view.findViewById<TextView>(R.id.bottom_login_btn)
    bottomLoginLayout!!.setOnClickListener(this)
    bgContainer = view.findViewById(R.id.bg_container)
    evenBgImage = view.findViewById(R.id.bgImgEven)
    oddBgImage = view.findViewById(R.id.bgImgOdd)
    dmnSwitchView = view.findViewById(R.id.dmn_switch)
    dmnSwitchView.setOnClickListener(this)
    dmnSwitchView.setImageURI(AppConfig.getInstance().dmnModeIcon)

    cacheContainer = view.findViewById(R.id.cacheContainer)

    // Loading starts before the list exists; the stub is inflated when the first reply reaches
    // bindHomeData.
    reloadCards(abroadChannel)
    // The guard prevents a second registration when the view is recreated.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    loadRetryCount = 0
    return view
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  /**
   * Modules are told they are invisible while their views still exist. The adapter's list is then
   * copied into cardList so that it survives the view.
   */
  override fun onDestroyView() {
    dispatchModuleLifecycle(2)
    //保存cardlist
    val adapter = moduleAdapter
    if (adapter != null) {
      cardList = adapter.getModules()
    }
    loadingView = null
    pullRefreshRecycler = null
    recyclerView = null
    moduleAdapter = null
    floatCartView = null
    viewStub = null
    moduleRepository.cancelAll()

    // The sticky EventMessage is removed before unregistering, so a recreated view does not
    // receive it again.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().removeStickyEvent(EventMessage::class.java)
      EventBus.getDefault().unregister(this)
    }
    moduleRepository.cancelRequests()
    super.onDestroyView()
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  fun onEvent(event: EventMessage) {
    val type = event.type
    if (type == 10) {
      reloadCards(abroadChannel)
      bottomLoginLayout!!.visibility = View.VISIBLE
      loadingView!!.showLoading()
    } else if (type == 9 || type == 17) {
      loadingView!!.showLoading()
      bottomLoginLayout!!.visibility = View.GONE
      reloadCards(abroadChannel)
    } else if (type == 47) {
      reloadCards(abroadChannel)
      dmnSwitchView.setImageURI(AppConfig.getInstance().dmnModeIcon)
    }
  }

  override fun onHiddenChanged(hidden: Boolean) {
    // Nothing is bound yet, so there are no modules to notify and no page id for the popup.
    if (homeData == null) return
    if (hidden) {
      val list = recyclerView
      if (list != null) {
        val begin = list.firstVisiblePosition
        val end = list.lastVisiblePosition
        for (i in begin..end) {
          val itemView = list.findViewByPosition(i)
          if (itemView is ModuleView) {
            itemView.onInvisible()
          }
        }

      }
    } else {
      updateVideoPlayback()
      loadPagePopup(homeData!!.url)
    }
    super.onHiddenChanged(hidden)
  }

  /**
   * Dropping the recycled views frees memory; they are recreated as needed.
   */
  override fun onLowMemory() {
    super.onLowMemory()
    val list = recyclerView
    if (list != null) {
      list.recycledViewPool.clear()
    }
  }

  /**
   * Modules are paused before the superclass call, and screenshot watching stops while paused.
   */
  override fun onPause() {
    dispatchModuleLifecycle(0)
    super.onPause()
    settingsObserver!!.unregister()
  }

  /**
   * Besides reloading, the refresh timing is reported when a refresh event is held.
   */
  override fun onRefresh() {
    reloadCards(abroadChannel)
    if (refreshHeaderHelper != null) {
      refreshHeaderHelper!!.entered = true
      refreshHeaderHelper!!.endTime = AppConfig.getServerElapsedSeconds()
      BrandLoadingAnimator.reportRefreshEvent(refreshHeaderHelper!!)
    }
  }

  override fun onResume() {
    super.onResume()
    updateVideoPlayback()
    settingsObserver!!.register()
  }

  override fun onStart() {
    super.onStart()
  }

  override fun onStop() {
    dispatchModuleLifecycle(1)
    super.onStop()
  }

  /**
   * bindHomeData sends 1 after 500 ms and, for a non-default animation mode, 0 after 1000 ms. Both
   * re-check video playback, only 0 posts position event 31, and other what values are ignored.
   */
  override fun handleMessage(message: Message) {
    when (message.what) {
      0 -> EventPoster.postPositionEvent(31, EventBus.getDefault())
      1 -> {
      }
      else -> return
    }
    updateVideoPlayback()
  }

  /**
   * Resets paging and the banner index before each request. On success the order matters:
   * bindHomeData sets homeData, which loadPagePopup and bindTopBackground then read.
   */
  private fun reloadCards(url: String) {
    insertPosition = -1
    pageNumber = 1
    bannerIndex = 0
    moduleRepository.fetchPageCardDetailSimple(null, null, url, true, object : RequestCallback2<HomeData>(this) {

      override fun onError(s: String?, a: RequestError?) {
        loadingView!!.showError()
      }

      override fun onSuccess(s: String?, b: Boolean, a: HomeData) {
        scrollToTop()
        bindHomeData(a)
        loadPagePopup(homeData!!.url)
        bindTopBackground()
      }
    })
  }

  /**
   * Shows a toast when the chosen dmn is already current; otherwise asks the server to change it,
   * and DmnChangeCallback handles the reply.
   */
  internal fun switchRegion(info: LandingGuideInfo) {
    if (DmnHelper.getCurrentDmnEntry() != null && Objects.equals(DmnHelper.getCurrentDmnEntry()!!.dmn, info.dmn)) {
      ToastUtils2.showToast("已处于当前地区")
    } else {
      regionRepository.changeDmn(info.dmn!!, DmnChangeCallback(this@DmnHomeCardFragment, activity!!, info))
    }
  }

  /**
   * A background image hides the color layer behind it. Without one, the image is cleared and the
   * bar color or a fixed fallback is used. Header alpha is then reset to the top-of-page state.
   */
  internal fun bindTopBackground() {
    val hints = ArrayList<String>()
    hints.add(getString(R.string.search_hint_category))
    searchView.setText(hints)
    val bgUrl = homeData!!.topBar.bgImage
    if (!TextUtils.isEmpty(bgUrl)) {
      topBgImageView!!.visibility = View.VISIBLE
      topColorBgView!!.setBackgroundColor(Color.TRANSPARENT)
      topBgImageView!!.setImageUri(bgUrl, TopBgImageListener(this))
    } else {
      topBgImageView!!.setImageURI("")
      topBgImageView!!.visibility = View.GONE
      val bgColor = homeData!!.topBar.bgColor
      val bgColorInt = bgColor?.argb ?: Color.parseColor("#f0f0f0")
      topColorBgView!!.setBackgroundColor(bgColorInt)
    }
    updateHeaderAlpha(0f)
  }

  /**
   * Fetches page pageNumber of the bottom feed; LoadMoreCallback handles the result.
   */
  internal fun loadCardPage() {
    recommendApi.fetchIndexBottom(null, pageNumber, LoadMoreCallback(this@DmnHomeCardFragment, this))
  }

  /**
   * Marks where the feed begins, for both the decoration and the adapter's gradient.
   */
  internal fun updateCardCount() {
    insertPosition = cardList.size
    moduleAdapter?.setGradientStart(insertPosition)
  }

  /**
   * An empty navigation list switches paging to the feed for good. A non-empty one is appended as
   * a menu card that drives the bottom tabs, and pull loading ends.
   */
  private fun loadHomePage() {
    if (loadFromNetwork) {
      recommendApi.fetchPageCardNavList(homeData!!.url, object : RequestCallback2<MenuListBlock>(this) {

        override fun onSuccess(s: String?, b: Boolean, a: MenuListBlock) {
          if (a.menuItems.isEmpty()) {
            loadFromNetwork = false
            updateCardCount()
            loadCardPage()
          } else {
            loadFromNetwork = true
            updateCardCount()
            moduleAdapter!!.addModule(a)
            bottomRecView.setupTabs(a.menuItems)
            pullRefreshRecycler!!.removeFooter()
            pullRefreshRecycler!!.setPullLoadEnable(false)
          }
        }
      })
    } else {
      loadCardPage()
    }
  }

  /**
   * The first call wires the list, adapter and scroll helpers. Every call then replaces the cards,
   * banners, paging key and login bar state.
   */
  internal fun bindHomeData(m: HomeData) {
    if (!isViewAvailable) return
    // Hidden material cards are removed from the reply itself before it is stored as homeData.
    removeHiddenCards(m.banners)
    if (viewStub != null) {
      val wrapView = viewStub!!.inflate()
      viewStub = null

      pullRefreshRecycler = wrapView.findViewById(R.id.wdListView)
      pullRefreshRecycler!!.setAutoLoadingMoreEnable(false)
      pullRefreshRecycler!!.setHeadBgColor(0)
      pullRefreshRecycler!!.getRecyclerView().addItemDecoration(SpaceItemDecoration())
      loadingView!!.setContentView(pullRefreshRecycler)
      // The white header filter is chosen only on the first bind, from that reply's top bar.
      if (!TextUtils.isEmpty(m.topBar.bgImage)) {
        pullRefreshRecycler!!.setHeaderColorFilter(Color.WHITE)
      }

      val headerView = WDRefreshHeaderWithBrandAnimView(context)
      headerView.layoutParams = FrameLayout.LayoutParams(-1, -1)
      pullRefreshRecycler!!.setHeaderView(headerView)
      pullRefreshRecycler!!.setClipChildren(true)
      (pullRefreshRecycler!!.headerView as WDLogoRefreshHeaderView).listener = PullRefreshListener(this@DmnHomeCardFragment)

      recyclerView = pullRefreshRecycler!!.getRecyclerView() as NestedRecyclerView
      pullRefreshRecycler!!.setRefreshLister(this@DmnHomeCardFragment)
      recyclerView!!.addOnScrollListener(HomeScrollListener(this@DmnHomeCardFragment))
      bottomRecView = HomeBottomRecView(wrapView.context, childFragmentManager, recyclerView!!)
      cacheContainer.addView(bottomRecView)
      moduleAdapter = DmnHomeCardModuleAdapter(activity!!, this, recyclerView!!.layoutManager!!)
      moduleAdapter!!.setBannerChangeListener(TopBarBannerListener(this@DmnHomeCardFragment))
      moduleAdapter!!.setModuleChangeListener(moduleListener)
      pullRefreshRecycler!!.setAdapter(moduleAdapter)

      floatCartView = wrapView.findViewById(R.id.float_ad_up_view)
      floatCartView!!.setUpToTopListener(androidx.core.view.inputmethod.SharedScreenListener(this))
      floatCartView!!.setFloatMode(0)
      // Kept hidden until the data below is in place; it is shown again further down in this
      // method.
      pullRefreshRecycler!!.setVisibility(View.GONE)
      pullRefreshHelper = BrandLoadingAnimator(pullRefreshRecycler!!)
      recyclerView!!.setChildRecyclerViewHelper(BottomRecyclerProvider(this@DmnHomeCardFragment))
      recyclerView!!.addNestedScrollListener(BottomRecStickyListener(this@DmnHomeCardFragment))
    }

    homeData = m

    // Only the first TabBarModule starts loading its section.
    for (card in homeData!!.banners) {
      if (card is TabBarModule) {
        if (card.extra != null) {
          loadSectionModules(card, card.extra!!, true)
        }
        break
      }
    }
    // bannerIndex is 0 after reloadCards, so the status bar follows the first banner's style.
    if (homeData!!.banners.size > 0 && homeData!!.banners[0] is BannerModule) {
      bannerCard = homeData!!.banners[0] as BannerModule
      banners = bannerCard!!.banners
      setStatusBarLight(banners[bannerIndex].isDefaultStyle)
    } else {
      bannerCard = null
      banners.clear()
    }

    // 刷新结束
    if (pullRefreshRecycler!!.isRefreshing) {
      pullRefreshRecycler!!.stopRefreshing()
      pullRefreshHelper.setPendingToast(true)
      pullRefreshHelper.stopAnimations()
    }
    // Paging restarts from the home reply's key with no section selected.
    nextPageKey = homeData!!.pos

    loadingView!!.hide()
    currentSection = null
    pullRefreshRecycler!!.setVisibility(View.VISIBLE)
    moduleAdapter!!.replaceModules(homeData!!.banners)
    cardList.clear()
    cardList.addAll(homeData!!.banners)
    pullRefreshRecycler!!.setPullLoadEnable(true)
    handler.sendEmptyMessageDelayed(1, 500)
    if (animationMode != 1) {
      handler.sendEmptyMessageDelayed(0, 1000)
    }
    // The pull header fades with the pull only when the banner card has no color of its own and at
    // least one banner has an image or a color.
    var lightStyle = false
    if (!cardList.isEmpty() && homeData!!.banners[0] is BannerModule) {
      val banner = homeData!!.banners[0] as BannerModule
      if (banner.bgColor == null) {
        for (b in banner.banners) {
          if (!TextUtils.isEmpty(b.bgImage) || b.bgColor != null) {
            lightStyle = true
            break
          }
        }
      }
    }
    if (pullRefreshRecycler!!.headerView is WDLogoRefreshHeaderView) {
      (pullRefreshRecycler!!.headerView as WDLogoRefreshHeaderView).fadeWithPull = lightStyle
    }
    // Logged-out users with a dmn set get no popup url.
    if (!UserSession.isLoggedIn() && !TextUtils.isEmpty(DmnHelper.getCurrentDmn())) {
      homeData!!.popupUrl = null
    }
    // Logged out with a dmn: the login bar shows the dmn and the float view sits at -10dp. Logged
    // out without a dmn: the bar is hidden and the margin is left unchanged. Logged in: the bar is
    // hidden and the margin is -45dp.
    val params = floatCartView!!.layoutParams as RelativeLayout.LayoutParams
    if (!UserSession.isLoggedIn()) {
      if (!TextUtils.isEmpty(DmnHelper.getCurrentDmn())) {
        bottomLoginLayout!!.visibility = View.VISIBLE
        bottomLoginContent!!.text = DmnHelper.getCurrentDmn()
        params.bottomMargin = ToastUtils2.dpToPx(context, -10)
      } else {
        bottomLoginLayout!!.visibility = View.GONE
      }
    } else {
      params.bottomMargin = ToastUtils2.dpToPx(context, -45)
      bottomLoginLayout!!.visibility = View.GONE
    }
    floatCartView!!.layoutParams = params
  }

  /** Hands the region picked in the switch dialog to this fragment. */
  class DmnSwitchHandler(@JvmField val fragment: DmnHomeCardFragment) : DmnSwitchDialog.DmnSwitchListener

  /**
   * Loads the cards for the given key; ModulesRefreshCallback handles the reply.
   */
  internal fun openModuleByKey(url: String) {
    moduleRepository.fetchCardsByIds(url, ModulesRefreshCallback(this@DmnHomeCardFragment, this))
  }
}
