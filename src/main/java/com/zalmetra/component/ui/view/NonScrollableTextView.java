/*
 * A text view that never scrolls: it reports it cannot scroll vertically, ignores every scrollTo
 * and scrollBy request so its content stays put, and treats the ScrollListener page-selected
 * callback as a no-op.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import stickyscroll.ScrollListener;

public class NonScrollableTextView extends AppCompatTextView implements ScrollListener {
    public NonScrollableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void scrollTo(int x, int y) { }

    @Override
    public void scrollBy(int x, int y) { }
}
