/*
 * Shows one tab of the ranking board. create packs the nav id and params into arguments, onCreate
 * reads them back and registers a view delegate for each of three row types, and onCreateView sets
 * up the list and starts the rank request. RankItemCallback writes the result into rankData and
 * the adapter, which are fields so the callback can reach them.
 */
package com.zalmetra.mobileshop.biz.rankboard

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.goods.holder.GoodsRow
import app.goods.holder.RankBoardParser
import app.goods.holder.TopRankGroup
import app.rankboard.RankItemDelegate
import app.rankboard.RankLoadingDelegate
import app.selected.network.SelectedApi
import com.drakeet.multitype.MultiTypeAdapter
import com.zalmetra.mobileshop.databinding.FragmentMultiRankListBinding

class RankMultiItemFragment : Fragment() {
    internal var navId: String? = null
    internal var params: String? = null
    /**
     * Created with the fragment and reused when the view is recreated. Its delegates are
     * registered in onCreate, before any items arrive.
     */
    internal val adapter: MultiTypeAdapter = MultiTypeAdapter()
    internal var dataLoader: SelectedApi? = null
    internal var rankData: RankBoardParser? = null
    /**
     * Set in onCreateView before the request starts, so the callback can rely on it.
     */
    internal lateinit var binding: FragmentMultiRankListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataLoader = SelectedApi(context)
        val args = arguments
        if (args != null) {
            navId = args.getString("nav_id")
            params = args.getString("params")
        }
        // Each row class maps to one delegate, and the adapter picks the delegate by the item's
        // class.
        adapter.register(TopRankGroup::class.java, RankLoadingDelegate())
        adapter.register(RankTitleDelegate.TitleItem::class.java, RankTitleDelegate())
        adapter.register(GoodsRow::class.java, RankItemDelegate())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMultiRankListBinding.inflate(inflater, container, false)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Inside with, a bare adapter means the RecyclerView's own property, so the fragment's
            // field must be named explicitly.
            adapter = this@RankMultiItemFragment.adapter
        }
        // Retry repeats the same request with the same navId and params.
        binding.loadView.setRetryBtnClick {
            dataLoader?.getRecommendSelectedByNav(navId, params, RankItemCallback(this, context))
        }
        binding.loadView.setBackgroundColor(Color.parseColor("#39281F"))
        binding.loadView.showLoading()
        // This runs every time the view is created, so a recreated view reloads its data.
        dataLoader?.getRecommendSelectedByNav(navId, params, RankItemCallback(this, context))
        return binding.root
    }

    companion object {
        fun create(navId: String, params: String): RankMultiItemFragment {
            val args = Bundle()
            args.putString("nav_id", navId)
            args.putString("params", params)
            val fragment = RankMultiItemFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
