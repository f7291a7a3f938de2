/*
 * Applies the given layout parameters to the dialog's window, then shows the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.WindowManager;

public final class DialogUtils {

  public static void showWithLayoutParams(
      Dialog dialog, WindowManager.LayoutParams layoutParams) {
    dialog.getWindow().setAttributes(layoutParams);
    dialog.show();
  }
}
