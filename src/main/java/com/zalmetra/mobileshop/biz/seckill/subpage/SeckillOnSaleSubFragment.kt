/*
 * Shows a paged list of on-sale goods for the position and goods ids carried in the "on_sale_info"
 * argument, with header texts and a countdown taken from the same object. The fragment owns
 * goodsList and hands that same list to the adapter, so loadGoods changes it in place and then
 * calls notifyDataSetChanged. Page 1 loads at startup, on retry, on pull-down refresh, and when an
 * EventBus message of type 9 arrives on the main thread. Load-more requests page + 1. The fragment
 * registers with EventBus in onViewCreated and unregisters in onDestroyView.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.AppConfig
import app.net.callback.RequestCallback2
import app.popup.DialogFactory
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillOnSaleGoods
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillSubPageOnSaleInfo
import com.zalmetra.mobileshop.databinding.FragmentSeckillOnSaleBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import seckill.SeckillModel
import com.zalmetra.mobileshop.biz.seckill.protocol.PreferentialGoodsList

class SeckillOnSaleSubFragment : BaseFragment(), View.OnClickListener, LoadMoreListener {
    private lateinit var binding: FragmentSeckillOnSaleBinding

    /**
     * Last page whose goods were applied. Load-more requests page + 1.
     */
    private var page = 1
    private lateinit var onSaleInfo: SeckillSubPageOnSaleInfo

    private lateinit var onSaleAdapter: SeckillSubPageOnSaleAdapter
    /**
     * The adapter is given this exact list, so clearing or appending here is what it displays.
     */
    private val goodsList = ArrayList<SeckillOnSaleGoods>()

    private lateinit var seckillModel: SeckillModel


    /**
     * refresh only decides whether the full loading view is shown first; it is not passed to the
     * model. Startup and retry pass true, while pull-down and load-more pass false.
     */
    private fun loadGoods(pageNo: Int, refresh: Boolean) {
        if (refresh) binding.loading.showLoading()
        seckillModel.getOnSaleGoodsList(onSaleInfo.positionId,
                pageNo.toString(), onSaleInfo.goodsIds, object : RequestCallback2<PreferentialGoodsList>(this@SeckillOnSaleSubFragment) {
            override fun onSuccess(key: String?, success: Boolean, data: PreferentialGoodsList) {
                binding.apply {
                    val result = data
                    loading.showContent()
                    pullRefreshRecyclerView.stopRefreshing()
                    pullRefreshRecyclerView.setPullLoadEnable(result.hasMore)
                    // An empty response leaves both the list and page untouched, even on page 1.
                    // For example, a refresh returning no goods keeps the previously shown items.
                    if (result.goodsList.isNotEmpty()) {
                        page = pageNo
                        if (pageNo == 1) {
                            // Clearing only for page 1 makes a refresh replace the list, while
                            // later pages append to it.
                            goodsList.clear()
                        }
                        goodsList.addAll(result.goodsList)
                        onSaleAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }


    override fun onLoadMore() {
        loadGoods(page + 1, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_view_back -> {
                activity?.finish()
            }
            R.id.retry -> {
                loadGoods(1, true)
            }
            R.id.top_view_share -> {
                // The share button is only made visible when share is non-null.
                DialogFactory.startShareHalfScreen(activity, onSaleInfo.share)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSeckillOnSaleBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        // Messages of any other type are ignored.
        if (event.getType() == 9) {
            onRefresh()
        }
    }

    override fun onRefresh() {
        loadGoods(1, false)
    }

    override fun onDestroyView() {
        // Registration happens only inside the arguments block, so the check covers a view that
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            seckillModel = SeckillModel(context)
            binding.topViewBack.setOnClickListener(this)

            // Hidden first and shown below once onSaleInfo is read and has a share.
            binding.topViewShare.visibility = View.GONE
            binding.topViewShare.setOnClickListener(this)

            binding.loading.setRetryBtnClick(this)
            binding.pullRefreshRecyclerView.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            binding.pullRefreshRecyclerView.setHeadBgColor(-0xb073)
            binding.pullRefreshRecyclerView.setRefreshLister(this)
            binding.pullRefreshRecyclerView.setPullRefreshEnable(true)
            binding.pullRefreshRecyclerView.setPullLoadEnable(true)
            binding.pullRefreshRecyclerView.setHeaderColorFilter(-0x1)

            // Registered before the first load, so a type-9 message can trigger a reload from here
            // on.
            EventBus.getDefault().register(this)

            binding.topViewCart.setColorFilter(-0x1)
            // Must be read before the header texts, the countdown and loadGoods use it. !! throws
            // if the argument is missing.
            onSaleInfo = bundle.getParcelable("on_sale_info")!!
            binding.topViewText.text = onSaleInfo.name
            if (onSaleInfo.share != null) {
                binding.topViewShare.visibility = View.VISIBLE
            }

            onSaleAdapter = SeckillSubPageOnSaleAdapter(requireContext())
            // The adapter shares the fragment's list instead of a copy.
            onSaleAdapter.goodsList = goodsList
            binding.pullRefreshRecyclerView.setAdapter(onSaleAdapter)

            binding.textTime.text = onSaleInfo.title
            binding.titleView.text = onSaleInfo.subTitle1
            binding.textShield.text = onSaleInfo.subTitle2

            // Remaining time is endTime minus the server-elapsed seconds. For example, 1000 − 940
            // gives 60. A negative result, once the end has passed, is clamped to 0.
            val seconds = onSaleInfo.endTime - AppConfig.getServerElapsedSeconds()
            binding.seckillTimeCountDown.setLeftTime(if (seconds <= 0) 0L else seconds)

            loadGoods(1, true)
        }
    }
}
