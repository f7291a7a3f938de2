/*
 * Shows the detail screen for one goods item and reloads it in place whenever the goods id, house
 * id or activity id changes. Each load goes through loadGoods: the goods request's callback fills
 * the list adapter, header, buy bar, similar-goods panel and VIP tip, and can start the multi-spec
 * request whose skuCallback feeds skuGroup to the adapter and buy bar. Two scroll listeners on the
 * list drive the header: one sets the tab-bar alpha, the other picks the selected tab and shows or
 * hides the floating button. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy, and certain event types and activity results trigger a reload. Static helpers in the
 * companion object take the activity as an argument and reach its private binding and presenter.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.net.callback.TaskCallback
import goods.CartHelper
import goods.clicks.GoodsDetailClickListener
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter.GoodsDetailListAdapter
import com.zalmetra.mobileshop.biz.goods.goodsdetail.fragment.GoodsDetailSimilarGoodsFragment
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import com.zalmetra.mobileshop.biz.popup.MedicineAlertActivity
import com.zalmetra.mobileshop.databinding.GoodsDetailBinding
import event.EventMessage
import app.goods2.GoodsApi
import message.MessageCallback
import message.MessageHandler
import app.links.ShareLinks
import notice.RequestError
import app.event.popup.EventPopupRequest
import app.click.SchemeRouter
import text.StringUtils
import app.analytics.EventTracker
import app.security.ToastUtils2
import app.util3.DisplayOptionPrefs as SPUtils
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailClickListener as HeaderClickListener
import app.util3.StatusBarUtils

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import java.util.Arrays
import java.util.HashMap

/**
 * Implements MessageCallback so that messageHandler delivers its delayed messages to
 * handleMessage, which the SKU popup guard relies on.
 */
class GoodsDetailActivity : BaseActivity(), MessageCallback {

    private lateinit var presenter: GoodsApi
    private lateinit var cartPresenter: EventPopupRequest
    lateinit var listAdapter: GoodsDetailListAdapter
    lateinit var goods: Goods
    /**
     * Stays null until the multi-spec request succeeds, and is set back to null when that request
     * fails.
     */
    private var skuGroup: SpuGroup? = null
    var similarGoodsFragment: GoodsDetailSimilarGoodsFragment? = null
    private var trackHelper: EventTracker? = null
    private lateinit var binding: GoodsDetailBinding
    private var goodsId: String? = null
    @JvmField var houseId: String? = null
    @JvmField var activityId: String? = null
    /**
     * Set when the SKU popup opens and cleared one second later by message 1, so repeated taps
     * within that second open only one popup.
     */
    private var skuPopShown: Boolean = false

    /**
     * The four header tab titles, indexed 0 to 3; the scroll listener in onCreate selects tabs by
     * these indexes.
     */
    val tabTitles: Array<String> = arrayOf("商品", "评价", "详情", "推荐")

    /**
     * Analytics source map with a single key "sa" whose value is the encoded current goodsId, so
     * it changes whenever a reload changes goodsId.
     */
    override val src: HashMap<String, String>? get() {
        val hashMap = HashMap<String, String>()
        hashMap["sa"] = Analysis.AnalysisEncoder.toKeyC(this.goodsId)
        return hashMap
    }

    /**
     * Holds this activity as its callback; the only message sent in this code is what 1, posted
     * with a delay from onDetailRefresh.
     */
    private val messageHandler = MessageHandler(this)
    private val scrollAlphaListener = ScrollAlphaListener()
    private val similarLoader = CartHelper()

    /**
     * Request code 106 reloads with the returned ids whatever the result code is, and a result
     * without a goods_id is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 106) {
            if (data == null) {
                return
            }
            val string = data.getStringExtra("goods_id")
            val string2 = data.getStringExtra("house_id")
            if (StringUtils.isEmpty(string)) {
                return
            }
            if (StringUtils.isEmpty(string)) {
                return
            }
            goodsId = string
            houseId = string2
            loadGoods(false, false)
        } else if (resultCode == -1) {
            if (data == null) {
                return
            }
            if (requestCode != 101) {
                val string3 = data.getStringExtra("goods_id")
                val string4 = data.getStringExtra("house_id")
                if (StringUtils.isEmpty(string3)) {
                    return
                }
                if (StringUtils.isEmpty(string3)) {
                    return
                }
                goodsId = string3
                houseId = string4
                loadGoods(false, false)
            }
        } else if (requestCode == 1001 && resultCode != -1) {
            finish()
        }
    }

    /**
     * While the similar-goods fragment reports isLazyLoad, the back press is swallowed and the
     * activity stays open.
     */
    override fun onBackPressed() {
        val similarGoodsFragment = this.similarGoodsFragment
        if (similarGoodsFragment == null || !similarGoodsFragment.isLazyLoad) {
            super.onBackPressed()
        }
    }

    /**
     * binding must be inflated before any header setup, and listAdapter is assigned before the
     * adapter callback, scroll listeners and floating-view listeners use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        presenter = GoodsApi(this)
        cartPresenter = EventPopupRequest(this)
        binding = GoodsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // push the header below the status bar
        val layoutParams = binding.header.titleBtns.layoutParams as LinearLayout.LayoutParams
        // setLayoutFullscreen at the end of onCreate lets content draw under the status bar, so
        // the title buttons are moved down by its height.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this)
        binding.header.titleBtns.layoutParams = layoutParams

        // setupSubHeader
        binding.header.shareButton.visibility = View.GONE
        binding.header.backButton.setOnClickListener(HeaderClickListener(scrollAlphaListener, 2))
        binding.header.shareButton.setOnClickListener(HeaderClickListener(scrollAlphaListener, 3))

        // setupTabHeader
        binding.header.topTab.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayLight))
        binding.header.topTab.setTextSize(ToastUtils2.dp2px(this, 16))
        binding.header.topTab.setSelectTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        binding.header.topTab.setIsShowBottomLine(false)
        // Tabs are created from tabTitles with index 0 selected initially.
        binding.header.topTab.populateTabs(Arrays.asList(*tabTitles), 0, 0)
        binding.header.topTab.setIndicatorColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        binding.header.topTab.setIndicatorAlignBottom(true)
        binding.header.topTab.setOnTabChangeListener(GoodsDetailTabListener(scrollAlphaListener))

        // Ids come from the launching intent, and the first load starts before the list adapter is
        // created below.
        goodsId = intent.getStringExtra("goods_id")
        houseId = intent.getStringExtra("house_id")
        activityId = intent.getStringExtra("activity_id")
        loadGoods(false, false)

        // The loading view's retry button uses click mode 0 with this activity.
        binding.loading.setRetryBtnClick(GoodsDetailClickListener(this, 0))
        binding.content.addOnScrollListener(scrollAlphaListener)
        binding.content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                similarGoodsFragment?.let {
                    // newState 1 is RecyclerView.SCROLL_STATE_DRAGGING. An expanded similar-goods
                    // panel collapses when the user starts dragging the list.
                    if (it.isExpanded && newState == 1) {
                        it.setCollapsed(true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                // The array is sized for two spans; StaggeredGridLayoutManager requires it to be
                // at least the span count, and only the first span's position is read.
                val intList = IntArray(2)
                val position = layoutManager.findFirstVisibleItemPositions(intList)[0]
                val headerCount = listAdapter.sectionStartPosition()
                // With section start 6, first visible position 6 shows the floating button and
                // position 5 hides it. A section start of 0 always hides it.
                if (headerCount > 0 && position >= headerCount) {
                    binding.floatingView.showFloat()
                } else {
                    binding.floatingView.hideFloat()
                }
                when {
                    position < listAdapter.commentPosition() -> binding.header.topTab.setTabSelected(0)
                    position == listAdapter.commentPosition() -> binding.header.topTab.setTabSelected(1)
                    // Positions after commentPosition() but below sectionStartPosition() - 1 match no
                    // branch, so the selected tab is left unchanged. For example, with comment
                    // start 3, detail start 6 and recommend start 10: position 4 keeps the
                    // previous tab, position 5 selects tab 2, and position 10 selects tab 3.
                    position < listAdapter.recommendPosition() && position >= listAdapter.sectionStartPosition() - 1 -> binding.header.topTab.setTabSelected(2)
                    position >= listAdapter.recommendPosition() -> binding.header.topTab.setTabSelected(3)
                }
            }
        })
        binding.content.setLoc(mTrackLoc)
        binding.content.setHasFixedSize(true)
        // The adapter callback lets rows scroll the list, switch spu, open the SKU popup and load
        // bound goods.
        listAdapter = GoodsDetailListAdapter(this)
        listAdapter.setCallback(object : GoodsDetailListAdapter.AdapterCallback {
            override fun onCommentClick(skuPosition: Int) {
                // Position 0 is ignored here; a positive position is scrolled to with a 73dp
                // offset.
                if (skuPosition > 0) {
                    (binding.content.layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(skuPosition, ToastUtils2.dp2px(activity, 73))
                }
            }

            // Choosing an spu replaces goodsId and clears houseId to an empty string before the
            // refresh load. A non-empty unit of the selected attribute is shown as a toast.
            override fun onSpuSelected(position: Int, skuGoodsId: String) {
                goodsId = skuGoodsId
                houseId = ""
                val attr = goods.spuAttrs!![position]
                if (!StringUtils.isEmpty(attr.unit)) {
                    ToastUtils2.showToast(attr.unit)
                }
                Analysis.trackActionEvent("goods_detail_spu", skuGoodsId, goods.attrGroupId)
                loadGoods(true, false)
            }

            override fun onDetailRefresh() {
                // Nothing opens until the multi-spec group has loaded. skuCallback clears the group
                // on errors, so after a failed request taps do nothing.
                val sgs = skuGroup ?: return
                if (!goods.isMultiSpec || goods.regularInfo != null) return
                if (skuPopShown) return
                // A group of up to 20 skus is passed to the popup, while larger groups pass null.
                // For example, a group with 25 skus opens the popup without it.
                if (sgs.skus.size <= 20) {
                    PopSkuActivity.startForGoods(activity, goods, sgs, 1)
                } else {
                    PopSkuActivity.startForGoods(activity, goods, null, 1)
                }
                // After one second, message 1 resets skuPopShown through handleMessage.
                messageHandler.sendEmptyMessageDelayed(1, 1000)
                skuPopShown = true
            }

            // Bound goods replace all three ids and the track location on the activity and both
            // presenters before a refresh load.
            override fun onBondGoodsClick(goodsId: String?, activityId: String?, houseId: String?, trackLoc: String?) {
                this@GoodsDetailActivity.activityId = activityId
                this@GoodsDetailActivity.houseId = houseId
                this@GoodsDetailActivity.goodsId = goodsId
                setTrack(trackLoc)
                presenter.setTrackLoc(trackLoc)
                cartPresenter.setTrackLoc(trackLoc)
                loadGoods(true, false)
            }
        })
        binding.content.adapter = listAdapter
        listAdapter.setScrollView(binding.content)
        binding.loading.showLoading()

        binding.floatingView.setOnClickImgListener(object : FloatCartUpView.OnImgClickListener {
            override fun onImgClick() {
                // Opens customer service with a message pre-filled from the goods detail template
                // and the product URL, then logs a "kefu" event with the GOODS_DETAIL scene code
                // as "pos".
                val s = String.format(resources.getString(R.string.goods_detail_message_pre), ShareLinks.buildProductUrl(goods.goodsId))
                ActivityUtils.openConsumerServiceWithPreSendMsg(activity, s)
                val customerServiceScene = CustomerServiceScene.GOODS_DETAIL
                val hashMap = HashMap<String, String>()
                hashMap["mt"] = "1"
                hashMap["ent"] = "2"
                hashMap["pos"] = customerServiceScene.code.toString()
                Analysis.trackEvent("kefu", hashMap)
            }
        })
        binding.floatingView.setUpToTopListener(object : FloatCartUpView.OnUpToTopListener {
            override fun onUpToTop() {
                binding.content.scrollToPosition(0)
            }
        })
        // Runs after the header margin is set from the status bar height.
        StatusBarUtils.setLayoutFullscreen(window)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        // Type 40 requests the "add_cart" popup for the goods id in event.text; types 14 and 11
        // reload normally.
        if (event.type == 40) {
            val hashMap = com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("goods_id", event.text)
            cartPresenter.requestPopup("add_cart", hashMap, null, AddCartPopupListener(this, activity))
        } else if (event.type == 14 || event.type == 11) {
            loadGoods(false, false)
        } else if (event.type == 9) {
            // Reloads with isSecond true, so the "goods_detail" popup request in loadGoods is
            // skipped.
            loadGoods(false, true)
        }
    }

    override fun onReloadData() {
        loadGoods(true, false)
    }

    /**
     * Each stop reports list exposure and flushes the tracker of the most recently loaded goods,
     * if any.
     */
    override fun onStop() {
        super.onStop()
        binding.content.reportExposure()
        trackHelper?.flush()
    }

    override fun handleMessage(message: Message) {
        if (message.what == 1) {
            skuPopShown = false
        }
    }

    /**
     * Static helpers take the activity as their first argument so callers outside the instance can
     * reach its private members.
     */
    companion object {

        @JvmStatic
        fun onRetryClick(activity: GoodsDetailActivity, v: View) {
            activity.loadGoods(false, false)
            activity.binding.loading.showLoading()
        }

        @JvmStatic
        fun onVipTipsClose(activity: GoodsDetailActivity, v: View) {
            // Once stored, the flag makes showVipTips hide the container on every later load.
            SPUtils.putBoolean2("goods_detail_vip_tips", true)
            activity.binding.vipContainer.visibility = View.GONE
        }

        @JvmStatic
        fun onVipClick(activity: GoodsDetailActivity, v: View) {
            SchemeRouter.openLink(activity.activity, activity.goods.vipCardAd!!.action)
        }

        @JvmStatic
        fun requestPromotion(activity: GoodsDetailActivity) {
            activity.presenter.guessGoods(activity.goods.goodsId!!, ActivityDataListener(activity))
        }

        @JvmStatic
        fun showVipTips(activity: GoodsDetailActivity, goods: Goods) {
            // The tip is hidden when the goods has no VIP card ad or the user has closed it
            // before.
            if (activity.goods.vipCardAd == null || (SPUtils.getBoolean2("goods_detail_vip_tips", false))) {
                activity.binding.vipContainer.visibility = View.GONE
            } else {
                activity.binding.vipContainer.visibility = View.VISIBLE
                // Title, name and desc are joined with three spaces. Text between the first and
                // last '#' is highlighted.
                val msg = goods.vipCardAd!!.title + "   " + goods.vipCardAd!!.name + "   " + goods.vipCardAd!!.desc
                activity.binding.vipGoAction.text = goods.vipCardAd!!.actionDesc
                if (!StringUtils.isEmpty(msg)) {
                    val firstIdx = msg.indexOf("#")
                    if (firstIdx >= 0) {
                        val secondIdx: Int = msg.lastIndexOf("#")
                        val stripped = msg.replace("#", "")
                        // lead counts the leading characters at or below space that trim removes.
                        // For " x#yz#", firstIdx is 2, secondIdx is 5, lead is 1, the text is
                        // "xyz" and the span [1, 3) covers "yz".
                        val lead = stripped.length - stripped.trimStart { it <= ' ' }.length
                        val spnString = SpannableString(stripped.trim { it <= ' ' })
                        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0f, activity.resources.displayMetrics).toInt()
                        val colorGold = ContextCompat.getColor(activity, R.color.TextColorGold)
                        // The span indices come from the string before the '#' marks are removed,
                        // shifted back by any leading whitespace that is trimmed.
                        // For "ab#cd#ef", firstIdx is 2 and secondIdx is 5. After removal the text
                        // is "abcdef", and the span [2, 4) covers exactly "cd", in gold at 15sp.
                        val start = (firstIdx - lead).coerceIn(0, spnString.length)
                        // With a single '#', firstIdx equals secondIdx, so end is coerced up to
                        // start and no span is set. For example, "ab#cd" shows "abcd" unstyled.
                        val end = (secondIdx - 1 - lead).coerceIn(start, spnString.length)
                        if (end > start) {
                            spnString.setSpan(TextAppearanceSpan(null, Typeface.NORMAL, size, ColorStateList.valueOf(colorGold), null), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        activity.binding.vipActDesc.text = spnString
                    } else {
                        activity.binding.vipActDesc.text = msg
                    }
                }
                activity.binding.vipClose.setOnClickListener(GoodsDetailClickListener(activity, 1))
                activity.binding.root.setOnClickListener(GoodsDetailClickListener(activity, 2))
            }
        }

        @JvmStatic
        fun scrollToSkuPosition(activity: GoodsDetailActivity, skuPosition: Int) {
            if (skuPosition >= 0) {
                (activity.binding.content.layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(skuPosition, 0)
            }
        }

        @JvmStatic
        fun startGoodsDetail(context: Context, goodsId: String?, houseId: String?) {
            val intent = com.huawei.hms.activity.IntentHelper.newIntent(context, GoodsDetailActivity::class.java, "goods_id", goodsId)
            intent.putExtra("house_id", houseId)
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context
            // such as an application context.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startGoodsDetailWithActivity(context: Context, goodsId: String?, houseId: String?, activityId: String?, trackLoc: String?) {
            val intent = com.huawei.hms.activity.IntentHelper.newIntent(context, GoodsDetailActivity::class.java, "goods_id", goodsId)
            intent.putExtra("house_id", houseId)
            intent.putExtra("activity_id", activityId)
            intent.putExtra("track_loc", trackLoc)
            context.startActivity(intent)
        }
    }

    /**
     * A successful multi-spec result is shared with the buy bar and the list adapter.
     */
    private val skuCallback = object : TaskCallback<SpuGroup> {
        override fun onResult(key: String, flag: Boolean, spuGroup: SpuGroup) {
            skuGroup = spuGroup
            binding.buy.setSkuGoodsList(spuGroup)
            listAdapter.setSpuGroup(skuGroup)
        }

        // Errors clear skuGroup, so a previous goods' group is not reused.
        override fun onMessage(key: String, error: RequestError) {
            skuGroup = null
        }
    }

    /** The goods request's callback; the warehouse switch and the popup listener reach the screen through it. */
    abstract inner class GoodsDetailRequestCallback : TaskCallback<Goods> {
        @JvmField val activity = this@GoodsDetailActivity
    }

    /**
     * isRefresh is passed on to the detail request. isSecond only suppresses the "goods_detail"
     * popup request after a successful load.
     */
    fun loadGoods(isRefresh: Boolean, isSecond: Boolean) {
        presenter.getGoodsDetail(goodsId, houseId, activityId, isRefresh, object : GoodsDetailRequestCallback() {
            override fun onResult(key: String, flag: Boolean, goods: Goods) {
                // Results that arrive after the activity is finishing, or that have an empty
                // goodsId, leave the screen unchanged.
                if (isFinishing || StringUtils.isEmpty(goods.goodsId)) return
                this@GoodsDetailActivity.goods = goods
                trackHelper = EventTracker(goods.goodsId)
                trackHelper?.session?.setPageIndex(goods.productImages.size)
                listAdapter.setTracker(trackHelper)
                requestPromotion(this@GoodsDetailActivity)
                // The multi-spec request runs only for goods with an attrGroupId and no
                // preSaleInfo; otherwise skuGroup is not touched by this load.
                if (!StringUtils.isEmpty(goods.attrGroupId) && this@GoodsDetailActivity.goods.preSaleInfo == null) {
                    presenter.getMultiSpec(goods.goodsId, houseId, goods.attrGroupId, goods.actId, skuCallback)
                }
                binding.loading.hide()
                binding.content.visibility = View.VISIBLE
                binding.content.setGoods(goods)
                binding.header.topTab.visibility = View.VISIBLE
                binding.header.shareButton.visibility = View.VISIBLE
                // A share guide with text shows the text button (click mode 0); one without text
                // shows the GIF image (click mode 1). Without a guide, the image is hidden.
                if (goods.share?.bubblePanel?.shareGuide != null) {
                    val guide = goods.share!!.bubblePanel!!.shareGuide!!
                    if (!StringUtils.isEmpty(guide.text)) {
                        binding.header.topShareText.visibility = View.VISIBLE
                        binding.header.topShareImage.visibility = View.GONE
                        binding.header.topShareText.text = guide.text
                        binding.header.topShareText.setBackgroundResource(R.drawable.bg_share_price)
                        binding.header.topShareText.setOnClickListener(HeaderClickListener(scrollAlphaListener, 0))
                    } else {
                        binding.header.topShareImage.visibility = View.VISIBLE
                        binding.header.topShareText.visibility = View.GONE
                        binding.header.topShareImage.visibility = View.VISIBLE
                        binding.header.topShareImage.setGifUrl(guide.bgImg)
                        binding.header.topShareImage.setOnClickListener(HeaderClickListener(scrollAlphaListener, 1))
                    }
                } else {
                    binding.header.topShareImage.visibility = View.GONE
                }
                binding.shareBubble.setData(goods)
                binding.buy.bindGoods(goods, "sku")
                // bNeedLogin becomes true only for drug goods whose medicine protocol has expired.
                var bNeedLogin = false
                binding.floatingView.setFloatMode(FloatCartUpView.FloatMode.MODE_PLAIN)
                similarLoader.load(activity, houseId, goods, DispatchCallback(this))
                binding.barrage.setBarrages(goods.barrages)
                listAdapter.setGoods(goods)
                binding.content.scrollToPosition(0)
                val similarGoods = goods.similarGoods
                // Each load with similar goods creates a new fragment and replaces the previous
                // one in the container. The floating view is raised 44dp above the panel.
                if (similarGoods != null && similarGoods.goods.size > 0) {
                    binding.similarGoods.visibility = View.VISIBLE
                    similarGoodsFragment = GoodsDetailSimilarGoodsFragment()
                    val bundle2 = Bundle()
                    bundle2.putParcelable("similar_goods", goods.similarGoods)
                    if (goods.wxGroupAdInfo != null) {
                        bundle2.putParcelable("wxgroup", goods.wxGroupAdInfo)
                    }
                    similarGoodsFragment!!.arguments = bundle2
                    supportFragmentManager.beginTransaction().replace(R.id.goods_detail_similar_goods, similarGoodsFragment!!).commitAllowingStateLoss()
                    binding.floatingView.setTranslationY((-ToastUtils2.dp2px(activity, 44)).toFloat())
                } else {
                    binding.similarGoods.visibility = View.GONE
                    // Without similar goods, the floating view's offset is reset to 0.
                    binding.floatingView.setTranslationY(0f)
                }
                if (goods.newGuyPopInfo != null) {
                    val context: Context = activity
                    val intent = Intent(context, GoodsDetailLoginPopActivity::class.java)
                    intent.putExtra("general_extra_data", goods.newGuyPopInfo)
                    context.startActivity(intent)
                }
                // Drug goods with an expired protocol open MedicineAlertActivity with request
                // 1001, which onActivityResult checks.
                if (this@GoodsDetailActivity.goods.isDrug && MedicineAlertActivity.isProtocolExpired()) {
                    bNeedLogin = true
                }
                if (bNeedLogin) {
                    startActivityForResult(Intent(activity, MedicineAlertActivity::class.java), 1001, null)
                }
                // The popup is requested only on a first-time load that did not open the medicine
                // alert.
                if (!isSecond && !bNeedLogin) {
                    val hashMap = HashMap<String, String>()
                    hashMap["goods_id"] = goodsId ?: ""

                    cartPresenter.requestPopup("goods_detail", hashMap, null, GoodsDetailPopupListener(this, activity))
                }
                // Event 44 carries the newly loaded goods, and the VIP tip is then recomputed for
                // it.
                EventBus.getDefault().post(EventMessage(44, this@GoodsDetailActivity.goods))
                showVipTips(this@GoodsDetailActivity, this@GoodsDetailActivity.goods)
            }

            override fun onMessage(key: String, error: RequestError) {
                // Error 3202 closes the screen; any other error shows the network error view and
                // hides the list.
                if (error.code == 3202) {
                    finish()
                } else {
                    binding.loading.showNetworkError()
                    binding.content.visibility = View.GONE
                }
            }
        })
    }

    /**
     * One instance is attached to the list and also passed to the header and tab listeners in
     * onCreate.
     */
    inner class ScrollAlphaListener : RecyclerView.OnScrollListener() {
        @JvmField val activity = this@GoodsDetailActivity

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val width = recyclerView.width
            val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
            val intList = IntArray(2)
            val alpha: Float
            // Once item 0 is no longer first visible, alpha is 255; while it is first, alpha is
            // its top offset divided by the list width.
            if (layoutManager.findFirstVisibleItemPositions(intList)[0] != 0) {
                alpha = 255.0f
            } else {
                val abs = Math.abs(recyclerView.getChildAt(0).top).toFloat()
                alpha = abs / width
                Math.max(1.0f - ((abs * 2.0f) / width), 0.0f)
            }
            binding.header.topTab.alpha = alpha
            // The header divider is shown only while alpha has reached 255, and hidden otherwise.
            if (alpha >= 255.0f) {
                binding.header.headerLine.visibility = View.VISIBLE
            } else {
                binding.header.headerLine.visibility = View.GONE

            }
        }
    }
}
