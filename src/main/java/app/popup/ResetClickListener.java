/*
 * Handles the filter popup's reset button. It unselects every option, redraws the grid and marks
 * the selection changed, while the popup stays open.
 */
package app.popup;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final FilterPopup filterPopup;

    ResetClickListener(FilterPopup filterPopup) {
        this.filterPopup = filterPopup;
    }

    @Override
    public void onClick(View view) {
        filterPopup.selectedOptions.clear();
        FilterPopup.clearSelections(filterPopup);
        filterPopup.adapter.notifyDataSetChanged();
        filterPopup.changed = true;
    }
}
