/*
 * Hosts a two-page popup for signing in or signing up, built on LoginRegisterBaseActivity with the
 * popup fragment variants. A ViewPager shows the inherited registerFragment on page 0 and
 * loginFragment on page 1. The two tab labels switch pages, and each selected page restyles the
 * tabs through updateTabs. The starting page comes from the "login_tab" intent extra. Opening and
 * closing both use the bottom dialog animations, and finishing also hides the soft keyboard.
 */
package com.zalmetra.mobileshop.biz.account.session;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.login.LoginBaseFragment;
import com.zalmetra.mobileshop.biz.account.session.login.LoginPopupFragment;
import com.zalmetra.mobileshop.biz.account.session.register.RegisterBaseFragment;
import com.zalmetra.mobileshop.biz.account.session.register.RegisterPopupFragment;
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity;

import app.util3.KeyboardUtils;
import app.util3.ViewUtils;

public class PopLoginRegisterActivity extends LoginRegisterBaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private TextView loginTab;
    private TextView registerTab;
    private View loginIndicator;
    private View registerIndicator;

    @Override
    protected LoginBaseFragment createLoginFragment() {
        return new LoginPopupFragment();
    }

    @Override
    protected RegisterBaseFragment createRegisterFragment() {
        return new RegisterPopupFragment();
    }

    @Override
    public void finish() {
        super.finish();
        KeyboardUtils.hideKeyboard(pager);
        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        switch (request) {
            case 1:
                if (result == RESULT_OK) {
                    boolean showUserTag = data != null && data.getBooleanExtra("show_user_tag", false);
                    if (showUserTag) {
                        ActivityUtils.startUserPreferenceTagActivity(this, UserPreferenceTagActivity.EntryType.NEW_USER_SIGN_UP, data.getBooleanExtra("needPostRegOK", false));
                    }
                    finish();
                } else {
                    ViewUtils.showBottomToast(this, "绑定失败，请重新登录");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register_login:
                pager.setCurrentItem(1);
                break;
            case R.id.login_register_register:
                pager.setCurrentItem(0);
                break;
            case R.id.login_register_root:
                finish();
                break;
        }
    }

    /**
     * Serves the fragments held by the base activity instead of creating new ones, so position 1
     * yields loginFragment and every other position yields registerFragment.
     */
    private class LoginRegisterPagerAdapter extends FragmentPagerAdapter {

        public LoginRegisterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                return loginFragment;
            } else {
                return registerFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Highlights the tab of the given page. For 0 it shows the register underline and sets the
     * register label to 28 and the login label to 20; any other value does the opposite.
     */
    private void updateTabs(int item) {
        if (item == 0) {
            loginIndicator.setVisibility(View.GONE);
            registerIndicator.setVisibility(View.VISIBLE);

            loginTab.setTextSize(20);
            registerTab.setTextSize(28);
        } else {
            loginIndicator.setVisibility(View.VISIBLE);
            registerIndicator.setVisibility(View.GONE);

            loginTab.setTextSize(28);
            registerTab.setTextSize(20);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate so the popup enters with the bottom dialog animation.
        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
        setContentView(R.layout.activity_pop_login_register);
        findViewById(R.id.login_register_root).setOnClickListener(this);
        loginIndicator = findViewById(R.id.login_register_login_indicator);
        registerIndicator = findViewById(R.id.login_register_register_indicator);
        // Starts hidden to match the register page, which is the default.
        loginIndicator.setVisibility(View.GONE);

        findViewById(R.id.login_register_login).setOnClickListener(this);
        findViewById(R.id.login_register_register).setOnClickListener(this);

        loginTab = (TextView) findViewById(R.id.pop_login_tv);
        registerTab = (TextView) findViewById(R.id.pop_register_tv);

        pager = (ViewPager) findViewById(R.id.login_register_pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setAdapter(new LoginRegisterPagerAdapter(getSupportFragmentManager()));

        // Defaults to 0, the register page; 1 opens on login. The switch runs without animation.
        int loginTab = getIntent().getIntExtra("login_tab", 0);
        pager.setCurrentItem(loginTab, false);
        // Selecting the page that is already current, such as 0 on a fresh pager, fires no
        // onPageSelected, so the tabs are styled here directly when the pager ended on the
        // requested index.
        if (loginTab == pager.getCurrentItem()) {
            updateTabs(loginTab);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
