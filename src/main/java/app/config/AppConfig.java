/*
 * Holds the app's server-driven settings in one shared instance, created when the class loads, and
 * exposes them through public fields and static getters. loadConfig restores the last saved config
 * JSON from DisplayOptionPrefs, passes it to parseConfig, and then rereads the duty-free and
 * Japan-position flags so the stored values win. parseConfig copies a response into the fields,
 * updates preference flags, posts EventBus messages and saves a trimmed copy of the JSON under
 * "system_config" for the next loadConfig. setFreeTaxMode switches duty-free mode at runtime: it
 * persists the flag, sets a WebView cookie and requests the launch config again.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Pair;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import com.zalmetra.component.protocol.TipsAction;
import com.zalmetra.component.ui.view.pullrefresh.BrandLoadingAnimator;
import com.zalmetra.international.MainTabConfig;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.config.ConfigRequester;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.homepage.protocol.MainTab;
import com.zalmetra.mobileshop.biz.popup.broadcast.Broadcast;
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage;

import de.greenrobot.event.EventBus;

import animation.AnimationConfig;
import animation.LaunchAnimationConfig;
import app.cookie.CookieStore2;
import app.links.ShareLinks;
import app.notice.AppNotice;
import app.util3.DisplayOptionPrefs;
import dutyfree.DutyfreeAirports;
import event.EventMessage;
import events.EventPoster;
import home.guide.LandingGuideInfo;
import notice.DutyFreeNotice;
import text.StringUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most static getters read the instance field directly; getInstance, getServerElapsedSeconds and
 * isDutyfreeClosed go through the null check that recreates it.
 */
public class AppConfig {
    public MainTab mainTab;
    public ArrayList<LandingGuideInfo> dmnList;
    public LandingGuideInfo selectedDmn;
    public MainTabConfig internationalNavigation;
    public LaunchAnimationConfig launchConfig;
    /**
     * Static initializers run in source order, so this constructor runs before the static block at
     * the end of the class sets showProtocol. It also needs ZalmetraApp's application to exist
     * when the class loads, because it reads the screen size.
     */
    private static AppConfig instance = new AppConfig();
    private DutyfreeAirports dutyfreeAirports;
    public String dutyfreeOrderId;
    public String bootScreenImg;
    public boolean hasBootScreenImg;
    /**
     * Device clock minus server clock, in milliseconds, set by parseConfig; it stays zero until
     * the first parse, so getServerElapsedSeconds then returns plain device time.
     */
    private long serverTimeOffset;
    public int orderSingleGoodsMax;
    public int idCheckLevel;
    public AlertImage bootAd;
    public boolean pendingFlag;
    public int screenWidth;
    public int screenHeight;
    private boolean materialScanEnabled;
    private boolean freeTaxMode;
    private boolean dutyfreeClosed;
    private boolean pathScanEnabled;
    private boolean lastPositionJapan;
    public TipsAction customTips;
    public boolean showUserTag;
    public boolean bootScreenLogoShow;
    public int flashDelay;
    public boolean flashVerify;
    public boolean sresourceScan;
    public int unloginMessageCount;
    /**
     * Copy-on-write list, so code iterating it keeps a stable snapshot while parseConfig clears
     * and refills it.
     */
    public List<Pair<String, Boolean>> brandLogos;
    public int brandCount;
    public String dmnMode;//当前国家code备份
    public String dmnModeIcon;
    public String dmnModeCountry;
    public Boolean dmnLoaded;
    public String currentDmn;
    public static boolean showProtocol;

    public int displayComments;// default is 1
    public String unloginCouponCount;
    public String unloginCouponIcon;

    /**
     * These defaults hold only until the first parse; flashDelay, displayComments and
     * lastPositionJapan are replaced on every parse even when the response omits their keys, while
     * orderSingleGoodsMax keeps 7 unless a positive count arrives.
     */
    private AppConfig() {
        launchConfig = new LaunchAnimationConfig();
        dutyfreeAirports = new DutyfreeAirports(0);
        hasBootScreenImg = false;
        serverTimeOffset = 0l;
        orderSingleGoodsMax = 7;
        displayComments = 1;
        idCheckLevel = 0;
        mainTab = new MainTab();
        materialScanEnabled = false;
        pathScanEnabled = true;
        freeTaxMode = false;
        inJapan = false;
        dutyfreeClosed = false;
        lastPositionJapan = true;
        customTips = new TipsAction();
        showUserTag = false;
        bootScreenLogoShow = false;
        flashDelay = 3;
        flashVerify = false;
        sresourceScan = false;
        brandLogos = new CopyOnWriteArrayList<>();
        brandCount = 0;
        pendingFlag = false;
        dmnMode = "CN";
        dmnModeIcon = "";
        dmnModeCountry = "";
        dmnLoaded = false;
        importantNotice = new DutyFreeNotice();
        bootAd = new AlertImage();

        //获取手机的高和宽
        screenWidth = ZalmetraApp.getApplication().getResources().getDisplayMetrics().widthPixels;
        screenHeight = ZalmetraApp.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    public static DutyfreeAirports getDutyfreeAirports() {
        return instance.dutyfreeAirports;
    }

    public static AppConfig getInstance() {
        if(instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Converts device time to server time. Example: parsed at device 10,000 ms with current_time 7
     * gives an offset of 3,000; at device 15,000 ms this returns (15,000 - 3,000) / 1000 = 12.
     */
    public static long getServerElapsedSeconds() {
        return (System.currentTimeMillis() - getInstance().serverTimeOffset) / 1000;
    }

    public static LaunchAnimationConfig getLaunchConfig() {
        return instance.launchConfig;
    }

    public static AnimationConfig getAnimationConfig() {
        return instance.animationConfig;
    }

    public static int getFlashDelay() {
        return instance.flashDelay;
    }

    /**
     * Duty-free counts as active only when the mode flag is on and DmnHelper reports no dmn, so
     * freeTaxMode true with a dmn present gives false.
     */
    public static boolean isFreeTaxActive() {
        return instance.freeTaxMode && !DmnHelper.hasDmn();
    }

    public static boolean isDutyfreeClosed() {
        return getInstance().dutyfreeClosed;
    }

    public static boolean isUserDefinedAnimation() {
        return instance.animationConfig != null &&
                Objects.equals(instance.animationConfig.getAnimationType(), "user_defined");
    }

    /**
     * Needs a parsed animation config, type "snow" or "sakura", and a positive duration; a "snow"
     * config with duration 0 gives false.
     */
    public static boolean isSnowOrSakuraAnimation() {
        return instance.animationConfig != null &&
                (Objects.equals(instance.animationConfig.getAnimationType(), "snow") ||
                        Objects.equals(instance.animationConfig.getAnimationType(), "sakura")) &&
                instance.animationConfig.getDuration() > 0;
    }

    public static boolean isInJapan() {
        return instance.inJapan;
    }

    public static boolean isMaterialScanEnabled() { return instance.materialScanEnabled; }

    public static boolean isPathScanEnabled() { return instance.pathScanEnabled; }

    private boolean inJapan;

    /**
     * After a parseConfig, lastPositionJapan holds the preference value from before that parse and
     * the preference holds the new is_in_japan flag, so this is true when the flag differs between
     * the last two parses.
     */
    public static boolean hasJapanPositionChanged() { return instance.lastPositionJapan != DisplayOptionPrefs.getBoolean2("last_position_is_japan",false); }

    public boolean checkSpecAddCart;

    /**
     * The dmn mode fields are read before parsing because parseConfig matches dmn_list entries
     * against dmnMode.
     */
    public static void loadConfig() {
        AppConfig config = getInstance();
        String savedConfig = DisplayOptionPrefs.getString2("system_config", null);
        config.dmnMode = DisplayOptionPrefs.getString2("dmn_mode","CN");
        config.dmnModeIcon = DisplayOptionPrefs.getString2("dmn_mode_icon","");
        config.dmnModeCountry = DisplayOptionPrefs.getString2("dmn_mode_country","");
        // Unparsable saved JSON is only logged, leaving the constructor defaults in place.
        if(!StringUtils.isEmpty(savedConfig)) {
            try {
                JSONObject response = new JSONObject(savedConfig);
                parseConfig(response,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Read after parsing so the persisted values replace what parseConfig derived; parseConfig
        // already writes false here when duty-free is closed, so a closed mode stays off.
        config.freeTaxMode = DisplayOptionPrefs.getBoolean2("is_free_tax_mode", false);
        config.lastPositionJapan = DisplayOptionPrefs.getBoolean2("last_position_is_japan",false);
    }

    @SuppressWarnings("ConstantConditions")
    public static void parseConfig(JSONObject response, boolean isLogin) {
        AppConfig config = getInstance();
        if(null == response) {
            return;
        }
        RedPointManager.updateLastDates(response);
        config.flashVerify = (response.optInt("flash_verfiy") == 1);
        config.showUserTag = (response.optInt("show_user_tag") == 1);
        config.bootScreenLogoShow = (response.optInt("boot_screen_logo_show") == 1);
        // A missing, zero or negative flash_delay falls back to 2.
        config.flashDelay = response.optInt("flash_delay") > 0 ? response.optInt("flash_delay") : 2;
        response.optInt("message_point");
        config.communityPoint = (response.optInt("community_point") == 1);
        // optInt returns 0 for a missing key, so an absent display_comments replaces the default 1
        // with 0.
        config.displayComments = response.optInt("display_comments");
        int maxCount = response.optInt("order_single_goods_max_count");
        // Only positive counts are taken, so a missing key keeps 7 or the last positive count.
        if(maxCount > 0) {
            config.orderSingleGoodsMax = maxCount;
        }
        response.optInt("is_upload_idcard", 0);
        config.launchConfig.parse(response);

        ((List) config.dutyfreeAirports.airports).clear();
        JSONArray arr = response.optJSONArray("dutyfree_airport_info");
        if(null != arr){
            for(int idx = 0; idx < arr.length(); ++ idx){
                JSONArray nameJArray = arr.optJSONObject(idx).optJSONArray("name_list");
                LinkedList<String> nameArray = new LinkedList<>();
                for(int nameIdx = 0; nameIdx < nameJArray.length(); ++ nameIdx){
                    nameArray.add(nameJArray.optString(nameIdx));
                }
                JSONArray dayJArray = arr.optJSONObject(idx).optJSONArray("day_list");
                LinkedList<Pair<String, String>> dayArray = new LinkedList<>();
                for(int dayIdx = 0; dayIdx < dayJArray.length(); ++dayIdx){
                    String time = dayJArray.optJSONArray(dayIdx).optString(0);
                    String url = dayJArray.optJSONArray(dayIdx).optString(1);
                    dayArray.add(new Pair<String, String>(time, url));
                }
                Pair<LinkedList<String>, LinkedList<Pair<String, String>>> airport = new Pair<>(nameArray, dayArray);
                ((List) getDutyfreeAirports().airports).add(airport);
            }
        }
        config.dutyfreeOrderId = response.optString("dutyfree_order_id");
        config.bootScreenImg = response.optString("boot_screen_img");
        config.hasBootScreenImg = !StringUtils.isEmpty(config.bootScreenImg);

        long serverTime = response.optLong("current_time");
        // current_time is in seconds, hence the factor 1000. A missing key reads as 0, making the
        // offset equal to the current device time.
        config.serverTimeOffset = System.currentTimeMillis() - serverTime * 1000;
        EventPoster.postPositionEvent(2, EventBus.getDefault());
        config.importantNotice.text = response.optString("important_notice");
        config.importantNotice.action = response.optString("important_notice_action");

        config.idCheckLevel = response.optInt("sfzn");
        String channelId = response.optString("ch");
        if(isLogin) {
            saveChannelId(channelId);
        }
        ShareLinks.debugValue = response.optString("dbg");

        AlertImage alertImage = config.bootAd;
        alertImage.title = response.optString("boot_ad_img");
        alertImage.url = response.optString("boot_ad_img_pag");
        alertImage.imageUrl = response.optString("boot_ad_action");
        alertImage.width = (float)response.optDouble("boot_ad_width_scale");
        alertImage.height = (float)response.optDouble("boot_ad_img_scale");
        alertImage.extras.clear();
        // Extras are cleared and then refilled from boot_ad_extend; each value is stored in its
        // string form, so nested objects become JSON text.
        JSONObject extra = response.optJSONObject("boot_ad_extend");
        if(extra != null) {
            Iterator<String> iterator = extra.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                String value = extra.optString(key);
                alertImage.extras.put(key, value);
            }
        }

        // Collects the DNS servers of the network matching the active network's type, joined by
        // commas (two servers give "first,second"), and stores them in ShareLinks.currentDomain.
        ConnectivityManager cm = (ConnectivityManager) ZalmetraApp.getApplication().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String dnsString = "";
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo ni = cm.getNetworkInfo(network);
            // Matching is by network type, not by the same Network object, and stops at the first
            // match; with no active network nothing matches and currentDomain becomes the empty
            // string.
            if(ni != null && info != null && ni.getType() == info.getType()) {
                LinkProperties prop = cm.getLinkProperties(network);
                StringBuilder dnsList = new StringBuilder();
                for (InetAddress address : prop.getDnsServers()) {
                    if (dnsList.length() > 0) dnsList.append(",");
                    dnsList.append(address.getHostAddress());
                }
                dnsString = dnsList.toString();
                break;
            }
        }
        ShareLinks.currentDomain = dnsString;

        JSONObject menuJson = response.optJSONObject("menu_navigation");
        if(menuJson != null) {
            config.mainTab.parseConfig(menuJson);
        }

        JSONObject updateJson = response.optJSONObject("update");
        // updateInfo is replaced on every parse, built from null when "update" is absent.
        config.updateInfo = new AppNotice(updateJson);

        config.cartTipsImg = response.optString("cart_tips_img");
        // Compares against the image stored by the previous parse (written further down in this
        // method), so is_changed_cart_tips is true only when the image differs; an empty image
        // leaves the flag untouched.
        if(!StringUtils.isEmpty(config.cartTipsImg)){
            if(!DisplayOptionPrefs.getString2("cart_top_tips","").equals(config.cartTipsImg)){
                DisplayOptionPrefs.putBoolean2("is_changed_cart_tips", true);
            }else{
                DisplayOptionPrefs.putBoolean2("is_changed_cart_tips", false);
            }
        }
        config.cartBuoyIcon = response.optString("cart_buoy_icon");
        config.displayKefu = (response.optInt("display_kefu") == 1);

        JSONObject animationObject = response.optJSONObject("animation_conf");
        // Stays null when animation_conf is absent, so getAnimationConfig returns null and both
        // animation checks return false. stime and etime arrive in seconds and are stored in
        // milliseconds.
        AnimationConfig animationConfig = null;
        if(animationObject != null) {
            animationConfig = new AnimationConfig();
            animationConfig.setAnimationType(animationObject.optString("animation_type"));
            StringUtils.isEmpty(animationConfig.resourceUrl = animationObject.optString("resource_url"));
            animationConfig.setStartTime(animationObject.optLong("stime") * 1000);
            animationConfig.setEndTime(animationObject.optLong("etime") * 1000);
            animationConfig.setLoop(animationObject.optInt("loop"));
            animationConfig.setFrequency(animationObject.optString("frequency"));
            animationConfig.setDuration(animationObject.optInt("animation_duration"));
        }
        config.animationConfig = animationConfig;

        config.checkSpecAddCart = (response.optInt("is_check_spec_add_cart") == 1);
        config.materialScanEnabled  = (response.optInt("is_material_scan") == 1);
        // Path scanning defaults to on when the key is missing, unlike the other flags here.
        config.pathScanEnabled  = (response.optInt("is_path_scan",1) == 1);
        config.inJapan = (response.optInt("is_in_japan") == 1);

        config.dutyfreeClosed = (response.optInt("is_close_dutyfree_mode") == 1);
        // A server-side close turns off an active duty-free mode, requests the launch config
        // again, posts message 24 and clears stored cookies; the preference is written false even
        // when the mode was already off.
        if(config.dutyfreeClosed) {
            if(config.freeTaxMode) {
                config.freeTaxMode = false;
                ConfigRequester.requestLaunchConfig();
                EventBus.getDefault().post(new EventMessage(24));
                CookieStore2.clear();
            }
            DisplayOptionPrefs.putBoolean2("is_free_tax_mode", false);
        }

        // Order matters: the old preference is read first, with inJapan as the default when none
        // exists, and only then overwritten with the new flag, which is what
        // hasJapanPositionChanged compares against.
        config.lastPositionJapan = DisplayOptionPrefs.getBoolean2("last_position_is_japan",config.inJapan);
        DisplayOptionPrefs.putBoolean2("last_position_is_japan", config.inJapan);
        DisplayOptionPrefs.putString("cart_top_tips",config.cartTipsImg);
        // These keys are dropped before saving, so a config restored by loadConfig comes back with
        // an empty dutyfreeOrderId, an empty boot ad title and image URL, and NaN boot ad sizes
        // from optDouble.
        response.remove("dutyfree_order_id");
        response.remove("boot_ad_img");
        response.remove("boot_ad_action");
        response.remove("boot_ad_width_scale");
        response.remove("boot_ad_img_scale");
        response.remove("boot_ad_extend");
        DisplayOptionPrefs.putString("system_config", response.toString());

        // Read after the removals above; these keys are not among them.
        config.messageUnreadCount = response.optInt("message_unread_count");
        config.unloginMessageCount = response.optInt("unlogin_message_count");

        JSONObject couponObject = response.optJSONObject("unlogin_coupon_tip");
        // Without unlogin_coupon_tip, the coupon count and icon keep their previous values.
        if (null != couponObject) {
            config.unloginCouponCount = couponObject.optString("count");
            config.unloginCouponIcon = couponObject.optString("icon");
        }
        JSONObject customTipJson = response.optJSONObject("custom_info");
        config.customTips.readFromJson(customTipJson);

        JSONArray broadcastData = response.optJSONArray("broadcast");
        // Merges new broadcasts into the saved set: for each new one, saved entries with the same
        // code are dropped and the new JSON string is added, so each code keeps only its newest
        // entry.
        if(null != broadcastData && broadcastData.length() > 0) {
            Set<String> oldBroadcast = DisplayOptionPrefs.getStringSet2("app_broadcast");
            Set<String> data = new HashSet<>(oldBroadcast);
            for (int i = 0; i < broadcastData.length(); i++) {
                JSONObject broadcastInfo = broadcastData.optJSONObject(i);
                Broadcast b = new Broadcast(broadcastInfo);
                try {
                    // A saved entry that fails to parse stops the comparison for this broadcast,
                    // but the new entry is still added below.
                    for (String str : oldBroadcast) {
                        Broadcast tmp = new Broadcast(new JSONObject(str));
                        if (b.code.equals(tmp.code)) data.remove(str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                data.add(broadcastInfo.toString());
            }
            DisplayOptionPrefs.putStringSet("app_broadcast", data);
            oldBroadcast.clear();
        }

        ShareLinks.shareDesc = DisplayOptionPrefs.getString2("ab_test_value", "");

        config.sresourceScan = response.optInt("is_sresource_scan") == 1;
        // Logos are rebuilt on every parse; brandCount keeps its old value when brand_animation is
        // empty, and entries with an empty brand_logo are skipped. The prefetch below runs even
        // when the list is empty.
        config.brandLogos.clear();
        JSONObject brandAnimation = response.optJSONObject("brand_animation");
        if (!StringUtils.isEmptyObject(brandAnimation)) {
            config.brandCount = brandAnimation.optInt("brand_count");
            JSONArray logos = brandAnimation.optJSONArray("brand_list");
            if (!StringUtils.isEmptyArray(logos)) {
                for (int i = 0; i < logos.length(); i++) {
                    JSONObject logo = logos.optJSONObject(i);
                    String logoUrl = logo.optString("brand_logo");
                    boolean selected = logo.optInt("selected") == 1;
                    if (!StringUtils.isEmpty(logoUrl)) {
                        config.brandLogos.add(new Pair<String, Boolean>(logoUrl, selected));
                    }
                }
            }
        }
        BrandLoadingAnimator.Companion.prefetchAllLogos();

        JSONArray regionList = response.optJSONArray("dmn_list");
        // A response without dmn_list leaves the previous list and selection unchanged.
        if(null != regionList){
            config.selectedDmn = null;
            config.dmnList = new ArrayList<>();
            for(int i = 0; i < regionList.length(); ++i) {
                JSONObject region = regionList.optJSONObject(i);
                LandingGuideInfo regionInfo = new LandingGuideInfo();
                regionInfo.parse(region);
                // The last entry whose dmn equals dmnMode wins; with no match, selectedDmn stays
                // null.
                if(config.dmnMode.equals(regionInfo.getDmn())){
                    config.selectedDmn = regionInfo;
                }
                config.dmnList.add(regionInfo);
            }
        }
        JSONObject internationalObject = response.optJSONObject("dmn_menu_navigation");
        // Replaced on every parse, so a missing dmn_menu_navigation leaves an empty MainTabConfig.
        config.internationalNavigation = new MainTabConfig();
        if(internationalObject != null){
            config.internationalNavigation.parse(internationalObject);
        }
        config.currentDmn = response.optString("current_dmn");
        // Set only after every field above is filled, just before message 48 is posted.
        config.dmnLoaded = true;
        EventBus.getDefault().post(new EventMessage(48));
        "1".equals(response.optString("search_daigou_read_dot"));
    }

    /**
     * Writes only a non-empty id that differs from ShareLinks.currentTab, updating both the stored
     * preference and the in-memory value; parseConfig calls it only when isLogin is true.
     */
    public static void saveChannelId(@Nullable String channelId) { //保存渠道号
        if(!StringUtils.isEmpty(channelId) && !channelId.equals(ShareLinks.currentTab.get())) {
            DisplayOptionPrefs.putString("zalmetra_channel_id", channelId);
            ShareLinks.currentTab.set(channelId);
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it persists the flag, writes the cookie,
     * requests the launch config again and posts message 24 with 1 or 0 for showBag.
     */
    public static void setFreeTaxMode(boolean active, boolean showBag) {
        AppConfig config = instance;
        if(config.freeTaxMode != active) {
            config.freeTaxMode = active;
            DisplayOptionPrefs.putBoolean2("is_free_tax_mode", active);
            int cookieVersion = CookieStore2.cookieVersion;
            String fromPage = ShareLinks.fromPage;
            CookieManager cm = CookieManager.getInstance();
            // The cookie uses isFreeTaxActive rather than active, so switching on while a dmn is
            // present still writes "duty_free=0".
            String domain = "duty_free=" + (AppConfig.isFreeTaxActive() ? "1" : "0") + ";domain=" + "shop.example";
            cm.setCookie("shop.example", domain);
            // Flush writes the cookie to storage before the launch config request goes out.
            cm.flush();
            ConfigRequester.requestLaunchConfig();
            EventMessage msg =  new EventMessage(24, showBag ? 1 : 0);
            EventBus.getDefault().post(msg);
        }
    }

    public int messageUnreadCount;
    public boolean communityPoint;
    public AppNotice updateInfo;
    private String cartTipsImg;
    public String cartBuoyIcon;
    public boolean displayKefu;
    public DutyFreeNotice importantNotice;
    public AnimationConfig animationConfig;
    static{
        // Runs once when the class loads, after the instance has been created, so showProtocol
        // reflects the stored preference at startup only.
        showProtocol = DisplayOptionPrefs.getBoolean2("show_protocol",false);
    }
}
