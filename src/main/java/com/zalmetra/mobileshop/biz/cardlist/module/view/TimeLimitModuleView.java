/*
 * Shows a timed sale module: an hour, minute and second countdown to the card's end time, an
 * optional summary and arrow, and a horizontal list of goods that open their action link when
 * tapped. createContentView finds the views and attaches the adapter. renderModule stores the card
 * and its goods list, refreshes the list, sets the summary and arrow visibility, and restarts the
 * countdown runnable. That runnable reposts itself each second until the end time passes.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.block.TimeLimitSaleModule;
import app.card.PageCard;
import app.click.SchemeRouter;
import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import app.config.AppConfig;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeLimitModuleView extends ModuleView {
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView summaryView;
    private View arrowView;
    protected TimeLimitSaleModule data;
    private TimeLimitGoodsAdapter adapter;
    // Updates the countdown once per second until the end time is reached.
    private Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Seconds left are recomputed on every run as the end time minus the server elapsed
            // time rather than decremented, so a late run still shows the right value.
            long curH = TimeLimitModuleView.this.data.endTime - AppConfig.getServerElapsedSeconds();
            // At or past the end the clock shows zeros, this chain stops, and notifyModuleClick is
            // called.
            if (curH <= 0) {
                TimeLimitModuleView.showLeftTime(TimeLimitModuleView.this, 0L);
                TimeLimitModuleView.this.removeCallbacks(TimeLimitModuleView.this.countdown);
                TimeLimitModuleView.this.notifyModuleClick();
                return;
            }
            TimeLimitModuleView.showLeftTime(TimeLimitModuleView.this, curH);
            TimeLimitModuleView.this.postDelayed(TimeLimitModuleView.this.countdown, 1000L);
        }
    };
    private List<SimpleGoods> goods = new ArrayList();

    public TimeLimitModuleView(Context context) {
        super(context, null);
    }

    /**
     * Splits seconds into hours, minutes and seconds, with hours capped at 99. Example: 3725 gives
     * hour 1, remainder 125, minute 2 and second 5. Values under 10 go through NumberText.prefixed
     * with "0"; larger ones are printed plainly.
     */
    static void showLeftTime(TimeLimitModuleView view, long time) {
        String text;
        int hour = (int) (time / 3600);
        if (hour > 99) {
            hour = 99;
        }
        TextView textView = view.hourView;
        if (hour < 10) {
            text = android.support.v4.media.NumberText.prefixed("0", hour);
        } else {
            text = String.valueOf(hour);
        }
        textView.setText(text);
        long time2 = time % 3600;
        int minute = (int) (time2 / 60);
        TextView textView2 = view.minuteView;
        String text2;
        if (minute < 10) {
            text2 = android.support.v4.media.NumberText.prefixed("0", minute);
        } else {
            text2 = String.valueOf(minute);
        }
        textView2.setText(text2);
        int s = (int) (time2 % 60);
        TextView textView3 = view.secondView;
        String text3;
        if (s < 10) {
            text3 = android.support.v4.media.NumberText.prefixed("0", s);
        } else {
            text3 = String.valueOf(s);
        }
        textView3.setText(text3);
    }

    @Override
    public void renderModule(PageCard info) {
        this.data = (TimeLimitSaleModule) info;
        // The adapter reads this shared list, so it is replaced before notifying.
        this.goods = this.data.goods;
        this.adapter.notifyDataSetChanged();
        // The summary appears only when "more" text
        // exists.
        if (StringUtils.isEmpty(info.more)) {
            this.summaryView.setVisibility(View.GONE);
        } else {
            this.summaryView.setVisibility(View.VISIBLE);
            this.summaryView.setText(info.more);
        }
        // The arrow shows only when the card has an action.
        if (StringUtils.isEmpty(info.action)) {
            this.arrowView.setVisibility(View.GONE);
        } else {
            this.arrowView.setVisibility(View.VISIBLE);
        }
        // Removing before posting keeps a single countdown chain. Without it, each render would
        // add another chain and the clock would update more than once per second.
        removeCallbacks(this.countdown);
        post(this.countdown);
    }

    @Override
    public void createContentView(FrameLayout container) {
        inflate(getContext(), R.layout.module_time_limit_view, container);
        this.hourView = (TextView) findViewById(R.id.module_time_limit_hour);
        this.minuteView = (TextView) findViewById(R.id.module_time_limit_min);
        this.secondView = (TextView) findViewById(R.id.module_time_limit_second);
        this.summaryView = (TextView) findViewById(R.id.module_time_limit_summary);
        // The summary and the arrow share one click listener.
        this.summaryView.setOnClickListener(this.clickListener);
        this.arrowView = findViewById(R.id.module_time_limit_arrow);
        this.arrowView.setOnClickListener(this.clickListener);
        HorRecyclerView recyclerView = (HorRecyclerView) findViewById(R.id.module_time_limit_list);
        this.adapter = new TimeLimitGoodsAdapter();
        recyclerView.setAdapter(this.adapter);
    }


    private class TimeLimitGoodsAdapter extends RecyclerView.Adapter {
        private TimeLimitGoodsAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ViewInflater.inflate2(parent, R.layout.main_limit_item, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimeLimitGoodsHolder holder = (TimeLimitGoodsHolder) v.getTag();
                    // The goods item is looked up in the owner's current list by the position the
                    // holder stored at bind time.
                    SimpleGoods goods = TimeLimitGoodsAdapter.this.owner().goods.get(holder.position);
                    SchemeRouter.openLinkWithSource(TimeLimitModuleView.this.getContext(), goods.action, TimeLimitModuleView.this.data.extraParams);
                }
            });
            TimeLimitGoodsHolder holder = new TimeLimitGoodsHolder(v);
            return holder;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
            TimeLimitGoodsHolder holder = (TimeLimitGoodsHolder) rawHolder;
            holder.position = rawHolder.getAdapterPosition();
            SimpleGoods goods = owner().goods.get(holder.position);
            Uri.parse(goods.photo.url);
            throw null;
        }

        public int getItemCount() {
            // The count follows the list set by renderModule. The list starts empty, so nothing
            // shows before a render.
            return TimeLimitModuleView.this.goods.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private class TimeLimitGoodsHolder extends RecyclerView.ViewHolder {
            int position;
            TextView marketPriceView;

            public TimeLimitGoodsHolder(View root) {
                super(root);
                TextView nameView = (TextView) root.findViewById(R.id.main_limit_item_name);
                TextView priceShopView = (TextView) root.findViewById(R.id.main_limit_item_price_shop);
                this.marketPriceView = (TextView) root.findViewById(R.id.main_limit_item_price_market);
                this.marketPriceView.getPaint().setAntiAlias(true);
                // The market price is drawn struck through.
                this.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                TextView discountView = (TextView) root.findViewById(R.id.main_limit_item_discount);
            }
        }

        private TimeLimitModuleView owner() {
            return TimeLimitModuleView.this;
        }
    }
}
