/*
 * Shows a horizontal row of filter items, one FilterItemView per FilterOption, and keeps the
 * chosen values in the shared selectedOptions map keyed by option. setData copies in the options
 * and defaults, then addItems rebuilds the row. With three or fewer options, items split the bar's
 * measured width in a posted task; otherwise each item is a fixed 75dp wide. Tapping an item
 * either toggles it in the map or opens a FilterSelectPopup whose callback writes the picked
 * Option array back. After each change, refreshItems redraws every item from the map and the whole
 * map goes to the SortChangeListener.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.drawable.RoundBackgroundDrawable;
import com.zalmetra.mobileshop.popup.FilterSelectPopup;
import com.zalmetra.mobileshop.protocol.net.search.FilterOption;
import com.zalmetra.mobileshop.protocol.net.search.Option;
import com.zalmetra.mobileshop.util.AnimationUtil;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 通用筛选排序
 */
public class FilterBarView extends FrameLayout {

    /**
     * Options in display order; the row is rebuilt from this list, which is never null because
     * setData copies into it.
     */
    private List<FilterOption> filterOptions = new ArrayList<>();
    /**
     * Chosen values per option, read and written by every item view and by the popup callback. A
     * key present with a null array marks an option toggled on directly; a non-empty array holds
     * the values picked in the popup.
     */
    Map<FilterOption, Option[]> selectedOptions = new HashMap<>();
    /**
     * Item views by FilterOption id, refilled on every rebuild so the popup callback can find the
     * item for the option it reports.
     */
    Map<String, FilterItemView> itemViews = new HashMap<>();

    private LinearLayout container;
    // The pending addItemsFitted task, dropped when newer data comes first.
    private Runnable fitTask;

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.filter_bar_view, this);
        container = (LinearLayout) findViewById(R.id.filter_bar_container);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Builds one item per option with equal widths that fill the bar: the width minus both edge
     * margins and the gaps between items, divided by the count. For example, a width of 1080 px
     * with edgeMargin 45 px, itemMargin 30 px and three options gives (1080 - 90 - 60) / 3 = 310
     * px per item. It reads getWidth, so it must run after layout, which is why addItems posts it.
     */
    private void addItemsFitted() {
        // Returning here also keeps the width formula from dividing by zero.
        if (filterOptions.isEmpty()) {
            return;
        }
        int itemWidth = (getWidth() - edgeMargin * 2 - itemMargin * (filterOptions.size() - 1))
                / filterOptions.size();
        for (int i = 0, size = filterOptions.size(); i < size; i++) {
            FilterOption filterOption = filterOptions.get(i);
            FilterItemView filterView = new FilterItemView(getContext(), filterOption);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first item gets the outer left margin and only the last gets the outer
            // right one; a single item gets both.
            if (i == 0) {
                params.leftMargin = edgeMargin;
            } else {
                params.leftMargin = itemMargin;
            }

            if (i == size - 1) {
                params.rightMargin = edgeMargin;
            } else {
                params.rightMargin = 0;
            }

            params.gravity = Gravity.CENTER_VERTICAL;
            container.addView(filterView, params);
            itemViews.put(filterOption.id, filterView);
        }
    }

    /**
     * Clears the old row and its id map, then cancels any still-pending fitted build so a late run
     * can't add a second set of items on top of this one.
     */
    private void addItems() {
        container.removeAllViews();
        itemViews.clear();
        removeCallbacks(fitTask);

        if (fitToWidth && filterOptions.size() <= 3) {
            // 需要根据宽度自适应，同时选项个数小于等于3个，
            // 可能未测量出宽度，放置到帧的末尾计算
            post(fitTask = new Runnable() {
                @Override
                public void run() {
                    addItemsFitted();
                }
            });
        } else {
            // With more than three options, items keep a fixed 75dp width and 15dp/10dp margins,
            // so their total width does not depend on the bar's width.
            for (int i = 0, size = filterOptions.size(); i < size; i++) {
                FilterOption filterOption = filterOptions.get(i);
                FilterItemView filterView = new FilterItemView(getContext(), filterOption);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dp2px(getContext(), 75), ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    params.leftMargin = UiUtil.dp2px(getContext(), 15);
                } else {
                    params.leftMargin = UiUtil.dp2px(getContext(), 10);
                }

                if (i == size - 1) {
                    params.rightMargin = UiUtil.dp2px(getContext(), 15);
                } else {
                    params.rightMargin = 0;
                }

                params.gravity = Gravity.CENTER_VERTICAL;
                container.addView(filterView, params);
                itemViews.put(filterOption.id, filterView);
            }
        }
    }

    /**
     * 设置数据
     * @param filterOptions 选项
     * @param selectedOptions 需要默认选中的值
     */
    public final void setData(List<FilterOption> filterOptions, Map<FilterOption, Option[]> selectedOptions) {
        // Copies into the bar's own lists instead of keeping the caller's collections; a null list
        // leaves the bar with no items.
        this.filterOptions.clear();
        if (filterOptions != null) {
            this.filterOptions.addAll(filterOptions);
        }
        this.selectedOptions.clear();
        // selectedOptions is not null-checked, so passing null makes putAll throw a
        // NullPointerException.
        this.selectedOptions.putAll(selectedOptions);
        // Each new item view reads its initial state from the map just filled.
        addItems();
    }

    public void setOnSortChangeListener(SortChangeListener listener) {
        this.listener = listener;
    }

    SortChangeListener listener;

    /**
     * Receives the live selectedOptions map, not a copy, so a listener that keeps it will also see
     * later edits.
     */
    public interface SortChangeListener {
        void onSortChanged(Map<FilterOption, Option[]> selectedOptions);
    }

    /**
     * Created on the first tap of a popup-type item and then reused for every item, since its
     * listener finds the item through the option it is handed.
     */
    FilterSelectPopup filterPopup;

    /**
     * Every item derives its checked icon, arrow, title and enabled state from selectedOptions, so
     * all items are redrawn after a change, not just the tapped one. This also clears the look of
     * an exclusive partner removed from the map.
     */
    final void refreshItems() {
        // 重新刷新选项
        for (FilterItemView view : itemViews.values()) {
            view.updateState();
        }
    }

    /**
     * An inner class, so it reads and writes the outer selectedOptions, itemViews, listener and
     * filterPopup directly.
     */
    final class FilterItemView extends FrameLayout {

        private final int normalColor = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
        private final int selectedColor = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
        FilterOption option; // 选项
        private TextView titleView;
        ImageView expandIcon;
        private ImageView checkedIcon;

        public FilterItemView(Context context, FilterOption option) {
            super(context);
            inflate(context, R.layout.filter_bar_item, this);
            titleView = (TextView) findViewById(R.id.filter_bar_item_text);
            expandIcon = (ImageView) findViewById(R.id.filter_bar_item_expand);
            checkedIcon = (ImageView) findViewById(R.id.filter_bar_item_checked);
            this.option = option;
            setupStyle();
        }

        /**
         * The background has a separate color for the selected state and the title uses a color
         * state list, so setSelected in updateState restyles both.
         */
        private void setupStyle() {
            RoundBackgroundDrawable bgDrawable = new RoundBackgroundDrawable(ContextCompat.getColor(getContext(), R.color.BgColorGray), 0, 0, UiUtil.dp2px(getContext(), 2));
            bgDrawable.addState(new int[]{android.R.attr.state_selected}, selectedColor,
                    UiUtil.dp2px(getContext(), 2));
            setBackground(bgDrawable.build());


            titleView.setText(option.label);
            titleView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_color_filter_bar_item));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Options reporting isEnabled act as plain on/off toggles; the rest open the
                    // popup to choose values.
                    if (option.isEnabled()) {
                        if (selectedOptions.containsKey(option)) {
                            // 选中的话直接消选即可
                            selectedOptions.remove(option);
                        } else {
                            // Removes whatever entry equals a bare FilterOption carrying this
                            // option's mutexId as its id, then adds this option with a null value
                            // array.
                            FilterOption removal = new FilterOption();
                            removal.id = option.mutexId;
                            // 移除Mutex位置的筛选
                            selectedOptions.remove(removal);
                            selectedOptions.put(option, null);
                        }
                        refreshItems();
                        if (listener != null) {
                            listener.onSortChanged(selectedOptions);
                        }
                    } else {
                        if (filterPopup == null) {
                            filterPopup = new FilterSelectPopup(getContext());
                            filterPopup.setSelectListener(new FilterSelectPopup.SelectListener() {
                                @Override
                                public void onOptionsSelected(FilterOption selected, Option[] options) {
                                    // A null or empty pick clears the option, so no key is ever
                                    // kept with an empty array.
                                    if (options == null || options.length == 0) {
                                        selectedOptions.remove(selected);
                                    } else {
                                        selectedOptions.put(selected, options);
                                    }
                                    if (listener != null) {
                                        listener.onSortChanged(selectedOptions);
                                    }
                                    refreshItems();
                                }

                                @Override
                                public void onIndicatorChanged(FilterOption option, boolean selected) {

                                    // The popup reports only the option, so the item is looked up
                                    // by id. When selected is true the popup is open and the arrow
                                    // hides; on close the arrow returns and spins back if the item
                                    // is on screen.
                                    FilterItemView itemView = itemViews.get(option.id);
                                    itemView.expandIcon.clearAnimation();
                                    itemView.expandIcon.setVisibility(selected ? GONE : View.VISIBLE);
                                    if (itemView.isShown() && !selected) {
                                        itemView.expandIcon.startAnimation(AnimationUtil.rotateBackFromHalfTurn());
                                    }
                                }
                            });
                        }
                        // A tap while the popup is already showing is ignored, so the animation
                        // and show are not repeated.
                        if (!filterPopup.isShowing()) {
                            expandIcon.clearAnimation();
                            if (selectedOptions.get(option) == null) {
                                // 未选中的话才显示动画
                                expandIcon.startAnimation(AnimationUtil.rotateToHalfTurn());
                            }
                            // Hands the popup this bar, the option and its current values, which
                            // are null when none are chosen.
                            filterPopup.show(FilterBarView.this, option, selectedOptions.get(option));
                        }
                    }
                }
            });

            updateState();
        }

        /**
         * Calling setEnabled(true) first lets an item disabled in an earlier refresh become
         * clickable again once its option has choices.
         */
        private void updateState() {
            final boolean enabled = option.isEnabled();
            final boolean selected = selectedOptions.containsKey(option);
            setSelected(selected);
            setEnabled(true);
            titleView.setEnabled(true);
            if (enabled) {
                checkedIcon.setVisibility(selected ? VISIBLE : GONE);
                expandIcon.setVisibility(GONE);
            } else {
                // The arrow shows only for a popup option that has choices and no values picked
                // yet; once values are picked, the title shows a picked value instead of the
                // label.
                final boolean showIcon = option.options.size() > 0 && selectedOptions.get(option) == null;
                // 没有选项的直接失效
                if (option.options.size() > 0) {
                    checkedIcon.setVisibility(GONE);
                    if (selected) {
                        expandIcon.setColorFilter(selectedColor);
                    } else {
                        expandIcon.setColorFilter(normalColor);
                    }
                } else {
                    checkedIcon.setVisibility(GONE);
                    titleView.setEnabled(false);
                    setEnabled(false);
                }
                expandIcon.setVisibility(showIcon ? VISIBLE : GONE);

                if (selectedOptions.get(option) != null) {
                    // Only the first picked value's text is shown, so a pick of two or more values
                    // still shows one text.
                    titleView.setText(selectedOptions.get(option)[0].text);
                } else {
                    titleView.setText(option.label);
                }
            }
        }
    }

    private boolean fitToWidth = true; // 是否根据外围宽度自适应
    /**
     * Field initializers run after the FrameLayout constructor returns and before the constructor
     * body, so getContext is usable here and the margins are set before setData can be called.
     */
    private final int edgeMargin = UiUtil.dp2px(getContext(), 15);
    private final int itemMargin = UiUtil.dp2px(getContext(), 10);
}
