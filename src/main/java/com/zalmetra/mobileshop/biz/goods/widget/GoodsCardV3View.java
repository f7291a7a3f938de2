/*
 * Renders one SimpleGoods as a card with exposure tracking and reports clicks anywhere on it.
 * bindGoods stores the goods in a field and fills the image, a name with an optional pop badge
 * loaded asynchronously, icons, a warning banner, price and price label, slogan, tag lists, a sale
 * tag and optionally spu images. The stored goods serves three readers: the card's click listener
 * passes it to the GoodsClickCallback, the image callbacks compare against it to drop results for
 * a goods no longer bound, and setVisibleData builds an ExposureItem from its action. setShowSpu
 * and setShowCustomTag take effect on the next bindGoods.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.heytap.mcssdk.ShopUtils;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import analysis.judge.AnalysisView;
import app.security.TextSpans;
import app.security.ToastUtils2;
import image.loading.ImageHelper;
import app.text2.LinkSpan;
import app.goods.listener.GoodsClickCallback;
import span.DrawableSpan;
import text.StringUtils;

public class GoodsCardV3View extends AnalysisLinearLayout {
    private View rootView;
    private NetImageView image;
    private TextView goodsName;
    private NetImageView activityImage;
    private NetImageView typeImage;
    private TextView warnDesc;
    private TextView price;
    private TextView pricePrefix;
    private TextView priceTag;
    private TextView slogon;
    private NetImageView featureTagsImage;
    private TextView saleTag;
    private TagListView tagListView;
    private TagListView customTagListView;
    private GoodsSpuImgsView skuImgContainer;
    /**
     * The latest non-null goods bound; a null bind does not clear it, and it stays null until the
     * first real bind.
     */
    private SimpleGoods goods;

    /**
     * Receives onGoodsClick for a click on the whole card.
     */
    private GoodsClickCallback cartClickListener;
    /**
     * Shown by default; setShowCustomTag can turn the extra tag row off.
     */
    private boolean showCustomTag = true;

    public GoodsCardV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAddCartClickListener(GoodsClickCallback onAddCartClickListener) {
        this.cartClickListener = onAddCartClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootView = findViewById(R.id.root_view);
        image = (NetImageView) findViewById(R.id.image);
        goodsName = (TextView) findViewById(R.id.goods_name);
        activityImage = (NetImageView) findViewById(R.id.activity_image);
        typeImage = (NetImageView) findViewById(R.id.type);
        warnDesc = (TextView) findViewById(R.id.warn_desc);
        price = (TextView) findViewById(R.id.price);
        pricePrefix = (TextView) findViewById(R.id.price_prefix);

        // The bold face is used for the price and the medium face for both prefix and price tag;
        // both are loaded from assets on each inflate.
        Typeface typefaceB = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPPOSans-B.ttf");
        price.setTypeface(typefaceB);

        Typeface typefaceM = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPPOSans-M.ttf");
        pricePrefix.setTypeface(typefaceM);

        priceTag = (TextView) findViewById(R.id.price_tag);
        priceTag.setTypeface(typefaceM);

        slogon = (TextView) findViewById(R.id.slogon);
        featureTagsImage = (NetImageView) findViewById(R.id.feature_tags_img);
        skuImgContainer = (GoodsSpuImgsView) findViewById(R.id.sku_img_container);
        saleTag = (TextView) findViewById(R.id.saleTag);
        tagListView = findViewById(R.id.tag_list_view);
        // Both tag lists are limited to one line, with the same text size, padding and border
        // width.
        tagListView.setMaxLines(1);
        tagListView.setTagTextSize(11);
        tagListView.setTagPadding(5, 2, 5, 2);
        tagListView.setTagBdWidth(0);

        customTagListView = findViewById(R.id.customTagListView);
        customTagListView.setMaxLines(1);
        customTagListView.setTagTextSize(11);
        customTagListView.setTagPadding(5, 2, 5, 2);
        customTagListView.setTagBdWidth(0);
        // Passes the currently bound goods, which is null before the first bind.
        this.setOnClickListener(v -> {
            if (cartClickListener != null) {
                cartClickListener.onGoodsClick(goods);
            }
        });
    }

    public void setAbTest(boolean isLookup) {
    }

    /**
     * Without a border the background is opaque white.
     */
    public void setShowItemBorder(boolean need) {
        if(need) {
            this.setBackgroundResource(R.drawable.bg_white_stroke1px_gray);
        }
        else {
            this.setBackgroundColor(0xFFFFFFFF);
        }
    }

    public void setPriceColor(int color) {
    }

    /**
     * Reads goods.action, so it needs a prior non-null bindGoods; the item is attached only when
     * the root view is an AnalysisView.
     */
    public void setVisibleData(String impId) {
        if (rootView instanceof AnalysisView) {
            ExposureItem item = new ExposureItem(goods.action, impId);
            ((AnalysisView) rootView).setData(item);
        }
    }

    public static final int defaultFlag = 0;

    public void bindGoods(SimpleGoods goods) {
        if (goods == null) {
            setVisibility(View.INVISIBLE);
            return;
        }
        // Stored before the prefetch so its callbacks can tell whether the card was rebound in the
        // meantime.
        this.goods = goods;
        setVisibility(View.VISIBLE);
        image.setImageURI(Uri.parse(goods.photo.url));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo.iconUrl)) { // Pop标设置图片
            builder.append("图");
            int size = ToastUtils2.dpToPx(getContext(), 14);
            int width = (int) (size * goods.popInfo.iconScale);
            // The name text is set only inside the callbacks, so the previous name stays until one
            // of them runs.
            ImageHelper.prefetch(goods.popInfo.iconUrl, new ImageHelper.ImageCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Identity check: a result for a goods that is no longer bound is dropped.
                    if (GoodsCardV3View.this.goods != goods) return;
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    // Bounds are width by size: with a size of 42 and iconScale 1.5 the icon is 63
                    // by 42.
                    drawable.setBounds(0, 0, width, size);
                    DrawableSpan drawableSpan = new DrawableSpan(drawable);
                    builder.setSpan(drawableSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(" ");
                    builder.append(goods.goodsName);
                    goodsName.setText(builder);
                }

                @Override
                public void onFailure() {
                    if (GoodsCardV3View.this.goods != goods) return;
                    // On failure the plain name is shown, without the placeholder or badge.
                    goodsName.setText(goods.goodsName);
                }
            });
        }
        else if(goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo.desc)) { // Pop标设置文字
            builder.append(goods.popInfo.desc);
            builder.setSpan(new LinkSpan(goods.popInfo.textColor, ""), 0, goods.popInfo.desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(" ");
            builder.append(goods.goodsName);
            goodsName.setText(builder);
        }
        else {
            builder.append(goods.goodsName);
            goodsName.setText(builder);
        }

        // specialIcon goes to setImageURI as it is, without Uri.parse.
        if (goods.hasSpecialIcon()) {
            activityImage.setVisibility(VISIBLE);
            activityImage.setImageURI(goods.specialIcon);
        } else {
            activityImage.setVisibility(GONE);
        }
        if (!StringUtils.isEmpty(goods.rightCornerImg)) {
            typeImage.setImageURI(Uri.parse(goods.rightCornerImg));
            typeImage.setVisibility(View.VISIBLE);
        } else {
            typeImage.setVisibility(View.GONE);
        }

        // The banner shows one message by priority: not on sale, then out of stock, both on 20%
        // black, then imgBottomDesc on a red background; otherwise it is hidden.
        if(!goods.isOnsell) {
            warnDesc.setVisibility(View.VISIBLE);
            warnDesc.setText(R.string.not_on_sale_tips);
            warnDesc.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_transparent_20));
        }
        else if (goods.residueCount <= 0) {
            warnDesc.setVisibility(View.VISIBLE);
            warnDesc.setText(R.string.no_stock);
            warnDesc.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_transparent_20));
        }
        else if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
            warnDesc.setText(goods.imgBottomDesc);
            warnDesc.setVisibility(View.VISIBLE);
            warnDesc.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_transparent60));
        } else {
            warnDesc.setVisibility(View.GONE);
        }

        // When ShopUtils.isYenPriceShown(goods) holds, the prefix is hidden and finalPriceJp is shown. Colors are left
        // as the previous bind set them.
        if (ShopUtils.isYenPriceShown(goods)) {
            pricePrefix.setVisibility(View.GONE);
            price.setText(TextSpans.appendSizedSuffix(goods.finalPriceJp, 11));
        } else {
            pricePrefix.setVisibility(View.VISIBLE);
            String priceText = goods.finalPrice;
            // versionExt must be non-null. A non-empty versionExt.versionName replaces finalPrice.
            if (!StringUtils.isEmpty(goods.versionExt.versionName)) {
                priceText = goods.versionExt.versionName;
            }

            // A versionColor paints price, prefix and tag in one color and is also used for the
            // price's decimal part; without one, all three use the dark gray.
            if(goods.versionExt.versionColor != null) {
                price.setTextColor(goods.versionExt.versionColor.argb);
                pricePrefix.setTextColor(goods.versionExt.versionColor.argb);
                priceTag.setTextColor(goods.versionExt.versionColor.argb);
                price.setText(TextSpans.colorDecimalPart(getContext(), priceText, 10, goods.versionExt.versionColor.argb));
            }
            else {
                price.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                pricePrefix.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                priceTag.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                price.setText(TextSpans.colorDecimalPart(getContext(), priceText, 10, ContextCompat.getColor(getContext(), R.color.TextColorGrayDark)));
            }
        }

        // The price label goes by priority: versionDesc, then a VIP price label, then an
        // after-coupon label when afterCouponFinalPrice has a value. This also runs in yen mode,
        // where the label's color is left from the previous bind.
        if(!StringUtils.isEmpty(goods.versionExt.versionDesc)) {
            priceTag.setVisibility(View.VISIBLE);
            priceTag.setText(goods.versionExt.versionDesc);
        }
        else if (goods.vipInfo.hasVipPrice()) {
            priceTag.setVisibility(View.VISIBLE);
            priceTag.setText("会员价");
        }
        else if(StringUtils.hasValue(goods.afterCouponFinalPrice)) {
            priceTag.setVisibility(View.VISIBLE);
            priceTag.setText("券后价");
        }
        else {
            priceTag.setVisibility(View.GONE);
        }

        // featureTagImg must be non-null; an empty description shows the slogan in gray and hides
        // the feature image.
        if (StringUtils.isEmpty(goods.featureTagImg.description)) {
            slogon.setText(goods.slogan);
            slogon.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            featureTagsImage.setVisibility(View.GONE);
        } else {
            slogon.setText(goods.featureTagImg.description);
            featureTagsImage.setImageURI(goods.featureTagImg.title);
            featureTagsImage.setVisibility(View.VISIBLE);
            slogon.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
        }

        // versionExt.tags, extraTags and subTags must all be non-null; the main tag row is set on
        // every bind.
        tagListView.setTags(Tag.fromGoodsTags(goods.versionExt.tags));

        // The extra tag row shows only when enabled and non-empty.
        if(showCustomTag && !goods.versionExt.extraTags.isEmpty()) {
            customTagListView.setVisibility(VISIBLE);
            customTagListView.setTags(Tag.fromGoodsTags(goods.versionExt.extraTags));
        }
        else {
            customTagListView.setVisibility(GONE);
        }

        if(!goods.versionExt.subTags.isEmpty()) {
            saleTag.setVisibility(VISIBLE);
            // Only the first sub-tag's text is shown.
            saleTag.setText(goods.versionExt.subTags.get(0).text);
        } else {
            saleTag.setVisibility(GONE);
        }
        this.setTag(goods);

        // showSpu defaults to false, so the spu images stay hidden unless setShowSpu(true) was
        // called before this bind.
        if(showSpu) {
            skuImgContainer.setVisibility(VISIBLE);
            skuImgContainer.setGoodsSku(goods);
        }
        else {
            skuImgContainer.setVisibility(GONE);
        }
    }

    private boolean showSpu = false;
    public void setShowSpu(boolean showSpu) {
        this.showSpu = showSpu;
    }

    public void setShowCustomTag(boolean need) {
        this.showCustomTag = need;
    }
}
