// Stand-in for libpag (com.tencent.tav:libpag), whose renderer is native code that does not load
// here: an image view for a PAG file that draws nothing.
package org.libpag;

import android.content.Context;
import android.view.View;

public class PAGImageView extends View {
    public PAGImageView(Context context) {
        super(context);
    }

    /** True when the file exists (the library answers false for a file it can't load). */
    public boolean setPath(String path) {
        return PAGFile.Load(path) != null;
    }

    public void setScaleMode(int mode) {
    }

    public void setRepeatCount(int count) {
    }

    /** Nothing to draw. */
    public void play() {
    }
}
