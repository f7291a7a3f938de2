/*
 * A full-width popup window that drops down directly below an anchor view. A caller-supplied
 * content view slides in while a translucent mask fades in. showAtAnchor acts as a toggle: a
 * second call while the popup is showing starts the animated dismissal instead. The dismiss
 * override only runs the 300 ms slide-up and fade-out animations. Closing the window itself goes
 * through dismissDirectly, which calls PopupWindow.dismiss past this override.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import animation2.AnimationUtils2;

import com.zalmetra.mobileshop.R;

public class DropDownPopup extends PopupWindow {
    /**
     * One buffer for getLocationInWindow, shared by every instance and reused on each show instead
     * of being allocated per call.
     */
    private static final int[] location = new int[2];
    private View alphaMask;
    LinearLayout contentContainer;
    DropDownListener listener;
    Context context;
    View topLine;

    public DropDownPopup(Context context, View content) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        super(-1, -2);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.popup_down, null, false);
        setContentView(root);
        topLine = root.findViewById(R.id.top_line);
        contentContainer = root.findViewById(R.id.popup_content_container);
        contentContainer.addView(content);
        root.setOnTouchListener(new OutsideTouchDismisser(this));

        alphaMask = root.findViewById(R.id.popup_down_alpha);

        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this.context, com.google.zxing.R.color.transparent)));
        // Turning off clipping lets PopupWindow place the window at coordinates the screen bounds
        // would otherwise limit.
        setClippingEnabled(false);
    }

    // Closes the window without the exit animation.
    static void dismissDirectly(DropDownPopup popup) {
        popup.superDismiss();
    }

    public void setListener(DropDownListener listener) {
        this.listener = listener;
    }

    public void setTopLineVisible(boolean visible) {
        topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        // Moves the content vertically from 0 to minus its own full height, so it slides back up
        // under the anchor.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        anim.setDuration(300);
        anim.setAnimationListener(new DialogAnimationListener(this));
        // Clearing earlier animations first keeps a still-running show animation from competing
        // with this one.
        contentContainer.clearAnimation();
        alphaMask.clearAnimation();
        contentContainer.startAnimation(anim);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaMask.startAnimation(alphaAnimation);
    }

    public void showAtAnchor(View anchorView) {
        if (anchorView == null) {
            throw new RuntimeException(DropDownPopup.class.getName() + " anchorView can not be null");
        }
        if (isShowing()) {
            dismiss();
        } else {
            int[] location = DropDownPopup.location;
            anchorView.getLocationInWindow(location);
            int y = location[1];
            // Places the window at the left edge just under the anchor. For an anchor whose top is
            // at y 200 in the window and which is 48 px tall, the popup's top lands at 248.
            showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP | Gravity.CLIP_VERTICAL, 0, y + anchorView.getHeight());
            contentContainer.clearAnimation();
            alphaMask.clearAnimation();
            contentContainer.startAnimation(AnimationUtils2.slideDownIn());
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(300);
            alphaMask.startAnimation(alphaAnimation);
        }
    }

    public interface DropDownListener {
        void onConfirm();

        void onDismiss();
    }

    private void superDismiss() {
        super.dismiss();
    }
}
