/*
 * Pull-to-refresh header for the showroom that reacts to the swipe layout's callbacks. As the user
 * drags, it fades itself in and switches the hint text between normal and ready. When refresh
 * starts, it either spins a progress circle or shows a loading text. Pull distances go to the pull
 * listener, and every move is reported to the home fragment when a move listener is set.
 */
package com.zalmetra.mobileshop.biz.homepage.showroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ProgressView;
import com.zalmetra.component.ui.view.pullrefresh.swipe.RefreshHeaderCallback;
import com.zalmetra.component.ui.view.pullrefresh.swipe.SwipeRefreshHeaderLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.HomeCardListFragment;
import app.home.ui.HomeCardListCallback;
import app.util3.ViewUtils;

public class WDShowroomRefreshHeaderView extends SwipeRefreshHeaderLayout implements RefreshHeaderCallback {

    /**
     * Has no methods; a listener set here is only checked for null and then cast to
     * HomeCardListCallback in onMove.
     */
    public interface OnMoveDownListener {
    }

    public interface OnPullDownListener {
        void onPullDown(int y);
    }

    private ProgressView progressView;
    private TextView hintText;
    private OnPullDownListener pullListener;
    private OnMoveDownListener moveListener;
    /**
     * When true, the circle follows the drag and spins during refresh. When false, the circle
     * stays full and a loading text is shown instead.
     */
    private boolean useDefaultAnim = false;

    public WDShowroomRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.wd_pull_refresh_header_showroom, this);
        progressView = findViewById(R.id.progressView);
        progressView.setAutoStart(false);
        progressView.setCircleProgress(1F);
        hintText = findViewById(R.id.pullText);
        TextView showroomTitle = findViewById(R.id.pull_showroom_title);
        TextView showroomSubtitle = findViewById(R.id.pull_showroom_subtitle);
        TextView showroomSlogan = findViewById(R.id.pull_showroom_slogan);
        NetImageView showroomIcon = findViewById(R.id.pull_showroom_icon);
        // Starts fully transparent; onMove raises the alpha as the user drags.
        setAlpha(0);
    }

    public void setOnMoveDownListener(OnMoveDownListener listener) {
        this.moveListener = listener;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.pullListener = listener;
    }

    @Override
    public void onComplete() {
        if(useDefaultAnim)
            progressView.stopAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        Log.d("pullrefresh", "onMove y =" + y);
        // Only user drags that are still in progress change the header; automatic moves and the
        // completion phase go straight to the listener call.
        if (!isComplete && !automatic) {
            int targetHeight = ViewUtils.dpToPxOrZero(getContext(), 170);
            int maxHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.brand_icon_anim_refresh_header_height);
            // Example: with maxHeight 510 px and y 255, the fraction is 0.5 and the hint stays
            // normal; it switches to ready once y reaches maxHeight.
            float fraction = y / (float) maxHeight;
            if(useDefaultAnim) {
                progressView.setCircleProgress(fraction);
            } else {
                progressView.setCircleProgress(1F);
            }
            // Past 170 dp the circle is hidden and the header is fully opaque. Below that, the
            // alpha is y divided by 40 dp; for example, y 60 px at density 3 gives 60 / 120 = 0.5.
            if (y >= targetHeight) {
                progressView.setVisibility(GONE);
                if (fraction < 1.0f) {
                    hintText.setText(R.string.pull_refresh_header_hint_normal);
                } else {
                    hintText.setText(R.string.pull_refresh_header_hint_ready);
                }
                setAlpha(1F);
            } else {
                progressView.setVisibility(VISIBLE);
                if (fraction < 1.0f) {
                    hintText.setText(R.string.pull_refresh_header_hint_normal);
                } else {
                    hintText.setText(R.string.pull_refresh_header_hint_ready);
                }
                setAlpha((float) y / ViewUtils.dpToPxOrZero(getContext(), 40));
            }
        }
        // Runs for every move, including automatic and completed ones. The listener must be a
        // HomeCardListCallback, or the cast throws.
        if(moveListener != null)
            HomeCardListFragment.updateRefreshAlpha(((HomeCardListCallback)moveListener).homeFragment, y, isComplete);
    }

    @Override
    public void onPrepare() {
        Log.d("pullrefresh", "onPrepare()");
    }

    @Override
    public void onPullDown(int y) {
        if(pullListener != null)
            pullListener.onPullDown(y);
    }

    @Override
    public void onRefresh() {
        if (useDefaultAnim) {
            progressView.startAnimation();
        } else {
            hintText.setText(R.string.pull_refresh_header_loading_brands);
        }
    }

    @Override
    public void onRelease() {
        Log.d("pullrefresh", "onRelease()");
    }

    /**
     * Stops the circle whichever animation style is set.
     */
    @Override
    public void onReset() {
        progressView.stopAnimation();
    }

    @Override
    public void setUserDefaultAnim(boolean userDefaultAnim) {
        useDefaultAnim = userDefaultAnim;
    }

    @Override
    public void setColorFilter(int color) {
        progressView.setColorFilter(color);
        hintText.setTextColor(color);
    }
}
