/*
 * A stateless click handler that opens the app settings screen with the tapped view's context. The
 * private constructor makes the shared instance field the only way to get one.
 */
package app.profile;

import android.content.Context;
import android.view.View;

import com.zalmetra.mobileshop.biz.config.AppSettingAct;

public final class AppSettingClickListener implements View.OnClickListener {
    public static final AppSettingClickListener instance = new AppSettingClickListener();

    @Override
    public final void onClick(final View view) {
        final Context context = view.getContext();
        AppSettingAct.Starter.start(context);
    }

    private AppSettingClickListener() {}
}
