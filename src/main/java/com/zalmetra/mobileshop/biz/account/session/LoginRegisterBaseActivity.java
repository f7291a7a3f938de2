/*
 * Shared base for the login and registration screens: onCreate reads the analytics source from the
 * intent, has the subclass create both fragments, gives them that source as arguments and
 * registers with EventBus. A matching event carries an auth code sent to UserApi under the
 * "weixin" provider; the callback either finishes with a login result or opens BindPhoneActivity
 * for request code 1, which the subclass handles.
 */
package com.zalmetra.mobileshop.biz.account.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.net.callback.TaskCallback;
import event.EventMessage;
import app.login.listeners.UserSession;
import notice.RequestError;
import app.userapi.UserApi;
import app.util3.ViewUtils;

import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.OAuth;
import com.zalmetra.mobileshop.biz.account.session.login.LoginBaseFragment;
import com.zalmetra.mobileshop.biz.account.session.register.RegisterBaseFragment;
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneActivity;
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

@Deprecated
public abstract class LoginRegisterBaseActivity extends PopBottomActivity {
    protected Analysis.Register from;

    protected LoginBaseFragment loginFragment;
    protected RegisterBaseFragment registerFragment;
    private UserApi presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getParcelableExtra("from");
        presenter = new UserApi(this);
        EventBus.getDefault().register(this);
        Bundle bundle = new Bundle();
        // Without a "from" extra no step 1 is tracked and both fragments get an empty bundle.
        if (from != null) {
            Analysis.trackRegister(from, 1);
            bundle.putParcelable("from", from);
        }
        // Subclasses rely on both fields being set when super.onCreate returns, so these factory
        // calls must stay inside this method.
        loginFragment = createLoginFragment();
        registerFragment = createRegisterFragment();
        // Both fragments receive the same Bundle instance.
        loginFragment.setArguments(bundle);
        registerFragment.setArguments(bundle);
    }

    protected abstract LoginBaseFragment createLoginFragment();

    protected abstract RegisterBaseFragment createRegisterFragment();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate; without it the bus would keep delivering
        // events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage msg) {
        // Only messages with type 5 and status 0 are acted on; their content is taken as the auth
        // code, and an empty one is ignored after step 4 is tracked.
        if (msg.getType() == 5 && msg.getStatus() == 0) {
            String authCode = msg.getContent();
            Analysis.trackRegister(from, 4);
            if (!TextUtils.isEmpty(authCode)) {
                presenter.loginForOauth(authCode, "weixin", false, new TaskCallback() {
                    @Override
                    public void onMessage(String tag, RequestError error) {
                    }

                    @Override
                    public void onResult(String tag, boolean success, Object result) {
                        OAuth oAuth = (OAuth) result;
                        // The branch depends on UserSession after the call, not on the success
                        // flag passed in.
                        if (UserSession.isLoggedIn()) {
                            Analysis.trackRegister(from, 5);
                            ViewUtils.showBottomToastRes(getActivity(), R.string.account_login_success);
                            Intent data = new Intent();
                            data.putExtra("login", true);
                            setResult(RESULT_OK, data);
                            // existingUser true opens the preference tag screen as an old-user
                            // login before this activity closes.
                            if (oAuth.existingUser) {
                                ActivityUtils.startUserPreferenceTagActivity(getActivity(), UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false);
                            }
                            finish();
                        } else {
                            Activity activity = getActivity();
                            Analysis.Register tempFrom = from;
                            int flag = BindPhoneActivity.DEFAULT_FLAG;
                            Intent intent = new Intent(activity, BindPhoneActivity.class);
                            intent.putExtra("oauth", oAuth);
                            intent.putExtra("from", tempFrom);
                            // Started for request code 1 on this activity, so the result returns
                            // to the subclass's onActivityResult while this screen stays open.
                            activity.startActivityForResult(intent, 1);
                        }
                    }
                });
            }
        }
    }
}
