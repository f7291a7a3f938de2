package listener;

import android.view.View;

import com.zalmetra.mobileshop.biz.cardlist.widget.FloatingLiveAdView;

/**
 * The live ad's clicks: kind 0 (the ad image) opens the ad, any other kind (the exit button)
 * closes it.
 */
public final class FloatingLiveAdClickListener implements View.OnClickListener {
    private final FloatingLiveAdView view;
    private final int kind;

    public FloatingLiveAdClickListener(FloatingLiveAdView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            FloatingLiveAdView.onAdImageClick(view, v);
        } else {
            FloatingLiveAdView.onExitClick(view, v);
        }
    }
}
