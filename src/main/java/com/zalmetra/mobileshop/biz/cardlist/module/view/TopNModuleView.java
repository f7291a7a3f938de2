/*
 * Builds a titled pager whose pages are rows of icon cells, one page per entry of data.rows.
 * createContentView builds the views and a single adapter once. renderModule swaps in new data,
 * has the adapter discard and rebuild every page, and returns to the first page. All pages share
 * the cell width from getCellWidth, and each cell's TopNTag records which row and item it shows.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.zalmetra.component.ui.view.NetImageView;

import java.util.List;

import app.card.PageCard;
import app.home.block.IconGridModule;
import app.util3.ViewUtils;

/**
 * The "top_n" card (v1): the module title over a pager with one page per tab of the IconGridModule;
 * a page is one row of maxLineCount icon cells (icon over title). A tap opens the cell's action
 * (TopNClickListener).
 */
public class TopNModuleView extends ModuleView {
    /**
     * Null until the first render. The adapter reports zero pages while it is null, so no page
     * reads it early.
     */
    IconGridModule data;
    private TextView titleView;
    private ViewPager pager;
    private TopNAdapter adapter;

    public TopNModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void createContentView(FrameLayout container) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        int padding = ViewUtils.dpToPxOrZero(getContext(), 12);
        titleView.setPadding(padding, padding, padding, 0);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pager = new ViewPager(getContext());
        // The pager gets a generated unique id because Android saves and restores view state by
        // id.
        pager.setId(View.generateViewId());
        // The pager is a fixed 96dp tall, whatever its content.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxOrZero(getContext(), 96)));
        adapter = new TopNAdapter(this);
        pager.setAdapter(adapter);
        container.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void renderModule(PageCard card) {
        data = (IconGridModule) card;
        titleView.setText(data.title6);
        // The title is hidden when empty or null, so no blank padded band remains.
        titleView.setVisibility(TextUtils.isEmpty(data.title6) ? View.GONE : View.VISIBLE);
        // getItemPosition always returns POSITION_NONE, so this makes the pager destroy and
        // rebuild every page. setCurrentItem then jumps to page 0 without animation.
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    int getCellWidth() {
        // The column count falls back to 1 when there is no data or maxLineCount is not positive,
        // which keeps zero out of the division. With 1080 px and maxLineCount 5, each cell is 216
        // px, and any integer remainder stays unused.
        int columns = data == null || data.maxLineCount <= 0 ? 1 : data.maxLineCount;
        return getModuleViewWidth() / columns;
    }

    /** One page per tab; each cell's tag is its TopNTag. */
    class TopNAdapter extends PagerAdapter {
        final TopNModuleView parent;

        TopNAdapter(TopNModuleView parent) {
            this.parent = parent;
        }

        Context getContext() {
            return parent.getContext();
        }

        @Override
        public int getCount() {
            // Before the first render this is zero, so the pager builds no pages.
            return parent.data == null ? 0 : parent.data.rows.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles needs one entry for each row, indexed like data.rows.
            return parent.data.titles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.HORIZONTAL);
            List<IconGridModule.ItemInfo> items = parent.data.rows.get(position);
            int cellWidth = parent.getCellWidth();
            for (int i = 0; i < items.size(); i++) {
                IconGridModule.ItemInfo item = items.get(i);
                LinearLayout cell = new LinearLayout(getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                NetImageView icon = new NetImageView(getContext(), null);
                icon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                // The icon is a 48dp square and scaled to fit centered, so the whole image shows.
                int iconSize = ViewUtils.dpToPxOrZero(getContext(), 48);
                cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                TextView title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setSingleLine(true);
                cell.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (item == null) {
                    // An empty slot keeps its place in the row.
                    cell.setVisibility(View.INVISIBLE);
                } else {
                    icon.setImageURI(item.icon);
                    title.setText(item.title);
                    // Only filled cells get a tag and a listener, so a click carries the page and
                    // index needed to look its item up in data.rows.
                    cell.setTag(new TopNTag(position, i));
                    cell.setOnClickListener(new TopNClickListener(this));
                }
                // Cells have a fixed width rather than a weight, so a row of maxLineCount cells
                // spans the module width.
                page.addView(cell, new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The page view is also the key object. isViewFromObject matches by identity, and
            // destroyItem removes that same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt on every render.
            return POSITION_NONE;
        }

        /**
         * pageIndex selects the row in data.rows, and itemIndex the cell's position within it,
         * with empty slots counted.
         */
        class TopNTag {
            final int pageIndex;
            final int itemIndex;

            TopNTag(int pageIndex, int itemIndex) {
                this.pageIndex = pageIndex;
                this.itemIndex = itemIndex;
            }
        }
    }
}
