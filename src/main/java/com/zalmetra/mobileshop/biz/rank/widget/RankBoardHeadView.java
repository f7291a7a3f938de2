/*
 * Shows the top three goods of a ranking in three fixed slots of an inflated header layout.
 * setData walks the list and fills slot one, two or three from the item at the same index. For
 * each slot it sets the image, slogan, price, stock status, hot tag, new-user tag and VIP tip, and
 * wires the slot's container to open the item's action link through SchemeRouter. The three
 * branches repeat the same steps against differently numbered binding fields, so a change to one
 * slot's rules has to be copied to the other two.
 */
package com.zalmetra.mobileshop.biz.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.databinding.RankBoardHeaderBinding;

import java.util.List;

import app.click.SchemeRouter;
import app.security.TextSpans;
import text.StringUtils;

public class RankBoardHeadView extends FrameLayout {
    /**
     * Inflated in the constructor and attached to this view, so every slot field exists before
     * setData is called.
     */
    RankBoardHeaderBinding binding;
    public RankBoardHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = RankBoardHeaderBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Only indexes 0, 1 and 2 are used. With five goods the last two are skipped. With one good,
     * slots two and three keep whatever an earlier call put there, and an empty list changes
     * nothing. A null list throws at size().
     */
    public void setData(List<SimpleGoods> goodsList) {
        for (int i = 0; i < goodsList.size(); i++) {
            if (0 == i) {
                final SimpleGoods goods = goodsList.get(0);
                // goods.photo, goods.icon and goods.vipInfo are dereferenced without null checks
                // in this branch, so each item must carry all three.
                binding.goods1Img.setImageURI(goods.photo.url);
                binding.goods1Desc.setText(goods.slogan);
                // finalPrice is the base price shown; the VIP branch below may overwrite it, so
                // this line must stay before that branch.
                binding.goods1Price.setText(TextSpans.toPlainText(goods.finalPrice));
                // The listener captures this slot's goods, so each container opens its own item's
                // action; a later setData replaces it.
                binding.goods1Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openLink(getContext(), goods.action);
                    }
                });
                // Off-sale is checked before stock, so an item that is both off sale and at zero
                // stock shows the off-sale text; a negative residueCount also counts as sold out.
                if (!goods.isOnsell) {
                    // 已下架
                    binding.goods1Status.setVisibility(View.VISIBLE);
                    binding.goods1Status.setText(R.string.not_on_sale_tips);
                } else if (goods.residueCount <= 0) {
                    // 已售罄
                    binding.goods1Status.setVisibility(View.VISIBLE);
                    binding.goods1Status.setText(R.string.sale_all_tips);
                } else {
                    // Hiding explicitly resets a label that an earlier call may have made visible.
                    binding.goods1Status.setVisibility(View.GONE);
                }
                binding.goods1HotRankDesc.setText(goods.tagSlogan);
                // The hot tag row appears only when tagSlogan is non-empty; its text is set
                // regardless, so an empty slogan just leaves the row hidden.
                binding.goods1HotContainer.setVisibility(StringUtils.isEmpty(goods.tagSlogan) ? View.GONE : View.VISIBLE);
                binding.goods1HotIcon.setImageURI(goods.icon.middleUrl);
                // The new-user tag excludes a VIP price: it shows only when isVirgin is true and
                // there is no VIP price, and any VIP price hides it.
                binding.goods1NewUserPriceTag.setVisibility(!goods.vipInfo.hasVipPrice() && goods.isVirgin ? View.VISIBLE : View.GONE);
                // Worked through: with a type-1 VIP price, the tip shows the common VIP label and
                // the price becomes vipInfo.price. With type 2, the tip is formatted with
                // vipInfo.discount and the price becomes discountPrice. With a VIP price of
                // neither type, the tip is hidden and finalPrice stays.
                if (goods.vipInfo.hasVipPrice()) {
                    binding.goods1VipTip.setVisibility(VISIBLE);
                    if (goods.vipInfo.isVipType1()) {
                        binding.goods1VipTip.setText(getResources().getString(R.string.common_vip_price));
                        binding.goods1Price.setText(TextSpans.toPlainText(goods.vipInfo.price));
                    } else if (goods.vipInfo.isVipType2()) {
                        binding.goods1VipTip.setText(getResources().getString(R.string.vip_discount_tip, goods.vipInfo.discount));
                        binding.goods1Price.setText(TextSpans.toPlainText(goods.vipInfo.discountPrice));
                    } else {
                        binding.goods1VipTip.setVisibility(GONE);
                    }
                } else {
                    binding.goods1VipTip.setVisibility(GONE);
                }
            } else if (1 == i) {
                // Slot two follows slot one step for step; setting the hot icon before the
                // container visibility here makes no difference to the result.
                final SimpleGoods goods = goodsList.get(1);
                binding.goods2Img.setImageURI(goods.photo.url);
                binding.goods2Desc.setText(goods.slogan);
                binding.goods2Price.setText(TextSpans.toPlainText(goods.finalPrice));
                binding.goods2Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openLink(getContext(), goods.action);
                    }
                });

                if (!goods.isOnsell) {
                    // 已下架
                    binding.goods2Status.setVisibility(View.VISIBLE);
                    binding.goods2Status.setText(R.string.not_on_sale_tips);
                } else if (goods.residueCount <= 0) {
                    // 已售罄
                    binding.goods2Status.setVisibility(View.VISIBLE);
                    binding.goods2Status.setText(R.string.sale_all_tips);
                } else {
                    binding.goods2Status.setVisibility(View.GONE);
                }
                binding.goods2HotRankDesc.setText(goods.tagSlogan);
                binding.goods2HotIcon.setImageURI(goods.icon.middleUrl);
                binding.goods2HotContainer.setVisibility(StringUtils.isEmpty(goods.tagSlogan) ? View.GONE : View.VISIBLE);
                binding.goods2NewUserPriceTag.setVisibility(!goods.vipInfo.hasVipPrice() && goods.isVirgin ? View.VISIBLE : View.GONE);
                if (goods.vipInfo.hasVipPrice()) {
                    binding.goods2VipTip.setVisibility(VISIBLE);
                    if (goods.vipInfo.isVipType1()) {
                        binding.goods2VipTip.setText(getResources().getString(R.string.common_vip_price));
                        binding.goods2Price.setText(TextSpans.toPlainText(goods.vipInfo.price));
                    } else if (goods.vipInfo.isVipType2()) {
                        binding.goods2VipTip.setText(getResources().getString(R.string.vip_discount_tip, goods.vipInfo.discount));
                        binding.goods2Price.setText(TextSpans.toPlainText(goods.vipInfo.discountPrice));
                    } else {
                        binding.goods2VipTip.setVisibility(GONE);
                    }
                } else {
                    binding.goods2VipTip.setVisibility(GONE);
                }

            } else if (2 == i) {
                // Slot three is the last one handled; indexes from 3 upward match no branch.
                final SimpleGoods goods = goodsList.get(2);
                binding.goods3Img.setImageURI(goods.photo.url);
                binding.goods3Desc.setText(goods.slogan);
                binding.goods3Price.setText(TextSpans.toPlainText(goods.finalPrice));
                binding.goods3Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openLink(getContext(), goods.action);
                    }
                });
                if (!goods.isOnsell) {
                    // 已下架
                    binding.goods3Status.setVisibility(View.VISIBLE);
                    binding.goods3Status.setText(R.string.not_on_sale_tips);
                } else if (goods.residueCount <= 0) {
                    // 已售罄
                    binding.goods3Status.setVisibility(View.VISIBLE);
                    binding.goods3Status.setText(R.string.sale_all_tips);
                } else {
                    binding.goods3Status.setVisibility(View.GONE);
                }
                binding.goods3HotRankDesc.setText(goods.tagSlogan);
                binding.goods3HotIcon.setImageURI(goods.icon.middleUrl);
                binding.goods3HotContainer.setVisibility(StringUtils.isEmpty(goods.tagSlogan) ? View.GONE : View.VISIBLE);
                binding.goods3NewUserPriceTag.setVisibility(!goods.vipInfo.hasVipPrice() && goods.isVirgin ? View.VISIBLE : View.GONE);
                if (goods.vipInfo.hasVipPrice()) {
                    binding.goods3VipTip.setVisibility(VISIBLE);
                    if (goods.vipInfo.isVipType1()) {
                        binding.goods3VipTip.setText(getResources().getString(R.string.common_vip_price));
                        binding.goods3Price.setText(TextSpans.toPlainText(goods.vipInfo.price));
                    } else if (goods.vipInfo.isVipType2()) {
                        binding.goods3VipTip.setText(getResources().getString(R.string.vip_discount_tip, goods.vipInfo.discount));
                        binding.goods3Price.setText(TextSpans.toPlainText(goods.vipInfo.discountPrice));
                    } else {
                        binding.goods3VipTip.setVisibility(GONE);
                    }
                } else {
                    binding.goods3VipTip.setVisibility(GONE);
                }
            }
        }
    }
}
