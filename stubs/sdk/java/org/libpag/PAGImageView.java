// Stand-in for libpag (com.tencent.tav:libpag), whose renderer is native code that does not load
// here: an image view for a PAG file that, as missing art, draws one solid shape (a red dot, the
// colour of a selected tab) for a file it has, and nothing for one it hasn't.
package org.libpag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class PAGImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;

    public PAGImageView(Context context) {
        super(context);
        paint.setColor(0xFFE8383D);
    }

    /** True when the file exists (the library answers false for a file it can't load). */
    public boolean setPath(String path) {
        loaded = PAGFile.Load(path) != null;
        invalidate();
        return loaded;
    }

    public void setScaleMode(int mode) {
    }

    public void setRepeatCount(int count) {
    }

    /** Nothing more to play: the placeholder stays as it is. */
    public void play() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loaded) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
    }
}
