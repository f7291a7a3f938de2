/*
 * Shows a bottom-sheet login and register popup built on a two-page ViewPager, with register at
 * page 0 and login at page 1. The pager adapter serves the loginPage and registerPage fields, and
 * the two create methods return LoginFragment2 and RegisterFragment2. Header taps move the pager,
 * and every page change restyles the headers through updateTabs, so the headers and pages stay in
 * step. Closing hides the keyboard and plays the same transition as opening; a result for request
 * code 1 either closes the popup or shows a toast.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.cornfield.BaseLoginFragment;
import com.zalmetra.mobileshop.cornfield.BaseLoginTabFragment;
import com.zalmetra.mobileshop.cornfield.LoginFragment2;
import com.zalmetra.mobileshop.cornfield.RegisterFragment2;
import com.zalmetra.mobileshop.util.KeyBoardUtils;
import com.zalmetra.mobileshop.util.UiUtil;

public class PopLoginRegisterActivity extends BaseLoginActivity implements View.OnClickListener {
    private TextView loginTab;
    private TextView registerTab;
    private ViewPager viewPager;
    private View loginIndicator, registerIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same animation pair is applied again in finish, so opening and closing match.
        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
        setContentView(R.layout.activity_pop_login_register);
        findViewById(R.id.login_register_root).setOnClickListener(this);
        loginIndicator = findViewById(R.id.login_register_login_indicator);
        registerIndicator = findViewById(R.id.login_register_register_indicator);
        // The login indicator starts hidden; selectInitialTab sets the real state afterwards.
        loginIndicator.setVisibility(View.GONE);
        findViewById(R.id.login_register_login).setOnClickListener(this);
        findViewById(R.id.login_register_register).setOnClickListener(this);
        loginTab = (TextView) findViewById(R.id.pop_login_tv);
        registerTab = (TextView) findViewById(R.id.pop_register_tv);

        final PopLoginRegisterActivity activity = this;
        viewPager = (ViewPager) findViewById(R.id.login_register_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                activity.updateTabs(position);
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(new LoginRegisterPagerAdapter(getSupportFragmentManager()));
        selectInitialTab();
    }

    // Page 0 is the register page, page 1 the login page
    private void updateTabs(int position) {
        // The selected header grows to 28 and the other shrinks to 20, and only the selected tab
        // shows its indicator; e.g. position 1 shows loginIndicator with login text at 28.
        if (position == 0) {
            loginIndicator.setVisibility(View.GONE);
            registerIndicator.setVisibility(View.VISIBLE);
            loginTab.setTextSize(20.0f);
            registerTab.setTextSize(28.0f);
        } else {
            loginIndicator.setVisibility(View.VISIBLE);
            registerIndicator.setVisibility(View.GONE);
            loginTab.setTextSize(28.0f);
            registerTab.setTextSize(20.0f);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final BaseLoginTabFragment createLoginPage() {
        return new LoginFragment2();
    }

    @Override
    protected final BaseLoginFragment createRegisterPage() {
        return new RegisterFragment2();
    }

    private void selectInitialTab() {
        // The default of 0 opens the register page. For tab 1 the page change callback also fires,
        // so updateTabs runs twice with the same result.
        int tab = this.getIntent().getIntExtra("login_tab", 0);
        this.viewPager.setCurrentItem(tab, false);
        // No page change callback fires when the pager is already on this page
        if (tab == this.viewPager.getCurrentItem()) {
            this.updateTabs(tab);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. Result -1 is Activity.RESULT_OK and closes the popup;
        // any other result shows a toast and keeps the popup open.
        if (requestCode == 1) {
            if (resultCode == -1) {
                this.finish();
            } else {
                UiUtil.showToast(this, "绑定失败，请重新登录");
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        KeyBoardUtils.hideSoftInput(viewPager);
        // The transition is overridden right after super.finish so it applies to this close.
        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register_root: {
                finish();
                break;
            }
            case R.id.login_register_register: {
                // Header taps map to pages, register to 0 and login to 1, and scroll there with
                // animation.
                viewPager.setCurrentItem(0);
                break;
            }
            case R.id.login_register_login: {
                viewPager.setCurrentItem(1);
                break;
            }
        }
    }

    final class LoginRegisterPagerAdapter extends FragmentPagerAdapter {
        private PopLoginRegisterActivity activity;

        public LoginRegisterPagerAdapter(FragmentManager fm) {
            super(fm);
            activity = PopLoginRegisterActivity.this;
        }

        @Override
        public final Fragment getItem(int pos) {
            // Any position other than 1 returns the register page, and getCount limits positions
            // to 0 and 1. FragmentPagerAdapter asks for a position only when it has no fragment
            // for it yet.
            return pos == 1? activity.loginPage: activity.registerPage;
        }

        @Override
        public final int getCount() {
            return 2;
        }
    }
}
