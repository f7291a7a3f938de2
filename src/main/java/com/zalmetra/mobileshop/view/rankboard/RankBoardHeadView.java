/*
 * Fills a fixed three-slot header with the first three goods of a list, one slot per rank. setData
 * writes each slot's image, slogan, yen-signed price, selection badge, virgin tag and status line,
 * and sets a click listener that opens that goods' action URI. The three slots go through the same
 * steps on separate bindings, so a change to one slot's logic has to be made three times.
 */
package com.zalmetra.mobileshop.view.rankboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.RankBoardHeadBinding;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

import java.util.List;

public class RankBoardHeadView extends FrameLayout {
    private RankBoardHeadBinding binding;

    public RankBoardHeadView(@NonNull Context context) {
        this(context, null);
    }

    public RankBoardHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the parent to the two-argument inflate attaches the inflated layout as a
        // child of this FrameLayout, so the binding's views are already in place when setData
        // runs.
        this.binding = RankBoardHeadBinding.inflate(LayoutInflater.from(context), this);
    }

    public void setData(List<SimpleGoods> goodses) {
        // Only a list with at least three entries is shown. Null or shorter lists return without
        // touching the views, so whatever an earlier call bound stays visible. Entries past the
        // third are ignored.
        if (goodses != null && goodses.size() > 2) {
            // 第一个
            final SimpleGoods g1 = goodses.get(0);
            this.binding.firstGoodsImage.setImageURI(g1.photo.url);
            this.binding.firstGoodsName.setText(g1.slogan);
            this.binding.firstGoodsSelected.setVisibility(g1.wdSelected ? VISIBLE : GONE);
            this.binding.firstGoodsPrice.setText(MoneyFormatUtils.addYenSign(g1.finalPrice));
            // The listener captures g1, so a tap opens the action of the goods bound by this call.
            // A later setData replaces the listener.
            this.binding.firstGoodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ActionUtil.openUri(getContext(), g1.action);
                }
            });
            // Not on sale takes precedence over sold out, so goods with onSell false and
            // residueCount 0 show the not-on-sale tip. Only onSell true with residueCount above
            // zero hides the status.
            if (!g1.onSell) { // 未上架
                this.binding.firstGoodsStatus.setVisibility(VISIBLE);
                this.binding.firstGoodsStatus.setText(R.string.not_on_sale_tips);
            } else if (g1.residueCount <= 0) { // 被抢光了
                this.binding.firstGoodsStatus.setVisibility(VISIBLE);
                this.binding.firstGoodsStatus.setText(R.string.sale_all_tips);
            } else { // 可能能买
                // Hiding the status here matters on re-bind; otherwise a slot that showed a tip
                // for earlier goods would keep showing it.
                this.binding.firstGoodsStatus.setVisibility(GONE);
            }
            // The virgin tag and selection badge use GONE rather than INVISIBLE, so a hidden badge
            // takes no space in the slot layout.
            this.binding.firstGoodsVirgin.setVisibility(g1.virgin ? VISIBLE : GONE);
            // 第二个
            final SimpleGoods g2 = goodses.get(1);
            this.binding.secondGoodsImage.setImageURI(g2.photo.url);
            this.binding.secondGoodsName.setText(g2.slogan);
            this.binding.secondGoodsSelected.setVisibility(g2.wdSelected ? VISIBLE : GONE);
            this.binding.secondGoodsPrice.setText(MoneyFormatUtils.addYenSign(g2.finalPrice));
            this.binding.secondGoodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ActionUtil.openUri(getContext(), g2.action);
                }
            });
            if (!g2.onSell) { // 未上架
                this.binding.secondGoodsStatus.setVisibility(VISIBLE);
                this.binding.secondGoodsStatus.setText(R.string.not_on_sale_tips);
            } else if (g2.residueCount <= 0) { // 被抢光了
                this.binding.secondGoodsStatus.setVisibility(VISIBLE);
                this.binding.secondGoodsStatus.setText(R.string.sale_all_tips);
            } else { // 可能能买
                this.binding.secondGoodsStatus.setVisibility(GONE);
            }
            this.binding.secondGoodsVirgin.setVisibility(g2.virgin ? VISIBLE : GONE);
            // 第三个
            final SimpleGoods g3 = goodses.get(2);
            this.binding.thirdGoodsImage.setImageURI(g3.photo.url);
            this.binding.thirdGoodsName.setText(g3.slogan);
            this.binding.thirdGoodsSelected.setVisibility(g3.wdSelected ? VISIBLE : GONE);
            this.binding.thirdGoodsPrice.setText(MoneyFormatUtils.addYenSign(g3.finalPrice));
            this.binding.thirdGoodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ActionUtil.openUri(getContext(), g3.action);
                }
            });
            if (!g3.onSell) { // 未上架
                this.binding.thirdGoodsStatus.setVisibility(VISIBLE);
                this.binding.thirdGoodsStatus.setText(R.string.not_on_sale_tips);
            } else if (g3.residueCount <= 0) { // 被抢光了
                this.binding.thirdGoodsStatus.setVisibility(VISIBLE);
                this.binding.thirdGoodsStatus.setText(R.string.sale_all_tips);
            } else { // 可能能买
                this.binding.thirdGoodsStatus.setVisibility(GONE);
            }
            this.binding.thirdGoodsVirgin.setVisibility(g3.virgin ? VISIBLE : GONE);
        }
    }
}
