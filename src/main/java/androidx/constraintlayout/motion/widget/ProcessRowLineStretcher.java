package androidx.constraintlayout.motion.widget;

import android.view.View;
import android.view.ViewGroup;

import com.zalmetra.mobileshop.databinding.CheckOrderRegularProcessItemBinding;

/**
 * The app's own layout step for one row of a regular-buy process (not a ConstraintLayout class):
 * once the row is laid out in its container, its connector line is stretched from below the index
 * circle to the bottom of the row, so it meets the next row's circle.
 */
public final class ProcessRowLineStretcher implements Runnable {
    private final CheckOrderRegularProcessItemBinding binding;
    private final ViewGroup container;

    public ProcessRowLineStretcher(CheckOrderRegularProcessItemBinding binding, ViewGroup container) {
        this.binding = binding;
        this.container = container;
    }

    @Override
    public void run() {
        View line = binding.line;
        if (line.getVisibility() != View.VISIBLE || binding.getRoot().getParent() != container) {
            return;
        }
        int height = binding.getRoot().getHeight() - binding.index.getBottom();
        if (height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = line.getLayoutParams();
        params.height = height;
        line.setLayoutParams(params);
    }
}
