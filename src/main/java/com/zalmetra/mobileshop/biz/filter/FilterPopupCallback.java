/*
 * Forwards a FilterPopup's drop-down confirm and dismiss events to the popup's OnFilterListener.
 * It reads the group, the selected items and the changed flag through static accessors on
 * FilterPopup.
 */
package com.zalmetra.mobileshop.biz.filter;

import app.popup.DropDownPopup;

public final class FilterPopupCallback implements DropDownPopup.DropDownListener {

    final FilterPopup popup;

    FilterPopupCallback(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onConfirm() {
        // With no listener set on the popup, confirming does nothing.
        FilterPopup.OnFilterListener listener = FilterPopup.getListener(popup);
        if (listener != null) {
            listener.onFilterConfirm(FilterPopup.getFilterGroup(popup), FilterPopup.getSelectedItems(popup), FilterPopup.isChanged(popup));
        }
    }

    @Override
    public void onDismiss() {
        FilterPopup.OnFilterListener listener = FilterPopup.getListener(popup);
        if (listener != null) {
            // Dismiss reports only whether anything is selected: two selected items give true,
            // none gives false. getSelectedItems must not return null here.
            listener.onFilterDismiss(FilterPopup.getFilterGroup(popup), FilterPopup.getSelectedItems(popup).size() > 0);
        }
    }
}
