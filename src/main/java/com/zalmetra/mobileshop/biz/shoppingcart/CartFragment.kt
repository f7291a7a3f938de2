/*
 * Drives the shopping-cart tab: it loads the cart through cartService.getCartListV7, binds the
 * result into CartAdapter and the header, footer, ad and login views held in CartViews, and then
 * adds recommended goods below the cart. Cart changes made in the list, such as counts, selection,
 * warehouse changes and deletions, go through CartItemListener. Those calls reach cartService, or
 * selectionService for third-party goods, and most of them end in refreshCallback, which reloads
 * the whole cart through refreshCart and CartLoadCallback. Goods carry two marks: chosen is the
 * purchase selection synced to the server, and disabled is the local edit-mode mark read by the
 * footer check-all, collect and delete buttons. The services are created in onCreate and the views
 * in onCreateView, so no load may start before both have run.
 */
package com.zalmetra.mobileshop.biz.shoppingcart

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.sdk.android.httpdns.d.OneEntryMaps
import com.google.android.material.appbar.AppBarLayout
import com.heytap.mcssdk.ShopUtils
import com.zalmetra.component.ui.view.CheckImage
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.component.ui.view.pullrefresh.CustomWDPullRefreshPinnedFooterRecyclerView
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.config.DmnHelper
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment
import com.zalmetra.mobileshop.biz.shoppingcart.dialog.CartCouponsDialog
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityInfo
import com.zalmetra.mobileshop.biz.shoppingcart.widget.CartTopSendGiftView

import app.cart2.AdapterCallback
import app.cart2.CartApi
import app.cart2.CartClickListener
import app.cart.dialog.CartDiscountDialog
import app.cart.model.CartData
import app.cart.model.CartHouseData
import app.cart.model.OrderInfo
import app.cart.model.AdItem
import app.click.SchemeRouter
import app.comment.SearchResultData
import app.config.AppConfig
import app.event.popup.EventPopupDialog
import app.event.popup.EventPopupRequest
import app.event.popup.EventTypeCodes
import app.login.listeners.UserSession
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import app.popup.DialogFactory
import app.util3.DisplayOptionPrefs
import app.util3.ViewUtils
import event.EventMessage
import home.guide.LandingGuideInfo
import notice.RequestError
import recommend.RecommendApi
import strings.TextBuilder
import text.StringUtils
import util.Pair2

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 购物车
 */
class CartFragment : MainTabFragment(), LoadMoreListener, View.OnClickListener {
    /**
     * Read from the "is_new_activity" argument in onCreate. It controls whether the back button is
     * shown and which request code each login redirect passes.
     */
    private var isNewActivity = false
    /**
     * Handles cart calls for goods that are not third-party, and every delete of normal ids.
     */
    private lateinit var cartService: CartApi
    /**
     * Handles count, selection and removal calls for third-party goods. It is a different CartApi
     * type from cartService.
     */
    private lateinit var selectionService: app.cart.CartApi
    /**
     * Fetches the recommendation tab shown below the cart in loadRecommendGoods.
     */
    private lateinit var cartLoader: RecommendApi
    private lateinit var requestManager: EventPopupRequest
    /**
     * Last cart delivered to CartLoadCallback. Click handlers and isAllChecked dereference it with
     * !!, so they rely on a load having completed.
     */
    private var cartData: CartData? = null
    lateinit var adapter: CartAdapter
    /**
     * A new dialog is built on every coupon click; this field only keeps the latest one.
     */
    private var couponsDialog: CartCouponsDialog? = null
    /**
     * Created on the first help click and then reused, being rebound to the tapped house each
     * time.
     */
    private var shopDialog: CartDiscountDialog? = null
    /**
     * Only read in this class. When it is non-null and a load runs with restoreState false, its
     * suggestions are re-added to the adapter instead of fetching recommendations again.
     */
    @JvmField var refreshState: SearchResultData? = null
    private val views: CartViews = CartViews()
    /**
     * Shared completion callback for every count, selection, delete and warehouse request, so each
     * successful change ends in a full cart reload.
     */
    private val refreshCallback: TaskCallback<Boolean?> = object : TaskCallback<Boolean?> {
        override fun onResult(tag: String?, success: Boolean, data: Boolean?) {
            // Runs regardless of the success flag. restoreState false reuses refreshState when it
            // is set, and showProgress true also makes CartLoadCallback silent, so a failed reload
            // does not switch to the network-error state.
            refreshCart(this@CartFragment, true, false)
        }

        override fun onMessage(tag: String?, error: RequestError?) {
            // A failed change only hides the progress indicator; the list keeps showing the
            // previous cart.
            dismissProgress()
        }

    }

    /**
     * Clears the disabled edit mark on both goods and changedGoods of one house. A null house is
     * ignored.
     */
    private fun uncheckShop(group: CartHouseData?) {
        if (group == null) return
        for (goods in group.goods) {
            goods.disabled = false
        }
        for (goods in group.changedGoods) {
            goods.disabled = false
        }
    }

    /**
     * Sets the disabled edit mark on every item in goods and changedGoods, which is the set that
     * deleteSelected later collects.
     */
    private fun checkShop(group: CartHouseData?) {
        if (group == null) return
        for (goods in group.goods) {
            goods.disabled = true
        }
        for (goods in group.changedGoods) {
            goods.disabled = true
        }
    }

    /**
     * The isInitialized guard lets isLazyLoad and onHiddenChanged call this before onCreateView
     * has built the adapter. The footer and right text are only reset when edit mode was actually
     * on.
     */
    private fun exitEditMode() {
        if (!this::adapter.isInitialized) return
        if (adapter.isEditMode()) {
            adapter.exitEditMode()
            views.topView.setRightText(R.string.common_edit)
            views.footerEdit.setVisibility(View.GONE)
        }
    }

    /**
     * Passes showProgress into CartLoadCallback's restoreState slot and refreshPrecalcPrice into
     * its silent slot. For example, reloadCart(false, true) always fetches recommendations and
     * shows the error state on failure, while reloadCart(true, true) fetches recommendations and
     * suppresses the error state.
     */
    private fun reloadCart(refreshPrecalcPrice: Boolean, showProgress: Boolean) {
        cartService.getCartListV7(
            refreshPrecalcPrice,
            CartLoadCallback(this, showProgress, refreshPrecalcPrice)
        )
    }

    /**
     * The cart counts as empty when StringUtils.isEmpty holds for houses, or for both goods and changedGoods of
     * every house. Houses can therefore exist and the cart still be empty.
     */
    private fun isCartEmpty(data: CartData): Boolean {
        if (StringUtils.isEmpty(data.houses)) return true
        for (group in data.houses) {
            if (!(StringUtils.isEmpty(group.goods) && StringUtils.isEmpty(group.changedGoods))) return false
        }
        return true
    }

    /**
     * True only when every item of every house carries the disabled mark. A null house returns
     * false, and a cart with no houses returns true because nothing is left to check.
     */
    private fun isAllChecked(): Boolean {
        val data: CartData = cartData!!
        for (i in 0 until data.houses.size) {
            val group: CartHouseData = data.houses[i] ?: return false
            for (goods in group.goods) {
                if (!goods.disabled) return false
            }
            for (goods in group.changedGoods) {
                if (!goods.disabled) return false
            }
        }
        return true
    }

    /**
     * Splits items with the disabled mark by their house's buySource: "third" ids go to the second
     * list and all others to the first. Houses with a null detail are skipped entirely.
     */
    private fun deleteSelected(collect: Boolean) {
        val data: CartData = cartData!!
        val normalCartIds = ArrayList<String?>()
        val thirdCartIds = ArrayList<String?>()
        for (i in 0 until data.houses.size) {
            val group: CartHouseData = data.houses[i]
            for (goods in group.goods) {
                if (!goods.disabled) {
                    continue
                }
                val detail: OrderInfo = group.detail ?: continue
                if ("third".equals(detail.buySource)) {
                    thirdCartIds.add(goods.cartId)
                } else {
                    normalCartIds.add(goods.cartId)
                }
            }
            for (goods in group.changedGoods) {
                if (!goods.disabled) {
                    continue
                }
                val detail: OrderInfo = group.detail ?: continue
                if ("third".equals(detail.buySource)) {
                    thirdCartIds.add(goods.cartId)
                } else {
                    normalCartIds.add(goods.cartId)
                }
            }
        }
        // The order matters: DeleteConfirmListener deletes the first (normal) list before the
        // second (third-party) list.
        val sourcePair: Pair2<ArrayList<String?>, ArrayList<String?>> = Pair2.of(normalCartIds, thirdCartIds)
        val cartIds = ArrayList<String?>()
        if (sourcePair.getFirst() != null) {
            cartIds.addAll(sourcePair.getFirst())
        }
        if (sourcePair.getSecond() != null) {
            cartIds.addAll(sourcePair.getSecond())
        }
        // With nothing marked, only a toast is shown and no request is made.
        if (StringUtils.isEmpty(
                sourcePair.getFirst() as MutableList<String?>?
            )
            && StringUtils.isEmpty(
                sourcePair.getSecond() as MutableList<String?>?
            )
        ) {
            ViewUtils.showBottomToast(activity!!, "请选择商品")
        } else {
            val title: String = resources.getString(R.string.shopcart_delete)
            val msg: String = resources.getString(R.string.cart_delete_select_confirm)
            // Nothing is deleted until the user confirms; DeleteConfirmListener receives both id
            // lists and the collect flag.
            DialogFactory.showConfirmDialog(activity,
                title,
                msg,
                null,
                null,
                DeleteConfirmListener(this, sourcePair, collect))
        }
    }

    // 0: loading, 1: network error, 2: empty, 3: loaded
    fun showState(state: Int) {
        // Load callbacks can arrive after the fragment is removed, so every state change is
        // dropped once it is no longer added.
        if (!isAdded()) return
        when (state) {
            // The list's visibility is left untouched here, so a previously shown list can stay
            // under the transparent loading view during a reload.
            0 -> {
                views.loadingView.showLoading()
                views.loadingView.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.transparent
                    )
                )
                views.topView.setRightTextVisible(false)
            }
            1 -> {
                views.loadingView.showNetworkError()
                views.listView.setVisibility(View.GONE)
                views.topView.setRightTextVisible(false)
                views.loadingView.setVisibility(View.VISIBLE)
            }
            // Hides both the list and the loading view and disables the edit button; nothing else
            // on screen is changed by this state.
            2 -> {
                views.listView.setVisibility(View.GONE)
                views.loadingView.setVisibility(View.GONE)
                views.topView.setRightTextVisible(false)
            }
            // Shows the list and enables the edit button; bindCart enters this state on every
            // successful load before binding data.
            3 -> {
                views.loadingView.setVisibility(View.GONE)
                views.listView.setVisibility(View.VISIBLE)
                views.topView.setRightTextVisible(true)
                views.loadingView.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Fixed tracking parameters for this tab, a single "sa" entry.
     */
    override fun getTrackParams(): HashMap<String, String?>? {
        return OneEntryMaps.newMap("sa", "gw")
    }

    /**
     * Returns true only when the call had to leave edit mode; when the adapter is missing or not
     * editing, it returns false.
     */
    override fun isLazyLoad(): Boolean {
        if (!this::adapter.isInitialized) return false
        if (adapter.isEditMode()) {
            this.exitEditMode()
            return true
        }
        return false
    }

    /**
     * Asks for the "add_cart" event popup for one goods id and shows it only when data comes back.
     */
    fun addToCart(goodsId: String?) {
        val params: HashMap<String, String> = OneEntryMaps.newMap("goods_id", goodsId)
        requestManager.requestPopup("add_cart", params, null, object : RequestCallback2<EventPopupInfo>(activity) {
            public override fun onResult(
                tag: String?,
                success: Boolean,
                data: EventPopupInfo?
            ) {
                // A null result shows nothing, so a missing popup is not treated as an error.
                val info: EventPopupInfo = data ?: return
                EventPopupDialog.createWithDefault(activity!!,
                    EventTypeCodes.getEventTypeId("add_cart"),
                    info,
                    this@CartFragment)
            }
        })
    }

    /**
     * Registration here pairs with the unregister in onDetach, so onEvent only receives messages
     * while the fragment is attached.
     */
    public override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            // Retry shows the loading state and reloads with errors visible, fetching
            // recommendations again.
            R.id.retry -> {
                this.showState(0)
                this.reloadCart(false, true)
            }
            R.id.top_view_back -> activity?.finish()
            // Storing the closed ad's image URL makes bindCart keep that same ad hidden on later
            // loads; only a different adImg brings the banner back.
            R.id.cart_ad_close -> {
                views.adContainer.setVisibility(View.GONE)
                if (cartData != null) {
                    DisplayOptionPrefs.putString("cart_top_ad_url", cartData!!.summary.adImg)
                }
            }
            R.id.cart_ad_container -> if (cartData != null) {
                SchemeRouter.openLink(getContext(), cartData!!.summary.action)
            }
            // Assumes the loaded cart has at least one banner; the right button below needs a
            // second banner.
            R.id.cart_empty_left_go -> {
                SchemeRouter.openLink(
                    getContext(),
                    cartData!!.banners.get(0).action
                )
            }
            R.id.cart_empty_right_go -> {
                SchemeRouter.openLink(
                    getContext(),
                    cartData!!.banners.get(1).action
                )
            }
            // Toggles the edit marks of all houses. It clears them when all are set and otherwise
            // sets them, then redraws and syncs the check-all icon.
            R.id.footer_check_all -> if (this.isAllChecked()) {
                for (group in cartData!!.houses) {
                    this.uncheckShop(group)
                }
                adapter.notifyDataSetChanged()
                views.checkAllView.setChecked(false)
            } else {
                for (group in cartData!!.houses) {
                    this.checkShop(group)
                }
                adapter.notifyDataSetChanged()
                views.checkAllView.setChecked(true)
            }
            // Switches the right text between complete and edit and always resets the check-all
            // icon.
            R.id.top_right_text -> {
                val enterEdit: Boolean = !adapter.isEditMode()
                views.topView.setRightText(if (enterEdit) R.string.common_complete else R.string.common_edit)
                views.checkAllView.setChecked(false)
                if (enterEdit) {
                    adapter.enterEditMode()
                    views.footerEdit.setVisibility(View.VISIBLE)
                } else {
                    // Leaving edit mode clears every disabled mark, so marks from one edit session
                    // do not carry into the next.
                    for (group in cartData!!.houses) {
                        this.uncheckShop(group)
                    }
                    adapter.exitEditMode()
                    views.footerEdit.setVisibility(View.GONE)
                }
            }
            // Both buttons delete the marked items; the boolean is passed through unchanged as the
            // second argument of deleteCartGoods and removeCartItems.
            R.id.footer_collect -> this.deleteSelected(true)
            R.id.footer_delete -> this.deleteSelected(false)
            else -> {}
        }
    }

    /**
     * Builds the request helpers from the host activity, so the fragment must be attached before
     * this runs.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: Bundle? = getArguments()
        if (args != null) {
            isNewActivity = args.getBoolean("is_new_activity")
        }
        cartLoader = RecommendApi(activity)
        requestManager = EventPopupRequest(activity!!)
        // The guard creates the two cart services once, and only together.
        if (!this::cartService.isInitialized) {
            cartService = CartApi(activity!!)
            selectionService = app.cart.CartApi(activity!!)
        }
    }

    @SuppressLint("InflateParams")
    public override fun onCreateView(
        @NonNull inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, which the lint suppression on this method covers.
        val root: View = inflater.inflate(R.layout.shopping_cart, null)
        views.topView = root.findViewById<View>(R.id.top_view) as TopView
        views.topView.setBackClickListener(this)
        views.topView.setBackVisible(isNewActivity)
        views.topView.setTitle(R.string.shopcart_shopcart)
        views.topView.setRightText(R.string.common_edit)
        views.topView.setTitleSize(16)
        views.topView.setBottomLineVisible(View.VISIBLE)
        views.topView.setTextLogoVisible(true)
        views.reminderView = root.findViewById<View>(R.id.remind_refresh_view) as TextView
        views.footerEdit = root.findViewById(R.id.footer_edit)
        views.checkAllView = root.findViewById(R.id.footer_check_all)
        views.collectButton = root.findViewById<View>(R.id.footer_collect) as TextView
        views.deleteButton = root.findViewById<View>(R.id.footer_delete) as TextView
        views.loadingView = root.findViewById<View>(R.id.loading) as LoadingView
        views.loadingView.setRetryBtnClick(this)
        views.loadingView.setEmptyIcon(R.drawable.ic_cart_empty)
        views.loadingView.setEmptyMsg(getString(R.string.shopcart_nothing))
        views.loadingView.setEmptyBtnVisible(true)
        views.listView =
            root.findViewById<View>(R.id.wdListView) as CustomWDPullRefreshPinnedFooterRecyclerView
        views.listView.setRefreshLister(this)
        // GoodsCardDecoration adjusts margins of the recommended goods cards.
        views.listView.getRecyclerView().addItemDecoration(GoodsCardDecoration())
        views.listView.getRecyclerView()
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Shows the one-time reminder when the list is at its top after an add from the
                // recommendations.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val manager: RecyclerView.LayoutManager = recyclerView.getLayoutManager() ?: return
                    var firstVisiblePosition = 0
                    if (manager is LinearLayoutManager) {
                        firstVisiblePosition = manager.findFirstVisibleItemPosition()
                    }
                    // Both arrays have two slots, matching the two spans that GoodsCardDecoration
                    // lays out.
                    var aiPosition: IntArray = IntArray(2)
                    if (manager is StaggeredGridLayoutManager) {
                        val staggeredManager: StaggeredGridLayoutManager = manager as StaggeredGridLayoutManager
                        val an: IntArray = IntArray(2)
                        staggeredManager.findFirstVisibleItemPositions(an)
                        firstVisiblePosition = an[0]
                        aiPosition = staggeredManager.findLastVisibleItemPositions(aiPosition)
                    }
                    // Position 0 means the first item is visible, either in a linear list or in
                    // the first span of the grid.
                    if (firstVisiblePosition == 0) {
                        if (views.showReminder) {
                            // The flag is cleared before showing, so one add from the
                            // recommendations produces at most one reminder.
                            views.showReminder = false
                            views.reminderView.setVisibility(View.VISIBLE)
                            // The reminder stays opaque for 2000 ms and then fades from alpha 1 to
                            // 0 over another 2000 ms, so it is visible for about four seconds in
                            // total.
                            ViewCompat.postOnAnimationDelayed(views.reminderView,
                                Runnable {
                                    val animator: ObjectAnimator =
                                        ObjectAnimator.ofFloat(views.reminderView, View.ALPHA, 1f, 0f)
                                    animator.setDuration(2000L)
                                    animator.addListener(object : AnimatorListenerAdapter() {
                                        public override fun onAnimationEnd(animator: Animator) {
                                            super.onAnimationEnd(animator)
                                            // Resetting alpha to 1 after hiding makes the next
                                            // reminder start fully opaque.
                                            views.reminderView.setVisibility(View.GONE)
                                            views.reminderView.setAlpha(1f)
                                        }
                                    })
                                    animator.start()
                                },
                                2000L)
                        }
                    }
                    if ((aiPosition[0] == adapter.getContentCount() - 1) || (aiPosition[1] == adapter.getContentCount() - 1)) {
                        val topView: View? = manager.findViewByPosition(aiPosition[0])
                        val bottomView: View? = manager.findViewByPosition(aiPosition[1])
                        val tLocation: IntArray = IntArray(2)
                        val bLocation: IntArray = IntArray(2)
                        if (topView != null) {
                            topView.getLocationOnScreen(bLocation)
                        }
                        if (bottomView != null) {
                            bottomView.getLocationOnScreen(tLocation)
                        }
                    }
                }
            })
        views.dutyFreeTips = root.findViewById(R.id.cart_duty_free_tips)
        views.adContainer = root.findViewById<View>(R.id.cart_ad_container)
        views.adImage = root.findViewById(R.id.cart_ad_img)
        views.adContainer.setOnClickListener(this)
        root.findViewById<View>(R.id.cart_ad_close).setOnClickListener(this)
        views.sendGiftView = root.findViewById(R.id.cart_top_send_gift)
        adapter = CartAdapter(activity!!, CartItemListener())
        views.listView.setAdapter(adapter)
        views.checkAllView.setOnClickListener(this)
        views.collectButton.setOnClickListener(this)
        views.deleteButton.setOnClickListener(this)
        views.appBarLayout = root.findViewById<View>(R.id.app_bar_layout) as AppBarLayout
        views.barView = root.findViewById(R.id.bar_view)
        // offset is 0 when the app bar is fully expanded and negative while it collapses. For
        // example, a 120 px top view with offset -40 places the pinned footer offset at 80.
        views.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                val height: Int = views.topView.getHeight()
                views.listView.getPinnedSectionRecyclerView()
                    .setFooterBottomOffset(height + offset)
            }
        })
        views.loginLayout =root.findViewById(R.id.bottom_login_layout)
        views.loginContent = root.findViewById(R.id.bottom_login_content)
        root.findViewById<View>(R.id.bottom_login_btn) as TextView
        views.loginImage =
            root.findViewById(R.id.bottom_login_net_img)
        views.loginImage.setOnClickListener(CartClickListener(this, 0))
        views.loginLayout.setOnClickListener(CartClickListener(this, 1))
        return root
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Ignored while the tab is hidden, because onHiddenChanged reloads when the tab is shown
     * again. Type 9 reloads with the loading state; types 15 and 32 reload with
     * refreshPrecalcPrice true and without the loading state or error state.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        if (this.isHidden()) return
        if (event.getType() == 9) {
            this.showState(0)
            this.reloadCart(false, true)
        } else if ((event.getType() == 15)
            || (event.getType() == 32)
        ) {
            this.reloadCart(true, true)
        }
    }

    /**
     * Showing the tab triggers a full reload. Hiding it resets scroll, expands the app bar and
     * leaves edit mode, so the tab reopens at the top and out of edit mode.
     */
    public override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            this.showState(0)
            this.reloadCart(false, true)
        }
        if (hidden) {
            if (views.listView != null) {
                views.listView.getRecyclerView().scrollToPosition(0)
            }
            if (views.appBarLayout != null) {
                views.appBarLayout.setExpanded(true)
            }
            exitEditMode()
        }
    }

    override fun onLoadMore() {
    }

    /**
     * Pull-to-refresh reloads with errors visible and fetches recommendations again;
     * CartLoadCallback stops the refresh animation in both outcomes.
     */
    override fun onRefresh() {
        this.reloadCart(false, true)
    }

    /**
     * Only a visible tab loads. With both flags false, an existing refreshState is reused and a
     * failure shows the network-error state.
     */
    public override fun onStart() {
        super.onStart()
        if (!this.isHidden()) {
            this.showState(0)
            this.reloadCart(false, false)
        }
    }

    public override fun onStop() {
        super.onStop()
    }

    /**
     * Receives every action from CartAdapter's rows. Each server-side change is routed to
     * selectionService for third-party goods and to cartService otherwise, and the result reloads
     * through refreshCallback.
     */
    private inner class CartItemListener : AdapterCallback {
        override fun onHelpClick(group: CartHouseData) {
            if (shopDialog == null) {
                shopDialog = CartDiscountDialog(activity!!, this)
            }
            shopDialog!!.bindCartGroup(group)
            shopDialog!!.show()
        }

        /**
         * A logged-out user is sent to login with a request code chosen by isNewActivity, and no
         * dialog is opened.
         */
        override fun onCouponClick(group: CartHouseData) {
            if (UserSession.isLoggedIn()) {
                couponsDialog = CartCouponsDialog(getContext()!!, group.detail.houseId)
                couponsDialog!!.show()
            } else {
                ActivityUtils.startUniversalLoginActivity(activity!!,
                    if (isNewActivity) 11 else 9)
            }
        }

        override fun onSubmitGroup(group: CartHouseData) {
            openCheckout(this@CartFragment, group)
        }

        /**
         * With checked true, only the local edit marks of this house change: if every item is
         * already marked the marks are cleared, otherwise all are set. For example, 3 goods with
         * one unmarked become all marked. Otherwise the purchase selection is toggled and sent to
         * the server.
         */
        override fun onGroupCheckClick(group: CartHouseData?, checked: Boolean) {
            if (checked) {
                var allChecked: Boolean = true
                if (group != null) {
                    for (goods in group.goods) {
                        if (goods.disabled) continue
                        allChecked = false
                        break
                    }
                    for (goods in group.changedGoods) {
                        if (goods.disabled) continue
                        allChecked = false
                        break
                    }
                }
                if (allChecked) {
                    this@CartFragment.uncheckShop(group)
                } else {
                    this@CartFragment.checkShop(group)
                }
                // The footer icon is recomputed across all houses because one house can complete
                // or break the all-marked state.
                views.checkAllView.setChecked(this@CartFragment.isAllChecked())
                adapter.notifyDataSetChanged()
                return
            }
            var selectAll: Boolean
            // Only group.goods are switched to chosen or not chosen; changedGoods keep their
            // selection.
            if (adapter.isSectionAllChecked(group)) {
                if (group != null) {
                    for (goods in group.goods) {
                        goods.chosen = false
                    }
                    adapter.notifyDataSetChanged()
                }
                selectAll = false
            } else {
                if (group != null) {
                    for (goods in group.goods) {
                        goods.chosen = true
                    }
                    adapter.notifyDataSetChanged()
                }
                selectAll = true
            }
            // Every cart id of the house is sent, not only the ones whose state changed, together
            // with the new selectAll value.
            val normalCartIds = ArrayList<String>()
            var thirdPartyMark: Boolean
            thirdPartyMark = false

            for (goods in group!!.goods) {
                normalCartIds.add(goods.cartId)

                if (!thirdPartyMark && goods.isThirdParty) {
                    thirdPartyMark = true
                }
            }

            // One third-party item is enough to send the whole house's ids through
            // selectionService; otherwise cartService.batchSyncStatus is used.
            if (thirdPartyMark) {
                selectionService.setCartItemsSelected(normalCartIds, selectAll, true, refreshCallback)
            } else {
                cartService.batchSyncStatus(normalCartIds, selectAll, true, refreshCallback)
            }
        }

        /**
         * Sends the absolute quantity typed for the item, routed by isThirdParty.
         */
        override fun changeGoodsCount(goods: CartGoods, quantity: Int) {
            if (goods.isThirdParty) {
                selectionService.updateCartCount(goods.cartId, quantity, refreshCallback, true)
            } else {
                cartService.changeBuyCount(goods.cartId, quantity, true, refreshCallback)
            }
        }

        /**
         * Opens a dialog to move one item to another warehouse; the anchor view is rotated back to
         * 0 when the dialog is cancelled.
         */
        override fun onChangeHouseClick(goods: CartGoods, anchor: View?) {
            val dialog = ChangeGoodsHouseDialog(activity!!, goods)
            dialog.setListener(object : ChangeGoodsHouseDialog.OnHouseChangeListener {
                override fun onCancel() {
                    if (anchor != null) {
                        anchor.setRotation(0f)
                    }
                    dialog.dismiss()
                }

                override fun onConfirm(houseId: String?, houseName: String, houseCode: String) {
                    // The dialog only closes on a result; on an error it stays open and nothing is
                    // reloaded.
                    cartService.changeWarehouse(houseId!!, houseName, houseCode, object : TaskCallback<Boolean?> {
                        override fun onResult(tag: String?, success: Boolean, data: Boolean?) {
                            dialog.dismiss()
                            // restoreState true forces new recommendations, and scrolling to 0
                            // shows the moved item's new position from the top.
                            refreshCart(this@CartFragment, true, true)
                            views.listView.getRecyclerView().scrollToPosition(0)
                        }

                        override fun onMessage(tag: String?, error: RequestError?) {

                        }
                    })
                }
            })
            dialog.show()
        }

        /**
         * When checked is true, only the edit-mode view and the check-all icon are refreshed
         * locally. Otherwise the item's current chosen value is synced for that single cart id.
         */
        override fun onGoodsCheckChanged(goods: CartGoods, checked: Boolean) {
            if (checked) {
                adapter.notifyDataSetChanged()
                views.checkAllView.setChecked(this@CartFragment.isAllChecked())
            } else {
                if (goods.isThirdParty) {
                    val cartIds = ArrayList<String>()
                    cartIds.add(goods.cartId)
                    selectionService.setCartItemsSelected(cartIds, goods.chosen, true, refreshCallback)
                } else {
                    cartService.syncStatus(
                        goods.cartId,
                        goods.chosen, true, refreshCallback
                    )
                }
            }
        }

        /**
         * Requires login and otherwise redirects with a request code chosen by isNewActivity. The
         * item is deleted with true for the same flag the footer collect button passes.
         */
        override fun onCollectInvalidGoods(goods: CartGoods?) {
            if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalLoginActivity(
                    getContext()!!,
                    if (this@CartFragment.isNewActivity) 36 else 35
                )
                return
            }
            val cartIds = ArrayList<String>()
            // A null item still sends a delete request, with an empty id list.
            if (goods != null) {
                cartIds.add(goods.cartId)
            }
            cartService.deleteCartGoods(cartIds, true, refreshCallback)
        }

        /**
         * Adds a recommended item with its goods id, house id and activity id; goodsId and actId
         * must be non-null.
         */
        override fun onRecommendGoodsClick(goods: SimpleGoods) {
            cartService.addCartGoodsMinimal(goods.goodsId!!, goods.houseId, goods.actId!!, object : TaskCallback<Array<String?>?> {
                override fun onResult(tag: String?, success: Boolean, data: Array<String?>?) {
                    // The first element of the returned array, when present and not empty, is
                    // shown in a notice dialog before the toast.
                    val msg: String? = data?.getOrNull(0)
                    if (!StringUtils.isEmpty(msg)) {
                        DialogFactory.createTwoPartCellDialog(activity,
                            resources.getString(R.string.common_notice),
                            msg,
                            resources.getString(R.string.dialog_notice_known))
                    }
                    // The success toast, the add_cart popup request and the reminder flag all run
                    // regardless of the success flag.
                    ViewUtils.showBottomToastRes(activity!!, R.string.toast_add_cart_success)
                    addToCart(goods.goodsId)
                    views.showReminder = true

                }

                override fun onMessage(tag: String?, error: RequestError?) {
                }
            })
        }

        /**
         * Third-party goods send the new absolute count, for example buyCount 3 becomes 2. Other
         * goods send a decrement step of 1 and leave the arithmetic to cartService.
         */
        override fun onDecrementQuantity(goods: CartGoods) {
            if (goods.isThirdParty) {
                selectionService.updateCartCount(goods.cartId, goods.buyCount - 1, refreshCallback, true)
            } else {
                cartService.decreaseBuyCount(goods.cartId, 1, true, refreshCallback)
            }
        }

        /**
         * Mirrors onDecrementQuantity: third-party goods send buyCount + 1, for example 3 becomes
         * 4, and other goods send an increment step of 1.
         */
        override fun onIncrementQuantity(goods: CartGoods) {
            if (goods.isThirdParty) {
                selectionService.updateCartCount(goods.cartId, goods.buyCount + 1, refreshCallback, true)
            } else {
                cartService.incrBuyCount(goods.cartId, 1, true, refreshCallback)
            }
        }


        override fun onClearInvalidGoods(group: CartHouseData) {
            val title: String = resources.getString(R.string.shopcart_delete)
            DialogFactory.showConfirmDialog(activity, title, "确认删除所有无效商品？", null, null, object :
                DialogFactory.ConfirmCancelListener {
                override fun onConfirm() {
                    val goodsIds = ArrayList<String>()
                    // Collects goodsId, not cartId, of every item in the house's goods list; each
                    // goodsId must be non-null.
                    for (goods in group.goods) {
                        goodsIds.add(goods.goodsId!!)
                    }
                    cartService.deleteInvalidGoods(goodsIds, false, refreshCallback)
                }

                override fun onCancel() {}
            })
        }
    }

    /**
     * Lays out the two-column goods cards below the cart by setting margins on the card view
     * itself, not through outRect.
     */
    private inner class GoodsCardDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutParams: ViewGroup.LayoutParams? = view.getLayoutParams()
            // Only grid children get margins; any other layout or a missing adapter leaves the
            // item untouched.
            if (layoutParams !is StaggeredGridLayoutManager.LayoutParams) {
                return
            }
            val lp: StaggeredGridLayoutManager.LayoutParams = layoutParams as StaggeredGridLayoutManager.LayoutParams
            if (!this@CartFragment::adapter.isInitialized) {
                return
            }
            val spanId: Int = lp.getSpanIndex()
            // Items before firstGoodsIndex belong to the cart and are not decorated.
            if (lp.getViewAdapterPosition() >= adapter.firstGoodsIndex) {
                val bgView: View? = view.findViewById(R.id.bg_gradientView)
                val card: View? = view.findViewById(R.id.goods_card_v3_view)
                // Outer edges and the bottom get 12 dp and the gap between columns gets 4.5 dp per
                // side, so the two cards are 9 dp apart.
                val outMargin: Int = ViewUtils.dpToPxOrZero(parent.getContext(), 12)
                val innerMargin: Int = ViewUtils.dpToPx(parent.getContext(), 4.5f)
                if ((bgView == null) || (card == null)) {
                    return
                }
                val cardLp: ViewGroup.MarginLayoutParams = card.getLayoutParams() as ViewGroup.MarginLayoutParams
                if (spanId == 0) {
                    cardLp.leftMargin = outMargin
                    cardLp.bottomMargin = outMargin
                    cardLp.rightMargin = innerMargin
                } else {
                    cardLp.leftMargin = innerMargin
                    cardLp.bottomMargin = outMargin
                    cardLp.rightMargin = outMargin
                }
                // Only the first two goods, the first row, show the gradient background. For
                // example, with firstGoodsIndex 5, positions 5 and 6 show it and position 7 hides
                // it.
                if ((lp.getViewAdapterPosition() == adapter.firstGoodsIndex) || (lp.getViewAdapterPosition() == adapter.firstGoodsIndex + 1)) {
                    bgView.setVisibility(View.VISIBLE)
                } else {
                    bgView.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Runs the confirmed deletion in order: normal ids through cartService first, then third-party
     * ids through selectionService, chaining the second call from DeleteResultCallback.
     */
    internal class DeleteConfirmListener(
        fragment: CartFragment,
        source: Pair2<ArrayList<String?>, ArrayList<String?>>,
        collect: Boolean
    ) :
        DialogFactory.ConfirmCancelListener {
        private val pair: Pair2<ArrayList<String>, ArrayList<String>>
        private val collect: Boolean
        private val fragment: CartFragment
        override fun onConfirm() {
            // When StringUtils.isEmpty holds for the normal ids, the third-party ids go straight to
            // selectionService, whose callback reloads the cart.
            if (!StringUtils.isEmpty(pair.getFirst() as List<String?>?)) {
                fragment.cartService.deleteCartGoods(
                    pair.getFirst(),
                    collect,
                    DeleteResultCallback(this)
                )
            } else {
                fragment.selectionService.removeCartItems(
                    pair.getSecond(),
                    collect,
                    fragment.refreshCallback,
                    true
                )
            }
        }

        override fun onCancel() {}

        internal class DeleteResultCallback(private val confirm: DeleteConfirmListener) :
            TaskCallback<Boolean?> {
            /**
             * Runs after the normal delete, whatever the success flag. With StringUtils.isEmpty true for the
             * third-party ids the cart reloads now; otherwise they are removed first and
             * refreshCallback reloads.
             */
            public override fun onResult(tag: String?, success: Boolean, data: Boolean?) {
                if (StringUtils.isEmpty(confirm.pair.getSecond() as MutableList<String?>?)) {
                    refreshCart(confirm.fragment, true, false)
                } else {
                    confirm.fragment.selectionService.removeCartItems(
                        confirm.pair.getSecond(),
                        confirm.collect,
                        confirm.fragment.refreshCallback,
                        true
                    )
                }
            }

            public override fun onMessage(tag: String?, error: RequestError?) {
            }
        }

        init {
            this.fragment = fragment
            // The lists are stored without re-checking their element types, so later code reads
            // the same lists deleteSelected built.
            pair =
                source as Pair2<ArrayList<String>, ArrayList<String>>
            this.collect = collect
        }
    }

    /**
     * Holds every view found in onCreateView. Its lateinit fields can only be read after that
     * method has run.
     */
    internal inner class CartViews() {
        lateinit var topView: TopView
        lateinit var loadingView: LoadingView
        lateinit var barView: View
        lateinit var appBarLayout: AppBarLayout
        lateinit var listView: CustomWDPullRefreshPinnedFooterRecyclerView
        lateinit var dutyFreeTips: TextView
        lateinit var adContainer: View
        lateinit var sendGiftView: CartTopSendGiftView
        lateinit var adImage: NetImageView
        lateinit var reminderView: TextView
        /**
         * Set after a successful add from the recommendations and cleared by the scroll listener
         * once the reminder is shown.
         */
        var showReminder: Boolean = false
        lateinit var footerEdit: View
        lateinit var collectButton: TextView
        lateinit var deleteButton: TextView
        lateinit var checkAllView: CheckImage
        lateinit var loginLayout: View
        lateinit var loginContent: TextView
        lateinit var loginImage: NetImageView

    }

    /**
     * Applies one cart load to the fragment. restoreState false lets an existing refreshState be
     * reused, and silent true suppresses the network-error state on failure.
     */
    internal class CartLoadCallback(
        fragment: CartFragment,
        restoreState: Boolean,
        silent: Boolean
    ) : TaskCallback<CartData> {
        private val fragment: CartFragment
        private val silent: Boolean
        private val restoreState: Boolean
        public override fun onResult(
            tag: String?,
            success: Boolean,
            data: CartData
        ) {
            // A result arriving after the fragment is removed is dropped, and cartData keeps its
            // old value.
            if (fragment.isAdded()) {
                fragment.dismissProgress()
                fragment.views.listView.stopRefreshing()
                fragment.cartData = data
                bindCart(fragment, data)
                // Either refreshState is re-added or recommendations are fetched, never both.
                if (!restoreState && (fragment.refreshState != null)) {
                    fragment.adapter.addSuggestions(fragment.refreshState)
                } else {
                    loadRecommendGoods(fragment)
                }
            }
        }

        public override fun onMessage(
            tag: String?,
            error: RequestError?
        ) {
            if (fragment.isAdded()) {
                fragment.dismissProgress()
                fragment.views.listView.stopRefreshing()
            }
            // The error state is requested even when the fragment is detached; showState itself
            // ignores it in that case.
            if (!silent) {
                fragment.showState(1)
            }
        }

        init {
            this.fragment = fragment
            this.silent = silent
            this.restoreState = restoreState
        }
    }

    companion object {
        /**
         * The first argument of getCartListV7 and the silent flag both come from showProgress. For
         * example, refreshCart(f, true, true) reloads, suppresses error UI and fetches new
         * recommendations.
         */
        fun refreshCart(
            fragment: CartFragment,
            showProgress: Boolean,
            restoreState: Boolean
        ) {
            fragment.cartService.getCartListV7(
                showProgress,
                CartLoadCallback(fragment, restoreState, showProgress)
            )
        }

        /**
         * Binds a loaded cart into the list, header, ad, gift and login areas. Each area is reset
         * before it is filled, so nothing left over from the previous cart stays visible.
         */
        fun bindCart(fragment: CartFragment, data: CartData) {
            fragment.showState(3)
            // A cart with no houses shows the adapter's empty state. Houses that contain no goods
            // still go through setSections.
            if (data.houses.size == 0) {
                fragment.adapter.showEmptyState(data)
            } else {
                fragment.adapter.setSections(data.houses)
            }
            // Edit mode cannot continue over an empty cart, so it is left before the edit button
            // is disabled.
            if (fragment.adapter.isEditMode() && fragment.isCartEmpty(data)) {
                fragment.exitEditMode()
            }
            // An empty cart removes the edit click listener and greys the text; otherwise this
            // fragment handles the edit click and the text is dark.
            if (fragment.isCartEmpty(data)) {
                fragment.views.topView
                    .setRightTextClickListener(null)
                fragment.views.topView.setRightTextColor(
                    ContextCompat.getColor(
                        fragment.views.topView.getContext(),
                        R.color.TextColorGrayLight
                    )
                )
            } else {
                fragment.views.topView.setRightTextClickListener(fragment)
                fragment.views.topView.setRightTextColor(
                    ContextCompat.getColor(
                        fragment.views.topView.getContext(),
                        R.color.TextColorGrayDark
                    )
                )
            }
            // When the free-tax mode is active and a title exists, the tip replaces the ad, gift
            // view and recall item.
            if (AppConfig.isFreeTaxActive() && !StringUtils.isEmpty(data.title)) {
                fragment.views.dutyFreeTips.setVisibility(View.VISIBLE)
                fragment.views.dutyFreeTips.setText(data.title)
                fragment.views.adContainer.setVisibility(View.GONE)
                fragment.views.sendGiftView.setVisibility(View.GONE)
                fragment.adapter.setRecallItem(null)
            } else {
                fragment.views.dutyFreeTips.setVisibility(View.GONE)
                val summary: AdItem? = data.summary
                // The gift view, ad and recall item are all cleared first; then at most one of
                // them is filled, in the order recall item, gift info, ad image.
                fragment.views.sendGiftView.bind(null)
                fragment.views.adContainer.setVisibility(View.GONE)
                fragment.adapter.setRecallItem(null)
                if (summary != null) {
                    if (summary.isFrequentGoods()) {
                        fragment.adapter.setRecallItem(summary.subAd)
                    } else if (summary.extendInfo != null) {
                        fragment.views.sendGiftView
                            .bind(summary.extendInfo)
                    } else {
                        val oldTopAdUrl: String? =
                            DisplayOptionPrefs.getString2("cart_top_ad_url", "")
                        val adUrl: String? = summary.adImg
                        // The ad shows only for a non-empty URL that differs from the one saved
                        // when the user closed the ad. For example, after closing ad A, A stays
                        // hidden while a new URL B shows.
                        if (!StringUtils.isEmpty(adUrl) && !adUrl.equals(oldTopAdUrl)) {
                            fragment.views.adContainer.setVisibility(View.VISIBLE)
                            fragment.views.adImage.setImageURI(adUrl)
                        }
                    }
                }
            }
            if (!UserSession.isLoggedIn()) {
                if (data.houses.size > 0) {
                    for (i in data.houses.indices) {
                        if (data.houses[i].goods.isEmpty()) continue
                        break
                    }
                }
                val entry: LandingGuideInfo? = DmnHelper.getCurrentDmnEntry()
                // An image URL on the current entry shows the image banner. Otherwise, a URL from
                // getCurrentDmn shows the text layout. When neither applies, both views keep their
                // previous visibility.
                if ((entry != null) && StringUtils.isUrl(entry.getImageUrl())) {
                    fragment.views.loginLayout.setVisibility(View.GONE)
                    fragment.views.loginImage.setVisibility(View.VISIBLE)
                    fragment.views.loginImage.setGifUrl(entry.getImageUrl())
                    fragment.views.loginImage.setAspectRatio(entry.imageScale)
                } else if ((entry != null) && StringUtils.isUrl(
                        DmnHelper.getCurrentDmn()
                    )
                ) {
                    fragment.views.loginLayout.setVisibility(View.VISIBLE)
                    fragment.views.loginImage.setVisibility(View.GONE)
                    fragment.views.loginContent.setText(DmnHelper.getCurrentDmn())
                }
            } else {
                // Logged-in users never see either login prompt.
                fragment.views.loginLayout.setVisibility(View.GONE)
                fragment.views.loginImage.setVisibility(View.GONE)
            }
        }

        /**
         * Fetches recommendation tab 2, and CartFragmentCallback receives the result for this
         * fragment.
         */
        fun loadRecommendGoods(fragment: CartFragment) {
            fragment.cartLoader.fetchRecommendTab(2,
                CartFragmentCallback(fragment))
        }

        /**
         * Logged-out users go to login instead of checkout. Otherwise only chosen goods of one
         * house are checked out, and only when at least one is chosen and the house's detail
         * allows buying.
         */
        fun openCheckout(fragment: CartFragment, group: CartHouseData?) {
            if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalLoginActivity(fragment.activity!!,
                    if (fragment.isNewActivity) 10 else 8)
            } else if (group != null) {
                val checkedGoodsList = ArrayList<CartGoods>()
                // Only group.goods are considered; changedGoods never reach checkout here.
                for (goods in group.goods) {
                    if (goods.chosen) {
                        checkedGoodsList.add(goods)
                    }
                }
                if (checkedGoodsList.size > 0 && group.detail.canBuy) {
                    var giftId: String? = null
                    val activityInfo: CartHouseActivityInfo? = group.activityInfo
                    if (activityInfo != null) {
                        // The gift id is the first activity item that is both selected and
                        // buyable; it stays null when there is none.
                        for (info in activityInfo.goodsItems) {
                            if (info.selected && info.goodsInfo.buyable) {
                                giftId = info.houseGiftId
                                break
                            }
                        }
                    }
                    // Third-party houses go to a web checkout page; the gift id and coupon ids are
                    // not passed on that path.
                    if ("third".equals(group.detail.buySource)) {
                        val jsonArray = JSONArray()
                        for (simpleGoods in checkedGoodsList) {
                            // An item that fails to serialize is logged and left out, and the rest
                            // are still sent.
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("cart_id", simpleGoods.cartId)
                                jsonObject.put("goods_id", simpleGoods.goodsId)
                                jsonObject.put("buy_count", simpleGoods.buyCount)
                                jsonArray.put(jsonObject)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        // The JSON array, for example
                        // [{"cart_id":"c1","goods_id":"g1","buy_count":2}], is URL-encoded into
                        // the attach_info query parameter.
                        val url: String =
                            (TextBuilder.create("https://").append("m.shop.example")
                                .append(
                                    "/UserThird/payRitao?attach_info=")
                                .append(Uri.encode(jsonArray.toString()))
                                .toString())
                        ShoppingWebActivity.start2(fragment.activity, url, false)
                    } else {

                        // Native checkout receives the chosen goods, the gift id and both coupon
                        // ids from the house's afterCouponInfo.
                        ActivityUtils.startCheckActivity(fragment.activity!!,
                            checkedGoodsList,
                            giftId,
                            group.detail.afterCouponInfo.recvCouponId,
                            group.detail.afterCouponInfo.userCouponId)
                    }
                }
            }
        }
    }
}
