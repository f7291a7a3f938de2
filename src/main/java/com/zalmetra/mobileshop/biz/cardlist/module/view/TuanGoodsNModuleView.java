/*
 * Shows group-buy goods as a horizontal RecyclerView inside the module container, with an optional
 * trailing "more" card. createContentView2 inflates the layout and wires a horizontal
 * LinearLayoutManager and the inner adapter once. bindData then copies moduleData.goods and its
 * size into the adapter and goodsCount, resets the scroll, and applies padding and background. The
 * adapter picks the item count and view types from goodsCount and moduleData.action, and sizes
 * every card through getItemParams. Goods taps are routed through SchemeRouter with
 * moduleData.extraParams; bindData must run after createContentView2 because it dereferences
 * listView, adapter and rootView6.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;
import com.zalmetra.mobileshop.databinding.ModuleTuanGoodsListItemOneBinding;

import java.util.List;

import analysis.judge.AnalysisView;
import math.Arithmetic;
import app.card.PageCard;
import app.security.TextSpans;
import app.click.SchemeRouter;
import app.drawable.StateDrawableBuilder;
import text.StringUtils;
import dimen.DimenUtils;

/**
 * Horizontal list of group-buy goods cards. When moduleData.action is non-empty, one extra
 * "more" card follows the goods.
 */
public class TuanGoodsNModuleView extends GoodsNBaseModuleView {
    /**
     * Created in createContentView2 and reused for every bind.
     */
    private RecyclerView listView;
    private GoodsNAdapter adapter;
    /**
     * The inflated layout's root_view, padded horizontally in bindData by the module's left and
     * right margins.
     */
    private View rootView6;
    /**
     * Goods count from the last bindData. The adapter uses it as the base item count and as the
     * index of the "more" card, so it is set before notifyDataSetChanged.
     */
    private int goodsCount = 0;

    public TuanGoodsNModuleView(Context context) {
        super(context);
    }

    /**
     * Refreshes the list from moduleData and restyles the container. Example: with 4 goods and a
     * non-empty action, goodsCount is 4, the adapter reports 5 items, and position 4 becomes the
     * "more" card.
     */
    @Override
    public void bindData(PageCard card) {
        this.goodsCount = this.moduleData.goods.size();
        // Scrolls back to the first card so a reused module does not keep the scroll offset of
        // earlier data.
        this.listView.scrollToPosition(0);
        ((LinearLayoutManager)this.listView.getLayoutManager()).setInitialPrefetchItemCount(0);
        // The adapter holds the same list reference as moduleData, and notifyDataSetChanged
        // rebinds every item from it.
        this.adapter.goods = this.moduleData.goods;
        this.adapter.notifyDataSetChanged();
        // Margins arrive in dp and become the root view's horizontal padding in pixels, with no
        // vertical padding.
        this.rootView6.setPadding(DimenUtils.dp2px(this.getContext(), this.moduleData.leftMargin), 0, DimenUtils.dp2px(this.getContext(), this.moduleData.rightMargin), 0);
        int padding = DimenUtils.dp2pxFloat(this.getContext(), 0.5f);
        // A half-dp inner padding is added only on a side whose module margin is positive;
        // leftMargin 10 and rightMargin 0 pad the left only. This padding also reduces the item
        // width computed in getItemParams.
        this.listView.setPadding(this.moduleData.leftMargin > 0 ? padding : 0, 0, this.moduleData.rightMargin <= 0 ? 0 : padding, 0);
        // A missing bgColor sets the background to 0 (transparent), so a reused view does not keep
        // the previous color.
        if (this.moduleData.bgColor != null) {
            this.setBackgroundColor(this.moduleData.bgColor.argb);
        } else {
            this.setBackgroundColor(0);
        }
    }

    @Override
    public void createContentView2(FrameLayout container) {
        // Inflated with attachToRoot false and added to the container explicitly at the end.
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.module_tuan_goods_n, (ViewGroup)container, false);
        this.rootView6 = v.findViewById(R.id.root_view);
        this.listView = (RecyclerView)v.findViewById(R.id.list_view);
        this.listView.setNestedScrollingEnabled(false);
        // With no offscreen view cache, items scrolled away go straight to the recycled pool and
        // are rebound when they return.
        this.listView.setItemViewCacheSize(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        layoutManager.setOrientation(0);
        this.listView.setLayoutManager(layoutManager);
        this.adapter = new GoodsNAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setFocusable(false);
        container.addView(v);
    }

    /**
     * Builds fresh size and margin params for one card. Every call returns a new object, so
     * callers can edit its margins per position without affecting other items.
     */
    @Override
    protected LinearLayout.LayoutParams getItemParams() {
        int moduleViewWidth = this.getModuleViewWidth();
        int marginRight = DimenUtils.dp2px(this.getContext(), 6);
        // The space for cards is the module width minus 12dp twice and minus the list's current
        // padding, so the result depends on the padding bindData set. Arithmetic.calculate
        // combines that space with the 6dp gap and the constants 2 and 3.
        int itemWidth = Arithmetic.calculate(marginRight, 2, moduleViewWidth - DimenUtils.dp2px(this.getContext(), 12) * 2 - this.listView.getPaddingLeft() - this.listView.getPaddingRight(), 3);
        // Height is the item width plus a fixed 107dp.
        int itemHeight = itemWidth + DimenUtils.dp2px(this.getContext(), 107);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        l.leftMargin = marginRight;
        return l;
    }

    public TuanGoodsNModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both visibility callbacks are overridden with empty bodies and don't call super, so the
     * inherited handling of these events is skipped.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
    }

    /**
     * Adapter over the goods plus the optional "more" item; it also acts as the click listener for
     * goods cards.
     */
    public class GoodsNAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener {
        /**
         * Assigned by bindData and indexed by the holder's binding position.
         */
        List<ModuleGoods> goods;

        @Override
        public int getItemCount() {
            if (TuanGoodsNModuleView.this.moduleData == null) {
                return 0;
            }
            // With no moduleData the list is empty; an action that StringUtils.isEmpty rejects
            // hides the "more" card.
            return StringUtils.isEmpty(TuanGoodsNModuleView.this.moduleData.action) ? TuanGoodsNModuleView.this.goodsCount : TuanGoodsNModuleView.this.goodsCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only index goodsCount is type 1, the "more" card; every other position is a goods
            // card of type 0.
            if (position == TuanGoodsNModuleView.this.goodsCount) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The goods index comes from the holder's binding adapter position, while the view
            // type uses the position argument.
            int pos = viewHolder.getBindingAdapterPosition();
            int itemType = this.getItemViewType(position);
            if (itemType == 1) {
                if (!(viewHolder instanceof GoodsMoreViewHolder)) return;
                GoodsMoreViewHolder holder = (GoodsMoreViewHolder)viewHolder;
                // A non-empty moreCnText replaces the default "view more" string resource.
                if (!StringUtils.isEmpty(this.outerView().moduleData.moreCnText)) {
                    holder.moreText.setText(this.outerView().moduleData.moreCnText);
                } else {
                    holder.moreText.setText(R.string.common_view_more);
                }
                // The "more" card takes the same size as a goods card, plus a right margin of
                // moduleData.rightPadding in dp and a 10dp bottom margin.
                LinearLayout.LayoutParams l = this.outerView().getItemParams();
                l.rightMargin = DimenUtils.dp2px(this.outerView().getContext(), this.outerView().moduleData.rightPadding);
                l.bottomMargin = DimenUtils.dp2px(this.outerView().getContext(), 10);
                holder.moreView.setLayoutParams((ViewGroup.LayoutParams)l);
                TuanGoodsNModuleView v = this.outerView();
                // Both branches set a background, so a reused holder never keeps the other state.
                if (v.moduleData.borderVisible) {
                    holder.moreView.setBackground(ContextCompat.getDrawable(v.getContext(), R.drawable.bg_white_stroke1px_gray));
                    return;
                }
                holder.moreView.setBackgroundColor(0);
                return;
            }
            if (itemType != 0) return;
            if (!(viewHolder instanceof GoodsItemViewHolder)) return;
            ModuleGoods g = this.goods.get(pos);
            GoodsItemViewHolder holder = (GoodsItemViewHolder)viewHolder;
            // bind stores pos on the holder, which onClick later reads through the root view's
            // tag.
            holder.bind(g, pos);
        }

        @Override
        public void onClick(View v) {
            // The clicked root's tag is its GoodsItemViewHolder, set in onCreateViewHolder. Its
            // stored position indexes moduleData.goods, the list that bindData handed to the
            // adapter.
            ModuleGoods goods = this.outerView().moduleData.goods.get(((GoodsItemViewHolder)v.getTag()).position);
            SchemeRouter.routeWithSource(this.outerView().getContext(), goods.actionUrl, this.outerView().moduleData.extraParams);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Goods cards get this adapter as click listener, initial params from getItemParams,
            // and the holder as tag. Any other view type becomes a "more" card that uses the
            // module's shared clickListener.
            if (viewType == 0) {
                ModuleTuanGoodsListItemOneBinding moduleTuanGoodsListItemOneBinding = ModuleTuanGoodsListItemOneBinding.inflate(LayoutInflater.from(this.outerView().getContext()), parent, false);
                moduleTuanGoodsListItemOneBinding.getRoot().setOnClickListener((View.OnClickListener)this);
                GoodsItemViewHolder holder = new GoodsItemViewHolder(moduleTuanGoodsListItemOneBinding);
                holder.binding.getRoot().setLayoutParams((ViewGroup.LayoutParams)this.outerView().getItemParams());
                holder.binding.getRoot().setTag(holder);
                return holder;
            }
            View itemView = LayoutInflater.from(this.outerView().getContext()).inflate(R.layout.module_list_item_more_tuan, parent, false);
            itemView.setOnClickListener(this.outerView().clickListener);
            return new GoodsMoreViewHolder(itemView);
        }

        private TuanGoodsNModuleView outerView() {
            return TuanGoodsNModuleView.this;
        }

        class GoodsMoreViewHolder extends RecyclerView.ViewHolder {
            View moreView;
            TextView moreText;
            View middleLine;

            GoodsMoreViewHolder(View itemView) {
                super(itemView);
                this.moreView = itemView.findViewById(R.id.item_more_view);
                // This background is replaced on every bind according to borderVisible.
                this.moreView.setBackgroundResource(R.drawable.bg_white_stroke1px_gray);
                this.moreText = (TextView)itemView.findViewById(R.id.module_list_item_more_chinese);
                TextView moreChineseText = (TextView)itemView.findViewById(R.id.module_list_item_more_chinese);
                this.middleLine = itemView.findViewById(R.id.more_middle_line);
            }
        }

        class GoodsItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Adapter position from the latest bind, read by GoodsNAdapter.onClick.
             */
            int position;
            private final ModuleTuanGoodsListItemOneBinding binding;

            GoodsItemViewHolder(ModuleTuanGoodsListItemOneBinding binding) {
                super((View)binding.getRoot());
                this.binding = binding;
                // Tag styling is applied once per holder: text size 12, a gray color resource, a
                // drawable built from a fixed color and a 3dp value, 2dp by 1dp item padding and
                // child padding 5.
                binding.tagListView.setTextSize(12);
                binding.tagListView.setTextColor(ContextCompat.getColor(TuanGoodsNModuleView.this.getContext(), R.color.TextColorGrayDark));
                binding.tagListView.setItemBg(new StateDrawableBuilder(Color.parseColor("#FEF6A4"), 0, 0, DimenUtils.dp2px(TuanGoodsNModuleView.this.getContext(), 3)));
                binding.tagListView.setItemPadding(DimenUtils.dp2px(TuanGoodsNModuleView.this.getContext(), 2), DimenUtils.dp2px(TuanGoodsNModuleView.this.getContext(), 1), DimenUtils.dp2px(TuanGoodsNModuleView.this.getContext(), 2), DimenUtils.dp2px(TuanGoodsNModuleView.this.getContext(), 1));
                binding.tagListView.setChildPadding(5);
            }

            public void bind(ModuleGoods goods, int position) {
                this.position = position;
                // New params on each bind, replacing those set in onCreateViewHolder.
                LinearLayout.LayoutParams l = TuanGoodsNModuleView.this.getItemParams();
                if (position == 0) {
                    l.leftMargin = DimenUtils.dp2px(TuanGoodsNModuleView.this.getContext(), 12);
                } else {
                    l.leftMargin = DimenUtils.dp2px(TuanGoodsNModuleView.this.getContext(), 6);
                }
                // Only the adapter's last item gets a 12dp right margin. With 3 goods and an
                // action set, the count is 4 and the last item is the "more" card, so goods index
                // 2 gets right margin 0.
                if (position == GoodsNAdapter.this.getItemCount() - 1) {
                    l.rightMargin = DimenUtils.dp2px(TuanGoodsNModuleView.this.getContext(), 12);
                } else {
                    l.rightMargin = 0;
                }
                this.itemView.setLayoutParams((ViewGroup.LayoutParams)l);
                // Each goods needs photo and tuanAttr set, because both are dereferenced here.
                this.binding.image.setImageURI(Uri.parse(goods.photo.url));
                this.binding.goodsListItemOne.setText(goods.goodsName);
                // nonActivityFinalPrice is shown when non-empty, otherwise finalPrice.
                this.binding.price.setText(TextSpans.toPlainText(!StringUtils.isEmpty(goods.nonActivityFinalPrice) ? goods.nonActivityFinalPrice : goods.finalPrice));
                this.binding.tuanPrice.setText(goods.tuanAttr.title);
                this.binding.tagListView.setData(goods.tuanAttr.values);
                // Exposure data is attached only when the root view is a AnalysisView.
                if (this.itemView instanceof AnalysisView) {
                    ((AnalysisView)this.itemView).setData(new ExposureItem(goods.actionUrl, TuanGoodsNModuleView.this.module.cardId));
                }
            }
        }

    }

}
