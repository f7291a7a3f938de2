/*
 * A multi-select filter shown as a two-column grid inside a DropDownPopup. show() rebuilds one
 * selection state per option of a FilterOption, starting from the caller's current selections.
 * Tapping an item toggles its state and mirrors the change into selectedOptions, which is keyed by
 * option value. The reset and confirm buttons edit the same fields through ResetClickListener and
 * ConfirmClickListener. FilterPopupCallback then reads selectedOptions, changed and filter to
 * report results to the FilterCallback.
 */
package app.popup;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;

import java.util.ArrayList;
import java.util.List;

public class FilterPopup {
    DropDownPopup popup;
    FilterAdapter adapter;
    FilterCallback callback;
    FilterOption filter;
    /**
     * Set false on each show and true by confirm or reset. FilterPopupCallback only calls
     * onConfirm while it is true.
     */
    boolean changed;
    /**
     * Selected options keyed by their value, kept in step with the selected flags in states.
     * Options with equal values share one entry.
     */
    SparseArray<Option> selectedOptions = new SparseArray<>();
    /**
     * One entry per option of the current filter, in the filter's order. The adapter's positions
     * index this list.
     */
    private List<FilterOptionState> states = new ArrayList<>();

    public FilterPopup(Context context) {
        View filterPopup = LayoutInflater.from(context).inflate(R.layout.popup_filter, null);
        this.popup = new DropDownPopup(context,filterPopup);
        this.popup.setListener(new FilterPopupCallback(this));
        TextView confirm = filterPopup.findViewById(R.id.popup_filter_confirm);
        confirm.setOnClickListener(new ConfirmClickListener(this));
        TextView reset = filterPopup.findViewById(R.id.popup_filter_reset);
        reset.setOnClickListener(new ResetClickListener(this));
        RecyclerView recyclerView = filterPopup.findViewById(R.id.popup_filter_recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        // GridSpanLookup gives every item one of the two spans, so options sit two per row.
        gridLayoutManager.setSpanSizeLookup(new GridSpanLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        this.adapter = new FilterAdapter();
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * Clears only the per-item flags. Callers clear selectedOptions themselves, as
     * ResetClickListener does first.
     */
    static void clearSelections(FilterPopup filterPopup) {
        for (FilterOptionState status : filterPopup.states) {
            status.selected = false;
        }
    }

    public boolean isShowing() {
        return this.popup != null && this.popup.isShowing();
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public void show(View anchor, FilterOption f, Option[] selections) {
        // Resetting changed means that opening and closing the popup without confirm or reset
        // reports no confirmation.
        this.changed = false;
        this.filter = f;
        this.selectedOptions.clear();
        this.states.clear();
        for (Option opt : f.options) {
            FilterOptionState state = new FilterOptionState();
            state.option = opt;
            boolean z = false;
            if (selections != null) {
                // An option starts selected when any entry in selections has the same value. With
                // option values 1, 2, 3 and selections [2], only the second state is selected and
                // selectedOptions holds just key 2. A null selections array leaves everything
                // unselected.
                for (Option sel : selections) {
                    if (sel.value == opt.value) {
                        z = true;
                        break;
                    }
                }
            }
            state.selected = z;
            if (state.selected) {
                this.selectedOptions.put(opt.value, opt);
            }
            this.states.add(state);
        }
        this.adapter.notifyDataSetChanged();
        // The data is refreshed before showing. If the popup is already visible, showAtAnchor
        // dismisses it instead.
        this.popup.showAtAnchor(anchor);
    }

    public interface FilterCallback {
        void onConfirm(FilterOption filterOption, Option[] optionArr);

        void onDismiss(FilterOption filterOption, boolean z);
    }

    private class FilterOptionState {
        private Option option;
        private boolean selected;

        private FilterOptionState() {
        }
    }

    class FilterAdapter extends RecyclerView.Adapter {
        private FilterAdapter() {
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = ViewInflater.inflate2(parent, R.layout.filter_bar_expand_item, parent, false);
            return new FilterItemViewHolder(item);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((FilterItemViewHolder) viewHolder).bind(position);
        }

        public int getItemCount() {
            return FilterPopup.this.states.size();
        }

        private class FilterItemViewHolder extends RecyclerView.ViewHolder {
            private int selectedColor;
            private int unselectedColor;
            FilterOptionState state;
            private TextView text;
            private ImageView check;
            int position;

            public FilterItemViewHolder(View itemView) {
                super(itemView);
                this.unselectedColor = ContextCompat.getColor(itemView.getContext(), R.color.TextColorGrayMiddle);
                this.selectedColor = ContextCompat.getColor(itemView.getContext(), R.color.TextColorGrayDark);
                this.text = (TextView) itemView.findViewById(R.id.filter_bar_expand_item_text);
                this.check = (ImageView) itemView.findViewById(R.id.filter_bar_expand_item_check);
                // Each holder gets one listener. It finds the holder through the view tag set
                // below and reads that holder's current state, so it stays correct after the
                // holder is rebound to another position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        FilterItemViewHolder holder = (FilterItemViewHolder) v.getTag();
                        // Toggles the option. Deselecting removes the value's entry, selecting
                        // adds it, and only this row is redrawn.
                        if (holder.state.selected) {
                            holder.state.selected = false;
                            FilterPopup.this.selectedOptions.remove(holder.state.option.value);
                            FilterAdapter.this.notifyItemChanged(holder.position);
                            return;
                        }
                        FilterPopup.this.selectedOptions.put(holder.state.option.value, holder.state.option);
                        holder.state.selected = true;
                        FilterAdapter.this.notifyItemChanged(holder.position);
                    }
                });
                itemView.setTag(this);
            }

            public void bind(int position2) {
                this.position = position2;
                this.state = FilterPopup.this.states.get(position2);
                this.text.setText(this.state.option.text);
                // Selected rows show the check mark and use the darker text color.
                this.check.setVisibility(this.state.selected ? View.VISIBLE : View.GONE);
                if (this.state.selected) {
                    this.text.setTextColor(this.selectedColor);
                } else {
                    this.text.setTextColor(this.unselectedColor);
                }
            }
        }
    }
}
