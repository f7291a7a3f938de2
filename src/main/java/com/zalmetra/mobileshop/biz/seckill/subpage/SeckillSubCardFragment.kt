/*
 * Shows a card list under its own title bar and passes card clicks and canHandle checks up to the
 * parent fragment, or to the activity when there is no parent fragment, if that holder implements
 * FragmentCallback. onViewCreated sets up the top bar and, when a queryMap argument is present,
 * splits it into pageID, selectedIndex, params and the leftover extraQueryMap for a child
 * MultiCardListFragment. onCardClick restyles the top bar from the clicked card and stores it in
 * cardData, which onShareClick later reads, so sharing before any card click opens nothing.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.popup.DialogFactory
import cardlist.callback.FragmentCallback
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.MultiCardListFragment
import com.zalmetra.mobileshop.databinding.FragmentMultCardWithTitleBarBinding
import json.model.HomeData
import ui.cardnav.TopBarStyler

class SeckillSubCardFragment : com.zalmetra.component.ui.fragment.BaseFragment(), FragmentCallback<MultiCardListFragment> {

    private lateinit var binding: FragmentMultCardWithTitleBarBinding

    /**
     * Set on every onCardClick, including to null, and read only by onShareClick.
     */
    private var cardData: HomeData? = null

    /**
     * A parent fragment takes precedence: the activity is checked only when there is no parent
     * fragment, so a parent fragment that does not implement the callback gives null even if the
     * activity does. The cast checks only the raw interface, not its type argument.
     */
    private fun getParentCallback(): FragmentCallback<SeckillSubCardFragment>? {
        val fragment = parentFragment
        if (fragment != null) {
            if (fragment is FragmentCallback<*>) {
                return fragment as FragmentCallback<SeckillSubCardFragment>
            }
        } else {
            val activity = activity
            if (activity is FragmentCallback<*>) {
                return activity as FragmentCallback<SeckillSubCardFragment>
            }
        }
        return null
    }

    /**
     * The top bar is restyled only when a card is given and the fragment is attached to an
     * activity, but cardData is stored and the click forwarded in every case, so a null card
     * clears the share data. The two background views are looked up in the activity's layout, not
     * in this fragment's binding.
     */
    override fun onCardClick(pgsrcKey: String?, pgsrcValue: String?, cardData: HomeData?, selected: Boolean) {
        if (cardData != null) {
            val activity = activity
            if (activity != null) {
                val topView = binding.topView
                val topColorBg = activity.findViewById<View>(R.id.card_top_color_bg)
                val topBgImgView = activity.findViewById<NetImageView>(R.id.card_top_bg_img)
                topView.setTitle(cardData.desc)
                topView.setRightSearchAction(cardData.topBar.searchAction)
                topView.setRightImageStyle(cardData.topBar.rightImageStyle)
                TopBarStyler.applyCardStyle(cardData.topBar, topView, topColorBg, topBgImgView, null)
            }
        }
        this.cardData = cardData
        this.getParentCallback()?.onCardClick(pgsrcKey, pgsrcValue, cardData, selected)
    }

    /**
     * Exposure events are dropped here and not passed to the parent callback.
     */
    override fun onCardExposed(data: HomeData?, recycleView: RecyclerView, layoutManager: LinearLayoutManager?, recycleViewState: Int) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMultCardWithTitleBarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.topView.setRightShareBtnListener(ClickDispatcher(this))
        binding.topView.setRightImageStyle(TopView.ImageStyle.NONE)
        // Color 0 has zero alpha, so the top view's background is fully transparent.
        binding.topView.setBackgroundColor(0)

        val fragment = MultiCardListFragment()
        // Without a queryMap argument no card list is added and the container stays empty. The
        // keys are removed from a copy below, so the argument's own map keeps them.
        val queryMap = arguments?.getSerializable("queryMap") as? HashMap<String, String>
        queryMap?.let { HashMap(it) }?.let {
            val args = Bundle()
            args.putString("pageID", it["page_id"] ?: "")
            // A missing "index" becomes -1, and "2" becomes 2; a value that is not a number makes
            // toInt throw.
            args.putInt("selectedIndex", it["index"]?.toInt() ?: -1)
            args.putString("params", it["params"])
            it.remove("page_id")
            it.remove("index")
            it.remove("params")
            args.putSerializable("extraQueryMap", it) // 剩余的查询参数
            fragment.arguments = args

            // Replace swaps out any child already in the container, and commitAllowingStateLoss
            // lets the commit run even after state has been saved.
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
        }
    }

    /**
     * The child fragment argument is ignored; the answer is whether the parent callback can handle
     * this fragment, and false when there is no parent callback.
     */
    override fun canHandle(fragment: MultiCardListFragment): Boolean {
        return this.getParentCallback()?.canHandle(this) == true
    }

    // 不保存状态，也不调用父类实现
    override fun onSaveInstanceState(outState: Bundle) {
    }


    companion object {

        /**
         * Opens the share sheet from the share data of the last clicked card; nothing happens when
         * no card or no share data is stored.
         */
        @JvmStatic
        fun onShareClick(fragment: SeckillSubCardFragment, view: View) {
            fragment.cardData?.share?.let { shareInfo ->
                DialogFactory.startShareHalfScreen(fragment.activity, shareInfo)
            }
        }
    }

}
