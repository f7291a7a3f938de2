/*
 * Shows a paged list of flash-buy goods fetched through SeckillModel.getFlashBuyList in a
 * pull-to-refresh list. onViewCreated reads the "flash_info" argument, wires the back, share and
 * retry clicks and the refresh listener, builds the adapter, then requests page 1. Pull-down
 * refresh, retry and the adapter's countdown-end listener all reload page 1, while onLoadMore asks
 * for page + 1. Each response becomes list items: page 1 replaces the adapter content and later
 * pages append to it.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.net.callback.RequestCallback2
import app.popup.DialogFactory
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillFlashBuyListInfo
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillSubPageFlashInfo
import com.zalmetra.mobileshop.databinding.FragmentSeckillFlashBinding
import seckill.SeckillModel
import seckilldata.AdItem
import seckilldata.BrandGoodsItem
import seckilldata.ListItem
import seckilldata.TitleItem

/**
 * Acts as its own click, refresh and load-more listener, so every callback lands in the methods
 * below.
 */
class SeckillFlashSubFragment : BaseFragment(), View.OnClickListener, LoadMoreListener {
    private lateinit var binding: FragmentSeckillFlashBinding

    private lateinit var flashInfo: SeckillSubPageFlashInfo
    private lateinit var flashAdapter: SeckillSubPageFlashAdapter

    private lateinit var seckillModel: SeckillModel

    /**
     * Number of the last page whose items reached the adapter; load-more builds on it.
     */
    private var page = 1

    /**
     * On page 1, an optional ad item and a title item come first, followed by one goods item per
     * flashList entry.
     */
    private fun loadPage(pageNo: Int, refresh: Boolean) {
        seckillModel.getFlashBuyList(pageNo.toString(), refresh, object : RequestCallback2<SeckillFlashBuyListInfo>(this@SeckillFlashSubFragment) {
            override fun onSuccess(key: String?, success: Boolean, data: SeckillFlashBuyListInfo) {
                binding.apply {
                    val info = data
                    loading.showContent()
                    pullRefreshRecyclerView.stopRefreshing()
                    pullRefreshRecyclerView.setPullLoadEnable(info.hasMore)
                    val newItems = ArrayList<ListItem>()
                    var hasAd = false
                    if (pageNo == 1) {
                        info.adInfo?.let {
                            newItems.add(AdItem().apply {
                                image = it
                            })
                            hasAd = true
                        }

                        newItems.add(TitleItem().apply {
                            // With an ad, the ad is the top row, so the title is not marked first.
                            isFirst = hasAd.not()
                            title = info.title
                            desc = info.desc
                        })
                    }
                    for (i in 0 until info.flashList.size) {
                        newItems.add(BrandGoodsItem().apply {
                            // On page 1 without an ad, both the title and the first goods item get
                            // isFirst true. With an ad, neither does. Goods on later pages never
                            // do.
                            isFirst = ((i == 0) && !hasAd && pageNo == 1)
                            goods = info.flashList[i]
                        })
                    }
                    // Page 1 always holds the title item, so a first-page response replaces the
                    // list even when it has no goods. A later page with no goods leaves both page
                    // and the adapter unchanged.
                    if (newItems.isNotEmpty()) {
                        page = pageNo
                        if (page == 1) flashAdapter.replaceItems(newItems) else flashAdapter.addItems(newItems)
                    }
                }
            }
        }
        )
    }


    override fun onLoadMore() {
        loadPage(page + 1, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_view_back -> {
                activity?.finish()
            }
            R.id.retry -> {
                binding.loading.showLoading()
                // The loading view is shown again before the reload because onSuccess is where
                // showContent hides it.
                loadPage(1, false)
            }
            R.id.top_view_share -> {
                // Does nothing when share is null, which matches the button being hidden in that
                // case.
                flashInfo.share?.let { DialogFactory.startShareHalfScreen(activity, it) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSeckillFlashBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRefresh() {
        loadPage(1, false)
    }

    // region override functions
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All setup runs only when arguments exist, and "flash_info" must be present, since !!
        // throws otherwise.
        arguments?.let { bundle ->
            flashInfo = bundle.getParcelable("flash_info")!!
            seckillModel = SeckillModel(context)

            binding.topViewBack.setOnClickListener(this)

            binding.topViewShare.visibility = if (flashInfo.share == null) View.GONE else View.VISIBLE
            binding.topViewShare.setOnClickListener(this)

            binding.loading.setRetryBtnClick(this)
            binding.pullRefreshRecyclerView.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            binding.pullRefreshRecyclerView.setHeadBgColor(ContextCompat.getColor(view.context,
                    R.color.Red))
            binding.pullRefreshRecyclerView.setHeaderColorFilter(-0x1)
            binding.pullRefreshRecyclerView.setPullRefreshEnable(true)
            binding.pullRefreshRecyclerView.setPullLoadEnable(true)
            binding.pullRefreshRecyclerView.setRefreshLister(this)

            // The adapter must exist before the first loadPage, because onSuccess writes into it.
            flashAdapter = SeckillSubPageFlashAdapter(requireContext())
            // Reload the first page once a countdown in the list ends
            flashAdapter.setTimeEndListener { loadPage(1, true) }
            binding.pullRefreshRecyclerView.setAdapter(flashAdapter)

            binding.topViewCart.setColorFilter(-0x1)
            binding.loading.showLoading()
            // The loading view stays until the first page's onSuccess calls showContent.
            loadPage(1, false)
        }
    }
    // endregion
}
