/*
 * Shows a horizontally scrolling list of flash-sale goods under a summary title and a countdown,
 * driven by a SeckillModule2. createContentView builds the recycler, adapter and countdown once.
 * renderModule stores the module, updates goodsCount, which alone sizes the adapter, and scrolls
 * the list back to the start. refreshCountDown compares the module's status and times with server
 * time, moves the status forward, and picks the title and remaining time. It runs on each attach
 * and on each EventBus event of type 2 received while attached.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.TimeCountDownView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import dimen.DimenUtils;
import app.drawable.StateDrawableBuilder;
import event.EventMessage;
import analysis.judge.AnalysisView;
import app.card.PageCard;
import app.home.block.SeckillModule2;
import app.security.TextSpans;
import app.click.SchemeRouter;
import app.config.AppConfig;

public class SeckillListView extends ModuleView {

    /**
     * Its count comes from the outer goodsCount, its rows read seckillModule.goods directly, and
     * it also serves as the click listener of every row.
     */
    class SeckillAdapter2 extends RecyclerView.Adapter implements View.OnClickListener {
        List<SeckillGoods> items;

        /**
         * Two background builders made once per adapter: the white-based one for normal goods and
         * the red-based one for goods with extraFlag set.
         */
        private StateDrawableBuilder normalStyle = new StateDrawableBuilder(Color.WHITE, 1, ContextCompat.getColor(getContext(), R.color.Red), DimenUtils.dpToPx(getContext(), 2.0F));
        private StateDrawableBuilder highlightStyle = new StateDrawableBuilder(ContextCompat.getColor(getContext(), R.color.Red), 0, 0, DimenUtils.dpToPx(getContext(), 2.0F));

        SeckillAdapter2() {
        }

        @Override
        public int getItemCount() {
            // Must match seckillModule.goods.size(). renderModule sets both together so binding
            // stays within the list.
            return SeckillListView.this.goodsCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SeckillViewHolder viewHolder = (SeckillViewHolder) holder;
            // The holder's current adapter position replaces the argument and is kept in
            // boundPosition, so onClick can later find the same goods.
            position = viewHolder.getAdapterPosition();
            SeckillGoods goods = SeckillListView.this.seckillModule.goods.get(position);
            viewHolder.boundPosition = position;
            viewHolder.photoView.setImageURI(Uri.parse(goods.photo.url));
            // extraFlag chooses both the description, slogan instead of secDesc, and the label
            // text, background and text colour further down.
            if (goods.extraFlag) {
                viewHolder.descView.setText(goods.slogan);
            } else {
                viewHolder.descView.setText(goods.secDesc);
            }
            viewHolder.priceView.setText(TextSpans.toPlainText(goods.finalPrice));
            if (goods.extraFlag) {
                viewHolder.typeView.setText("特惠");
                viewHolder.typeView.setBackground(highlightStyle.build());
                viewHolder.typeView.setTextColor(Color.WHITE);
            } else {
                viewHolder.typeView.setText("秒杀");
                viewHolder.typeView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
                viewHolder.typeView.setBackground(normalStyle.build());
            }
            // Exposure data, tagged with the module type, is set only when the item root
            // implements AnalysisView.
            if (viewHolder.itemView instanceof AnalysisView) {
                ((AnalysisView) viewHolder.itemView).setData(new ExposureItem(goods.action, SeckillListView.this.module.type));
            }
        }

        @Override
        public void onClick(View v) {
            SeckillViewHolder viewHolder = (SeckillViewHolder) v.getTag();
            SimpleGoods goods = SeckillListView.this.seckillModule.goods.get(viewHolder.boundPosition);
            SchemeRouter.openLinkWithSource(SeckillListView.this.getContext(), goods.action, SeckillListView.this.seckillModule.extraParams);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SeckillListView.this.getContext()).inflate(R.layout.module_seckill_list_item, parent, false);
            // Each row's tag is its holder and its click listener is this adapter, which is how
            // onClick gets the bound position back.
            view.setOnClickListener(this);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int moduleViewWidth = SeckillListView.this.getModuleViewWidth();
            // margin is 10 dp in pixels. For a 1080 px module width and a 30 px margin, the row
            // width is (1080 − 4×30) / 3.5 = 274.28, truncated to 274 px. Only the left margin is
            // set on each row.
            int margin = DimenUtils.dpToPxInt(SeckillListView.this.getContext(), 10);
            // three and a half items fill the visible width
            layoutParams.width = (int) ((moduleViewWidth - margin * 4) / 3.5F);
            layoutParams.leftMargin = margin;
            view.setLayoutParams(layoutParams);
            SeckillViewHolder viewHolder = new SeckillViewHolder(view);
            view.setTag(viewHolder);
            return viewHolder;
        }

        class SeckillViewHolder extends RecyclerView.ViewHolder {
            /**
             * Position recorded at bind time and read by onClick.
             */
            public int boundPosition;
            TextView descView;
            SimpleDraweeView photoView;
            TextView priceView;
            TextView typeView;

            SeckillViewHolder(View itemView) {
                super(itemView);
                this.descView = itemView.findViewById(R.id.module_seckill_goods_desc);
                this.photoView = itemView.findViewById(R.id.module_seckill_photo);
                this.priceView = itemView.findViewById(R.id.module_seckill_shop_price);
                this.typeView = itemView.findViewById(R.id.module_seckill_goods_type);
            }
        }
    }

    private SeckillAdapter2 adapter;
    private TextView summaryView;
    private TimeCountDownView countDownView;
    /**
     * Latest rendered data, which the adapter reads for row binding and clicks.
     */
    private SeckillModule2 seckillModule;
    private RecyclerView goodsRecycler;
    /**
     * Item count given to the adapter. It stays 0 until a render with non-null goods.
     */
    private int goodsCount = 0;

    public SeckillListView(Context context) {
        super(context, null);
    }

    /**
     * Casts the inherited module field, which must hold a SeckillModule2 when the view attaches.
     * Status 1 counts down to actBeginTime; once that passes, the status becomes 2 and counts down
     * to actEndTime, and once that passes it becomes 3. For example, begin 1000, end 2000 and
     * server time 1100 give status 2 with 900 left; at 2100 they give status 3 with the end title.
     * The new status is written back into the module, so the next refresh resumes from it.
     */
    private void refreshCountDown() {
        SeckillModule2 seckillModuleData = (SeckillModule2) this.module;
        long value = 0;
        if (seckillModuleData.status == 1) {
            value = seckillModuleData.actBeginTime - AppConfig.getServerElapsedSeconds();
            if (value <= 0) {
                this.summaryView.setText(seckillModuleData.seckillingTitle);
                seckillModuleData.status = 2;
                value = seckillModuleData.actEndTime - AppConfig.getServerElapsedSeconds();
                if (value <= 0) {
                    this.summaryView.setText(seckillModuleData.endTitle);
                    seckillModuleData.status = 3;
                }
            } else {
                this.summaryView.setText(seckillModuleData.startTitle);
            }
        } else if (seckillModuleData.status == 2) {
            value = seckillModuleData.actEndTime - AppConfig.getServerElapsedSeconds();
            if (value <= 0) {
                this.summaryView.setText(seckillModuleData.endTitle);
                seckillModuleData.status = 3;
            } else {
                this.summaryView.setText(seckillModuleData.seckillingTitle);
            }
        } else {
            // Any status other than 1 or 2 shows the end title and calls notifyModuleClick with a
            // left time of 0. Reaching status 3 inside the branches above does not call it until
            // the next refresh.
            this.summaryView.setText(seckillModuleData.endTitle);
            notifyModuleClick();
        }
        // Once a phase has passed, the left time may be zero or negative.
        this.countDownView.setLeftTime(value);
    }

    @Override
    public void renderModule(PageCard m) {
        SeckillModule2 data = (SeckillModule2) m;
        this.seckillModule = data;
        if (data.goods == null) {
            // Null goods collapse the view to MATCH_PARENT width and zero height, then return
            // before goodsCount or the adapter change.
            setLayoutParams(new AbsListView.LayoutParams(-1, 0));
            return;
        }
        // A view collapsed by an earlier null-goods render is restored through resetLayoutSize
        // before goods are shown.
        if (getLayoutParams() != null && getLayoutParams().height == 0) {
            resetLayoutSize();
        }
        this.seckillModule = data;
        // goodsCount is updated before notifyDataSetChanged so the adapter reports the new size.
        this.goodsCount = this.seckillModule.goods.size();
        this.adapter.items = this.seckillModule.goods;
        this.adapter.notifyDataSetChanged();
        // The scroll resets to the first item on every render.
        this.goodsRecycler.scrollToPosition(0);
    }

    @Override
    public void createContentView(FrameLayout parent) {
        FrameLayout.inflate(getContext(), R.layout.module_seckill_list, parent);
        this.goodsRecycler = findViewById(R.id.module_seckill_recycler_view);
        this.goodsRecycler.setFocusable(false);
        this.summaryView = findViewById(R.id.module_seckill_summary);
        this.countDownView = findViewById(R.id.module_seckill_time_count_down);
        this.countDownView.setTimeBgColor(ContextCompat.getColor(getContext(), R.color.Red));
        this.countDownView.setTimeEndListsner(new TimeCountDownView.OnTimeEndListener() {

            @Override
            public void onTimeEnd() {
                // When the countdown ends, the view calls notifyModuleClick, as a refresh in a
                // finished status also does.
                SeckillListView.this.notifyModuleClick();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        linearLayoutManager.setOrientation(0);
        this.goodsRecycler.setLayoutManager(linearLayoutManager);
        this.adapter = new SeckillAdapter2();
        this.goodsRecycler.setAdapter(this.adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        // Refreshing on each attach brings the title and countdown up to the current server time.
        refreshCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // Delivered on the main thread, where refreshCountDown updates views. Other event types
        // are ignored.
        if (event.getType() == 2) {
            refreshCountDown();
        }
    }
}
