/*
 * Shows a dialog-style screen where the user picks a SKU and a quantity for one goods item, then
 * either adds it to the cart or goes straight to checkout. The caller opens it with start, passing
 * the goods, an optional SKU list and the mode flag. Either the passed list is used directly, or a
 * list is requested while a loading view covers the content. Picking a SKU replaces the shared
 * goods field, rebinds the header, resets the count and switches the mode. After a successful cart
 * add, finishWithResult returns the new house id and act id to the caller.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity2;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.profile.BonusListManager;
import com.zalmetra.mobileshop.profile.CartApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.goods.SkuGoods;
import com.zalmetra.mobileshop.user.UserSession;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.util.sign.ParamSigner;
import com.zalmetra.mobileshop.view.GoodsSkuView;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;

public class CardListSKUActivity extends BaseActivity2 implements View.OnClickListener {
    private SimpleDraweeView imageView;
    private TextView finalPriceView;
    private TextView nameView;
    private TextView skuNumText;
    private TextView addToCartView;
    private View contentContainer;
    private LoadingView loadingView;
    GoodsSkuView skuView;
    /**
     * Item currently shown and acted on: starts as the passed goods, is swapped for its matching
     * list entry, then for each newly checked SKU; the quantity limits, the cart add and checkout
     * read from it.
     */
    SimpleGoods goods;
    /**
     * True makes the button add to cart, false makes it a direct order; after entry it follows the
     * checked SKU's purchaseOnly flag.
     */
    boolean addToCart;
    /**
     * Quantity to buy; the minus button keeps it at 1 or more and every SKU change resets it to 1.
     */
    int skuNum = 1;
    ArrayList<SkuGoods> skuGoodsList;
    CartApi cartPresenter;
    private BonusListManager skuListPresenter;

    // 头字段：标题右侧折扣等信息
    private TextView discountView;
    private TextView newUserPriceView;
    private TextView warnView;
    private TextView titleView;
    // 底：赠品信息
    private TextView actNameView;
    private ScrollView scrollView;

    /**
     * Started for a result with request code 105, so the caller's onActivityResult gets the
     * house_id and act_id extras set in finishWithResult.
     */
    public static void start(Activity activity, SimpleGoods goods, ArrayList<SkuGoods> list, boolean isAdd) {
        Intent intent = new Intent(activity, CardListSKUActivity.class);
        intent.putExtra("goods", goods);
        intent.putExtra("sku_goods_list", list);
        intent.putExtra("is_add_cart", isAdd);
        activity.startActivityForResult(intent, 105);
    }

    private void updateTitle(boolean isAdd) {
        titleView.setText(isAdd ? R.string.card_list_activity_sku_dialog_title_add_to_cart : R.string.card_list_activity_sku_dialog_title_buy_now);
    }

    /**
     * Entry item's house id and act id, kept so finishWithResult can tell whether the user ended
     * on a different SKU.
     */
    private String initialHouseId = "";
    private String initialTypeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_list_goods_sku_dialog);
        discountView = (TextView) findViewById(R.id.goods_detail_discount);
        newUserPriceView = (TextView) findViewById(R.id.goods_tag_new_user_price);
        warnView = (TextView) findViewById(R.id.warn_tag_view);
        actNameView = (TextView) findViewById(R.id.goods_act_name);
        titleView = (TextView) findViewById(R.id.title_view);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Posted so the check runs after layout, when getHeight reports the measured height
        // instead of 0; only a taller area is shrunk to the 163 dp cap.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // 限制规格滚动区域的最大高度
                int maxH = UiUtil.dpToPx(CardListSKUActivity.this.getActivity(), 163);
                if (scrollView.getHeight() > maxH) {
                    scrollView.getLayoutParams().height = maxH;
                    scrollView.requestLayout();
                }
            }
        });

        cartPresenter = new CartApi(this);
        skuListPresenter = new BonusListManager(this);
        Intent intent = getIntent();
        goods = intent.getParcelableExtra("goods");
        addToCart = intent.getBooleanExtra("is_add_cart", false);
        updateTitle(addToCart);
        // Without goods there is nothing to bind, so the screen closes before any code below reads
        // its fields.
        if (goods == null) {
            finish();
            return;
        }
        // Captured before selectMatchingGoods or a SKU change can replace goods, so they always
        // describe the item the screen opened with.
        initialHouseId = goods.houseId;
        initialTypeId = goods.actId;
        skuGoodsList = intent.getParcelableArrayListExtra("sku_goods_list");
        // In buy-now mode every SKU is flagged purchaseOnly, so onSkuChanged keeps addToCart false
        // whichever SKU is picked.
        if (!addToCart) {
            for (SkuGoods skuGoods : skuGoodsList) {
                skuGoods.purchaseOnly = true;
            }
        }

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading();
                // Retry repeats the request with the current goods fields, the same arguments the
                // initial load used.
                loadSkuList(goods.goodsId, goods.houseId, goods.attrGroupId, goods.actId);
            }
        });
        nameView = (TextView) findViewById(R.id.goods_name_view);
        contentContainer = findViewById(R.id.content_container);
        finalPriceView = (TextView) findViewById(R.id.goods_detail_final_price);
        imageView = (SimpleDraweeView) findViewById(R.id.goods_image_view);
        skuView = (GoodsSkuView) findViewById(R.id.pop_sku_list);
        skuView.setSkuChangeListener(new GoodsSkuView.SkuChangeListener() {
            @Override
            public void onSkuChanged() {
                SkuGoods checkedGoods = skuView.getSelectGoods();
                // Only a real selection updates state; without one the previous goods, count and
                // mode stay.
                if (checkedGoods != null) {
                    goods = checkedGoods;
                    bindGoods(goods);
                    skuNum = 1;
                    skuNumText.setText(String.valueOf(skuNum));
                    // Mode follows the SKU, so a purchaseOnly SKU turns the button and title into
                    // buy-now.
                    addToCart = !goods.purchaseOnly;
                    updateButtonText(addToCart);
                    // 绑定标题
                    updateTitle(addToCart);
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(this);
        ImageView suNumMin = (ImageView) findViewById(R.id.pop_sku_num_min);
        suNumMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuNum > 1) {
                    skuNum--;
                    skuNumText.setText(String.valueOf(skuNum));
                }
            }
        });
        ImageView skuNumPlus = (ImageView) findViewById(R.id.pop_sku_num_plus);
        skuNumPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first one hit shows a message and stops the
                // increment. Zero or negative stock and per-order limits are ignored; buyLimit
                // counts only when no per-order limit is set; the app-wide cap applies only when
                // both limits are exactly 0. Example: residueCount 5, orderBuyLimit 3, skuNum 3
                // passes the stock check, hits the order limit and shows a toast with 3.
                if (goods.residueCount > 0 && skuNum >= goods.residueCount) {
                    UiUtil.showToast(CardListSKUActivity.this, R.string.common_stock_less);
                    return;
                }
                if (goods.orderBuyLimit > 0 && skuNum >= goods.orderBuyLimit) {
                    String msg = getString(R.string.common_over_order_limit_num, goods.orderBuyLimit);
                    UiUtil.showToast(CardListSKUActivity.this, msg);
                    return;
                }
                if (goods.orderBuyLimit <= 0 && goods.buyLimit > 0 && skuNum >= goods.buyLimit) {
                    UiUtil.showToast(CardListSKUActivity.this, R.string.common_over_limit_num);
                    return;
                }
                if (goods.orderBuyLimit == 0 && goods.buyLimit == 0 && skuNum >= AppConfig.getInstance().singleGoodsMaxNum) {
                    String msg = getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().singleGoodsMaxNum);
                    UiUtil.showNotice(CardListSKUActivity.this, msg);
                    return;
                }
                skuNum++;
                skuNumText.setText(String.valueOf(skuNum));
            }
        });
        // Looked up after the listeners that use it are registered; none of them can fire before
        // this point.
        skuNumText = (TextView) findViewById(R.id.pop_sku_num_text);
        skuNumText.setText(String.valueOf(skuNum));
        addToCartView = (TextView) findViewById(R.id.add_to_cart);
        updateButtonText(addToCart);
        addToCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity is checked against the app-wide cap first, then every spec dimension
                // must have a value.
                if (!checkNumLimit() || !checkSkuSelected()) {
                    return;
                }
                String cardListGoodsId;
                String cardListGoodsHouseID;
                SkuGoods selectedGoods = skuView.getSelectGoods();
                // Checkout uses the selected SKU's ids when a list exists and a SKU is selected,
                // else the current goods.
                if (skuGoodsList != null && skuGoodsList.size() > 0 && selectedGoods != null) {
                    cardListGoodsId = selectedGoods.goodsId;
                    cardListGoodsHouseID = selectedGoods.houseId;
                } else {
                    cardListGoodsId = goods.goodsId;
                    cardListGoodsHouseID = goods.houseId;
                }
                //加入购物车
                if (addToCart) {
                    // Cart add reads goods, which onSkuChanged has already set to the checked SKU.
                    cartPresenter.addToCart(goods.goodsId, goods.houseId, goods.actId, skuNum,
                            new ResponseCallback<String[]>() {
                        @Override
                        public void onSuccess(String tag, String[] data) {
                            showAddCartResult(data);
                        }

                        @Override
                        public void onError(String tag, NetError err) {

                        }

                        private void showAddCartResult(String[] msg) {
                            // The reply can arrive after the screen has started closing, so
                            // nothing is shown then.
                            if (!isFinishing()) {
                                UiUtil.showToast(getActivity(), R.string.toast_add_cart_success);
                                // msg[0] carries an extra notice: when empty the screen closes at
                                // once, otherwise it closes only when the user dismisses the
                                // notice dialog.
                                if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) msg[0])) {
                                    finishWithResult();
                                } else {
                                    DialogUtils.showTwoPartDialog(getActivity(), getResources().getString(R.string.common_notice),
                                            msg[0], getResources().getString(R.string.dialog_notice_known))
                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            finishWithResult();
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {//直接下单
                    // Logged-in users get a tracked and signed checkout and the dialog closes;
                    // others get the register popup and the dialog stays open.
                    if (UserSession.isLoggedIn()) {
                        // Copies the src map so adding the buy-now key does not change the map
                        // getSrc returns.
                        HashMap src = new HashMap<>(getSrc());
                        src.put(Analysis.Keys.KEY_K, Analysis.Keys.KEY_BN);
                        String path = Analysis.toJsonArray(getPathList(), src);
                        // The same signature is both sent with the tracking event and handed to
                        // the checkout screen.
                        String signature = ParamSigner.sign(path);
                        Analysis.trackEventWithData(Analysis.Keys.KEY_PATH, path, signature);

                        ActivityUtils.startCheckActivity(CardListSKUActivity.this,
                                cardListGoodsId, cardListGoodsHouseID, skuNum, goods.actId, signature);
                        finish();
                    } else {
                        ActivityUtils.startPopRegisterActivity(CardListSKUActivity.this, Analysis.Register.REASON_47);
                        UiUtil.showToast(CardListSKUActivity.this, R.string.account_no_login);
                    }
                }
            }
        });
        if (!anetwork.channel.h.CommonUtils.a(skuGoodsList)) {
            // 以已有的卡列表规格列表来初始化
            selectMatchingGoods();
            skuView.setSkuGoodsList(skuGoodsList);
            skuView.setCheckedGoods(goods);
        } else {
            //获取规格列表
            loadingView.showLoading();
            // Content stays hidden until setSkuList reveals it with the loaded list.
            contentContainer.setVisibility(View.GONE);
            // Arguments map by position to the request: goodsId, houseId, attrGroupId, actId.
            loadSkuList(goods.goodsId, goods.houseId, goods.attrGroupId, goods.actId);
        }
        // Runs in both branches; while loading it shows the entry goods until the list arrives.
        bindGoods(goods);
    }

    private void loadSkuList(String actID, String iid, String attrGroupId, String type) {
        skuListPresenter.requestSkuList(actID, iid, attrGroupId, type, new ResponseCallback<ArrayList<SkuGoods>>() {
            @Override
            public void onSuccess(String tag, ArrayList<SkuGoods> data) {
                setSkuList(data);
            }

            // Repeats the entry-time steps on the new list: purchaseOnly marking, matching goods,
            // filling and checking the SKU view, then showing content.
            private void setSkuList(ArrayList<SkuGoods> data) {
                skuGoodsList = data;
                if (!addToCart) {
                    // 如果是直接下单，标记sku不可加入购物车
                    for (SkuGoods skuGoods : skuGoodsList) {
                        skuGoods.purchaseOnly = true;
                    }
                }
                selectMatchingGoods();
                skuView.setSkuGoodsList(skuGoodsList);
                skuView.setCheckedGoods(goods);
                loadingView.hide();
                contentContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String tag, NetError err) {
            }
        });
    }

    private void updateButtonText(boolean isAdd) {
        if (isAdd) {
            addToCartView.setText(R.string.goods_detail_cart);
        } else {
            addToCartView.setText(R.string.goods_detail_buy);
        }
    }

    /**
     * The first entry with the same goodsId and houseId replaces goods; if none matches, goods is
     * left as it was.
     */
    private void selectMatchingGoods() {
        for (SkuGoods skuGoods : skuGoodsList) {
            if (skuGoods.goodsId.equals(goods.goodsId) && skuGoods.houseId.equals(goods.houseId)) {
                goods = skuGoods;
                break;
            }
        }
    }

    /**
     * The gift row reads the field this.goods, not the parameter; every call here passes that
     * field, so both agree.
     */
    private void bindGoods(SimpleGoods goods) {
        imageView.setImageURI(Uri.parse(goods.photo.url));
        nameView.setText(goods.goodsName);

        // Goods with a JP price show finalPriceJp with a suffix span at size 14 in Red; others
        // show finalPrice with a sign in TextColorRed.
        if (UiUtil.isJpPriceGoods(goods)) {
            finalPriceView.setText(MoneyFormatUtils.addYuanSuffixSpan(goods.finalPriceJp, 14));
            finalPriceView.setTextColor(ContextCompat.getColor(CardListSKUActivity.this,R.color.Red));
        } else {
            finalPriceView.setTextColor(ContextCompat.getColor(CardListSKUActivity.this,R.color.TextColorRed));
            finalPriceView.setText(MoneyFormatUtils.addYenSign(goods.finalPrice));
        }

        if (goods.virgin) {
            newUserPriceView.setVisibility(View.VISIBLE);
        } else {
            newUserPriceView.setVisibility(View.GONE);
        }

        // Discount tag is hidden when empty, for JP-priced goods, or when "0" or "10"; a value
        // such as "8.5" is shown through the common_discount string.
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goods.discount) || UiUtil.isJpPriceGoods(goods)){
            discountView.setVisibility(View.GONE);
        } else if (goods.discount.equals("0") || goods.discount.equals("10")) {
            discountView.setVisibility(View.GONE);
        } else {
            discountView.setVisibility(View.VISIBLE);
            discountView.setText(getString(R.string.common_discount, new Object[]{goods.discount}));
        }

        // 商品运营标 标注商品属性
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goods.imgBottomDesc)) {
            warnView.setVisibility(View.VISIBLE);
            warnView.setText(goods.imgBottomDesc);
        } else {
            warnView.setVisibility(View.GONE);
        }

        // 赠品
        if (this.goods.giftInfo == null || anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.goods.giftInfo.name)) {
            actNameView.setVisibility(View.GONE);
        } else {
            actNameView.setText(this.goods.giftInfo.name);
            actNameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    final boolean checkSkuSelected() {
        // A non-empty name is the spec still missing a value; the toast asks the user to select
        // it.
        String selectName = skuView.getUnselectedSpecName();
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) selectName)) {
            UiUtil.showToast(this, "请选择" + selectName);
            return false;
        }
        return true;
    }

    final boolean checkNumLimit() {
        Double.parseDouble(goods.finalPrice);
        // Only the app-wide cap is checked here; the plus button already enforces stock and buy
        // limits.
        if (skuNum > AppConfig.getInstance().singleGoodsMaxNum) {//超出最大数量
            UiUtil.showNotice(this, getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().singleGoodsMaxNum));
            return false;
        }
        return true;
    }

    final void finishWithResult() {
        // A null unselected name is taken to mean every spec is chosen, and only then is a result
        // considered.
        boolean needUpdate = skuView.getUnselectedSpecName() == null;
        if (needUpdate) {// 规格变化时把新选中的规格返回给调用方
            SimpleGoods newGoods = skuView.getSelectGoods();
            if (newGoods != null) {
                // A result is set only when house or act changed: entry house A act X and picked
                // house B act X returns B and X. Otherwise no result is set and the caller gets
                // the default RESULT_CANCELED.
                if (!(initialHouseId.equals(newGoods.houseId) && initialTypeId.equals(newGoods.actId))) {
                    Intent intent = new Intent();
                    intent.putExtra("house_id", newGoods.houseId);
                    intent.putExtra("act_id", newGoods.actId);
                    setResult(RESULT_OK, intent);
                }
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is routed through this listener; other buttons have their own.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }
}
