/*
 * Wraps each account-related server call (token, SMS, password and OAuth login, profile edits,
 * coupons, follow lists, identity records and tag choices) in an ApiRequest whose parse override
 * turns the JSON reply into a typed value passed on through deliver. Every public method builds
 * its request, adds parameters and sometimes a LoadingDialog, then calls enqueue from BaseModel,
 * so results only arrive through callbacks. Many parse overrides write into the shared UserInfo
 * and SessionManager singletons before delivering, and some also post EventMessage values on the
 * default EventBus. Paged list calls send a pos cursor and deliver the next cursor first in an
 * Object array.
 */
package com.zalmetra.mobileshop.biz.account.model;

import android.content.Context;
import android.text.TextUtils;

import event.EventMessage;
import com.zalmetra.component.network.security.encryt.MD5Tools;
import com.zalmetra.component.network.security.encryt.Notice;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.network.transmission.callback.ResponseCallback;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView.Callback;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.component.util.app.LoginResult;
import com.zalmetra.component.util.app.ToastUtils;
import com.zalmetra.component.util.model.Homepage;
import com.zalmetra.mobileshop.biz.account.protocol.FollowUser;
import com.zalmetra.mobileshop.biz.account.protocol.Identify;
import com.zalmetra.mobileshop.biz.account.protocol.OAuth;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.account.protocol.UserTags;
import com.zalmetra.mobileshop.biz.account.session.AppIdHelper;
import com.zalmetra.mobileshop.biz.account.session.SessionHelper;
import com.zalmetra.mobileshop.biz.account.session.SessionManager;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.biz.community.protocol.Topic;
import com.zalmetra.mobileshop.biz.customerservice.helper.CustomerServiceHelper;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields of its own: context, and the dialog field read by the identity methods, are
 * inherited from BaseModel. Each call builds a new anonymous request, so nothing is carried from
 * one call to the next inside this class.
 */
public class UserModel extends BaseModel {

    public UserModel(Context mContext) {
        super(mContext);
    }

    /**
     * Does nothing when no session is logged in; otherwise it reloads the UserInfo singleton with
     * no loading dialog and a null callback.
     */
    public static void refreshUserInfo(Context context) {
        if (SessionManager.isLogin()) {
            UserModel userModel = new UserModel(context);
            userModel.loadUserInfo(false, null);
        }
    }

    /**
     * The request has noCache set. Parse delivers the "ch" string from data, or null when the
     * reply has no data object; when data exists but lacks "ch", org.json's optString gives an
     * empty string, so a caller can get either null or "".
     */
    public final void sendAndroidOaid(Callback<String> callback) {
        ApiRequest<String> request = new ApiRequest<String>("User.sendAndroidOaid", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                String ch = null;

                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    ch = data.optString("ch");
                }

                deliver(ch, false);
            }

            // The base error handling runs first and then execute(result), so both see the
            // failure.
            @Override
            protected void onError(ApiResult result) {
                super.onError(result);

                execute(result);
            }
        };
        request.noCache();
        enqueue(request);
    }

    //token登录
    public final void loginByToken(String token, Callback<LoginResult> callback) {
        // Parse reads show_user_tag and user_id from data.info; a show_user_tag of 1 gives true,
        // any other value false. A data.type of "reg" marks a new registration, and only
        // info.user_id is stored in SessionManager. Otherwise info.user_info is parsed into the
        // UserInfo singleton first and its userId is then copied into SessionManager, so that
        // order must stay. Example: {"type":"reg","info":{"user_id":"42","show_user_tag":1}} gives
        // isRegister true, showUserTag true and session user id "42".
        ApiRequest<LoginResult> request = new ApiRequest<LoginResult>("User.loginByToken", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                JSONObject data = res.optJSONObject("data");
                JSONObject info = data.optJSONObject("info");
                LoginResult loginResult = new LoginResult();
                loginResult.setShowUserTag(info.optInt("show_user_tag") == 1);
                loginResult.setRegister("reg".equals(data.optString("type")));

                if (loginResult.isRegister()) {//注册
                    SessionManager.getInstance().setUserId(info.optString("user_id"));
                } else {//登录
                    UserInfo userInfo = UserInfo.getInstance();
                    userInfo.parse(info.optJSONObject("user_info"));
                    SessionManager.getInstance().setUserId(userInfo.userId);
                }
                deliver(loginResult, false);
            }
        };
        // The app id from AppIdHelper and the token are the only parameters; this call sets no
        // loading dialog.
        request.put("appid", AppIdHelper.getAppId(context));
        request.put("token", (Object) token);
        enqueue(request);
    }

    //快速登录
    public final void loginBySms(String mPhoneNumber, String smsCode, Callback<LoginResult> callback) {
        // Same register-or-login split as loginByToken, with show_user_tag, user_id and user_info
        // all read from data.info; the register branch also parses info.coupon into a Bonus.
        ApiRequest<LoginResult> request = new ApiRequest<LoginResult>("User.loginBySms", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                JSONObject data = res.optJSONObject("data");
                JSONObject info = data.optJSONObject("info");
                LoginResult loginResult = new LoginResult();
                loginResult.setShowUserTag(info.optInt("show_user_tag") == 1);
                loginResult.setRegister("reg".equals(data.optString("type")));

                if (loginResult.isRegister()) {//注册
                    SessionManager.getInstance().setUserId(info.optString("user_id"));
                    new Bonus().parse(info.optJSONObject("coupon"));
                } else {//登录
                    UserInfo userInfo = UserInfo.getInstance();
                    userInfo.parse(info.optJSONObject("user_info"));
                    SessionManager.getInstance().setUserId(userInfo.userId);
                }
                deliver(loginResult, false);
            }

            // Replaces the default error handling outright: super.onError is not called, only
            // execute(res).
            @Override
            protected void onError(ApiResult res) {
                execute(res);
            }
        };
        request.setDialog(new LoadingDialog(context, true));
        request.put("phone", mPhoneNumber);
        request.put("verify_code", smsCode);
        enqueue(request);
    }

    //密码登录
    public final void loginByPassword(String mPhoneNumber, String mPassword, boolean toMainpage, final boolean isGoBackHome, Callback<LoginResult> callback) {
        // Always treated as a sign-in: data.user_info fills the UserInfo singleton, its userId
        // goes to SessionManager, and SessionHelper.postEvent(9, isGoBackHome) is called before
        // deliver. show_user_tag is read from data itself here, not from an info object.
        final ApiRequest<LoginResult> request = new ApiRequest<LoginResult>("User.login", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                JSONObject data = res.optJSONObject("data");
                UserInfo userInfo = UserInfo.getInstance();
                userInfo.parse(data.optJSONObject("user_info"));
                SessionManager.getInstance().setUserId(userInfo.userId);

                LoginResult loginResult = new LoginResult();
                loginResult.setShowUserTag(data.optInt("show_user_tag") == 1);

                SessionHelper.postEvent(9, isGoBackHome);
                deliver(loginResult, false);
            }
        };
        // Only the MD5 digest of the password is sent, lower-cased so the text is the same
        // whatever letter case MD5Tools returns. toMainpage only configures the LoadingDialog.
        String pasMd5 = MD5Tools.toMD5(mPassword).toLowerCase();

        request.put("phone", mPhoneNumber);
        request.put("password", pasMd5);
        request.setDialog(new LoadingDialog(context, toMainpage));
        enqueue(request);
    }

    /**
     * Sends User.logout only while a session is logged in, with needLogin set on the request; the
     * reply is ignored and no callback is involved.
     */
    public final void initClient() {
        if (SessionManager.isLogin()) {
            ApiRequest request = new ApiRequest("User.logout") {
                @Override
                public void parse(JSONObject res, ApiResult dataResult) {
                }
            };
            request.needLogin();
            enqueue(request);
        }
    }

    /**
     * The new password goes out as the MD5 digest exactly as MD5Tools returns it, with the phone
     * and the verify_code; any successful reply delivers true.
     */
    public final void resetPassword(String phone, String code, String password, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.resetPasswd", callback) {
            @Override
            public void parse(JSONObject res, ApiResult result) {
                deliver(true, false);
            }
        };
        request.put("phone", phone);
        request.put("password", MD5Tools.toMD5(password));
        request.put("verify_code", code);
        request.setDialog(new LoadingDialog(context, true));
        enqueue(request);
    }

    /**
     * Only the phone is sent and no dialog is set; success delivers true.
     */
    public final void sendFindPwdCode(String phone, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.sendFindPwdCode", callback) {
            @Override
            public void parse(JSONObject res, ApiResult result) {
                deliver(true, false);
            }
        };
        request.put("phone", phone);
        enqueue(request);
    }

    /**
     * Registration with phone, password digest and verify code: data.user_id goes into
     * SessionManager, data.coupon is parsed into a Bonus, and EventMessage(9) is posted on the
     * default EventBus before the LoginResult is delivered.
     */
    @Deprecated
    public final void signup(String mPhone, String mPassword, String mVerify, Callback<LoginResult> callback) {
        ApiRequest<LoginResult> request = new ApiRequest<LoginResult>("User.signup", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {

                JSONObject data = res.optJSONObject("data");
                SessionManager.getInstance().setUserId(data.optString("user_id"));
                new Bonus().parse(data.optJSONObject("coupon"));
                EventBus.getDefault().post(new EventMessage(9));

                LoginResult loginResult = new LoginResult();
                loginResult.setShowUserTag(data.optInt("show_user_tag") == 1);
                deliver(loginResult, false);
            }
        };
        request.put("phone", mPhone);
        request.put("password", MD5Tools.toMD5(mPassword));
        request.put("verify_code", mVerify);
        request.setDialog(new LoadingDialog(context));
        enqueue(request);
    }

    /**
     * The "from" parameter is always "login"; checkPhone only configures the LoadingDialog.
     */
    public final void sendRegCode(String mPhoneNumber, boolean checkPhone, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.sendRegCode", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                deliver(true, false);
            }
        };
        request.put("phone", mPhoneNumber);
        request.put("from", "login");
        request.setDialog(new LoadingDialog(context, checkPhone));
        enqueue(request);
    }

    /**
     * The whole data object is parsed into the UserInfo singleton, true is delivered, and then the
     * updated singleton is passed to CustomerServiceHelper.updateUser. The loading flag only
     * decides whether a dialog is shown, and callback may be null, as refreshUserInfo passes.
     */
    public final void loadUserInfo(boolean loading, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.infoV3", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                UserInfo userInfo = UserInfo.getInstance();
                userInfo.parse(jsonObject.optJSONObject("data"));

                deliver(true, false);

                CustomerServiceHelper.updateUser(UserInfo.getInstance());
            }

            // Skips super.onError and runs only execute(res).
            @Override
            protected void onError(ApiResult res) {
                execute(res);
            }
        };
        if (loading) {
            request.setDialog(new LoadingDialog(context));
        }
        enqueue(request);
    }

    /**
     * The page argument goes out as "start" and the page size is fixed at 10. The result is
     * Object[]{List<Bonus>, adAction}, where adAction is data.ad_info.action, or null when ad_info
     * is absent; a missing list gives an empty List, not null.
     */
    public final void loadCouponList(String status, int page, Callback<Object[]> callback) {
        ApiRequest request = new ApiRequest<Object[]>("UserCoupon.getListV3", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                List<Bonus> bonusList = new ArrayList();
                JSONObject data = res.optJSONObject("data");
                JSONArray list = data.optJSONArray("list");
                JSONObject adInfo = data.optJSONObject("ad_info");
                // Example: ad_info {"action":"x"} gives "x"; no ad_info gives null; ad_info
                // without action gives "" from optString.
                String adAction = adInfo != null ? adInfo.optString("action") : null;
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        Bonus bonus = new Bonus();
                        bonus.parse(list.optJSONObject(i));
                        bonusList.add(bonus);
                    }
                }

                deliver(new Object[]{bonusList, adAction}, false);
            }
        };
        request.put("status", status);

        request.put("start", page);
        request.put("count", 10);

        enqueue(request);
    }

    /**
     * Sends start 0 and count 0 with the status filter and delivers each entry of data.list as a
     * Bonus, in reply order.
     */
    public final void loadVoucherList(String mStatus, Callback<List<Bonus>> callback) {
        ApiRequest<List<Bonus>> request = new ApiRequest<List<Bonus>>("Voucher.getUserVoucherList", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                List<Bonus> bonusList = new ArrayList();
                JSONArray data = res.optJSONObject("data").optJSONArray("list");
                for (int i = 0; i < data.length(); i++) {
                    Bonus bonus = new Bonus();
                    bonus.parse(data.optJSONObject(i));
                    bonusList.add(bonus);
                }
                deliver(bonusList, false);
            }
        };
        request.put("status", mStatus);
        request.put("start", 0);
        request.put("count", 0);
        enqueue(request);
    }

    /**
     * No callback and the reply is ignored. Gender 1 is sent as "male" and every other value, such
     * as 0 or 2, as "female".
     */
    public final void modifyGender(int gender) {
        ApiRequest request = new ApiRequest("User.modifyGender") {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
            }
        };
        request.put("value", (Object) (gender == 1 ? "male" : "female"));
        request.setDialog(new LoadingDialog(context));
        enqueue(request);
    }

    /**
     * Uploads the file, stores the returned data.imgurl as the UserInfo singleton's avatar and
     * delivers that same string.
     */
    public final void modifyAvatar(File avatarFile, Callback<String> callback) {
        ApiRequest<String> request = new ApiRequest<String>("User.modifyImage", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                UserInfo userInfo = UserInfo.getInstance();
                userInfo.avatar = res.optJSONObject("data").optString("imgurl");
                deliver(userInfo.avatar, false);
            }
        };

        request.put("file", avatarFile);
        request.setDialog(new LoadingDialog(context));
        enqueue(request);
    }

    /**
     * UserInfo keeps the display_name the server returns, not the nickname that was sent.
     * displayNameChanged is only ever set to true here, and only when that returned name is
     * non-empty; a reply with an empty display_name leaves the flag as it was while still
     * delivering true.
     */
    public final void modifyNickname(String nickname, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.modifyNickname", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                UserInfo userInfo = UserInfo.getInstance();
                userInfo.displayName = res.optJSONObject("data").optString("display_name");
                if (!TextUtils.isEmpty(userInfo.displayName)) {
                    userInfo.displayNameChanged = true;
                }
                deliver(true, false);
            }
        };
        request.put("value", (Object) nickname);
        request.setDialog(new LoadingDialog(context));
        enqueue(request);
    }

    /**
     * UserInfo.perProfile takes the per_profile value from the reply rather than the argument;
     * true is then delivered.
     */
    public final void modifyPerProfile(String perProfile, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.modifyPerProfile", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                UserInfo userInfo = UserInfo.getInstance();
                userInfo.perProfile = res.optJSONObject("data").optString("per_profile");
                deliver(true, false);
            }
        };
        request.put("value", (Object) perProfile);
        request.setDialog(new LoadingDialog(context));
        enqueue(request);
    }

    /**
     * One request for avatar, nickname and gender. On success the avatar comes from the reply's
     * imgurl, while nickName and gender are copied from the arguments; they are final so the parse
     * override can read them.
     */
    public final void modifyInfo(final File mHeaderImg, final String mName, final String mSex, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.modifyInfo", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                UserInfo userInfo = UserInfo.getInstance();
                userInfo.avatar = res.optJSONObject("data").optString("imgurl");
                userInfo.nickName = mName;
                userInfo.gender = mSex;
                deliver(true, false);
            }
        };
        // gender is only sent when mSex is non-empty; nick_name and file are always added.
        if (!TextUtils.isEmpty(mSex)) {
            request.put("gender", (Object) mSex);

        }
        request.put("nick_name", (Object) mName);
        request.put("file", mHeaderImg);
        request.setDialog(new LoadingDialog(context));
        enqueue(request);
    }

    /**
     * Passes a null callback; on success UserInfo.birthday takes the birthday value the server
     * returns.
     */
    public final void modifyBirthday(final String birthday) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.modifyBirthday", null) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                UserInfo userInfo = UserInfo.getInstance();
                userInfo.birthday = res.optJSONObject("data").optString("birthday");
                deliver(true, false);
            }
        };
        request.put("birthday", (Object) birthday);
        request.setDialog(new LoadingDialog(context));
        enqueue(request);
    }

    /**
     * Parses the reply to an OAuth code exchange in one of two ways. If data carries a non-empty
     * token, user_info is parsed into UserInfo, its userId goes to SessionManager and
     * SessionHelper.postEvent(9, goBackHome) is called. Otherwise data is parsed into the OAuth
     * object itself. Both paths deliver the OAuth with showUserTag set from show_user_tag; a reply
     * without data delivers nothing.
     */
    public final void loginForOauth(String code, String oauthKey, final boolean goBackHome, Callback<OAuth> callback) {
        ApiRequest<OAuth> request = new ApiRequest<OAuth>("User.loginForOauth", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                OAuth oAuth = new OAuth();
                JSONObject resObj = res.optJSONObject("data");
                if (resObj != null) {
                    oAuth.showUserTag = resObj.optInt("show_user_tag") == 1;
                    if (!TextUtils.isEmpty(resObj.optString("token"))) {
                        UserInfo userInfo = UserInfo.getInstance();
                        userInfo.parse(resObj.optJSONObject("user_info"));
                        SessionManager.getInstance().setUserId(userInfo.userId);
                        //完成登录
                        SessionHelper.postEvent(9, goBackHome);
                    } else {
                        oAuth.parse(resObj);
                    }
                    deliver(oAuth, false);
                }
            }
        };
        request.put("oauth_type", oauthKey);
        request.put("code", code);
        request.setDialog(new LoadingDialog(context));
        enqueue(request);
    }

    /**
     * When oAuth is null, only phone and verify_code are sent; otherwise its type and openid are
     * added. A reply with data parses user_info into UserInfo, sets the session user id and
     * delivers ToastUtils.parse(data); without data nothing is delivered.
     */
    public final void bindOauthId(OAuth oAuth, String phone, String verifyCode, Callback<ToastUtils> callback) {
        ApiRequest<ToastUtils> request = new ApiRequest<ToastUtils>("User.bindOauthId", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                JSONObject resObj = res.optJSONObject("data");
                if (resObj != null) {
                    UserInfo userInfo = UserInfo.getInstance();
                    userInfo.parse(resObj.optJSONObject("user_info"));
                    SessionManager.getInstance().setUserId(userInfo.userId);
                    deliver(ToastUtils.parse(resObj), false);
                }
            }
        };
        if (oAuth != null) {
            request.put("oauth_type", oAuth.type);
            request.put("openid", oAuth.openid);
        }

        request.put("phone", phone);
        request.put("verify_code", verifyCode);
        request.setDialog(new LoadingDialog(context, true));
        enqueue(request);
    }

    /**
     * On success the phone passed in, not one from the reply, is written to UserInfo and saved,
     * then EventMessage(25) is posted before true is delivered. mPhoneNumber is final so the parse
     * override can read it.
     */
    public final void verifyRegPhone(final String mPhoneNumber, String mVerifyCode, boolean toCountDown, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.verifyRegPhone", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                UserInfo userInfo = UserInfo.getInstance();
                userInfo.phone = mPhoneNumber;
                userInfo.save();
                //绑定成功
                EventBus.getDefault().post(new EventMessage(25));
                deliver(true, false);
            }
        };
        request.put("phone", mPhoneNumber);
        request.put("verify_code", mVerifyCode);
        request.setDialog(new LoadingDialog(context, toCountDown));
        enqueue(request);
    }

    public final void sendBindOauthCode(String phoneNumber, boolean toCountDown, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.sendBindOauthCode", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                deliver(true, false);
            }
        };
        request.put("phone", phoneNumber);
        // oauth_type is "bind_phone" while a session is logged in and "weixin" when not.
        request.put("oauth_type", SessionManager.isLogin() ? "bind_phone" : "weixin");
        request.setDialog(new LoadingDialog(context, toCountDown));
        enqueue(request);
    }

    /**
     * authType is sent as oauth_type and the first argument as code. A non-null data object is
     * parsed into UserInfo, and weixinBound is set to true whenever authType is exactly "weixin",
     * even when data was absent.
     */
    public final void bindOauthIdByToken(String oAuthOrPhone, final String authType, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.bindOauthIdByToken", callback) {

            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                JSONObject info = res.optJSONObject("data");
                UserInfo userInfo = UserInfo.getInstance();
                if (info != null) {
                    userInfo.parse(info);
                }
                if ("weixin".equals(authType)) {
                    userInfo.weixinBound = true;
                }
                deliver(true, false);
            }
        };
        request.put("oauth_type", authType);
        request.put("code", oAuthOrPhone);
        request.setDialog(new LoadingDialog(context));
        enqueue(request);
    }

    /**
     * pos and perCount are both sent as strings. The result is Object[]{nextPos, postCount,
     * List<Diary>} in that order, unlike loadFollowTopicList, which puts its count last, so
     * callers must index by position. A reply without a data object returns before deliver.
     */
    public final void loadPostList(String dstUserId, int perCount, String pos, Callback<Object[]> callback) {
        ApiRequest request = new ApiRequest<Object[]>("User.getPostList", callback) {

            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                List<Diary> diaryList = new ArrayList<>();

                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    return;
                }
                String nextPos = data.optString("pos");
                String postCount = data.optString("post_count");

                JSONArray list = data.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonDiary = list.optJSONObject(i);
                        Diary diary = new Diary(jsonDiary);
                        diaryList.add(diary);
                    }
                }
                deliver(new Object[]{nextPos, postCount, diaryList}, false);
            }

        };
        request.put("dst_user_id", dstUserId);
        request.put("pos", String.valueOf(pos));
        request.put("count", String.valueOf(perCount));

        enqueue(request);
    }

    /**
     * Result order is Object[]{nextPos, List<Topic>, join_topic_count}. pos is sent as given
     * rather than through String.valueOf, and a reply without data returns without delivering.
     */
    public final void loadFollowTopicList(String dstUserId, int count, String pos, Callback<Object[]> callback) {
        ApiRequest request = new ApiRequest<Object[]>("User.getFlollowTopicList", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                List<Topic> topicList = new ArrayList<>();
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    return;
                }
                String nextPos = data.optString("pos");

                String topicCount = data.optString("join_topic_count");
                JSONArray list = data.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        Topic topic = new Topic();
                        topic.parse(list.optJSONObject(i));
                        topicList.add(topic);
                    }
                }
                deliver(new Object[]{nextPos, topicList, topicCount}, false);
            }
        };
        request.put("dst_user_id", dstUserId);
        request.put("pos", pos);
        request.put("count", String.valueOf(count));
        enqueue(request);
    }

    /**
     * Builds a Homepage from the reply's data object and delivers it.
     */
    public final void loadPerHomepage(String mUserId, Callback<Homepage> callback) {
        ApiRequest<Homepage> request = new ApiRequest<Homepage>("User.getPerHomepage", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                JSONObject data = jsonObject.optJSONObject("data");
                Homepage homepage = new Homepage();
                homepage.parse(data);
                deliver(homepage, false);
            }
        };
        request.put("dst_user_id", mUserId);
        enqueue(request);
    }

    /**
     * Without a logged-in session no request is made: the universal login activity is started with
     * Analysis.Register.FOLLOW_USER, and the callback is never called.
     */
    public final void followUser(String dstUserId, Callback<Boolean> callback) {
        if (SessionManager.isLogin()) {
            ApiRequest<Boolean> request = new ApiRequest<Boolean>("Community.followUser", callback) {

                @Override
                public void parse(JSONObject jsonObject, ApiResult result) {
                    deliver(true, false);
                }
            };
            request.put("follow_user_id", dstUserId);
            enqueue(request);
        } else {
            ActivityUtils.startUniversalLoginActivity(context, Analysis.Register.FOLLOW_USER);
        }
    }

    /**
     * There is no login check here, unlike followUser; the request is always sent and success
     * delivers true.
     */
    public final void cancelFollowUser(String dstUserId, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Community.cancelFollowUser", callback) {

            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                deliver(true, false);
            }
        };
        request.put("follow_user_id", dstUserId);
        enqueue(request);
    }

    /**
     * goodsType is sent under the "house_id" key. Here data is read as an array; each element
     * becomes a Bonus, an empty array delivers an empty list, and when data is not an array
     * nothing is delivered.
     */
    public final void receiveGoodsCoupons(String goodsId, String couponIds, String goodsType, Callback<List<Bonus>> callback) {
        ApiRequest<List<Bonus>> request = new ApiRequest<List<Bonus>>("UserCoupon.receGoodsCoupon", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                List<Bonus> bonuses = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0, size = jsonArray.length(); i < size; ++i) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        Bonus bonus = new Bonus();
                        bonus.parse(item);
                        bonuses.add(bonus);
                    }
                    deliver(bonuses, false);
                }
            }
        };
        request.put("goods_id", goodsId);
        request.put("coupon_ids", couponIds);
        request.put("house_id", goodsType);
        enqueue(request);
    }

    /**
     * Claims one coupon by id behind a loading dialog and delivers true on success.
     */
    public final void receiveCoupon(String useId, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("UserCoupon.recvCoupon", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                deliver(true, false);
            }
        };
        request.setDialog(new LoadingDialog(context));
        request.put("coupon_id", useId);
        enqueue(request);
    }

    /**
     * Fans come 20 per request from the pos cursor; the result is Object[]{nextPos,
     * List<FollowUser>}, with an empty list when data.list is missing.
     */
    public final void loadFansList(String dstUserId, String pos, Callback<Object[]> callback) {
        ApiRequest request = new ApiRequest<Object[]>("User.getFansList", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                List<FollowUser> fansList = new ArrayList<>();
                String nextPos = jsonObject.optJSONObject("data").optString("pos");
                JSONArray list = jsonObject.optJSONObject("data").optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonFan = list.optJSONObject(i);
                        FollowUser fan = new FollowUser();
                        fan.parse(jsonFan);
                        fansList.add(fan);
                    }
                }
                deliver(new Object[]{nextPos, fansList}, false);
            }
        };

        request.put("dst_user_id", dstUserId);
        request.put("count", "20");
        request.put("pos", pos);
        enqueue(request);
    }

    /**
     * Same page size of 20 and the same Object[]{nextPos, List<FollowUser>} shape as loadFansList,
     * against User.getFollowUserList.
     */
    public final void loadFollowUserList(String dstUserId, String pos, Callback<Object[]> callback) {
        ApiRequest request = new ApiRequest<Object[]>("User.getFollowUserList", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                List<FollowUser> list = new ArrayList<>();
                String nextPos = jsonObject.optJSONObject("data").optString("pos");
                JSONArray userList = jsonObject.optJSONObject("data").optJSONArray("list");
                if (userList != null) {
                    for (int i = 0; i < userList.length(); i++) {
                        JSONObject json = userList.optJSONObject(i);
                        FollowUser user = new FollowUser();
                        user.parse(json);
                        list.add(user);
                    }
                }
                deliver(new Object[]{nextPos, list}, false);
            }
        };
        request.put("dst_user_id", dstUserId);
        request.put("count", "20");
        request.put("pos", pos);
        enqueue(request);
    }

    /**
     * Same paging and result shape again, keyed by brand_id instead of dst_user_id; each list
     * entry is parsed as a FollowUser.
     */
    public final void loadBrandFollowList(String brandId, String pos, Callback<Object[]> callback) {
        ApiRequest request = new ApiRequest<Object[]>("User.getBrandFollowList", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                List<FollowUser> followUsers = new ArrayList<>();
                String nextPos = jsonObject.optJSONObject("data").optString("pos");
                JSONArray diaryArray = jsonObject.optJSONObject("data").optJSONArray("list");
                if (diaryArray != null) {
                    for (int i = 0; i < diaryArray.length(); i++) {
                        JSONObject diaryObj = diaryArray.optJSONObject(i);
                        FollowUser followUser = new FollowUser();
                        followUser.parse(diaryObj);
                        followUsers.add(followUser);
                    }
                }
                deliver(new Object[]{nextPos, followUsers}, false);
            }
        };
        request.put("brand_id", brandId);
        request.put("count", "20");
        request.put("pos", pos);
        enqueue(request);
    }

    /**
     * Delivers a Notice holding action and desc from data.notice, or null when either data or
     * data.notice is missing, so callers receive null as a normal result.
     */
    public final void canSwitchDutyFree(Callback<Notice> callback) {
        ApiRequest<Notice> request = new ApiRequest<Notice>("User.canSwitchDutyFree", callback) {
            @Override
            public void parse(JSONObject res, ApiResult dataResult) {
                JSONObject data = res.optJSONObject("data");
                Notice notice = null;
                if (data != null) {
                    JSONObject noticeObj = data.optJSONObject("notice");
                    if (noticeObj != null) {
                        notice = new Notice();
                        notice.action = noticeObj.optString("action");
                        notice.desc = noticeObj.optString("desc");
                    }
                }
                deliver(notice, false);
            }
        };
        request.setDialog(new LoadingDialog(context));
        enqueue(request);
    }

    /**
     * Each element of the data array becomes an Identify, in reply order.
     */
    public final void loadIdentityList(final Callback<List<Identify>> callback) {
        enqueue(new ApiRequest<List<Identify>>("User.getUserIdentityInfo", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                List<Identify> identities = new ArrayList<>();

                JSONArray dataArray = jsonObject.optJSONArray("data");
                if (dataArray != null) {
                    for (int i = 0, l = dataArray.length(); i < l; ++i) {
                        JSONObject item = dataArray.optJSONObject(i);
                        Identify identify = new Identify();
                        identify.parse(item);
                        identities.add(identify);
                    }

                    //这里触发一个事件，如果这个用户删除了所有的身份证，那么要将状态改为未验证
                    if (identities.size() == 0) {
                        // Runs only when the array exists but is empty: the singleton is marked
                        // not identity-verified and EventMessage(6) is posted before deliver. When
                        // data is missing there is no reset, and an empty list is still delivered.
                        UserInfo.getInstance().setIdentityVerified(false);
                        EventBus.getDefault().post(new EventMessage(6));
                    }
                }
                deliver(identities, false);
            }
        });
    }

    /**
     * New records are always sent with is_default "0", and the image keys are only added when
     * non-empty. The inherited dialog field is used when set; otherwise a new LoadingDialog is
     * created.
     */
    public final void addIdentity(String realName, String idCard, String frontUrl, String backUrl, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.addUserIdentityInfo", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                // The verified flag only changes from false to true here, so EventMessage(6) is
                // posted on that change and not on every add.
                UserInfo userInfo = UserInfo.getInstance();
                boolean identityVerified = userInfo.identityVerified;
                if (!identityVerified) {
                    //表明未完成实名认证，插入完成认证信息后，userinfo增加一个字段表示完成了实名注册
                    userInfo.setIdentityVerified(true);
                    EventBus.getDefault().post(new EventMessage(6));
                }

                deliver(true, false);
            }
        };

        request.put("name", (Object) realName);
        request.put("idcard_num", (Object) idCard);
        request.put("is_default", (Object) "0");
        if (!TextUtils.isEmpty(frontUrl)) {
            request.put("idcard_img_front_key", (Object) frontUrl);
        }
        if (!TextUtils.isEmpty(backUrl)) {
            request.put("idcard_img_back_key", (Object) backUrl);
        }
        if (dialog != null) {
            request.setDialog(dialog);
        } else {
            request.setDialog(new LoadingDialog(context));
        }

        enqueue(request);
    }

    /**
     * Same parameter rules as addIdentity plus consumer_id, with is_default "1" or "0" from
     * isDefault; success only delivers true and leaves UserInfo alone.
     */
    public final void modifyIdentity(String consumerId, String realName, String idCard, String frontUrl, String backUrl, boolean isDefault, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.modifyUserIdentityInfo", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                deliver(true, false);
            }
        };

        request.put("consumer_id", (Object) consumerId);
        request.put("name", (Object) realName);
        request.put("idcard_num", (Object) idCard);
        request.put("is_default", (Object) (isDefault ? "1" : "0"));
        if (!TextUtils.isEmpty(frontUrl)) {
            request.put("idcard_img_front_key", (Object) frontUrl);
        }
        if (!TextUtils.isEmpty(backUrl)) {
            request.put("idcard_img_back_key", (Object) backUrl);
        }
        if (dialog != null) {
            request.setDialog(dialog);
        } else {
            request.setDialog(new LoadingDialog(context));
        }

        enqueue(request);
    }

    /**
     * Deletes by consumer_id with no dialog. The verified flag is not touched; in this class only
     * loadIdentityList clears it, when it sees an empty list.
     */
    public final void deleteIdentity(String consumerId, Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.deleteUserIdentityInfo", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                deliver(true, false);
            }
        };

        request.put("consumer_id", (Object) consumerId);

        enqueue(request);
    }

    /**
     * Parses data with UserTags.Companion.parse and delivers only a non-null result; a null parse
     * leaves the callback without a result.
     */
    public final void applyDialog(ResponseCallback<UserTags> callback) {
        enqueue(new ApiRequest<UserTags>("User.showTags", callback) {
            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                UserTags userTags = UserTags.Companion.parse(jsonObject.optJSONObject("data"));
                if (userTags != null) {
                    deliver(userTags, false);
                }
            }
        });
    }

    /**
     * Sends the chosen tags as a JSON string. The type argument is sent as "behavior" and id as
     * "type". Example: type 2, id 5 and {"style":{"a","b"},"size":{}} send behavior "2", type "5"
     * and data {"style":["a","b"]}.
     */
    public final void saveTags(Map<String, Set<String>> allChoiceTags, int type, int id, ResponseCallback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("User.saveTags", callback) {

            @Override
            public void parse(JSONObject jsonObject, ApiResult result) {
                deliver(true, false);
            }

        };
        String userId = SessionManager.getInstance().getUserId();
        // A null or empty session user id is sent as "0".
        request.put("user_id", TextUtils.isEmpty(userId) ? "0" : (Object) userId);
        request.put("behavior", (Object) String.valueOf(type));
        request.put("type", (Object) String.valueOf(id));

        JSONObject data = new JSONObject();
        Set<Map.Entry<String, Set<String>>> entries = allChoiceTags.entrySet();
        for (Map.Entry<String, Set<String>> entry : entries) {
            String key = entry.getKey();
            // Keys whose set is empty are left out of data; values inside each array follow the
            // set's iteration order.
            if (!entry.getValue().isEmpty()) {
                JSONArray array = new JSONArray();
                for (String item : entry.getValue()) {
                    array.put(item);
                }
                // JSONObject.put declares the checked JSONException; it is caught per key, so a
                // failing key is only logged and the remaining keys are still added.
                try {
                    data.put(key, array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The tag map goes out as one serialized string, not as nested form parameters.
        request.put("data", (Object) data.toString());

        enqueue(request);
    }

}
