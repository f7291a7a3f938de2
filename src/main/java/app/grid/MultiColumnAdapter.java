/*
 * Shows a flat list of items as rows of equal-width cells for a list adapter. getCount reports
 * rows, not items. getView builds a horizontal row of columnCount cells through createItemView,
 * maps cell i of row p to item p × columnCount + i, binds it with bindItem, and hides the cells
 * past the end. Subclasses supply the item count, the cell views and the binding.
 */
package app.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;

public abstract class MultiColumnAdapter extends ClickableAdapter {

    protected abstract View createItemView(ViewGroup parent);

    protected abstract void bindItem(View view, int position);

    /**
     * Counts items, whereas getCount counts rows.
     */
    protected abstract int getItemCount();

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private int itemPaddingLeft;
    private int itemPaddingRight;
    private int itemPaddingTop;
    private int itemPaddingBottom;

    private int columnCount = 2;
    private int columnGap = 0;

    /**
     * Applies only to cells created after the call; recycled rows keep their old padding, and
     * unlike setColumnCount this triggers no refresh.
     */
    public void setItemPadding(int left, int top, int right, int bottom) {
        itemPaddingLeft = left;
        itemPaddingRight = right;
        itemPaddingTop = top;
        itemPaddingBottom = bottom;
    }

    /**
     * Must be at least 1, because getCount divides by it. After the refresh, rows with another
     * cell count are not reused by getView.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        notifyDataSetChanged();
    }

    // 控制列表内容的 padding
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
    }

    // 设置列之间的间距
    public void setColumnGap(int columnGap) {
        this.columnGap = columnGap;
    }

    @Override
    public final int getCount() {
        int count = getItemCount();
        // Ceiling division: 5 items in 2 columns gives 2 + 1 = 3 rows.
        return count / columnCount + (count % columnCount > 0 ? 1 : 0);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout rowContainer;

        // A row view is built when none with the current cell count can be recycled. Padding, gap
        // and cell count are fixed at this point.
        if (convertView == null || ((LinearLayout)convertView).getChildCount() != columnCount) {
            Context context = parent.getContext();
            View itemView = LayoutInflater.from(context).inflate(R.layout.multi_list_item, parent, false);
            itemView.setClickable(true);

            rowContainer = (LinearLayout)itemView.findViewById(R.id.list_item_root);
            convertView = rowContainer;

            final LinearLayout itemRoot = rowContainer;
            itemRoot.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            for (int i=0; i<columnCount; i++) {
                // A width of 0 with weight 1 splits the row width evenly between the cells.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;

                View view = createItemView(itemRoot);
                view.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);

                // The gap goes to the right of every cell except the last; 3 columns with a gap of
                // 8 give two 8-pixel margins.
                if (i < columnCount - 1 && columnGap > 0) {
                    params.rightMargin = columnGap;
                }

                itemRoot.addView(view, params);
            }
        }

        final LinearLayout itemRoot = (LinearLayout)convertView;
        int count = itemRoot.getChildCount();
        for (int i=0; i<count; i++) {
            View view = itemRoot.getChildAt(i);

            // For example, row 2 with 2 columns binds items 4 and 5.
            int index = position * columnCount + i;

            if (index < getItemCount()) {
                bindItem(view, index);
                view.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so a short last row
                // keeps its cells at column width. With 5 items, row 2 shows item 4 and hides the
                // cell for 5.
                view.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
}
