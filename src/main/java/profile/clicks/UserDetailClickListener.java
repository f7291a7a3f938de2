/*
 * A stateless click listener exposed as one static instance: a click opens ProfileUserDetailAct
 * through its Launcher with the Context of the clicked view. The private constructor stops any
 * other instance from being made.
 */
package profile.clicks;

import android.view.View;

import com.zalmetra.international.profile.DmnProfileFragment;
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct;

public final class UserDetailClickListener implements View.OnClickListener {

    public static final UserDetailClickListener instance = new UserDetailClickListener();
    private UserDetailClickListener() {
    }

    @Override
    public final void onClick(View view) {
        int position = DmnProfileFragment.DEFAULT_POSITION;
        ProfileUserDetailAct.Launcher.start(view.getContext());
    }
}
