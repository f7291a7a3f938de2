/*
 * Hosts a MultiCardListFragment for the page id taken from its arguments and wires the two header
 * icons to TabCardClickListener with types 0 and 1. Card clicks reported through FragmentCallback
 * store the clicked HomeData. openCardLink later uses that stored data to open a half-screen share
 * dialog when it carries share info.
 */
package com.zalmetra.mobileshop.biz.community.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.community.TabCardClickListener
import app.popup.DialogFactory
import cardlist.callback.FragmentCallback
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.MultiCardListFragment
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment
import com.zalmetra.mobileshop.databinding.FragmentTabMultCardBinding
import json.model.HomeData

class TabCardFragment : MainTabFragment(), FragmentCallback<MultiCardListFragment> {
    private var pageId: String? = null
    private var cardInfo: HomeData? = null
    private var cardListFragment: MultiCardListFragment? = null
    private lateinit var binding: FragmentTabMultCardBinding

    /**
     * Only the most recently clicked card is remembered; type, position and isAuto are ignored.
     */
    override fun onCardClick(type: String?, pos: String?, data: HomeData?, isAuto: Boolean) {
        cardInfo = data
    }

    override fun onCardExposed(data: HomeData?, view: RecyclerView, llm: LinearLayoutManager?, scrollState: Int) = Unit

    /**
     * Accepts every MultiCardListFragment, so this tab handles callbacks from any card list it
     * hosts.
     */
    override fun canHandle(fragment: MultiCardListFragment): Boolean = true

    // Skips saving state
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTabMultCardBinding.inflate(inflater, container, false)
        // pageId is read here so it is set before onViewCreated builds the child fragment.
        pageId = arguments?.getString("page_id")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.suiXinTaoIcon.setOnClickListener(TabCardClickListener(this, DEFAULT_TYPE))
        binding.shareIcon.setOnClickListener(TabCardClickListener(this, 1))
        cardListFragment = MultiCardListFragment().apply {
            putPageArguments(pageId, 0, null, null, null, "main_tab")
        }
        // replace swaps out any earlier child, and commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, cardListFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * Does nothing until a clicked card that carries share data has been stored.
     */
    fun openCardLink(view: View?) {
        if (cardInfo != null && cardInfo!!.share != null) {
            DialogFactory.startShareHalfScreen(activity, cardInfo!!.share)
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
