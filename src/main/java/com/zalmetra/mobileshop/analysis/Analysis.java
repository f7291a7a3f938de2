/*
 * Builds analytics reports as flat string maps and sends them through one shared AnalysisTracker.
 * Each public track method fills a new map whose "type" entry names the report, then goes through
 * send, which only forwards to dispatch. Dispatch wraps the map in an AnalysisTask aimed at
 * UrlConfig.getAnalysisUrl(), calls the static AnalysisTask.prepare() and hands the task to the
 * tracker, whose result callback does nothing. Helpers alongside turn maps into JSON text, map a
 * URL to a prefixed source key from Keys, and split a "||"-joined key into sa–sd entries. Register
 * carries a parcelable source for trackRegister.
 */
package com.zalmetra.mobileshop.analysis;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalmetra.framework.callback.AnalysisTask;
import com.zalmetra.framework.callback.AnalysisTracker;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.protocol.net.NetError;

import anetwork.channel.h.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析辅助类
 */
public final class Analysis {

    public static final class Constants {
        public static int CAPACITY = 16;
    }

    /**
     * Eagerly created singleton; every static track method reports through its sender.
     */
    private static final Analysis INSTANCE = new Analysis();
    private AnalysisTracker sender;

    private Analysis() {
        sender = new AnalysisTracker(null);
    }

    /**
     * 上报页面打点
     * @param pageId  页面代码
     * @param attachInfos 附加信息
     */
    public static void trackPage(String pageId, String attachInfos) {
        // The loc entry is added only when CommonUtils.isEmpty reports attachInfos as not empty;
        // otherwise the report carries just type and page_id.
        Map<String, String> args = new HashMap<>();
        args.put("type", "page");
        args.put("page_id", pageId);
        if (!CommonUtils.isEmpty((CharSequence) attachInfos)) {
            args.put("loc", attachInfos);
        }
        INSTANCE.send(args);
    }

    /**
     * 上报购物车数据
     */
    public static void trackCart(int type) {
        Map<String, String> args = new HashMap<>();
        args.put("type", "cart");
        args.put("src", String.valueOf(type));
        INSTANCE.send(args);
    }

    /**
     * val and p are sent as decimal text; WeiboShareRepActivity passes p=3 and a val of 2, 3 or 0
     * depending on the share result.
     */
    public static void trackShare(String url, int val, int type) {
        Map<String, String> args = new HashMap<>();
        args.put("type", "share");
        args.put("url", url);
        args.put("val", String.valueOf(val));
        args.put("p", String.valueOf(type));
        INSTANCE.send(args);
    }

    public static void trackBrowseGoodsDetail(String goodsId, String activityId, String fromHtml, String arr) {
        // Nothing is sent when arr is null or empty; the other arguments go in as given, and
        // HashMap keeps null values.
        if (!TextUtils.isEmpty(arr)) {
            Map<String, String> args = new HashMap<>();
            args.put("type", "browse_goods_detail");
            args.put("goods_id", goodsId);
            args.put("s_id", activityId);
            args.put("loc", fromHtml);
            args.put("comm_arr", arr);
            INSTANCE.send(args);
        }
    }

    /**
     * Unlike trackEventWithData, this is not gated by AppConfig.isTrackingEnabled() and passes
     * data through unchanged.
     */
    public static void trackEvent(String type, String data) {
        Map<String, String> args = new HashMap<>();
        args.put("type", type);
        args.put("data", data);
        INSTANCE.dispatch(args);
    }

    /**
     * 上报传入的数据
     */
    public static void trackEventWithData(String type, String data, String k) {
        // With tracking disabled the call does nothing; otherwise data goes through CommonUtils.e
        // before being stored, and k is added under Keys.KEY_K only when non-null.
        if (AppConfig.isTrackingEnabled()) {
            Map<String, String> args = new HashMap<>();
            args.put("type", type);
            args.put("data", CommonUtils.e(ZalmetraApp.getInstance().getApplication(), data));
            if(k != null) {
                args.put(Keys.KEY_K, k);
            }
            INSTANCE.dispatch(args);
        }
    }

    /**
     * Produces one JSON array with an object for each non-null map in info, in list order,
     * followed by data's object last if data is non-null. For example, two maps in info and a null
     * data give a two-element array.
     */
    public static String toJsonArray(ArrayList<HashMap<String, String>> info, HashMap<String, String> data) {
        JSONArray jsonArray = new JSONArray();
        for (HashMap<String, String> map : info) {
            JSONObject jsonObject = toJsonObject(map);
            if (jsonObject != null) {
                jsonArray.put(jsonObject);
            }
        }
        JSONObject jsonObject = toJsonObject(data);
        if (jsonObject != null) {
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Returns an empty string instead of null when data is null.
     */
    public static String toJsonString(HashMap<String, String> data) {
        JSONObject jsonObject = toJsonObject(data);
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "";
    }

    /**
     * Nothing is dispatched when data is null, even with tracking enabled. The value goes through
     * CommonUtils.e before it is put under "abcde".
     */
    public static void trackKeyedData(String type, String data) {
        if (AppConfig.isTrackingEnabled()) {
            Map<String, String> args = new HashMap<>();
            args.put("type", type);
            if(data != null) {
                args.put("abcde", CommonUtils.e(ZalmetraApp.getInstance().getApplication(), data));
                INSTANCE.dispatch(args);
            }
        }
    }

    public static void trackVideoCard(String videoId, long playTime, long activityId, String tracking, String fromFlag) {
        trackVideo(0, videoId, playTime, activityId, tracking, fromFlag);
    }

    public static void trackVideoGoodsDetail(String videoId, long playTime, long activityId, String tracking, String fromFlag) {
        trackVideo(2, videoId, playTime, activityId, tracking, fromFlag);
    }

    /**
     * videoCard selects the type: 0 video_card, 1 video_big_card, 2 video_goods_detail, 3
     * video_detail. Any other value sends an empty type.
     */
    public static void trackVideo(int videoCard, String videoId, long playTime, long activityId, String tracking, String fromFlag) {
        Map<String, String> args = new HashMap<>();
        String type = "";
        switch (videoCard) {
            case 0:
                type = "video_card";
                break;
            case 1:
                type = "video_big_card";
                break;
            case 2:
                type = "video_goods_detail";
                break;
            case 3:
                type = "video_detail";
                break;
        }
        args.put("type", type);
        args.put("time", String.valueOf(playTime));
        // Integer division truncates, so an activityId of 1234567 is sent as "1234".
        args.put("s_id", String.valueOf(activityId / 1000));
        args.put("opt", tracking);
        // loc is left out for a null or empty fromFlag, while opt and video_id are put even when
        // null.
        if (!TextUtils.isEmpty(fromFlag)) {
            args.put("loc", fromFlag);
        }
        args.put("video_id", videoId);
        INSTANCE.send(args);
    }

    public static void trackShowroom() {
        Map<String, String> args = new HashMap<>();
        args.put("type", "showroom");
        INSTANCE.send(args);
    }

    public static void trackBootAd(Map<String, String> data, int state) {
        Map<String, String> args = new HashMap<>();
        args.put("type", "boot_ad");
        args.put("boot_ad_action", String.valueOf(state));
        // putAll runs last, so a key in data named type or boot_ad_action replaces the value set
        // above.
        args.putAll(data);
        INSTANCE.send(args);
    }

    public static void trackUserAgreement(boolean agree) {
        Map<String, String> args = new HashMap<>();
        args.put("type", "pv_uv");
        args.put("abcde", agree ? "user_agreement_dialog_1" : "user_agreement_dialog_0");
        INSTANCE.send(args);
    }

    public static void trackSnapshot(String str, String result) {
        Map<String, String> args = new HashMap<>();
        args.put("type", "pv_uv");
        // str is appended as is, so "home" gives snapshot_home; result goes under loc.
        args.put("abcde", "snapshot_" + str);
        args.put("loc", result);
        INSTANCE.send(args);
    }

    public static void trackCardView(boolean hasCard) {
        Map<String, String> args = new HashMap<>();
        args.put("type", "pv_uv");
        args.put("abcde", hasCard ? "card_view_add_cart" : "card_view_buy_now");
        INSTANCE.send(args);
    }

    public static void trackAppModule(int slot) {
        Map<String, String> args = new HashMap<>();
        args.put("type", "pv_uv");
        // slot is appended in decimal, e.g. slot 4 gives app_module_4.
        args.put("abcde", "app_module_" + slot);
        INSTANCE.send(args);
    }

    public static void trackClassifyModule(int slot) {
        Map<String, String> args = new HashMap<>();
        args.put("type", "pv_uv");
        // For example, slot 3 gives classify_module_3_topAd.
        args.put("abcde", "classify_module_" + slot + "_topAd");
        INSTANCE.send(args);
    }

    public static void trackNotify(int pushClose) {
        Map<String, String> args = new HashMap<>();
        args.put("type", "notify");
        // The argument is sent unchanged as is_open.
        args.put("is_open", String.valueOf(pushClose));
        INSTANCE.send(args);
    }

    public static void trackMessage(int id) {
        Map<String, String> args = new HashMap<>();
        args.put("type", "pv_uv");
        // For example, id 7 gives msg_7.
        args.put("abcde", "msg_" + String.valueOf(id));
        INSTANCE.send(args);
    }

    /**
     * 注册打点类
     */
    public static class Register implements Parcelable {

        /**
         * source is set by both factories; attach stays null when the object is built with of, and
         * trackRegister then leaves out the attach entry.
         */
        private int source;
        private String attach;

        /**
         * Reason codes passed to trackRegister; each _ALT name holds the same value as its base
         * name, so both report the same number.
         */
        public static int REASON_0 = 0;
        public static int REASON_1 = 1;
        public static int REASON_2 = 2;
        public static int REASON_2_ALT = 2;
        public static int REASON_3 = 3;
        public static int REASON_3_ALT = 3;
        public static int REASON_4 = 4;
        public static int REASON_4_ALT = 4;
        public static int REASON_5 = 5;
        public static int REASON_5_ALT = 5;
        public static int REASON_6 = 6;
        public static int REASON_6_ALT = 6;
        public static int REASON_7 = 7;
        public static int REASON_7_ALT = 7;
        public static int REASON_8 = 8;
        public static int REASON_8_ALT = 8;
        public static int REASON_9 = 9;
        public static int REASON_9_ALT = 9;
        public static int REASON_10 = 10;
        public static int REASON_10_ALT = 10;
        public static int REASON_11 = 11;
        public static int REASON_12 = 12;
        public static int REASON_12_ALT = 12;
        public static int REASON_13 = 13;
        public static int REASON_14 = 14;
        public static int REASON_15 = 15;
        public static int REASON_16 = 16;
        public static int REASON_17 = 17;
        public static int REASON_18 = 18;
        public static int REASON_19 = 19;
        public static int REASON_20 = 20;
        public static int REASON_21 = 21;
        public static int REASON_22 = 22;
        public static int REASON_23 = 23;
        public static int REASON_24 = 24;
        public static int REASON_25 = 25;
        public static int REASON_26 = 26;
        public static int REASON_27 = 27;
        public static int REASON_28 = 28;
        public static int REASON_29 = 29;
        public static int REASON_30 = 30;
        public static int REASON_31 = 31;
        public static int REASON_32 = 32;
        public static int REASON_33 = 33;
        public static int REASON_34 = 34;
        public static int REASON_35 = 35;
        public static int REASON_36 = 36;
        public static int REASON_40 = 40;
        public static int REASON_41 = 41;
        public static int REASON_43 = 43;
        public static int REASON_44 = 44;
        public static int REASON_45 = 45;
        public static int REASON_46 = 46;
        public static int REASON_47 = 47;
        public static int REASON_48 = 48;

        private Register() {

        }

        /**
         * Every constructor is private, so only these factories and the parcel constructor can
         * build a Register.
         */
        public static Register of(int source) {
            return new Register(source);
        }

        public static Register ofWithAttach(int source, String attach) {
            return new Register(source, attach);
        }

        private Register(int source) {
            this.source = source;
        }

        private Register(int source, String attach) {
            this.source = source;
            this.attach = attach;
        }

        /**
         * Reads fields in the order writeToParcel writes them, int first and then string; changing
         * only one side breaks the restored object.
         */
        private Register(Parcel in) {
            this.source = in.readInt();
            this.attach = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(source);
            dest.writeString(attach);
        }

        /**
         * Lets Android rebuild Register objects from a Parcel, such as when one is passed as an
         * Intent extra.
         */
        public static final Parcelable.Creator<Register> CREATOR = new Parcelable.Creator() {
            @Override
            public Register createFromParcel(Parcel in) {
                return new Register(in);
            }

            @Override
            public Register[] newArray(int size) {
                return new Register[size];
            }
        };
    }

    /**
     * A null register sends nothing. mode is "2" when AppConfig.isNewMode() is true, else "1";
     * reason is sent as given and is not checked against the REASON constants.
     */
    public static void trackRegister(Register register, int reason) {
        if (register != null) {
            Map<String, String> args = new HashMap<>();
            args.put("type", "register");
            args.put("src", String.valueOf(register.source));
            args.put("mode", AppConfig.isNewMode()?"2":"1");
            if(!TextUtils.isEmpty(register.attach)) {
                args.put("attach", register.attach);
            }
            args.put("reason", String.valueOf(reason));
            INSTANCE.send(args);
        }
    }

    /**
     * It only forwards, so send and dispatch produce the same request.
     */
    private void send(Map<String, String> params) {
        dispatch(params);
    }

    private void dispatch(Map<String, String> params) {
        // A new task is built for each report with its own params map; the callback ignores the
        // response and any NetError.
        AnalysisTask analysisTask = new AnalysisTask() {

            @Override
            public void onResult(JSONObject data, NetError error) {
            }

        };
        analysisTask.setUrl(UrlConfig.getAnalysisUrl());
        analysisTask.setParams(params);
        // The static prepare step runs before every send, not once.
        AnalysisTask.prepare();
        sender.send(analysisTask);
    }

    /**
     * Copies each entry into a JSONObject and returns null only for a null map. If put throws, the
     * loop stops and the partly filled object is still returned.
     */
    private static JSONObject toJsonObject(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Maps a URL to a source key. A matching host with page_id gives hp:, a product/<digits>.html
     * path gives hg:, and the brand detail path with brand_id gives hb:. Everything else,
     * including empty URLs and other hosts, gives h5.
     */
    public static String resolveSourceType(String url) {
        if (CommonUtils.isEmpty((CharSequence) url)) {
            return Keys.SOURCE_H5;
        }
        // The whole URL is lowercased before parsing, so query values are lowercased too:
        // page_id=AbC yields hp:abc, and mixed-case paths such as /Index still match the literals
        // below.
        url = url.toLowerCase();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        String result = uri.getQueryParameter("page_id");
        String brand = uri.getQueryParameter("brand_id");
        if (!CommonUtils.isEmpty((CharSequence) host)) {
            // endsWith accepts any host with one of these suffixes, subdomains included.
            if (host.endsWith("wandougongzhu.cn")
                    || host.endsWith("zalmetra.hk")
                    || host.endsWith("jaltara.org")) {
                // A path of /index or /h5page/show, or no path at all, yields hp:<page_id> when
                // CommonUtils.isEmpty(result) is false. For example, page_id=12 gives "hp:12".
                if (!CommonUtils.isEmpty((CharSequence) path) || CommonUtils.isEmpty((CharSequence) result)) {
                    if (path.equals("/index") || path.equals("/h5page/show")) {
                        if (!CommonUtils.isEmpty((CharSequence) result)) {
                            return Keys.prefixHomePage(result);
                        }
                    }
                } else {
                    return Keys.prefixHomePage(result);
                }
                // find searches anywhere in the path, so /m/product/345.html gives hg:345; only
                // the first match is used.
                Matcher matcher = Pattern.compile("product/(\\d+)\\.html").matcher(path);
                if (matcher.find()) {
                    String item = matcher.group(1);
                    return Keys.prefixHotGroup(item);
                } else if (path.equals("/brand/getbranddetail") && !CommonUtils.isEmpty((CharSequence) brand)) {
                    return Keys.prefixHotBrand(brand);
                } else {
                    return Keys.SOURCE_H5;
                }
            } else {
                return Keys.SOURCE_H5;
            }
        } else {
            return Keys.SOURCE_H5;
        }
    }

    /**
     * Splits k on the literal "||", and one to four pieces fill sa, sb, sc and sd in order. When
     * CommonUtils.isEmpty reports k as empty, the map comes back empty. Example: "a||b||c" gives
     * sa=a, sb=b, sc=c.
     */
    public static HashMap<String, String> parseSourceParams(String k) {
        HashMap<String, String> data = new HashMap<>();
        if (!CommonUtils.isEmpty((CharSequence) k)) {
            String[] split = k.split("\\|\\|");
            // Five or more pieces match no case, so the map stays empty. String.split drops
            // trailing empty pieces, so "a||b||" counts as two.
            switch (split.length) {
                case 1:
                    data.put(Keys.KEY_SA, split[0]);
                    break;
                case 2:
                    data.put(Keys.KEY_SA, split[0]);
                    data.put(Keys.KEY_SB, split[1]);
                    break;
                case 3:
                    data.put(Keys.KEY_SA, split[0]);
                    data.put(Keys.KEY_SB, split[1]);
                    data.put(Keys.KEY_SC, split[2]);
                    break;
                case 4:
                    data.put(Keys.KEY_SA, split[0]);
                    data.put(Keys.KEY_SB, split[1]);
                    data.put(Keys.KEY_SC, split[2]);
                    data.put(Keys.KEY_SD, split[3]);
                    break;
            }
        }
        return data;
    }


    // [k]格式- [类型:类型ID] 如: hp:9898
    public final static class Keys {
        /**
         * KEY_SC_ALT and KEY_SB_ALT hold the same strings as KEY_SC and KEY_SB, so either name
         * writes the same map entry.
         */
        public static String ACCESS_PATH = "access_path";
        public static String KEY_CK = "ck";
        public static String PATH = "path";
        public static String KEY_CSKU = "csku";
        public static String KEY_K = "k";
        public static String KEY_SA = "sa";
        public static String KEY_SB = "sb";
        public static String KEY_SC = "sc";
        public static String KEY_SD = "sd";
        public static String KEY_LL = "ll";
        public static String KEY_LR = "lr";
        public static String KEY_TA = "ta";
        public static String KEY_SS = "ss";
        public static String KEY_SH = "sh";
        public static String KEY_SL = "sl";
        public static String KEY_SC_ALT = "sc";
        public static String KEY_SB_ALT = "sb";
        public static String KEY_WO = "wo";
        public static String KEY_BF = "bf";
        public static String KEY_BA = "ba";
        public static String KEY_PH_OUTER = "ph:outer";
        public static String KEY_TP = "tp";
        public static String KEY_GW = "gw";
        public static String KEY_OL = "ol";
        public static String SOURCE_H5 = "h5";
        public static String KEY_CI = "ci";
        public static String KEY_CO = "co";
        public static String KEY_GF = "gf";
        public static String KEY_TZ = "tz";
        public static String KEY_PK = "pk";
        public static String KEY_BN = "bn";
        public static String KEY_KT = "kt";
        public static String KEY_DJ = "dj";
        public static String KEY_ZB = "zb";
        public static String KEY_CM = "cm";

        /**
         * prefixProductSku, prefixProduct and prefixProductItem all produce p:<id>, so their
         * results cannot be told apart.
         */
        public static String prefixProductSku(String id) {
            return "p:" + id;
        }

        public static String prefixProduct(String id) {
            return "p:" + id;
        }

        public static String prefixProductItem(String id) {
            return "p:" + id;
        }

        public static String prefixTd(String id) {
            return "td:" + id;
        }

        public static String prefixOd(String id) {
            return "od:" + id;
        }

        /**
         * Used by resolveSourceType for page_id values.
         */
        public static String prefixHomePage(String id) {
            return "hp:" + id;
        }

        public static String prefixClassify(String id) {
            return "cl:" + id;
        }

        public static String prefixAc(String id) {
            return "ac:" + id;
        }

        /**
         * Used by resolveSourceType for the product id in the path.
         */
        public static String prefixHotGroup(String id) {
            return "hg:" + id;
        }

        /**
         * Used by resolveSourceType for brand_id values.
         */
        public static String prefixHotBrand(String id) {
            return "hb:" + id;
        }

        public static String prefixBrd(String id) {
            return "brd:" + id;
        }

        public static String prefixCd(String id) {
            return "cd:" + id;
        }

        public static String prefixSy(String id) {
            return "sy:" + id;
        }

        public static String prefixVd(String id) {
            return "vd:" + id;
        }

        public static String prefixGd(String id) {
            return "gd:" + id;
        }

        public static String prefixGc(String id) {
            return "gc:" + id;
        }

        public static String prefixBd(String id) {
            return "bd:" + id;
        }
    }
}
