/*
 * Renders one SimpleGoods as a card and routes clicks on its small add-cart icon. onFinishInflate
 * looks up the child views, so setPriceColor, setGoodsBgStyle and bindGoods need it to have run.
 * bindGoods sets the image, a name with an optional pop badge, corner images, price, sale and
 * stock state, slogan or feature tag, and the VIP, new-user, activity and installment tags, with
 * later steps overriding earlier ones, such as the VIP price replacing the price text. The bound
 * goods is kept as the icon's tag, and handleAddCartClick reads it back, opening the goods'
 * addCartAction link if it has one and calling the listener otherwise.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.heytap.mcssdk.ShopUtils;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.security.TextSpans;
import app.security.ToastUtils2;
import app.ui.drawable.ImageDrawableLoader;
import app.text2.LinkSpan;
import app.click.SchemeRouter;
import span.DrawableSpan;
import text.StringUtils;

public class GoodsCardV2View extends LinearLayout {
    private NetImageView image;
    private TextView goodsName;
    private NetImageView activityImage;
    private NetImageView typeImage;
    private TextView noStockIcon;
    private TextView warnDesc;
    private TextView price;
    private TextView status;
    private TextView slogon;
    private NetImageView featureTagsImage;
    private ImageView addCartSmallView;
    private TextView appraise;
    private TextView actName;
    private TextView newUserPriceTag;
    private TextView fqTag;
    private VipTagView vipTagView;

    /**
     * Called only when the clicked goods has no addCartAction.
     */
    private OnAddCartClickListener onAddCartClickListener;

    public GoodsCardV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAddCartClickListener(OnAddCartClickListener onAddCartClickListener) {
        this.onAddCartClickListener = onAddCartClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (NetImageView) findViewById(R.id.image);
        goodsName = (TextView) findViewById(R.id.goods_name);
        activityImage = (NetImageView) findViewById(R.id.activity_image);
        typeImage = (NetImageView) findViewById(R.id.type);
        warnDesc = (TextView) findViewById(R.id.warn_desc);
        price = (TextView) findViewById(R.id.price);
        status = (TextView) findViewById(R.id.status);
        noStockIcon = (TextView) findViewById(R.id.ic_no_stock);
        slogon = (TextView) findViewById(R.id.slogon);
        featureTagsImage = (NetImageView) findViewById(R.id.feature_tags_img);
        appraise = (TextView) findViewById(R.id.act_appraise);
        newUserPriceTag = (TextView) findViewById(R.id.goods_tag_new_user_price);
        vipTagView = (VipTagView) findViewById(R.id.vip_tag_view);
        actName = (TextView) findViewById(R.id.act_name);
        fqTag = (TextView) findViewById(R.id.goods_tag_fq);

        addCartSmallView = (ImageView) findViewById(R.id.add_cart_small);
        // The click reads the goods that bindGoods stored as the icon's tag.
        addCartSmallView.setOnClickListener(this::handleAddCartClick);
    }

    /**
     * bindGoods sets the price color on every call, so a color set here lasts only until the next
     * bind.
     */
    public void setPriceColor(int color) {
        price.setTextColor(color);
    }

    /**
     * Style 0 gives a gray-stroked background, 1 a white one; any other value leaves both
     * backgrounds as they were.
     */
    public void setGoodsBgStyle(int style) {
        if (style == 0) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_gray_stroke_gray_round10dp));
            noStockIcon.setBackgroundResource(R.drawable.bg_eeeeee_round10dp);
        } else if(style == 1) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_white_round10dp));
            noStockIcon.setBackgroundResource(R.drawable.bg_f5f5f5_round10dp);
        }
    }

    public void bindGoods(SimpleGoods goods, boolean showAddCartIcon) {
        if (goods == null) {
            // INVISIBLE keeps the card's space in the layout; its child views keep whatever the
            // previous bind set.
            setVisibility(View.INVISIBLE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        // goods.photo must be non-null.
        image.setImageURI(Uri.parse(goods.photo.url));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // An icon URL wins over a text description; when both are present only the icon is used.
        if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo.iconUrl)) { // Pop标设置图片
            int textSize = ToastUtils2.dpToPx(getContext(), 14);
            // The icon height is the pixel value for 14 and its width is that times iconScale,
            // truncated: a height of 42 with iconScale 1.5 gives a width of 63.
            int width = (int) (textSize * goods.popInfo.iconScale);
            ssb.append("图");
            ImageDrawableLoader loader = new ImageDrawableLoader(getContext(), goodsName);
            Drawable drawable = loader.loadDrawable(goods.popInfo.iconUrl, width, textSize);
            DrawableSpan span = new DrawableSpan(drawable);
            // The drawable span covers only the placeholder character at index 0, so the image is
            // drawn in its place.
            ssb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(" ");
        }
        else if(goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo.desc)) { // Pop标设置文字
            ssb.append(goods.popInfo.desc);
            // The color span covers exactly the description, from 0 to its length, ahead of the
            // separating space.
            ssb.setSpan(new LinkSpan(goods.popInfo.textColor, ""), 0, goods.popInfo.desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(" ");
        }
        ssb.append(goods.goodsName);
        goodsName.setText(ssb);

        if (!StringUtils.isEmpty(goods.actIcon)) {
            activityImage.setImageURI(Uri.parse(goods.actIcon));
            activityImage.setVisibility(View.VISIBLE);
        } else {
            activityImage.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(goods.rightCornerImg)) {
            typeImage.setImageURI(Uri.parse(goods.rightCornerImg));
            typeImage.setVisibility(View.VISIBLE);
        } else {
            typeImage.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
            warnDesc.setText(goods.imgBottomDesc);
            warnDesc.setVisibility(View.VISIBLE);
        } else {
            warnDesc.setVisibility(View.GONE);
        }
        // When ShopUtils.isYenPriceShown(goods) holds, the price line shows finalPriceJp in Red, and the appraise line
        // further down shows finalPrice.
        if (ShopUtils.isYenPriceShown(goods)) {
            price.setText(TextSpans.appendSizedSuffix(goods.finalPriceJp, 11));
            price.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
        } else {
            price.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
            price.setText(TextSpans.toDisplayText(goods.finalPrice));
        }
        // The no-stock icon is hidden first and shown again only for goods on sale with
        // residueCount at 0 or below; goods not on sale show the status text instead, whatever
        // their stock.
        noStockIcon.setVisibility(View.GONE);
        if (!goods.isOnsell) {
            status.setVisibility(View.VISIBLE);
            status.setText(R.string.not_on_sale_tips);
        } else {
            if (goods.residueCount <= 0) {
                status.setVisibility(View.GONE);
                noStockIcon.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }
        }
        // featureTagImg must be non-null; an empty description falls back to the slogan in gray
        // and hides the feature image.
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
        if (ShopUtils.isYenPriceShown(goods)) {
            appraise.setText(TextSpans.toFormattedText(goods.finalPrice));
        } else {
            appraise.setText(goods.praiseDesc);
        }
        // The new-user tag appears only when there is no VIP price and isVirgin is set.
        boolean isNewUser = !goods.vipInfo.hasVipPrice() && goods.isVirgin;
        newUserPriceTag.setVisibility(isNewUser ? View.VISIBLE : View.GONE);
        // A VIP price replaces the price text set above but keeps its color, and hides both the
        // appraise and activity-name lines.
        if (goods.vipInfo.hasVipPrice()) {
            vipTagView.setVipInfo(goods);
            appraise.setVisibility(View.GONE);
            actName.setVisibility(View.GONE);
            price.setText(TextSpans.toPlainText(goods.vipInfo.getVipPrice())); // 会员价显示
        } else {
            vipTagView.setVisibility(View.GONE);
            // Without a VIP price, a non-empty actName takes the line and hides appraise;
            // otherwise appraise shows.
            if (!StringUtils.isEmpty(goods.actName)) {
                actName.setVisibility(View.VISIBLE);
                actName.setText(goods.actName);
                appraise.setVisibility(View.GONE);
            } else {
                actName.setVisibility(View.GONE);
                appraise.setVisibility(View.VISIBLE);
            }
        }
        // fqTag must be non-null.
        if (!StringUtils.isEmpty(goods.fqTag.name)) {
            fqTag.setVisibility(View.VISIBLE);
            fqTag.setText(goods.fqTag.name);
        } else {
            fqTag.setVisibility(View.GONE);
        }
        // The icon shows only for goods in stock, and only when the caller asks for it.
        boolean isShowAddCart = goods.residueCount > 0 && showAddCartIcon;
        if(isShowAddCart) {
            addCartSmallView.setVisibility(View.VISIBLE);
        }
        else {
            addCartSmallView.setVisibility(View.GONE);
        }
        // The tag is set even when the icon is hidden, so it always matches the latest bind.
        addCartSmallView.setTag(goods);
    }

    /**
     * If the view's tag is null, as before any bind, the listener is called with null.
     */
    public void handleAddCartClick(View view) {
        SimpleGoods goods = (SimpleGoods) view.getTag();
        if (goods != null && !StringUtils.isEmpty(goods.addCartAction)) {
            SchemeRouter.openLink(getContext(), goods.addCartAction);
        } else if (onAddCartClickListener != null) {
            onAddCartClickListener.onAddCartClick(goods);
        }
    }

    public interface OnAddCartClickListener {
        void onAddCartClick(SimpleGoods goods);
    }
}
