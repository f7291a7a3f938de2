/*
 * Handles taps on the community main screen. Each instance holds a fixed action code chosen at
 * construction and uses the stored activity as the context for whatever it closes or starts.
 */
package app.community;

import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity;
import com.zalmetra.mobileshop.biz.community.CommunitySearchActivity;
import com.zalmetra.mobileshop.biz.community.fragment.CommunityMainActivity;

import app.login.listeners.UserSession;

public final class CommunityClickListener implements View.OnClickListener {
    public final int action;
    public final CommunityMainActivity activity;

    public CommunityClickListener(CommunityMainActivity communityMainActivity, int i) {
        action = i;
        activity = communityMainActivity;
    }

    // 0: close the page, 1: open the current user's profile, otherwise: open search
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                // The user id is read from the session singleton at tap time, not when the
                // listener is built, so the id current at the moment of the tap is used.
                PersonDetailActivity.start(activity, UserSession.getInstance().getUserId());
                return;
            default:
                Intent intent = new Intent(activity, CommunitySearchActivity.class);
                intent.putExtra("from", 1);
                activity.startActivity(intent);
                return;
        }
    }
}
