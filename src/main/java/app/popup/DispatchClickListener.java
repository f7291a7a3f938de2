package app.popup;

import android.view.View;

/**
 * Mode 0 routes clicks to AlertImageDialog.onOpenClick, and any other mode goes to onDetailClick.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertImageDialog owner;

    public DispatchClickListener(AlertImageDialog alertImageDialog, int i) {
        this.mode = i;
        this.owner = alertImageDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AlertImageDialog.onOpenClick(this.owner, view);
                return;
            default:
                AlertImageDialog.onDetailClick(this.owner, view);
                return;
        }
    }
}
