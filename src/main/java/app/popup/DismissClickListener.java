/*
 * Closes the owning GoodsActivityDialog when its close button is tapped.
 */
package app.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final GoodsActivityDialog host;

    DismissClickListener(GoodsActivityDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.dismiss();
    }
}
