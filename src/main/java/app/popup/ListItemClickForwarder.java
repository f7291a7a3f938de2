/*
 * Handles taps on ListPopup's list. It starts the drop-down's dismissal, then passes the same
 * arguments to the caller's item listener when one is set.
 */
package app.popup;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickForwarder implements AdapterView.OnItemClickListener {
    final ListPopup listPopup;

    ListItemClickForwarder(ListPopup listPopup) {
        this.listPopup = listPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.listPopup.popup.dismiss();
        if (this.listPopup.itemClickListener != null) {
            this.listPopup.itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
