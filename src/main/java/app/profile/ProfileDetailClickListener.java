/*
 * A stateless click handler that opens the profile detail screen with the tapped view's context.
 * The private constructor makes the shared instance field the only way to get one.
 */
package app.profile;

import android.content.Context;
import android.view.View;

import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct;

public final class ProfileDetailClickListener implements View.OnClickListener {
    public static final ProfileDetailClickListener instance = new ProfileDetailClickListener();

    @Override
    public final void onClick(final View view) {
        final Context context = view.getContext();
        ProfileUserDetailAct.Launcher.start(context);
    }

    private ProfileDetailClickListener() {}
}
