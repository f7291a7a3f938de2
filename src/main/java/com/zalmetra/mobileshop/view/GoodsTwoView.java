/*
 * Shows two goods cards in one row with a spacer between them, and handles taps on each card and
 * on its add-cart buttons. initViews inflates the first card, a spacer view and the second card
 * into the container in that order, then gives both cards equal weight and wires the clicks.
 * bindGoods, or bindGoodsWithModule which also stores the module data, fills each card through
 * bindItem and feeds an AnalysisCardView background when there is one. Add-cart taps go to the
 * registered OnAddCartClickListener when one is set; otherwise they open the goods' add-cart URI.
 * Card taps open the goods' action, tagged with the module source when module data is stored. The
 * remaining setters restyle both cards together.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardData;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardView;
import com.zalmetra.mobileshop.databinding.GoodsListItemTwoOneBinding;
import com.zalmetra.mobileshop.module.ModuleData;
import com.zalmetra.mobileshop.span.TextTagSpan;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;

public class GoodsTwoView extends FrameLayout {
    private GoodsListItemTwoOneBinding firstHolder;
    private GoodsListItemTwoOneBinding secondHolder;

    private View topDivider;
    private View middleDivider;
    private View bottomDivider;
    /**
     * Kept for resource lookups in resetBackground and bindItem; it is the context passed to the
     * constructor.
     */
    private Context context;

    private SimpleGoods firstGoods;
    private SimpleGoods secondGoods;
    private View background;
    /**
     * When set, this listener takes over every add-cart tap from both the small and the large
     * buttons.
     */
    private OnAddCartClickListener addCartListener;
    /**
     * Set only by bindGoodsWithModule. A plain bindGoods call leaves it unchanged, so the source
     * from an earlier module bind still applies to later taps.
     */
    private ModuleData moduleInfo;

    public void setOnAddCartClickListener(OnAddCartClickListener l) {
        this.addCartListener = l;
    }

    public GoodsTwoView(Context context) {
        this(context, null);
    }

    public GoodsTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.goods_list_item_two, this);
        initViews();
    }

    private void initViews() {
        background = findViewById(R.id.goods_item_background);
        topDivider = findViewById(R.id.goods_item_divider_up);
        bottomDivider = findViewById(R.id.goods_item_divider_down);
        // The top divider starts visible; setTopDividerVisible can hide it.
        topDivider.setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.goods_two_view_container);
        // attachToRoot true adds each card to the container at once. Together with addView for the
        // spacer, this fixes the child order as first card, spacer, second card.
        firstHolder = GoodsListItemTwoOneBinding.inflate(inflater, contentLayout, true);
        // The spacer is dip2px(5) wide and fills the row height. setMiddleDividerLen can change
        // its width later.
        middleDivider = new View(getContext());
        LinearLayout.LayoutParams middleLineParams = new LinearLayout.LayoutParams(UiUtil.dip2px(getContext(), 5), LayoutParams.MATCH_PARENT);
        contentLayout.addView(middleDivider, middleLineParams);

        secondHolder = GoodsListItemTwoOneBinding.inflate(inflater, contentLayout, true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstHolder.getRoot()
                .getLayoutParams();
        // Both cards have width 0 and weight 1, so they share the width left after the spacer
        // equally. For example, a 1000px container with a 10px spacer gives each card 495px,
        // ignoring padding.
        params.width = 0;
        params.weight = 1;
        firstHolder.getRoot().setLayoutParams(params);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) secondHolder.getRoot()
                .getLayoutParams();
        params2.width = 0;
        params2.weight = 1;
        secondHolder.getRoot().setLayoutParams(params2);
        firstHolder.addCart.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                openGoods(firstGoods);
            }
        });
        // The small and large add-cart buttons both route to openGoods. setCartType therefore only
        // decides which one the user sees.
        firstHolder.addCartLarge.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                openGoods(firstGoods);
            }
        });
        firstHolder.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With module data stored, the card opens its action through openUriFromSource
                // with the module's source; otherwise through plain openUri.
                if (moduleInfo != null) {
                    ActionUtil.openUriFromSource(getContext(), firstGoods.action, moduleInfo.source);
                } else {
                    ActionUtil.openUri(getContext(), firstGoods.action);
                }
            }
        });
        secondHolder.addCart.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                openGoods(secondGoods);
            }
        });
        secondHolder.addCartLarge.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                openGoods(secondGoods);
            }
        });
        secondHolder.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (moduleInfo != null) {
                    ActionUtil.openUriFromSource(getContext(), secondGoods.action, moduleInfo.source);
                } else {
                    ActionUtil.openUri(getContext(), secondGoods.action);
                }
            }
        });
    }

    /**
     * The listener is called without any check on goods or addCartAction. The empty-action check
     * applies only to the fallback path that opens the URI itself.
     */
    private void openGoods(SimpleGoods goods) {
        if (addCartListener != null) {
            addCartListener.onAddCartClick(goods);
        } else {
            if (goods == null || CommonUtils.isEmpty(goods.addCartAction)) {
                return;
            }
            if (moduleInfo != null) {
                ActionUtil.openUriFromSource(getContext(), goods.addCartAction, moduleInfo.source);
            } else {
                ActionUtil.openUri(getContext(), goods.addCartAction);
            }
        }
    }

    /**
     * info is kept for later taps and may be null, which sends them back through plain openUri.
     * The goods are then bound exactly as in bindGoods.
     */
    public final void bindGoodsWithModule(Pair<SimpleGoods, SimpleGoods> goodsList, ModuleData info) {
        moduleInfo = info;
        this.bindGoods(goodsList);
    }

    /**
     * width is in pixels and replaces the spacer's initial dip2px(5). The two weighted cards
     * absorb the difference equally.
     */
    public void setMiddleDividerLen(int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) middleDivider.getLayoutParams();
        params.width = width;
        middleDivider.setLayoutParams(params);
    }

    /**
     * Rounded mode gives each card the white 10dp-rounded drawable and sets the image's first two
     * corner radii to dip2px(10) and the last two to 0. Square mode uses plain white and all-zero
     * radii.
     */
    public void setRounded(boolean isRounded) {
        if (!isRounded) {
            firstHolder.cardLayout.setBackgroundColor(Color.WHITE);
            secondHolder.cardLayout.setBackgroundColor(Color.WHITE);
            firstHolder.goodsImage.setCornerRadii(0f, 0f, 0f, 0f);
            secondHolder.goodsImage.setCornerRadii(0f, 0f, 0f, 0f);
        } else {
            firstHolder.cardLayout.setBackgroundResource(R.drawable.bg_white_round10dp);
            secondHolder.cardLayout.setBackgroundResource(R.drawable.bg_white_round10dp);
            firstHolder.goodsImage.setCornerRadii(UiUtil.dip2px(getContext(), 10), UiUtil.dip2px(getContext(), 10), 0f, 0f);
            secondHolder.goodsImage.setCornerRadii(UiUtil.dip2px(getContext(), 10), UiUtil.dip2px(getContext(), 10), 0f, 0f);
        }
    }

    /**
     * This three-argument overload pads the background child, not this view. Top padding is forced
     * to 0, and the call does nothing when there is no background child.
     */
    public final void setPadding(int left, int right, int bottom) {
        if (background != null) {
            background.setPadding(left, 0, right, bottom);
        }
    }

    /**
     * A null second goods hides the second card with INVISIBLE so the row layout stays the same.
     * The analysis data then holds only firstGoods.action; with both goods present it holds both
     * actions, in order.
     */
    public final void bindGoods(Pair<SimpleGoods, SimpleGoods> goodsList) {
        firstGoods = goodsList.first;
        secondGoods = goodsList.second;
        bindItem(firstHolder, firstGoods);
        bindItem(secondHolder, secondGoods);
        if (background instanceof AnalysisCardView) {
            AnalysisCardData[] data = new AnalysisCardData[secondGoods != null ? 2 : 1];
            data[0] = new AnalysisCardData(firstGoods.action, 0);
            if (secondGoods != null) {
                data[1] = new AnalysisCardData(secondGoods.action, 0);
            }
            ((AnalysisCardView) background).setData(data);
        }
    }

    /**
     * Each optional element is set either visible or hidden on every call, so a rebind never keeps
     * state from the previous goods. goods.photo and goods.imgDesc are read without null checks.
     */
    private void bindItem(final GoodsListItemTwoOneBinding h, SimpleGoods goods) {
        if (goods == null) {
            h.getRoot().setVisibility(View.INVISIBLE);
        } else {
            h.getRoot().setVisibility(View.VISIBLE);
            h.goodsImage.setImageURI(Uri.parse(goods.photo.url));
            if (goods.popInfo != null && !CommonUtils.isEmpty(goods.popInfo.name)) {
                // The tag name, a space and the goods name are joined, and TextTagSpan covers only
                // the tag name. For example, "New" plus "Soap" gives "New Soap" with the span over
                // [0, 3).
                SpannableString spannableString = new SpannableString(goods.popInfo.name + " " + goods.goodsName);
                spannableString.setSpan(new TextTagSpan(goods.popInfo.color, ""), 0, goods.popInfo.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                h.goodsName.setText(spannableString);
            } else {
                h.goodsName.setText(goods.goodsName);
            }

            // 活动图标
            if (!CommonUtils.isEmpty(goods.actIcon)) {
                h.actIcon.setImageURI(Uri.parse(goods.actIcon));
                h.actIcon.setVisibility(View.VISIBLE);
            } else {
                h.actIcon.setVisibility(View.GONE);
            }

            // 右上角的图
            if (!CommonUtils.isEmpty(goods.rightCornerImg)) {
                h.rightCornerImage.setImageURI(Uri.parse(goods.rightCornerImg));
                h.rightCornerImage.setVisibility(View.VISIBLE);
            } else {
                h.rightCornerImage.setVisibility(View.GONE);
            }

            // 右下角的提示
            if (!CommonUtils.isEmpty(goods.imgBottomDesc)) {
                h.imageBottomDesc.setText(goods.imgBottomDesc);
                h.imageBottomDesc.setVisibility(View.VISIBLE);
            } else {
                h.imageBottomDesc.setVisibility(View.GONE);
            }

            if (UiUtil.isJpPrice(goods)) {
                h.price.setText(MoneyFormatUtils.addYuanSuffixSpan(goods.finalPriceJp, 11));
            } else {
                h.price.setText(MoneyFormatUtils.addYenSignNullable(goods.finalPrice));
            }
            // The market price text is set on every bind, whatever it holds.
            h.marketPrice.setText(goods.marketPriceDesc);

            if (CommonUtils.i(goods.discount) &&
                    !UiUtil.isJpPrice(goods)) {
                h.discount.setVisibility(View.VISIBLE);
                h.discount.setText(getResources().getString(R.string.common_discount, goods.discount));
            } else {
                h.discount.setVisibility(View.GONE);
            }

            // The not-on-sale notice takes precedence. The sold-out notice appears only for goods
            // on sale whose residueCount is zero or negative.
            if (!goods.onSell) {
                h.saleStatus.setVisibility(VISIBLE);
                h.saleStatus.setText(R.string.not_on_sale_tips);
            } else {
                if (goods.residueCount <= 0) {
                    h.saleStatus.setVisibility(View.VISIBLE);
                    h.saleStatus.setText(R.string.sale_all_tips);
                } else {
                    h.saleStatus.setVisibility(GONE);
                }
            }

            // 标语
            if (CommonUtils.isEmpty(goods.imgDesc.desc)) {
                h.slogan.setText(goods.slogan);
                h.slogan.setVisibility(View.VISIBLE);
                h.imgDescLayout.setVisibility(View.GONE);
            } else {
                h.slogan.setVisibility(View.GONE);
                h.imgDescLayout.setVisibility(View.VISIBLE);
                h.imgDescText.setText(goods.imgDesc.desc);
                h.imgDescIcon.setImageURI(goods.imgDesc.icon);
            }

            // The activity name row is shown only when actName is not empty.
            if (!CommonUtils.isEmpty(goods.actName)) {
                h.actName.setText(goods.actName);
                h.actNameLayout.setVisibility(View.VISIBLE);
            } else {
                h.actNameLayout.setVisibility(View.GONE);
            }

            // For Jp-priced goods this line shows finalPrice through addApproximateYuan instead of
            // praiseDesc.
            if (UiUtil.isJpPrice(goods)) {
                h.praiseText.setText(MoneyFormatUtils.addApproximateYuan(goods.finalPrice));
            } else {
                h.praiseText.setText(goods.praiseDesc);
            }

            // The per-piece row appears only when pcsPrice is not empty and does not equal
            // finalPrice. In that case the new tag moves into the per-piece row and the discount
            // is hidden. A pcsPrice equal to finalPrice takes the else branch as if none were
            // given. Both branches set discount visibility again, so the card's final discount
            // state is decided here.
            if (!CommonUtils.isEmpty(goods.pcsPrice) && !goods.finalPrice.equals(goods.pcsPrice)) { // 有明确的pcsPrice
                h.pcsPriceLayout.setVisibility(View.VISIBLE);
                h.pcsPrice.setText(MoneyFormatUtils.addYenSignNullable(goods.pcsPrice));
                h.pcsNewTag.setVisibility(goods.virgin ? VISIBLE : GONE);
                h.newTag.setVisibility(GONE);
                h.discount.setVisibility(View.GONE);
            } else { // 无PCS
                h.pcsPriceLayout.setVisibility(View.GONE);
                h.newTag.setVisibility(goods.virgin ? VISIBLE : GONE);
                h.pcsNewTag.setVisibility(GONE);
                // Without a per-piece price, the discount shows only when CommonUtils.h accepts
                // goods.discount and the goods does not use the Jp price.
                if (CommonUtils.h(goods.discount) &&
                        !UiUtil.isJpPrice(goods)) {
                    h.discount.setVisibility(View.VISIBLE);
                    h.discount.setText(context.getResources().getString(R.string.common_discount, goods.discount));
                } else {
                    h.discount.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Jp-priced goods keep their current price colour. Because this checks the bound goods, call
     * it after bindGoods.
     */
    public void setPriceColor(@ColorInt int color) {
        if (!UiUtil.isJpPrice(firstGoods)) {
            firstHolder.price.setTextColor(color);
        }
        if (!UiUtil.isJpPrice(secondGoods)) {
            secondHolder.price.setTextColor(color);
        }
    }

    /**
     * Paints the row background white and gives both cards the gray stroked round drawable,
     * replacing whatever setRounded set on the cards.
     */
    public final void resetBackground() {
        background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        firstHolder.cardLayout.setBackgroundResource(R.drawable.bg_gray_stroke_gray_round10dp);
        secondHolder.cardLayout.setBackgroundResource(R.drawable.bg_gray_stroke_gray_round10dp);
    }

    /**
     * Affects only the small add-cart button; a later setCartType call overrides it.
     */
    public void setAddCartVisible(int visible) {
        firstHolder.addCart.setVisibility(visible);
        secondHolder.addCart.setVisibility(visible);
    }

    public void setAddCartLargeBg(Drawable drawable) {
        firstHolder.addCartLarge.setBackground(drawable);
        secondHolder.addCartLarge.setBackground(drawable);
    }

    public void setAddCartLargeTextColor(int color) {
        firstHolder.addCartLarge.setTextColor(color);
        secondHolder.addCartLarge.setTextColor(color);
    }

    /**
     * Type 0 shows the small add-cart button. Any other value shows the large one. Each card
     * always ends with exactly one of the two visible.
     */
    public void setCartType(int type) {
        if (type == 0) {
            firstHolder.addCartLarge.setVisibility(GONE);
            secondHolder.addCartLarge.setVisibility(GONE);
            firstHolder.addCart.setVisibility(VISIBLE);
            secondHolder.addCart.setVisibility(VISIBLE);
        } else {
            firstHolder.addCartLarge.setVisibility(VISIBLE);
            secondHolder.addCartLarge.setVisibility(VISIBLE);
            firstHolder.addCart.setVisibility(GONE);
            secondHolder.addCart.setVisibility(GONE);
        }
    }


    /**
     * Only the discount view's background changes; its visibility is still decided per goods in
     * bindItem.
     */
    public void setDiscountBg(Drawable drawable) {
        firstHolder.discount.setBackground(drawable);
        secondHolder.discount.setBackground(drawable);
    }

    public void setDiscountColor(int color) {
        firstHolder.discount.setTextColor(color);
        secondHolder.discount.setTextColor(color);
    }

    /**
     * Receives the goods of the tapped card and replaces the default add-cart URI handling.
     */
    public interface OnAddCartClickListener {
        void onAddCartClick(SimpleGoods goods);
    }

    /**
     * Takes a View visibility constant as is and overrides the visible state set in initViews.
     */
    public void setTopDividerVisible(int visible) {
        topDivider.setVisibility(visible);
    }

    /**
     * Takes a View visibility constant as is.
     */
    public void setBottomVisible(int visibility) {
        bottomDivider.setVisibility(visibility);
    }
}
