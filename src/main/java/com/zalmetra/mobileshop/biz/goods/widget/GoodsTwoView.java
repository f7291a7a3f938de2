/*
 * Shows two goods side by side in one list row, filling each half from a SimpleGoods with the same
 * item layout. setData records the display mode and both goods, then fills each half;
 * setDataWithAct does the same after storing an act card first. The click listeners built in the
 * constructor read those stored fields at tap time, so they always act on the last bound goods.
 * Cart taps go through onItemClick, which prefers an external AddCartListener. The other setters
 * adjust dividers, colors, corners and exposure data of the halves already built.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class GoodsTwoView extends FrameLayout {
    /**
     * The goods last passed to setData; null means that half is hidden. The click listeners read
     * these at tap time.
     */
    SimpleGoods leftGoods;
    SimpleGoods rightGoods;
    private GoodsListItemTwoOneBinding leftBinding;
    private GoodsListItemTwoOneBinding rightBinding;
    private View middleDivider;
    private View background;
    private View dividerUp;
    private View dividerDown;
    private int displayMode = 0; //0，正常模式；1，添加购物车模式；-1，无购物车模式
    
    /**
     * Optional act card set by setDataWithAct; when non-null, its extraParams are added to links
     * opened from this row. setData alone does not clear it.
     */
    PageCard actInfo;
    
    public GoodsTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.goods_list_item_two, this);
        background = findViewById(R.id.goods_item_background);
        dividerUp = findViewById(R.id.goods_item_divider_up);
        dividerDown = findViewById(R.id.goods_item_divider_down);
        dividerUp.setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup root = (ViewGroup) findViewById(R.id.goods_two_view_container);
        // Children are added to root in order: left item, divider, right item.
        leftBinding = GoodsListItemTwoOneBinding.inflate(inflater, root, true);
        middleDivider = new View(getContext());
        // The divider starts 5dp wide and full height; setMiddleDividerLen can change its width
        // later.
        root.addView(middleDivider, new LinearLayout.LayoutParams(ViewUtils.dpToPxOrZero(getContext(), 5), ViewGroup.LayoutParams.MATCH_PARENT));
        rightBinding = GoodsListItemTwoOneBinding.inflate(inflater, root, true);
        // Width 0 with weight 1 on both halves makes them split the space left after the divider
        // equally, whatever their content.
        LinearLayout.LayoutParams leftViewLayoutvParams = (LinearLayout.LayoutParams) leftBinding.getRoot().getLayoutParams();
        leftViewLayoutvParams.width = 0;
        leftViewLayoutvParams.weight = 1;
        leftBinding.getRoot().setLayoutParams(leftViewLayoutvParams);

        LinearLayout.LayoutParams rightViewLayoutvParams = (LinearLayout.LayoutParams) rightBinding.getRoot().getLayoutParams();
        rightViewLayoutvParams.width = 0;
        rightViewLayoutvParams.weight = 1;
        rightBinding.getRoot().setLayoutParams(rightViewLayoutvParams);
        // The small and large add-cart buttons of a half both go to onItemClick; a tap elsewhere
        // on the half opens its action.
        leftBinding.addCartSmall.setOnClickListener(new GoodsTwoViewLeftCartClickListener(this));
        leftBinding.addCartBig.setOnClickListener(new GoodsTwoViewLeftAddClickListener(this));
        leftBinding.getRoot().setOnClickListener(new GoodsTwoViewLeftRootClickListener(this));
        rightBinding.addCartSmall.setOnClickListener(new GoodsTwoViewRightCartClickListener(this));
        rightBinding.addCartBig.setOnClickListener(new GoodsTwoViewRightAddClickListener(this));
        rightBinding.getRoot().setOnClickListener(new GoodsTwoViewRightRootClickListener(this));
    }
    
    /**
     * When an add-cart listener is set, it takes every cart click, even for null goods. Without
     * one, cartAction is opened, tagged with actInfo.extraParams when an act is bound. Null goods or an
     * empty cartAction does nothing.
     */
    static void onItemClick(GoodsTwoView view, SimpleGoods simpleGoods) {
        if (view.addCartListener != null) {
            view.addCartListener.onAddCartClick(simpleGoods);
        } else if (simpleGoods != null && !StringUtils.isEmpty(simpleGoods.addCartAction)) {
            if (view.actInfo != null) {
                SchemeRouter.openLinkWithSource(view.getContext(), simpleGoods.addCartAction, view.actInfo.extraParams);
            } else {
                SchemeRouter.openLink(view.getContext(), simpleGoods.addCartAction);
            }
        }
    }
    
    private void bindGoods(GoodsListItemTwoOneBinding binding, SimpleGoods goods) {
        // A null goods makes the half INVISIBLE rather than GONE, so it keeps its space and a lone
        // left goods still takes half the row.
        if (goods == null) {
            binding.getRoot().setVisibility(INVISIBLE);
        } else {
            binding.getRoot().setVisibility(VISIBLE);
            
            // Each bound goods needs non-null photo, vipInfo and fqTag, which are read below
            // without null checks.
            binding.image.setImageURI(Uri.parse(goods.photo.url));
            
            SpannableStringBuilder builder = new SpannableStringBuilder();
            PopInfo popInfo = goods.popInfo;
            // The name gets at most one prefix: an icon image if popInfo has an iconUrl, otherwise
            // a colored desc text, otherwise none.
            if (popInfo != null && StringUtils.isNotEmpty(popInfo.iconUrl)) {
                // A one-character placeholder that the DrawableSpan below draws over with the
                // icon.
                builder.append("\u56fe");
                int h = ViewUtils.dpToPxOrZero(getContext(), 14);
                // The icon is 14dp tall and scaled in width by iconScale; e.g. if 14dp converts to
                // 42 px and iconScale is 1.5, it is drawn 63 by 42 px.
                int w = (int) (h * popInfo.iconScale);
                ImageDrawableLoader imageDrawableLoader = new ImageDrawableLoader(getContext(), binding.goodsName);
                Drawable drawable = imageDrawableLoader.loadDrawable(popInfo.iconUrl, w, h);
                // The name appended later is not covered by the image span.
                builder.setSpan(new DrawableSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            } else {
                popInfo = goods.popInfo;
                if (popInfo != null && StringUtils.isNotEmpty(popInfo.desc)) {
                    builder.append(goods.popInfo.desc);
                    // 0x11 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and the span covers only the desc,
                    // so the space and name appended after it fall outside the span.
                    builder.setSpan(new LinkSpan(goods.popInfo.textColor, ""), 0, goods.popInfo.desc.length(), 0x11);
                    builder.append(" ");
                }
            }
            // e.g. desc "Hot" and name "Tea" give "Hot Tea", with only "Hot" spanned.
            builder.append(goods.goodsName);
            binding.goodsName.setText(builder);
            
            if (!StringUtils.isEmpty(goods.actIcon)) {
                binding.activityImage.setImageURI(Uri.parse(goods.actIcon));
                binding.activityImage.setVisibility(View.VISIBLE);
            } else {
                binding.activityImage.setVisibility(View.GONE);
            }
            
            if (!StringUtils.isEmpty(goods.rightCornerImg)) {
                binding.type.setImageURI(Uri.parse(goods.rightCornerImg));
                binding.type.setVisibility(View.VISIBLE);
            } else {
                binding.type.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
                binding.warnDesc.setText(goods.imgBottomDesc);
                binding.warnDesc.setVisibility(View.VISIBLE);
            } else {
                binding.warnDesc.setVisibility(View.GONE);
            }
            // With the yen price shown, finalPriceJp goes through TextSpans.appendSizedSuffix with
            // size 11. Either way, the VIP block below overwrites this text when a VIP price
            // exists.
            if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                binding.shopPrice.setText(TextSpans.appendSizedSuffix(goods.finalPriceJp, 11));
            } else {
                binding.shopPrice.setText(TextSpans.toDisplayText(goods.finalPrice));
            }
            // Reset first because the bindings are reused across setData calls; only an on-sale
            // goods with residueCount at or below zero shows the no-stock icon.
            binding.icNoStock.setVisibility(View.GONE);
            if (goods.isOnsell) {
                if (goods.residueCount <= 0) {
                    binding.status.setVisibility(View.GONE);
                    binding.icNoStock.setVisibility(View.VISIBLE);
                } else {
                    binding.status.setVisibility(View.GONE);
                }
            } else {
                // Goods not on sale show the not-on-sale text in status whatever their stock.
                binding.status.setVisibility(View.VISIBLE);
                binding.status.setText(R.string.not_on_sale_tips);
            }
            // A feature tag with a description replaces the slogan; without one, the slogan shows
            // even if it is empty.
            if (goods.featureTagImg == null || StringUtils.isEmpty(goods.featureTagImg.description)) {
                binding.slogon.setText(goods.slogan);
                binding.slogon.setVisibility(View.VISIBLE);
                binding.featureTagsLayout.setVisibility(View.GONE);
            } else {
                binding.slogon.setVisibility(View.GONE);
                binding.featureTagsLayout.setVisibility(View.VISIBLE);
                binding.featureTagsDesc.setText(goods.featureTagImg.description);
                binding.featureTagsImg.setImageURI(goods.featureTagImg.title);
            }
            if (!StringUtils.isEmpty(goods.actName)) {
                binding.actTagDesc.setText(goods.actName);
                binding.actLayout.setVisibility(View.VISIBLE);
            } else {
                binding.actLayout.setVisibility(View.GONE);
            }
            // In yen mode, actAppraise shows finalPrice formatted by TextSpans.toFormattedText
            // instead of praiseDesc; a VIP price hides it below.
            if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                binding.actAppraise.setText(TextSpans.toFormattedText(goods.finalPrice));
            } else {
                binding.actAppraise.setText(goods.praiseDesc);
            }
            // With no distinct original price, the tag and label sit beside the current price;
            // otherwise they move to the original-price row. The tag is hidden whenever a VIP
            // price exists or the goods is not for new users (isVirgin false).
            if (StringUtils.isEmpty(goods.pcsPrice) || goods.pcsPrice.equals(goods.finalPrice)) {
                binding.singlePriceContainer.setVisibility(View.GONE);
                binding.goodsTagNewUserPriceTop.setVisibility(goods.vipInfo.hasVipPrice() || !goods.isVirgin ? View.GONE : View.VISIBLE);
                binding.goodsTagNewUserPriceBot.setVisibility(View.GONE);
                binding.goodsTagFqBot.setVisibility(View.GONE);
                binding.goodsTagFqTop.setVisibility(StringUtils.isEmpty(goods.fqTag.name) ? View.GONE : View.VISIBLE);
                binding.goodsTagFqTop.setText(goods.fqTag.name);
            } else {
                binding.singlePriceContainer.setVisibility(View.VISIBLE);
                binding.singlePrice.setText(TextSpans.toDisplayText(goods.pcsPrice));
                binding.goodsTagNewUserPriceBot.setVisibility(goods.vipInfo.hasVipPrice() || !goods.isVirgin ? View.GONE : View.VISIBLE);
                binding.goodsTagNewUserPriceTop.setVisibility(View.GONE);
                binding.goodsTagFqTop.setVisibility(View.GONE);
                binding.goodsTagFqBot.setVisibility(StringUtils.isEmpty(goods.fqTag.name) ? View.GONE : View.VISIBLE);
                binding.goodsTagFqBot.setText(goods.fqTag.name);
            }
            
            // Placed after the price and appraise steps, so a VIP price replaces shopPrice's text
            // and hides actAppraise whatever was set above.
            if (goods.vipInfo.hasVipPrice()) {
                binding.vipTagView.setVipInfo(goods);
                binding.actAppraise.setVisibility(View.GONE);
                binding.shopPrice.setText(TextSpans.toDisplayText(goods.vipInfo.price));
            } else {
                binding.vipTagView.setVisibility(View.GONE);
                binding.actAppraise.setVisibility(View.VISIBLE);
            }
            // Cart buttons: none when out of stock or in mode -1, small in mode 0, large in mode
            // 1; any other mode leaves both as the previous bind set them.
            if (goods.residueCount <= 0 || this.displayMode == -1) {
                binding.addCartBig.setVisibility(View.GONE);
                binding.addCartSmall.setVisibility(View.GONE);
            } else if (this.displayMode == 0) {
                binding.addCartBig.setVisibility(View.GONE);
                binding.addCartSmall.setVisibility(View.VISIBLE);
            } else if (this.displayMode == 1) {
                binding.addCartBig.setVisibility(View.VISIBLE);
                binding.addCartSmall.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Stores the mode before binding because bindGoods reads displayMode; pair itself must be
     * non-null, though either goods may be null.
     */
    public void setData(Pair<SimpleGoods, SimpleGoods> pair, int displayMode) {
        this.displayMode = displayMode;
        leftGoods = pair.first;
        rightGoods = pair.second;
        bindGoods(leftBinding, leftGoods);
        bindGoods(rightBinding, rightGoods);
    }
    
    public void setDataWithAct(Pair<SimpleGoods, SimpleGoods> pair, PageCard actInfo, int displayMode) {
        // actInfo persists across later plain setData calls until another setDataWithAct replaces
        // it.
        this.actInfo = actInfo;
        setData(pair, displayMode);
    }
    
    /**
     * Guarded because findViewById returns null when the inflated layout has no view with that id.
     */
    public void setBackgroundPadding(int left, int top, int right, int bottom) {
        if (background != null) {
            background.setPadding(left, top, right, bottom);
        }
    }
    
    /**
     * Applies to both halves' large buttons, which only show in display mode 1.
     */
    public void setAddCartLargeBg(Drawable drawable) {
        leftBinding.addCartBig.setBackground(drawable);
        rightBinding.addCartBig.setBackground(drawable);
    }
    
    public void setAddCartLargeTextColor(int i) {
        leftBinding.addCartBig.setTextColor(i);
        rightBinding.addCartBig.setTextColor(i);
    }
    
    public void setBottomVisible(int visible) {
        this.dividerDown.setVisibility(visible);
    }
    
    /**
     * len is in pixels and replaces the 5dp default width set in the constructor.
     */
    public void setMiddleDividerLen(int len) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.middleDivider.getLayoutParams();
        linearParams.width = len;
        this.middleDivider.setLayoutParams(linearParams);
    }
    
    /**
     * Set by setOnAddCartClickListener and read at tap time by onItemClick; setting null goes back
     * to opening addCartAction.
     */
    public AddCartListener addCartListener;
    public void setOnAddCartClickListener(AddCartListener listener) {
        this.addCartListener = listener;
    }
    
    /**
     * This reads the goods bound by the last setData, so call it afterwards. A side where CommonUtils.isYenPriceShown
     * holds keeps its current color.
     */
    public void setPriceColor(int i) {
        if (!com.heytap.mcssdk.ShopUtils.isYenPriceShown(leftGoods)) {
            leftBinding.shopPrice.setTextColor(i);
        }
        if (!com.heytap.mcssdk.ShopUtils.isYenPriceShown(rightGoods)) {
            rightBinding.shopPrice.setTextColor(i);
        }
    }
    
    public void setRounded(boolean isRounded) {
        if (!isRounded) {
            // -1 is the ARGB int 0xFFFFFFFF, opaque white, so square halves keep a white fill.
            leftBinding.rootLayout.setBackgroundColor(-1);
            rightBinding.rootLayout.setBackgroundColor(-1);
            leftBinding.image.setCornerRadii(0.0f, 0.0f, 0.0f, 0.0f);
            rightBinding.image.setCornerRadii(0.0f, 0.0f, 0.0f, 0.0f);
            return;
        }
        leftBinding.rootLayout.setBackgroundResource(R.drawable.bg_white_round10dp);
        rightBinding.rootLayout.setBackgroundResource(R.drawable.bg_white_round10dp);
        // Only the first two corner radii get 10dp; the other two stay square.
        leftBinding.image.setCornerRadii(ViewUtils.dpToPxOrZero(getContext(), 10), ViewUtils.dpToPxOrZero(getContext(), 10), 0.0f, 0.0f);
        rightBinding.image.setCornerRadii(ViewUtils.dpToPxOrZero(getContext(), 10), ViewUtils.dpToPxOrZero(getContext(), 10), 0.0f, 0.0f);
    }
    
    public void setTopDividerVisible(int visible) {
        this.dividerUp.setVisibility(visible);
    }
    
    /**
     * Only acts when the background view is an AnalysisView, building one ExposureItem per bound
     * goods from its action and uri.
     */
    public void setVisibleData(String uri) {
        if (this.background instanceof AnalysisView) {
            // leftGoods must be non-null; e.g. a row with only a left goods yields one item, and a
            // full row yields two.
            int len = rightGoods == null ? 1 : 2;
            ExposureItem[] items = new ExposureItem[len];
            items[0] = new ExposureItem(leftGoods.action, uri);
            if (len == 2) {
                items[1] = new ExposureItem(rightGoods.action, uri);
            }
            ((AnalysisView) this.background).setData(items);
        }
    }

    /**
     * Receives the goods of the half whose add-cart button was tapped.
     */
    public interface AddCartListener {
        void onAddCartClick(SimpleGoods goods);
    }
}
