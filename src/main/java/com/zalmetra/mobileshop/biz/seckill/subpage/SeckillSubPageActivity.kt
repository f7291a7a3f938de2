/*
 * Loads the configuration of up to four seckill sections (time-limited, on-sale, flash and card
 * page) for the ids passed in the intent, builds one fragment per section and switches between
 * them from a bottom bar. onCreate reads the extras and calls loadData, whose success callback
 * fills each fragment's arguments, counts the sections and picks a starting tab. showTabFragments
 * then adds all four fragments to one container and hands off to selectTab. selectTab is where the
 * current tab changes: it swaps the visible fragment, recolors the bar items, tints the status bar
 * and updates currentTab, which canHandle reads for the card fragment. Tab codes are 1 card, 2
 * time-limited, 3 on-sale, 4 flash and 5 none.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cardlist.callback.FragmentCallback
import app.net.callback.RequestCallback2
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ActivitySeckillSubPageBinding
import json.model.HomeData
import seckill.SeckillModel
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillConfList
import notice.RequestError
import app.util3.StatusBarUtils
import ui.cardnav.TopBarStyler

/**
 * Listens for clicks on the four tab containers, and acts as the card fragment's FragmentCallback
 * so that card clicks can restyle the status bar here.
 */
class SeckillSubPageActivity : BaseActivity(), View.OnClickListener,
    FragmentCallback<SeckillSubCardFragment> {

    private lateinit var binding: ActivitySeckillSubPageBinding

    private lateinit var timeLimitFragment: TimeLimitFragment
    private lateinit var onSaleSubFragment: SeckillOnSaleSubFragment
    private lateinit var flashSubFragment: SeckillFlashSubFragment
    private lateinit var cardPageFragment: SeckillSubCardFragment

    /**
     * Starts at 5 (no tab). selectTab skips all work when asked for the tab already held here, so
     * a request for tab 5 at start shows and recolors nothing.
     */
    private var currentTab = 5

    private lateinit var seckillModel: SeckillModel

    private var type = ""
    private var preferentialPosId = ""
    private var seckillPosId = ""
    private var goodsIds = ""
    private var seckillCardId = ""

    /**
     * Kept after a successful load so that selectTab can switch the card tab's icon between its
     * normal and selected URIs.
     */
    private var seckillData: SeckillConfList? = null

    /**
     * The theme from the latest onCardClick, reapplied when the card tab is selected again. It is
     * null until the first card click.
     */
    private var themeInfo: HomeData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySeckillSubPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        seckillModel = SeckillModel(this)

        binding.timeLimitContainer.setOnClickListener(this)
        binding.onSaleContainer.setOnClickListener(this)
        binding.flashContainer.setOnClickListener(this)
        binding.cardContainer.setOnClickListener(this)

        // Missing extras fall back to type "1", "0" for both position ids and empty strings for
        // the goods and card ids.
        type = intent.getStringExtra("type") ?: "1"
        seckillPosId = intent.getStringExtra("seckill_pos_id") ?: "0"
        preferentialPosId = intent.getStringExtra("preferential_pos_id") ?: "0"
        goodsIds = intent.getStringExtra("goods_ids") ?: ""
        seckillCardId = intent.getStringExtra("seckill_card_id") ?: ""

        // Retry runs the whole request again, and the loading state is shown once more.
        binding.loadingView.setRetryBtnClick {
            loadData()
        }
        loadData()

        StatusBarUtils.setLayoutFullscreen(window)
    }

    override fun onResume() {
        super.onResume()
        // Turns dark status-bar mode off on every resume, not only on creation.
        StatusBarUtils.setStatusBarDarkMode(window, false)
    }

    private fun loadData() {
        binding.loadingView.showLoading()
        seckillModel.getSeckillSubPage(type, seckillPosId, preferentialPosId, goodsIds, seckillCardId, object :
            RequestCallback2<SeckillConfList>(this@SeckillSubPageActivity) {
            override fun onSuccess(tag: String?, fromCache: Boolean, data: SeckillConfList) {
                val result = data
                binding.loadingView.showContent()
                seckillData = result
                // All four fragments are created on every successful load, even when a section is
                // absent, because showTabFragments and selectTab always add, hide or show every
                // one of them.
                timeLimitFragment = TimeLimitFragment()
                onSaleSubFragment = SeckillOnSaleSubFragment()
                flashSubFragment = SeckillFlashSubFragment()
                cardPageFragment = SeckillSubCardFragment()

                // total counts the sections present. select stays 5 unless a section is marked
                // selected or the fallback below chooses one.
                var total = 0
                var select = 5

                val timeLimitInfo = result.timeLimitInfo
                timeLimitInfo?.let {
                    // The blocks run in order, so a later selected section overrides an earlier
                    // one. If both time-limited and card are selected, select ends as 1.
                    if (it.selected) {
                        select = 2
                    }
                    binding.timeLimitContainer.visibility = View.VISIBLE
                    binding.timeLimitTitle.text = it.name

                    val bundle = Bundle()
                    bundle.putParcelable("time_limit_info", timeLimitInfo)
                    bundle.putString("seckill_card_id", seckillCardId)
                    timeLimitFragment.arguments = bundle
                    total++
                }

                val onSaleInfo = result.onSaleInfo
                onSaleInfo?.let {
                    if (it.selected) {
                        select = 3
                    }
                    binding.onSaleContainer.visibility = View.VISIBLE
                    binding.onSaleTitle.text = it.name

                    val bundle = Bundle()
                    bundle.putParcelable("on_sale_info", onSaleInfo)
                    onSaleSubFragment.arguments = bundle
                    total++
                }

                val flashInfo = result.flashInfo
                flashInfo?.let {
                    if (it.selected) {
                        select = 4
                    }
                    binding.flashContainer.visibility = View.VISIBLE
                    binding.flashTitle.text = it.name

                    val bundle = Bundle()
                    bundle.putParcelable("flash_info", flashInfo)
                    flashSubFragment.arguments = bundle
                    total++
                }

                val cardInfo = result.cardInfo
                cardInfo?.let {
                    if (it.selected) {
                        select = 1
                    }
                    binding.cardContainer.visibility = View.VISIBLE
                    binding.cardTitle.text = it.name

                    // The params are copied into a HashMap so they can be passed through
                    // putSerializable.
                    val params = HashMap(it.params)
                    val bundle = Bundle()
                    bundle.putSerializable("queryMap", params)
                    cardPageFragment.arguments = bundle
                    total++
                }

                // When no section is marked selected, the first one present wins, in the order
                // time-limited, on-sale, flash, card. With only flash and card present, select
                // becomes 4.
                if (select == 5) {
                    select = when {
                        timeLimitInfo != null -> 2
                        onSaleInfo != null -> 3
                        flashInfo != null -> 4
                        cardInfo != null -> 1
                        else -> 5
                    }
                }


                // The bottom bar appears only when there are at least two sections to switch
                // between. With zero or one section it is hidden.
                if (total <= 1) {
                    binding.bottomBar.visibility = View.GONE
                } else {
                    binding.bottomBar.visibility = View.VISIBLE
                }
                showTabFragments(select)
            }

            override fun onError(tag: String?, mobileShopError: RequestError?) {
                binding.loadingView.showError()
            }
        })
    }

    /**
     * Adds all four fragments to the same container and hides them, then shows the one chosen by
     * the ordinal of tab, with every ordinal other than 0–2 falling to flash.
     */
    private fun showTabFragments(tab: Int) {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, timeLimitFragment)
            add(R.id.fragment_container, onSaleSubFragment)
            add(R.id.fragment_container, flashSubFragment)
            add(R.id.fragment_container, cardPageFragment)

            hide(timeLimitFragment)
            hide(onSaleSubFragment)
            hide(flashSubFragment)
            hide(cardPageFragment)

            // For tab 5 all fragments stay hidden.
            if (tab != 5) {
                when (EnumValueUtils.ordinal(tab)) {
                    0 -> show(cardPageFragment)
                    1 -> show(timeLimitFragment)
                    2 -> show(onSaleSubFragment)
                    else -> show(flashSubFragment)
                }
            }
            commitAllowingStateLoss()
        }
        // selectTab runs a second transaction and styles the bar. If currentTab already equals
        // tab, it returns before doing either.
        selectTab(tab)
    }

    private fun selectTab(tab: Int) {
        // This early return also makes repeated taps on the active tab do nothing.
        if (currentTab == tab) return

        currentTab = tab
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.apply {
            hide(timeLimitFragment)
            hide(onSaleSubFragment)
            hide(flashSubFragment)
            hide(cardPageFragment)

            // Uses the same ordinal-to-fragment mapping as showTabFragments, but an ordinal
            // outside 0–3 leaves every fragment hidden.
            when (EnumValueUtils.ordinal(tab)) {
                0 -> show(cardPageFragment)
                1 -> show(timeLimitFragment)
                2 -> show(onSaleSubFragment)
                3 -> show(flashSubFragment)
            }
            commitAllowingStateLoss()
        }

        // 恢复其它的选中状态
        binding.cardTopBgImg.visibility = View.GONE
        // First resets all four items to the unselected look, so only the branch below marks one
        // item as active.
        binding.timeLimitIcon.clearColorFilter()
        binding.timeLimitTitle.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        binding.onSaleIcon.clearColorFilter()
        binding.onSaleTitle.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        binding.flashIcon.clearColorFilter()
        binding.flashTitle.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        // Puts back the card's normal icon. With seckillData or its cardInfo null, the URI passed
        // is null.
        binding.cardIcon.setImageURI(seckillData?.cardInfo?.icon)
        binding.cardTitle.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))

        // 设置选中状态
        when (EnumValueUtils.ordinal(tab)) {
            0 -> {
                binding.cardTopBgImg.visibility = View.VISIBLE
                binding.cardIcon.setImageURI(seckillData?.cardInfo?.iconSelected)
                binding.cardTitle.setTextColor(ContextCompat.getColor(this, R.color.TextColorRed))

                // Restores the status-bar style from the last card click. If no card has been
                // clicked yet, the status bar keeps its previous color.
                themeInfo?.topBar?.let {
                    TopBarStyler.applyStatusBarColor(
                        it,
                        window,
                        binding.statusBarView
                    )
                }
            }
            1 -> {
                binding.timeLimitIcon.setColorFilter(ContextCompat.getColor(this, R.color.TextColorRed))
                binding.timeLimitTitle.setTextColor(ContextCompat.getColor(this, R.color.TextColorRed))
                binding.statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.TextColorRed))
            }
            2 -> {
                binding.onSaleIcon.setColorFilter(ContextCompat.getColor(this, R.color.TextColorRed))
                binding.onSaleTitle.setTextColor(ContextCompat.getColor(this, R.color.TextColorRed))
                // The on-sale tab tints the status bar with a fixed ARGB literal rather than the
                // red color resource used by the other tabs.
                binding.statusBarView.setBackgroundColor(0xFFFF4F8D.toInt())
            }
            3 -> {
                binding.flashIcon.setColorFilter(ContextCompat.getColor(this, R.color.TextColorRed))
                binding.flashTitle.setTextColor(ContextCompat.getColor(this, R.color.TextColorRed))
                binding.statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.TextColorRed))
            }
        }
    }

    /**
     * Lets the card fragment act only while the card tab (code 1) is the current one.
     */
    override fun canHandle(fragment: SeckillSubCardFragment): Boolean {
        return currentTab == 1
    }

    /**
     * Called by the card fragment. It stores the theme so that later reselecting the card tab can
     * reapply it.
     */
    override fun onCardClick(
        cardType: String?,
        itemId: String?,
        themeInfo: HomeData?,
        scrollToTop: Boolean
    ) {
        this.themeInfo = themeInfo
        // Applies the new theme immediately. A null themeInfo passes a null top bar to the styler.
        TopBarStyler.applyStatusBarColor(themeInfo?.topBar, window, binding.statusBarView)
    }

    /**
     * Card exposure needs no handling on this page.
     */
    override fun onCardExposed(
        info: HomeData?,
        recyclerview: RecyclerView,
        layoutManager: LinearLayoutManager?,
        position: Int
    ) {
    }

    /**
     * Maps each container to its tab code. Any other view id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.time_limit_container -> {
                selectTab(2)
            }

            R.id.on_sale_container -> {
                selectTab(3)
            }

            R.id.flash_container -> {
                selectTab(4)
            }

            R.id.card_container -> {
                selectTab(1)
            }
        }
    }

    companion object {
        /** The retry of the loading view (ClickDispatcher kind 3): requests the sections again. */
        @JvmStatic
        fun onRetryClick(activity: SeckillSubPageActivity, view: View) {
            activity.loadData()
        }
    }
}
