/*
 * RecyclerView adapter that lists the goods of one seckill group with prices, a stock bar and a
 * buy button whose text and enabled state depend on the group's status. setData supplies the
 * group, its colour and the button background, and must come first, since the item count is zero
 * while no group is set. A row click opens the goods' action link or its detail page, while the
 * buy button forwards the goods to the fragment's onGoodsClick. Both click paths cast the listener
 * to TodaySaleSeckillFragment, so setListener must be given that fragment.
 */
package com.zalmetra.mobileshop.biz.seckill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.seckill.TodaySaleSeckillFragment;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGroup;
import com.zalmetra.mobileshop.biz.seckill.widget.SpringProgressView;

import app.click.SchemeRouter;
import app.config.AppConfig;
import app.drawable.StateDrawableBuilder;
import app.security.TextSpans;
import app.util3.ViewUtils;
import text.StringUtils;
import seckill.SeckillModel;

public class SeckillAdapter extends RecyclerView.Adapter {
    private SeckillGroup group;
    private Context context;
    /**
     * Rebuilt on each setData from the thin gray text colour, a 2 dp value and the group colour;
     * bind calls build() on it for every row.
     */
    private StateDrawableBuilder background;
    private UIColor color;
    private ItemListener listener;

    public SeckillAdapter(Context context) {
        this.context = context;
        new SeckillModel(context);
    }

    @Override
    public int getItemCount() {
        // Before setData there is no group, so the list shows nothing.
        if (this.group == null) {
            return 0;
        }
        return this.group.goods.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates GoodsViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsViewHolder) holder).bind(this.group.goods.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.seckill_detail_goods_item, parent, false);
        return new GoodsViewHolder(view);
    }

    public void setData(SeckillGroup group, UIColor color) {
        this.group = group;
        this.color = color;
        this.background = new StateDrawableBuilder(ContextCompat.getColor(this.context, R.color.TextColorGrayThin), 0, 0, ViewUtils.dpToPxOrZero(this.context, 2), color);
        notifyDataSetChanged();
    }

    public void setListener(ItemListener itemListener) {
        this.listener = itemListener;
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView buyButton;
        /**
         * Set by bind and read by both click listeners, so they act on whatever goods the row
         * currently shows.
         */
        private SeckillGoods goods;
        private SimpleDraweeView imageView;
        private TextView nameView;
        private TextView sloganView;
        private TextView houseView;
        private TextView finalPriceView;
        private TextView shopPriceView;
        private TextView remainView;
        private SpringProgressView progressView;

        public GoodsViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleGoods goods = GoodsViewHolder.this.goods;
                    // Needs the listener to be the fragment; any other ItemListener fails this
                    // cast.
                    Fragment fragment = (TodaySaleSeckillFragment) SeckillAdapter.this.listener;
                    if (StringUtils.isEmpty(goods.action)) {
                        GoodsDetailActivity.startGoodsDetail(fragment.getActivity(), goods.goodsId, goods.houseId);
                    } else {
                        SchemeRouter.openLink(fragment.getActivity(), goods.action);
                    }
                }
            });
            this.nameView = (TextView) view.findViewById(R.id.seckill_item_goods_name);
            this.imageView = (SimpleDraweeView) view.findViewById(R.id.seckill_item_goods_image);
            this.sloganView = (TextView) view.findViewById(R.id.seckill_item_goods_slogan);
            this.houseView = (TextView) view.findViewById(R.id.seckill_goods_house);
            this.finalPriceView = (TextView) view.findViewById(R.id.seckill_item_final_price);
            this.shopPriceView = (TextView) view.findViewById(R.id.seckill_item_shop_price);
            this.progressView = (SpringProgressView) view.findViewById(R.id.seckill_item_goods_progress);
            this.remainView = (TextView) view.findViewById(R.id.seckill_item_goods_remain_per);
            this.buyButton = (TextView) view.findViewById(R.id.seckill_item_buy);
            this.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TodaySaleSeckillFragment) SeckillAdapter.this.listener).onGoodsClick(GoodsViewHolder.this.goods);
                }
            });
        }

        void bind(SeckillGoods goods) {
            this.goods = goods;
            this.imageView.setImageURI(goods.photo.url);
            this.nameView.setText(goods.goodsName);
            // The seckill description takes priority; the plain slogan is used only when secDesc
            // is empty.
            if (!StringUtils.isEmpty(goods.secDesc)) {
                this.sloganView.setText(goods.secDesc);
            } else {
                this.sloganView.setText(goods.slogan);
            }
            this.houseView.setText(goods.houseName);
            this.finalPriceView.setText(TextSpans.toPlainText(goods.finalPrice));
            this.shopPriceView.setText(TextSpans.toPlainText(goods.discountAmount));
            this.progressView.setProgressColor(SeckillAdapter.this.color.argb);
            this.progressView.setCurProgress(this.goods.remainPercent);
            // Only status 2 shows the remaining-stock line; every other status hides it with
            // INVISIBLE, which keeps its space in the layout.
            if (SeckillAdapter.this.group.status == 2) {
                this.remainView.setVisibility(View.VISIBLE);
                // Example: remainPercent 35 with residueCount 3 formats the remain string with 35;
                // residueCount 0 shows the sold-out text instead.
                if (goods.residueCount > 0) {
                    this.remainView.setText(SeckillAdapter.this.context.getString(R.string.seckill_goods_remain, goods.remainPercent));
                } else {
                    this.remainView.setText("已售空");
                }
            } else {
                this.remainView.setVisibility(View.INVISIBLE);
            }
            // Reapplied on every bind so a recycled row picks up the current group's colour.
            this.buyButton.setBackground(SeckillAdapter.this.background.build());
            if (SeckillAdapter.this.group.status == 2) {
                // Zero residue disables the button with the sold-out label; any other count,
                // negative included, enables it as a buy button.
                if (goods.residueCount == 0) {
                    this.buyButton.setEnabled(false);
                    this.buyButton.setText("已抢光");
                } else {
                    this.buyButton.setEnabled(true);
                    this.buyButton.setSelected(true);
                    this.buyButton.setText("立即抢购");
                }
            } else if (SeckillAdapter.this.group.status == 1) {
                if (goods.remindSet) {
                    this.buyButton.setEnabled(false);
                    this.buyButton.setText("已设置提醒");
                } else {
                    this.buyButton.setEnabled(true);
                    this.buyButton.setSelected(true);
                    this.buyButton.setText("开抢提醒");
                }
                // 距离开抢不足5分钟时不再允许设置提醒
                long serverElapsedSeconds = goods.beginTime - AppConfig.getServerElapsedSeconds();
                // Under one hour and under five minutes means less than 300 seconds: 250 gives 0 h
                // 4 min and disables the button, 400 gives 6 min and leaves it, 3700 gives 1 h and
                // leaves it. A start already past, such as -100, gives 0 h and -1 min, so it is
                // blocked too.
                if (((int) (serverElapsedSeconds / 3600)) < 1 && ((int) ((serverElapsedSeconds % 3600) / 60)) < 5) {
                    this.buyButton.setEnabled(false);
                    this.buyButton.setText("即将开始");
                }
            } else if (SeckillAdapter.this.group.status == 3) {
                this.buyButton.setText("已结束");
                this.buyButton.setEnabled(false);
            }
        }
    }

    /**
     * Declares no methods; it only types the listener passed to setListener, which the click
     * handlers then cast to the fragment.
     */
    public interface ItemListener {
    }
}
