/*
 * Shows a bottom popup where the user picks a SKU variant and a quantity for a goods, then adds it
 * to the cart. startSkuPage passes the goods through the intent and the spec group through
 * WeakCache under "spu_group". onCreate reads both, and when no SKUs are cached and the goods has
 * no presale info it fetches them, with SpuGroupCallback finishing the setup. The sku selector
 * reports changes to onSkuChanged, while the companion's quantity and OK handlers read and write
 * the activity's goods, buyCount and binding. On finish, a fully chosen SKU that differs from the
 * opening one is returned as goods_id and house_id.
 */
package com.zalmetra.international.goodsdetail

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import goods.GoodsBuyStatus
import app.cart2.CartApi
import com.zalmetra.component.ui.activity.PopBottomActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.protocol.SkuGoods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import com.zalmetra.mobileshop.databinding.ForeignActSkuPopBinding
import app.config.AppConfig
import app.goods2.GoodsApi
import app.util3.ViewUtils
import app.util3.WeakCache
import text.StringUtils

/**
 * 商品详情 - Sku选择弹出框
 */
class DmnPopSkuActivity : PopBottomActivity(), View.OnClickListener {
    private var skuPresenter: GoodsApi? = null // 获取商品规格（有规格选项时）接口
    /**
     * Cart API; handleOkClick calls addCartGoodsBasic on it with the chosen goods and buyCount.
     */
    private var buyService: CartApi? = null
    /**
     * The goods currently shown. It starts as the intent's goods, then is replaced by the matching
     * skuList entry and by each complete selection in onSkuChanged.
     */
    var goods: Goods? = null
    var skuList: ArrayList<SkuGoods>? = null
    var spuGroup: SpuGroup? = null
    private var skuFrom: String? = null
    /**
     * goodsId and houseId keep the ids the popup opened with, so finish can tell whether the user
     * switched to another SKU.
     */
    private var goodsId: String? = null
    private var houseId: String? = null

    lateinit var binding: ForeignActSkuPopBinding
    /**
     * Quantity to add. decreaseQuantity keeps it at 1 or more, and onSkuChanged resets it to 1.
     */
    private var buyCount = 1

    /**
     * 匹配当前Goods
     */
    fun findMatchingGoods() {
        // Matches on both goodsId and houseId. Because forEach is inline, return leaves
        // findMatchingGoods at the first hit, and goods stays unchanged when nothing matches.
        skuList?.forEach { if (it.goodsId == goods!!.goodsId && it.houseId == goods!!.houseId) {
            goods = it
            return
        } }
    }

    /**
     * 绑定商品信息
     */
    fun bindGoodsInfo(g: Goods?) {
        binding.skuImage.setImageURI(Uri.parse(g?.photo?.imgSmall))
        binding.feeType.text = g?.dmnInfo?.feeType
        binding.priceSymbol.text = g?.dmnInfo?.symbol
        // The price and its font are set only for a non-null goods, and the font is loaded from
        // assets on every call.
        g?.let {
            val typeface = Typeface.createFromAsset(activity.assets, "fonts/OPPOSans-B.ttf")
            binding.skuPrice.typeface = typeface
            binding.skuPrice.text = it.dmnInfo?.finalPrice
        }
    }

    override fun finish() {
        // A null unselected property name means every property is chosen. Otherwise no result is
        // set, and the caller gets the default cancelled result.
        if (binding.skuList.getUnselectedPropertyName() == null) {
            val goods = binding.skuList.getSelectGoods()
            val goodsId = goods?.goodsId
            // Example: opened with goods 100 in house 1 and closed with goods 101 selected, the
            // caller receives RESULT_OK with goods_id 101. Reselecting goods 100 in house 1 sets
            // no result.
            if (this.goodsId != goodsId || this.houseId != goods?.houseId) {
                val intent = Intent()
                intent.putExtra("goods_id", goodsId)
                intent.putExtra("house_id", goods?.houseId)
                setResult(Activity.RESULT_OK, intent)
            }
        }
        super.finish()
    }

    override fun onClick(v: View) {
       when(v.id){
           // Every close path goes through finish, so the selected SKU is reported back even when
           // the popup is closed through the root view or close area.
           R.id.close_area, R.id.root_view, R.id.sku_close -> finish()
       }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind data
        binding = ForeignActSkuPopBinding.inflate(layoutInflater)
        setContentView(binding.root)

        buyService = CartApi(this)
        skuPresenter = GoodsApi(this)

        // Init data
        val intent = intent
        // Without a goods there is nothing to show, so the popup closes at once.
        goods = intent.getParcelableExtra("goods")
        skuFrom = intent.getStringExtra("sku_from")
        if (goods == null) {
            finish()
            return
        }

        goodsId = goods!!.goodsId
        houseId = goods!!.houseId

        // The spec group arrives through WeakCache rather than the intent; startSkuPage stores it
        // just before launching.
        if(WeakCache.getInstance().get("spu_group") != null) {
            spuGroup = WeakCache.getInstance().get("spu_group") as SpuGroup
            skuList = spuGroup!!.skus
        }

        // Init view
        binding.loading.setRetryBtnClick { requestStock(this, it) }
        // Re-checked on every layout pass, since the container can grow after the spec group is
        // bound.
        binding.skuContainer.viewTreeObserver.addOnGlobalLayoutListener { limitHeight(this) }
        binding.skuList.setSkuChangeListener { onSkuChanged(this) }

        // Bind listener
        binding.skuClose.setOnClickListener(this)
        binding.rootView.setOnClickListener(this)
        binding.popSkuNumMin.setOnClickListener { decreaseQuantity(this, it) }
        binding.skuNumPlus.setOnClickListener { increaseQuantity(this, it) }
        binding.skuNumText.text = buyCount.toString()
        binding.skuOk.setOnClickListener { handleOkClick(this, it) }


        // Presale goods skip the selector setup entirely and go straight to bindGoodsInfo.
        if (goods!!.preSaleInfo == null) {
            if (skuList != null && skuList!!.size > 0) {
                findMatchingGoods()
                binding.skuList.setSkuGroup(spuGroup)
                binding.skuList.setCheckedGoods(goods)
            } else {
                binding.loading.showLoading()
                binding.loading.visibility = View.VISIBLE
                // Returns early. SpuGroupCallback binds the goods and selector once the specs
                // arrive, or shows the retry state on error.
                skuPresenter!!.getMultiSpec(goods!!.goodsId, goods!!.houseId,
                        goods!!.attrGroupId, goods!!.actId, SpuGroupCallback(this))
                return
            }
        }

        bindGoodsInfo(goods)
    }

    companion object{
        @JvmStatic
        fun startSku(activity: Activity, goods: SimpleGoods?, group: SpuGroup?,
                     btnStyle: GoodsBuyStatus?, buyViewSourceStyle: GoodsBuyStatus?, fqRec: String?,
                     skuFrom: String?, requestCode: Int) {
            startSkuPage(activity, goods, group, btnStyle, buyViewSourceStyle, fqRec, skuFrom, requestCode)
        }

        fun handleOkClick(activity: DmnPopSkuActivity, v: View) {
            val id = v.id
            // 购买数量超限
            if (activity.buyCount > AppConfig.getInstance().orderSingleGoodsMax) {
                // Example: with orderSingleGoodsMax 99 and buyCount 100, the toast names 99 and
                // nothing is added.
                val msg = activity.getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().orderSingleGoodsMax)
                ViewUtils.showBottomToast(activity, msg)
                return
            } else {
                // Names the properties still unchosen. A non-empty value is shown as a prompt and
                // blocks the add.
                val tips = activity.binding.skuList.getUnselectedPropertyName()
                if (!StringUtils.isEmpty(tips)) {
                    ViewUtils.showBottomToast(activity, "请选择$tips")

                }else {
                    // Only the OK button is wired to this handler in onCreate, and AddCartCallback
                    // handles the add-cart response.
                    if (id == R.id.sku_ok) {
                        // 加入购物车
                        activity.buyService!!.addCartGoodsBasic(activity.goods!!.goodsId!!, activity.goods!!.houseId, activity.goods!!.actId!!, activity.buyCount,
                            null, activity.skuFrom, AddCartCallback(activity))
                    }
                }
            }
        }

        fun onSkuChanged(activity: DmnPopSkuActivity) {
            val goods = activity.binding.skuList.getSelectGoods()
            // A null result means the selection is still incomplete, so goods and the count keep
            // their values.
            if (goods != null) {
                activity.goods = goods
                activity.bindGoodsInfo(goods)
                // The count resets so that a quantity chosen for the previous SKU is not applied
                // to the new one.
                activity.buyCount = 1
                activity.binding.skuNumText.text = activity.buyCount.toString()
            }
        }

        fun requestStock(activity: DmnPopSkuActivity, v: View) {
            activity.binding.loading.showLoading()
            // Retried from the loading view. It sends the same spec request as onCreate, using the
            // current goods' ids.
            activity.skuPresenter!!.getMultiSpec(activity.goods!!.goodsId, activity.goods!!.houseId,
                activity.goods!!.attrGroupId, activity.goods!!.actId, SpuGroupCallback(activity))
        }

        fun increaseQuantity(activity: DmnPopSkuActivity, v: View) {
            // 预售购买方式
            activity.goods?.preSaleInfo?.let {
                // A presale buy-now limit that is 0 or missing means no cap here. Example: with a
                // limit of 2 and buyCount 2, the over-limit toast shows and the count stays 2.
                if (it.buyNowInfo?.buyLimit ?: 0 > 0) {
                    if (activity.buyCount >= it.buyNowInfo!!.buyLimit) {
                        ViewUtils.showBottomToast(activity, activity.getString(R.string.common_over_order_limit_num, it.buyNowInfo!!.buyLimit))
                        return
                    }
                }
                activity.buyCount++
                activity.binding.skuNumText.text = activity.buyCount.toString()


            } ?: run {
                // 当前库存有限，且小于购买数量
                if (activity.goods!!.residueCount >= 1 && activity.goods!!.residueCount <= activity.buyCount) {
                    // Example: residueCount 3 and buyCount 3 stops here, while a residueCount of 0
                    // skips this check.
                    ViewUtils.showBottomToastRes(activity, R.string.common_stock_less)
                    return
                    // 常规限购某一个数量
                } else if (activity.buyCount >= activity.goods!!.orderBuyLimit && activity.goods!!.orderBuyLimit >= 1) {
                    // Branches are tried in order, so the stock cap takes precedence over the
                    // per-order limit.
                    ViewUtils.showBottomToast(activity, activity.getString(R.string.common_over_order_limit_num, activity.goods!!.orderBuyLimit))
                    return
                    // 商品限购一个数量
                } else if (activity.goods!!.orderBuyLimit <= 0 && activity.goods!!.buyLimit > 0) {
                    // Used only when no per-order limit is set. Example: buyLimit 2 lets the count
                    // reach 2 and then blocks.
                    if (activity.buyCount >= activity.goods!!.buyLimit) {
                        ViewUtils.showBottomToastRes(activity, R.string.common_over_limit_num)
                        return
                    }
                    // 无限购
                } else if (activity.goods!!.orderBuyLimit == 0 && activity.goods!!.buyLimit == 0) {
                    // With no limits at all, the app-wide single-goods maximum is the cap, the
                    // same value handleOkClick checks before adding.
                    if (activity.buyCount >= AppConfig.getInstance().orderSingleGoodsMax) {
                        val msg = activity.getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().orderSingleGoodsMax)
                        ViewUtils.showBottomToast(activity, msg)
                        return
                    }
                }
                activity.buyCount++
                activity.binding.skuNumText.text = activity.buyCount.toString()
            }
        }

        fun decreaseQuantity(activity: DmnPopSkuActivity, v: View) {
            // Keeps the quantity at 1 or more.
            if (activity.buyCount > 1) {
                activity.buyCount--
                activity.binding.skuNumText.text = activity.buyCount.toString()
            }
        }

        /**
         * 限制内容高度
         */
        fun limitHeight(activity: DmnPopSkuActivity) {
            val height = activity.binding.skuContainer.height
            // The cap is half the screen width, not height. Example: a 1080-pixel-wide screen
            // limits the container to 540 pixels, so a 700-pixel container is cut to 540.
            val limit = (ViewUtils.getScreenWidth(activity) * 0.5).toInt()
            if (height > limit) {
                val lp = activity.binding.skuContainer.layoutParams as LinearLayout.LayoutParams
                lp.height = limit
                activity.binding.skuContainer.layoutParams = lp
            }
        }

        /**
         * 显示SKU弹出界面，底部按钮状态由当前商品的【商品状态】决定
         *
         * @param activity   context
         * @param g      goods，含商品的SKU信息
         * @param group  SKU选项分组
         * @param requestCode        startActivityForResult 的请求码
         */
        @JvmStatic
        fun startWithStyle(activity: Activity, g: Goods?, group: SpuGroup?, requestCode: Int) {
            val btnStyle: GoodsBuyStatus
            // The first matching case wins, so an off-sale goods gets DOES_NOT_SALE even with
            // presale or VIP info. NO_STOCK needs residueCount to be exactly 0.
            if (!g!!.isOnsell) {
                // 1. 未上架
                btnStyle = GoodsBuyStatus.DOES_NOT_SALE
            } else if (g.residueCount == 0) {
                // 2. 无货，补货通知
                btnStyle = GoodsBuyStatus.NO_STOCK
            } else if (g.regularInfo != null) {
                // 3. 常备购
                btnStyle = GoodsBuyStatus.REGULAR_BUY
            } else if (g.preSaleInfo != null) {
                // 4. 预售，预售立即购买
                btnStyle = GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT
            } else if (g.vipBuyInfo != null) {
                // 5. vip卡商品
                btnStyle = GoodsBuyStatus.BUY_VIP_CARD
            } else if (g.settlementType == 2) {
                // A settlementType of 2 is checked before isPurchaseOnly and isPreSale.
                btnStyle = GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
            } else if (g.isPurchaseOnly) {
                // 6. 直接购买
                btnStyle = GoodsBuyStatus.BUY_NOW
            } else if (g.isPreSale) {
                btnStyle = GoodsBuyStatus.FIRST_BUY
            } else {
                // 10. 以上都不是，直接加入购物车
                btnStyle = GoodsBuyStatus.ADD_TO_CART
            }

            // No source style, recommendation string or SKU origin is passed from here.
            startSkuPage(activity, g, group, btnStyle, null, null, null, requestCode)
        }

        @JvmStatic
        fun startSkuPage(activity: Activity, g: SimpleGoods?, group: SpuGroup?, btnStyle: GoodsBuyStatus?, buyViewSourceStyle: GoodsBuyStatus?, fqRec: String?, skuFrom: String?, requestCode: Int) {
            val intent = Intent(activity, DmnPopSkuActivity::class.java)
            intent.putExtra("goods", g)
            // The group goes into WeakCache under the key onCreate reads, so it must be stored
            // before the activity starts.
            WeakCache.getInstance().put("spu_group", group)
            intent.putExtra("btn_style", btnStyle)
            intent.putExtra("buy_view_source_style", buyViewSourceStyle)
            intent.putExtra("fq_rec", fqRec)
            intent.putExtra("sku_from", skuFrom)
            // Results come back to the caller with this requestCode, carrying goods_id and
            // house_id when finish set them.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
