/*
 * Gives every item in FilterPopup's two-column grid a span of one, so options sit two per row.
 */
package app.popup;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    GridSpanLookup(FilterPopup filterPopup) {
    }

    @Override
    public int getSpanSize(int i) {
        return 1;
    }
}
