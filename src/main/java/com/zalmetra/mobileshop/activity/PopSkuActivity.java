/*
 * Shows a popup for choosing a goods variant and quantity, then either adds the choice to the cart
 * or goes straight to checkout. The opening goods comes from the intent. The variant list is
 * either passed in too or loaded through the sku manager, with the content hidden behind a loading
 * view until it arrives. Changes made in the sku view replace the current goods, rebind image,
 * price and tag, and reset the quantity. On close, the caller gets RESULT_OK with new ids only
 * when a fully specified variant differs from the one the popup opened with.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.profile.BonusListManager;
import com.zalmetra.mobileshop.profile.CartApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.goods.SkuGoods;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.util.sign.ParamSigner;
import com.zalmetra.mobileshop.view.GoodsSkuView;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.tagview.Tag;
import com.zalmetra.mobileshop.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopSkuActivity extends BaseActivity3 implements View.OnClickListener {
    /**
     * Used only by the confirm button's add-to-cart branch.
     */
    private CartApi cartApi;
    private BonusListManager skuApi;

    private TextView confirmButton;

    SimpleGoods goods;                                  //sku弹层打开后默认选中的商品
    ArrayList<SkuGoods> skuGoodsList;                   //sku商品列表，未传入时从网络拉取
    /**
     * Quantity shown in numText. Kept at 1 or more by the minus button, and reset to 1 on every
     * variant change.
     */
    int buyNum = 1;

    private TextView numText;
    private SimpleDraweeView imageView;
    private TextView priceText;
    private TextView refPriceText;
    private TagListView tagList;

    GoodsSkuView skuView;
    /**
     * True means the confirm button adds to the cart, false means it buys directly. After any
     * variant change it is recomputed from purchaseOnly.
     */
    boolean isAddCart;
    private View container;
    private View contentView;
    private LoadingView loadingView;

    /**
     * Ids of the goods the popup was opened with. They are never updated, so returnResult can tell
     * whether the user switched variant.
     */
    private String goodsId;
    private String houseId;

    /**
     * Request code 1 is what the caller sees in onActivityResult. The skuGoodsList may be null or
     * empty, which makes onCreate fetch the list itself.
     */
    public static void start(Activity activity, SimpleGoods goods, ArrayList<SkuGoods> skuGoodsList, boolean isAddCart) {
        Intent intent = new Intent(activity, PopSkuActivity.class);
        intent.putExtra("goods", goods);
        intent.putExtra("sku_goods_list", skuGoodsList);
        intent.putExtra("is_add_cart", isAddCart);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku_pop);

        this.cartApi = new CartApi(this);
        this.skuApi = new BonusListManager(this);

        final PopSkuActivity activity = this;

        Intent i = getIntent();
        goods = (SimpleGoods) i.getParcelableExtra("goods");
        isAddCart = i.getBooleanExtra("is_add_cart", false);
        // Every later step dereferences goods, so the popup closes at once without it.
        if (goods == null) {
            finish();
            return;
        }

        goodsId = goods.goodsId;
        houseId = goods.houseId;

        skuGoodsList = i.getParcelableArrayListExtra("sku_goods_list");

        loadingView = (LoadingView) findViewById(R.id.pop_sku_loading);
        // Retry reloads with the current goods' ids, which may by then be the matched entry from
        // selectMatchingGoods.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadSkuList(goods.goodsId, goods.houseId, goods.attrGroupId, goods.actId);
            }
        });

        contentView = findViewById(R.id.pop_sku_content);

        priceText = (TextView) findViewById(R.id.pop_sku_price);
        refPriceText = (TextView) findViewById(R.id.pop_sku_ref_price);
        imageView = (SimpleDraweeView) findViewById(R.id.pop_sku_image);
        container = findViewById(R.id.pop_sku_container);
        ViewTreeObserver vo = container.getViewTreeObserver();
        // Caps the variant area at 40% of the screen height. For example, on a 1920px-tall screen
        // any height over 768 is clamped to 768. The listener stays registered and re-checks on
        // every layout pass.
        vo.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = container.getHeight();
                int maxHeight = (int) (UiUtil.getScreenHeight(activity) * 0.4);
                if (height > maxHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
                    params.height = maxHeight;
                    container.setLayoutParams(params);
                }
            }
        });

        skuView = (GoodsSkuView) findViewById(R.id.pop_sku_list);
        skuView.setSkuChangeListener(new GoodsSkuView.SkuChangeListener() {
            @Override
            public void onSkuChanged() {
                // A null selection, such as an incomplete spec choice, leaves the current goods,
                // quantity and button unchanged.
                SimpleGoods g = skuView.getSelectGoods();
                if (g != null) {
                    goods = g;
                    bindGoods(g);
                    buyNum = 1;
                    numText.setText(String.valueOf(buyNum));
                    isAddCart = !goods.purchaseOnly;
                    updateButtonText(isAddCart);
                }
            }
        });
        tagList = (TagListView) findViewById(R.id.pop_sku_tags);
        tagList.setTagTextSize(10);
        tagList.setTagClickable(false);
        tagList.setItemPadding(5, 2, 5, 2);
        tagList.setTagViewTextColor(ContextCompat.getColor(this, R.color.TextColorRed));
        tagList.setTagViewBackgroundRes(R.drawable.bg_strokegold_round3dp);

        findViewById(R.id.pop_sku_close).setOnClickListener(this);

        ((ImageView) findViewById(R.id.pop_sku_num_min)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyNum > 1) {
                    buyNum--;
                    numText.setText(String.valueOf(buyNum));
                }
            }
        });
        ((ImageView) findViewById(R.id.pop_sku_num_plus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in priority order: remaining stock, then the per-order limit, then
                // the general buy limit (only when no per-order limit is set), then the app-wide
                // maximum (only when both limits are 0). For example, with residueCount 3 and
                // buyNum 3 the stock toast wins even if a limit is also reached. A count of 0 or
                // less disables that check.
                if (goods.residueCount > 0 && buyNum >= goods.residueCount) {
                    UiUtil.showToast(activity, R.string.common_stock_less);
                } else if (goods.orderBuyLimit > 0 && buyNum >= goods.orderBuyLimit) {
                    String msg = activity.getString(R.string.common_over_order_limit_num, goods.orderBuyLimit);
                    UiUtil.showToastText(activity, msg);
                } else if (goods.orderBuyLimit <= 0 && goods.buyLimit > 0 && buyNum >= goods.buyLimit) {
                    UiUtil.showToast(activity, R.string.common_over_limit_num);
                } else if (goods.orderBuyLimit == 0 && goods.buyLimit == 0 && buyNum >= AppConfig.getInstance().maxSingleGoodsNum) {
                    String msg = activity.getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().maxSingleGoodsNum);
                    UiUtil.showMessage(activity, msg);
                } else {
                    buyNum++;
                    numText.setText(String.valueOf(buyNum));
                }
            }
        });
        // numText is assigned after the +/- listeners are attached. This works because they only
        // read it when clicked.
        numText = (TextView) findViewById(R.id.pop_sku_num_text);
        numText.setText(String.valueOf(buyNum));

        confirmButton = (TextView) findViewById(R.id.shop_car_item_ok);
        updateButtonText(isAddCart);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity check comes before the spec check, so an over-limit count is
                // reported first.
                if (checkBuyNum() && validateSku()) {
                    // This local goods hides the field, which is why the field is reached as
                    // activity.goods below.
                    SimpleGoods goods = skuView.getSelectGoods();
                    String newGoodsId, newHouseId;
                    // Falls back to the current goods when there is no variant list or no complete
                    // selection.
                    if (skuGoodsList == null || skuGoodsList.size() <= 0 || goods == null) {
                        newGoodsId = activity.goods.goodsId;
                        newHouseId = activity.goods.houseId;
                    } else {
                        newGoodsId = goods.goodsId;
                        newHouseId = goods.houseId;
                    }

                    if (isAddCart) {
                        activity.cartApi.addToCart(activity.goods.goodsId, activity.goods.houseId, activity.goods.actId, buyNum, new ResponseCallback<String[]>() {
                            @Override
                            public void onError(String msg, NetError err) {
                            }

                            @Override
                            public void onSuccess(String msg, String[] result) {
                                if (!activity.isFinishing()) {
                                    UiUtil.showToast(activity.getActivity(), R.string.toast_add_cart_success);

                                    // The first element of the response is an optional notice.
                                    // When present, the popup closes only after the user dismisses
                                    // the dialog.
                                    String confirmMsg = result[0];
                                    if (!anetwork.channel.h.CommonUtils.isEmpty(confirmMsg)) {
                                        DialogUtils.showNoticeDialog(activity.getActivity(), activity.getResources().getString(R.string.common_notice),
                                                confirmMsg, activity.getResources().getString(R.string.dialog_notice_known))
                                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialogInterface) {
                                                        activity.returnResult();
                                                    }
                                                });
                                    } else {
                                        activity.returnResult();
                                    }
                                }
                            }
                        });
                    } else {
                        // Not logged in: the register popup opens and this popup stays open, so
                        // the user can retry after logging in.
                        if (!UserSession.isLogin()) {
                            ActivityUtils.startPopRegisterActivity(activity, Analysis.Register.REASON_6);
                            UiUtil.showToast(activity, R.string.account_no_login);
                        } else {
                            //构建path
                            HashMap<String, String> ta = new HashMap<>();
                            // The analytics path combines the page source parameters with the
                            // buy-now marker. Its signature is recorded and passed to checkout
                            // with the ids, quantity and activity id.
                            ta.putAll(activity.getSrc());
                            ta.put(Analysis.Keys.KEY_TA, Analysis.Keys.KEY_BN);
                            String path = Analysis.toJsonArray(activity.getPathList(), ta);
                            //构建签名
                            String sign = ParamSigner.sign(path);
                            //记录path和签名
                            Analysis.put(Analysis.Keys.PATH, path, sign);
                            //直接购买
                            ActivityUtils.startCheckActivity(activity, newGoodsId, newHouseId, buyNum, activity.goods.actId, sign);
                            activity.finish();
                        }
                    }
                }
            }
        });
        findViewById(R.id.shop_car_item_detail).setOnClickListener(this);
        findViewById(R.id.close_area).setOnClickListener(this);

        // A passed-in list is used directly. Otherwise the content stays hidden until loadSkuList
        // succeeds.
        if (skuGoodsList != null && skuGoodsList.size() > 0) {
            selectMatchingGoods();
            skuView.setSkuGoodsList(skuGoodsList);
            skuView.setCheckedGoods(goods);
        } else {
            loadingView.showLoading();
            contentView.setVisibility(View.GONE);
            loadSkuList(goods.goodsId, goods.houseId, goods.attrGroupId, goods.actId);
        }

        // Runs in both branches, so the opening goods is displayed even while the list is still
        // loading.
        bindGoods(goods);
    }

    private void loadSkuList(String goodsId, String houseId, String attributeGroupId, String actId) {
        final PopSkuActivity activity = this;
        // On success, the order of steps matters. selectMatchingGoods must swap in the list's own
        // entry before setCheckedGoods, so the sku view is given an element of its list.
        skuApi.loadSkuGoodsList(goodsId, houseId, attributeGroupId, actId, new ResponseCallback<ArrayList<SkuGoods>>() {
            @Override
            public void onSuccess(String msg, ArrayList<SkuGoods> result) {
                activity.skuGoodsList = result;
                selectMatchingGoods();
                activity.skuView.setSkuGoodsList(activity.skuGoodsList);
                activity.skuView.setCheckedGoods(activity.goods);
                loadingView.hide();
                contentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String msg, NetError err) {
            }
        });
    }

    private void updateButtonText(boolean isAddCart) {
        if (isAddCart) {
            confirmButton.setText(R.string.goods_detail_cart);
        } else {
            confirmButton.setText(R.string.goods_detail_buy);
        }
    }

    /**
     * Replaces goods with the first list entry that has the same goodsId and houseId. If nothing
     * matches, goods is left as the intent's object.
     */
    private void selectMatchingGoods() {
        for (SkuGoods g : skuGoodsList) {
            if (g.goodsId.equals(goods.goodsId) && g.houseId.equals(goods.houseId)) {
                goods = g;
                break;
            }
        }
    }

    private void bindGoods(SimpleGoods g) {
        // A tag is shown only when tag text is non-empty. Passing an empty list clears any tag
        // from a previously bound variant.
        List<Tag> tags = new ArrayList<>();
        if (!anetwork.channel.h.CommonUtils.isEmpty(g.tagInfo.text)) {
            tags.add(new Tag(g.tagInfo.text));
        }
        tagList.setTags(tags);
        imageView.setImageURI(Uri.parse(g.imageInfo.url));
        updatePrice(g);
    }

    private void updatePrice(SimpleGoods g) {
        // With a Japanese price, the large text shows finalPriceJp and the reference line shows
        // finalPrice as an approximate yuan amount, and the tag row is hidden. Otherwise
        // finalPrice is shown with the yen sign, and the tag row is visible again.
        if (UiUtil.hasJpPrice(g)) {
            priceText.setText(MoneyFormatUtils.addYuanSuffixSpan(g.finalPriceJp, 14));
            priceText.setTextColor(ContextCompat.getColor(this, R.color.Red));
            refPriceText.setVisibility(View.VISIBLE);
            refPriceText.setText(MoneyFormatUtils.addApproximateYuan(g.finalPrice));
            tagList.setVisibility(View.GONE);
        } else {
            tagList.setVisibility(View.VISIBLE);
            priceText.setTextColor(ContextCompat.getColor(this, R.color.TextColorRed));
            priceText.setText(MoneyFormatUtils.addYenSign(g.finalPrice));
            refPriceText.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    final boolean validateSku() {
        // A non-empty result names the specs still to choose. It is appended to the toast so the
        // user knows which one is missing.
        String sku = skuView.getUnselectedSpec();
        if (!anetwork.channel.h.CommonUtils.isEmpty(sku)) {
            UiUtil.showToastText(this, "请选择" + sku);
            return false;
        }
        return true;
    }

    /**
     * 检查商品数量的合法性，如果超出限制则提示
     */
    final boolean checkBuyNum() {
        Double.parseDouble(goods.finalPrice);
        // Only the app-wide maximum is checked here. Stock and buy limits are enforced as the plus
        // button raises the count.
        if (buyNum > AppConfig.getInstance().maxSingleGoodsNum) {
            UiUtil.showMessage(this, getString(R.string.cart_single_goods_num_buy, AppConfig.getInstance().maxSingleGoodsNum));
            return false;
        }

        return true;
    }

    final void returnResult() {
        // Only a null result counts as fully selected here, unlike validateSku, which also accepts
        // an empty string.
        boolean isAttrEmpty = skuView.getUnselectedSpec() == null;
        if (isAttrEmpty) {
            SimpleGoods goods = skuView.getSelectGoods();
            if (goods != null) {
                String newGoodsId = goods.goodsId;
                // If the variant is unchanged, no result is set, so the caller receives the
                // default cancelled result.
                if (!goodsId.equals(newGoodsId) || !houseId.equals(goods.houseId)) {
                    Intent i = new Intent();
                    i.putExtra("goods_id", newGoodsId);
                    i.putExtra("house_id", goods.houseId);
                    setResult(RESULT_OK, i);
                }
            }
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The detail button, the outside area and the close icon all leave the same way, reporting
        // a changed variant if there is one.
        if (id == R.id.shop_car_item_detail || id == R.id.close_area || id == R.id.pop_sku_close) {
            returnResult();
        }
    }
}
