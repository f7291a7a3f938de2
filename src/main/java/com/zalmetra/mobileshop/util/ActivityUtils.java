/*
 * Static helpers that build Intents and open the app's screens. They cover login and register
 * (full-screen and pop-up), MainActivity with a tab-switch, order or bonus action, the checkout
 * screens, the customer-service web page and the chat SDK screen. Login and register helpers call
 * startActivityForResult with REQUEST_LOGIN when given an Activity, so that Activity's
 * onActivityResult receives the outcome. The checkout helpers pack their arguments into a JSON
 * string under the "attach_info" extra and tag the flow with a "pay_src" value. Only the
 * MainActivity helpers go through the startActivity wrapper; the checkout and chat helpers call
 * context.startActivity directly.
 */
package com.zalmetra.mobileshop.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import anetwork.channel.h.CommonUtils;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.activity.CheckOutActivity;
import com.zalmetra.mobileshop.activity.LoginRegisterActivity;
import com.zalmetra.mobileshop.activity.MainActivity;
import com.zalmetra.mobileshop.activity.PopCheckOutActivity;
import com.zalmetra.mobileshop.activity.PopCheckOutDownPaymentActivity;
import com.zalmetra.mobileshop.activity.PopLoginRegisterActivity;
import com.zalmetra.mobileshop.activity.ShoppingWebActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.protocol.net.cart.CartGoods;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUtils {
    /**
     * 评论请求
     */
    public static final int REQUEST_COMMENT = 102;
    /**
     * 签到请求
     */
    public static final int REQUEST_CHECK_IN = 103;
    /**
     * 加入购物车
     */
    public static final int REQUEST_ADD_TO_CART = 105;
    /**
     * 预约货款
     */
    public static final int REQUEST_DOWN_PAYMENT = 104;
    /**
     * Request code used by every login and register helper here, full-screen and pop-up alike. It
     * differs from the other codes (102 to 105), so a single onActivityResult can tell the results
     * apart.
     */
    public static final int REQUEST_LOGIN = 101;

    public static final String KEY_COUNTRY = "country", KEY_TITLE = "title", KEY_URL = "url";

    /**
     * Catches only ActivityNotFoundException and prints its trace. If no activity matches the
     * Intent, nothing is shown and the caller gets no signal; any other exception still
     * propagates.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startLoginActivity(Context context, Analysis.Register from) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        // startRegisterActivity puts 1 here. The pop-up helpers use the opposite numbering (login
        // passes 1, register passes 0), so the values must not be mixed between
        // LoginRegisterActivity and PopLoginRegisterActivity.
        intent.putExtra("login_tab", 0);
        intent.putExtra("from", from);
        // Only an Activity can start another for a result. Android requires FLAG_ACTIVITY_NEW_TASK
        // when a non-Activity context such as the application starts an activity, and in that case
        // no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startRegisterActivity(Context context, Analysis.Register from) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        intent.putExtra("login_tab", 1);
        intent.putExtra("from", from);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startCustomService(Context context) {
        ShoppingWebActivity.start(context, UrlConfig.getCustomServiceUrl());
    }

    public static void openMechat(Context context) {
        openMechat(context, null);
    }

    public static void openMechat(Context context, HashMap<String, String> params) {
        String customizedId;
        // The chat identity is the user id when logged in and the session's user key otherwise, so
        // a guest is identified by the user key.
        if (UserSession.isLoggedIn()) {
            customizedId = UserSession.getInstance().getUserId();
        } else {
            customizedId = UserSession.getInstance().getUserKey();
        }
        MQIntentBuilder builder = new MQIntentBuilder(context);
        builder.setCustomizedId(customizedId);
        HashMap<String, String> clientInfo = new HashMap<>();
        UserInfo info = UserInfo.getInstance();
        // UserKey is sent in every case. The profile fields are added only for a logged-in user,
        // and "Id" repeats the customizedId chosen above.
        clientInfo.put("UserKey", UserSession.getInstance().getUserKey());
        if (UserSession.isLoggedIn()) {
            clientInfo.put("状态", "已登录");
            clientInfo.put("姓名", info.getDisplayName());
            clientInfo.put("性别", info.gender);
            clientInfo.put("电话", info.phone);
            clientInfo.put("Id", customizedId);
            clientInfo.put("等级", info.level);
            clientInfo.put("分组", info.group);
        } else {
            clientInfo.put("状态", "未登录");
        }
        // Only the "content" entry of params is read, and only when the map is non-empty. It
        // becomes a message pre-filled for sending; other keys are ignored.
        if (params != null && params.size() > 0) {
            builder.setPreSendTextMessage(params.get("content"));
        }
        builder.setClientInfo(clientInfo);
        // This call bypasses the startActivity wrapper, so an ActivityNotFoundException is not
        // caught here.
        context.startActivity(builder.build());
    }

    public static void openMainTab(Context context, int tabIndex) {
        Intent intent = new Intent("main.action.SWITCH_TAB");
        // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing MainActivity in the task are
        // finished, so the user lands back on the main screen rather than on a new copy stacked on
        // top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, MainActivity.class);
        intent.putExtra("tab_index", tabIndex);
        startActivity(context, intent);
    }

    public static void openMainTab(Intent intent, Context context, int tabIndex) {
       // Reuses and modifies the caller's Intent, keeping any extras it already carries. A null
       // Intent means nothing is started, unlike openMainTabWithIndex, which creates one.
       if (intent != null) {
           intent.setAction("main.action.SWITCH_TAB");
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           intent.setClass(context, MainActivity.class);
           intent.putExtra("tab_index", tabIndex);
           startActivity(context, intent);
       }
    }

    public static void openMainTabWithIndex(Intent intent, Context context, int mainTabIndex) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setAction("main.action.SWITCH_TAB");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, MainActivity.class);
        intent.putExtra("main_tab_index", mainTabIndex);
        // tab_index is put as a String here but as an int in openMainTab and openMainTabToCate, so
        // the code that reads it must handle both types.
        intent.putExtra("tab_index", "MAIN_FRAGMENT_HOME");
        startActivity(context, intent);
    }

    public static void openMainTabToCate(Intent intent, Context context, int i) {
       if (intent != null) {
           intent.setAction("main.action.SWITCH_TAB");
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           intent.setClass(context, MainActivity.class);
           // Opens tab index 1 and passes i under "cate_brand" for that tab to use.
           intent.putExtra("cate_brand", i);
           intent.putExtra("tab_index", 1);
           startActivity(context, intent);
       }
    }

    public static void openOrderFromMain(Context context, int orderType) {
        Intent intent = new Intent("main.action.open_order");
        intent.setClass(context, MainActivity.class);
        intent.putExtra("order_type", orderType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(context, intent);
    }

    public static void openProfileWithBonus(Context context, Bonus bonus) {
        Intent intent = new Intent("main.action.LOGIN_WITH_BONUS");
        intent.setClass(context, MainActivity.class);
        // This putExtra overload accepts a Bonus, so Bonus must be Parcelable or Serializable for
        // this to compile.
        intent.putExtra("bonus", bonus);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(context, intent);
    }

    public static void openDownPaymentForResult(Activity activity, String goodsID) {
        Intent intent = new Intent(activity, PopCheckOutDownPaymentActivity.class);
        //商品id和数量信息封装成json串
        JSONObject obj = new JSONObject();
        try {
            obj.put("goods_id", goodsID);
            // buy_count is always the string "1" here, while the purchase checkout stores an int.
            // With goodsID "123" the extra is {"goods_id":"123","buy_count":"1"}; org.json drops
            // the goods_id key if goodsID is null.
            obj.put("buy_count", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("attach_info", obj.toString());
        // The result arrives in that Activity's onActivityResult under REQUEST_DOWN_PAYMENT.
        activity.startActivityForResult(intent, REQUEST_DOWN_PAYMENT);
    }

    public static void startCheckActivity(Context context, String orderSn) {
        Intent intent;
        // Every checkout helper makes this same choice: the pop-up checkout when AppConfig enables
        // it, the full screen otherwise. Both receive the same extras.
        if (AppConfig.usePopCheckOut()) {
            intent = new Intent(context, PopCheckOutActivity.class);
        } else {
            intent = new Intent(context, CheckOutActivity.class);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_sn", orderSn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("attach_info", obj.toString());
        // pay_src marks which flow started checkout: "presale2" for an order number, "cart" for
        // cart items, "purchase" for a single item.
        intent.putExtra("pay_src", "presale2");
        context.startActivity(intent);
    }

    public static void startCheckActivity(Context context, List<CartGoods> cartGoodsList, String giftId) {
        Intent intent;
        if (AppConfig.usePopCheckOut()) {
            intent = new Intent(context, PopCheckOutActivity.class);
        } else {
            intent = new Intent(context, CheckOutActivity.class);
        }
        StringBuilder separatorSb = new StringBuilder();
        //遍历商品将商品id串拼接
        for (CartGoods cart : cartGoodsList) {
            // Each id gets a leading "|" that is trimmed afterwards. For cartIds 11 and 12 with
            // actIds 5 and 0, cart_ids becomes "11|12" and cart_act_ids becomes "11,5|12,0". A
            // null list throws NullPointerException in the loop.
            separatorSb.append("|").append(cart.cartId);
        }
        // For an empty list, StringBuilder.delete clamps the end index to the length, so nothing
        // is thrown and both values are empty strings.
        separatorSb.delete(0, 1);
        JSONObject obj = new JSONObject();
        try {
            obj.put("cart_ids", separatorSb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The builder is emptied so the second loop can reuse it.
        separatorSb.delete(0, separatorSb.length());
        //遍历商品将商品id与活动id拼接
        for (CartGoods cart : cartGoodsList) {
            separatorSb.append("|").append(cart.cartId).append(",").append(cart.actId);
        }
        separatorSb.delete(0, 1);
        try {
            obj.put("cart_act_ids", separatorSb.toString());
            // A null or empty giftId is sent as "0".
            obj.put("house_gift_id", TextUtils.isEmpty(giftId) ? "0" : giftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("attach_info", obj.toString());
        intent.putExtra("pay_src", "cart");
        context.startActivity(intent);
    }

    public static void startCheckActivity(Context context, String goods_id, String house_id, int buy_count, String act_id) {
        Intent intent;
        if (AppConfig.usePopCheckOut()) {
            intent = new Intent(context, PopCheckOutActivity.class);
        } else {
            intent = new Intent(context, CheckOutActivity.class);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("goods_id", goods_id);
            obj.put("house_id", house_id);
            // buy_count is stored as a JSON number here, unlike the string "1" used for down
            // payments.
            obj.put("buy_count", buy_count);
            obj.put("act_id", act_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("attach_info", obj.toString());
        intent.putExtra("pay_src", "purchase");
        context.startActivity(intent);
    }

    public static void startCheckActivity(Context context, String goods_id, String house_id, int buy_count, String act_id, String key) {
        Intent intent;
        if (AppConfig.usePopCheckOut()) {
            intent = new Intent(context, PopCheckOutActivity.class);
        } else {
            intent = new Intent(context, CheckOutActivity.class);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("goods_id", goods_id);
            obj.put("house_id", house_id);
            obj.put("buy_count", buy_count);
            obj.put("act_id", act_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("attach_info", obj.toString());
        intent.putExtra("pay_src", "purchase");
        // The key extra is added only when CommonUtils.isEmpty(key) returns false.
        if (!CommonUtils.isEmpty(key)) {
            intent.putExtra("key", key);
        }
        context.startActivity(intent);
    }

    public static void startPopLoginActivity(Context context, int from) {
        // The pop-up helpers turn the int source into Analysis.Register through Register.of. They
        // pass 1 for login and 0 for register.
        startPopLoginRegisterActivity(context, Analysis.Register.of(from), null, 1);
    }

    public static void startPopLoginActivity(Context context, int from, String trackLoc) {
        startPopLoginRegisterActivity(context, Analysis.Register.of(from), trackLoc, 1);
    }

    public static void startPopRegisterActivity(Context context, int from, String trackLoc) {
        startPopLoginRegisterActivity(context, Analysis.Register.of(from), trackLoc, 0);
    }

    public static void startPopRegisterActivity(Context context, int from) {
        startPopLoginRegisterActivity(context, Analysis.Register.of(from), null, 0);
    }

    public static void startPopRegisterActivity(Context context, Analysis.Register from) {
        startPopLoginRegisterActivity(context, from, null, 0);
    }

    public static void startPopLoginRegisterActivity(Context context, Analysis.Register from, String trackLoc, int loginTab) {
        Intent intent = new Intent(context, PopLoginRegisterActivity.class);
        intent.putExtra("login_tab", loginTab);
        intent.putExtra("from", from);
        // TextUtils.isEmpty is true for both null and "", so in those cases the track_loc key is
        // absent and the receiver sees no extra.
        if (!TextUtils.isEmpty(trackLoc)) {
            intent.putExtra("track_loc", trackLoc);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
