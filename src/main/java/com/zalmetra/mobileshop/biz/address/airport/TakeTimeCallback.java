/*
 * Fills the day and hour wheels of TakeTimePickerDialogFragment from the delivery days a request
 * returns, or dismisses the dialog when a message or error arrives.
 */
package com.zalmetra.mobileshop.biz.address.airport;

import app.net.callback.TaskCallback;
import app.model2.DeliveryDay;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

class TakeTimeCallback implements TaskCallback {
    final TakeTimePickerDialogFragment fragment;

    TakeTimeCallback(final TakeTimePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onMessage(final String msg, final RequestError error) {
        this.fragment.dismiss();
    }

    public void onResult(final String msg, final boolean status, final Object result) {
        final List<DeliveryDay> list = (List<DeliveryDay>) result;
        this.fragment.loadingView.showContent();
        final List list2 = new ArrayList();
        for (final DeliveryDay deliveryDay : list) {
            list2.add(deliveryDay.dateText);
            // Days are keyed by their display text; two days with the same text keep only the
            // last, while the day wheel still lists both.
            this.fragment.slotsByDate.put(deliveryDay.dateText, deliveryDay);
        }
        this.fragment.dayPicker.setData(list2);
        // The hour wheel starts with the first day's times, to match the day wheel's first item.
        // An empty result leaves the hour wheel as it was.
        if (!list.isEmpty()) {
            this.fragment.hourPicker.setData(list.get(0).times);
        }
    }
}
