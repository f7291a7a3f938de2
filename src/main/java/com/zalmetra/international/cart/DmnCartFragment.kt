/*
 * Shows the shopping cart as a pull-to-refresh list, with a two-column recommendation grid after
 * the cart rows. Each load goes through CartApi.getCartListV7 into DataLoadCallback, which stores
 * the result in cartData, renders it with applyCartData and then fetches recommendations or reuses
 * pendingScrollState. Goods carry two selection flags: in edit mode `disabled` marks rows for
 * local deletion and is never sent to the server, while `chosen` is the purchase selection and is
 * synced through CartApi. Every cart mutation from AdapterListener passes refreshCallback, which
 * reloads the cart silently on success. onCreate must run before onCreateView and any load,
 * because it creates the loaders they use.
 */
package com.zalmetra.international.cart

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.zalmetra.component.ui.view.CheckImage
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.component.ui.view.pullrefresh.CustomWDPullRefreshPinnedFooterRecyclerView
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.international.cart.adapter.DmnCartAdapter
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.config.DmnHelper
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment
import com.zalmetra.mobileshop.biz.shoppingcart.ChangeGoodsHouseDialog
import com.zalmetra.mobileshop.biz.shoppingcart.dialog.CartCouponsDialog
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.event.popup.EventPopupDialog
import app.event.popup.EventPopupRequest
import app.event.popup.EventTypeCodes
import event.EventMessage
import app.cart.dialog.CartDiscountDialog
import app.cart.model.CartData
import app.cart.model.CartHouseData
import app.cart2.AdapterCallback
import app.cart2.CartApi
import app.click.SchemeRouter
import app.comment.SearchResultData
import app.login.listeners.UserSession
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import app.popup.DialogFactory
import app.util3.ViewUtils
import notice.RequestError
import recommend.RecommendApi
import text.StringUtils
import java.util.ArrayList

class DmnCartFragment : MainTabFragment(), LoadMoreListener, View.OnClickListener {
    /**
     * Read from the "is_new_activity" argument in onCreate; it decides whether the back button
     * shows and which login request code is used.
     */
    private var isNewActivity: Boolean = false
    /**
     * Internal and lateinit: onCreate only builds a CartApi when none is set yet, so a presenter
     * assigned before onCreate is kept.
     */
    internal lateinit var cartPresenter: CartApi
    private lateinit var recommendLoader: RecommendApi
    private lateinit var cartRequestClient: EventPopupRequest
    /**
     * listener for data loading and displays the result
     */
    private class DataLoadCallback(
        private val fragment: DmnCartFragment,
        private val restorePending: Boolean,
        private val silent: Boolean,
    ) : TaskCallback<CartData> {
        /**
         * Nothing is touched unless the fragment is still added. `data!!` means a success callback
         * with null data throws here.
         */
        override fun onResult(s: String?, result: Boolean, data: CartData?) {
            if (fragment.isAdded) {
                fragment.dismissProgress()
                fragment.views.pullRefreshList!!.stopRefreshing()
                // cartData is assigned here. onClick, isAllChecked and startCheckout all read it,
                // so they rely on at least one successful load having finished.
                fragment.cartData = data!!
                applyCartData(fragment, fragment.cartData)
                // Reuse the pending recommendation data if allowed, otherwise load recommendations.
                val pending = fragment.pendingScrollState
                // With restorePending true, recommendations are always fetched again. With false,
                // pendingScrollState is handed to the adapter when set, and a fetch only happens
                // when it is null.
                if (restorePending || pending == null) {
                    loadRecommend(fragment)
                } else {
                    fragment.adapter!!.setSuggestData(pending)
                }
            }
        }

        /**
         * dismissProgress runs even when detached, but the refresh spinner is only stopped while
         * added. A silent load that fails leaves the current list on screen instead of switching
         * to the network-error state.
         */
        override fun onMessage(s: String?, error: RequestError?) {
            fragment.dismissProgress()
            if (fragment.isAdded) {
                fragment.views.pullRefreshList!!.stopRefreshing()
            }
            if (!silent) {
                fragment.setViewState(STATE_NOT_NETWORK)
            }
        }
    }
    /**
     * Holds the last successful cart response.
     */
    private lateinit var cartData: CartData
    /**
     * Only decorates staggered-grid items at or after adapter.suggestStart, so cart rows above the
     * grid are untouched. It sets margins on the inner card view instead of filling the outRect.
     */
    private inner class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams
            if (layoutParams !is StaggeredGridLayoutManager.LayoutParams) return
            val params = layoutParams
            val adapter = adapter ?: return
            val lane = params.spanIndex
            if (params.viewAdapterPosition < adapter.suggestStart) return
            // Both views are looked up per item. Items lacking either view get no spacing changes.
            val bgGradientView = view.findViewById<View?>(R.id.bg_gradientView)
            val goodsItemView = view.findViewById<View?>(R.id.goods_card_v3_view)
            val md = ViewUtils.dpToPxOrZero(parent.context, 12)
            // Example: in lane 0 the card gets 12dp left, 4.5dp right and 12dp bottom. Lane 1
            // mirrors this, giving a 9dp gap between the columns.
            val sm = ViewUtils.dpToPx(parent.context, 4.5f)
            if (bgGradientView != null && goodsItemView != null) {
                // The cast requires the card's parent to use margin-based layout params.
                val mlp = goodsItemView.layoutParams as ViewGroup.MarginLayoutParams
                if (lane == 0) {
                    mlp.leftMargin = md
                    mlp.bottomMargin = md
                    mlp.rightMargin = sm
                } else {
                    mlp.leftMargin = sm
                    mlp.bottomMargin = md
                    mlp.rightMargin = md
                }
                // Only the first grid row shows the gradient. With suggestStart = 5, positions 5
                // and 6 show it and 7 onward hide it. The explicit GONE matters because views are
                // recycled from the first row.
                if (params.viewAdapterPosition == adapter.suggestStart || params.viewAdapterPosition == adapter.suggestStart + 1) {
                    bgGradientView.visibility = View.VISIBLE
                } else {
                    bgGradientView.visibility = View.GONE
                }
            }
        }
    }
    /**
     * Null until onCreateView runs. Most callers use `!!`, so they assume the view has been
     * created.
     */
    @JvmField internal var adapter: DmnCartAdapter? = null
    private var couponsDialog: CartCouponsDialog? = null
    private var specDialog: CartDiscountDialog? = null
    /**
     * Populated in onCreateView. Any view reference used before then is uninitialised.
     */
    private val views = ViewRefs()
    /**
     * Shared by all cart mutations. Success reloads with silent = true and restorePending = false,
     * so a failure does not replace the list and pending recommendations are reused. On failure it
     * only dismisses progress, so the shown cart is not reloaded.
     */
    @JvmField internal val refreshCallback: TaskCallback<Boolean?> = object : TaskCallback<Boolean?> {
        override fun onResult(s: String?, success: Boolean, data: Boolean?) {
            loadCartFor(this@DmnCartFragment, true, false)
        }

        override fun onMessage(s: String?, error: RequestError?) {
            dismissProgress()
        }
    }
    /**
     * container for all view references
     */
    private class ViewRefs {
        lateinit var topView: TopView
        lateinit var loadingView: LoadingView
        lateinit var barView: View
        /**
         * Nullable so onHiddenChanged can check these before onCreateView has run.
         */
        var appBarLayout: AppBarLayout? = null
        var pullRefreshList: CustomWDPullRefreshPinnedFooterRecyclerView? = null
        lateinit var remindView: TextView
        /**
         * Set after a recommended item is added. The scroll listener consumes it once the list is
         * back at the top.
         */
        var refreshFlag: Boolean = false
        lateinit var editFooter: View
        lateinit var deleteView: TextView
        lateinit var checkAllView: CheckImage
        lateinit var loginLayout: View
        lateinit var loginContent: TextView
    }
    /**
     * Used in DataLoadCallback as suggest data to reuse instead of refetching. This file only
     * reads it.
     */
    @JvmField internal var pendingScrollState: SearchResultData? = null

    /**
     * Clears the edit-mode deletion mark on both goods and changedGoods. A null shop is ignored,
     * and callers must notify the adapter themselves.
     */
    private fun uncheckShop(shop: CartHouseData?) {
        if (shop == null) return
        for (goods in shop.goods) {
            goods.disabled = false
        }
        for (goods in shop.changedGoods) {
            goods.disabled = false
        }
    }
    /**
     * Marks every item of the shop, in both lists, for deletion in edit mode. A null shop is
     * ignored.
     */
    private fun checkShop(shop: CartHouseData?) {
        if (shop == null) return
        for (goods in shop.goods) {
            goods.disabled = true
        }
        for (goods in shop.changedGoods) {
            goods.disabled = true
        }
    }

    /**
     * Returns a map with a single entry.
     */
    override fun getTrackParams(): HashMap<String, String> {
        return com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("sa", "gw")
    }

    /**
     * Leaves edit mode and returns true when the adapter is in edit mode. Otherwise, or when the
     * adapter does not exist yet, it returns false.
     */
    override fun isLazyLoad(): Boolean {
        val adapter = adapter ?: return false
        if (adapter.isEditMode) {
            exitEditMode()
            return true
        }
        return false
    }

    /**
     * Requests the "add_cart" event popup for the given goods id and shows the returned
     * EventPopupDialog. `data!!` means a success with null data throws.
     */
    fun addToCart(goodsId: String?) {
        val params: HashMap<String, String> = com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("goods_id", goodsId)
        cartRequestClient.requestPopup("add_cart", params, null, object : RequestCallback2<EventPopupInfo>(activity) {
            override fun onSuccess(s: String?, success: Boolean, eventPopupDialogData: EventPopupInfo?) {
                val data = eventPopupDialogData as EventPopupInfo?
                EventPopupDialog.createWithDefault(
                    this@DmnCartFragment.activity!!,
                    EventTypeCodes.getEventTypeId("add_cart"),
                    data!!,
                    this@DmnCartFragment
                )
            }
        })
    }
    /**
     * A no-op without an adapter or outside edit mode. Unlike the top-right toggle, it leaves the
     * `disabled` marks untouched.
     */
    private fun exitEditMode() {
        val adapter = adapter ?: return
        if (!adapter.isEditMode) return
        adapter.exitEditMode()
        views.topView.setRightText(R.string.common_edit)
        views.editFooter.visibility = View.GONE
    }

    /**
     * `silent` and `restorePending` are forwarded to both the request and DataLoadCallback. The
     * two flags are passed in the opposite order to the callback's constructor, which is why the
     * arguments look swapped.
     */
    private fun loadCart(silent: Boolean, restorePending: Boolean) {
        cartPresenter.getCartListV7(silent, DataLoadCallback(this, restorePending, silent))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the unregister in onDetach, so events arrive exactly between attach and
        // detach.
        EventBus.getDefault().register(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // These two branches index banners 0 and 1, so the empty-cart data must carry at least
            // two banners.
            R.id.cart_empty_left_go -> SchemeRouter.openLink(
                context,
                cartData.banners[0].action
            )
            R.id.cart_empty_right_go -> SchemeRouter.openLink(
                context,
                cartData.banners[1].action
            )
            // Toggles the marks on everything. Example: 3 goods with 2 marked gives isAllChecked
            // false, so all 3 become marked and the box is checked. Pressing again clears all
            // three.
            R.id.footer_check_all -> if (isAllChecked) {
                for (shop in cartData.houses) {
                    uncheckShop(shop)
                }
                adapter!!.notifyDataSetChanged()
                views.checkAllView.isChecked = false
            } else {
                for (shop in cartData.houses) {
                    checkShop(shop)
                }
                adapter!!.notifyDataSetChanged()
                views.checkAllView.isChecked = true
            }
            // Collects the cart ids of marked goods from both lists of every house. With none
            // marked it shows a toast and stops; otherwise deletion waits for the confirm dialog.
            R.id.footer_delete -> {
                // 点击删除选中商品
                val cartIds = ArrayList<String>()
                for (group in cartData.houses) {
                    for (goods in group.goods) {
                        if (goods.disabled) {
                            cartIds.add(goods.cartId)
                        }
                    }
                    for (goods in group.changedGoods) {
                        if (goods.disabled) {
                            cartIds.add(goods.cartId)
                        }
                    }
                }
                if (StringUtils.isEmpty(cartIds)) {
                    ViewUtils.showBottomToast(activity!!, "请选择商品")
                    return
                }
                val title = this.resources.getString(R.string.shopcart_delete)
                val message = this.resources.getString(R.string.cart_delete_select_confirm)
                DialogFactory.showConfirmDialog(
                    activity, title, message, null, null,
                    CartConfirmCallback(
                        this,
                        cartIds
                    )
                )
            }
            // Shows the loading state and reloads non-silently, so a second failure returns to the
            // network-error view. Recommendations are refetched.
            R.id.retry->{
                setViewState(STATE_LOADING)
                loadCart(false, true)
            }
            // Switches edit mode and relabels the button. Entering adds the adapter footer, shows
            // the edit footer and returns early. Leaving clears all deletion marks before the
            // adapter leaves edit mode, so no stale marks survive into normal mode.
            R.id.top_right_text -> {
                val enter = !adapter!!.isEditMode
                views.topView.setRightText(if (enter) R.string.common_complete else R.string.common_edit)
                views.checkAllView.isChecked = false
                if (enter) {
                    adapter!!.addFooter()
                    views.editFooter.visibility = View.VISIBLE
                    return
                }
                for (shop in cartData.houses) {
                    uncheckShop(shop)
                }
                adapter!!.exitEditMode()
                views.editFooter.visibility = View.GONE
            }
            R.id.top_view_back->{ activity?.finish() }
            else->{}
        }
    }

    /**
     * Requires an attached activity, because of `activity!!`. It creates every loader used later,
     * so it must run before any cart or recommendation load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            isNewActivity = arguments.getBoolean("is_new_activity")
        }
        recommendLoader = RecommendApi(activity)
        cartRequestClient = EventPopupRequest(activity!!)
        if (!::cartPresenter.isInitialized) {
            cartPresenter = CartApi(activity!!)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, which is the reason for the InflateParams suppression.
        val view = inflater.inflate(R.layout.shopping_cart_foreign, null)
        views.topView = view.findViewById(R.id.top_view)
        views.topView.setBackClickListener(this)
        views.topView.setBackVisible(isNewActivity)
        views.topView.setTitle(R.string.shopcart_shopcart)
        views.topView.setRightText(R.string.common_edit)
        views.topView.setTitleSize(16)
        views.topView.setBottomLineVisible(View.VISIBLE)
        views.remindView = view.findViewById(R.id.remind_refresh_view)
        views.editFooter = view.findViewById(R.id.footer_edit)
        views.checkAllView = view.findViewById(R.id.footer_check_all)
        // The result is not kept, so only the listed views are wired.
        view.findViewById<TextView>(R.id.footer_collect)
        views.deleteView = view.findViewById(R.id.footer_delete)
        views.loadingView = view.findViewById(R.id.loading)
        // The loading view's retry button routes to onClick's R.id.retry branch.
        views.loadingView.setRetryBtnClick(this)
        views.loadingView.setEmptyIcon(R.drawable.ic_cart_empty)
        views.loadingView.setEmptyMsg(getString(R.string.shopcart_nothing))
        views.loadingView.setEmptyBtnVisible(true)
        views.pullRefreshList = view.findViewById(R.id.wdListView)
        views.pullRefreshList!!.setRefreshLister(this)
        views.pullRefreshList!!.recyclerView.addItemDecoration(SpacingDecoration())
        // Tracks the first visible position. For the staggered grid it takes span 0's value and
        // also reads the last visible positions into a two-slot array, which assumes the grid has
        // at most two spans.
        views.pullRefreshList!!.recyclerView
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager ?: return
                    var firstItemPosition = 0
                    if (layoutManager is LinearLayoutManager) {
                        firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                    }
                    var lastItemPositions = IntArray(2) { 0 }
                    if (layoutManager is StaggeredGridLayoutManager) {
                        val firstItemPositions = IntArray(2) { 0 }
                        layoutManager.findFirstVisibleItemPositions(firstItemPositions)
                        firstItemPosition = firstItemPositions[0]
                        lastItemPositions = layoutManager.findLastVisibleItemPositions(lastItemPositions)
                    }
                    // refreshFlag is cleared at once, so the reminder shows once per add. After a
                    // 2000 ms delay the view fades from opaque to transparent over 2000 ms, then
                    // it is hidden and its alpha reset to 1 so the next show starts visible.
                    if (firstItemPosition == 0 && views.refreshFlag) {
                        views.refreshFlag = false
                        views.remindView.visibility = View.VISIBLE
                        ViewCompat.postOnAnimationDelayed(views.remindView, {
                            val anim = ObjectAnimator.ofFloat(views.remindView, View.ALPHA, 1.0f, 0f)
                            anim.duration = 2000
                            anim.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    views.remindView.visibility = View.GONE
                                    views.remindView.alpha = 1f
                                }
                            })
                            anim.start()
                        }, 2000)
                    }
                    if (lastItemPositions != null && lastItemPositions[0] == adapter!!.contentCount - 1 || lastItemPositions[1] == adapter!!.contentCount - 1) {
                        val firstItemView = layoutManager.findViewByPosition(lastItemPositions[0])
                        val lastItemView = layoutManager.findViewByPosition(lastItemPositions[1])
                        val lastItemLocation = IntArray(2)
                        val firstItemLocation = IntArray(2)
                        firstItemView?.getLocationOnScreen(firstItemLocation)
                        lastItemView?.getLocationOnScreen(lastItemLocation)
                    }
                }
            })
        // The adapter is created after the decoration and scroll listener are added, and before
        // any load can deliver data.
        adapter = DmnCartAdapter(activity, AdapterListener())
        views.pullRefreshList!!.setAdapter(adapter)
        views.checkAllView.setOnClickListener(this)
        views.deleteView.setOnClickListener(this)
        views.appBarLayout = view.findViewById(R.id.app_bar_layout)
        views.barView = view.findViewById(R.id.bar_view)
        // The offset is 0 when the bar is fully expanded and negative while it collapses. Example:
        // topView height 48px and offset -20 gives 28, which is passed as the pinned footer's
        // bottom offset.
        views.appBarLayout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, offset: Int) {
                // 计算偏移量
                val headerTotalHeight = views.topView.height
                val offsetY = headerTotalHeight + offset
                views.pullRefreshList!!.pinnedSectionRecyclerView.setFooterBottomOffset(offsetY)
            }
        })
        views.loginLayout = view.findViewById(R.id.bottom_login_layout)
        views.loginContent = view.findViewById(R.id.bottom_login_content)
        view.findViewById<TextView>(R.id.bottom_login_btn)
        // Tapping the login bar opens the fullscreen login, with an Analysis source built from the
        // current value of DmnHelper.getCurrentDmn().
        views.loginLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dmn = DmnHelper.getCurrentDmn()
                ActivityUtils.startUniversalFullscreenLoginActivity(
                    activity!!,
                    Analysis.Register.ofSourceAttach(67, dmn)
                )
            }
        })
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread and ignored while the fragment is hidden. Type 9 reloads with
     * the loading state shown; types 15 and 32 reload silently. Both refetch recommendations.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(message: EventMessage) {
        if (isHidden) return
        if (message.type == 9) {
            setViewState(STATE_LOADING)
            loadCart(false, true)
            return
        }
        if (message.type == 15 || message.type == 32) {
            loadCart(true, true)
        }
    }

    /**
     * Becoming visible reloads with the loading state and refetches recommendations. Hiding
     * scrolls the list to the top, expands the app bar and leaves edit mode, so the tab reopens in
     * a clean state.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setViewState(STATE_LOADING)
            loadCart(false, true)
        }
        if (hidden) {
            if (views.pullRefreshList != null) {
                views.pullRefreshList!!.recyclerView.scrollToPosition(0)
            }
            if (views.appBarLayout != null) {
                views.appBarLayout!!.setExpanded(true)
            }
            exitEditMode()
        }
    }

    /**
     * A pull-to-refresh load is not silent, so a failure shows the network-error view.
     */
    override fun onRefresh() {
        loadCart(false, true)
    }

    /**
     * Loads only when visible; when hidden, onHiddenChanged handles the load once the fragment is
     * shown. restorePending = false lets pending recommendation data be reused.
     */
    override fun onStart() {
        super.onStart()
        if (!isHidden) {
            setViewState(STATE_LOADING)
            loadCart(false, false)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onLoadMore() {
    }

    /**
     * True when there are no houses or every house has empty goods and changedGoods lists.
     * Example: two houses with both lists empty count as empty, even though applyCartData still
     * passes them to setGroups.
     */
    private fun isCartEmpty(data: CartData): Boolean {
        val groups = data.houses
        if (StringUtils.isEmpty(groups)) return true
        for (group in groups) {
            if (!StringUtils.isEmpty(group.goods) || !StringUtils.isEmpty(group.changedGoods)) {
                return false
            }
        }
        return true
    }

    /**
     * Stops with false at the first null house or the first unmarked item in either list. With
     * zero houses it returns true.
     */
    private val isAllChecked: Boolean
        get() {
            val n = cartData.houses.size
            for (i in 0 until n) {
                val shop = cartData.houses[i] ?: return false
                for (goods in shop.goods) {
                    if (!goods.disabled) return false
                }
                for (goods in shop.changedGoods) {
                    if (!goods.disabled) return false
                }
            }
            return true
        }

    /**
     * Every state except STATE_LOADED hides the top-right edit button, so edit mode cannot be
     * toggled while loading or after an error. STATE_LOADING does not change the list's
     * visibility.
     */
    fun setViewState(state: Int) {
        when (state) {
            STATE_LOADING -> {
                views.loadingView.showLoading()
                views.loadingView.setBackgroundColor(ContextCompat.getColor(context!!, com.google.zxing.R.color.transparent))
                views.topView.setRightTextVisible(false)
            }
            STATE_NOT_NETWORK -> {
                views.loadingView.showNetworkError()
                views.pullRefreshList!!.visibility = View.GONE
                views.topView.setRightTextVisible(false)
                views.loadingView.visibility = View.VISIBLE
            }
            STATE_REFRESHING -> {
                views.pullRefreshList!!.visibility = View.GONE
                views.loadingView.visibility = View.GONE
                views.topView.setRightTextVisible(false)
            }
            STATE_LOADED -> {
                views.loadingView.visibility = View.GONE
                views.pullRefreshList!!.visibility = View.VISIBLE
                views.topView.setRightTextVisible(true)
                views.loadingView.visibility = View.GONE
            }
        }
    }



    /**
     * Click listener delegate for all cart adapter card interactions.
     */
    private inner class AdapterListener : AdapterCallback {
        /**
         * The dialog is created on first use and reused afterwards, rebinding the tapped group
         * before each show.
         */
        override fun onHelpClick(group: CartHouseData) {
            if (specDialog == null) {
                specDialog = CartDiscountDialog(activity!!, this)
            }
            specDialog!!.bindCartGroup(group)
            specDialog!!.show()
        }

        /**
         * Logged-out users are sent to login, with a request code that depends on isNewActivity.
         * Otherwise a fresh coupon dialog is built for the group's houseId on every tap.
         */
        override fun onCouponClick(group: CartHouseData) {
            if (!UserSession.isLoggedIn()) {
                val requestCode = if (isNewActivity) 11 else 9
                ActivityUtils.startUniversalLoginActivity(activity!!, requestCode)
                return
            }
            couponsDialog = CartCouponsDialog(context!!, group.detail.houseId)
            couponsDialog!!.show()
        }

        override fun onSubmitGroup(group: CartHouseData) {
            startCheckout(this@DmnCartFragment, group)
        }

        /**
         * When savedChecked is true, only the local `disabled` marks change: all marked means
         * unmark all, otherwise mark all. The check-all box is then recomputed and nothing reaches
         * the server.
         */
        override fun onGroupCheckClick(group: CartHouseData?, savedChecked: Boolean) {
            if (savedChecked) {
                val allSelected = if (group != null) {
                    group.goods.all { it.disabled } && group.changedGoods.all { it.disabled }
                } else {
                    false
                }
                if (allSelected) {
                    uncheckShop(group)
                } else {
                    checkShop(group)
                }
                views.checkAllView.isChecked = isAllChecked
                adapter!!.notifyDataSetChanged()
                return
            }
            // Otherwise the purchase selection of group.goods (not changedGoods) is flipped
            // locally and sent to the server. Example: 3 goods that the adapter reports all
            // checked are set to unchosen, and batchSyncStatus gets 3 ids with false. This path
            // requires a non-null group, because of `group!!`.
            val newChecked: Boolean
            if (adapter!!.isGroupAllChecked(group)) {
                if (group != null) {
                    for (goods in group.goods) {
                        goods.chosen = false
                    }
                    adapter!!.notifyDataSetChanged()
                }
                newChecked = false
            } else {
                if (group != null) {
                    for (goods in group.goods) {
                        goods.chosen = true
                    }
                    adapter!!.notifyDataSetChanged()
                }
                newChecked = true
            }
            val cartIds = ArrayList<String>()
            for (goods in group!!.goods) {
                cartIds.add(goods.cartId)
            }
            cartPresenter.batchSyncStatus(cartIds, newChecked, true, refreshCallback)
        }

        /**
         * Sends the new quantity. The cart is reloaded only when refreshCallback reports success.
         */
        override fun changeGoodsCount(goods: CartGoods, savedQuantity: Int) {
            cartPresenter.changeBuyCount(goods.cartId, savedQuantity, true, refreshCallback)
        }

        /**
         * Cancel resets the anchor's rotation and dismisses the dialog. A confirmed change
         * dismisses it, reloads silently with recommendations refetched and scrolls to the top. A
         * failed change does nothing, so the dialog stays open.
         */
        override fun onChangeHouseClick(goods: CartGoods, anchor: View?) {
            val dialog = ChangeGoodsHouseDialog(
                activity!!,
                goods
            )
            dialog.setListener(object : ChangeGoodsHouseDialog.OnHouseChangeListener {
                override fun onCancel() {
                    if (anchor != null) {
                        anchor.rotation = 0f
                    }
                    dialog.dismiss()
                }

                override fun onConfirm(goodsId: String?, warehouseId: String, quantity: String) {
                    cartPresenter.changeWarehouse(
                        goodsId!!,
                        warehouseId,
                        quantity,
                        object : TaskCallback<Boolean?> {
                            override fun onResult(s: String?, success: Boolean, data: Boolean?) {
                                dialog.dismiss()
                                loadCartFor(this@DmnCartFragment, true, true)
                                views.pullRefreshList!!.recyclerView.scrollToPosition(0)
                            }

                            override fun onMessage(s: String?, error: RequestError?) {}
                        })
                }
            })
            dialog.show()
        }

        /**
         * When savedChecked is true, the list is redrawn and the check-all box recomputed locally.
         * Otherwise goods.chosen, as it currently stands, is synced to the server.
         */
        override fun onGoodsCheckChanged(goods: CartGoods, savedChecked: Boolean) {
            if (savedChecked) {
                adapter!!.notifyDataSetChanged()
                views.checkAllView.isChecked = isAllChecked
            } else {
                cartPresenter.syncStatus(goods.cartId, goods.chosen, true, refreshCallback)
            }
        }

        /**
         * Requires login first. A null goods still calls deleteCartGoods, with an empty id list.
         */
        override fun onCollectInvalidGoods(goods: CartGoods?) {
            if (!UserSession.isLoggedIn()) {
                val requestCode = if (isNewActivity) 36 else 35
                ActivityUtils.startUniversalLoginActivity(context!!, requestCode)
                return
            }
            val cartIds = ArrayList<String>()
            if (goods != null) {
                cartIds.add(goods.cartId)
            }
            cartPresenter.deleteCartGoods(cartIds, true, refreshCallback)
        }

        /**
         * On success it shows a notice when the first returned string is non-empty, toasts,
         * requests the add-cart popup and sets refreshFlag for the scroll reminder. The cart is
         * not reloaded here, and failures are ignored.
         */
        override fun onRecommendGoodsClick(goods: SimpleGoods) {
            cartPresenter.addCartGoodsMinimal(
                goods.goodsId!!, goods.houseId, goods.actId!!,
                object : TaskCallback<Array<String?>?> {
                    override fun onResult(s: String?, success: Boolean, data: Array<String?>?) {
                        val hint = data!![0]
                        if (!StringUtils.isEmpty(hint)) {
                            DialogFactory.createTwoPartCellDialog(
                                activity,
                                resources.getString(R.string.common_notice),
                                hint,
                                resources.getString(R.string.dialog_notice_known)
                            )
                        }
                        ViewUtils.showBottomToastRes(activity!!, R.string.toast_add_cart_success)
                        addToCart(goods.goodsId)
                        views.refreshFlag = true
                    }

                    override fun onMessage(s: String?, error: RequestError?) {

                    }
                }
            )
        }

        /**
         * Adds exactly one to the quantity; the reload comes through refreshCallback.
         */
        override fun onIncrementQuantity(goods: CartGoods) {
            cartPresenter.incrBuyCount(goods.cartId, 1, true, refreshCallback)
        }

        /**
         * Runs only after confirmation. It collects goodsId values, not cartId values, from
         * group.goods, and `!!` means any null goodsId throws.
         */
        override fun onClearInvalidGoods(group: CartHouseData) {
            val title = resources.getString(R.string.shopcart_delete)
            DialogFactory.showConfirmDialog(
                activity, title, "确认删除所有无效商品？", null, null,
                object : DialogFactory.ConfirmCancelListener {
                    override fun onConfirm() {
                        val goodsIds = ArrayList<String>()
                        for (goods in group.goods) {
                            goodsIds.add(goods.goodsId!!)
                        }
                        cartPresenter.deleteInvalidGoods(goodsIds, false, refreshCallback)
                    }

                    override fun onCancel() {}
                })
        }

        /**
         * Subtracts exactly one from the quantity; the reload comes through refreshCallback.
         */
        override fun onDecrementQuantity(goods: CartGoods) {
            cartPresenter.decreaseBuyCount(goods.cartId, 1, true, refreshCallback)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Values for setViewState. Any other value matches no branch and changes nothing.
         */
        private const val STATE_LOADING = 0
        private const val STATE_NOT_NETWORK = 1
        private const val STATE_REFRESHING = 2
        private const val STATE_LOADED = 3

        /**
         * Same as loadCart, but static so callbacks can start a reload for a given fragment.
         */
        private fun loadCartFor(fragment: DmnCartFragment, silent: Boolean, restorePending: Boolean) {
            fragment.cartPresenter.getCartListV7(silent, DataLoadCallback(fragment, restorePending, silent))
        }

        /**
         * Marks the view loaded and then chooses the rendering. Zero houses show the adapter's
         * empty state built from data; otherwise the houses are set as groups. An empty cart also
         * leaves edit mode and disables the edit button by removing its listener and greying its
         * text.
         */
        private fun applyCartData(fragment: DmnCartFragment, data: CartData) {
            fragment.setViewState(STATE_LOADED)
            if (data.houses.size == 0) {
                fragment.adapter!!.showEmptyState(data)
            } else {
                fragment.adapter!!.setGroups(data.houses)
            }
            if (fragment.adapter!!.isEditMode && fragment.isCartEmpty(data)) {
                fragment.exitEditMode()
            }
            if (fragment.isCartEmpty(data)) {
                fragment.views.topView.setRightTextClickListener(null)
                fragment.views.topView.setRightTextColor(ContextCompat.getColor(fragment.views.topView.context, R.color.TextColorGrayLight))
            } else {
                fragment.views.topView.setRightTextClickListener(fragment)
                fragment.views.topView.setRightTextColor(ContextCompat.getColor(fragment.views.topView.context, R.color.TextColorGrayDark))
            }
            // For logged-out users, only `goods` counts, not changedGoods. Example: two houses
            // holding only changedGoods give hasGoods false, so the login bar shows if the current
            // dmn string is non-empty.
            if (!UserSession.isLoggedIn()) {
                var hasGoods = false
                for (group in data.houses) {
                    if (!group.goods.isEmpty()) {
                        hasGoods = true
                        break
                    }
                }
                fragment.views.loginLayout.visibility = if (!hasGoods && !StringUtils.isEmpty(DmnHelper.getCurrentDmn())) View.VISIBLE else View.GONE
                fragment.views.loginContent.text = DmnHelper.getCurrentDmn()
            } else {
                fragment.views.loginLayout.visibility = View.GONE
            }
        }

        private fun loadRecommend(fragment: DmnCartFragment) {
            fragment.recommendLoader.fetchRecommendTab(2, CartLoadCallback(fragment))
        }

        /**
         * Sends logged-out users to login first. A null group, no chosen goods or a group that
         * cannot buy ends without checkout. Only group.goods entries with `chosen` set are passed.
         */
        private fun startCheckout(fragment: DmnCartFragment, group: CartHouseData?) {
            if (!UserSession.isLoggedIn()) {
                val requestCode = if (fragment.isNewActivity) 10 else 8
                ActivityUtils.startUniversalLoginActivity(fragment.activity!!, requestCode)
                return
            }
            if (group == null) return
            val selectedGoods = ArrayList<CartGoods>()
            for (goods in group.goods) {
                if (goods.chosen) {
                    selectedGoods.add(goods)
                }
            }
            if (selectedGoods.size <= 0 || !group.detail.canBuy) return
            var houseGiftId: String? = null
            val activityInfo = group.activityInfo
            if (activityInfo != null) {
                var selectedActivityGoods: CartHouseActivityGoodsItemInfo? = null
                // The first activity item that is both selected and buyable provides houseGiftId;
                // with none, null is passed. The coupon ids come from the group's afterCouponInfo.
                for (goodsItem in activityInfo.goodsItems) {
                    if (goodsItem.selected && goodsItem.goodsInfo.buyable) {
                        selectedActivityGoods = goodsItem
                        break
                    }
                }
                if (selectedActivityGoods != null) {
                    houseGiftId = selectedActivityGoods.houseGiftId
                }
            }
            ActivityUtils.startCheckActivity(
                fragment.activity!!, selectedGoods, houseGiftId,
                group.detail.afterCouponInfo.recvCouponId, group.detail.afterCouponInfo.userCouponId
            )
        }
    }
}
