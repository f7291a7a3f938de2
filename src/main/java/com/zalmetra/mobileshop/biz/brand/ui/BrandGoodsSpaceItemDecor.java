/*
 * Computes item offsets for a two-column GridLayoutManager list. Full-width rows get no offsets.
 * Each half-width cell gets a wider outer side and a narrower inner side, a top gap taken from a
 * 12 dp base, and a bottom gap only on the last row of the adapter's data.
 */
package com.zalmetra.mobileshop.biz.brand.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.util.app.AppToast;

public class BrandGoodsSpaceItemDecor extends RecyclerView.ItemDecoration {
    private Context context;
    private WDPullRefreshRecyclerView.PullRefreshAdapter adapter;
    private final int spacing;

    public BrandGoodsSpaceItemDecor(Context context, WDPullRefreshRecyclerView.PullRefreshAdapter adapter) {
        this.context = context;
        this.spacing = AppToast.dpToPx(context, 12);
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The cast requires the RecyclerView to use a GridLayoutManager, because span size and
        // span index both come from these params.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (layoutParams.getSpanSize() == 2) {
            return;
        }
        int space = this.spacing;
        if (layoutParams.getSpanIndex() == 1) {
            rect.left = AppToast.dpToPx(recyclerView.getContext(), 5);
            rect.right = AppToast.dpToPx(recyclerView.getContext(), 12);
        } else {
            rect.left = AppToast.dpToPx(recyclerView.getContext(), 12);
            rect.right = AppToast.dpToPx(recyclerView.getContext(), 5);
        }
        // The top gap is two thirds of spacing, rounded down: with spacing 37 px, 37 / 3 = 12, and
        // shifting left once gives 24.
        rect.top = (space / 3) << 1;
        // Only the final row gets a bottom gap. With 10 data items, position 9 always gets one,
        // and position 8 gets one only when it sits in span 0, where it shares the row with 9.
        if (layoutParams.getViewAdapterPosition() == this.adapter.getDataCount() - 1 || (layoutParams.getSpanIndex() == 0 && layoutParams.getViewAdapterPosition() == this.adapter.getDataCount() - 2)) {
            rect.bottom = AppToast.dpToPx(this.context, 12);
        } else {
            rect.bottom = 0;
        }
    }
}
