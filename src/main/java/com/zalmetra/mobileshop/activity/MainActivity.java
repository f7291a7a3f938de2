/*
 * Hosts the main tab screen and decides what runs at startup and on incoming intents. onCreate
 * shows any pending update dialog, wires the tab bar, handles the launching intent and registers
 * for EventBus events. It then either shows the one-time protocol dialog or goes straight to the
 * startup chain, which acts on at most one of a duty-free prompt, a share-code parse, an alert
 * image or a hint. A CountdownHandler delivers delayed messages to handleMessage for the
 * back-to-exit timeout, the confetti effect and hiding the duty-free guide, and each lifecycle
 * callback is forwarded to the ShareHelper.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qihoo.channel.Reader;
import com.zalmetra.share.ShareHelper;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.config.ConfigHolder;
import com.zalmetra.mobileshop.cornfield.dialog.HintDialogFragment;
import com.zalmetra.mobileshop.startup.StartupHelper;
import com.zalmetra.mobileshop.update.UpdateDialogs;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.profile.ProfileRequest;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.alert.AlertImage;
import com.zalmetra.mobileshop.protocol.net.common.UpdateInfo;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.CherrySnow;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.I18NUtils;
import com.zalmetra.mobileshop.util.LocationUtil;
import com.zalmetra.mobileshop.util.TutorialUtil;
import com.zalmetra.mobileshop.view.MainTabsView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements MessageCallback {
    /**
     * Set by the first back press and cleared by message 1 three seconds later; a second press
     * while it is true exits.
     */
    private boolean exitPending = false;
    private View dutyFreeGuide;
    private MainTabsView mainTabs;
    private ViewGroup cherryContainer;
    /**
     * Receives the delayed messages with codes 1, 2 and 3, the codes handleMessage switches on.
     */
    private Handler handler = new CountdownHandler(this);
    /**
     * Each lifecycle callback from onCreate to onDestroy, plus saving instance state, forwards to
     * the matching ShareHelper method.
     */
    private ShareHelper shareHelper = new ShareHelper();

    /**
     * Builds and shows a dialog displaying a drawable. Tapping the image calls onPositiveClick,
     * when a listener is given, and then dismisses; the close button only dismisses, so
     * onNegativeClick is never called from here. The shown dialog is returned.
     */
    private static Dialog showImageDialog(Context context, int i, final DialogUtils.OnDialogClickListener onDialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_image);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
        imageView.setImageResource(i);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onPositiveClick();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main);
        // The update dialog is shown before the rest of the screen is wired, regardless of which
        // protocol or startup dialogs follow at the end of onCreate.
        showCommonAlert();
        this.cherryContainer = (ViewGroup) findViewById(R.id.cherry_root_container);
        if (AppConfig.isCherryEnabled()) {
            // Message 2 starts the confetti effect one second after creation.
            this.handler.sendEmptyMessageDelayed(2, 1000);
        }
        this.mainTabs = (MainTabsView) findViewById(R.id.main_tab);
        this.dutyFreeGuide = findViewById(R.id.duty_free_change_guide);
        final MainActivity activity = this;
        this.mainTabs.setOnTabChangeListener(new MainTabsView.OnTabChangeListener() {
            @Override
            public final void onTabChanged(int i) {
                // Selecting tab 4 dismisses the duty-free guide early; every tab change, including
                // this one, is tracked.
                if (i == 4) {
                    if (activity.dutyFreeGuide.isShown()) {
                        activity.dutyFreeGuide.setVisibility(8);
                    }
                }
                Analysis.trackAppModule(i);
            }
        });
        handleIntent(getIntent());
        EventBus.getDefault().register(this);
        StartupHelper.init(this);
        ProfileApi.init(this);
        ConfigHolder.Companion.getInstance(this).load();
        this.shareHelper.onActivityCreated(this, bundle);
        // While the stored "show_protocol" flag is false, the protocol dialog comes first and both
        // of its buttons continue to the startup dialogs; once the flag is set, onCreate goes
        // straight to them.
        if (!anetwork.channel.h.CommonUtils.getDisplayOption("show_protocol", false)) {
            showProtocolDialog();
        } else {
            showStartupDialogs();
        }
        Analysis.trackAppModule(0);
    }

    private void showProtocolDialog() {
        // Repeats the caller's check, so once the flag is stored, a further call shows nothing.
        if (!anetwork.channel.h.CommonUtils.getDisplayOption("show_protocol", false)) {
            final MainActivity activity = this;
            DialogUtils.showProtocolDialog(this, new DialogUtils.OnDialogClickListener() {
                @Override
                public final void onPositiveClick() {
                    activity.showStartupDialogs();
                    Analysis.trackUserAgreement(true);
                }

                @Override
                public final void onNegativeClick() {
                    activity.showStartupDialogs();
                    Analysis.trackUserAgreement(false);
                }
            });
            // The flag is stored right after the dialog is shown, before either button is pressed,
            // so later checks skip the dialog even if no choice was made.
            anetwork.channel.h.CommonUtils.putDisplayOption("show_protocol", true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The current tab is saved under "tab_index" and selected again in onRestoreInstanceState,
        // defaulting to tab 0.
        bundle.putInt("tab_index", this.mainTabs.getCurrent());
        this.shareHelper.onActivitySaveInstanceState(this, bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.mainTabs.selectTab(bundle.getInt("tab_index", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Dispatches on the intent action; any other action, including a plain launch, does nothing.
     * Tab switching uses a main_tab_index of -1 and a cate_brand of 0 when those extras are
     * absent.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("main.action.SWITCH_TAB".equals(action)) {
            this.mainTabs.selectTabWithPosition(intent.getIntExtra("tab_index", 0), intent.getIntExtra("main_tab_index", -1), intent.getIntExtra("cate_brand", 0));
        } else if ("main.action.open_order".equals(action)) {
            // A missing order_type reaches OrderListActivity as -1.
            OrderListActivity.start((Context) this, intent.getIntExtra("order_type", -1));
        } else if ("main.action.LOGIN_WITH_BONUS".equals(action)) {
            // The bonus dialog is shown over tab 4; its first click listener is empty and its
            // second opens BonusActivity.
            selectFourthTab();
            final Bonus bonus = (Bonus) intent.getParcelableExtra("bonus");
            final MainActivity activity = this;
            DialogUtils.showSignUpBonusDialog(this, bonus.price, bonus.name, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                }
            }, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BonusActivity.launch(activity);
                }
            });
        } else if ("main.action.action".equals(action)) {
            String stringExtra = intent.getStringExtra("action");
            // Only a non-empty action string is opened, tagged with the KEY_BF source.
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) stringExtra)) {
                ActionUtil.openUriFromSource(this, stringExtra, Analysis.Keys.KEY_BF);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.shareHelper.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.shareHelper.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.shareHelper.onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.shareHelper.onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before anything else and calls super last, after calling
        // clearActivities on GoodsDetailActivity and DiaryDetailActivity, stopping location
        // updates and releasing ConfigHolder.
        EventBus.getDefault().unregister(this);
        GoodsDetailActivity.clearActivities();
        DiaryDetailActivity.clearActivities();
        LocationUtil.getInstance().stopLocating();
        ConfigHolder.Companion.getInstance(this);
        ConfigHolder.release();
        this.shareHelper.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the press first; the double-press exit only applies when there
        // is no fragment or the fragment does not consume the press. For example, a press at 0 s
        // shows the toast and a press at 2 s exits, but a press at 4 s finds exitPending cleared
        // and shows the toast again.
        if (this.mainTabs.getCurrFragment() == null || !this.mainTabs.getCurrFragment().handleBackPress()) {
            if (!this.exitPending) {
                this.exitPending = true;
                Toast.makeText(this, getString(R.string.again_exit), 0).show();
                this.handler.sendEmptyMessageDelayed(1, 3000);
                return;
            }
            // Before leaving, app data and the I18N cache are cleared; then the default back
            // handling finishes the activity.
            ZalmetraApp.getInstance().clearData();
            I18NUtils.clearCache();
            super.onBackPressed();
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // Code 1 ends the exit window, code 2 runs the confetti in cherryContainer for the
        // configured snowDuration, and code 3 hides the duty-free guide if it is still showing;
        // other codes are ignored.
        switch (message.what) {
            case 1:
                this.exitPending = false;
                return;
            case 2:
                new CherrySnow(getActivity()).startConfetti(this.cherryContainer, AppConfig.getInstance().snowDuration);
                return;
            case 3:
                if (this.dutyFreeGuide.isShown()) {
                    this.dutyFreeGuide.setVisibility(8);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void selectFourthTab() {
        if (this.mainTabs != null) {
            this.mainTabs.selectTab(4);
        }
    }

    /**
     * Tries each startup prompt in order and stops at the first that applies. First comes the
     * duty-free dialog; then, on the first parse, a channel string starting with "yq" or "YQ" has
     * its text after the first three characters parsed as a share code. Next, text from
     * CommonUtils.b that matches pattern suppresses everything after it; then an alert image is
     * tried, and finally a hint dialog.
     */
    private void showStartupDialogs() {
        if (!showDutyFreeDialog()) {
            if (anetwork.channel.h.CommonUtils.getDisplayOption("isFirstParse", true)) {
                String channel = Reader.a(this);
                if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) channel) && (channel.startsWith("yq") || channel.startsWith("YQ"))) {
                    // If parsing throws, isFirstParse stays true, so a later call tries the
                    // channel again, and this call carries on to the later checks.
                    try {
                        // For a channel of "yq_abc", the share code passed on is "abc".
                        this.shareModel.parseShareCode(channel.substring(3), this.shareListener);
                        anetwork.channel.h.CommonUtils.putDisplayOption("isFirstParse", false);
                        anetwork.channel.h.CommonUtils.d(this, "");
                        return;
                    } catch (Exception e) {
                        // fall back to the other startup dialogs
                    }
                }
            }
            String clipboardText = anetwork.channel.h.CommonUtils.b((Context) this);
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) clipboardText)) {
                try {
                    if (this.pattern.matcher(clipboardText).find()) {
                        return;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            final AlertImage alertImage = AppConfig.getInstance().alertImage;
            // An alert image needs a non-empty URL and positive imgScale and widthScale. It is
            // prefetched into the bitmap cache, and AlertImageActivity starts only from the
            // success callback, so a failed download shows nothing.
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) alertImage.imageUrl) && alertImage.imgScale > 0.0f && alertImage.widthScale > 0.0f) {
                final MainActivity activity = this;
                Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequestBuilder.fromRequest(ImageRequest.fromUri(alertImage.imageUrl)).setRequestListener(new BaseRequestListener() {
                    @Override
                    public final void onRequestSuccess(ImageRequest imageRequest, String str, boolean z) {
                        AlertImageActivity.start(activity, alertImage);
                    }
                }).build(), this);
            } else if (anetwork.channel.h.CommonUtils.j(AppConfig.getInstance().hintText)) {
                HintDialogFragment.newInstance(AppConfig.getInstance().hintText).show(getSupportFragmentManager(), HintDialogFragment.class.getName());
            }
        }
    }

    private void showCommonAlert() {
        UpdateInfo updateInfo = AppConfig.getInstance().updateInfo;
        // Without update info, no dialog is shown.
        if (updateInfo != null) {
            UpdateDialogs.show(this, updateInfo);
        }
    }

    @Subscribe
    public void onEvent(BusEvent busEvent) {
        // Code 17 fetches a "register" alert image and opens it under the same URL and scale test
        // used at startup; errors are dropped. Code 24 shows the duty-free guide only while its
        // tutorial flag is set and duty-free mode is on.
        if (busEvent.getCode() == 17) {
            final MainActivity activity = this;
            new ProfileRequest(this).request("register", new ResponseCallback() {
                @Override
                public final void onSuccess(String str, Object object) {
                    AlertImage alertImage2 = (AlertImage) object;
                    if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) alertImage2.imageUrl) && alertImage2.imgScale > 0.0f && alertImage2.widthScale > 0.0f) {
                        AlertImageActivity.start(activity, alertImage2);
                    }
                }

                @Override
                public final void onError(String str, NetError netError) {
                }
            });
        } else if (24 == busEvent.getCode() && TutorialUtil.isTutorialShown(TutorialUtil.dutyFreeChangeTutorialKey) && AppConfig.isDutyFree()) {
            // The guide shows for five seconds via message 3, and clearing the tutorial flag keeps
            // later code-24 events from showing it again.
            this.dutyFreeGuide.setVisibility(0);
            this.handler.sendEmptyMessageDelayed(3, 5000);
            TutorialUtil.clearTutorialShown(TutorialUtil.dutyFreeChangeTutorialKey);
        }
    }

    /**
     * Returns true only when a dialog was shown, which tells showStartupDialogs to skip its other
     * prompts. When isDutyFreeDialogShown is false and duty-free is enabled, an overseas user not
     * in duty-free mode is offered to turn it on, and a non-overseas user in duty-free mode is
     * offered to turn it off; every other case returns false. Tapping the image sets the mode, and
     * closing leaves it unchanged.
     */
    private boolean showDutyFreeDialog() {
        if (!AppConfig.isDutyFreeDialogShown()) {
            if (AppConfig.isDutyFreeEnabled() && !AppConfig.isDutyFree() && AppConfig.isOverseasUser()) {
                showImageDialog(this, R.drawable.icon_dutyfree_on, new DialogUtils.OnDialogClickListener() {
                    @Override
                    public final void onPositiveClick() {
                        AppConfig.setDutyFree(true);
                    }

                    @Override
                    public final void onNegativeClick() {
                    }
                });
                return true;
            } else if (!AppConfig.isDutyFreeEnabled() || AppConfig.isOverseasUser() || !AppConfig.isDutyFree()) {
                return false;
            } else {
                showImageDialog(this, R.drawable.icon_dutyfree_off, new DialogUtils.OnDialogClickListener() {
                    @Override
                    public final void onPositiveClick() {
                        AppConfig.setDutyFree(false);
                    }

                    @Override
                    public final void onNegativeClick() {
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public HashMap<String, String> getSrc() {
        // Source parameters come from the current tab's fragment; null is returned before the tabs
        // exist or when no fragment is current.
        if (this.mainTabs != null && this.mainTabs.getCurrFragment() != null) {
            return this.mainTabs.getCurrFragment().getSourceParams();
        }
        return null;
    }
}
