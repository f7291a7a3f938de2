/*
 * A single shared click listener with no state: each click passes the clicked view's Context to
 * CaptureActivity.T, and the private constructor keeps instance as the only object.
 */
package profile.clicks;

import android.view.View;

import com.zalmetra.international.profile.DmnProfileFragment;
import com.zalmetra.mobileshop.biz.scan.CaptureActivity;

public final class ScanClickListener implements View.OnClickListener {
    public static final ScanClickListener instance = new ScanClickListener();
    private ScanClickListener() {
    }

    @Override
    public final void onClick(View view) {
        int position = DmnProfileFragment.DEFAULT_POSITION;
        CaptureActivity.T(view.getContext());
    }
}
