/*
 * Feeds a pull-refresh list for one time-limited sale group: row 0 is a count-down header and the
 * other rows are that group's goods. The group's status drives both row kinds: 1 is not started, 2
 * is running and 3 is ended, matching the start, seckilling and end titles. Binding the header can
 * move the status forward by reading the server clock from AppConfig. When the header's count-down
 * ends, the adapter advances the status itself, rebinds every row and then calls the listener from
 * setOnTimeEndListener. Buy and item clicks on goods rows pass the bound goods to the listener
 * from setOnGoodsClickListener.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.TimeCountDownView;
import com.zalmetra.component.ui.view.TimeCountDownViewV2;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGroup;
import com.zalmetra.mobileshop.biz.seckill.widget.SpringProgressViewV2;

import app.config.AppConfig;
import app.security.TextSpans;
import text.StringUtils;

public class SeckillSubPageTimeLimitAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    /**
     * Every row reads this group's status. Header binding and the count-down end handler change
     * the status in place, so the SeckillGroup object the caller passed to setGroup changes too.
     */
    private SeckillGroup group;
    private Context context;
    private TimeCountDownView.OnTimeEndListener timeEndListener;
    private GoodsClickListener goodsClickListener;

    public interface GoodsClickListener {
        void onBuyClick(SeckillGoods goods);

        void onItemClick(SeckillGoods goods);
    }

    public SeckillSubPageTimeLimitAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null group, as before setGroup, gives an empty list. Otherwise there is one row per goods
     * entry, and row 0 is taken by the header.
     */
    @Override
    public int getContentCount() {
        SeckillGroup seckillGroup = this.group;
        if (seckillGroup == null) {
            return 0;
        }
        return seckillGroup.goods.size();
    }

    // Position 0 holds the count-down header, the rest are goods.
    @Override
    public int getContentItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    /**
     * A goods row binds the goods entry at its own position, so entry 0 is never shown as goods
     * because row 0 is the header. For the header, it picks the seconds to count: to beginTime
     * while not started, to endTime while running, and 0 once ended. If that time has already
     * passed, the status first moves one step forward.
     */
    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        long startCountDownSeconds;
        if (!(holder instanceof CountDownViewHolder)) {
            ((GoodsViewHolder) holder).bind(this.group.goods.get(position));
            return;
        }
        CountDownViewHolder cdHolder = (CountDownViewHolder) holder;
        if (this.group.status == 1) {
            startCountDownSeconds = this.group.beginTime - AppConfig.getServerElapsedSeconds();
            // Example: status 1, beginTime 1000 and server time 1100 give -100, so the group
            // becomes running and counts endTime - 1100, which is 400 for an endTime of 1500.
            if (startCountDownSeconds < 0) {
                this.group.status = 2;
                startCountDownSeconds = this.group.endTime - AppConfig.getServerElapsedSeconds();
            }
        } else if (this.group.status == 2) {
            startCountDownSeconds = this.group.endTime - AppConfig.getServerElapsedSeconds();
            // A running group past its end becomes ended with a zero count, and the header then
            // hides its count-down.
            if (startCountDownSeconds < 0) {
                this.group.status = 3;
                startCountDownSeconds = 0;
            }
        } else {
            startCountDownSeconds = 0;
        }
        cdHolder.bind(startCountDownSeconds);
    }

    /**
     * Header row: a title chosen by status and a TimeCountDownViewV2 counting down the seconds
     * passed in from bindContentViewHolder.
     */
    private class CountDownViewHolder extends RecyclerView.ViewHolder {
        private TimeCountDownViewV2 countDown;
        private TextView title;

        CountDownViewHolder(@NonNull View itemView) {
            super(itemView);
            this.countDown = (TimeCountDownViewV2) itemView.findViewById(R.id.seckill_time_count_down);
            this.title = (TextView) itemView.findViewById(R.id.seckill_time_title);
        }

        public void bind(long startCountDownSeconds) {
            String titleStr;
            // Any status other than 1 or 2 is treated as ended here: end title and hidden
            // count-down.
            if (SeckillSubPageTimeLimitAdapter.this.group.status == 1) {
                titleStr = SeckillSubPageTimeLimitAdapter.this.group.startTitle;
                this.countDown.setVisibility(View.VISIBLE);
            } else if (SeckillSubPageTimeLimitAdapter.this.group.status == 2) {
                titleStr = SeckillSubPageTimeLimitAdapter.this.group.seckillingTitle;
                this.countDown.setVisibility(View.VISIBLE);
            } else {
                titleStr = SeckillSubPageTimeLimitAdapter.this.group.endTitle;
                this.countDown.setVisibility(View.GONE);
            }
            this.title.setText(titleStr);
            this.countDown.setLeftTime(startCountDownSeconds);
            // A new end listener is set on every bind. When it fires, a not-started group is marked
            // running (2), otherwise ended (3), and all rows are rebound so goods rows switch to
            // their new state. Only after that is the outer listener told.
            this.countDown.setTimeEndListsner(new TimeCountDownView.OnTimeEndListener() {
                @Override
                public void onTimeEnd() {
                    if (SeckillSubPageTimeLimitAdapter.this.group.status == 1) {
                        SeckillSubPageTimeLimitAdapter.this.group.status = 2;
                    } else {
                        CountDownViewHolder.this.countDown.setVisibility(View.GONE);
                        CountDownViewHolder.this.title.setText(SeckillSubPageTimeLimitAdapter.this.group.endTitle);
                        SeckillSubPageTimeLimitAdapter.this.group.status = 3;
                    }
                    // After a change from 1 to 2, rebinding the header makes bindContentViewHolder
                    // count toward endTime. The same handler then fires again at the end and marks
                    // the group ended.
                    SeckillSubPageTimeLimitAdapter.this.notifyDataSetChanged();
                    if (SeckillSubPageTimeLimitAdapter.this.timeEndListener != null) {
                        SeckillSubPageTimeLimitAdapter.this.timeEndListener.onTimeEnd();
                    }
                }
            });
        }
    }

    /**
     * getContentItemViewType returns 1 only for row 0; any other view type builds a goods row.
     */
    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            itemView = inflater.inflate(R.layout.seckill_sub_page_timelimit_count_down, parent, false);
            return new CountDownViewHolder(itemView);
        }
        itemView = inflater.inflate(R.layout.seckill_detail_goods_item_v2, parent, false);
        return new GoodsViewHolder(itemView);
    }

    /**
     * Replaces the group shown and redraws all rows; null empties the list.
     */
    public void setGroup(SeckillGroup group) {
        this.group = group;
        notifyDataSetChanged();
    }

    /**
     * Must be set before a goods row or its buy button is clicked, because both click handlers
     * call it without a null check.
     */
    public void setOnGoodsClickListener(GoodsClickListener listener) {
        this.goodsClickListener = listener;
    }

    /**
     * Called after the header has done its own end handling; null means there is no outer
     * callback.
     */
    public void setOnTimeEndListener(TimeCountDownView.OnTimeEndListener listener) {
        this.timeEndListener = listener;
    }

    /**
     * Goods row: keeps the goods it was last bound to in goods, so the click handlers pass that
     * entry.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private View recommendIcon;
        private SimpleDraweeView imageView;
        private TextView nameView;
        private TextView sloganView;
        private TextView houseView;
        private TextView finalPriceView;
        private TextView remainView;
        private SpringProgressViewV2 progressView;
        private TextView buyButton;
        private SeckillGoods goods;
        private View topDecoration;

        GoodsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeckillSubPageTimeLimitAdapter.this.goodsClickListener.onItemClick(GoodsViewHolder.this.goods);
                }
            });
            this.recommendIcon = itemView.findViewById(R.id.recommend_icon);
            this.nameView = (TextView) itemView.findViewById(R.id.seckill_item_goods_name);
            this.topDecoration = itemView.findViewById(R.id.top_decoration);
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.seckill_item_goods_image);
            this.sloganView = (TextView) itemView.findViewById(R.id.seckill_item_goods_slogan);
            this.houseView = (TextView) itemView.findViewById(R.id.seckill_goods_house);
            this.finalPriceView = (TextView) itemView.findViewById(R.id.seckill_item_final_price);
            this.progressView = (SpringProgressViewV2) itemView.findViewById(R.id.seckill_item_goods_progress);
            this.remainView = (TextView) itemView.findViewById(R.id.seckill_item_goods_remain_per);
            this.buyButton = (TextView) itemView.findViewById(R.id.seckill_item_buy);
            this.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeckillSubPageTimeLimitAdapter.this.goodsClickListener.onBuyClick(GoodsViewHolder.this.goods);
                }
            });
        }

        void bind(SeckillGoods seckillGoods) {
            this.goods = seckillGoods;
            // The top decoration shows only at adapter position 1, the first row after the header.
            if (getAdapterPosition() == 1) {
                this.topDecoration.setVisibility(View.VISIBLE);
            } else {
                this.topDecoration.setVisibility(View.GONE);
            }
            this.imageView.setImageURI(seckillGoods.photo.url);
            this.nameView.setText(seckillGoods.goodsName);
            // A non-empty secDesc wins over the slogan.
            if (!StringUtils.isEmpty(seckillGoods.secDesc)) {
                this.sloganView.setText(seckillGoods.secDesc);
            } else {
                this.sloganView.setText(seckillGoods.slogan);
            }
            this.houseView.setText(seckillGoods.houseName);
            this.finalPriceView.setText(TextSpans.toPlainText(seckillGoods.finalPrice));
            // The bar starts at remainPercent and is shown; the status branches below may hide it
            // or set it to full.
            this.progressView.setCurProgress((float) this.goods.remainPercent);
            this.progressView.setVisibility(View.VISIBLE);
            // Running: while stock is left, the remain line shows remainPercent through a format
            // string. With residueCount 0 or below, it shows a fixed label and a full bar.
            if (SeckillSubPageTimeLimitAdapter.this.group.status == 2) {
                this.remainView.setVisibility(View.VISIBLE);
                if (seckillGoods.residueCount > 0) {
                    this.remainView.setText(SeckillSubPageTimeLimitAdapter.this.context.getString(R.string.seckill_goods_remain_v2, Integer.valueOf(this.goods.remainPercent)));
                } else {
                    this.remainView.setText("已抢光");
                    this.progressView.setCurProgress(100.0f);
                }
            } else if (SeckillSubPageTimeLimitAdapter.this.group.status == 1) {
                // Not started: without limitDesc, the bar and remain line become INVISIBLE and
                // keep their space. With limitDesc, the bar is full and the text is limitDesc.
                if (StringUtils.isEmpty(this.goods.limitDesc)) {
                    this.progressView.setVisibility(View.INVISIBLE);
                    this.remainView.setVisibility(View.INVISIBLE);
                } else {
                    this.progressView.setVisibility(View.VISIBLE);
                    this.progressView.setCurProgress(100.0f);
                    this.remainView.setVisibility(View.VISIBLE);
                    this.remainView.setText(this.goods.limitDesc);
                }
            } else {
                // Any other status shows a fixed remain text, and the bar keeps remainPercent.
                this.remainView.setVisibility(View.VISIBLE);
                this.remainView.setText("已结束");
            }
            this.recommendIcon.setVisibility(seckillGoods.recommend ? View.VISIBLE : View.GONE);
            // Running: the button is disabled with a fixed label only when residueCount is exactly
            // 0; otherwise it is enabled and selected.
            if (SeckillSubPageTimeLimitAdapter.this.group.status == 2) {
                if (this.goods.residueCount == 0) {
                    this.buyButton.setEnabled(false);
                    this.buyButton.setText("已抢光");
                } else {
                    this.buyButton.setEnabled(true);
                    this.buyButton.setSelected(true);
                    this.buyButton.setText("去抢购");
                }
            } else if (SeckillSubPageTimeLimitAdapter.this.group.status == 1) {
                TextView button = this.buyButton;
                SeckillGoods seckillGoods2 = this.goods;
                // Not started: the button first follows remindSet, and the five-minute check below
                // may then override it.
                if (seckillGoods2.remindSet) {
                    button.setEnabled(false);
                    button.setText("已设置提醒");
                } else {
                    button.setEnabled(true);
                    button.setSelected(true);
                    button.setText("开抢提醒");
                }
                // Less than five minutes before the start the reminder can no longer be set.
                long leftSeconds = seckillGoods2.beginTime - AppConfig.getServerElapsedSeconds();
                // Example: 250 seconds left gives 0 hours and 4 minutes, so the button is
                // disabled; 300 seconds gives 5 minutes and keeps the reminder state. A start time
                // already passed gives zero or negative parts, which also disable the button.
                int hours = (int) (leftSeconds / 3600);
                int minutes = (int) ((leftSeconds % 3600) / 60);
                if (hours < 1 && minutes < 5) {
                    button.setEnabled(false);
                    button.setText("即将开始");
                }
            } else if (SeckillSubPageTimeLimitAdapter.this.group.status == 3) {
                this.buyButton.setText("已结束");
                this.buyButton.setEnabled(false);
            }
        }
    }
}
