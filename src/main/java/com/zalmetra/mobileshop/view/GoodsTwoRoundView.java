/*
 * Shows two goods cards side by side in one row and opens each card's actions on tap. The
 * constructor inflates the row layout. initViews then adds two copies of the card to the
 * container, gives them equal width and wires their clicks. bindGoods stores the pair and fills
 * each card through bindItem. If the background view is an AnalysisCardView, bindGoods also passes
 * it one entry per present goods. Click handlers read firstGoods and secondGoods when the tap
 * happens, so they always act on the pair bound last. The styling setters change both cards at
 * once.
 */
package com.zalmetra.mobileshop.view;

import android.arch.lifecycle.ViewEventListener;
import android.content.Context;
import android.graphics.Color;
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

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardData;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardView;
import com.zalmetra.mobileshop.databinding.GoodsListItemTwoOneRoundBinding;
import com.zalmetra.mobileshop.span.TextTagSpan;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.ui.UIColor;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;

public class GoodsTwoRoundView extends FrameLayout {
    private GoodsListItemTwoOneRoundBinding firstHolder;
    private GoodsListItemTwoOneRoundBinding secondHolder;

    /**
     * Set only by bindGoods and read by the click handlers. Each is null until the first bind, and
     * secondGoods is also null whenever the pair's second slot is.
     */
    private SimpleGoods firstGoods;
    private SimpleGoods secondGoods;
    private View background;
    private View topDivider;
    private View bottomDivider;
    /**
     * Only setStyle reads this, to choose its branch when no UIColor is given.
     */
    private int style;

    // 空实现，不保存监听
    public void setOnAddCartClickListener(ViewEventListener l) {
    }

    public GoodsTwoRoundView(Context context) {
        this(context, null);
    }

    public GoodsTwoRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so initViews must run afterwards for its
        // findViewById calls to find the children.
        inflate(context, R.layout.goods_list_item_two_round, this);
        initViews();
    }

    private void initViews() {
        background = findViewById(R.id.goods_item_background);
        // The background child loses its drawable, so the row colour set on this view in setStyle
        // is what shows behind the cards.
        background.setBackground(null);
        topDivider = findViewById(R.id.goods_item_divider_up);
        bottomDivider = findViewById(R.id.goods_item_divider_down);
        bottomDivider.setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.goods_two_view_container);
        // Both cards are inflated against the same container. The casts to
        // LinearLayout.LayoutParams below rely on their params coming from that container.
        firstHolder = GoodsListItemTwoOneRoundBinding.inflate(inflater, contentLayout);
        secondHolder = GoodsListItemTwoOneRoundBinding.inflate(inflater, contentLayout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstHolder.getRoot
                ().getLayoutParams();
        // Width 0 with weight 1 on both cards splits the container evenly. Each card gets the
        // dip2px(5) margin on both sides, so the gap between the cards is twice that value and
        // each outer edge gets it once.
        params.width = 0;
        params.weight = 1;
        params.leftMargin=UiUtil.dip2px(getContext(),5);
        params.rightMargin = UiUtil.dip2px(getContext(),5);
        firstHolder.getRoot().setLayoutParams(params);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) secondHolder.getRoot()
                .getLayoutParams();
        params2.width = 0;
        params2.weight = 1;
        params2.leftMargin=UiUtil.dip2px(getContext(),5);
        params2.rightMargin = UiUtil.dip2px(getContext(),5);
        secondHolder.getRoot().setLayoutParams(params2);
        // The add-cart button goes through openGoods, which ignores taps without an add-cart
        // action. A tap on the card itself opens goods.action directly.
        firstHolder.addCart.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                openGoods(firstGoods);
            }
        });
        firstHolder.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                ActionUtil.openUri(getContext(), firstGoods.action);
            }
        });
        secondHolder.addCart.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                openGoods(secondGoods);
            }
        });
        secondHolder.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                ActionUtil.openUri(getContext(), secondGoods.action);
            }
        });
    }

    /**
     * Does nothing when goods is null or CommonUtils.isEmpty reports addCartAction empty.
     * Otherwise it hands addCartAction to ActionUtil.openUri.
     */
    private void openGoods(SimpleGoods goods) {
        if (goods == null || anetwork.channel.h.CommonUtils.isEmpty(goods.addCartAction)) {
            return;
        }
        ActionUtil.openUri(getContext(), goods.addCartAction);
    }

    /**
     * Replaces both bound goods. A null second goods hides the second card with INVISIBLE, so it
     * keeps its weighted slot and the first card stays at half width.
     */
    public final void bindGoods(Pair<SimpleGoods, SimpleGoods> goodsList) {
        firstGoods = goodsList.first;
        secondGoods = goodsList.second;
        bindItem(firstHolder, firstGoods);
        bindItem(secondHolder, secondGoods);
        if (background instanceof AnalysisCardView) {
            // The array has one entry per present goods, and the first entry always comes from
            // firstGoods. For example, pair (A, null) gives [A.action], and pair (A, B) gives
            // [A.action, B.action], each with 0 as the second argument.
            AnalysisCardData[] data = new AnalysisCardData[secondGoods != null ? 2 : 1];
            data[0] = new AnalysisCardData(firstGoods.action, 0);
            if (secondGoods != null) {
                data[1] = new AnalysisCardData(secondGoods.action, 0);
            }
            ((AnalysisCardView) background).setData(data);
        }
    }

    /**
     * Every optional element is set either visible or hidden on each call. This way a rebind never
     * keeps state left by the previous goods. goods.photo and goods.imgDesc are read without null
     * checks, so both must be present.
     */
    private void bindItem(final GoodsListItemTwoOneRoundBinding h, SimpleGoods goods) {
        if (goods == null) {
            h.getRoot().setVisibility(View.INVISIBLE);
        } else {
            h.getRoot().setVisibility(View.VISIBLE);
            h.goodsImage.setImageURI(Uri.parse(goods.photo.url));
            if (goods.popInfo != null && !anetwork.channel.h.CommonUtils.isEmpty(goods.popInfo.name)) {
                // The text is the tag name, a space, then the goods name, and the TextTagSpan
                // covers only the tag name. For example, "Hot" plus "Tea" gives "Hot Tea" with the
                // span over [0, 3).
                SpannableString spannableString = new SpannableString(goods.popInfo.name + " " + goods.goodsName);
                spannableString.setSpan(new TextTagSpan(goods.popInfo.color, ""), 0, goods.popInfo.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                h.goodsName.setText(spannableString);
            } else {
                h.goodsName.setText(goods.goodsName);
            }

            if (!anetwork.channel.h.CommonUtils.isEmpty(goods.actIcon)) {
                h.actIcon.setImageURI(Uri.parse(goods.actIcon));
                h.actIcon.setVisibility(View.VISIBLE);
            } else {
                h.actIcon.setVisibility(View.GONE);
            }

            // 右上角的图
            if (!anetwork.channel.h.CommonUtils.isEmpty(goods.rightCornerImg)) {
                h.rightCornerImage.setImageURI(Uri.parse(goods.rightCornerImg));
                h.rightCornerImage.setVisibility(View.VISIBLE);
            } else {
                h.rightCornerImage.setVisibility(View.GONE);
            }

            // 右下角的提示
            if (!anetwork.channel.h.CommonUtils.isEmpty(goods.imgBottomDesc)) {
                h.imageBottomDesc.setText(goods.imgBottomDesc);
                h.imageBottomDesc.setVisibility(View.VISIBLE);
            } else {
                h.imageBottomDesc.setVisibility(View.GONE);
            }

            // 日元价格设置
            if (UiUtil.isJpPrice(goods)) {
                h.price.setText(MoneyFormatUtils.addYuanSuffixSpan(goods.finalPriceJp, 11));
                h.price.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
            } else {
                h.price.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
                h.price.setText(MoneyFormatUtils.addYenSignNullable(goods.finalPrice));
            }

            // The discount is shown only when CommonUtils.h accepts goods.discount and the goods
            // does not use the Jp price.
            if (anetwork.channel.h.CommonUtils.h(goods.discount) &&
                    !UiUtil.isJpPrice(goods)) {
                h.discount.setVisibility(View.VISIBLE);
                h.discount.setText(getResources().getString(R.string.common_discount, goods.discount));
            } else {
                h.discount.setVisibility(View.GONE);
            }

            // The not-on-sale notice takes precedence. The sold-out notice appears only for goods
            // on sale whose residueCount is zero or negative.
            if (!goods.onSell) {
                h.saleStatus.setVisibility(View.VISIBLE);
                h.saleStatus.setText(R.string.not_on_sale_tips);
            } else {
                if (goods.residueCount <= 0) {
                    h.saleStatus.setVisibility(View.VISIBLE);
                    h.saleStatus.setText(R.string.sale_all_tips);
                } else {
                    h.saleStatus.setVisibility(View.GONE);
                }
            }

            // 标语
            if (anetwork.channel.h.CommonUtils.isEmpty(goods.imgDesc.desc)) {
                h.slogan.setText(goods.slogan);
                h.slogan.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                h.imgDescIcon.setVisibility(View.GONE);
            } else {
                h.slogan.setText(goods.imgDesc.desc);
                h.imgDescIcon.setImageURI(goods.imgDesc.icon);
                h.imgDescIcon.setVisibility(View.VISIBLE);
                h.slogan.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
            }

            // For Jp-priced goods this line shows finalPrice through addApproximateYuan instead of
            // praiseDesc.
            if(UiUtil.isJpPrice(goods)){
                h.praiseText.setText(MoneyFormatUtils.addApproximateYuan(goods.finalPrice));
            }else{
                h.praiseText.setText(goods.praiseDesc);
            }

            // 刚到货
            h.newTag.setVisibility(goods.virgin ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Overrides the colour bindItem applied, for both cards, until the next bind sets it again.
     */
    public void setPriceColor(@ColorInt int color) {
        firstHolder.price.setTextColor(color);
        secondHolder.price.setTextColor(color);
    }

    /**
     * Shows or hides the small add-cart button on both cards together.
     */
    public void setCartVisible(boolean isVisible) {
        firstHolder.addCart.setVisibility(isVisible ? VISIBLE : GONE);
        secondHolder.addCart.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * A non-null colour wins whatever the style value is. Without a colour, style 0 gives a
     * transparent row with stroked cards, and style 1 gives a line_thick row with white cards. Any
     * other style with a null colour only stores the value.
     */
    public final void setStyle(int style, UIColor color) {
        this.style = style;
        if (color != null) {
            setBackgroundColor(color.color);//整个区域背景色
            firstHolder.getRoot().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_white_round10dp));
            secondHolder.getRoot().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_white_round10dp));
        } else if (this.style == 0) {
            setBackgroundColor(Color.TRANSPARENT);
            firstHolder.getRoot().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_gray_stroke_gray_round10dp));
            secondHolder.getRoot().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_gray_stroke_gray_round10dp));
        } else if (this.style == 1) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thick));
            firstHolder.getRoot().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_white_round10dp));
            secondHolder.getRoot().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_white_round10dp));
        }
    }

    /**
     * Takes a View visibility constant as is, such as VISIBLE, INVISIBLE or GONE.
     */
    public void setTopDividerVisible(int visible) {
        topDivider.setVisibility(visible);
    }

    public void setBottomVisible(int visibility) {
        bottomDivider.setVisibility(visibility);
    }
}
