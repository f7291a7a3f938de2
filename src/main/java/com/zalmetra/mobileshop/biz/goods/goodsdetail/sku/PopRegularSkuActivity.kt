/*
 * Shows a bottom pop-up where the user picks a number of periods, a delivery cycle and a quantity
 * for the Goods passed under the "goods" extra, and then starts checkout. The period and cycle tag
 * lists are built from goods.regularInfo, with the first entry of each preselected. Tag taps and
 * quantity buttons update selectedPeriods, selectedRate and buyCount and redraw the price through
 * refreshPrice. Submitting runs submitRegularOrder, which validates and then calls
 * checkNeedPaymentSign with a RegularSkuCallback; that callback stores the returned token and may
 * open checkout with request code 1, whose OK result closes the pop-up.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.sku

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.config.AppConfig
import app.order.api.RegularApi
import app.security.FontUtils
import app.security.TextSpans
import app.util3.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.activity.PopBottomActivity
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.tagview.CheckedTag
import com.zalmetra.component.ui.view.tagview.CheckedTagListView
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.order.protocol.regular.GoodsRegularPeriods
import com.zalmetra.mobileshop.biz.order.protocol.regular.GoodsRegularRate
import java.util.Locale

class PopRegularSkuActivity : PopBottomActivity(), View.OnClickListener {
    private var image: SimpleDraweeView? = null
    lateinit var goods: Goods
        private set
    private var loadingView: LoadingView? = null
    private var periodTags: CheckedTagListView? = null
    private var cycleTags: CheckedTagListView? = null
    private var numText: TextView? = null
    private var finalPriceView: TextView? = null
    private var originPriceView: TextView? = null
    private var discountView: TextView? = null
    private var periodDescView: TextView? = null
    /**
     * When true, each onStart repeats checkNeedPaymentSign with the current token, and the
     * callback is told not to open checkout.
     */
    @JvmField var needsReload = false
    private lateinit var requestHelper: RegularApi
    /**
     * Quantity shown in numText; the minus handler only decrements above 1, so it stays at 1 or
     * more.
     */
    var buyCount = 1
    /**
     * Selections become null when the user taps the already checked tag; submitRegularOrder
     * refuses to send while either is null.
     */
    var selectedPeriods: GoodsRegularPeriods? = null
    var selectedRate: GoodsRegularRate? = null
    /**
     * Token from the last checkNeedPaymentSign response, written by RegularSkuCallback and sent
     * with the next check.
     */
    var token: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regular_sku_pop)
        requestHelper = RegularApi(this)
        val goods = intent.getParcelableExtra<Goods>("goods")
        // Without goods there is nothing to show, so the pop-up closes before any view is set up.
        if (goods == null) {
            finish()
            return
        }
        this.goods = goods
        loadingView = findViewById(R.id.loading)
        loadingView!!.setRetryBtnClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadingView!!.showLoading()
            }
        })
        image = findViewById(R.id.pop_sku_image)
        //数字类的使用的特殊字体
        var textView: TextView = findViewById(R.id.regular_price_prefix)
        textView.typeface = FontUtils.getNumberTypeface(this)
        finalPriceView = findViewById(R.id.regular_final_price)
        (finalPriceView as TextView).typeface = FontUtils.getPriceTypeface(this)
        originPriceView = findViewById(R.id.regular_origin_price)
        (originPriceView as TextView).typeface = Typeface.createFromAsset(assets, "fonts/OPPOSans-R.ttf")
        (originPriceView as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        discountView = findViewById(R.id.regular_discount_all)
        discountView!!.typeface = FontUtils.getNumberTypeface(this)
        periodDescView = findViewById(R.id.regular_period_tv)
        discountView = findViewById(R.id.regular_discount_all)
        periodTags = findViewById(R.id.tags_period)
        periodTags!!.setTagViewTextColor(ContextCompat.getColorStateList(activity, R.color.text_color_sku_tag))
        periodTags!!.setTagViewBackgroundRes(R.drawable.bg_pop_sku_tag)
        periodTags!!.setTagCheckChangedListener(object : CheckedTagListView.OnTagCheckChangedListener {
            override fun onTagChecked(compoundButton: View, tag: CheckedTag) {
                // Tapping the period that is already selected clears the selection instead of
                // reselecting it, and the shown price is left as it was.
                if (selectedPeriods != null && selectedPeriods!!.name == tag.text) {
                    selectedPeriods = null
                    return
                }
                // Walks every period and selects the one whose name equals the tag text,
                // refreshing the price on each match; if names repeat, the last match wins.
                val periods: Iterator<GoodsRegularPeriods> = goods.regularInfo!!.periods.iterator()
                val length: Int = goods.regularInfo!!.periods.size
                for (i in 0 until length) {
                    val periods = periods.next()
                    if (periods.name == tag.text) {
                        selectedPeriods = periods
                        refreshPrice(selectedPeriods)
                    }
                }
            }
        })
        cycleTags = findViewById(R.id.tags_cycle)
        cycleTags!!.setTagViewTextColor(ContextCompat.getColorStateList(activity, R.color.text_color_sku_tag))
        cycleTags!!.setTagViewBackgroundRes(R.drawable.bg_pop_sku_tag)
        cycleTags!!.setTagCheckChangedListener(object : CheckedTagListView.OnTagCheckChangedListener {
            override fun onTagChecked(compoundButton: View, tag: CheckedTag) {
                // Same toggle as for periods: tapping the current cycle again clears selectedRate.
                if (selectedRate != null && selectedRate!!.cycleDesc == tag.text) {
                    selectedRate = null
                    return
                }
                val rates: Iterator<GoodsRegularRate> = goods.regularInfo!!.rates.iterator()
                val length: Int = goods.regularInfo!!.rates.size
                for (i in 0 until length) {
                    val rate = rates.next()
                    // The cycle does not enter the price, so refreshPrice is not called here.
                    if (rate.cycleDesc == tag.text) {
                        selectedRate = rate
                    }
                }
            }
        })
        findViewById<View>(R.id.pop_sku_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.pop_sku_num_min).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Stops at 1; each step recomputes the total because the total scales with
                // buyCount.
                if (buyCount > 1) {
                    numText!!.text = (--buyCount).toString()
                    refreshPrice(selectedPeriods)
                }
            }
        })
        findViewById<ImageView>(R.id.pop_sku_num_plus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // For pre-sale goods the only cap is the buy-now limit, and missing info or a
                // limit of 0 or less means no cap. For example, with a limit of 3 and buyCount 3
                // the toast shows and the count stays at 3.
                if (goods.preSaleInfo != null) {
                    if (goods.preSaleInfo!!.buyNowInfo == null || goods.preSaleInfo!!.buyNowInfo!!.buyLimit <= 0 || buyCount < goods.preSaleInfo!!.buyNowInfo!!.buyLimit) {
                        numText!!.text = (++buyCount).toString()
                        refreshPrice(selectedPeriods)
                    } else {
                        val msg: String = getString(R.string.common_over_order_limit_num, goods.preSaleInfo!!.buyNowInfo!!.buyLimit)

                        ViewUtils.showBottomToast(activity, msg)
                    }
                } else {
                    // The checks run in order and the first hit wins: remaining stock, then the
                    // per-order limit, then the goods buy limit only when no per-order limit is
                    // set, then the app-wide maximum only when both limits are 0. For example,
                    // residueCount 5, orderBuyLimit 2 and buyCount 2 passes the stock check and
                    // stops at the per-order limit.
                    if (goods.residueCount > 0 && buyCount >= goods.residueCount) {
                        ViewUtils.showBottomToastRes(activity, R.string.common_stock_less)
                    } else if (goods.orderBuyLimit > 0 && buyCount >= goods.orderBuyLimit) {
                        val msg: String = getString(R.string.common_over_order_limit_num, goods.orderBuyLimit)
                        ViewUtils.showBottomToast(activity, msg)
                    } else if (goods.orderBuyLimit.toInt() <= 0 && goods.buyLimit > 0 && buyCount >= goods.buyLimit) {
                        ViewUtils.showBottomToastRes(activity, R.string.common_over_limit_num)
                    } else if (goods.orderBuyLimit.toInt() == 0 && goods.buyLimit == 0 && buyCount >= AppConfig.getInstance().orderSingleGoodsMax) {
                        val msg: String = getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().orderSingleGoodsMax)
                        ViewUtils.showBottomToast(activity, msg)
                    } else {
                        numText!!.text = (++buyCount).toString()
                        refreshPrice(selectedPeriods)
                    }
                }
            }
        })
        numText = findViewById(R.id.pop_sku_num_text)
        numText!!.text = buyCount.toString()
        findViewById<View>(R.id.root_view).setOnClickListener(this)
        findViewById<View>(R.id.close_area).setOnClickListener(this)
        findViewById<View>(R.id.pop_regular_buy_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitRegularOrder(this@PopRegularSkuActivity)
            }
        })
        image?.setImageURI(goods.photo.url)
        // These texts are also what the check listeners compare against, so each tag maps back to
        // its period or rate by name or cycle description.
        val periodStrings: ArrayList<String> = ArrayList()
        val rateStrings: ArrayList<String> = ArrayList()
        val regularInfo = goods.regularInfo
        // Without regularInfo no tags are built and both selections stay null, so submitting stops
        // with the period toast.
        if (regularInfo != null) {

            // periods
            for (i in regularInfo.periods.indices) {
                periodStrings.add(regularInfo.periods[i].name)
            }
            for (i in regularInfo.rates.indices) {
                rateStrings.add(regularInfo.rates[i].cycleDesc)
            }
            // Index 0 is read from both lists, so regularInfo needs at least one period and one
            // rate; the first of each is preselected and priced.
            periodTags!!.setTags(buildTags(periodStrings))
            periodTags!!.setChecked(periodStrings[0])
            cycleTags!!.setTags(buildTags(rateStrings))
            cycleTags!!.setChecked(rateStrings[0])
            selectedPeriods = regularInfo.periods[0]
            selectedRate = regularInfo.rates[0]
            originPriceView!!.text = goods.marketPrice //画线的原价格
            refreshPrice(selectedPeriods)
        }
    }


    /**
     * Wraps each string in a CheckedTag, keeping the input order; a null string gives a tag with
     * null text.
     */
    fun buildTags(tagTexts: Collection<String?>): MutableList<Tag> {
        val tags: MutableList<Tag> = ArrayList(tagTexts.size)
        val texts: Iterator<String?> = tagTexts.iterator()
        while (texts.hasNext()) {
            val text = texts.next()
            val tag: Tag = CheckedTag()
            tag.text = text
            tags.add(tag)
        }
        return tags
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        // Request code 1 is the one RegularSkuCallback uses to start checkout, so a successful
        // checkout closes this pop-up; other results leave it open.
        if (requestCode == 1) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        if (needsReload) {
            // Passes false so that the refreshed check only updates the token and messages and
            // does not open checkout.
            requestHelper.checkNeedPaymentSign(token, RegularSkuCallback(this, this, false))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the background, the close area or the close icon dismisses the pop-up; any
            // other id routed here does nothing.
            R.id.root_view, R.id.close_area, R.id.pop_sku_close -> finish()
            else -> {
            }
        }
    }

    private fun refreshPrice(periods: GoodsRegularPeriods?) {
        // With no period selected, the previously shown texts stay.
        if (periods == null) return
        periodDescView!!.text = getString(R.string.regular_goods_sku_period_desc, periods.periodsNums)
        // Every caller passes selectedPeriods, so periods and selectedPeriods are the same object
        // here.
        finalPriceView!!.text = selectedPeriods!!.finalPrice
        // The total is periodsNums × buyCount × discountPrice, formatted with two decimals in the
        // default locale. For example, 12 periods, 2 items and a discountPrice of 1.5 give 36.00,
        // shown with the locale's decimal separator.
        val total = selectedPeriods!!.periodsNums * buyCount * periods.discountPrice
        discountView!!.text = TextSpans.toPlainText(String.format(Locale.getDefault(), "%.2f", total))
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * 提交订单，进行结算
         */
        @JvmStatic
        fun submitRegularOrder(activity: PopRegularSkuActivity) {
            // Checks run in order (the app-wide quantity maximum, then the period, then the
            // cycle), and each failure shows a single toast and returns before any request is
            // made.
            var success = true
            //检验购买限制
            var realBuyCount = activity.buyCount
            val price = activity.goods.finalPrice!!.toDouble()
            if (realBuyCount > AppConfig.getInstance().orderSingleGoodsMax) {
                ViewUtils.showBottomToast(activity, activity.getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().orderSingleGoodsMax))
                success = false
            }
            if (!success) return

            // 校验预定期次
            if (activity.selectedPeriods == null) {
                success = false
                ViewUtils.showBottomToast(activity, "请选择预定期数")
            }
            // 校验周期
            else if (activity.selectedRate == null) {
                success = false
                ViewUtils.showBottomToast(activity, "请选择发货周期")
            }
            if (!success) return
            // Passes true so that a response needing no reload opens checkout with the current
            // selections.
            activity.requestHelper.checkNeedPaymentSign(activity.token, RegularSkuCallback(activity, activity, true))
        }
    }
}
