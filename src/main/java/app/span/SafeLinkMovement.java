/*
 * Turns a tap on an icon span in a TextView into that span's onClick. All other touches go to the
 * normal link handling.
 */
package app.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that also taps IconClickSpans, and that swallows the errors a link's touch
 * handling can throw (a tap on text that changed meanwhile) instead of crashing.
 */
public class SafeLinkMovement extends LinkMovementMethod {
    /**
     * One lazily created instance is shared by all TextViews. It keeps no state for any view, and
     * its creation is not synchronized.
     */
    private static SafeLinkMovement instance;

    public static SafeLinkMovement getInstance() {
        if (instance == null) {
            instance = new SafeLinkMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Moves the touch point from view coordinates into layout coordinates. A touch at
                // x 50 with 12 px of left padding and no scroll gives 38.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout != null) {
                    int line = layout.getLineForVertical(y);
                    int offset = layout.getOffsetForHorizontal(line, x);
                    IconClickSpan[] icons = buffer.getSpans(offset, offset, IconClickSpan.class);
                    // If no icon covers the offset, the character before it is checked too. This
                    // catches a tap that resolved to the offset just past the icon.
                    if (icons.length == 0 && offset > 0) {
                        icons = buffer.getSpans(offset - 1, offset, IconClickSpan.class);
                    }
                    if (icons.length > 0) {
                        // Only the first matching icon runs. Returning true consumes the up event,
                        // so a link under the same point is not also opened.
                        icons[0].onClick(widget);
                        return true;
                    }
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        } catch (RuntimeException e) {
            // False reports the touch as not handled.
            return false;
        }
    }
}
