/*
 * Bridges DropDownPopup listener events to FilterPopup's FilterCallback, turning the popup's
 * shared selection fields into callback arguments.
 */
package app.popup;

import android.util.SparseArray;

import com.zalmetra.mobileshop.biz.search.protocol.Option;

class FilterPopupCallback implements DropDownPopup.DropDownListener {
    final FilterPopup filterPopup;

    FilterPopupCallback(FilterPopup filterPopup) {
        this.filterPopup = filterPopup;
    }

    @Override
    public void onConfirm() {
        if (filterPopup.callback != null && filterPopup.changed) {
            SparseArray<Option> sparseArray = filterPopup.selectedOptions;
            // Copies the SparseArray's values in ascending key order, so the array is ordered by
            // option value rather than by tap order.
            Option[] options = new Option[sparseArray.size()];
            for (int i = 0; i < options.length; i++) {
                options[i] = sparseArray.valueAt(i);
            }
            filterPopup.callback.onConfirm(filterPopup.filter, options);
        }
    }

    @Override
    public void onDismiss() {
        if (filterPopup.callback != null) {
            // The flag is true when at least one option is still selected at dismissal.
            filterPopup.callback.onDismiss(filterPopup.filter, filterPopup.selectedOptions.size() > 0);
        }
    }
}
