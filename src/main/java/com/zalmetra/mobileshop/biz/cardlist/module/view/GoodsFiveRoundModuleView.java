/*
 * Renders a recommendation card with one large goods slot and four small ones. createContentView
 * inflates the layout, caches the large slot's views and inflates an item binding into each of
 * four containers. It also attaches click listeners that read data only at click time, so they
 * follow whatever renderModule stored last. renderModule sets the title and icon, shows a slot
 * only when the list has goods for it, fills the large slot from goods 0 and small slot k from
 * goods k + 1. For VIP goods, a VIP price or VIP discount price replaces the final price.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.databinding.ModuleGoodsFiveRoundItemBinding;

import app.home.block.RecommendGoodsModule;
import app.card.PageCard;
import app.security.TextSpans;
import app.click.SchemeRouter;
import text.StringUtils;

public class GoodsFiveRoundModuleView extends ModuleView {

    private NetImageView recommendIcon;
    private TextView titleText;

    private NetImageView goodsImage;
    private TextView nameText;
    private TextView sloganText;
    private TextView priceText;
    private TextView discountText;
    private TextView newUserTag;
    private TextView vipTag;
    private NetImageView topRightImage;
    private NetImageView bottomLeftImage;

    /**
     * Binding j shows recommendGoods j + 1, because index 0 belongs to the large slot.
     */
    ModuleGoodsFiveRoundItemBinding[] itemBindings = new ModuleGoodsFiveRoundItemBinding[4];
    private RecommendGoodsModule data;

    public GoodsFiveRoundModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void createContentView(FrameLayout container) {
        FrameLayout.inflate(getContext(), R.layout.module_goods_five_round, container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        recommendIcon = (NetImageView) findViewById(R.id.recommendIcon);
        titleText = (TextView) findViewById(R.id.recommendTitle);

        nameText = (TextView) findViewById(R.id.goodsName);
        sloganText = (TextView) findViewById(R.id.goodsSlogon);
        priceText = (TextView) findViewById(R.id.price);
        discountText = (TextView) findViewById(R.id.discount);
        goodsImage = (NetImageView) findViewById(R.id.goodsImg);
        topRightImage = (NetImageView) findViewById(R.id.topRightImg);
        bottomLeftImage = (NetImageView) findViewById(R.id.bottomLeftImg);
        TextView statusText = (TextView) findViewById(R.id.status);
        newUserTag = (TextView) findViewById(R.id.goods_tag_new_user_price);
        vipTag = (TextView) findViewById(R.id.goods_tag_vip_price_tag);
        // The size check lets an empty list make the tap do nothing instead of throwing.
        findViewById(R.id.goods0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.recommendGoods.size() > 0) {
                    SimpleGoods goods = data.recommendGoods.get(0);
                    SchemeRouter.openLinkWithSource(getContext(), goods.action, data.extraParams);
                }
            }
        });
        itemBindings[0] = ModuleGoodsFiveRoundItemBinding.inflate(inflater, (ViewGroup) findViewById(R.id.goods1), true);
        itemBindings[1] = ModuleGoodsFiveRoundItemBinding.inflate(inflater, (ViewGroup) findViewById(R.id.goods2), true);
        itemBindings[2] = ModuleGoodsFiveRoundItemBinding.inflate(inflater, (ViewGroup) findViewById(R.id.goods3), true);
        itemBindings[3] = ModuleGoodsFiveRoundItemBinding.inflate(inflater, (ViewGroup) findViewById(R.id.goods4), true);
        itemBindings[0].getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each small slot opens its goods only when the list holds an item for that slot.
                if (data.recommendGoods.size() > 1) {
                    SimpleGoods goods = data.recommendGoods.get(1);
                    SchemeRouter.openLinkWithSource(getContext(), goods.action, data.extraParams);
                }
            }
        });
        itemBindings[1].getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.recommendGoods.size() > 2) {
                    SimpleGoods goods = data.recommendGoods.get(2);
                    SchemeRouter.openLinkWithSource(getContext(), goods.action, data.extraParams);
                }
            }
        });
        itemBindings[2].getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.recommendGoods.size() > 3) {
                    SimpleGoods goods = data.recommendGoods.get(3);
                    SchemeRouter.openLinkWithSource(getContext(), goods.action, data.extraParams);
                }
            }
        });
        itemBindings[3].getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.recommendGoods.size() > 4) {
                    SimpleGoods goods = data.recommendGoods.get(4);
                    SchemeRouter.openLinkWithSource(getContext(), goods.action, data.extraParams);
                }
            }
        });
    }

    @Override
    public void renderModule(PageCard cardModule) {
        data = (RecommendGoodsModule) cardModule;
        titleText.setText(data.recommendTitle);

        recommendIcon.setImageURI(data.recommendIcon);
        // INVISIBLE rather than GONE keeps each slot's space, so the grid keeps its shape with
        // fewer goods. Example: 3 goods leave goods0 and bindings 0 and 1 visible (1 < 3, 2 < 3),
        // and bindings 2 and 3 invisible.
        findViewById(R.id.goods0).setVisibility(data.recommendGoods.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        for (int j = 0; j < itemBindings.length; j++) {
            itemBindings[j].getRoot().setVisibility(j + 1 < data.recommendGoods.size() ? View.VISIBLE : View.INVISIBLE);
        }
        // Slots without goods are hidden above, before an empty list returns after the title and
        // icon are set.
        if (data.recommendGoods.size() == 0) {
            return;
        }
        SimpleGoods goods = data.recommendGoods.get(0);

        goodsImage.setImageURI(goods.photo.imgMiddle);

        nameText.setText(goods.goodsName);
        // The final price is set first; the VIP branches below may overwrite it.
        priceText.setText(TextSpans.toPlainText(goods.finalPrice));
        // The discount badge shows only when the discount text is non-empty, isVirgin is false and
        // the VIP info is not limited; any one failing hides it.
        if (!StringUtils.isNotEmpty(goods.discount) || goods.isVirgin || goods.vipInfo.isVipLimited()) {
            discountText.setVisibility(View.GONE);
        } else {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(getResources().getString(R.string.common_discount, goods.discount));
        }
        sloganText.setText(goods.slogan);
        topRightImage.setImageURI(goods.rightCornerImg);
        bottomLeftImage.setImageURI(goods.actIcon);
        // The new-user tag shows only for isVirgin goods that are not VIP.
        newUserTag.setVisibility((goods.vipInfo.isVip() || !goods.isVirgin) ? View.GONE : View.VISIBLE);
        // A VIP price takes precedence over a VIP discount; with neither, the tag is hidden and
        // the final price stays.
        if (goods.vipInfo.isVip()) {
            if (goods.vipInfo.hasVipPrice()) {
                vipTag.setVisibility(View.VISIBLE);
                vipTag.setText(getResources().getString(R.string.common_vip_price));
                priceText.setText(TextSpans.toPlainText(goods.vipInfo.getVipPrice()));
            } else if (goods.vipInfo.hasVipDiscount()) {
                vipTag.setVisibility(View.VISIBLE);
                vipTag.setText(getResources().getString(R.string.vip_discount_tip, goods.vipInfo.discount));
                priceText.setText(TextSpans.toPlainText(goods.vipInfo.discountPrice));
            } else {
                vipTag.setVisibility(View.GONE);
            }
        } else {
            vipTag.setVisibility(View.GONE);
        }
        byte count = (byte) data.recommendGoods.size();
        // The loop stops at the last goods or the fourth binding, whichever comes first. Example:
        // 7 goods fill bindings 0 to 3 from goods 1 to 4 and leave goods 5 and 6 unshown; 3 goods
        // fill only bindings 0 and 1.
        for (int i = 1; i < count && i <= itemBindings.length; i++) {
            SimpleGoods goods2 = data.recommendGoods.get(i);
            itemBindings[i - 1].price.setText(TextSpans.toPlainText(goods2.finalPrice));
            // Small slots show the slogan in their name field, not the goods name.
            itemBindings[i - 1].goodsName.setText(goods2.slogan);
            itemBindings[i - 1].goodsImg.setImageURI(goods2.photo.imgSmall);
            itemBindings[i - 1].topRightImg.setImageURI(goods2.rightCornerImg);
            itemBindings[i - 1].bottomLeftImg.setImageURI(goods2.actIcon);
            // Same discount badge rule as the large slot, applied per small slot.
            if (!StringUtils.isNotEmpty(goods2.discount) || goods2.isVirgin || goods2.vipInfo.isVipLimited()) {
                itemBindings[i - 1].discount.setVisibility(View.GONE);
            } else {
                itemBindings[i - 1].discount.setVisibility(View.VISIBLE);
                itemBindings[i - 1].discount.setText(getResources().getString(R.string.common_discount, goods2.discount));
            }
            itemBindings[i - 1].goodsTagNewUserPrice.setVisibility((goods2.vipInfo.isVip() || !goods2.isVirgin) ? View.GONE : View.VISIBLE);
            if (goods2.vipInfo.isVip()) {
                // Unlike the large slot, the tag is made visible first and hidden again below when
                // there is neither a VIP price nor a VIP discount.
                itemBindings[i - 1].goodsVipTagTip.setVisibility(View.VISIBLE);
                if (goods2.vipInfo.hasVipPrice()) {
                    itemBindings[i - 1].goodsVipTagTip.setText(getResources().getString(R.string.common_vip_price));
                    itemBindings[i - 1].price.setText(TextSpans.toPlainText(goods2.vipInfo.getVipPrice()));
                } else if (goods2.vipInfo.hasVipDiscount()) {
                    itemBindings[i - 1].goodsVipTagTip.setText(getResources().getString(R.string.vip_discount_tip, goods2.vipInfo.discount));
                    itemBindings[i - 1].price.setText(TextSpans.toPlainText(goods2.vipInfo.discountPrice));
                } else {
                    itemBindings[i - 1].goodsVipTagTip.setVisibility(View.GONE);
                }
            } else {
                itemBindings[i - 1].goodsVipTagTip.setVisibility(View.GONE);
            }
        }
    }
}
