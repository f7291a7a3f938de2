/*
 * Renders the service-entry grid of the profile screen: favorites, points store, privileges,
 * comments, Weixin follow, app market, customer service and invites. onFinishInflate registers
 * this view on the entries and finds the privilege red dot. onClick works in two passes: the first
 * switch lets a fixed set of entries through and requires login for the rest, and the second
 * switch performs the action, mostly opening an activity or a web page whose URL comes from
 * UrlConfig. bindData uses no user data.
 */
package com.zalmetra.mobileshop.view.profile;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.RedDotManager;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.activity.CollectionActivity;
import com.zalmetra.mobileshop.activity.PopWebActivity;
import com.zalmetra.mobileshop.activity.ShoppingWebActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.share.ShareManager;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.MarketUtil;
import com.zalmetra.mobileshop.util.UiUtil;

public class ProfileDetailServiceView extends ProfileDetailCell implements View.OnClickListener {
    private View redPointView;

    public ProfileDetailServiceView(@NonNull Context context) {
        super(context);
    }

    public ProfileDetailServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews(){
        findViewById(R.id.profile_entry_collect).setOnClickListener(this);
        findViewById(R.id.profile_entry_integral_store).setOnClickListener(this);
        redPointView = findViewById(R.id.profile_privilege_red_point);
        findViewById(R.id.profile_entry_privilege).setOnClickListener(this);
        findViewById(R.id.profile_entry_comment).setOnClickListener(this);
        findViewById(R.id.profile_entry_focus_weixin).setOnClickListener(this);
        findViewById(R.id.profile_entry_app_store).setOnClickListener(this);
        findViewById(R.id.profile_entry_custom_service).setOnClickListener(this);
        findViewById(R.id.profile_entry_invite).setOnClickListener(this);
    }

    @Override
    public final void bindData(UserInfo userInfo) {

    }

    @Override
    public void onClick(View v) {
        // Only these entries are open without login; every other entry requires it
        switch (v.getId()) {
            case R.id.profile_entry_focus_weixin:
            case R.id.profile_entry_duty_free:
            case R.id.profile_entry_invite:
            case R.id.profile_entry_custom_service:
            case R.id.profile_entry_app_store:
                break;
            default:
                // When this returns false, ensureLoggedIn has already started registration, so the
                // tap ends without running the second switch.
                if (!ensureLoggedIn()){
                    return;
                }
                break;
        }
        switch (v.getId()) {
            case R.id.profile_entry_focus_weixin:
                try {
                    // The toast and the Weixin launch run only if CommonUtils.d returns normally. An
                    // exception from any of the three steps skips the rest.
                    CommonUtils.d(getContext(), "\u793a\u4f8b\u5546\u57ce");
                    UiUtil.showToast(getContext(), R.string.setting_wx_clip);
                    ShareManager.openWeixin(getContext());
                } catch (Exception e) {
                    // failures here are ignored
                }
                break;
            case R.id.profile_entry_collect:
                // Favorites open as a native CollectionActivity; the points store, privilege and
                // comment entries below open web pages in ShoppingWebActivity.
                Intent intent = new Intent(getContext(), CollectionActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.profile_entry_integral_store:
                ShoppingWebActivity.start(getContext(), UrlConfig.getIntegralStoreUrl());
                break;
            case R.id.profile_entry_privilege:
                // The dot is cleared and hidden before the page opens, so it is already gone when
                // the user comes back.
                if (RedDotManager.shouldShowPrivilegePoint()) {
                    RedDotManager.clearPrivilegePoint();
                    updateRedPoint();
                }
                ShoppingWebActivity.start(getContext(), UrlConfig.getPrivilegeUrl());
                break;
            case R.id.profile_entry_comment:
                ShoppingWebActivity.start(getContext(), UrlConfig.getCommentUrl());
                break;
            case R.id.profile_entry_invite:
                // Invite opens in PopWebActivity with a title taken from a string resource, unlike
                // the other web entries.
                PopWebActivity.start(getContext(), getContext().getString(R.string.dialog_title_invite), UrlConfig.getInviteUrl());
                break;
            case R.id.profile_entry_custom_service:
                ActivityUtils.startCustomService(getContext());
                break;
            case R.id.profile_entry_app_store:
                MarketUtil.openMarket(getContext());
                break;
        }
    }

    /**
     * GONE here, so a hidden dot gives up its layout space.
     */
    private void updateRedPoint(){
        redPointView.setVisibility(RedDotManager.shouldShowPrivilegePoint() ? VISIBLE : GONE);
    }

    /**
     * True when signed in; otherwise starts registration tagged PROFILE_SERVICE and returns false.
     */
    private boolean ensureLoggedIn() {
        if (!isLoggedIn()) {
            ActivityUtils.startRegisterActivity(getContext(), Analysis.Register.of(Analysis.Register.PROFILE_SERVICE));
            return false;
        }
        return true;
    }
}
