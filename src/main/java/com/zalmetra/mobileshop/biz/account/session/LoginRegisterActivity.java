/*
 * Login and registration screen that shows the two fragments built by LoginRegisterBaseActivity in
 * a two-page ViewPager, page 0 for login and page 1 for registration. Each fragment gets a
 * listener that flips the pager, a size listener on the root layout moves the pager and hides the
 * logo when the height drops, and the phone-binding result started by the base class comes back
 * through onActivityResult.
 */
package com.zalmetra.mobileshop.biz.account.session;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.config.AppConfig;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;

import com.zalmetra.component.ui.view.CustomRelativeLayout;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.login.LoginBaseFragment;
import com.zalmetra.mobileshop.biz.account.session.login.LoginFullFragment;
import com.zalmetra.mobileshop.biz.account.session.register.RegisterBaseFragment;
import com.zalmetra.mobileshop.biz.account.session.register.RegisterFullFragment;
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity;

@Deprecated
public class LoginRegisterActivity extends LoginRegisterBaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private View logoView;

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard using logoView as the view that supplies the window token.
        KeyboardUtils.hideKeyboard(logoView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one LoginRegisterBaseActivity uses when it opens BindPhoneActivity
        // after an OAuth login that left the session logged out.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A null data intent counts as no tag screen; the activity still finishes.
                boolean show_user_tag = data != null && data.getBooleanExtra("show_user_tag", false);
                if (show_user_tag) {
                    ActivityUtils.startUserPreferenceTagActivity(this, UserPreferenceTagActivity.EntryType.NEW_USER_SIGN_UP, data.getBooleanExtra("needPostRegOK", false));
                }
                finish();
            } else {
                // Any result other than RESULT_OK, including a cancel, shows a failure toast and
                // keeps this screen open.
                ViewUtils.showBottomToast(this, "绑定失败，请重新登录");
            }
        }
    }

    @Override
    protected LoginBaseFragment createLoginFragment() {
        // The cast in onCreate needs this to be a LoginFullFragment; any other LoginBaseFragment
        // would throw ClassCastException there.
        return new LoginFullFragment();
    }

    @Override
    protected RegisterBaseFragment createRegisterFragment() {
        return new RegisterFullFragment();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.activity_login_register);
        CustomRelativeLayout rootView = (CustomRelativeLayout) findViewById(R.id.login_register_root);
        rootView.setOnSizeChangeListener(sizeChangeListener);
        logoView = findViewById(R.id.logo_view);
        // super.onCreate has already built both fragments, so the casts that follow work;
        // viewPager is still null when those listeners are set and is assigned further down,
        // before either page can be clicked.
        findViewById(R.id.close).setOnClickListener(this);
        ((LoginFullFragment) loginFragment).registerListener = new LoginFullFragment.OnRegisterClickListener() {
            @Override
            public void onRegisterClick() {
                viewPager.setCurrentItem(1);
            }
        };
        ((RegisterFullFragment) registerFragment).toLoginListener = new RegisterFullFragment.RegisterToLoginListener() {
            @Override
            public void onBackToLogin() {
                viewPager.setCurrentItem(0);
            }
        };
        viewPager = (ViewPager) findViewById(R.id.login_register_pager);
        viewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager()));
        // The "login_tab" extra picks the first page, 0 for login by default or 1 for register,
        // and false skips the scroll animation.
        int tabIndex = getIntent().getIntExtra("login_tab", 0);
        viewPager.setCurrentItem(tabIndex, false);
    }

    private CustomRelativeLayout.OnSizeChangeListener sizeChangeListener = new CustomRelativeLayout.OnSizeChangeListener() {
        @Override
        public void onSizeChange(final int width, final int height, final int oldWidth, final int oldHeight) {
            // Posting runs the change on the UI thread after the current size callback returns.
            logoView.post(new Runnable() {
                @Override
                public void run() {
                    // A drop in height, e.g. 1800 to 1000 px, hides the logo and pulls the pager
                    // up to a 35dp top margin in Japan or 50dp elsewhere.
                    if (oldHeight > height) {
                        logoView.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                        if (AppConfig.isInJapan()) {
                            lp.topMargin = ViewUtils.dpToPxOrZero(LoginRegisterActivity.this.getActivity(), 35);
                        } else {
                            lp.topMargin = ViewUtils.dpToPxOrZero(LoginRegisterActivity.this.getActivity(), 50);
                        }
                        viewPager.setLayoutParams(lp);
                    } else if (oldHeight > 0 && height > oldHeight) {
                        // Reached only when oldHeight is positive and height grew, so the first
                        // measure from 0 changes nothing; restores the logo and the 260dp margin.
                        logoView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                        lp.topMargin = ViewUtils.dpToPxOrZero(LoginRegisterActivity.this.getActivity(), 260);
                        viewPager.setLayoutParams(lp);
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class LoginPagerAdapter extends FragmentPagerAdapter {

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 returns the login fragment; with getCount fixed at 2 only
            // 0 and 1 occur, and the same two fragment instances are handed back each time.
            if (position == 1) {
                return registerFragment;
            } else {
                return loginFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
