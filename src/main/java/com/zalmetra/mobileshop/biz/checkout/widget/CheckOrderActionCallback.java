/*
 * Callback methods for clear, remove, select, deselect, check, toggle and reset actions, keyed by
 * a store index or a layout id.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

public interface CheckOrderActionCallback {

    void onClear();

    void onRemove(int storeIndex);

    void onDeselect(int layoutId);

    void onChecked(int layoutId, boolean value);

    void onToggle(boolean value);

    void onReset();

    void onSelect(int layoutId);
}
