/*
 * Handles the filter popup's confirm button. It starts the drop-down's dismissal and marks the
 * selection changed, which FilterPopupCallback.onConfirm checks before reporting.
 */
package app.popup;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final FilterPopup filterPopup;

    ConfirmClickListener(FilterPopup filterPopup) {
        this.filterPopup = filterPopup;
    }

    @Override
    public void onClick(View view) {
        filterPopup.popup.dismiss();
        filterPopup.changed = true;
    }
}
