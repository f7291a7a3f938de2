/*
 * Renders a flash-sale module: a horizontally scrolling row of time-slot tabs above a horizontal
 * strip of goods, framed in the card's theme color. renderModule rebuilds all tabs from the groups
 * and picks the group flagged selected. It then calls selectTab to style the tabs and point the
 * goods adapter at that group, and starts a one-second countdown to the selected group's begin
 * time. Tab taps go through TabClickListener to selectTab, which swaps the adapter's group and
 * goods and scrolls the tab row. When the countdown reaches zero, markSelectedInProgress changes
 * the group's status and rebinds the goods so their buy buttons become active.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.block.SeckillModule;
import app.card.PageCard;
import app.click.SchemeRouter;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGroup;
import com.zalmetra.mobileshop.databinding.ModuleSeckillCoolGoodsItemBinding;
import app.config.AppConfig;
import app.drawable.StateDrawableBuilder;
import analysis.judge.AnalysisView;
import math.Arithmetic;
import message.MessageCallback;
import message.MessageHandler;
import app.security.TextSpans;
import text.StringUtils;
import dimen.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class SeckillCoolModuleView extends ModuleView implements MessageCallback {
    private NetImageView bgImage;
    private SeckillModule data;
    private LinearLayout goodsContainer;
    private RecyclerView goodsList;
    private HorizontalScrollView tabScroll;
    private LinearLayout tabContainer;
    private View divider;
    private SeckillGoodsAdapter goodsAdapter;
    private long leftTime;
    private StateDrawableBuilder background;
    private SeckillGroup selectedGroup;
    /**
     * Starts at 4, but renderModule overwrites it with the number of groups. selectTab walks this
     * many entries of tabs, so the two must stay equal.
     */
    private int tabCount = 4;
    /**
     * Index of the group flagged selected at render. Tab taps do not change it, so the countdown
     * and markSelectedInProgress keep acting on this tab even after the user selects another.
     */
    private int selectedIndex = 0;
    /**
     * Last scroll target sent to tabScroll, kept so selectTab skips scrolling to where the row
     * already went.
     */
    private int scrollX = 0;
    private ArrayList<SeckillTabHolder> tabs = new ArrayList();
    /**
     * Message what 0 is the only one used. It is the countdown tick, and it is removed on each
     * render, on detach and in setLeftTime.
     */
    private Handler handler = new MessageHandler(this);

    public SeckillCoolModuleView(Context context) {
        super(context, null);
    }


    /**
     * Shows the goods of one group. selectTab sets group and goods together before notifying, and
     * binding reads group.status for every item.
     */
    class SeckillGoodsAdapter extends RecyclerView.Adapter {
        List<SeckillGoods> goods;
        SeckillGroup group;

        SeckillGoodsAdapter() {
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SeckillGoodsHolder(ModuleSeckillCoolGoodsItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }


        class SeckillGoodsHolder extends RecyclerView.ViewHolder {
            SeckillGoods goods;
            ModuleSeckillCoolGoodsItemBinding binding;

            public SeckillGoodsHolder(ModuleSeckillCoolGoodsItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // goods is reassigned on each bind, so a tap opens the item currently
                        // bound to this holder.
                        SchemeRouter.openLinkWithSource(SeckillCoolModuleView.this.getContext(), SeckillGoodsHolder.this.goods.action, SeckillGoodsHolder.this.adapter().owner().module.extraParams);
                    }
                });
            }

            final SeckillGoodsAdapter adapter() {
                return SeckillGoodsAdapter.this;
            }
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SeckillGoodsHolder goodsHolder = (SeckillGoodsHolder) holder;
            goodsHolder.goods = this.goods.get(position);
            View root = goodsHolder.binding.getRoot();
            // The available width loses 38dp when the group has more than three goods and 30dp
            // otherwise. Arithmetic.calculate then derives the item width from this width and the
            // 5dp gap.
            int showW = (this.group.goods.size() > 3 ? owner().getModuleViewWidth() - DimenUtils.dpToPxOrZero(owner().getContext(), 38) : owner().getModuleViewWidth() - DimenUtils.dpToPxOrZero(owner().getContext(), 30));
            int vOffset = DimenUtils.dpToPxOrZero(owner().getContext(), 5);
            int width = Arithmetic.calculate(vOffset, 4, showW, 3);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, -2);
            // Every item gets a 5dp left and top margin, and only the last also gets a 5dp right
            // margin, so the strip ends with the same gap.
            layoutParams.setMargins(vOffset, vOffset, 0, 0);
            if (position == this.goods.size() - 1) {
                layoutParams.rightMargin = vOffset;
            }
            root.setLayoutParams(layoutParams);
            goodsHolder.binding.goodsPhoto.setImageURI(goodsHolder.goods.photo.imgSmall);
            String finalPrice = TextSpans.toPlainText(goodsHolder.goods.finalPrice);
            goodsHolder.binding.goodsFinalPrice.setText(finalPrice);
            goodsHolder.binding.goodsDesc.setText(goodsHolder.goods.secDesc);
            TextView promotion = goodsHolder.binding.goodsBuy;
            // Status 1, 2 and 3 pick the not-started, buy and ended strings; any other status
            // leaves the button blank.
            promotion.setText(this.group.status == 1 ? owner().getResources().getString(R.string.seckill_status_not_start) : this.group.status == 2 ? owner().getResources().getString(R.string.seckill_buy) : this.group.status == 3 ? owner().getResources().getString(R.string.seckill_status_end) : "");
            promotion.setBackground(new StateDrawableBuilder(ContextCompat.getColor(owner().getContext(), R.color.DisableColor), 0, 0, DimenUtils.dpToPxOrZero(owner().getContext(), 2), owner().data.themeColor).build());
            // Only status 3 disables and deselects the button. Status 1 stays enabled here, but
            // the code below makes it unclickable.
            if (this.group.status == 3) {
                promotion.setSelected(false);
                promotion.setEnabled(false);
            } else {
                promotion.setSelected(true);
                promotion.setEnabled(true);
            }
            // Exposure data is attached only when the item root implements AnalysisView.
            if (goodsHolder.binding.getRoot() instanceof AnalysisView) {
                ((AnalysisView) goodsHolder.binding.getRoot()).setData(new ExposureItem(goodsHolder.goods.action, owner().module.cardId));
            }
            // Only an in-progress group (status 2) gets a click handler. For any other status the
            // button is made unclickable, which also covers a reused holder that kept an earlier
            // listener.
            if (this.group.status == 2) {
                promotion.setClickable(true);
                promotion.setOnClickListener(new ActionClickListener(goodsHolder));
                return;
            }
            promotion.setClickable(false);
        }

        public int getItemCount() {
            // goods is null before the first selectTab and after a selectTab with no groups, which
            // gives an empty list.
            if (this.goods == null) {
                return 0;
            }
            return this.goods.size();
        }

        SeckillCoolModuleView owner() {
            return SeckillCoolModuleView.this;
        }
    }


    class SeckillTabHolder {
        int index;
        TextView statusView;
        TextView timeView;
        View lineView;
        View root;

        SeckillTabHolder() {
        }
    }

    /**
     * Called from renderModule and from TabClickListener. Every tab is restyled first, so the
     * highlight follows index even when index is past the last group.
     */
    final void selectTab(int index) {
        for (int i = 0; i < this.tabCount; i++) {
            SeckillTabHolder tab = this.tabs.get(i);
            if (i == index) {
                tab.root.setBackground(this.background.build());
                tab.timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorWhite));
                tab.statusView.setBackgroundResource(R.drawable.bg_white_round15dp);
                tab.statusView.setTextColor(this.data.themeColor.argb);
                tab.statusView.setTextSize(10.0f);
            } else {
                tab.root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab.timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tab.statusView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                tab.timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                tab.statusView.setTextSize(12.0f);
            }
        }
        // An index past the last group is clamped to the last one. With no groups it becomes -1
        // and the goods list is emptied.
        if (index >= this.data.groups.size()) {
            index = this.data.groups.size() - 1;
        }
        SeckillGoodsAdapter adapter = this.goodsAdapter;
        if (index < 0) {
            adapter.goods = null;
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.group = this.data.groups.get(index);
        adapter.goods = adapter.group.goods;
        adapter.notifyDataSetChanged();
        if (this.tabCount != 0) {
            View current = this.tabContainer.getChildAt(index);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) current.getLayoutParams();
            if (params != null) {
                int scrollXDst = current.getLeft() - this.tabContainer.getPaddingLeft();
                // Targets the tab's left edge minus one share of the row width, so the chosen tab
                // sits one slot in from the left. Example: a 600px row with 6 tabs and the tab's
                // left at 300, no padding or margin, gives 300 - 600/6 = 200.
                int targetScrollX = (scrollXDst - params.leftMargin) - (this.tabContainer.getWidth() / this.tabCount);
                if (targetScrollX != this.scrollX) {
                    this.scrollX = targetScrollX;
                    this.tabScroll.smoothScrollTo(targetScrollX, 0);
                }
            }
        }
        // A newly shown group always starts from its first item.
        this.goodsList.scrollToPosition(0);
    }

    /**
     * Needs selectedGroup to be non-null; renderModule only calls this when a group was flagged
     * selected. A not-started group returns the seconds until its begin time, e.g. begin 1000 and
     * server time 940 give 60. Any other status gives 0.
     */
    private long getCurLeftTime() {
        int status = this.selectedGroup.status;
        if (status == 1) {
            long left = this.selectedGroup.beginTime - AppConfig.getServerElapsedSeconds();
            if (left >= 0) {
                return left;
            }
            // Once the begin time has passed, the group is marked as in progress, and its tab
            // and goods show it at once.
            markSelectedInProgress();
            return 0;
        }
        return 0;
    }

    @Override
    public void renderModule(PageCard info) {
        this.data = (SeckillModule) info;
        int radius = DimenUtils.dpToPxOrZero(getContext(), 6);
        this.goodsContainer.setBackground(new StateDrawableBuilder(ContextCompat.getColor(getContext(), R.color.white), 1, this.data.themeColor.argb, DimenUtils.dpToPxOrZero(getContext(), 6)).build());
        this.divider.setBackgroundColor(this.data.themeColor.argb);
        float cornerRadius = (float) radius;
        this.background = new StateDrawableBuilder(this.data.themeColor.argb, 0, 0, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f});
        if (StringUtils.isEmpty(this.data.bgImg)) {
            this.bgImage.setVisibility(View.GONE);
        } else {
            this.bgImage.setVisibility(View.VISIBLE);
            this.bgImage.setImageURI(this.data.bgImg);
        }
        // Each render resets the tabs, the selection and any pending countdown tick before
        // rebuilding, so a reused view keeps nothing from its previous card.
        this.tabCount = this.data.groups.size();
        this.tabContainer.removeAllViews();
        this.tabs.clear();
        this.selectedIndex = 0;
        this.selectedGroup = null;
        this.handler.removeMessages(0);
        for (int i = 0; i < this.tabCount; i++) {
            SeckillTabHolder tab = new SeckillTabHolder();
            View tabView = FrameLayout.inflate(getContext(), R.layout.module_seckill_coll_tab_item, null);
            tab.index = i;
            tab.root = tabView.findViewById(R.id.item_root_view);
            tab.timeView = (TextView) tabView.findViewById(R.id.time);
            tab.statusView = (TextView) tabView.findViewById(R.id.status);
            tab.lineView = tabView.findViewById(R.id.tab_item_line);
            SeckillGroup group = this.data.groups.get(i);
            tab.timeView.setText(group.title);
            TextView textView = tab.statusView;
            String statusText = "";
            // A non-empty mainTitle replaces the status label. Otherwise status 1, 2 or 3 picks a
            // string and any other status leaves it blank.
            if (StringUtils.isEmpty(group.mainTitle)) {
                int status = group.status;
                if (status == 1) {
                    statusText = getResources().getString(R.string.seckill_status_not_start);
                } else if (status == 2) {
                    statusText = getResources().getString(R.string.seckill_status_starting);
                } else if (status == 3) {
                    statusText = getResources().getString(R.string.seckill_status_end);
                }
            } else {
                statusText = group.mainTitle;
            }
            textView.setText(statusText);
            // The group flagged selected == 1 becomes the selected tab. Without one, selectedIndex
            // and selectedGroup stay at 0 and null.
            if (group.selected == 1) {
                this.selectedIndex = i;
                this.selectedGroup = group;
            }
            // The holder set as the tag carries the index that TabClickListener passes to
            // selectTab.
            tabView.setOnClickListener(new TabClickListener(this));
            tabView.setTag(tab);
            this.tabs.add(tab);
            int width = (DimenUtils.getScreenHeight(getContext()) - DimenUtils.dpToPxOrZero(getContext(), 30)) - DimenUtils.dpToPxOrZero(getContext(), this.tabCount - 1);
            // With more than four groups each tab takes a quarter of the width and the row
            // scrolls; otherwise the groups split the width evenly. Example: a width of 1000 with
            // 6 groups gives 250px tabs, 1500px in all.
            int tabW = this.tabCount > 4 ? width / 4 : width / this.tabCount;
            this.tabContainer.addView(tabView, new LinearLayout.LayoutParams(tabW, -1));
            // The separator line shows after every tab except the last.
            if (i < this.tabCount - 1) {
                tab.lineView.setVisibility(View.VISIBLE);
            } else {
                tab.lineView.setVisibility(View.GONE);
            }
        }
        // Without a flagged group this selects the first tab, and no countdown starts.
        selectTab(this.selectedIndex);
        if (this.selectedGroup != null) {
            setLeftTime(getCurLeftTime());
        }
        RelativeLayout.LayoutParams bgImageLp = new RelativeLayout.LayoutParams(-1, -2);
        // Rules 6 and 8 are ALIGN_TOP and ALIGN_BOTTOM, so the background spans the goods
        // container's height and, through the negative margin, runs 11dp past its bottom.
        bgImageLp.addRule(6, R.id.goods_container);
        bgImageLp.addRule(8, R.id.goods_container);
        bgImageLp.bottomMargin = -DimenUtils.dpToPxOrZero(getContext(), 11);
        this.bgImage.setLayoutParams(bgImageLp);
    }

    @Override
    public void createContentView(FrameLayout container) {
        FrameLayout.inflate(getContext(), R.layout.module_seckill_cool, container);
        this.goodsContainer = (LinearLayout) findViewById(R.id.goods_container);
        this.bgImage = (NetImageView) findViewById(R.id.seckill_coll_bg);
        this.tabScroll = new HorizontalScrollView(getContext());
        this.tabScroll.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        this.tabScroll.setHorizontalScrollBarEnabled(false);
        this.tabContainer = new LinearLayout(getContext());
        this.tabContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, DimenUtils.dpToPxOrZero(getContext(), 40)));
        // Orientation 0 is horizontal and gravity 16 is vertical centering.
        this.tabContainer.setOrientation(0);
        this.tabContainer.setGravity(16);
        this.goodsAdapter = new SeckillGoodsAdapter();
        this.goodsList = new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(0);
        this.goodsList.setLayoutManager(linearLayoutManager);
        this.goodsList.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        this.goodsList.setAdapter(this.goodsAdapter);
        this.tabScroll.addView(this.tabContainer);
        // The tab row, the 1dp divider and the goods list are appended to goods_container in that
        // order.
        this.goodsContainer.addView(this.tabScroll);
        this.divider = new View(getContext());
        FrameLayout.LayoutParams dividerLp = new FrameLayout.LayoutParams(-1, DimenUtils.dpToPxOrZero(getContext(), 1));
        this.divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.BgColorHalfTransRed));
        this.goodsContainer.addView(this.divider, dividerLp);
        this.goodsContainer.addView(this.goodsList);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so no tick reaches the view after it leaves the window.
        this.handler.removeMessages(0);
    }

    // Counts the selected group down by one second per message.
    @Override
    public void handleMessage(Message msg) {
        // One tick per second. At zero the value is clamped and no further tick is scheduled.
        this.leftTime--;
        if (this.leftTime <= 0) {
            this.leftTime = 0;
            markSelectedInProgress();
            return;
        }
        this.handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void markSelectedInProgress() {
        // Rebinding the adapter switches the goods to the buy label and makes them clickable when
        // the adapter is showing this group.
        this.selectedGroup.status = 2;
        // The selected tab's status label is replaced with a fixed text.
        this.tabs.get(this.selectedIndex).statusView.setText("抢购中");
        this.goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Removes any pending tick first, so only one countdown chain runs. Negative times become 0,
     * and a zero time schedules nothing.
     */
    public void setLeftTime(long time) {
        this.handler.removeMessages(0);
        if (time <= 0) {
            time = 0;
        }
        this.leftTime = time;
        if (this.leftTime > 0) {
            this.handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
