/*
 * Base activity that adds shared behaviour to the Android lifecycle of the shop screens. onCreate
 * caps four detail screens at two live instances each, using a static per-class list that
 * onDestroy prunes. It also reads the tracking location and inherited access path from the
 * launching intent. Outgoing launches pass through startActivityForResult, which copies the track
 * location into the intent and appends a node for the target screen to a copy of the access path.
 * onResume checks a string for a share code while isJudgeShare is set and passes the code to the
 * AlertPresenter, whose callback opens the returned URL; onStop sets that flag again once the app
 * is out of the foreground.
 */
package com.zalmetra.framework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zalmetra.framework.callback.ResponseCallback;
import app.ui.progress.LoadingDialog;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.activity.CardListActivity;
import com.zalmetra.mobileshop.activity.CardListSKUActivity;
import com.zalmetra.mobileshop.activity.CategoryActivity;
import com.zalmetra.mobileshop.activity.CategoryGoodsListActivity;
import com.zalmetra.mobileshop.activity.CollectionActivity;
import com.zalmetra.mobileshop.activity.CornfieldDetailActivity;
import com.zalmetra.mobileshop.activity.CouDanActivity;
import com.zalmetra.mobileshop.activity.DiaryDetailActivity;
import com.zalmetra.mobileshop.activity.DrugStoreActivity;
import com.zalmetra.mobileshop.activity.GoodsDetailActivity;
import com.zalmetra.mobileshop.activity.MainActivity;
import com.zalmetra.mobileshop.activity.MessageCenterActivity;
import com.zalmetra.mobileshop.activity.OrderInfoActivity;
import com.zalmetra.mobileshop.activity.OrderListActivity;
import com.zalmetra.mobileshop.activity.PersonDetailActivity;
import com.zalmetra.mobileshop.activity.PopCheckOutActivity;
import com.zalmetra.mobileshop.activity.PopSkuActivity;
import com.zalmetra.mobileshop.activity.RankBoardActivity;
import com.zalmetra.mobileshop.activity.ScanTransferActivity;
import com.zalmetra.mobileshop.activity.SearchActivity;
import com.zalmetra.mobileshop.activity.ShoppingCartActivity;
import com.zalmetra.mobileshop.activity.ShoppingWebActivity;
import com.zalmetra.mobileshop.activity.TopicDetailActivity;
import com.zalmetra.mobileshop.activity.VideoDetailActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.analysis.AnalysisTracker;
import com.zalmetra.mobileshop.brand.BrandDetailActivity;
import com.zalmetra.mobileshop.business.search.activity.SearchResultActivity;
import com.zalmetra.mobileshop.profile.AlertPresenter;
import com.zalmetra.mobileshop.live.activity.LiveWebActivity;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.video.VideoInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Static, so shared by every activity: while true, each onResume looks for a share code, and
     * onStop sets it back to true whenever the app is no longer in the foreground.
     */
    public static boolean isJudgeShare = true;
    // Share codes pasted to the clipboard, in one of several wrapped forms
    public static Pattern pattern =
            Pattern.compile("\uD83D\uDC78([0-9a-zA-Z]{1,20})\uD83D\uDC78|\uE51C([0-9a-zA-Z]{1,20})\uE51C|\\.\\.([0-9a-zA-Z]{1,20})\\.\\.|^WDI([A-Z0-9]{1,10})$",
                    Pattern.UNICODE_CASE);
    /**
     * Keyed by full class name; each list holds the live instances of that class, oldest first.
     * Only classes accepted by isActivityShouldLimit are ever entered.
     */
    private static Map<String, LinkedList<Activity>> sActivityMap;
    /**
     * Created in onCreate, so it is null before that call; onResume relies on it when a share code
     * matches.
     */
    protected AlertPresenter shareModel;
    /**
     * Read from the "track_loc" extra in onCreate; addTrack copies it into outgoing intents that
     * lack one, so a location carries down a chain of screens.
     */
    public String mTrackLoc;
    protected HashMap<String, String> startNode = new HashMap();
    /**
     * Nodes describing the screens passed through on the way here; onCreate replaces it with the
     * intent's copy, which is null when that extra is absent.
     */
    protected ArrayList<HashMap<String, String>> accessPathList = new ArrayList();
    protected ResponseCallback<String> shareListener;
    private OnBackPressedListener onBackPressedListener;
    private LoadingDialog mProgressDialog;

    static {
        BaseActivity.sActivityMap = new HashMap<String, LinkedList<Activity>>();
    }

    public BaseActivity() {
        // onError is ignored; onSuccess opens the returned URL from this activity, but only when
        // it is non-empty.
        this.shareListener = new ResponseCallback<String>() {
            @Override
            public void onError(final String url, final NetError error) {
            }

            @Override
            public void onSuccess(final String url, final String shareUrl) {
                this.openShare(shareUrl);
            }

            private void openShare(final String shareUrl) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    ActionUtil.openUri(BaseActivity.this, shareUrl);
                }
            }
        };
    }

    /**
     * Drops every tracked list without finishing any of the activities in them.
     */
    public static void clearActivities() {
        BaseActivity.sActivityMap.clear();
    }

    /**
     * Finishes every tracked instance of every limited class but leaves the lists in the map; each
     * instance takes itself out of its list in onDestroy.
     */
    public static void finishActivities() {

        for (String i : sActivityMap.keySet()) {

            for (Activity activity : sActivityMap.get(i)){
                activity.finish();
            }
        }
    }

    public void setOnBackPressedListener(final OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public void removeOnBackPressedListener() {
        this.onBackPressedListener = null;
    }

    @Override
    public void onBackPressed() {
        // A listener returning true consumes the press; with no listener, or a false result, the
        // default back handling runs.
        if (this.onBackPressedListener == null || !this.onBackPressedListener.interceptBackPress()) {
            super.onBackPressed();
        }
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep at most two live instances of each limited activity class
        if (this.isActivityShouldLimit()) {
            final String key = this.getClass().getName();
            LinkedList<Activity> list = BaseActivity.sActivityMap.get(this.getClass().getName());

            if (list == null) {
                list = new LinkedList<Activity>();
                BaseActivity.sActivityMap.put(key, list);
            }

            // The new instance is added before trimming, so opening a third GoodsDetailActivity
            // gives size 3, and removeFirst finishes the oldest, leaving the two newest.
            list.add(this);

            if (list.size() > 2) {
                list.removeFirst().finish();
            }
        }

        Intent intent = this.getIntent();

        if (intent != null) {
            this.mTrackLoc = intent.getStringExtra("track_loc");

            if (AppConfig.isAccessPathEnabled()) {
                // Scan transfer, main, order list and search screens start a fresh path and keep
                // their own list empty; every other screen takes the path handed over by the
                // previous one. Comparison is by simple name.
                if (!this.getClass().getSimpleName().equals(ScanTransferActivity.class.getSimpleName()) && !this.getClass().getSimpleName().equals(MainActivity.class.getSimpleName()) && !this.getClass().getSimpleName().equals(OrderListActivity.class.getSimpleName()) && !this.getClass().getSimpleName().equals(SearchActivity.class.getSimpleName())) {
                    this.accessPathList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra(Analysis.Refs.KEY_ACCESS_PATH);
                } else if (this.accessPathList != null && this.accessPathList.size() > 0) {
                    this.accessPathList.clear();
                }
            }
        }

        this.shareModel = new AlertPresenter(this);

        // Each screen creation drops Fresco's in-memory image caches, so images already shown are
        // loaded again from lower cache levels.
        Fresco.getImagePipeline().clearMemoryCaches();

        PushAgent.getInstance(this).onAppStart();

        StatusBarUtil.setStatusBarDarkMode(getWindow(), true);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();

        // Only a stop that leaves the app in the background re-arms the share check, so returning
        // from another app looks for a code again.
        if (!ZalmetraApp.isAppOnForeground()) {
            BaseActivity.isJudgeShare = true;
        }

        // Pending analytics events are flushed on every stop, not only when the app leaves the
        // foreground.
        AnalysisTracker.flush();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

        if (BaseActivity.isJudgeShare) {
            // Only one alternative of the pattern can match, so exactly one of groups 1 to 4 is
            // non-empty and the chain below picks it; for "..ABC123.." groups 1 and 2 are null and
            // group 3 gives "ABC123".
            final String shareCode = anetwork.channel.h.CommonUtils.b((Context) this);

            if (!TextUtils.isEmpty(shareCode)) {
                try {
                    final Matcher matcher = BaseActivity.pattern.matcher(shareCode);
                    if (matcher.find()) {
                        anetwork.channel.h.CommonUtils.d(this, "");
                        String s = matcher.group(1);
                        if (TextUtils.isEmpty(s)) {
                            s = matcher.group(2);
                        }
                        if (TextUtils.isEmpty(s)) {
                            s = matcher.group(3);
                        }
                        if (TextUtils.isEmpty(s)) {
                            s = matcher.group(4);
                        }
                        this.shareModel.handleShareCode(s, this.shareListener);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        // Reapplied on every resume as well as in onCreate.
        StatusBarUtil.setStatusBarDarkMode(getWindow(), true);
    }

    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        // Removing this instance keeps destroyed activities from counting toward the limit of two;
        // for an instance already evicted in onCreate, the remove finds nothing.
        if (this.isActivityShouldLimit()) {
            LinkedList<Activity> activities = BaseActivity.sActivityMap.get(this.getClass().getName());

            if (activities != null) {
                activities.remove(this);
            }
        }

        this.removeOnBackPressedListener();

        super.onDestroy();
    }

    @Override
    public void startActivity(final Intent intent) {
        super.startActivity(intent);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, final Bundle options) {

        // Both steps change the intent's extras, so they must run before the launch; a plain
        // startActivity also reaches this method through the Android framework.
        this.addTrack(intent);

        if (AppConfig.isAccessPathEnabled()) {
            this.addPath(intent);
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Builds the node for the target screen. First come the ll/lr extras, then source fields taken
     * from the intent's cardSrc, or from this screen's getSrc when cardSrc is empty. Last is a
     * KEY_TA value chosen by the target's simple name. The node is appended to a copy of this
     * screen's path, and the copy is put in the intent for the target's onCreate to read.
     */
    private void addPath(final Intent intent) {
        final HashMap cardSrc = (HashMap) intent.getSerializableExtra("cardSrc");
        ComponentName componentName;
        String className;

        if (intent.getComponent() != null) {
            componentName = intent.getComponent();
            className = componentName.getClassName();
        } else {
            className = "unknown";
        }

        // Reduces the component's class name to its simple name:
        // "com.zalmetra.mobileshop.activity.GoodsDetailActivity" becomes "GoodsDetailActivity",
        // while an intent without a component yields "unknown".
        final String[] split = className.split("\\.");

        if (split.length > 0) {
            className = split[split.length - 1];
            String ll = intent.getStringExtra(Analysis.Refs.KEY_LL);
            String lr = intent.getStringExtra(Analysis.Refs.KEY_LR);
            // A new list receives this screen's nodes, so appending the target's node leaves
            // accessPathList unchanged; the node maps themselves are shared, not copied.
            final ArrayList<HashMap<String, String>> accessPathList = new ArrayList<HashMap<String, String>>();
            final HashMap<String, String> hashMap = new HashMap<String, String>();

            if (this.accessPathList != null && this.accessPathList.size() > 0) {
                accessPathList.addAll(this.accessPathList);
            }

            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) ll)) {
                hashMap.put(Analysis.Refs.KEY_LL, ll);
            }

            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) lr)) {
                hashMap.put(Analysis.Refs.KEY_LR, lr);
            }

            // A non-empty cardSrc map from the intent wins over the current screen's own source
            // fields.
            if (cardSrc != null && cardSrc.size() > 0) {
                hashMap.putAll(cardSrc);
            } else if (this.getSrc() != null) {
                hashMap.putAll(this.getSrc());
            }

            // From here ll and lr are reused as scratch variables; their earlier values are
            // already stored in the node, so reassigning them changes nothing there.
            if (className.equals(DiaryDetailActivity.class.getSimpleName())) {
                ll = intent.getStringExtra("diary_id");
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixCd(ll));
            } else if (className.equals(ShoppingCartActivity.class.getSimpleName())) {
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.KEY_GW);
            } else if (className.equals(CardListActivity.class.getSimpleName())) {
                lr = intent.getStringExtra("page_id");
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixProduct(lr));
            } else if (className.equals(GoodsDetailActivity.class.getSimpleName())) {
                // For goods detail the path event is sent at once, with the current path and the
                // new node passed separately because the node is appended only after the chain.
                lr = intent.getStringExtra("goods_id");
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixGd(lr));
                final String jsonArray = Analysis.toJsonArray(accessPathList, hashMap);
                Analysis.trackEventWithData(Analysis.Refs.EVENT_PATH, jsonArray, null);
            } else if (className.equals(SearchResultActivity.class.getSimpleName())) {
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.KEY_SL);
            } else if (className.equals(CategoryGoodsListActivity.class.getSimpleName())) {
                lr = intent.getStringExtra("cat_id");
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixClassify(lr));
            } else if (className.equals(PersonDetailActivity.class.getSimpleName())) {
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.KEY_CI);
            } else if (className.equals(TopicDetailActivity.class.getSimpleName())) {
                lr = intent.getStringExtra("topic_id");
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixTd(lr));
            } else if (className.equals(VideoDetailActivity.class.getSimpleName())) {
                // The id comes from the parcelable VideoInfo; without it an empty string is
                // prefixed.
                final VideoInfo parcelableExtra = (VideoInfo) intent.getParcelableExtra("video_info");
                if (parcelableExtra != null) {
                    ll = parcelableExtra.videoId;
                } else {
                    ll = "";
                }
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixVd(ll));
            } else if (className.equals(CouDanActivity.class.getSimpleName())) {
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.KEY_CO);
            } else if (className.equals(OrderInfoActivity.class.getSimpleName())) {
                lr = intent.getStringExtra("order_id");
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixOd(lr));
            } else if (className.equals(MessageCenterActivity.class.getSimpleName())) {
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.KEY_TZ);
            } else if (className.equals(LiveWebActivity.class.getSimpleName())) {
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.KEY_ZB);
            } else if (className.equals(ShoppingWebActivity.class.getSimpleName())) {
                // The KEY_TA value is resolved from the target URL, and a path event is sent only
                // when that value starts with "hg:".
                ll = intent.getStringExtra("url");
                ll = Analysis.resolveSourceType(ll);
                hashMap.put(Analysis.Refs.KEY_TA, ll);
                if (ll.startsWith("hg:")) {
                    lr = Analysis.toJsonArray(accessPathList, hashMap);
                    Analysis.trackEventWithData(Analysis.Refs.EVENT_PATH, lr, null);
                }
            } else if (className.equals(CollectionActivity.class.getSimpleName())) {
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.KEY_GF);
            } else if (className.equals(PopSkuActivity.class.getSimpleName())) {
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.KEY_PK);
            } else if (className.equals(RankBoardActivity.class.getSimpleName())) {
                lr = intent.getStringExtra("selected_id");
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixBd(lr));
            } else if (className.equals(CornfieldDetailActivity.class.getSimpleName())) {
                lr = intent.getStringExtra("page_id");
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixProductItem(lr));
            } else if (className.equals(CategoryActivity.class.getSimpleName())) {
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.KEY_SC_ALT);
            } else if (className.equals(DrugStoreActivity.class.getSimpleName())) {
                lr = intent.getStringExtra("page_id");
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixProductSku(lr));
            } else if (className.equals(BrandDetailActivity.class.getSimpleName())) {
                lr = intent.getStringExtra("brand_id");
                hashMap.put(Analysis.Refs.KEY_TA, Analysis.Refs.prefixBrd(lr));
            } else {
                // Screens not listed above are recorded under their raw simple name.
                hashMap.put(Analysis.Refs.KEY_TA, className);
            }

            accessPathList.add(hashMap);

            // Launches flagged with "is_from_action" also send the node as a KEY_CK record, except
            // when the target is the checkout popup.
            if (intent.getBooleanExtra("is_from_action", false) && !className.equals(PopCheckOutActivity.class.getSimpleName())) {
                Analysis.trackKeyedData(Analysis.Refs.KEY_CK, Analysis.toJsonString(hashMap));
            }

            intent.putExtra(Analysis.Refs.KEY_ACCESS_PATH, accessPathList);
        }
    }

    /**
     * Fills "track_loc" only when the caller left it empty, so a location set explicitly on the
     * intent is kept.
     */
    private void addTrack(final Intent intent) {
        if (intent != null && TextUtils.isEmpty(intent.getStringExtra("track_loc"))) {
            new StringBuilder().append(this.getClass().getName()).append("  track loc empty " +
                    "set current loc(").append(this.mTrackLoc).append(")");
            intent.putExtra("track_loc", this.mTrackLoc);
        }
    }

    public void finish() {
        super.finish();
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code -1 is Activity.RESULT_OK. Request 101 calls the login hooks either way, 102
        // calls onCommentSuccess only on success, and 103 opens the configured action URI only on
        // success.
        switch (requestCode) {
            case 101: {
                if (resultCode == -1) {
                    this.onLoginSuccess();
                    break;
                } else {
                    this.onLoginFail();
                    break;
                }
            }
            case 102: {
                if (resultCode == -1) {
                    this.onCommentSuccess();
                    break;
                } else {
                    break;
                }
            }
            case 103: {
                if (resultCode == -1) {
                    ActionUtil.openUri(this, AppConfig.getConfig().actionInfo.action);
                    break;
                }
            }
        }
    }

    public Activity getActivity() {
        return this;
    }

    public String getTrackLoc() {
        return this.mTrackLoc;
    }

    public void setTrack(final String mTrackLoc) {
        this.mTrackLoc = mTrackLoc;
    }

    /**
     * No-op hooks for subclasses, called from onActivityResult.
     */
    protected void onLoginSuccess() {
    }

    protected void onCommentSuccess() {
    }

    protected void onLoginFail() {
    }

    /**
     * The dialog is created once and reused; its dismiss listener forwards every dismissal,
     * including a call to dismissProgressDialog, to onProgressDialogDismiss.
     */
    public final void showProgressDialog() {
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new LoadingDialog(this);
            this.mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

                public final void onDismiss(final DialogInterface iDialogInterface) {
                    BaseActivity.this.onProgressDialogDismiss();
                }
            });
        }
        this.mProgressDialog.show();
    }

    protected void onProgressDialogDismiss() {
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void dismissProgressDialog() {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
    }

    /**
     * Exact class-name comparison, so subclasses of these four screens are not limited.
     */
    private boolean isActivityShouldLimit() {
        return this.getClass().getName().equals(GoodsDetailActivity.class.getName()) || this.getClass().getName().equals(DiaryDetailActivity.class.getName()) || this.getClass().getName().equals(PersonDetailActivity.class.getName()) || this.getClass().getName().equals(RankBoardActivity.class.getName());
    }

    /**
     * Returns a new map each call, holding one KEY_SA entry that tags the current screen; unlisted
     * screens use their simple name. addPath uses it when the intent has no cardSrc.
     */
    public HashMap<String, String> getSrc() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();

        if (this.getClass().getSimpleName().equals(ScanTransferActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_SS);
        } else if (this.getClass().getSimpleName().equals(ShoppingCartActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_GW);
        } else if (this.getClass().getSimpleName().equals(OrderListActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_OL);
        } else if (this.getClass().getSimpleName().equals(SearchResultActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_SL);
        } else if (this.getClass().getSimpleName().equals(SearchActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_SH);
        } else if (this.getClass().getSimpleName().equals(PersonDetailActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_CI);
        } else if (this.getClass().getSimpleName().equals(CouDanActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_CO);
        } else if (this.getClass().getSimpleName().equals(MessageCenterActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_TZ);
        } else if (this.getClass().getSimpleName().equals(LiveWebActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_ZB);
        } else if (this.getClass().getSimpleName().equals(CollectionActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_GF);
        } else if (this.getClass().getSimpleName().equals(PopSkuActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_PK);
        } else if (this.getClass().getSimpleName().equals(CategoryActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_SC_ALT);
        } else if (this.getClass().getSimpleName().equals(CardListSKUActivity.class.getSimpleName())) {
            hashMap.put(Analysis.Refs.KEY_SA, Analysis.Refs.KEY_CSKU);
        } else {
            hashMap.put(Analysis.Refs.KEY_SA, this.getClass().getSimpleName());
        }

        return hashMap;
    }

    /**
     * Returns the live list rather than a copy, and null when the launching intent had no path
     * extra.
     */
    public ArrayList<HashMap<String, String>> getPathList() {
        return this.accessPathList;
    }

    /**
     * Searches only under the content view, not the whole window.
     */
    protected <T extends View> T getViewById(final int id) {
        return findViewById(android.R.id.content).findViewById(id);
    }

    /**
     * Return true to consume the back press and skip the default handling.
     */
    public interface OnBackPressedListener {
        boolean interceptBackPress();
    }

}
