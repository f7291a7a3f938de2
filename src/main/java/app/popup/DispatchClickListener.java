package app.popup;

import android.view.View;

/**
 * Clicks of AlertImageDialog: MODE_OPEN (the image) opens the image's link, any other mode (the
 * close button) closes the dialog. Both report the tap to the boot-ad tracking.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public static final int MODE_OPEN = 0;
    public static final int MODE_CLOSE = 1;

    public final int mode;
    public final AlertImageDialog owner;

    public DispatchClickListener(AlertImageDialog alertImageDialog, int i) {
        this.mode = i;
        this.owner = alertImageDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode == MODE_OPEN) {
            this.owner.onImageClick(view);
        } else {
            this.owner.onCloseClick(view);
        }
    }
}
