package edge;

import android.view.MotionEvent;
import android.view.View;

import recyclerview.ScrollEdgeDetector;

/**
 * Sideways over-scroll bounce for a scrolling view (MultiSpotView's horizontal list): dragging past
 * the start or the end (as the detector reports them) moves the view by half the finger's way,
 * and releasing lets it spring back in 200 ms. Taps and ordinary scrolls go on to the view.
 */
public class EdgeWatcher implements View.OnTouchListener {
    private static final float DRAG_RATIO = 0.5f;
    private static final long BOUNCE_MS = 200;

    private final ScrollEdgeDetector detector;
    private float lastX;
    private boolean overScrolling;

    public EdgeWatcher(ScrollEdgeDetector detector) {
        this.detector = detector;
        detector.getView().setOnTouchListener(this);
        detector.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                float offset = view.getTranslationX();
                boolean pullingStart = dx > 0 && detector.isAtStart();
                boolean pullingEnd = dx < 0 && detector.isAtEnd();
                if (overScrolling || pullingStart || pullingEnd) {
                    float next = offset + dx * DRAG_RATIO;
                    // The view does not cross back over its rest position while dragging.
                    if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) {
                        next = 0;
                    }
                    view.setTranslationX(next);
                    overScrolling = next != 0;
                    return overScrolling;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overScrolling) {
                    overScrolling = false;
                    view.animate().translationX(0).setDuration(BOUNCE_MS).start();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
