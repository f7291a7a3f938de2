/*
 * Shows the goods of one time-limited flash-sale group in a pull-to-refresh list and handles buy,
 * reminder and detail taps. onViewCreated reads the group and card id from the arguments, wires
 * the adapter and starts the first load. Paging works through a shared page counter: onRefresh
 * resets it to 1 and onLoadMore increments it, and both then call loadData, which sends the
 * group's ids and the page to SeckillModel with a callback holding this fragment. onBuyClick
 * branches on the group status, leading either to checkout, a cart link, a notification prompt,
 * login or setting a reminder. The notification dialog is kept in a field, exposed through the
 * companion and dismissed on resume once notifications are enabled.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import android.app.Dialog
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.click.SchemeRouter
import app.login.listeners.UserSession
import seckill.SeckillModel
import app.popup.DialogFactory
import app.util3.ContextUtils
import app.util3.ViewUtils
import com.zalmetra.component.network.security.encryt.MD5Tools
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.fragment.RecyclerFragment
import com.zalmetra.component.ui.view.TimeCountDownView
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillSubPageTimeLimitGroupInfo
import com.zalmetra.mobileshop.databinding.FragmentSeckillTimelimitSubBinding
import text.StringUtils

class SeckillTimeLimitSubFragment : RecyclerFragment(), LoadMoreListener,
    SeckillSubPageTimeLimitAdapter.GoodsClickListener {
    /**
     * These lateinit fields are set only inside the arguments block of onViewCreated; without
     * arguments they stay unset and any later access throws UninitializedPropertyAccessException.
     */
    internal lateinit var mAdapter: SeckillSubPageTimeLimitAdapter
    private lateinit var seckillCardID: String
    internal lateinit var mSeckillGroup: SeckillSubPageTimeLimitGroupInfo
    /**
     * Must be assigned before onViewCreated, since it is handed to the adapter only there and
     * later assignments are not forwarded.
     */
    var countDownListener: TimeCountDownView.OnTimeEndListener? = null
    /**
     * 1-based page number, sent to the model as a string.
     */
    internal var page = 1
    private lateinit var mSeckillModel: SeckillModel
    internal lateinit var binding: FragmentSeckillTimelimitSubBinding
    private var dialog: Dialog? = null

    override fun canLoadItem(direction: Int): Boolean {
        // Uses the RecyclerView sign convention: a negative direction checks scrolling up and a
        // positive one checks scrolling down.
        return binding.pullRefreshRecyclerView.recyclerView.canScrollVertically(direction)
    }

    override fun onLoadItem(velocityY: Int) {
        binding.pullRefreshRecyclerView.recyclerView.fling(0, velocityY)
    }

    override fun onItemRemoved(dy: Int) {
        binding.pullRefreshRecyclerView.recyclerView.scrollBy(0, dy)
    }

    /**
     * Every call in this class uses the default isEnd of false.
     */
    private fun loadData(isEnd: Boolean = false) {
        mSeckillModel.getTimeLimitGoodsList(
            mSeckillGroup.positionId, page.toString(), mSeckillGroup.activityIds, mSeckillGroup.goodsIds,
            isEnd, GoodsListCallback(this)
        )
    }

    override fun onLoadMore() {
        // Incremented before the request, so going from page 1 asks for page 2.
        page++
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSeckillTimelimitSubBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRefresh() {
        // Restarting at 1 means the next onLoadMore asks for page 2 again.
        page = 1
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Closes the notification prompt when the user comes back, for example from system
        // settings, with notifications now enabled.
        if (dialog != null && dialog!!.isShowing && ContextUtils.areNotificationsEnabled()) {
            dialog!!.dismiss()
        }
    }

    override fun onViewCreated(view: View, arg: Bundle?) {
        super.onViewCreated(view, arg)
        arguments?.let {
            mSeckillModel = SeckillModel(context)
            mAdapter = SeckillSubPageTimeLimitAdapter(activity)
            seckillCardID = it.getString("seckill_card_id") ?: ""
            // The !! throws NullPointerException if group_info is absent, whereas a missing
            // seckill_card_id just becomes an empty string.
            mSeckillGroup = it.getParcelable("group_info")!!
            mAdapter.setGroup(mSeckillGroup)
            mAdapter.setOnGoodsClickListener(this)
            // Passes whatever countDownListener holds at this moment.
            mAdapter.setOnTimeEndListener(countDownListener)
            binding.pullRefreshRecyclerView.setAdapter(mAdapter)
            loadData()
            binding.pullRefreshRecyclerView.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
            binding.pullRefreshRecyclerView.setHeadBgColor(ContextCompat.getColor(view.context, R.color.Red))
            binding.pullRefreshRecyclerView.setPullRefreshEnable(true)
            binding.pullRefreshRecyclerView.setHeaderColorFilter(Color.WHITE)
            binding.pullRefreshRecyclerView.setRefreshLister(this@SeckillTimeLimitSubFragment)
            binding.pullRefreshRecyclerView.setPullLoadEnable(true)
        }
    }

    override fun onBuyClick(goods: SeckillGoods) {
        // Buying is handled only when status is 2 and residueCount is not 0, and reminders only
        // when status is 1 and remindSet is false. Every other combination returns without doing
        // anything.
        if (mSeckillGroup.status == 2 && goods.residueCount != 0) {
            if (goods.isPurchaseOnly) {
                if (!UserSession.isLoggedIn()) {
                    // Sends the user to login and stops; once logged in, the user has to tap buy
                    // again.
                    ActivityUtils.startUniversalLoginActivity(requireActivity(), 4)
                    ViewUtils.showBottomToastRes(requireActivity(), R.string.account_no_login)
                    return
                }
                val hashMap = HashMap<String, String>()
                var path: String? = null
                val md5: String?
                if (activity is BaseActivity) {
                    val src: Map<String, String>? = (activity as BaseActivity).src
                    if (src != null) {
                        hashMap.putAll(src)
                    }
                    // path is the activity's pathList serialized together with its src entries,
                    // and md5 is that string's digest handed to checkout.
                    path = Analysis.toJsonArrayString(
                        (activity as BaseActivity).pathList, hashMap)
                    md5 = MD5Tools.toMD5(path)
                } else {
                    md5 = null
                }
                // Mark the source as a buy-now action
                hashMap.put("sa", "bn")
                // A non-empty path is tracked first and its md5 is passed to checkout; an empty
                // path falls through to checkout without it.
                if (!StringUtils.isEmpty(path)) {
                    Analysis.trackEncryptedData("path", path, md5)
                    ActivityUtils.startCheckActivity(requireActivity(), goods.goodsId, goods.houseId, 1, goods.actId, md5)
                    return
                }
                ActivityUtils.startCheckActivity(requireActivity(), goods.goodsId, goods.houseId, 1, goods.actId)
                return
            }
            // ctoast=1 is appended only to add_to_cart links, and only to the link opened.
            // goods.addCartAction is left as it is, so repeated taps do not stack the flag.
            var action = goods.addCartAction
            // The flag is added with a bare "&", so it joins an existing query; for example, a
            // link whose last path segment is add_to_cart with query id=5 ends up with query
            // id=5&ctoast=1.
            if (!StringUtils.isEmpty(goods.addCartAction) &&
                "add_to_cart" == Uri.parse(goods.addCartAction).lastPathSegment
            ) {
                val sb = StringBuilder()
                sb.append(goods.addCartAction)
                sb.append("&ctoast=1")
                action = sb.toString()
            }
            SchemeRouter.openLink(activity, action)
            return
        } else if (mSeckillGroup.status == 1 && !goods.remindSet) {
            // Without notifications enabled, ask the user to turn them on instead of setting a reminder
            if (!ContextUtils.areNotificationsEnabled()) {
                if (ContextUtils.areNotificationsEnabled() || activity == null) {
                    return
                }
                // Stored so that onResume can dismiss it and getPushDialog can hand it to
                // PushSwitchDialogListener.
                dialog = DialogFactory.createImageDialog(
                    activity,
                    R.drawable.ic_notice_seckill,
                    PushSwitchDialogListener(this)
                )
                return
            } else if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalLoginActivity(requireActivity(), 4)
                ViewUtils.showBottomToastRes(requireActivity(), R.string.account_no_login)
                return
            } else {
                // GoodsLinkCallback receives this fragment and the tapped goods, along with the
                // group, card, activity and goods ids sent with the request.
                mSeckillModel.setSeckillRemind(goods.groupId, seckillCardID, goods.actId, goods.goodsId, GoodsLinkCallback(this, goods))
                return
            }
        } else {
            return
        }
    }

    override fun onItemClick(goods: SeckillGoods) {
        // Falls back to the goods detail screen, keyed by goodsId and houseId, when the item has
        // no action link.
        if (StringUtils.isEmpty(goods.action)) {
            GoodsDetailActivity.startGoodsDetail(requireActivity(), goods.goodsId, goods.houseId)
        } else {
            SchemeRouter.openLink(activity, goods.action)
        }
    }

    companion object {
        /** The notification dialog shown for a reminder (PushSwitchDialogListener dismisses it). */
        @JvmStatic
        fun getPushDialog(fragment: SeckillTimeLimitSubFragment): Dialog? = fragment.dialog
    }
}
