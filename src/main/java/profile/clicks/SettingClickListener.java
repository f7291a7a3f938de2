/*
 * A single shared click listener with no state: each click starts AppSettingAct through its
 * Starter, using the clicked view's Context, and the private constructor keeps instance as the
 * only object.
 */
package profile.clicks;

import android.view.View;

import com.zalmetra.international.profile.DmnProfileFragment;
import com.zalmetra.mobileshop.biz.config.AppSettingAct;

public final class SettingClickListener implements View.OnClickListener {
    public static final SettingClickListener instance = new SettingClickListener();
    private SettingClickListener() {
    }

    @Override
    public final void onClick(View view) {
        int position = DmnProfileFragment.DEFAULT_POSITION;
        AppSettingAct.Starter.start(view.getContext());
    }
}
