/*
 * Presents registration and login as two pages of a ViewPager: page 0 holds the register fragment
 * and page 1 the login fragment, and each fragment's switch listener flips the pager to the other
 * page. The fragment instances come from the createLoginFragment and createRegisterFragment
 * overrides and are read through the inherited loginFragment and registerFragment fields. A
 * size-change listener on the root layout moves the pager and toggles the logo, and finish hides
 * the soft keyboard.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.cornfield.BaseLoginFragment;
import com.zalmetra.mobileshop.cornfield.BaseLoginTabFragment;
import com.zalmetra.mobileshop.cornfield.LoginFragment;
import com.zalmetra.mobileshop.cornfield.RegisterFragment;
import com.zalmetra.mobileshop.util.KeyBoardUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.CustomRelativeLayout;

public class LoginRegisterActivity extends BaseLoginActivity implements View.OnClickListener {
    /**
     * Created during field initialization with a reference to this activity; it later reads
     * logoView and viewPager, which are only assigned inside onCreate.
     */
    private CustomRelativeLayout.OnSizeChangeListener sizeChangeListener = new LoginSizeChangeListener(this);
    ViewPager viewPager;
    View logoView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Gravity.TOP (48) pins the window to the top of the screen.
        getWindow().setGravity(48);
        setContentView(R.layout.activity_login_register);
        ((CustomRelativeLayout) findViewById(R.id.login_register_root)).setOnSizeChangeListener(this.sizeChangeListener);
        this.logoView = findViewById(R.id.logo_view);
        findViewById(R.id.btn_close).setOnClickListener(this);
        ((RegisterFragment) this.registerFragment).setSwitchListener(new RegisterFragment.OnSwitchListener() {
            @Override
            public final void onSwitch() {
                LoginRegisterActivity.this.viewPager.setCurrentItem(1);
            }
        });
        ((LoginFragment) this.loginFragment).setSwitchListener(new LoginFragment.OnSwitchListener() {
            @Override
            public final void onSwitch() {
                LoginRegisterActivity.this.viewPager.setCurrentItem(0);
            }
        });
        this.viewPager = (ViewPager) findViewById(R.id.login_register_pager);
        this.viewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager()));
        // Jumps without animation to the page in the "login_tab" extra; with no extra, the default
        // 0 opens the register page.
        selectInitialTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final BaseLoginTabFragment createLoginFragment() {
        return new LoginFragment();
    }

    @Override
    protected final BaseLoginFragment createRegisterFragment() {
        return new RegisterFragment();
    }

    private void selectInitialTab() {
        this.viewPager.setCurrentItem(getIntent().getIntExtra("login_tab", 0), false);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request code 1 is handled; RESULT_OK (-1) closes the activity, and any other result
        // shows a toast and keeps the screen open.
        if (i != 1) {
            return;
        }
        if (i2 == -1) {
            finish();
        } else {
            UiUtil.showToast(this, "绑定失败，请重新登录");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passes logoView to KeyBoardUtils.hideSoftInput on every finish, including the close
        // button and a successful result.
        KeyBoardUtils.hideSoftInput(this.logoView);
    }

    final class LoginPagerAdapter extends FragmentPagerAdapter {
        private LoginRegisterActivity activity = LoginRegisterActivity.this;

        public LoginPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int i) {
            // Any index other than 1 returns the register fragment, so with a count of 2, index 0
            // is register and index 1 is login, matching the switch listeners in onCreate.
            return i == 1 ? this.activity.loginFragment : this.activity.registerFragment;
        }

        @Override
        public final int getCount() {
            return 2;
        }
    }
}
