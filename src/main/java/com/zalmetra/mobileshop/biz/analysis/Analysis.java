/*
 * Builds analytics events as string maps and posts them to the collect path of the configured
 * stats server. Each static track method fills a map, usually a type key plus event fields, and
 * passes it to the private sendEvent of the single shared instance. sendEvent wraps the map in an
 * ApiRequest with callbacks disabled and hands it to the shared ApiClient. Some events are sent
 * only when an AppConfig flag is set, and some encrypt their payload with SecurityUtil first.
 * Helper methods turn maps into JSON, split strings into maps, map shop URLs to page identifiers
 * and build analytics keys through KeyWrapper and AnalysisEncoder.
 */
package com.zalmetra.mobileshop.biz.analysis;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.d.OneEntryMaps;
import com.zalmetra.component.network.security.SecurityUtil;
import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.ZalmetraApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import app.links.ShareLinks;
import app.login.listeners.UserSession;
import data.RecordData;
import notice.RequestError;
import text.StringUtils;

public class Analysis {

    /**
     * Created with a null argument in the private constructor; sendEvent passes every request to
     * it through enqueue2.
     */
    private ApiClient transport;
    /** The collect server: a bare host (https) or "scheme://host[:port]"; system property "stats.server" sets it. */
    public static String statsServer = System.getProperty("stats.server", "c.shop-one.example");
    /**
     * Created when the class loads; every static track method sends through this one object, so
     * all events share one transport.
     */
    private static final Analysis INSTANCE = new Analysis();

    private Analysis() {
        this.transport = new ApiClient(null);
    }

    /**
     * 用户协议弹层
     * @param isVisible 是否显示
     */
    public static void trackUserAgreementDialog(boolean isVisible) {
        // isVisible picks the abcde value: true sends user_agreement_dialog_1 and false sends
        // user_agreement_dialog_0.
        HashMap<String, String> params = OneEntryMaps.newMap("type", "");
        params.put("abcde", isVisible ? "user_agreement_dialog_1" : "user_agreement_dialog_0");
        INSTANCE.sendEvent(params, null);
    }

    public static void trackShare(String url, int shareResult, int platform) {
        // shareResult and platform are sent as decimal strings next to the shared url.
        HashMap<String, String> params = com.alibaba.sdk.android.httpdns.a.TwoEntryMaps.newMap("type", "share", "url", url);
        params.put("val", String.valueOf(shareResult));
        params.put("", String.valueOf(platform));
        INSTANCE.sendEvent(params, null);
    }
    /**
     * 切换到秀场页
     */
    public static void trackShowroomView() {
        HashMap<String, String> params = com.alibaba.sdk.android.httpdns.a.TwoEntryMaps.newMap("type", "", "abcde", "showroom");
        INSTANCE.sendEvent(params, null);
    }
    /**
     * 视频播放事件
     */
    public static void trackVideoEvent(int option, String videoId, long playTime, long duration, String opt, String type) {
        // Builds a fresh map on each call. option selects the type value: 0 is video_card, 1
        // video_big_card, 2 video_goods_detail and 3 video_detail. duration is converted with
        // integer division, so 90500 ms is sent as 90 seconds.
        HashMap<String, String> params = new HashMap<>();
        // type: 视频播放类型
        switch (option) {
            case 0:
                params.put("type", "video_card");
                break;
            case 1:
                params.put("type", "video_big_card");
                break;
            case 2:
                params.put("type", "video_goods_detail");
                break;
            case 3:
                params.put("type", "video_detail");
                break;
            // An option outside 0 to 3 still sends the event, with a fallback type value instead
            // of skipping it.
            default:
                params.put("type", "");
                break;
        }
        // time: 播放时间
        params.put("time", String.valueOf(playTime));
        // 视频总时长：毫秒转为秒
        params.put("", String.valueOf(duration / 1000L));
        // opt: 视频操作类型
        params.put("opt", opt);
        // The extra type argument is added only when it is non-empty; trackVideoCard and
        // trackVideoGoodsDetail pass their direction here.
        if (!TextUtils.isEmpty(type)) {
            params.put("", type);
        }
        params.put("video_id", videoId);
        INSTANCE.sendEvent(params, null);
    }

    /**
     * 视频卡片操作事件
     *
     * @param videoId   视频ID
     * @param playTime  播放时间
     * @param duration  视频总时长（单位毫秒）
     * @param opt       操作事件
     * @param direction 播放方向
     */
    public static void trackVideoCard(String videoId, long playTime, long duration, String opt, String direction) {
        // Card playback uses option 0, which sends type video_card.
        trackVideoEvent(0, videoId, playTime, duration, opt, direction);
    }

    /**
     * 商品详情页视频操作事件
     *
     * @param videoId   视频ID
     * @param playTime  播放时间
     * @param duration  视频总时长（单位毫秒）
     * @param opt       操作事件
     * @param direction 播放方向
     */
    public static void trackVideoGoodsDetail(String videoId, long playTime, long duration, String opt, String direction) {
        // Goods-detail playback uses option 2, which sends type video_goods_detail.
        trackVideoEvent(2, videoId, playTime, duration, opt, direction);
    }

    /**
     * 购物车来源统计
     */
    public static void trackCartSource(int source) {
        HashMap<String, String> params = OneEntryMaps.newMap("type", "cart");
        // source is sent as a decimal string under src.
        params.put("src", String.valueOf(source));
        INSTANCE.sendEvent(params, null);
    }

    public static void trackEncryptedEvent(String type, String encryption) {
        // The event is dropped entirely unless AppConfig reports path scanning enabled.
        if (!AppConfig.isPathScanEnabled()) {
            return;
        }
        HashMap<String, String> params = OneEntryMaps.newMap("type", type);
        // A null encryption value sends nothing at all, not even the type.
        if (encryption != null) {
            // The value is encrypted with the application context before it goes into the map.
            params.put("abcde", SecurityUtil.encrypt(ZalmetraApp.getApplication(), encryption));
            INSTANCE.sendEvent(params, null);
        }
    }

    /**
     * 上报商品详情页浏览信息
     *
     * @param goodId   商品ID
     * @param pageSize 页面尺寸
     * @param duration 浏览时长
     * @param comments 评论数组
     */
    public static void trackBrowseGoodsDetail(String goodId, String pageSize, String duration, String comments) {
        // Nothing is sent when comments is null or empty, even if goodId and the other values are
        // set.
        if (TextUtils.isEmpty(comments)) {
            return;
        }
        HashMap<String, String> params = com.alibaba.sdk.android.httpdns.a.TwoEntryMaps.newMap("type", "browse_goods_detail", "goods_id", goodId);
        params.put("", pageSize);
        params.put("", duration);
        params.put("comm_arr", comments);
        INSTANCE.sendEvent(params, null);
    }

    public static void trackEncryptedData(String type, String data, String name) {
        // The same path-scan flag gates this method, but here data is encrypted unconditionally
        // and name is added only when non-null.
        if (!AppConfig.isPathScanEnabled()) {
            return;
        }
        HashMap<String, String> params = OneEntryMaps.newMap("type", type);
        params.put("data", SecurityUtil.encrypt(ZalmetraApp.getApplication(), data));
        if (name != null)
            params.put("", name);
        INSTANCE.sendEvent(params, null);
    }

    /**
     * 用户行为信息的跟踪.
     *
     * @param type 类型
     * @param data 数据
     */
    public static void trackUserEvent(String type, String data) {
        // data goes into a separate map that sendEvent adds after the source params, while the
        // device token joins the main map under user_key.
        HashMap<String, String> params = OneEntryMaps.newMap("type", type);
        HashMap<String, String> dataParamMap = OneEntryMaps.newMap("data", data);

        params.put("user_key", UserSession.getInstance().getDeviceToken());
        INSTANCE.sendEvent(params, dataParamMap);
    }

    /**
     * Keeps the list order and appends the extra map last, so two list maps plus map give an array
     * of three objects. A null entry or a null map is skipped because toJsonObject returns null
     * for it, but arrayList itself must be non-null or the loop throws.
     */
    public static String toJsonArrayString(ArrayList<HashMap<String, String>> arrayList, HashMap<String, String> map) {
        JSONArray jsonArray = new JSONArray();
        for (HashMap<String, String> params : arrayList) {
            JSONObject jsonObject = toJsonObject(params);
            if (jsonObject != null) {
                jsonArray.put(jsonObject);
            }
        }

        {
            JSONObject jsonObject = toJsonObject(map);
            if (jsonObject != null) {
                jsonArray.put(jsonObject);
            }
        }

        return jsonArray.toString();
    }

    /**
     * Returns null only for a null map. A JSONException is printed and stops the copy, so the
     * returned object holds only the keys put before it.
     */
    private static JSONObject toJsonObject(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : map.keySet()) {
                String value = map.get(key);
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * A null map yields an empty string rather than null.
     */
    public static String toJsonString(HashMap<String, String> map) {
        JSONObject jsonObject = toJsonObject(map);
        return jsonObject != null ? jsonObject.toString() : "";
    }

    /**
     * 拆分字符串，放到map中.
     * 最多支持4段.
     *
     * @param chars 字符串
     * @return 拆分后的map
     */
    public static HashMap<String, String> splitCharsToMap(String chars) {
        // Always returns a new map, never null. Null or empty input gives an empty map, and only
        // split results of one to four pieces fill it, so any other count also leaves it empty.
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(chars)) {
            String[] items = chars.split("");
            switch (items.length) {
                case 1:
                    map.put("", items[0]);
                    break;
                case 2:
                    map.put("", items[0]);
                    map.put("", items[1]);
                    break;
                case 3:
                    map.put("", items[0]);
                    map.put("", items[1]);
                    map.put("", items[2]);
                    break;
                case 4:
                    map.put("", items[0]);
                    map.put("", items[1]);
                    map.put("", items[2]);
                    map.put("", items[3]);
                    break;
            }
        }

        return map;
    }

    /**
     * 分析出要打开的页面.
     *
     * @param url 链接
     * @return 页面标识，无法识别时为空字符串
     */
    public static String resolveTargetFromUrl(String url) {
        String result = "";

        if (StringUtils.isEmpty(url)) {
            return result;
        }

        // The whole URL is lowercased before parsing, so host, path and query values are all
        // compared and returned in lowercase.
        Uri u = Uri.parse(url.toLowerCase());
        String host = u.getHost();
        String path = u.getPath();
        String pageId = u.getQueryParameter("page_id");
        String brandId = u.getQueryParameter("brand_id");

        // Only hosts ending in one of the three shop domains are examined; any other host, or no
        // host, returns the initial result.
        if (!StringUtils.isEmpty(host)) {
            if (host.endsWith("shop-one.example") || host.endsWith("shop-two.example") || host.endsWith("shop-three.example")) {
                // page_id wins when the path is empty or /index. Otherwise the goods pattern is
                // tried before the brand detail path.
                if (StringUtils.isEmpty(path) && !StringUtils.isEmpty(pageId)) {
                    result = androidx.appcompat.view.StringJoin.joinTwo("", pageId);
                } else if ((path.equals("/index") || path.equals("")) && !StringUtils.isEmpty(pageId)) {
                    result = androidx.appcompat.view.StringJoin.joinTwo("", pageId);
                } else {
                    // Searches anywhere in the path, so /product/123.html captures 123; if no
                    // goods id is found, /brand/getbranddetail with a brand_id uses that id.
                    Pattern goodsPattern = Pattern.compile("product/(\\d+)\\.html");
                    Matcher goodsMatcher = goodsPattern.matcher(path);
                    if (goodsMatcher.find()) {
                        result = androidx.appcompat.view.StringJoin.joinTwo("", goodsMatcher.group(1));
                    } else if (path.equals("/brand/getbranddetail") && !StringUtils.isEmpty(brandId)) {
                        result = androidx.appcompat.view.StringJoin.joinTwo("", brandId);
                    }
                }

            }
        }

        return result;
    }

    /**
     * 消息的点击记录
     */
    public static void trackMessage(int cellId) {
        HashMap<String, String> params = OneEntryMaps.newMap("type", "");
        // cellId is appended as decimal text, so 7 sends msg_7 under abcde.
        params.put("abcde", "msg_" + cellId);
        INSTANCE.sendEvent(params, null);
    }

    public static void trackPushCallback(String channel, String param) {
        HashMap<String, String> params = new HashMap<>();
        // Only the umeng and getui channels set a type. Any other channel still sends, but without
        // a type key.
        if ("umeng".equals(channel)) {
            params.put("type", "umeng_callback");
        } else if ("getui".equals(channel)) {
            params.put("type", "getui_callback");
        }
        if (!TextUtils.isEmpty(param)) {
            params.put("param", param);
        }
        params.put("user_key", UserSession.getInstance().getDeviceToken());
        INSTANCE.sendEvent(params, null);
    }

    /**
     * 消息开关的跟踪统计
     *
     * @param isOpened 是否开启
     */
    public static void trackNotifyOpen(int isOpened) {
        HashMap<String, String> params = OneEntryMaps.newMap("type", "notify");
        params.put("is_open", String.valueOf(isOpened));
        INSTANCE.sendEvent(params, null);
    }

    /**
     * 页面数据跟踪.
     *
     * @param pageId 页面ID
     * @param params 页面扩展参数
     */
    public static void trackPageView(String pageId, String params) {
        HashMap<String, String> onlineParams = com.alibaba.sdk.android.httpdns.a.TwoEntryMaps.newMap("type", "page", "page_id", pageId);
        // The extra page params are added only when non-empty.
        if (!StringUtils.isEmpty(params)) {
            onlineParams.put("", params);
        }
        INSTANCE.sendEvent(onlineParams, null);
    }

    public static void trackBootAd(Map<String, String> sourceParams, int act) {
        HashMap<String, String> params = OneEntryMaps.newMap("type", "boot_ad");
        params.put("boot_ad_action", String.valueOf(act));
        // sourceParams is merged last, so its entries replace type or boot_ad_action when the keys
        // match; it must be non-null, since HashMap.putAll throws on null.
        params.putAll(sourceParams);
        INSTANCE.sendEvent(params, null);
    }

    /**
     * 注册数据统计
     *
     * @param register 注册数据
     * @param result   注册结果
     */
    public static void trackRegister(Register register, int result) {
        // A null register sends nothing.
        if (register == null) {
            return;
        }

        HashMap<String, String> params = OneEntryMaps.newMap("type", "register");
        // src 注册来源
        params.put("src", String.valueOf(register.getSource()));
        // mode 注册模式
        if (AppConfig.isFreeTaxActive()) {
            params.put("mode", "2");
        } else {
            params.put("mode", "1");
        }
        // attach 附加信息
        if (!TextUtils.isEmpty(register.getAttach())) {
            params.put("attach", register.getAttach());
        }
        // reason 注册结果
        params.put("reason", String.valueOf(result));
        INSTANCE.sendEvent(params, null);
    }

    private void sendEvent(Map<String, String> sourceParams, Map<String, String> dataParams) {
        // onParsed is left empty and callbacks are disabled below, so any response is ignored.
        ApiRequest request = new ApiRequest(null, null) {
            @Override
            public void onParsed(JSONObject response, boolean isUsed, RequestError error) {

            }
        };

        String fsId = ShareLinks.fromPage;

        // statsServer is read on every send, so changing it affects only events sent afterwards.
        request.setHost(statsServer);
        request.setPath("collect");
        // 携带sourceParams
        if (sourceParams != null && !sourceParams.isEmpty()) {
            // A null or empty source map adds nothing, so the request then carries only the share
            // description and data params.
            request.params.putAll(sourceParams);
        }
        // 不回调
        request.setCallbackEnabled(false);
        // The share description comes from ShareLinks' static state at send time and is added only
        // when non-empty.
        if (!TextUtils.isEmpty(ShareLinks.shareDesc)) {
            request.putParam("", ShareLinks.shareDesc);
        }
        // 携带dataParams
        request.addParams(dataParams);
        transport.enqueue2(request);
    }

    /**
     * The page and landmark ids are added only when non-empty, and the event then goes through
     * trackEvent, which adds the user fields.
     */
    public static void trackActionEvent(String eventType, String pageId, String landmarkId) {
        HashMap<String, String> eventArgs = new HashMap<>();
        if (!TextUtils.isEmpty(pageId)) {
            eventArgs.put("", pageId);
        }
        if (!TextUtils.isEmpty(landmarkId)) {
            eventArgs.put("", landmarkId);
        }
        Analysis.trackEvent(eventType, eventArgs);
    }

    /**
     * 发送事件跟踪
     *
     * @param eventType 事件类型
     * @param eventArgs 事件参数
     */
    public static void trackEvent(String eventType, Map<String, String> eventArgs) {
        // An empty user id is sent as "0". eventArgs is merged last, so its entries replace the
        // event type, user id or user_key when the keys match.
        HashMap<String, String> params = OneEntryMaps.newMap("", eventType);
        String userId = UserSession.getInstance().getUserId();
        params.put("", TextUtils.isEmpty(userId) ? "0" : userId);
        params.put("user_key", UserSession.getInstance().getDeviceToken());
        if (eventArgs != null && !eventArgs.isEmpty()) {
            params.putAll(eventArgs);
        }
        INSTANCE.sendEvent(params, null);
    }

    /**
     * act is added under act only when non-empty; otherwise trackEvent sends the bare event type
     * with the user fields.
     */
    public static void trackAct(String eventType, String act) {
        HashMap<String, String> eventArgs = new HashMap<>();
        if (!TextUtils.isEmpty(act)) {
            eventArgs.put("act", act);
        }
        Analysis.trackEvent(eventType, eventArgs);
    }

    /**
     * 卡片点击操作
     * @param isAddCart true:    添加到购物车
     *                  false:    立即购买
     */
    public static void trackCardViewAction(boolean isAddCart) {
        HashMap<String, String> params = OneEntryMaps.newMap("type", "");
        // isAddCart picks the abcde value: true sends card_view_add_cart and false sends
        // card_view_buy_now.
        params.put("abcde", isAddCart ? "card_view_add_cart" : "card_view_buy_now");
        INSTANCE.sendEvent(params, null);
    }

    /**
     * 快照点击
     * @param typeKey     类型
     * @param pageTypeKey 页面参数
     */
    public static void trackSnapshot(String typeKey, String pageTypeKey) {
        HashMap<String, String> params = OneEntryMaps.newMap("type", "");
        // typeKey is appended to the prefix, so share sends snapshot_share.
        params.put("abcde", "snapshot_" + typeKey);
        params.put("", pageTypeKey);
        INSTANCE.sendEvent(params, null);
    }

    /**
     * 分类一级页顶部广告点击
     * @param topAdId 广告位
     */
    public static void trackClassifyTopAd(int topAdId) {
        HashMap<String, String> params = OneEntryMaps.newMap("type", "");
        // topAdId is embedded between the fixed parts, so 3 sends classify_module_3_topAd.
        params.put("abcde", "classify_module_" + topAdId + "_topAd");
        INSTANCE.sendEvent(params, null);
    }

    /**
     * 用户和APP功能模块的互动
     * @param tabId 模块ID
     */
    public static void trackAppModule(int tabId) {
        HashMap<String, String> params = OneEntryMaps.newMap("type", "");
        // tabId is appended, so 2 sends app_module_2.
        params.put("abcde", "app_module_" + tabId);
        INSTANCE.sendEvent(params, null);
    }

    public static void trackForumPublish(int count) {
        HashMap<String, String> params = OneEntryMaps.newMap("", "forumPublish");
        params.put("", com.bumptech.glide.EnumValueUtils.countText(count));
        INSTANCE.sendEvent(params, null);
    }

    /**
     * @param recordList 记录列表
     * @param access     访问类型
     */
    public static void trackSourceResources(List<RecordData> recordList, String access) {
        // The event is dropped unless the sresourceScan flag in AppConfig is set.
        if (!AppConfig.getInstance().sresourceScan) {
            return;
        }

        HashMap<String, String> params = com.alibaba.sdk.android.httpdns.a.TwoEntryMaps.newMap("type", "sresource", "", access);

        // 当前的时间戳
        params.put("", String.valueOf(System.currentTimeMillis()));

        // Each record becomes one JSON object. If putting any field throws, only that record is
        // left out and the loop continues; recordList must be non-null.
        JSONArray data = new JSONArray();
        for (RecordData record : recordList) {
            JSONObject dataItem = new JSONObject();
            try {
                dataItem.put("", record.startMillis);
                dataItem.put("", record.endMillis);
                dataItem.put("", record.count);
                dataItem.put("", record.size);
                dataItem.put("", record.level);
                dataItem.put("", record.title);
                dataItem.put("", record.subtitle);

                data.put(dataItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The whole array is sent as one JSON string under data.
        params.put("data", data.toString());

        INSTANCE.sendEvent(params, null);
    }

    /**
     * Registration source code plus optional attach text, created only through ofSource or
     * ofSourceAttach; trackRegister reads both values through the getters.
     */
    public static class Register implements Parcelable {
        private int source;
        private String attach;

        public static Register ofSource(int registerSourceCode) {
            return new Register(registerSourceCode);
        }

        public static Register ofSourceAttach(int registerSourceCode, String attach) {
            return new Register(registerSourceCode, attach);
        }

        public String getAttach() {
            return attach;
        }

        private Register() {
        }

        private Register(int source) {
            this.source = source;
        }

        private Register(int source, String attach) {
            this.source = source;
            this.attach = attach;
        }

        public int getSource() {
            return source;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The source is written before attach, matching the order in which the Parcel
            // constructor reads them back.
            dest.writeInt(this.source);
            dest.writeString(this.attach);
        }

        Register(Parcel in) {
            this.source = in.readInt();
            this.attach = in.readString();
        }

        public static final Parcelable.Creator<Register> CREATOR = new Parcelable.Creator<Register>() {
            @Override
            public Register createFromParcel(Parcel source) {
                return new Register(source);
            }

            @Override
            public Register[] newArray(int size) {
                return new Register[size];
            }
        };
    }

    /**
     * Each helper passes its key to StringJoin.joinTwo with its own fixed first argument; toKey
     * gives the same result as toKeyB.
     */
    public static class KeyWrapper {

        public static String toKeyA(String key) {
            return androidx.appcompat.view.StringJoin.joinTwo("", key);
        }

        public static String toKeyB(String key) {
            return androidx.appcompat.view.StringJoin.joinTwo("", key);
        }

        public static String toKeyC(String key) {
            return androidx.appcompat.view.StringJoin.joinTwo("", key);
        }

        public static String toKeyD(String key) {
            return androidx.appcompat.view.StringJoin.joinTwo("", key);
        }

        public static String toKeyE(String key) {
            return androidx.appcompat.view.StringJoin.joinTwo("", key);
        }

        public static String toKeyF(String key) {
            return androidx.appcompat.view.StringJoin.joinTwo("", key);
        }

        /** Key of a category id (the category goods list). */
        public static String toKey(String key) {
            return toKeyB(key);
        }
    }

    /**
     * The analytics keys under the names the screens use; each is one of {@link KeyWrapper}'s
     * (page ids → D, goods → C, orders → E, rank boards → F).
     */
    public static class AnalysisEncoder {

        /**
         * encode is the only AnalysisEncoder entry that uses toKeyA, and getCardPage and
         * getMainCardPageValue return the same value for the same id.
         */
        public static String encode(String key) {
            return KeyWrapper.toKeyA(key);
        }

        public static String getCardPage(String pageId) {
            return KeyWrapper.toKeyD(pageId);
        }

        public static String getMainCardPageValue(String pageId) {
            return KeyWrapper.toKeyD(pageId);
        }

        public static String getSelected(String selectedId) {
            return KeyWrapper.toKeyF(selectedId);
        }

        public static String toKeyC(String key) {
            return KeyWrapper.toKeyC(key);
        }

        public static String toKeyD(String key) {
            return KeyWrapper.toKeyD(key);
        }

        public static String toKeyF(String key) {
            return KeyWrapper.toKeyF(key);
        }
    }
}
