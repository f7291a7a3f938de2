package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import analysis.judge.AnalysisView;
import app.card.PageCard;
import app.click.SchemeRouter;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.PopInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.databinding.GoodsListItemTwoOneBinding;
import app.ui.drawable.ImageDrawableLoader;
import app.text2.LinkSpan;
import app.security.TextSpans;
import span.DrawableSpan;
import text.StringUtils;
import app.util3.ViewUtils;

/**
 * Shows two goods side by side, each in its own GoodsListItemTwoOneBinding, with a spacer view
 * between them. Binding and click handling are mirrored for the left and right halves.
 */
public class GoodsTwoView extends FrameLayout {
    SimpleGoods leftGoods;
    SimpleGoods rightGoods;
    private GoodsListItemTwoOneBinding leftBinding;
    private GoodsListItemTwoOneBinding rightBinding;
    private View middleDivider;
    private View background;
    private View dividerUp;
    private View dividerDown;
    private int displayMode = 0; //0，正常模式；1，添加购物车模式；-1，无购物车模式
    
    PageCard actInfo;
    
    public GoodsTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.goods_list_item_two, this);
        background = findViewById(R.id.goods_item_background);
        dividerUp = findViewById(R.id.goods_item_divider_up);
        dividerDown = findViewById(R.id.goods_item_divider_down);
        dividerUp.setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The container must be a LinearLayout, because the layout params read back below are cast
        // to LinearLayout.LayoutParams.
        ViewGroup root = (ViewGroup) findViewById(R.id.goods_two_view_container);
        // Adding the left item, then the spacer, then the right item fixes the child order as left
        // | spacer | right.
        leftBinding = GoodsListItemTwoOneBinding.inflate(inflater, root, true);
        middleDivider = new View(getContext());
        // The spacer is 5dp wide by default; setMiddleDividerLen overrides it.
        root.addView(middleDivider, new LinearLayout.LayoutParams(ViewUtils.dpToPxOrZero(getContext(), 5), ViewGroup.LayoutParams.MATCH_PARENT));
        rightBinding = GoodsListItemTwoOneBinding.inflate(inflater, root, true);
        LinearLayout.LayoutParams leftViewLayoutvParams = (LinearLayout.LayoutParams) leftBinding.getRoot().getLayoutParams();
        // Width 0 with weight 1 on both items splits the space left after the spacer evenly. For
        // example, 370px with a 10px spacer gives each item 180px.
        leftViewLayoutvParams.width = 0;
        leftViewLayoutvParams.weight = 1;
        leftBinding.getRoot().setLayoutParams(leftViewLayoutvParams);

        LinearLayout.LayoutParams rightViewLayoutvParams = (LinearLayout.LayoutParams) rightBinding.getRoot().getLayoutParams();
        rightViewLayoutvParams.width = 0;
        rightViewLayoutvParams.weight = 1;
        rightBinding.getRoot().setLayoutParams(rightViewLayoutvParams);
        // The cart icon and the large add button share one handler per side; the root click opens
        // the goods page.
        leftBinding.cartIcon.setOnClickListener(new GoodsTwoViewLeftCartClickListener(this));
        leftBinding.addCartLarge.setOnClickListener(new GoodsTwoViewLeftAddClickListener(this));
        leftBinding.getRoot().setOnClickListener(new GoodsTwoViewLeftRootClickListener(this));
        rightBinding.cartIcon.setOnClickListener(new GoodsTwoViewRightCartClickListener(this));
        rightBinding.addCartLarge.setOnClickListener(new GoodsTwoViewRightAddClickListener(this));
        rightBinding.getRoot().setOnClickListener(new GoodsTwoViewRightRootClickListener(this));
    }
    
    /**
     * When an add-cart listener is set, it takes every cart click, even for null goods. Without
     * one, cartAction is opened, tagged with actInfo.source when an act is bound. Null goods or an
     * empty cartAction does nothing.
     */
    static void onItemClick(GoodsTwoView view, SimpleGoods simpleGoods) {
        if (view.addCartListener != null) {
            view.addCartListener.onAddCartClick(simpleGoods);
        } else if (simpleGoods != null && !StringUtils.isEmpty(simpleGoods.cartAction)) {
            if (view.actInfo != null) {
                SchemeRouter.openLinkWithSource(view.getContext(), simpleGoods.cartAction, view.actInfo.source);
            } else {
                SchemeRouter.openLink(view.getContext(), simpleGoods.cartAction);
            }
        }
    }
    
    /**
     * Each field is set on both branches of its check, because the same binding is rebound with
     * different goods.
     */
    private void bindGoods(GoodsListItemTwoOneBinding binding, SimpleGoods goods) {
        if (goods == null) {
            // INVISIBLE rather than GONE keeps the empty half's weight, so a lone left item stays
            // half width.
            binding.getRoot().setVisibility(INVISIBLE);
        } else {
            binding.getRoot().setVisibility(VISIBLE);
            
            binding.goodsImage.setImageURI(Uri.parse(goods.image.url));
            
            SpannableStringBuilder builder = new SpannableStringBuilder();
            PopInfo popInfo = goods.popInfo;
            // A pop image takes priority over pop text as the title prefix.
            if (popInfo != null && StringUtils.isNotEmpty(popInfo.iconUrl)) {
                // This is a single placeholder character that the DrawableSpan below draws as the
                // image.
                builder.append("\u56fe");
                int h = ViewUtils.dpToPxOrZero(getContext(), 14);
                // The width follows the image ratio at a 14dp height. For example, a 42px height
                // and a ratio of 2.5 give 105px.
                int w = (int) (h * popInfo.iconScale);
                ImageDrawableLoader imageDrawableLoader = new ImageDrawableLoader(getContext(), binding.title);
                Drawable drawable = imageDrawableLoader.loadDrawable(popInfo.iconUrl, w, h);
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the name appended later is not
                // covered by the image span.
                builder.setSpan(new DrawableSpan(drawable), 0, 1, 33);
                builder.append(" ");
            } else {
                popInfo = goods.popInfo;
                if (popInfo != null && StringUtils.isNotEmpty(popInfo.desc)) {
                    builder.append(goods.popInfo.desc);
                    // 0x11 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the link covers only the pop text,
                    // not the name after it.
                    builder.setSpan(new LinkSpan(goods.popInfo.textColor, ""), 0, goods.popInfo.desc.length(), 0x11);
                    builder.append(" ");
                }
            }
            builder.append(goods.name);
            binding.title.setText(builder);
            
            if (!StringUtils.isEmpty(goods.iconUrl)) {
                binding.iconImage.setImageURI(Uri.parse(goods.iconUrl));
                binding.iconImage.setVisibility(View.VISIBLE);
            } else {
                binding.iconImage.setVisibility(View.GONE);
            }
            
            if (!StringUtils.isEmpty(goods.badgeUrl)) {
                binding.badgeImage.setImageURI(Uri.parse(goods.badgeUrl));
                binding.badgeImage.setVisibility(View.VISIBLE);
            } else {
                binding.badgeImage.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(goods.tagText)) {
                binding.tagText.setText(goods.tagText);
                binding.tagText.setVisibility(View.VISIBLE);
            } else {
                binding.tagText.setVisibility(View.GONE);
            }
            // This price is overwritten further down when a VIP price exists.
            if (com.heytap.mcssdk.b_2.m(goods)) {
                binding.price.setText(TextSpans.appendSizedSuffix(goods.specialPrice, 11));
            } else {
                binding.price.setText(TextSpans.toDisplayText(goods.price));
            }
            // The sold-out mark is reset first; only an on-sale item with no stock shows it.
            binding.soldOut.setVisibility(View.GONE);
            if (goods.onSale) {
                if (goods.stock <= 0) {
                    binding.saleTip.setVisibility(View.GONE);
                    binding.soldOut.setVisibility(View.VISIBLE);
                } else {
                    binding.saleTip.setVisibility(View.GONE);
                }
            } else {
                binding.saleTip.setVisibility(View.VISIBLE);
                binding.saleTip.setText(R.string.not_on_sale_tips);
            }
            if (StringUtils.isEmpty(goods.brand.name)) {
                binding.desc.setText(goods.desc);
                binding.desc.setVisibility(View.VISIBLE);
                binding.brandLayout.setVisibility(View.GONE);
            } else {
                binding.desc.setVisibility(View.GONE);
                binding.brandLayout.setVisibility(View.VISIBLE);
                binding.brandName.setText(goods.brand.name);
                binding.brandIcon.setImageURI(goods.brand.icon);
            }
            if (!StringUtils.isEmpty(goods.promoText)) {
                binding.promoText.setText(goods.promoText);
                binding.promoLayout.setVisibility(View.VISIBLE);
            } else {
                binding.promoLayout.setVisibility(View.GONE);
            }
            if (com.heytap.mcssdk.b_2.m(goods)) {
                binding.priceDesc.setText(TextSpans.toFormattedText(goods.price));
            } else {
                binding.priceDesc.setText(goods.priceDesc);
            }
            // With no distinct original price, the tag and label sit beside the current price;
            // otherwise they move to the original-price row. The tag is hidden whenever a VIP
            // price exists or showPriceTag is false.
            if (StringUtils.isEmpty(goods.originalPrice) || goods.price.equals(goods.originalPrice)) {
                binding.originalPriceLayout.setVisibility(View.GONE);
                binding.priceTag.setVisibility(goods.vipInfo.hasVipPrice() || !goods.showPriceTag ? View.GONE : View.VISIBLE);
                binding.originalPriceTag.setVisibility(View.GONE);
                binding.originalPriceLabel.setVisibility(View.GONE);
                binding.priceLabel.setVisibility(StringUtils.isEmpty(goods.priceLabel.text) ? View.GONE : View.VISIBLE);
                binding.priceLabel.setText(goods.priceLabel.text);
            } else {
                binding.originalPriceLayout.setVisibility(View.VISIBLE);
                binding.originalPrice.setText(TextSpans.toDisplayText(goods.originalPrice));
                binding.originalPriceTag.setVisibility(goods.vipInfo.hasVipPrice() || !goods.showPriceTag ? View.GONE : View.VISIBLE);
                binding.priceTag.setVisibility(View.GONE);
                binding.priceLabel.setVisibility(View.GONE);
                binding.originalPriceLabel.setVisibility(StringUtils.isEmpty(goods.priceLabel.text) ? View.GONE : View.VISIBLE);
                binding.originalPriceLabel.setText(goods.priceLabel.text);
            }
            
            // This must run after the price setters above so that the VIP price wins.
            if (goods.vipInfo.hasVipPrice()) {
                binding.vipPrice.setVipInfo(goods);
                binding.priceDesc.setVisibility(View.GONE);
                binding.price.setText(TextSpans.toDisplayText(goods.vipInfo.price));
            } else {
                binding.vipPrice.setVisibility(View.GONE);
                binding.priceDesc.setVisibility(View.VISIBLE);
            }
            // No stock or mode -1 hides both cart buttons; mode 0 shows the icon and mode 1 shows
            // the large button. Any other mode leaves both as they were last bound.
            if (goods.stock <= 0 || this.displayMode == -1) {
                binding.addCartLarge.setVisibility(View.GONE);
                binding.cartIcon.setVisibility(View.GONE);
            } else if (this.displayMode == 0) {
                binding.addCartLarge.setVisibility(View.GONE);
                binding.cartIcon.setVisibility(View.VISIBLE);
            } else if (this.displayMode == 1) {
                binding.addCartLarge.setVisibility(View.VISIBLE);
                binding.cartIcon.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * displayMode is stored before binding because bindGoods reads it. Either side of the pair may
     * be null, which hides that half.
     */
    public void setData(Pair<SimpleGoods, SimpleGoods> pair, int displayMode) {
        this.displayMode = displayMode;
        leftGoods = pair.first;
        rightGoods = pair.second;
        bindGoods(leftBinding, leftGoods);
        bindGoods(rightBinding, rightGoods);
    }
    
    public void setDataWithAct(Pair<SimpleGoods, SimpleGoods> pair, PageCard actInfo, int displayMode) {
        // actInfo stays set across later setData calls, so clicks keep sending its source.
        this.actInfo = actInfo;
        setData(pair, displayMode);
    }
    
    public void setBackgroundPadding(int left, int top, int right, int bottom) {
        if (background != null) {
            background.setPadding(left, top, right, bottom);
        }
    }
    
    public void setAddCartLargeBg(Drawable drawable) {
        leftBinding.addCartLarge.setBackground(drawable);
        rightBinding.addCartLarge.setBackground(drawable);
    }
    
    public void setAddCartLargeTextColor(int i) {
        leftBinding.addCartLarge.setTextColor(i);
        rightBinding.addCartLarge.setTextColor(i);
    }
    
    public void setBottomVisible(int visible) {
        this.dividerDown.setVisibility(visible);
    }
    
    /**
     * The width is in pixels and replaces the 5dp default.
     */
    public void setMiddleDividerLen(int len) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.middleDivider.getLayoutParams();
        linearParams.width = len;
        this.middleDivider.setLayoutParams(linearParams);
    }
    
    public AddCartListener addCartListener;
    public void setOnAddCartClickListener(AddCartListener listener) {
        this.addCartListener = listener;
    }
    
    /**
     * This reads the goods bound by the last setData, so call it afterwards. A side where b_2.m
     * holds keeps its current color.
     */
    public void setPriceColor(int i) {
        if (!com.heytap.mcssdk.b_2.m(leftGoods)) {
            leftBinding.price.setTextColor(i);
        }
        if (!com.heytap.mcssdk.b_2.m(rightGoods)) {
            rightBinding.price.setTextColor(i);
        }
    }
    
    public void setRounded(boolean isRounded) {
        if (!isRounded) {
            // -1 is opaque white (0xFFFFFFFF).
            leftBinding.goodsCard.setBackgroundColor(-1);
            rightBinding.goodsCard.setBackgroundColor(-1);
            leftBinding.goodsImage.setCornersRadii(0.0f, 0.0f, 0.0f, 0.0f);
            rightBinding.goodsImage.setCornersRadii(0.0f, 0.0f, 0.0f, 0.0f);
            return;
        }
        leftBinding.goodsCard.setBackgroundResource(R.drawable.bg_white_round10dp);
        rightBinding.goodsCard.setBackgroundResource(R.drawable.bg_white_round10dp);
        leftBinding.goodsImage.setCornersRadii(ViewUtils.dpToPxOrZero(getContext(), 10), ViewUtils.dpToPxOrZero(getContext(), 10), 0.0f, 0.0f);
        rightBinding.goodsImage.setCornersRadii(ViewUtils.dpToPxOrZero(getContext(), 10), ViewUtils.dpToPxOrZero(getContext(), 10), 0.0f, 0.0f);
    }
    
    public void setTopDividerVisible(int visible) {
        this.dividerUp.setVisibility(visible);
    }
    
    /**
     * Reports one exposure item when only the left goods is bound, and two otherwise; leftGoods
     * must be non-null. It only takes effect when the background view is an AnalysisView.
     */
    public void setVisibleData(String uri) {
        if (this.background instanceof AnalysisView) {
            int len = rightGoods == null ? 1 : 2;
            ExposureItem[] items = new ExposureItem[len];
            items[0] = new ExposureItem(leftGoods.action, uri);
            if (len == 2) {
                items[1] = new ExposureItem(rightGoods.action, uri);
            }
            ((AnalysisView) this.background).setData(items);
        }
    }

    public interface AddCartListener {
        void onAddCartClick(SimpleGoods goods);
    }
}
