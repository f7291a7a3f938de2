/*
 * Handles taps on one filter bar item, choosing a path by option.isSingle. Options without that
 * flag toggle directly in the bar's selectedOptions map with a null value, then the items refresh
 * and sortChangeListener is told. Flagged options open a FilterPopup shared by the whole bar. It
 * is created on first use with a callback that stores the confirmed values in selectedOptions and
 * resets the matching item's arrow when the popup closes. selectedOptions, itemViews and
 * filterPopup all live on the FilterBarView, so every item reads and writes the same state.
 */
package com.zalmetra.component.ui.view;

import android.view.View;

import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;

import app.popup.FilterPopup;
import animation2.AnimationUtils2;

class FilterItemClickListener implements View.OnClickListener {
    final FilterBarView.FilterItemView item;

    FilterItemClickListener(FilterBarView.FilterItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!item.option.isSingle) {
            // A toggled option is stored with a null value, so its presence must be tested with
            // containsKey, not get.
            if (item.filterBar.selectedOptions.containsKey(item.option)) {
                item.filterBar.selectedOptions.remove(item.option);
            } else {
                // Drop the option that excludes this one before selecting it.
                FilterOption mutexOption = new FilterOption();
                mutexOption.id = item.option.mutexId;

                item.filterBar.selectedOptions.remove(mutexOption);
                item.filterBar.selectedOptions.put(item.option, null);
            }

            // Items are refreshed before the listener is told, the reverse of the popup confirm
            // path below.
            FilterBarView.refreshItems(item.filterBar);

            if (item.filterBar.sortChangeListener != null) {
                item.filterBar.sortChangeListener.onSortChanged(item.filterBar.selectedOptions);
            }
        } else {
            if (item.filterBar.filterPopup == null) {
                // Created once per bar and reused by every popup-style item, so the callback works
                // from the filterOption it is given rather than from this item.
                item.filterBar.filterPopup = new FilterPopup(item.getContext());
                item.filterBar.filterPopup.setCallback(new FilterPopup.FilterCallback() {
                    @Override
                    public void onConfirm(FilterOption filterOption, Option[] options) {
                        // An empty array clears the option; any other array, even one that equals
                        // the old selection, replaces the stored value.
                        if (options.length == 0) {
                            item.filterBar.selectedOptions.remove(filterOption);
                        } else {
                            item.filterBar.selectedOptions.put(filterOption, options);
                        }

                        if (item.filterBar.sortChangeListener != null) {
                            item.filterBar.sortChangeListener
                                    .onSortChanged(item.filterBar.selectedOptions);
                        }

                        FilterBarView.refreshItems(item.filterBar);
                    }

                    @Override
                    public void onDismiss(FilterOption filterOption, boolean confirmed) {
                        // Looked up by id because the shared popup may have been opened by a
                        // different item than the one that created it.
                        FilterBarView.FilterItemView itemView =
                                item.filterBar.itemViews
                                        .get(filterOption.id);

                        itemView.arrowView.clearAnimation();
                        // A confirmed choice hides the arrow; a cancel shows it again and rotates
                        // it back in, but only while the item is on screen.
                        itemView.arrowView.setVisibility(confirmed ? View.GONE : View.VISIBLE);

                        if (itemView.isShown() && !confirmed) {
                            itemView.arrowView
                                    .startAnimation(AnimationUtils2.rotateIn(true));
                        }
                    }
                });
            }

            // A tap while the popup is already showing does nothing.
            if (!item.filterBar.filterPopup.isShowing()) {
                item.arrowView.clearAnimation();
                // The arrow rotates out only if nothing is stored yet for this option; the stored
                // values, possibly null, are then handed to show.
                if (item.filterBar.selectedOptions.get(item.option) == null) {
                    item.arrowView.startAnimation(AnimationUtils2.rotateOut(true));
                }
                item.filterBar.filterPopup.show(item.filterBar, item.option,
                        item.filterBar.selectedOptions.get(item.option));
            }
        }
    }
}
