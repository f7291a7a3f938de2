/*
 * Shows a horizontal bar of filter items, one per FilterOption, and reflects the current
 * selections on each item. setData replaces the options and selections and rebuilds the bar: more
 * than three options, or multi-row mode, get fixed 75dp items added at once, while fewer are laid
 * out later by a posted runnable that splits the measured width evenly. Items are kept in a map by
 * option id so refreshItems can update every item after the selections change. Each item decides
 * its check mark, arrow, label and enabled state from whether its option is single-choice, has
 * sub-options and has a selection.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.drawable.StateDrawableBuilder;
import app.popup.FilterPopup;
import app.util3.ViewUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterBarView extends FrameLayout {
    private LinearLayout container;
    private List<FilterOption> options;
    FilterPopup filterPopup;
    /**
     * Each value is the array of chosen sub-options for a filter; a present key marks the filter
     * as selected.
     */
    Map<FilterOption, Option[]> selectedOptions;
    Map<String, FilterItemView> itemViews;
    OnSortChangeListener sortChangeListener;
    // The pending layoutItems task, dropped when newer data comes first.
    private Runnable refreshRunnable;

    private boolean singleRowMode = true;
    private final int edgePadding = ViewUtils.dpToPxOrZero(getContext(), 15);
    private final int itemSpacing = ViewUtils.dpToPxOrZero(getContext(), 10);

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        options = new ArrayList<>();
        selectedOptions = new HashMap<>();
        itemViews = new HashMap<>();
        inflate(context, R.layout.filter_bar_view, this);
        container = (LinearLayout) findViewById(R.id.filter_bar_container);
    }

    public void setData(List<FilterOption> data, Map<FilterOption, Option[]> selectedFilters) {
        this.options.clear();
        if (data != null) {
            this.options.addAll(data);
        }

        this.selectedOptions.clear();
        // selectedFilters must not be null, since HashMap.putAll rejects a null map.
        this.selectedOptions.putAll(selectedFilters);

        container.removeAllViews();
        itemViews.clear();
        // Removes a layout still pending from an earlier call so it cannot add a second set of
        // items.
        removeCallbacks(refreshRunnable);
        if (!this.singleRowMode || options.size() > 3) {
            int count = options.size();
            for (int i = 0; i < count; i++) {
                FilterOption option = options.get(i);
                FilterItemView itemView = new FilterItemView(getContext(), option);
                // Fixed 75dp items with 15dp outer margins and 10dp gaps, independent of the bar's
                // width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPxOrZero(getContext(), 75), LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    params.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 15);
                } else {
                    params.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
                }

                if (i == count - 1) {
                    params.rightMargin = ViewUtils.dpToPxOrZero(getContext(), 15);
                } else {
                    params.rightMargin = 0;
                }
                params.gravity = Gravity.CENTER_VERTICAL;
                container.addView(itemView, params);
                // Items are keyed by option id; a duplicate id replaces the earlier map entry,
                // leaving that view in the bar but out of refreshItems.
                itemViews.put(option.id, itemView);
            }
        } else {
            // Few options: wait for the bar's width so the items can share it evenly
            post(refreshRunnable = new FilterBarRefreshRunnable(this));
        }
    }

    static void layoutItems(FilterBarView view) {
        // Returns early on an empty list, which also avoids dividing by zero below.
        if (view.options.isEmpty()) {
            return;
        }
        // Splits the width left after outer padding and gaps evenly; e.g. 360px wide, 15px
        // padding, 10px spacing and 3 options give (360 - 30 - 20) / 3 = 103, the remainder
        // unused.
        int itemWidth = (view.getWidth() - 2 * view.edgePadding - (view.options.size() - 1) * view.itemSpacing) / view.options.size();
        int options = view.options.size();
        for (int i = 0; i < options; i++) {
            FilterOption option = view.options.get(i);
            FilterItemView itemView = view.new FilterItemView(view.getContext(), option);
            View itemContent = itemView.findViewById(R.id.root_view);
            // The item's inner root view is also given the computed width so its content fills the
            // slot.
            itemContent.getLayoutParams().width = itemWidth;
            itemContent.setLayoutParams(itemContent.getLayoutParams());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                params.leftMargin = view.edgePadding;
            } else {
                params.leftMargin = view.itemSpacing;
            }

            if (i == options - 1) {
                params.rightMargin = view.edgePadding;
            } else {
                params.rightMargin = 0;
            }

            params.gravity = Gravity.CENTER_VERTICAL;
            view.container.addView(itemView, params);
            view.itemViews.put(option.id, itemView);
        }
    }

    static void refreshItems(FilterBarView view) {
        for (FilterItemView itemView : view.itemViews.values()) {
            // Re-reads selectedOptions for every item so the bar reflects a changed selection
            // without rebuilding.
            itemView.refresh();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnSortChangeListener(OnSortChangeListener sortChangeListener) {
        this.sortChangeListener = sortChangeListener;
    }

    class FilterItemView extends FrameLayout {
        final FilterBarView filterBar = FilterBarView.this;
        FilterOption option;
        private final int normalColor = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
        private final int selectedColor = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
        private TextView label;
        ImageView arrowView;
        private ImageView checkView;

        public FilterItemView(Context context, FilterOption option) {
            super(context);
            inflate(context, R.layout.filter_bar_item, this);
            label = findViewById(R.id.filter_bar_item_text);
            arrowView = findViewById(R.id.filter_bar_item_expand);
            checkView = findViewById(R.id.filter_bar_item_checked);
            this.option = option;

            StateDrawableBuilder sdb = new StateDrawableBuilder(ContextCompat.getColor(getContext(), R.color.BgColorGray), 0, 0, 0);
            sdb.addState(new int[]{android.R.attr.state_selected}, -1, 1, selectedColor, 0);
            // The background changes with the view's selected state, which refresh sets.
            setBackground(sdb.build());
            label.setText(option.label);
            label.setTextColor(ContextCompat.getColorStateList(context, R.color.text_color_filter_bar_item));
            setOnClickListener(new FilterItemClickListener(this));
            refresh();
        }

        private void refresh() {
            // isSingle false means multi-choice: a check mark shows selection and no arrow is
            // used.
            boolean singleSelection = this.option.isSingle;
            boolean selected = selectedOptions.containsKey(option);
            setSelected(selected);
            setEnabled(true);
            label.setEnabled(true);
            if (!singleSelection) {
                checkView.setVisibility(selected? VISIBLE : GONE);
                arrowView.setVisibility(GONE);
            } else {
                // The arrow shows only for a single-choice filter with sub-options and no chosen
                // value.
                boolean arrowed = this.option.options.size() > 0 && selectedOptions.get(this.option) == null;
                if (this.option.options.size() > 0) {
                    checkView.setVisibility(GONE);
                    if (!selected) {
                        arrowView.setColorFilter(normalColor);
                    } else {
                        arrowView.setColorFilter(selectedColor);
                    }
                } else {
                    checkView.setVisibility(GONE);
                    // A single-choice filter without sub-options is shown disabled.
                    label.setEnabled(false);
                    setEnabled(false);
                }

                if (selectedOptions.get(this.option) != null) {
                    // A non-null selection must hold at least one Option; the first one's text
                    // replaces the filter's label.
                    label.setText(selectedOptions.get(this.option)[0].text);
                } else {
                    label.setText(this.option.label);
                }
                arrowView.setVisibility(arrowed? VISIBLE : GONE);
            }
        }
    }

    public interface OnSortChangeListener {
        void onSortChanged(Map<FilterOption, Option[]> options);
    }
}
