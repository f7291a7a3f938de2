/*
 * Renders a flash-sale module: a scrollable row of tabs, one per group of a SeckillModule, above a
 * horizontal goods list for the selected group. createContentView builds the view tree once.
 * renderModule then rebuilds the tabs, picks the group whose selected flag is 1, and calls
 * selectTab to bind that group's goods into GoodsAdapter. When that group has status 1,
 * setLeftTime starts a countdown in which message 0 is posted every second and handleMessage
 * lowers timeLeft until it reaches zero. At zero the group is marked status 2 and the goods are
 * rebound so their buy buttons change; the pending message is removed on re-render and on detach.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.PageCard
import app.config.AppConfig
import app.drawable.StateDrawableBuilder
import app.home.block.SeckillModule
import app.security.FontUtils
import dimen.DimenUtils
import analysis.judge.AnalysisView
import math.Arithmetic
import text.StringUtils
import app.click.SchemeRouter
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGroup
import com.zalmetra.mobileshop.databinding.ModuleSeckillMultiGoodsItemV2Binding
import message.MessageCallback
import message.MessageHandler

open class SeckillMultiModuleView(context: Context) : ModuleView(context, null), MessageCallback {
    private lateinit var data: SeckillModule
    private lateinit var goodsContainer: LinearLayout
    private lateinit var divider: View
    private lateinit var background: NetImageView
    private lateinit var tabScroll: HorizontalScrollView
    private lateinit var tabContainer: LinearLayout
    private lateinit var goodsList: RecyclerView
    private lateinit var goodsAdapter: GoodsAdapter
    private var group: SeckillGroup? = null
    /**
     * Overwritten by renderModule with the group count. selectTab loops over this many entries of
     * tabs, so the two must match.
     */
    private var tabCount: Int = 4
    /**
     * Index of the tab whose group had the selected flag. markSelectedInProgress changes the
     * status text of this tab.
     */
    private var selectedIndex = 0
    /**
     * Last target passed to smoothScrollTo, kept so selectTab does not start a scroll to the same
     * place again.
     */
    private var scrollX = 0
    /**
     * Seconds still to count down. It is never negative after setLeftTime or handleMessage.
     */
    private var timeLeft: Long = 0

    private val tabs: MutableList<TabHolder> = ArrayList()

    /**
     * Only message 0 is ever posted here, and it is the one-second countdown tick.
     */
    private val handler9: Handler = MessageHandler(this)

    public override fun createContentView(layout: FrameLayout?) {
        FrameLayout.inflate(context, R.layout.module_seckill_multi_v2, layout)
        goodsContainer = findViewById(R.id.goods_container)
        background = findViewById(R.id.seckill_coll_bg)
        // The tab row is built in code as a scroll view holding a 55dp-high horizontal
        // LinearLayout, so a row of tabs wider than the view can be scrolled.
        tabScroll = HorizontalScrollView(context)
        tabScroll.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        tabScroll.isHorizontalScrollBarEnabled = false
        tabContainer = LinearLayout(context)
        tabContainer.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpToPxOrZero(context, 55))
        tabContainer.orientation = LinearLayout.HORIZONTAL
        tabContainer.gravity = Gravity.CENTER_VERTICAL
        goodsAdapter = GoodsAdapter()
        goodsList = RecyclerView(context)
        goodsList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        goodsList.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        goodsList.adapter = goodsAdapter

        // Added in this order: the tab row, then a 1dp divider, then the goods list.
        tabScroll.addView(tabContainer)
        goodsContainer.addView(tabScroll)

        divider = View(context)
        divider.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpToPxOrZero(context, 1))
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorHalfTransRed))
        goodsContainer.addView(divider)
        goodsContainer.addView(goodsList)
    }

    public override fun renderModule(card: PageCard?) {
        data = card as SeckillModule
        val containerDrawable = StateDrawableBuilder(ContextCompat.getColor(context, R.color.white), 2, data.themeColor.argb, 0)
        goodsContainer.background = containerDrawable.build()
        divider.setBackgroundColor(data.themeColor.argb)
        if (!StringUtils.isEmpty(data.bgImg)) {
            background.visibility = VISIBLE
            background.setImageURI(data.bgImg)
        } else {
            background.visibility = GONE
        }
        tabCount = data.groups.size
        // Clears the state of an earlier render before rebuilding. Removing message 0 stops an old
        // countdown from ticking against the new groups.
        tabs.clear()
        tabContainer.removeAllViews()
        selectedIndex = 0
        group = null
        handler9.removeMessages(0)
        data.groups.forEachIndexed { index, _ ->
            val holder = TabHolder()
            val v = FrameLayout.inflate(context, R.layout.module_seckill_multi_tab_item_v2, null)
            holder.index = index
            holder.itemRoot = v.findViewById(R.id.item_root_view)
            holder.timeView = v.findViewById(R.id.time)
            holder.statusView = v.findViewById(R.id.status)
            holder.lineView = v.findViewById(R.id.tab_item_line)


            val group = data.groups[index]
            holder.timeView.text = group.title
            holder.timeView.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-H.ttf")
            // A non-empty mainTitle wins. Otherwise status 1, 2 and 3 map to not started, in
            // progress and ended, and any other status shows nothing.
            val status = if (!StringUtils.isEmpty(group.mainTitle)) group.mainTitle else {
                when (group.status) {
                    1 -> resources.getString(R.string.seckill_status_not_start)
                    2 -> resources.getString(R.string.seckill_status_starting)
                    3 -> resources.getString(R.string.seckill_status_end)
                    else -> ""
                }
            }
            holder.statusView.text = status
            // If several groups are marked, the last one wins. If none is, selectedIndex and group
            // stay at 0 and null.
            if (group.selected == 1) {
                selectedIndex = index
                this.group = group
            }
            v.setOnClickListener(SeckillMultiTabClickListener(this))
            v.tag = holder
            tabs.add(holder)

            // The same width is computed on every pass: screen height less 24dp, less 1dp per gap
            // between tabs. Example at density 1 with a value of 800 and 3 tabs: 800 - 24 - 2 =
            // 774, so each tab is 258. With 6 tabs it is 800 - 24 - 5 = 771, and since more than 4
            // tabs share four slots, each tab is 192 and the row scrolls. With no groups the loop
            // body never runs, so the division by tabCount is never reached.
            val screenHeight = DimenUtils.getScreenHeight(context) - /*左边距*/ DimenUtils.dpToPxOrZero(context, 24) - /*分割线*/ DimenUtils.dpToPxOrZero(context, (tabCount - 1))
            val tabWidth: Int = if (tabCount > 4) screenHeight / 4 else (screenHeight / tabCount)
            tabContainer.addView(v, LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT))
            // The separator line is hidden on the last tab only.
            holder.lineView.visibility = if (index < tabCount - 1) VISIBLE else GONE
        }
        // Runs after the loop because selectTab reads every entry of tabs and the tab views in
        // tabContainer.
        selectTab(selectedIndex)
        // getCurLeftTime dereferences group, so the countdown is set up only when some group was
        // marked selected.
        if (group != null) {
            setLeftTime(getCurLeftTime())
        }
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.goods_container)
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.goods_container)
        // The background is stretched to the top and bottom of the goods container. The negative
        // margin pushes its bottom edge 11dp below the container.
        params.bottomMargin = -DimenUtils.dpToPxOrZero(context, 11)
        background.layoutParams = params

        module.scale = 0f
        rootView.setRatio(0f)
    }

    /**
     * Only status 1 yields a time. It is endTime minus server seconds: endTime 1000 at 940 gives
     * 60. Once past endTime, status becomes 2, the tab shows it at once and 0 is returned. Other
     * statuses give 0, so no countdown is scheduled.
     */
    private fun getCurLeftTime(): Long {
        var leftTime = 0L
        if (group!!.status == 1) {
            leftTime = group!!.endTime - AppConfig.getServerElapsedSeconds()
            if (leftTime < 0) {
                leftTime = 0
                markSelectedInProgress()
            }
        }
        return leftTime
    }

    /**
     * Styles every tab, then binds the chosen group's goods and scrolls the tab row. Unselected
     * tabs get gray 14sp text and their status background filtered to transparent. The selected
     * tab gets the theme color, white status text and 16sp.
     */
    fun selectTab(index: Int) {
        for (i in 0 until tabCount) {
            val holder = tabs[i]
            if (i != index) {
                holder.statusView.background.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.DST_IN)
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                holder.timeView.textSize = 14f
            } else {
                holder.timeView.setTextColor(data.themeColor.argb)
                holder.statusView.background.setColorFilter(data.themeColor.argb, PorterDuff.Mode.SRC_ATOP)
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.TextColorWhite))
                holder.timeView.textSize = 16f
            }
        }
        // An index past the end is clamped to the last group. With no groups, realIndex is -1, so
        // the goods list is emptied and nothing is scrolled.
        val realIndex = if (index < data.groups.size) index else data.groups.size - 1
        if (realIndex < 0) {
            goodsAdapter.goods = null
            goodsAdapter.notifyDataSetChanged()
            return
        }
        val selectedGroup = data.groups[realIndex]
        goodsAdapter.group = selectedGroup
        goodsAdapter.goods = selectedGroup.goods
        goodsAdapter.notifyDataSetChanged()
        if (tabCount != 0) {
            val tabView = tabContainer.getChildAt(realIndex)
            val layoutParams = tabView.layoutParams as LinearLayout.LayoutParams?
            if (layoutParams != null) {
                // The target is the selected tab's left edge less padding, margin and one average
                // tab width, which leaves one tab visible before it. Example: a container 1152
                // wide with 6 tabs, tab 3 at left 576 and no padding or margin gives 576 - 192 =
                // 384.
                val w = tabContainer.width / tabCount
                val selectedTabX = tabView.left - tabContainer.paddingLeft - layoutParams.leftMargin - w
                if (selectedTabX != scrollX) {
                    scrollX = selectedTabX
                    tabScroll.smoothScrollTo(scrollX, 0)
                }
            }
        }
        // The goods list restarts at its first item each time a group is bound.
        goodsList.scrollToPosition(0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing message 0 stops countdown ticks once the view has left the window.
        handler9.removeMessages(0)
    }

    /**
     * Each tick takes one second off. Example with timeLeft 3: the ticks at 1s and 2s leave 2 and
     * 1 and post again. The tick at 3s reaches 0, posts nothing more and marks the group in
     * progress.
     */
    override fun handleMessage(message: Message?) {
        timeLeft--
        if (timeLeft <= 0) {
            timeLeft = 0
            markSelectedInProgress()
        } else {
            handler9.sendEmptyMessageDelayed(0, 1000)
        }
    }

    /**
     * Needs group to be non-null. Sets the selected group's status to 2, changes the text of the
     * tab at selectedIndex, and rebinds the goods so their buttons follow the group status.
     */
    private fun markSelectedInProgress() {
        group!!.status = 2
        tabs[selectedIndex].statusView.text = "抢购中"
        goodsAdapter.notifyDataSetChanged()
    }

    /**
     * Pending ticks are removed first so that only one countdown chain runs. A zero or negative
     * time schedules nothing.
     */
    fun setLeftTime(time: Long) {
        handler9.removeMessages(0)
        timeLeft = if (time <= 0) 0L else time
        if (timeLeft > 0) handler9.sendEmptyMessageDelayed(0, 1000)
    }

    inner class TabHolder {
        lateinit var itemRoot: View
        var index: Int = 0
        lateinit var timeView: TextView
        lateinit var statusView: TextView
        lateinit var lineView: View
    }

    inner class GoodsAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
        /**
         * selectTab sets both fields together. A null goods list makes the adapter empty.
         */
        var goods: List<SeckillGoods>? = null
        var group: SeckillGroup? = null

        inner class GoodsViewHolder(val binding: ModuleSeckillMultiGoodsItemV2Binding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
            init {
                binding.goodsFinalPrice.typeface = FontUtils.primaryTypeface(context)
                binding.goodsFinalPricePrefix.typeface = FontUtils.secondaryTypeface(context)
                // The listener reads the holder's goods at click time, so it follows whichever
                // item was bound last.
                binding.root.setOnClickListener {
                    SchemeRouter.openLinkWithSource(context, goods!!.action, module.extraParams)
                }
            }

            var goods: SeckillGoods? = null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            return GoodsViewHolder(ModuleSeckillMultiGoodsItemV2Binding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int {
            return goods?.size ?: 0
        }

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            val goodsHolder = holder as GoodsViewHolder
            goodsHolder.goods = goods!![position]
            val root = goodsHolder.binding.root
            // Cell width depends on how many goods the group has. With more than three, three
            // cells share the width: at density 1 and moduleViewWidth 375, containWidth is 351 and
            // each cell is (351 - 18 - 9 - 6) / 3 = 106px. With three or fewer,
            // Arithmetic.calculate derives the width from the margin and the space left after the
            // gaps.
            val containWidth = moduleViewWidth - DimenUtils.dpToPxOrZero(context, 24)
            val margin = DimenUtils.dpToPxOrZero(context, 9)
            val itemMargin = DimenUtils.dpToPxOrZero(context, 6)
            val w = if (group!!.goods.size > 3) (containWidth - itemMargin * 3 - margin - DimenUtils.dpToPxOrZero(context, 6)) / 3 else {
                Arithmetic.calculate(margin, 2, containWidth - (group!!.goods.size - 1) * itemMargin, 3)
            }
            val params = LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(itemMargin, 0, 0, 0)
            // A new LayoutParams is made on each bind, so nothing carries over from a recycled
            // holder. The first cell gets 9dp on the left and the others 6dp, and only the last
            // cell gets 9dp on the right.
            if (position == 0) {
                params.leftMargin = margin
            } else {
                params.leftMargin = itemMargin
            }
            if (position == goods!!.size - 1) {
                params.rightMargin = margin
            } else {
                params.rightMargin = 0
            }
            root.layoutParams = params

            goodsHolder.binding.goodsPhoto.setImageURI(goodsHolder.goods!!.photo.url)
            goodsHolder.binding.goodsFinalPrice.text = goodsHolder.goods!!.finalPrice
            goodsHolder.binding.goodsDesc.text = goodsHolder.goods!!.secDesc
            var status: String = ""
            // Status 1, 2 and 3 give not started, buy and ended. Any other status leaves the
            // button blank.
            when (group!!.status) {
                1 -> status = resources.getString(R.string.seckill_status_not_start)
                2 -> status = resources.getString(R.string.seckill_buy)
                3 -> status = resources.getString(R.string.seckill_status_end)
            }
            goodsHolder.binding.goodsBuy.text = status
            val builder = StateDrawableBuilder(ContextCompat.getColor(context, R.color.DisableColor), 0, 0, DimenUtils.dpToPxOrZero(context, 10), data.themeColor)
            goodsHolder.binding.goodsBuy.background = builder.build()

            // Only ended groups (status 3) get a disabled, unselected button.
            if (group!!.status == 3) {
                goodsHolder.binding.goodsBuy.isSelected = false
                goodsHolder.binding.goodsBuy.isEnabled = false
            } else {
                goodsHolder.binding.goodsBuy.isSelected = true
                goodsHolder.binding.goodsBuy.isEnabled = true
            }
            // Exposure data is attached only when the item root is an AnalysisView.
            if (root is AnalysisView)
                root.setData(ExposureItem(goodsHolder.goods!!.action, module.type))
            // setOnClickListener makes the button clickable. For other statuses clickability is
            // cleared, so a listener left from an earlier bind of this recycled holder does not
            // fire on a tap.
            if (group!!.status == 2) {
                goodsHolder.binding.goodsBuy.isClickable = true
                goodsHolder.binding.goodsBuy.setOnClickListener { SchemeRouter.openLinkWithSource(context, goodsHolder.goods!!.action, module.extraParams) }
            } else {
                goodsHolder.binding.goodsBuy.isClickable = false
            }
        }
    }
}
