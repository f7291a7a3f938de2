// Stand-in for Alibaba vLayout (com.alibaba.android:vlayout), see LayoutHelper: one RecyclerView
// adapter that shows its sub-adapters one after another. Each sub-adapter's view types are kept
// apart from the others' (a holder is only ever bound by the adapter that created it), and a change
// announced by a sub-adapter refreshes the whole list.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins its sub-adapters end to end and gives each pair of sub-adapter and its own view type one
 * global type number. Unlike vLayout, which forwards a sub-adapter's change as a range shifted by
 * that adapter's start, this stub turns every change into a full refresh.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    private final List<Adapter> adapters = new ArrayList<>();
    /** Global view type → [adapter index, the adapter's own view type]. */
    private final List<int[]> viewTypes = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapters(List<? extends Adapter> list) {
        for (Adapter a : adapters) {
            a.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        viewTypes.clear();
        if (list != null) {
            for (Adapter a : list) {
                // The helper's item count is set only here, once per setAdapters call, and later
                // changes don't update it. No helper reaches the layout manager, which lays the
                // list out as a plain vertical list.
                a.onCreateLayoutHelper().setItemCount(a.getItemCount());
                a.registerAdapterDataObserver(observer);
                adapters.add(a);
            }
        }
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter a : adapters) {
            count += a.getItemCount();
        }
        return count;
    }

    /** [adapter index, position inside it], or null past the end. */
    private int[] find(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int n = adapters.get(i).getItemCount();
            if (position < start + n) {
                return new int[]{i, position - start};
            }
            start += n;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = find(position);
        if (at == null) {
            return RecyclerView.INVALID_TYPE;
        }
        int own = adapters.get(at[0]).getItemViewType(at[1]);
        for (int t = 0; t < viewTypes.size(); t++) {
            int[] v = viewTypes.get(t);
            if (v[0] == at[0] && v[1] == own) {
                return t;
            }
        }
        viewTypes.add(new int[]{at[0], own});
        return viewTypes.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int[] v = viewTypes.get(viewType);
        return adapters.get(v[0]).onCreateViewHolder(parent, v[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = find(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }
}
