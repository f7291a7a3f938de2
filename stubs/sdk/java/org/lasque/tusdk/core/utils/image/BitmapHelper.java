// Stand-in for the TuSDK image SDK (org.lasque.tusdk, closed, not served): only the members that
// SkinFilterManager calls, own code. No online analysis and no GPU filters: analyses report that the
// service is not available, and a filter hands its image back unchanged.
package org.lasque.tusdk.core.utils.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapHelper {
    private BitmapHelper() {
    }

    /** Writes the bitmap as a JPEG of the given quality; false when it cannot be written. */
    public static boolean saveBitmap(File file, Bitmap bitmap, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
