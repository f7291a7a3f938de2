/*
 * Grid of service shortcuts laid out in two rows. bind shows or hides the duty-free entry
 * according to app config; when that changes, it moves the invite entry between the rows and
 * toggles a blank placeholder. It also picks the duty-free icon and text and sets the privilege
 * red dot. onClick routes each entry to its action, and some entries require login first.
 * dutyFreeShown records the current arrangement, so views are moved only when the state changes.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppConfig;
import app.config.RedPointManager;
import app.links.ShareLinks;
import app.login.listeners.UserSession;
import app.thread.ClipboardUtils;
import app.util3.ViewUtils;
import dialog.DutyFreeSwitcher;
import share.wechat.WeChatShareHelper;

import com.zalmetra.component.ui.webview.ui.PopWebActivity;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.AppCommentDialog;
import com.zalmetra.mobileshop.biz.account.profile.collection.CollectionActivity;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

/**
 * 个人中心的单元格Cell
 */

public class ProfileDetailServiceView extends ProfileDetailCell implements View.OnClickListener {

    private View privilegeRedPoint;
    /**
     * Set to true in the constructor, so the layout must start with the duty-free entry shown and
     * the invite entry at index 0 of row two. The moves in bind depend on this flag matching the
     * real arrangement.
     */
    private boolean dutyFreeShown;
    private AppCommentDialog appCommentDialog;
    private TextView dutyFreeText;
    private View dutyFreeEntry;
    private View inviteEntry;
    private View blankTab;
    private ViewGroup rowOne;
    private ViewGroup rowTwo;

    public ProfileDetailServiceView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.dutyFreeShown = true;
    }

    @Override
    public void bind(UserInfo userInfo) {
        if (AppConfig.isDutyfreeClosed()) {
            // Removes child 0 of row two, the invite entry's slot, before adding the invite entry
            // to row one. The order matters: adding a view that still has a parent throws an
            // IllegalStateException.
            if (this.dutyFreeShown) {
                this.dutyFreeEntry.setVisibility(View.GONE);
                this.rowTwo.removeViewAt(0);
                this.blankTab.setVisibility(View.VISIBLE);
                this.rowOne.addView(this.inviteEntry);
            }
            this.dutyFreeShown = false;
        } else {
            // Reverses the move: the invite entry leaves row one first and goes back to index 0 of
            // row two, so a later close finds it there again.
            if (!this.dutyFreeShown) {
                this.dutyFreeEntry.setVisibility(View.VISIBLE);
                this.rowOne.removeView(this.inviteEntry);
                this.rowTwo.addView(this.inviteEntry, 0);
                this.blankTab.setVisibility(View.GONE);
            }
            this.dutyFreeShown = true;
            // Chooses between two icon and text pairs for the duty-free entry whenever it is
            // shown.
            if (AppConfig.isFreeTaxActive()) {
                this.dutyFreeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dutyfree_domestic, 0, 0);
                this.dutyFreeText.setText(R.string.profile_duty_free_intern);
            } else {
                this.dutyFreeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dutyfree_jp, 0, 0);
                this.dutyFreeText.setText(R.string.profile_duty_free_jp);
            }
        }
        // Read again on every bind, so a dot cleared elsewhere disappears on the next refresh.
        this.privilegeRedPoint.setVisibility(RedPointManager.hasPrivilegePoint() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Duty-free, app store, customer service, follow and invite open for anyone; collect,
        // comment and privilege need login. A logged-out tap on those three opens the login screen
        // and stops.
        if (id != R.id.profile_duty_free && id != R.id.profile_entry_app_store && id != R.id.profile_entry_custom_service && id != R.id.profile_entry_focus_weixin && id != R.id.profile_entry_invite) {
            boolean z = true;
            if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalFullscreenLoginActivity(getContext(), Analysis.Register.ofSource(24));
                z = false;
            }
            if (!z) {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.profile_duty_free:
                DutyFreeSwitcher.openDutyFreeMode(getContext(), true);
                return;
            case R.id.profile_entry_app_store:
                // Created once on the first tap and reused on later taps.
                if (this.appCommentDialog == null) {
                    this.appCommentDialog = new AppCommentDialog(getContext());
                }
                this.appCommentDialog.show();
                return;
            case R.id.profile_entry_collect:
                getContext().startActivity(new Intent(getContext(), (Class<?>) CollectionActivity.class));
                return;
            case R.id.profile_entry_comment:
                ShoppingWebActivity.start(getContext(), ShareLinks.buildCommentUrl(), false);
                return;
            case R.id.profile_entry_custom_service:
                ActivityUtils.startCustomService(getContext());
                return;
            case R.id.profile_entry_focus_weixin:
                // Copies a fixed text, shows a toast and launches the chat app. Any exception ends
                // the handler quietly.
                try {
                    ClipboardUtils.copyText(getContext(), "示例商城");
                    ViewUtils.showBottomToastRes(getContext(), R.string.setting_wx_clip);
                    WeChatShareHelper.launchWeChat(getContext());
                    return;
                } catch (Exception e) {
                    return;
                }
            case R.id.profile_entry_invite: {
                Context context = getContext();
                String title = getContext().getString(R.string.dialog_title_invite);
                String fromPage = ShareLinks.fromPage;
                int popStyle = PopWebActivity.DEFAULT_VALUE;
                // Builds an intent for PopWebActivity with a title extra and a fixed url extra,
                // then starts it from this view's context.
                Intent intent = com.huawei.hms.activity.IntentHelper.newIntent(context, PopWebActivity.class, "title", title);
                intent.putExtra("url", "https://m.shop.example/shareInvite/invitepanel");
                context.startActivity(intent);
                return;
            }
            case R.id.profile_entry_privilege: {
                // Clears the red point before opening the page, then reads the state back from the
                // manager instead of hiding the dot directly.
                if (RedPointManager.hasPrivilegePoint()) {
                    RedPointManager.clearPrivilegePoint();
                    this.privilegeRedPoint.setVisibility(RedPointManager.hasPrivilegePoint() ? View.VISIBLE : View.GONE);
                }
                Context context = getContext();
                String fromPage = ShareLinks.fromPage;
                ShoppingWebActivity.start(context, "https://m.shop.example/user/grade", false);
                return;
            }
            default:
                return;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every id looked up here must exist in the layout; rowOne, rowTwo, inviteEntry and
        // blankTab are needed later by bind's rearranging.
        findViewById(R.id.profile_entry_collect).setOnClickListener(this);
        this.dutyFreeEntry = findViewById(R.id.profile_duty_free);
        this.dutyFreeEntry.setOnClickListener(this);
        this.dutyFreeText = (TextView) findViewById(R.id.profile_duty_free_text);
        this.privilegeRedPoint = findViewById(R.id.profile_privilege_red_point);
        findViewById(R.id.profile_entry_privilege).setOnClickListener(this);
        findViewById(R.id.profile_entry_comment).setOnClickListener(this);
        findViewById(R.id.profile_entry_focus_weixin).setOnClickListener(this);
        findViewById(R.id.profile_entry_app_store).setOnClickListener(this);
        findViewById(R.id.profile_entry_custom_service).setOnClickListener(this);
        this.inviteEntry = findViewById(R.id.profile_entry_invite);
        this.inviteEntry.setOnClickListener(this);
        this.blankTab = findViewById(R.id.profile_blank_tab);
        this.rowOne = (ViewGroup) findViewById(R.id.row_one);
        this.rowTwo = (ViewGroup) findViewById(R.id.row_two);
    }
}
