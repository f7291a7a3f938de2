/*
 * Click listener that dismisses the WebDialog it was built with; WebDialog attaches it to its
 * close button.
 */
package app.popup;

import android.view.View;

class WebDialogCloseListener implements View.OnClickListener {

    final WebDialog dialog;

    WebDialogCloseListener(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
