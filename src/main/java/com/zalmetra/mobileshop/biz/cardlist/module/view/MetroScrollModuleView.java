/*
 * Shows a module as a horizontally scrolling row of images, with an optional trailing "more" cell.
 * createContentView (called from ModuleView.initViews) builds the RecyclerView and its adapter, so
 * it must run before renderModule, which uses both. renderModule stores the card, its item count
 * and its item list, then refreshes the adapter. The adapter reads moduleData and dataCount
 * straight from the enclosing view. Each image cell is sized by createItemLayoutParams from the
 * module width and the card's scale, aspect ratios or showRule.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.card.PageCard;
import app.click.SchemeRouter;
import app.home.block.RatioListModule;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import json.model.ImageLink;
import json.model.ImageLinkWithTitle;
import text.StringUtils;
import analysis.judge.AnalysisView;

import java.util.List;

public class MetroScrollModuleView extends ModuleView {

    RecyclerView recyclerView;

    private MetroNAdapter adapter;
    /**
     * Number of image items, and also the adapter position of the "more" cell when that cell is
     * shown.
     */
    private int dataCount = 0;
    private RatioListModule moduleData;

    /**
     * Uses two view types: 0 for an image cell and 1 for the trailing "more" cell.
     */
    public class MetroNAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        List<ImageLinkWithTitle> items;

        class ItemViewHolder extends RecyclerView.ViewHolder {
            NetImageView image;
            /**
             * Adapter position recorded at bind time; onClick reads it to find the tapped item.
             */
            int position;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.image = (NetImageView) itemView.findViewById(R.id.module_metro_scroll_image);
            }
        }

        class MoreViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            public MoreViewHolder(View itemView) {
                super(itemView);
                this.title = (TextView) itemView.findViewById(R.id.module_list_item_more_chinese);
            }
        }

        @Override
        public int getItemCount() {
            // Before the first renderModule there is no card, so the list is empty.
            if (MetroScrollModuleView.this.moduleData == null) {
                return 0;
            }
            // The "more" cell is added only when the card's more text is non-empty, so 5 items
            // with more text give 6 cells.
            return StringUtils.isEmpty(MetroScrollModuleView.this.moduleData.more) ? MetroScrollModuleView.this.dataCount : MetroScrollModuleView.this.dataCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the slot right after the last image is type 1; with 5 items that is position 5,
            // which exists only when the "more" cell is counted.
            if (position == MetroScrollModuleView.this.dataCount) {
                return 1;
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View itemView = LayoutInflater.from(MetroScrollModuleView.this.getContext()).inflate(R.layout.module_metro_scroll_item, parent, false);
                // The adapter handles image taps itself, and the holder is stored as the view's
                // tag so onClick can get back the bound position.
                itemView.setOnClickListener(this);
                ItemViewHolder holder = new ItemViewHolder(itemView);
                itemView.setTag(holder);
                return holder;
            } else if (viewType != 1) {
                return null;
            } else {
                View moreView = LayoutInflater.from(MetroScrollModuleView.this.getContext()).inflate(R.layout.module_list_item_more, parent, false);
                // The "more" cell uses the shared module click listener created in
                // ModuleView.initViews rather than this adapter.
                moreView.setOnClickListener(MetroScrollModuleView.this.clickListener);
                // The width is two fifths of the module width (1000 px gives 400), and -1 makes
                // the height match the parent.
                int width = (MetroScrollModuleView.this.getModuleViewWidth() * 2) / 5;
                moreView.setLayoutParams(new LinearLayout.LayoutParams(width, -1));
                return new MoreViewHolder(moreView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view type is taken from the holder's adapter position, so the type matches the
            // cell being bound.
            int pos = holder.getAdapterPosition();
            if (getItemViewType(pos) == 1) {
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.title.setText(MetroScrollModuleView.this.moduleData.more);
            } else if (getItemViewType(pos) == 0) {
                // Images fill positions 0 to dataCount-1, so the position indexes items directly.
                ImageLinkWithTitle data = this.items.get(pos);
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                if (!StringUtils.isEmpty(data.img)) {
                    itemHolder.image.setGifUrl(data.img);
                    // The cell is resized only when there is an image URL to load.
                    itemHolder.image.setLayoutParams(MetroScrollModuleView.createItemLayoutParams(MetroScrollModuleView.this, position));
                }
                itemHolder.position = pos;
                // Exposure tracking is attached only when the item view is an AnalysisView, tagged
                // with the item action and the module type.
                if (itemHolder.itemView instanceof AnalysisView) {
                    ((AnalysisView) itemHolder.itemView).setData(new ExposureItem(data.action, MetroScrollModuleView.this.module.type));
                }
            }
        }

        @Override
        public void onClick(View v) {
            ItemViewHolder viewHolder = (ItemViewHolder) v.getTag();
            // Looks up the tapped item in the card's items, the same list renderModule gave the
            // adapter, using the position saved in onBindViewHolder.
            ImageLink item = (ImageLink) MetroScrollModuleView.this.moduleData.items.get(viewHolder.position);
            SchemeRouter.openLinkWithSource(MetroScrollModuleView.this.getContext(), item.action, MetroScrollModuleView.this.moduleData.extraParams);
        }
    }

    /**
     * Height is module width divided by scale: 1080 with scale 3 gives 360. With no aspect ratios,
     * width is module width / showRule, or / 2.5 when showRule is not positive (1080 / 2.5 = 432).
     * Otherwise width is height times the ratio for that position, or 1.0 past the end of the
     * list, so ratio 1.5 gives 540.
     */
    static LinearLayout.LayoutParams createItemLayoutParams(MetroScrollModuleView m, int position) {
        int moduleWidth = m.getModuleViewWidth();
        int itemHeight = (int) (moduleWidth / m.moduleData.scale);
        if (m.moduleData.aspectRatios.size() <= 0) {
            double d = m.moduleData.showRule;
            return new LinearLayout.LayoutParams(d > 0.0d ? (int) (moduleWidth / d) : (int) (moduleWidth / 2.5d), itemHeight);
        }
        float ratio = 1.0f;
        if (position < m.moduleData.aspectRatios.size()) {
            ratio = m.moduleData.aspectRatios.get(position).floatValue();
        }
        return new LinearLayout.LayoutParams((int) (itemHeight * ratio), itemHeight);
    }

    public MetroScrollModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard data) {
        // The check is by reference, so binding the same card object again keeps the current
        // scroll position and skips the refresh.
        if (this.moduleData != data) {
            // The card must be a RatioListModule, or this cast throws.
            this.moduleData = (RatioListModule) data;
            this.dataCount = this.moduleData.items.size();
            MetroNAdapter adapter = this.adapter;
            adapter.items = this.moduleData.items;
            adapter.notifyDataSetChanged();
            // New data always starts at the first item.
            this.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void createContentView(FrameLayout contentView) {
        this.recyclerView = new RecyclerView(getContext());
        this.recyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Orientation 0 is horizontal.
        layoutManager.setOrientation(0);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new MetroNAdapter();
        this.recyclerView.setAdapter(this.adapter);
        contentView.addView(this.recyclerView);
    }
}
