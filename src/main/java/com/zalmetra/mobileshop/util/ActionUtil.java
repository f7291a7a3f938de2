package com.zalmetra.mobileshop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.activity.ActivityCouDanActivity;
import com.zalmetra.mobileshop.activity.AlertActivity;
import com.zalmetra.mobileshop.activity.ArrivalGoodsMessageListActivity;
import com.zalmetra.mobileshop.activity.BonusActivity;
import com.zalmetra.mobileshop.activity.BrandFollowListActivity;
import com.zalmetra.mobileshop.activity.CardListActivity;
import com.zalmetra.mobileshop.activity.CategoryGoodsListActivity;
import com.zalmetra.mobileshop.activity.CategoryMessageListActivity;
import com.zalmetra.mobileshop.activity.CheckOutActivity;
import com.zalmetra.mobileshop.activity.CommentActivity;
import com.zalmetra.mobileshop.activity.CornfieldDetailActivity;
import com.zalmetra.mobileshop.activity.CouDanActivity;
import com.zalmetra.mobileshop.activity.DiaryDetailActivity;
import com.zalmetra.mobileshop.activity.DiaryPublishGuideActivity;
import com.zalmetra.mobileshop.activity.FansListActivity;
import com.zalmetra.mobileshop.activity.FollowListActivity;
import com.zalmetra.mobileshop.activity.GoodsDetailActivity;
import com.zalmetra.mobileshop.activity.GoodsListActivity;
import com.zalmetra.mobileshop.activity.MagazineGoodsActivity;
import com.zalmetra.mobileshop.activity.NewCommentsMessageListActivity;
import com.zalmetra.mobileshop.activity.NewFansMessageListActivity;
import com.zalmetra.mobileshop.activity.NewGoodsMessageListActivity;
import com.zalmetra.mobileshop.activity.NewPraiseMessageListActivity;
import com.zalmetra.mobileshop.activity.OrderInfoActivity;
import com.zalmetra.mobileshop.activity.OrderListActivity;
import com.zalmetra.mobileshop.activity.PersonDetailActivity;
import com.zalmetra.mobileshop.activity.PopCheckOutActivity;
import com.zalmetra.mobileshop.activity.PopWebActivity;
import com.zalmetra.mobileshop.activity.RankBoardActivity;
import com.zalmetra.mobileshop.activity.RankBoardListActivity;
import com.zalmetra.mobileshop.activity.ShareFullScreenActivity;
import com.zalmetra.mobileshop.activity.ShareHalfScreenActivity;
import com.zalmetra.mobileshop.activity.ShoppingCartActivity;
import com.zalmetra.mobileshop.activity.ShoppingWebActivity;
import com.zalmetra.mobileshop.activity.StarWebActivity;
import com.zalmetra.mobileshop.activity.TimeLimitGoodsListActivity;
import com.zalmetra.mobileshop.activity.TodaySaleActivity;
import com.zalmetra.mobileshop.activity.TopicDetailActivity;
import com.zalmetra.mobileshop.activity.VideoDetailActivity;
import com.zalmetra.mobileshop.activity.WandoujiangMessageListActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.user.UserSession;
import com.zalmetra.mobileshop.brand.BrandDetailActivity;
import com.zalmetra.mobileshop.business.search.activity.SearchResultActivity;
import com.zalmetra.mobileshop.community.activity.MultiSelectPhotoActivity;
import com.zalmetra.mobileshop.weixin.WeixinManager;
import com.zalmetra.mobileshop.live.activity.LiveWebActivity;
import com.zalmetra.mobileshop.profile.CartApi;
import com.zalmetra.mobileshop.profile.ClickActionHandler;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.alert.Alert;
import com.zalmetra.mobileshop.protocol.net.common.Photo;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.search.Filter;
import com.zalmetra.mobileshop.protocol.net.share.Share;
import com.zalmetra.mobileshop.protocol.net.video.VideoInfo;
import com.zalmetra.mobileshop.util.crypto.ParamSigner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no instance state; every call works from its arguments, the login
 * session and the values it stores through CommonUtils.
 */
public class ActionUtil {
    static {
        new HashMap<>();
        new ArrayList<>();
    }

    public static String parseMallPage(String action) {
        // The cheap prefix test skips URI parsing for strings that cannot be mall links; the exact
        // scheme and host are still checked after parsing.
        if (TextUtils.isEmpty(action) || !action.startsWith("zalmetra")) {
            return null;
        }
        Uri uri = Uri.parse(action);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (!"zalmetra".equals(scheme) || !"mall".equals(host)) {
            return null;
        }
        return uri.getLastPathSegment();
    }

    /**
     * Returns false when the action is not a mall link, has no page segment, is a "search" with no
     * keyword, or when a branch throws. It returns true for every other case, including unknown
     * page names and branches that launch nothing because a required parameter is missing. newTask
     * adds the new-task flag so the call works from a non-Activity context, and cardSrc is source
     * data forwarded to tracking.
     */
    public static boolean openZalmetraUri(Context context, String action, boolean newTask, String cardSrc) {
        if (TextUtils.isEmpty(action) || !action.startsWith("zalmetra")) {
            return false;
        }
        Uri uri = Uri.parse(action);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (!"zalmetra".equals(scheme) || !"mall".equals(host)) {
            return false;
        }
        // The page name selects the branch below; without it there is nothing to open.
        String lastPathSegment = uri.getLastPathSegment();
        if (TextUtils.isEmpty(lastPathSegment)) {
            return false;
        }
        // Every branch that reuses this intent carries the tracking extras set below. The
        // "publish" guide screen builds its own intent, so it does not get them.
        Intent intent = new Intent("android.intent.action.VIEW");
        if (newTask) {
            // This value is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
            // activity from a context that is not an Activity.
            intent.addFlags(268435456);
        }
        // loc, ll and lr are tracking values that each target screen receives as extras. loc is
        // also passed to the login and register popups, and ll, lr and cardSrc go to the cart
        // request and the checkout tracking.
        String loc = Uri.decode(uri.getQueryParameter("loc"));
        String ll = Uri.decode(uri.getQueryParameter("ll"));
        String lr = Uri.decode(uri.getQueryParameter("lr"));
        if (!TextUtils.isEmpty(loc)) {
            intent.putExtra("track_loc", loc);
        }
        if (!CommonUtils.isEmpty((CharSequence) ll)) {
            intent.putExtra(Analysis.Keys.KEY_LL, ll);
        }
        if (!CommonUtils.isEmpty((CharSequence) lr)) {
            intent.putExtra(Analysis.Keys.KEY_LR, lr);
        }
        // The raw source string is parsed into a map before it is stored, so target screens
        // receive the parsed form rather than the string.
        if (!CommonUtils.isEmpty((CharSequence) cardSrc)) {
            intent.putExtra("cardSrc", Analysis.parseSourceParams(cardSrc));
        }
        // Set on every launch so a screen can tell that it was opened from an action link.
        intent.putExtra("is_from_action", true);
        // i has two uses: the "main" branch uses it as the tab index, and the "http" branch uses
        // it as the icon colour when bar is "1". It stays -1 unless "main" parses an index.
        int i = -1;
        // The "pay" branch leaves this block to start its activity with errors ignored
        launchIntent:
        {
            // Any runtime exception in a branch, such as a failed parse or a failed start, is
            // printed and turns the result into false.
            try {
                if (lastPathSegment.equals("main")) {
                    try {
                        // A missing or non-numeric index makes parseInt throw; the catch leaves i
                        // at -1, and that value is passed on as the tab index.
                        i = Integer.parseInt(uri.getQueryParameter("index"));
                    } catch (Exception e) {
                        // keeps the default tab index
                    }
                    ActivityUtils.openMainTabWithIndex(intent, context, i);
                } else if (lastPathSegment.equals("goods_detail")) {
                    intent.setClass(context, GoodsDetailActivity.class);
                    String goodsId = uri.getQueryParameter("goods_id");
                    String houseId = uri.getQueryParameter("house_id");
                    String actId = uri.getQueryParameter("act_id");
                    intent.putExtra("goods_id", goodsId);
                    intent.putExtra("house_id", houseId);
                    intent.putExtra("activity_id", actId);
                    context.startActivity(intent);
                } else if (lastPathSegment.equals("search")) {
                    // The keyword query parameter is stored in filter.id, and it alone decides
                    // whether the search runs.
                    Filter filter = new Filter();
                    filter.id = uri.getQueryParameter("keyword");
                    filter.brandId = uri.getQueryParameter("cat_id");
                    filter.categoryId = uri.getQueryParameter("brand_id");
                    filter.keyword = uri.getQueryParameter("sort");
                    if (!TextUtils.isEmpty(filter.id)) {
                        // The keyword is recorded in the search history before the result screen
                        // opens, so the history updates even if the launch then fails.
                        saveSearchHistory(filter.id);
                        intent.setClass(context, SearchResultActivity.class);
                        intent.putExtra("filter", filter);
                        context.startActivity(intent);
                    } else {
                        // An empty keyword is the only case in which a recognised page returns
                        // false without an exception.
                        return false;
                    }
                } else if (lastPathSegment.equals("category")) {
                    ActivityUtils.openMainTabToCate(intent, context, 0);
                } else if (lastPathSegment.equals("category_list")) {
                    String catId = uri.getQueryParameter("cat_id");
                    String catName = uri.getQueryParameter("cat_name");
                    intent.setClass(context, CategoryGoodsListActivity.class);
                    intent.putExtra("cat_name", catName);
                    intent.putExtra("cat_id", catId);
                    context.startActivity(intent);
                } else if (lastPathSegment.equals("brand_store")) {
                    ActivityUtils.openMainTabToCate(intent, context, 2);
                } else if (lastPathSegment.equals("brand_list")) {
                    String brandId = uri.getQueryParameter("brand_id");
                    String brandName = uri.getQueryParameter("brand_name");
                    intent.setClass(context, GoodsListActivity.class);
                    intent.putExtra("title", brandName);
                    Filter brandFilter = new Filter();
                    brandFilter.categoryId = brandId;
                    intent.putExtra("filter", brandFilter);
                    context.startActivity(intent);
                } else if (lastPathSegment.equals("card")) {
                    String pageId = uri.getQueryParameter("page_id");
                    String index = uri.getQueryParameter("index");
                    intent.setClass(context, CardListActivity.class);
                    intent.putExtra("page_id", pageId);
                    // A non-numeric index is printed and dropped, and the list still opens without
                    // an index extra.
                    if (!TextUtils.isEmpty(index)) {
                        try {
                            intent.putExtra("index", Integer.parseInt(index));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    context.startActivity(intent);
                } else if (lastPathSegment.equals("seckill")) {
                    String goodsId = uri.getQueryParameter("goods_id");
                    String actId = uri.getQueryParameter("act_id");
                    String seckillCardId = uri.getQueryParameter("seckill_card_id");
                    intent.setClass(context, TodaySaleActivity.class);
                    intent.putExtra("goods_id", goodsId);
                    intent.putExtra("act_id", actId);
                    intent.putExtra("seckill_card_id", seckillCardId);
                    context.startActivity(intent);
                } else if (lastPathSegment.equals("time_limit_list")) {
                    intent.setClass(context, TimeLimitGoodsListActivity.class);
                    context.startActivity(intent);
                } else if (lastPathSegment.equals("http")) {
                    String url = uri.getQueryParameter("url");
                    String color = uri.getQueryParameter("color");
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws on anything
                    // else; a bad value only leaves out title_color.
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            intent.putExtra("title_color", Color.parseColor(color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String bar = uri.getQueryParameter("bar");
                    if (!TextUtils.isEmpty(bar)) {
                        // With bar="1", icon_color is i, still -1, which as an ARGB int is opaque
                        // white. Any other non-empty bar gives Color.BLACK, and a missing bar adds
                        // no icon_color extra.
                        if (!bar.equals("1")) {
                            i = Color.BLACK;
                        }
                        intent.putExtra("icon_color", i);
                    }
                    intent.setClass(context, ShoppingWebActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                } else if (lastPathSegment.equals("login")) {
                    ActivityUtils.startPopLoginActivity(context, Analysis.Register.REASON_26, loc);
                } else if (lastPathSegment.equals("register")) {
                    ActivityUtils.startPopRegisterActivity(context, Analysis.Register.REASON_26, loc);
                } else if (lastPathSegment.equals("share")) {
                    Share share = new Share();
                    share.title = uri.getQueryParameter("title");
                    share.url = uri.getQueryParameter("url");
                    share.thumb = uri.getQueryParameter("thumb");
                    share.desc = uri.getQueryParameter("desc");
                    share.mpThumb = uri.getQueryParameter("mp_thumb");
                    share.mpUrl = uri.getQueryParameter("mp_url");
                    share.activitySrc = uri.getQueryParameter("activity_src");
                    share.type = Share.ShareType.fromString(uri.getQueryParameter("type"));
                    String fullscreen = uri.getQueryParameter("fullscreen");
                    if (TextUtils.isEmpty(fullscreen) || !fullscreen.equals("1")) {
                        intent.setClass(context, ShareHalfScreenActivity.class);
                    } else {
                        intent.setClass(context, ShareFullScreenActivity.class);
                    }
                    intent.putExtra("share", share);
                    context.startActivity(intent);
                } else if (lastPathSegment.equals("community")) {
                    ActivityUtils.openMainTab(intent, context, 2);
                } else if (lastPathSegment.equals("coupon")) {
                    // Pages that need an account ("coupon", "points", "comment", "order_list",
                    // "pay", "order_detail") open the register popup with loc for a logged-out
                    // user. Each still returns true.
                    if (UserSession.isLoggedIn()) {
                        intent.setClass(context, BonusActivity.class);
                        context.startActivity(intent);
                    } else {
                        ActivityUtils.startPopRegisterActivity(context, Analysis.Register.REASON_26, loc);
                    }
                } else if (lastPathSegment.equals("points")) {
                    if (UserSession.isLoggedIn()) {
                        intent.setClass(context, ShoppingWebActivity.class);
                        intent.putExtra("url", UrlConfig.getPointsUrl());
                        context.startActivity(intent);
                    } else {
                        ActivityUtils.startPopRegisterActivity(context, Analysis.Register.REASON_26, loc);
                    }
                } else if (lastPathSegment.equals("comment")) {
                    if (UserSession.isLoggedIn()) {
                        String orderId = uri.getQueryParameter("order_id");
                        String goodsId = uri.getQueryParameter("goods_id");
                        String bundleId = uri.getQueryParameter("bundle_id");
                        String src = uri.getQueryParameter("src");
                        intent.setClass(context, CommentActivity.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("goods_id", goodsId);
                        intent.putExtra("bundle_id", bundleId);
                        intent.putExtra("src", src);
                        // From an Activity the comment screen is started for a result with request
                        // code 102, so the caller's onActivityResult can react. Other contexts
                        // start it without a result.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, 102);
                        } else {
                            context.startActivity(intent);
                        }
                    } else {
                        ActivityUtils.startPopRegisterActivity(context, Analysis.Register.REASON_26, loc);
                    }
                } else if (lastPathSegment.equals("customer_service")) {
                    String extra = uri.getQueryParameter("extra");
                    // extra must be a JSON object. Each of its keys is copied as a string into the
                    // map handed to the chat screen.
                    if (!TextUtils.isEmpty(extra)) {
                        try {
                            JSONObject jsonObject = new JSONObject(extra);
                            HashMap<String, String> hashMap = new HashMap<>();
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                hashMap.put(key, jsonObject.optString(key));
                            }
                            ActivityUtils.openMechat(context, hashMap);
                            // Returns here so the chat is not opened twice. If parsing fails,
                            // control falls through to the plain call below.
                            return true;
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                    // Reached when extra is missing or is not valid JSON; the chat opens without
                    // extra fields.
                    ActivityUtils.openMechat(context);
                } else if (lastPathSegment.equals("alert")) {
                    Alert alert = new Alert();
                    alert.type = uri.getQueryParameter("type");
                    alert.title = uri.getQueryParameter("title");
                    alert.icon = uri.getQueryParameter("icon");
                    // A missing icon becomes an empty string, so the alert screen never reads a
                    // null icon.
                    if (alert.icon == null) {
                        alert.icon = "";
                    }
                    alert.desc = uri.getQueryParameter("desc");
                    alert.leftButton = uri.getQueryParameter("left_button");
                    alert.leftButtonAction = uri.getQueryParameter("left_button_action");
                    alert.rightButton = uri.getQueryParameter("right_button");
                    alert.rightButtonAction = uri.getQueryParameter("right_button_action");
                    alert.code = uri.getQueryParameter("code");
                    alert.showMe = uri.getQueryParameter("show_me");
                    intent.setClass(context, AlertActivity.class);
                    intent.putExtra("alert", alert);
                    context.startActivity(intent);
                } else if (lastPathSegment.equals("invite_friends")) {
                    intent.setClass(context, PopWebActivity.class);
                    intent.putExtra("title", context.getString(R.string.dialog_title_invite));
                    intent.putExtra("url", UrlConfig.getInviteUrl());
                    context.startActivity(intent);
                } else if (lastPathSegment.equals("weixin_login")) {
                    WeixinManager.getInstance(context).login(3);
                } else if (lastPathSegment.equals("order_list")) {
                    if (UserSession.isLoggedIn()) {
                        String index = uri.getQueryParameter("index");
                        intent.setClass(context, OrderListActivity.class);
                        int orderType = -1;
                        // Maps the tab index to an order type: "0" gives -1, "1" gives 0, "2"
                        // gives 10, "3" gives 20 and "4" gives 30. Any other or missing index also
                        // gives -1.
                        if ("0".equals(index)) {
                            orderType = -1;
                        } else if ("1".equals(index)) {
                            orderType = 0;
                        } else if ("2".equals(index)) {
                            orderType = 10;
                        } else if ("3".equals(index)) {
                            orderType = 20;
                        } else if ("4".equals(index)) {
                            orderType = 30;
                        }
                        intent.putExtra("order_type", orderType);
                        context.startActivity(intent);
                    } else {
                        ActivityUtils.startPopRegisterActivity(context, Analysis.Register.REASON_26, loc);
                    }
                } else if (lastPathSegment.equals("magazine")) {
                    String magazineId = uri.getQueryParameter("magazine_id");
                    String goodsId = uri.getQueryParameter("goods_id");
                    // Without a magazine_id nothing opens, but the method still returns true.
                    if (!TextUtils.isEmpty(magazineId)) {
                        intent.putExtra("magazine_id", magazineId);
                        intent.putExtra("good_id", goodsId);
                        intent.setClass(context, MagazineGoodsActivity.class);
                        context.startActivity(intent);
                    }
                } else if (lastPathSegment.equals("forum_topic")) {
                    String topicId = uri.getQueryParameter("topic_id");
                    if (!TextUtils.isEmpty(topicId)) {
                        intent.setClass(context, TopicDetailActivity.class);
                        intent.putExtra("topic_id", topicId);
                        context.startActivity(intent);
                    }
                } else if (lastPathSegment.equals("forum_topic_post")) {
                    String postId = uri.getQueryParameter("post_id");
                    if (!TextUtils.isEmpty(postId)) {
                        intent.setClass(context, DiaryDetailActivity.class);
                        intent.putExtra("diary_id", postId);
                        context.startActivity(intent);
                    }
                } else if (lastPathSegment.equals("forum_user")) {
                    String userId = uri.getQueryParameter("user_id");
                    if (!TextUtils.isEmpty(userId)) {
                        intent.setClass(context, PersonDetailActivity.class);
                        intent.putExtra("dst_user_id", userId);
                        context.startActivity(intent);
                        return true;
                    }
                } else if (lastPathSegment.equals("forum_user_fans_list")) {
                    String userId = uri.getQueryParameter("user_id");
                    if (!TextUtils.isEmpty(userId)) {
                        intent.setClass(context, FansListActivity.class);
                        intent.putExtra("dst_user_id", userId);
                        context.startActivity(intent);
                    }
                } else if (lastPathSegment.equals("forum_user_following_list")) {
                    String userId = uri.getQueryParameter("user_id");
                    if (!TextUtils.isEmpty(userId)) {
                        intent.setClass(context, FollowListActivity.class);
                        intent.putExtra("dst_user_id", userId);
                        context.startActivity(intent);
                        return true;
                    }
                } else if (lastPathSegment.equals("message_list")) {
                    String type = uri.getQueryParameter("type");
                    if (!TextUtils.isEmpty(type)) {
                        // A non-numeric type makes Integer.valueOf throw, and the outer catch
                        // returns false. A number that openMessageList does not know opens nothing
                        // but returns true.
                        ActionUtil.openMessageList(context, Integer.valueOf(type).intValue(), intent);
                        return true;
                    }
                } else if (lastPathSegment.equals("message_category")) {
                    String type = uri.getQueryParameter("type");
                    if (!TextUtils.isEmpty(type)) {
                        intent.setClass(context, CategoryMessageListActivity.class);
                        intent.putExtra("type", type);
                        context.startActivity(intent);
                        return true;
                    }
                } else if (lastPathSegment.equals("brand_follow")) {
                    String brandId = uri.getQueryParameter("brand_id");
                    String brandName = uri.getQueryParameter("brand_name");
                    if (!TextUtils.isEmpty(brandId)) {
                        intent.setClass(context, BrandFollowListActivity.class);
                        intent.putExtra("brand_id", brandId);
                        intent.putExtra("brand_name", brandName);
                        context.startActivity(intent);
                        return true;
                    }
                } else if (lastPathSegment.equals("publish")) {
                    String goodsId = uri.getQueryParameter("goods_id");
                    String topicId = uri.getQueryParameter("topic_id");
                    String goodsName = uri.getQueryParameter("goods_name");
                    String finalPrice = uri.getQueryParameter("final_price");
                    String goodsImg = uri.getQueryParameter("goods_img");
                    String brandName = uri.getQueryParameter("brand_name");
                    SimpleGoods simpleGoods = new SimpleGoods();
                    intent.setClass(context, MultiSelectPhotoActivity.class);
                    // Only non-empty query values are copied into the goods object. The goods
                    // extra is attached only when goods_id is present, so name, price or image
                    // given alone are dropped.
                    if (!(TextUtils.isEmpty(goodsId))) {
                        simpleGoods.goodsId = goodsId;
                    }
                    if (!TextUtils.isEmpty(topicId)) {
                        intent.putExtra("topic_id", topicId);
                    }
                    if (!TextUtils.isEmpty(goodsName)) {
                        simpleGoods.goodsName = goodsName;
                    }
                    if (!TextUtils.isEmpty(brandName)) {
                        simpleGoods.brandName = brandName;
                    }
                    if (!TextUtils.isEmpty(goodsImg)) {
                        Photo photo = new Photo();
                        photo.thumbUrl = goodsImg;
                        photo.url = goodsImg;
                        simpleGoods.photo = photo;
                    }
                    if (!TextUtils.isEmpty(finalPrice)) {
                        simpleGoods.finalPrice = finalPrice;
                    }
                    if (!TextUtils.isEmpty(goodsId)) {
                        intent.putExtra("goods", simpleGoods);
                    }
                    // On the first publish, a fresh intent opens the guide screen instead of the
                    // photo picker, and the option is then set to false. Later publishes go
                    // straight to the picker. This guide intent carries only topic_id and goods,
                    // without the tracking extras or the new-task flag.
                    if (CommonUtils.getDisplayOption("is_first_publish_diary", true)) {
                        Intent guideIntent = new Intent(context, DiaryPublishGuideActivity.class);
                        if (!TextUtils.isEmpty(topicId)) {
                            guideIntent.putExtra("topic_id", topicId);
                        }
                        if (!TextUtils.isEmpty(goodsId)) {
                            guideIntent.putExtra("goods", simpleGoods);
                        }
                        context.startActivity(guideIntent);
                        CommonUtils.putDisplayOption("is_first_publish_diary", false);
                    } else {
                        context.startActivity(intent);
                    }
                    return true;
                } else if (lastPathSegment.equals("add_to_cart")) {
                    String goodsId = uri.getQueryParameter("goods_id");
                    String houseId = uri.getQueryParameter("house_id");
                    String actId = uri.getQueryParameter("act_id");
                    // Adds one unit and forwards the tracking values to the cart request. The
                    // method returns true as soon as the request is sent, not when it succeeds.
                    new CartApi(context).addToCart(goodsId, houseId, actId, 1, loc, ll, lr, cardSrc, new ResponseCallback<String[]>() {
                        @Override
                        public final void onSuccess(String method, String[] result) {
                            showResult(result);
                        }

                        private void showResult(final String[] messages) {
                            // Feedback is shown only when the context is an Activity that is not
                            // finishing, so a closed screen gets no dialog or toast. A non-empty
                            // first message is shown in a notice dialog before the success toast;
                            // onError shows nothing.
                            if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                                String message = messages[0];
                                if (!CommonUtils.isEmpty((CharSequence) message)) {
                                    DialogUtils.showNoticeDialog(context, context.getResources().getString(R.string.common_notice), message, context.getResources().getString(R.string.dialog_notice_known));
                                }
                                UiUtil.showToast(context, R.string.toast_add_cart_success);
                            }
                        }

                        @Override
                        public final void onError(String method, NetError netError) {
                        }
                    });
                    return true;
                } else if (lastPathSegment.equals("pay")) {
                    // Checkout uses the popup screen or the full screen depending on AppConfig. A
                    // logged-out user gets the register popup and the method returns true at once.
                    if (UserSession.isLoggedIn()) {
                        String paySrc = uri.getQueryParameter("pay_src");
                        if (AppConfig.usePopCheckOut()) {
                            intent.setClass(context, PopCheckOutActivity.class);
                        } else {
                            intent.setClass(context, CheckOutActivity.class);
                        }
                        String attachInfo;
                        // Without pay_src, this is a direct purchase: attach_info becomes a JSON
                        // object built from goods_id and goods_count as buy_count, and pay_src is
                        // set to "purchase". With pay_src, attach_info is taken from the query as
                        // it is.
                        if (TextUtils.isEmpty(paySrc)) {
                            String goodsId = uri.getQueryParameter("goods_id");
                            String goodsCount = uri.getQueryParameter("goods_count");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("goods_id", goodsId);
                                jsonObject.put("buy_count", goodsCount);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            paySrc = "purchase";
                            attachInfo = jsonObject.toString();
                        } else {
                            attachInfo = uri.getQueryParameter("attach_info");
                        }
                        intent.putExtra("attach_info", attachInfo);
                        intent.putExtra("pay_src", paySrc);
                        // Builds the source map from cardSrc, or from the current BaseActivity
                        // when cardSrc is empty. It then collects the activity path list, tags the
                        // map with KEY_KT for "tuan" and KEY_BN otherwise, and adds ll and lr.
                        if (AppConfig.isAnalysisEnabled()) {
                            HashMap<String, String> srcMap = new HashMap<>();
                            ArrayList pathList = new ArrayList();
                            if (!TextUtils.isEmpty(cardSrc)) {
                                srcMap.putAll(Analysis.parseSourceParams(cardSrc));
                            } else if (context instanceof BaseActivity) {
                                srcMap.putAll(((BaseActivity) context).getSrc());
                            }
                            if (context instanceof BaseActivity) {
                                List activityPath = new ArrayList();
                                activityPath = ((BaseActivity) context).getPathList();
                                if (activityPath != null && activityPath.size() > 0) {
                                    pathList.addAll(activityPath);
                                }
                            }
                            if ("tuan".equals(paySrc)) {
                                srcMap.put(Analysis.Keys.KEY_TA, Analysis.Keys.KEY_KT);
                            } else {
                                srcMap.put(Analysis.Keys.KEY_TA, Analysis.Keys.KEY_BN);
                            }
                            if (!CommonUtils.isEmpty((CharSequence) ll)) {
                                srcMap.put(Analysis.Keys.KEY_LL, ll);
                            }
                            if (!CommonUtils.isEmpty((CharSequence) lr)) {
                                srcMap.put(Analysis.Keys.KEY_LR, lr);
                            }
                            // The path JSON combines the path list and source map. Its signature
                            // is tracked together with it and also sent to checkout as the "key"
                            // extra, so both sides see the same value.
                            String pathJson = Analysis.toJsonArray(pathList, srcMap);
                            String signature = ParamSigner.sign(pathJson);
                            Analysis.trackKeyedData(Analysis.Keys.KEY_CK, Analysis.toJsonString(srcMap));
                            Analysis.trackEventWithData(Analysis.Keys.PATH, pathJson, signature);
                            intent.putExtra("key", signature);
                        }
                        // Leaves the labelled block, skipping both the return at the end of the
                        // try and its catch, so checkout is started by the code after the block.
                        break launchIntent;
                    } else {
                        ActivityUtils.startPopRegisterActivity(context, Analysis.Register.REASON_26, loc);
                        return true;
                    }
                } else {
                    // Every query parameter is copied by name into a map for ClickActionHandler.
                    // If a name repeats, getQueryParameter gives the first value.
                    if (lastPathSegment.equals("click")) {
                        Map<String, String> params = new HashMap<>();
                        Set<String> queryParameterNames = uri.getQueryParameterNames();
                        if (queryParameterNames != null) {
                            for (String name : queryParameterNames) {
                                params.put(name, uri.getQueryParameter(name));
                            }
                        }
                        // A click whose params value names one of the two coupon-receiving calls
                        // needs a logged-in user. Otherwise the register popup opens with REASON_3
                        // and loc, and every other click is handled without a login check.
                        if (params.containsKey("params") && (params.get("params").contains("UserCoupon.receGoodsCoupon")
                                || params.get("params").contains("UserCoupon.recvCoupon"))) {
                            if (UserSession.isLoggedIn()) {
                                new ClickActionHandler(context).handle(params);
                            } else {
                                ActivityUtils.startPopRegisterActivity(context, Analysis.Register.ofWithAttach(Analysis.Register.REASON_3, loc));
                            }
                        } else {
                            new ClickActionHandler(context).handle(params);
                        }
                    } else {
                        int miniProgramType;
                        if (lastPathSegment.equals("coudan")) {
                            String houseId = uri.getQueryParameter("house_id");
                            String type = uri.getQueryParameter("type");
                            String totalPrice = uri.getQueryParameter("total_price");
                            String diffPrice = uri.getQueryParameter("diff_price");
                            String userCouponId = uri.getQueryParameter("user_coupon_id");
                            String priceRangeId = uri.getQueryParameter("price_range_id");
                            String houseGiftId = uri.getQueryParameter("house_gift_id");
                            intent.setClass(context, CouDanActivity.class);
                            intent.putExtra("house_gift_id", houseGiftId);
                            intent.putExtra("house_id", houseId);
                            intent.putExtra("type", type);
                            // Both prices go in one try. A missing total_price throws
                            // NullPointerException and a non-numeric one throws
                            // NumberFormatException; either way diff_price is skipped as well, and
                            // the screen still opens without either price.
                            try {
                                intent.putExtra("total_price", Float.parseFloat(totalPrice));
                                intent.putExtra("diff_price", Float.parseFloat(diffPrice));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("user_coupon_id", userCouponId);
                            intent.putExtra("price_range_id", priceRangeId);
                            context.startActivity(intent);
                        } else if (lastPathSegment.equals("cart")) {
                            intent.setClass(context, ShoppingCartActivity.class);
                            context.startActivity(intent);
                        } else if (lastPathSegment.equals("video")) {
                            // Posts an event on the default EventBus before opening the video
                            // screen, which gets a VideoInfo carrying only the video id.
                            EventBus.getDefault().post(new BusEvent(21, 0));
                            intent.setClass(context, VideoDetailActivity.class);
                            VideoInfo videoInfo = new VideoInfo();
                            videoInfo.videoId = uri.getQueryParameter("video_id");
                            intent.putExtra("video_info", videoInfo);
                            context.startActivity(intent);
                        } else if (lastPathSegment.equals("live")) {
                            intent.setClass(context, LiveWebActivity.class);
                            intent.putExtra("room_id", uri.getQueryParameter("room_id"));
                            context.startActivity(intent);
                        } else if (lastPathSegment.equals("order_detail")) {
                            if (UserSession.isLoggedIn()) {
                                intent.setClass(context, OrderInfoActivity.class);
                                intent.putExtra("order_id", uri.getQueryParameter("order_id"));
                                context.startActivity(intent);
                            } else {
                                ActivityUtils.startPopRegisterActivity(context, Analysis.Register.REASON_26, loc);
                            }
                        } else if (lastPathSegment.equals("selected")) {
                            intent.setClass(context, RankBoardActivity.class);
                            intent.putExtra("selected_id", uri.getQueryParameter("selected_id"));
                            context.startActivity(intent);
                        } else if (lastPathSegment.equals("card_mono")) {
                            intent.setClass(context, CornfieldDetailActivity.class);
                            String pageId = uri.getQueryParameter("page_id");
                            String segue = uri.getQueryParameter("segue");
                            String segueAction = uri.getQueryParameter("segue_action");
                            intent.putExtra("page_id", pageId);
                            intent.putExtra("segue", segue);
                            intent.putExtra("segue_action", segueAction);
                            context.startActivity(intent);
                        } else if (lastPathSegment.equals("brand_detail")) {
                            intent.setClass(context, BrandDetailActivity.class);
                            String brandId = uri.getQueryParameter("brand_id");
                            String shopId = uri.getQueryParameter("shop_id");
                            intent.putExtra("brand_id", brandId);
                            intent.putExtra("shop_id", shopId);
                            context.startActivity(intent);
                        } else if (lastPathSegment.equals("coudan_activity")) {
                            intent.setClass(context, ActivityCouDanActivity.class);
                            String houseId = uri.getQueryParameter("house_id");
                            String activityId = uri.getQueryParameter("activity_id");
                            intent.putExtra("house_id", houseId);
                            intent.putExtra("activity_id", activityId);
                            context.startActivity(intent);
                        } else if (lastPathSegment.equals("selectedList")) {
                            intent.setClass(context, RankBoardListActivity.class);
                            intent.putExtra("cat_id", uri.getQueryParameter("cat_id"));
                            context.startActivity(intent);
                        } else if (lastPathSegment.equals("wx_mini_program")) {
                            String path = uri.getQueryParameter("path");
                            try {
                                // A missing or non-numeric type falls back to 0 before the mini
                                // program is opened.
                                miniProgramType = Integer.parseInt(uri.getQueryParameter("type"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                miniProgramType = 0;
                            }
                            WeixinManager.getInstance(context).openMiniProgram(path, miniProgramType);
                        } else if (lastPathSegment.equals("starcall")) {
                            intent.setClass(context, StarWebActivity.class);
                            intent.putExtra("url", uri.getQueryParameter("url"));
                            context.startActivity(intent);
                        }
                    }
                }
                // Reached by every branch that did not return or break earlier, including page
                // names that match no branch, which do nothing.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Only the logged-in "pay" path reaches this point, with the checkout class, attach_info,
        // pay_src and the optional signature already set.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // a failed checkout start is ignored
        }
        return true;
    }

    /**
     * Opens an action without a card source and without the new-task flag.
     */
    public static boolean openUri(Context context, String action) {
        return openUriFromSource(context, action, null);
    }

    /**
     * Same as openUri but forwards cardSrc to tracking. It also never adds the new-task flag, so a
     * non-Activity context needs openZalmetraUri directly.
     */
    public static boolean openUriFromSource(Context context, String action, String cardSrc) {
        return openZalmetraUri(context, action, false, cardSrc);
    }

    /**
     * The stored history is one string with keywords joined by '|', oldest first. When nothing is
     * stored, an empty list is returned.
     */
    private static List<String> loadSearchHistory() {
        // The result is split on '|' into a mutable list; the regex escape is needed because a
        // bare '|' in split would match everywhere.
        String history = CommonUtils.b("history_search_keywords", (String) null);
        List<String> arrayList = new ArrayList<>();
        if (history != null) {
            Collections.addAll(arrayList, history.split("\\|"));
        }
        return arrayList;
    }

    /**
     * Keeps recent keywords: the new one moves to the end and the oldest is dropped once the list
     * reaches ten.
     */
    private static void saveSearchHistory(String keyword) {
        // Pipes in the keyword become spaces so the joined string splits back into the same
        // keywords. The replacement happens before the duplicate check, so "a|b" is compared and
        // stored as "a b".
        keyword = keyword.replace("|", " ");
        List<String> history = loadSearchHistory();
        // Removes an earlier copy of the same keyword, so repeating a search moves it to the end
        // instead of storing it twice.
        history.remove(keyword);
        history.add(keyword);
        // With nine stored keywords and a new distinct one, the size reaches 10 and the oldest is
        // removed, so at most nine are ever kept.
        if (history.size() >= 10) {
            history.remove(0);
        }
        // Rebuilds the pipe-joined string with no trailing separator, for example ["a", "b"]
        // becomes "a|b".
        String joined = "";
        int size = history.size();
        for (int i = 0; i < size; i++) {
            joined = joined + history.get(i);
            if (i < size - 1) {
                joined = joined + "|";
            }
        }
        CommonUtils.c("history_search_keywords", joined);
    }

    /**
     * Chooses the message screen from the numeric type and reuses the caller's intent, so the
     * tracking extras carry over.
     */
    private static void openMessageList(Context context, int type, Intent intent) {
        switch (type) {
            case 1:
                // Type 1 opens the category list with the "system" string type.
                intent.putExtra("type", "system");
                intent.setClass(context, CategoryMessageListActivity.class);
                context.startActivity(intent);
                return;
            case 11:
                intent.setClass(context, NewFansMessageListActivity.class);
                context.startActivity(intent);
                return;
            case 12:
                intent.setClass(context, NewCommentsMessageListActivity.class);
                context.startActivity(intent);
                return;
            // Types 13 and 14 share one screen, which receives the numeric type to tell them
            // apart.
            case 13:
            case 14:
                intent.putExtra("type", type);
                intent.setClass(context, NewPraiseMessageListActivity.class);
                context.startActivity(intent);
                return;
            case 15:
                intent.setClass(context, WandoujiangMessageListActivity.class);
                context.startActivity(intent);
                return;
            case 21:
                intent.setClass(context, ArrivalGoodsMessageListActivity.class);
                context.startActivity(intent);
                return;
            case 22:
                intent.setClass(context, NewGoodsMessageListActivity.class);
                context.startActivity(intent);
                return;
            // Any other type opens nothing; the caller still reports success.
            default:
                return;
        }
    }
}
