/*
 * Renders an icon-grid card as a vertical stack: a module title, then one page view for each entry
 * of the module's rows, each page holding an optional tab title over a horizontal row of circular
 * icons with single-line names. renderModule stores the card in data and rebuilds the pages from
 * it, so pages and their click listeners read the module through the enclosing view. Each filled
 * cell carries an ItemHolder tag with its row and column so a click can find its item again; empty
 * slots keep their width but show nothing and take no taps.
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

import com.facebook.drawee.generic.RoundingParams;
import com.zalmetra.component.ui.view.NetImageView;

import java.util.List;

import app.card.PageCard;
import app.home.block.IconGridModule;
import app.util3.ViewUtils;

/**
 * The "top_n" card (v2): the module title over one RoundPageView per tab of the IconGridModule,
 * stacked; each shows the tab's title and a row of round icons with their titles. A tap opens the
 * cell's action (TopNItemClickListener).
 */
public class TopNRoundModuleView extends ModuleView {
    /**
     * Set by renderModule and read by the RoundPageView constructor, so it must be assigned before
     * any page is built.
     */
    IconGridModule data;
    private TextView titleView;
    private LinearLayout pageContainer;

    public TopNRoundModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void createContentView(FrameLayout container) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        // 12dp of padding on the top and sides but none below, so the title sits directly over the
        // first page.
        int padding = ViewUtils.dpToPxOrZero(getContext(), 12);
        titleView.setPadding(padding, padding, padding, 0);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pageContainer = new LinearLayout(getContext());
        pageContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void renderModule(PageCard card) {
        // Kept so RoundPageView and the click listeners can read the module after rendering.
        data = (IconGridModule) card;
        titleView.setText(data.title6);
        // A null or empty title6 hides the title so it takes no space.
        titleView.setVisibility(TextUtils.isEmpty(data.title6) ? View.GONE : View.VISIBLE);
        // Pages from an earlier render are dropped first, so rendering the same view again
        // replaces the pages instead of adding to them.
        pageContainer.removeAllViews();
        // One page per entry in rows; an empty rows list leaves only the title.
        for (int i = 0; i < data.rows.size(); i++) {
            pageContainer.addView(new RoundPageView(getContext(), i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** One tab: its title and its row of round icons; each cell's tag is its ItemHolder. */
    class RoundPageView extends LinearLayout {
        final TopNRoundModuleView outer = TopNRoundModuleView.this;

        RoundPageView(Context context, int rowIndex) {
            super(context);
            setOrientation(VERTICAL);
            TextView tabTitle = new TextView(context);
            // A titles array that is null or shorter than rows gives this page no title, e.g. row
            // 2 with only two titles, rather than an index error.
            String title = data.titles == null || rowIndex >= data.titles.length ? null : data.titles[rowIndex];
            tabTitle.setText(title);
            tabTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            addView(tabTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            List<IconGridModule.ItemInfo> items = data.rows.get(rowIndex);
            // A maxLineCount of zero or less is treated as one column, which also keeps the
            // division below from dividing by zero.
            int columns = data.maxLineCount <= 0 ? 1 : data.maxLineCount;
            // Integer division: a 1080 px module with 4 columns gives 270 px cells, and any
            // remainder is left unused.
            int cellWidth = getModuleViewWidth() / columns;
            int iconSize = ViewUtils.dpToPxOrZero(context, 48);
            for (int i = 0; i < items.size(); i++) {
                IconGridModule.ItemInfo item = items.get(i);
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                NetImageView icon = new NetImageView(context, null);
                // Circular rounding on the image hierarchy draws each 48dp icon as a circle.
                icon.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                cell.addView(icon, new LayoutParams(iconSize, iconSize));
                TextView name = new TextView(context);
                name.setGravity(Gravity.CENTER);
                name.setSingleLine(true);
                cell.addView(name, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (item == null) {
                    // An empty slot keeps its place in the row.
                    cell.setVisibility(INVISIBLE);
                } else {
                    icon.setImageURI(item.icon);
                    name.setText(item.title);
                    // The row and column index let the click listener find this item again from
                    // the tapped view.
                    cell.setTag(new ItemHolder(rowIndex, i));
                    cell.setOnClickListener(new TopNItemClickListener(this));
                }
                // Every cell, empty or not, gets the same fixed width, so icons line up in columns
                // from page to page.
                row.addView(cell, new LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Tag on each filled cell: the page's index into data.rows and the item's position within
         * that row.
         */
        class ItemHolder {
            final int rowIndex;
            final int columnIndex;

            ItemHolder(int rowIndex, int columnIndex) {
                this.rowIndex = rowIndex;
                this.columnIndex = columnIndex;
            }
        }
    }
}
