/*
 * Shows a bottom dialog listing the coupons for one house in grouped sections. On construction it
 * inflates the layout, shows a loading state and requests the coupon list for houseId.
 * CouponsResponseHandler then calls buildAdapters and installs a DelegateAdapter over
 * layoutManager. Tapping a coupon that is not yet received sends a receive request, and
 * BonusReceiveHandler updates that bonus and refreshes the list. Tapping a received coupon opens
 * its action link and closes the dialog.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cart2.CartApi
import app.click.SchemeRouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.shoppingcart.adapter.CartCouponAdapter
import com.zalmetra.mobileshop.biz.shoppingcart.adapter.CartVoucherAdapter
import com.zalmetra.mobileshop.biz.shoppingcart.adapter.CouponTitleAdapter
import com.zalmetra.mobileshop.databinding.DialogCartCouponsBinding
import app.cart.model.BonusGroups
import app.util3.ViewUtils
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import app.userapi.UserApi
import java.util.LinkedList

class CartCouponsDialog(context: Context, private val houseId: String) :
  Dialog(context, R.style.Dialog_Bottom) {

    companion object {
    const val NONE = 0
  }

  /**
   * Internal so CouponsResponseHandler can switch loadingView between content and empty and attach
   * the recycler adapter.
   */
  internal lateinit var binding: DialogCartCouponsBinding
  internal var layoutManager: VirtualLayoutManager? = null
  /**
   * Holds the section adapters. It is cleared and refilled on each buildAdapters call, and that
   * call returns this same instance.
   */
  private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
  /**
   * Stays null until the coupon list arrives, which is why BonusReceiveHandler refreshes it
   * through a safe call.
   */
  var adapter: DelegateAdapter? = null

  private val couponService = CartApi(context)
  private val bonusService = UserApi(context)

  /**
   * Shared by every section except the expired one, which gets no listener, so taps there reach
   * neither branch.
   */
  private val couponClickListener = object : CartCouponAdapter.CouponClickListener {
    override fun onCouponClick(bonus: Bonus) {
      if (!bonus.received) {
        receiveBonus(bonus)
      } else {
        SchemeRouter.openLink(context, bonus.action)
        dismiss()
      }
    }
  }

  init {
    binding = DialogCartCouponsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    window?.setGravity(Gravity.BOTTOM)
    binding.closeButton.setOnClickListener {
      dismiss()
    }
    binding.loadingView.setEmptyIcon(R.drawable.ic_bonus_empty)
    binding.loadingView.setEmptyMsg("暂无可用的优惠券")
    binding.loadingView.setEmptyBtnVisible(false)
    binding.loadingView.setContentView(binding.recyclerView)
    layoutManager = VirtualLayoutManager(this.context)
    binding.recyclerView.layoutManager = layoutManager
    binding.recyclerView.addItemDecoration(SpacesItemDecoration(ViewUtils.dpToPxOrZero(this.context, 12)))
    // Loading stays visible until CouponsResponseHandler shows either the content or the empty
    // state.
    binding.loadingView.showLoading()
    // get data
    couponService.getCouponListByHouse(houseId, CouponsResponseHandler(this))
  }

  /**
   * Sections come in a fixed order: title, available, expired, unavailable, then a second title
   * with used bonuses. Each section appears only when its list is non-empty. For example, if only
   * usedBonuses has items, the result is just the second title and its adapter.
   */
  fun buildAdapters(coupons: BonusGroups): List<DelegateAdapter.Adapter<*>> {
    adapters.clear()
    // The first title appears if any of the first three groups has items. The used group does not
    // affect it.
    if (coupons.expiredBonuses.isNotEmpty() || coupons.unavailableBonuses.isNotEmpty() || coupons.availableBonuses.isNotEmpty()) {
      val availableTitleAdapter = CouponTitleAdapter(SingleLayoutHelper(), ArrayList<String>().apply { add("可使用优惠券") })
      adapters.add(availableTitleAdapter)
    }
    val receivableCoupons = coupons.availableBonuses
    if (receivableCoupons.isNotEmpty()) {
      // The item count set on the helper must equal the list size so the layout reserves exactly
      // one row per coupon.
      val receivableAdapter = CartCouponAdapter(LinearLayoutHelper().also { it.setItemCount(receivableCoupons.size) }, receivableCoupons)
      receivableAdapter.setListener(couponClickListener)
      adapters.add(receivableAdapter)
    }
    val voucherCoupons = coupons.expiredBonuses
    if (voucherCoupons.isNotEmpty()) {
      val voucherAdapter = CartVoucherAdapter(LinearLayoutHelper().also { it.setItemCount(voucherCoupons.size) }, voucherCoupons)
      adapters.add(voucherAdapter)
    }
    val usableCoupons = coupons.unavailableBonuses
    if (usableCoupons.isNotEmpty()) {
      val usableAdapter = CartCouponAdapter(LinearLayoutHelper().also { it.setItemCount(usableCoupons.size) }, usableCoupons)
      usableAdapter.setListener(couponClickListener)
      adapters.add(usableAdapter)
    }
    val notUsableCoupons = coupons.usedBonuses
    if (notUsableCoupons.isNotEmpty()) {
      val unavailableTitleAdapter = CouponTitleAdapter(SingleLayoutHelper(), ArrayList<String>().apply { add("不可用优惠券") })
      adapters.add(unavailableTitleAdapter)
      val unavailableAdapter = CartCouponAdapter(LinearLayoutHelper().also { it.setItemCount(notUsableCoupons.size) }, notUsableCoupons)
      unavailableAdapter.setListener(couponClickListener)
      adapters.add(unavailableAdapter)
    }
    return adapters
  }

  /**
   * The request goes out only for unreceived bonuses. Local flags change later, when
   * BonusReceiveHandler gets the result.
   */
  private fun receiveBonus(bonus: Bonus) {
    if (!bonus.received) {
      bonusService.receiveCoupon(
          bonus.couponId,
          BonusReceiveHandler(bonus, this))
    }
  }

  class SpacesItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      // Only the bottom offset is set, so every item, including the last, is followed by the given
      // pixel gap.
      outRect.bottom = spacing
    }
  }
}
