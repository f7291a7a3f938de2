// Stand-in shop server (stubs/shop-server): User.* — sign-in is a plain stand-in: the server issues
// a random SMS code for a phone (a test reads it through State.smsCode) and checks it; a password
// sign-in checks the stored password. A session is the user_key cookie set at sign-in.
// Shapes follow app.userapi.UserApi and the parsers it calls (UserInfo/User.fromJson, Bonus).
// WeChat sign-in is a stand-in too: the openid of an authorization code is "wx-" + the code.
// Carrier one-key sign-in (a token of the carrier's SDK) cannot be checked here and is refused.
// The account's own data (profile, pendants, preference tags, identities) is AccountState's.
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class UserModule {
    private UserModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("User.sendRegCode", UserModule::sendRegCode);
        table.put("User.loginBySms", UserModule::loginBySms);
        table.put("User.dmnLoginBySms", UserModule::loginBySms);
        table.put("User.login", UserModule::login);
        table.put("User.signup", UserModule::signup);
        table.put("User.logout", UserModule::logout);
        table.put("User.infoV3", UserModule::info);
        table.put("User.userSuixintaoPop", UserModule::personalNotice);
        table.put("User.getPostList", CommunityModule::userPosts);
        table.put("User.getFlollowTopicList", CommunityModule::userTopics);
        table.put("User.loginByToken", c -> {
            throw new Call.ApiError(Call.REFUSED, "One-key sign-in is not available");
        });
        table.put("User.loginForOauth", UserModule::loginForOauth);
        table.put("User.sendBindOauthCode", UserModule::sendRegCode);
        table.put("User.bindOauthId", UserModule::bindOauthId);
        table.put("User.bindOauthIdByToken", UserModule::bindOauthIdByToken);
        table.put("User.verifyRegPhone", UserModule::verifyRegPhone);
        table.put("User.sendFindPwdCode", UserModule::sendFindPwdCode);
        table.put("User.resetPasswd", UserModule::resetPasswd);
        table.put("User.modifyNickname", UserModule::modifyNickname);
        table.put("User.modifyImage", UserModule::modifyImage);
        table.put("User.modifyGender", UserModule::modifyGender);
        table.put("User.modifyBirthday", UserModule::modifyBirthday);
        table.put("User.modifyPerProfile", UserModule::modifyPerProfile);
        table.put("User.modifyInfo", UserModule::modifyInfo);
        table.put("User.getPendantList", UserModule::pendants);
        table.put("User.userUsePendantById", UserModule::usePendant);
        table.put("User.showTags", UserModule::showTags);
        table.put("User.saveTags", UserModule::saveTags);
        table.put("User.getUserIdentityInfo", UserModule::identities);
        table.put("User.addUserIdentityInfo", c -> saveIdentity(c, null));
        table.put("User.modifyUserIdentityInfo", c -> saveIdentity(c, identity(c)));
        table.put("User.deleteUserIdentityInfo", UserModule::deleteIdentity);
        table.put("User.getPerHomepage", UserModule::homepage);
        table.put("User.getFansList", c -> userList(c, fansOf(c.state, c.str("dst_user_id"))));
        table.put("User.getFollowUserList", c -> userList(c, c.state.community.follows.getOrDefault(c.str("dst_user_id"), Collections.emptySet())));
        table.put("User.getBrandFollowList", UserModule::brandFollowers);
        // the services (ServiceState): scan, update, settings, feedback, region, privacy
        table.put("User.scanCode", UserModule::scanCode);
        table.put("User.androidUpdate", UserModule::androidUpdate);
        table.put("User.getSettingList", UserModule::settingList);
        table.put("User.feedBack", UserModule::feedBack);
        table.put("User.canSwitchDutyFree", UserModule::canSwitchDutyFree);
        table.put("User.changeDmn", UserModule::changeDmn);
        table.put("User.getUserPrivacyAgreementListByUserKey", UserModule::privacyAgreement);
        table.put("User.userRecommendAgreementByUserKey", UserModule::setRecommendAgreement);
        table.put("User.getNoticeForScene", UserModule::noticeForScene);
        table.put("User.userCrossBorderTransferAgreementByUserId", UserModule::crossBorderConsent);
    }

    /**
     * The notice on personalised recommendations of a card tab. Without params: data {pop 1} while
     * the user has not confirmed it (always for a visitor); pop=1: the signed-in user confirms it.
     */
    private static Object personalNotice(Call c) throws Call.ApiError {
        if ("1".equals(c.opt("pop"))) {
            c.state.noticeConfirmed.add(c.signedIn().id);
        }
        return Json.obj("pop", c.user != null && c.state.noticeConfirmed.contains(c.user.id) ? 0 : 1);
    }

    /** params phone, from. The app reads no data. */
    private static Object sendRegCode(Call c) throws Call.ApiError {
        String phone = phone(c);
        c.state.newSmsCode(phone);
        return Json.obj();
    }

    /**
     * params phone, verify_code. data {type "reg"|"login", info {token, user_id, show_user_tag,
     * user_info, coupon}}: UserApi.loginBySms reads info.user_id for "reg", else info.user_info.
     */
    private static Object loginBySms(Call c) throws Call.ApiError {
        String phone = phone(c);
        checkCode(c, phone);
        State.User user = c.state.userByPhone(phone);
        boolean registered = user == null;
        if (registered) {
            user = c.state.addUser(phone);
        }
        user.phoneVerified = true;
        startSession(c, user);
        Map<String, Object> info = Json.obj("token", user.sessionKey, "user_id", user.id, "show_user_tag", showTag(c, user),
                "user_info", userInfo(c.state, user), "coupon", null);
        return Json.obj("type", registered ? "reg" : "login", "info", info);
    }

    /** params phone, password (MD5 hex). data {token, show_user_tag, user_info}; 2531 for an account with no password. */
    private static Object login(Call c) throws Call.ApiError {
        State.User user = c.state.userByPhone(phone(c));
        String password = c.str("password");
        if (user != null && user.passwordMd5 == null) {
            throw new Call.ApiError(Call.NO_PASSWORD, "This account has no password yet");
        }
        if (user == null || !user.passwordMd5.equalsIgnoreCase(password)) {
            throw new Call.ApiError(Call.REFUSED, "Wrong phone number or password");
        }
        startSession(c, user);
        return Json.obj("token", user.sessionKey, "show_user_tag", 0, "user_info", userInfo(c.state, user));
    }

    /** params phone, password (MD5 hex), verify_code. data {user_id, show_user_tag, coupon}. */
    private static Object signup(Call c) throws Call.ApiError {
        String phone = phone(c);
        String password = c.str("password");
        checkCode(c, phone);
        if (c.state.userByPhone(phone) != null) {
            throw new Call.ApiError(Call.REFUSED, "This phone number is already registered");
        }
        State.User user = c.state.addUser(phone);
        user.passwordMd5 = password.toLowerCase();
        startSession(c, user);
        return Json.obj("user_id", user.id, "show_user_tag", showTag(c, user), "coupon", null);
    }

    /** Ends the session; a call without a live session has nothing to end and succeeds too. */
    private static Object logout(Call c) {
        if (c.user != null) {
            c.user.sessionKey = null;
        }
        c.cookies.add("user_key=; Path=/; Max-Age=0");
        return Json.obj();
    }

    /**
     * param app_launch. data: the user_info object that UserInfo.fromJson reads; a visitor gets
     * the page a visitor sees (no user, no counts, the services).
     */
    private static Object info(Call c) {
        if (c.user == null) {
            return Json.obj("user_id", "", "username", "", "display_name", "", "imgurl", "", "level", "0",
                    "service_list", services(c.state), "data_sort", dataSort(c.state), "cart_count", CartModule.cartCount(c.state, c.cartOwner()));
        }
        return userInfo(c.state, c.user);
    }

    /**
     * The profile tab's services (services.profile.service_list of the catalog: {type, icon_url,
     * name, action}; an entry without an action runs the app's own handler of its type, e.g. 0 redeem
     * a code, 9 my subscriptions).
     */
    private static List<Object> services(State st) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : Catalog.list(ServiceState.setting(st, "profile"), "service_list")) {
            out.add(Json.obj("type", m.get("type"), "icon_url", Catalog.str(m, "icon_url"), "name", Catalog.str(m, "name"),
                    "action", Catalog.str(m, "action")));
        }
        return out;
    }

    /** The order of the profile's sections below the orders (services.profile.data_sort of the catalog). */
    private static Object dataSort(State st) {
        return ServiceState.setting(st, "profile").getOrDefault("data_sort", new ArrayList<>());
    }

    /** A new account is asked for its preference tags once, when the catalog offers some. */
    private static int showTag(Call c, State.User user) {
        return !c.state.catalog.userTags.isEmpty() && c.state.account.profile(user.id).tags.isEmpty() ? 1 : 0;
    }

    // ---- WeChat sign-in and phone binding ----

    /**
     * params oauth_type, code. A WeChat id bound to an account signs it in: data {token,
     * show_user_tag, user_info}; an unbound one answers {openid, oauth_type} for the phone binding
     * (the app keeps them as OAuth.nickname and OAuth.openId and sends them back to bindOauthId).
     */
    private static Object loginForOauth(Call c) throws Call.ApiError {
        String type = c.str("oauth_type");
        String openId = "wx-" + c.str("code");
        State.User user = byOpenId(c.state, openId);
        if (user == null) {
            return Json.obj("openid", openId, "oauth_type", type);
        }
        startSession(c, user);
        return Json.obj("token", user.sessionKey, "show_user_tag", showTag(c, user), "user_info", userInfo(c.state, user));
    }

    private static State.User byOpenId(State st, String openId) {
        for (Map.Entry<String, AccountState.Profile> e : st.account.profiles.entrySet()) {
            if (openId.equals(e.getValue().weixinOpenId)) return st.users.get(e.getKey());
        }
        return null;
    }

    /**
     * params phone, verify_code and, for a WeChat sign-in, oauth_type and openid: the phone's
     * account (new when the phone is) gets the WeChat id and is signed in. Without an openid the
     * signed-in user binds the phone to the account. data {type "reg"|"login", show_user_tag,
     * user_info}.
     */
    private static Object bindOauthId(Call c) throws Call.ApiError {
        String phone = phone(c);
        String openId = c.opt("openid");
        State.User owner = c.state.userByPhone(phone);
        if (openId.isEmpty()) {
            State.User user = c.signedIn();
            if (owner != null && owner != user) {
                throw new Call.ApiError(Call.REFUSED, "This phone number belongs to another account");
            }
            checkCode(c, phone);
            user.phone = phone;
            user.phoneVerified = true;
            return Json.obj("type", "login", "show_user_tag", 0, "user_info", userInfo(c.state, user));
        }
        checkCode(c, phone);
        boolean registered = owner == null;
        State.User user = registered ? c.state.addUser(phone) : owner;
        user.phoneVerified = true;
        c.state.account.profile(user.id).weixinOpenId = openId;
        startSession(c, user);
        return Json.obj("type", registered ? "reg" : "login", "show_user_tag", showTag(c, user), "user_info", userInfo(c.state, user));
    }

    /** params oauth_type, code: the signed-in user binds a WeChat id. data: the user_info. */
    private static Object bindOauthIdByToken(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String openId = "wx-" + c.str("code");
        State.User bound = byOpenId(c.state, openId);
        if (bound != null && bound != user) {
            throw new Call.ApiError(Call.REFUSED, "This WeChat account is bound to another account");
        }
        c.state.account.profile(user.id).weixinOpenId = openId;
        return userInfo(c.state, user);
    }

    /** params phone, verify_code: the signed-in user's phone, checked by its code (then verified); one another account owns is refused. */
    private static Object verifyRegPhone(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String phone = phone(c);
        State.User owner = c.state.userByPhone(phone);
        if (owner != null && owner != user) {
            throw new Call.ApiError(Call.REFUSED, "This phone number belongs to another account");
        }
        checkCode(c, phone);
        user.phone = phone;
        user.phoneVerified = true;
        return Json.obj();
    }

    /** param phone: a code for a registered phone. */
    private static Object sendFindPwdCode(Call c) throws Call.ApiError {
        String phone = phone(c);
        if (c.state.userByPhone(phone) == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "This phone number is not registered");
        }
        c.state.newSmsCode(phone);
        return Json.obj();
    }

    /** params phone, password (MD5 hex), verify_code. */
    private static Object resetPasswd(Call c) throws Call.ApiError {
        String phone = phone(c);
        String password = c.str("password");
        State.User user = c.state.userByPhone(phone);
        if (user == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "This phone number is not registered");
        }
        checkCode(c, phone);
        user.passwordMd5 = password.toLowerCase();
        return Json.obj();
    }

    // ---- my info ----

    /** extra value. data {display_name}. */
    private static Object modifyNickname(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String name = c.str("value");
        if (name.length() > 20) {
            throw new Call.ApiError(Call.BAD_PARAM, "A nickname has at most 20 characters");
        }
        user.nickname = name;
        return Json.obj("display_name", name);
    }

    /** extra file (an image). data {imgurl}. */
    private static Object modifyImage(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String url = upload(c, "avatar");
        c.state.account.profile(user.id).avatar = url;
        return Json.obj("imgurl", url);
    }

    /** Keeps the image of the file part (as Img.upload does) and answers its path, sent as the URL that serves it. */
    static String upload(Call c, String kind) throws Call.ApiError {
        return ImgModule.keep(c, kind);
    }

    /** extra value "male" or "female". */
    private static Object modifyGender(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String gender = c.str("value");
        if (!gender.equals("male") && !gender.equals("female")) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid gender " + gender);
        }
        c.state.account.profile(user.id).gender = gender;
        return Json.obj();
    }

    /** extra birthday (yyyy-MM-dd, not in the future). data {birthday}. */
    private static Object modifyBirthday(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String birthday = c.str("birthday");
        java.time.LocalDate date;
        try {
            // the app's date wheel sends months and days without a leading zero (1990-5-3)
            date = java.time.LocalDate.parse(birthday, java.time.format.DateTimeFormatter.ofPattern("y-M-d"));
        } catch (java.time.format.DateTimeParseException e) {
            date = null;
        }
        if (date == null || date.isAfter(java.time.LocalDate.now())) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid birthday " + birthday);
        }
        c.state.account.profile(user.id).birthday = date.toString();
        return Json.obj("birthday", date.toString());
    }

    /** extra value (the intro, at most 50 characters). data {per_profile}. */
    private static Object modifyPerProfile(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String intro = c.opt("value");
        if (intro.length() > 50) {
            throw new Call.ApiError(Call.BAD_PARAM, "An intro has at most 50 characters");
        }
        c.state.account.profile(user.id).intro = intro;
        return Json.obj("per_profile", intro);
    }

    /** extras nick_name, gender, file. data {imgurl}. */
    private static Object modifyInfo(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        AccountState.Profile profile = c.state.account.profile(user.id);
        user.nickname = c.str("nick_name");
        if (!c.opt("gender").isEmpty()) {
            profile.gender = c.opt("gender");
        }
        if (c.files.containsKey("file")) {
            profile.avatar = upload(c, "avatar");
        }
        return Json.obj("imgurl", profile.avatar);
    }

    /** data: the catalog's pendants [{id, imgurl, name, selected, usable}]. */
    private static Object pendants(Call c) throws Call.ApiError {
        String worn = c.state.account.profile(c.signedIn().id).pendantId;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : c.state.catalog.pendants) {
            out.add(Json.obj("id", Catalog.str(p, "id"), "imgurl", Catalog.str(p, "imgurl"), "name", Catalog.str(p, "name"),
                    "selected", Catalog.str(p, "id").equals(worn) ? 1 : 0, "usable", 1));
        }
        return out;
    }

    /** param pendant_id ("" takes the pendant off). */
    private static Object usePendant(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String id = c.opt("pendant_id");
        if (!id.isEmpty() && Catalog.byId(c.state.catalog.pendants, "id", id) == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such pendant " + id);
        }
        c.state.account.profile(user.id).pendantId = id;
        return Json.obj();
    }

    /** data {isFirst, tag_list [{name, color, icon, checkbox, values, selected}]}. */
    private static Object showTags(Call c) {
        Map<String, java.util.Set<String>> picked = c.user == null ? Collections.emptyMap() : c.state.account.profile(c.user.id).tags;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : c.state.catalog.userTags) {
            String name = Catalog.str(t, "name");
            list.add(Json.obj("name", name, "color", Catalog.str(t, "color"), "icon", Catalog.str(t, "icon"), "checkbox", 1,
                    "values", t.getOrDefault("values", new ArrayList<>()),
                    "selected", new ArrayList<>(picked.getOrDefault(name, Collections.emptySet()))));
        }
        return Json.obj("isFirst", picked.isEmpty() ? 1 : 0, "tag_list", list);
    }

    /** extras user_id, behavior, type, data (JSON {tag name: [values]}); values must be the tag's. */
    @SuppressWarnings("unchecked")
    private static Object saveTags(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        Object data;
        try {
            data = Json.parse(c.str("data"));
        } catch (RuntimeException e) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid tags");
        }
        Map<String, java.util.Set<String>> tags = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) data).entrySet()) {
            Map<String, Object> tag = Catalog.byId(c.state.catalog.userTags, "name", e.getKey());
            List<Object> allowed = tag == null ? Collections.emptyList() : (List<Object>) tag.getOrDefault("values", Collections.emptyList());
            for (Object v : (List<Object>) e.getValue()) {
                if (!allowed.contains(v)) {
                    throw new Call.ApiError(Call.BAD_PARAM, "Unknown tag " + e.getKey() + ": " + v);
                }
                tags.computeIfAbsent(e.getKey(), k -> new LinkedHashSet<>()).add(String.valueOf(v));
            }
        }
        AccountState.Profile profile = c.state.account.profile(user.id);
        profile.tags.clear();
        profile.tags.putAll(tags);
        return Json.obj();
    }

    // ---- real-name identities ----

    /** data [{consumer_id, name, idcard_num, is_default, is_checked}], the default first. */
    private static Object identities(Call c) throws Call.ApiError {
        List<Object> out = new ArrayList<>();
        for (AccountState.Identity i : c.state.account.identities.getOrDefault(c.signedIn().id, new ArrayList<>())) {
            Map<String, Object> row = Json.obj("consumer_id", i.id, "name", i.name, "idcard_num", i.idcardNum,
                    "is_default", i.isDefault ? 1 : 0, "is_checked", 1);
            if (i.isDefault) out.add(0, row);
            else out.add(row);
        }
        return out;
    }

    private static AccountState.Identity identity(Call c) throws Call.ApiError {
        String id = c.str("consumer_id");
        for (AccountState.Identity i : c.state.account.identities.getOrDefault(c.signedIn().id, new ArrayList<>())) {
            if (i.id.equals(id)) return i;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such identity " + id);
    }

    /**
     * extras name, idcard_num (18 characters: 17 digits and a digit or X), is_default,
     * idcard_img_front_key, idcard_img_back_key. One number is kept once per user.
     */
    private static Object saveIdentity(Call c, AccountState.Identity edited) throws Call.ApiError {
        State.User user = c.signedIn();
        String name = c.str("name");
        String number = c.str("idcard_num").toUpperCase();
        if (!number.matches("\\d{17}[\\dX]")) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid ID card number");
        }
        List<AccountState.Identity> all = c.state.account.identities.computeIfAbsent(user.id, k -> new ArrayList<>());
        for (AccountState.Identity i : all) {
            if (i != edited && i.idcardNum.equals(number)) {
                throw new Call.ApiError(Call.REFUSED, "This ID card number is saved already");
            }
        }
        AccountState.Identity i = edited;
        if (i == null) {
            i = new AccountState.Identity();
            i.id = c.state.newId();
            all.add(i);
        }
        i.name = name;
        i.idcardNum = number;
        i.frontKey = c.opt("idcard_img_front_key");
        i.backKey = c.opt("idcard_img_back_key");
        boolean makeDefault = "1".equals(c.opt("is_default")) || all.size() == 1;
        if (makeDefault) {
            for (AccountState.Identity other : all) {
                other.isDefault = other == i;
            }
        }
        return Json.obj();
    }

    /** extra consumer_id. */
    private static Object deleteIdentity(Call c) throws Call.ApiError {
        AccountState.Identity i = identity(c);
        List<AccountState.Identity> all = c.state.account.identities.get(c.user.id);
        all.remove(i);
        if (i.isDefault && !all.isEmpty()) {
            all.get(0).isDefault = true;
        }
        return Json.obj();
    }

    // ---- a user's page and the social lists ----

    /** param dst_user_id. data {user_info, follow_topics, post_list, share} (PersonDetailResult). */
    private static Object homepage(Call c) throws Call.ApiError {
        String userId = c.str("dst_user_id");
        if (!c.state.users.containsKey(userId)) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such user " + userId);
        }
        Map<String, Object> user = socialUser(c, userId);
        user.put("per_profile", c.state.account.profile(userId).intro);
        List<Object> topics = new ArrayList<>();
        for (String id : c.state.community.joinedTopics.getOrDefault(userId, Collections.emptySet())) {
            topics.add(CommunityModule.topicJson(c, CommunityModule.topic(c, id)));
        }
        List<Object> posts = new ArrayList<>();
        for (CommunityState.Post p : CommunityModule.posts(c, p -> p.userId.equals(userId))) {
            posts.add(CommunityModule.postJson(c, p, false));
        }
        String name = String.valueOf(user.get("display_name"));
        return Json.obj("user_info", user, "follow_topics", topics, "post_list", posts,
                "share", Json.obj("title", name, "desc", name, "url", GoodsModule.LINK + "forum_user?user_id=" + userId));
    }

    /** The community's user, with its fans and the signed-in user's follow. */
    private static Map<String, Object> socialUser(Call c, String userId) {
        Map<String, Object> user = CommunityModule.userJson(c, userId);
        user.put("fans_count", fansOf(c.state, userId).size());
        user.put("imgurl", c.state.account.profile(userId).avatar);
        return user;
    }

    private static Set<String> fansOf(State st, String userId) {
        Set<String> fans = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : st.community.follows.entrySet()) {
            if (e.getValue().contains(userId)) fans.add(e.getKey());
        }
        return fans;
    }

    /** params count, pos (the offset, "0" or "" for the first page). data {pos, list [user]}. */
    private static Object userList(Call c, Set<String> userIds) throws Call.ApiError {
        List<String> ids = new ArrayList<>(userIds);
        int start = c.opt("pos").isEmpty() ? 0 : c.intParam("pos");
        int count = c.intParam("count", 20);
        List<Object> list = new ArrayList<>();
        for (int k = Math.max(start, 0); k < Math.min(ids.size(), start + count); k++) {
            list.add(socialUser(c, ids.get(k)));
        }
        return Json.obj("pos", String.valueOf(start + list.size()), "list", list);
    }

    /** params brand_id, count, pos: the users who follow the brand. */
    private static Object brandFollowers(Call c) throws Call.ApiError {
        String brandId = c.str("brand_id");
        if (!c.state.catalog.brands.containsKey(brandId)) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such brand " + brandId);
        }
        Set<String> users = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : c.state.followedBrands.entrySet()) {
            if (e.getValue().contains(brandId)) users.add(e.getKey());
        }
        return userList(c, users);
    }

    static Map<String, Object> userInfo(State st, State.User u) {
        int awaitPay = 0, paid = 0, shipped = 0, toComment = 0;
        for (State.Order o : st.orders(u.id)) {
            if (o.deleted) continue;
            if (o.status == State.ORDER_UNPAID) awaitPay++;
            if (o.status == State.ORDER_PAID) paid++;
            if (o.status == State.ORDER_SHIPPED) shipped++;
            if (o.status == State.ORDER_RECEIVED) {
                for (State.OrderItem item : o.items) {
                    if (!OrderModule.reviewed(st, o, item.goodsId)) toComment++;
                }
            }
        }
        AccountState.Profile profile = st.account.profile(u.id);
        Map<String, Object> pendant = Catalog.byId(st.catalog.pendants, "id", profile.pendantId);
        int coupons = 0;
        for (AccountState.UserCoupon coupon : st.account.coupons.getOrDefault(u.id, Collections.emptyList())) {
            if (!coupon.used) coupons++;
        }
        String name = displayName(u);
        return Json.obj("user_id", u.id, "username", u.phone, "display_name", name, "imgurl", profile.avatar,
                "phone", u.phone, "is_phone_need_verify", u.phoneVerified ? 0 : 1, "is_set_pwd", u.passwordMd5 != null ? 1 : 0,
                "isset_nickname", u.nickname.isEmpty() ? 0 : 1, "gender", profile.gender, "birthday", profile.birthday,
                "per_profile", profile.intro, "is_set_weixin", profile.weixinOpenId != null ? 1 : 0,
                "is_user_identified", st.account.identities.getOrDefault(u.id, Collections.emptyList()).isEmpty() ? 0 : 1,
                "user_pendant", pendant == null ? "" : Catalog.str(pendant, "imgurl"),
                "await_pays", awaitPay, "shippeds", paid, "await_received", shipped,
                "await_comment_goods_count", toComment,
                "collect_count", st.favourites.getOrDefault(u.id, java.util.Collections.emptySet()).size(),
                "brand_count", st.followedBrands.getOrDefault(u.id, Collections.emptySet()).size(),
                "follow_count", st.community.follows.getOrDefault(u.id, Collections.emptySet()).size(),
                "fans_count", fansOf(st, u.id).size(),
                "coupon_count", coupons, "score", u.score, "level", u.level,
                "service_list", services(st), "data_sort", dataSort(st),
                "cart_count", CartModule.cartCount(st, u.id));
    }

    /**
     * param code_info: the scanned text, encrypted as the app's SecurityUtil does (AES/CBC keyed by
     * the app's package name). data {type, material}: "goods" for a catalog goods' sn or id,
     * "http" for a web link (is_trust 1 on the catalog's services.trusted_hosts), else "alert"
     * with a message.
     */
    private static Object scanCode(Call c) throws Call.ApiError {
        String code = decrypt(c.str("code_info"));
        Catalog.Goods goods = c.state.catalog.goods.get(code);
        for (Catalog.Goods g : c.state.catalog.goods.values()) {
            if (goods == null && g.sn.equalsIgnoreCase(code)) {
                goods = g;
            }
        }
        if (goods != null) {
            return Json.obj("type", "goods", "material", Json.obj("cover", goods.image(), "name", goods.name,
                    "price", Catalog.money(goods.price), "goods_id", goods.id, "house_id", goods.houseId));
        }
        if (code.startsWith("http://") || code.startsWith("https://")) {
            String host = java.net.URI.create(code).getHost();
            Object hosts = c.state.catalog.services.get("trusted_hosts");
            boolean trusted = hosts instanceof java.util.List && ((java.util.List<?>) hosts).contains(host);
            return Json.obj("type", "http", "material", Json.obj("url", code, "is_trust", trusted ? 1 : 0));
        }
        return Json.obj("type", "alert", "material", Json.obj("msg", "This code is not one of the shop's"));
    }

    private static String decrypt(String text) throws Call.ApiError {
        try {
            byte[] seed = "com.zalmetra.mobileshop".getBytes(StandardCharsets.UTF_8);
            byte[] key = java.util.Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(MessageDigest.getInstance("MD5").digest(seed)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter code_info");
        }
    }

    /**
     * param v: the app's version. data {title, content, url, is_force, update_version} when the
     * catalog's services.app_update is newer, its url a download of this server (the host the app
     * called); else {} (no update).
     */
    static Object androidUpdate(Call c) {
        Map<String, Object> update = ServiceState.setting(c.state, "app_update");
        String version = Catalog.str(update, "version");
        if (version.isEmpty() || compareVersions(version, c.opt("v")) <= 0) {
            return Json.obj();
        }
        return Json.obj("title", Catalog.str(update, "title"), "content", Catalog.str(update, "content"),
                "url", "http://" + c.host + "/downloads/" + Catalog.str(update, "file"),
                "is_force", Catalog.str(update, "is_force").equals("1") ? 1 : 0, "update_version", version);
    }

    /** Compares dotted versions part by part ("6.80.0" > "6.71.6"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("[^0-9].*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** data [{name, action}]: the rows the settings screen adds (services.settings). */
    private static Object settingList(Call c) {
        java.util.List<Object> list = new java.util.ArrayList<>();
        for (Map<String, Object> row : ServiceState.settings(c.state, "settings")) {
            list.add(Json.obj("name", Catalog.str(row, "name"), "action", Catalog.str(row, "action")));
        }
        return list;
    }

    /** params ftype, val; extra content. Kept with its sender. The app reads no data. */
    private static Object feedBack(Call c) throws Call.ApiError {
        c.state.services.feedback.add(Json.obj("owner", c.cartOwner(), "ftype", c.str("ftype"),
                "val", c.opt("val"), "content", c.opt("content")));
        return Json.obj();
    }

    /** data {notice}: null when the duty-free mode may be entered, else services.duty_free_notice. */
    private static Object canSwitchDutyFree(Call c) {
        Map<String, Object> notice = ServiceState.setting(c.state, "duty_free_notice");
        return Json.obj("notice", notice.isEmpty() ? null : Json.obj("desc", Catalog.str(notice, "desc"),
                "action", Catalog.str(notice, "action")));
    }

    /**
     * param change_dmn: the region (catalog dmns) to switch to. data {change}: 1 when it differs from
     * the owner's. A region the catalog doesn't have is refused.
     */
    private static Object changeDmn(Call c) throws Call.ApiError {
        String dmn = c.str("change_dmn");
        if (!c.state.catalog.dmns.isEmpty() && c.state.catalog.dmn(dmn) == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "Unknown region " + dmn);
        }
        String before = c.state.services.dmn.put(c.cartOwner(), dmn);
        return Json.obj("change", dmn.equals(before) ? 0 : 1);
    }

    /** data {recommend}: 1 while the owner has not turned personalised recommendation off. */
    private static Object privacyAgreement(Call c) {
        return Json.obj("recommend", c.state.services.recommendOff.getOrDefault(c.cartOwner(), false) ? 0 : 1);
    }

    /** param opt 1|0: turns personalised recommendation on or off. The app reads no data. */
    private static Object setRecommendAgreement(Call c) throws Call.ApiError {
        int opt = c.intParam("opt");
        if (opt != 0 && opt != 1) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter opt");
        }
        c.state.services.recommendOff.put(c.cartOwner(), opt == 0);
        return Json.obj();
    }

    /** param scene. data {notice {img, action, w_scale, ratio}} of services.notices, or {notice null}. */
    private static Object noticeForScene(Call c) {
        Map<String, Object> notice = ServiceState.find(c.state, "notices", "scene", c.opt("scene"));
        return Json.obj("notice", notice == null ? null : Json.obj("img", Catalog.str(notice, "img"),
                "action", Catalog.str(notice, "action"), "w_scale", notice.get("w_scale"), "ratio", notice.get("ratio")));
    }

    private static void startSession(Call c, State.User user) {
        c.state.signIn(user.phone);
        c.cookies.add("user_key=" + user.sessionKey + "; Path=/");
    }

    private static void checkCode(Call c, String phone) throws Call.ApiError {
        String code = c.str("verify_code");
        if (!code.equals(c.state.smsCodes.get(phone))) {
            throw new Call.ApiError(Call.REFUSED, "Wrong verification code");
        }
        c.state.smsCodes.remove(phone);
    }

    private static String phone(Call c) throws Call.ApiError {
        String phone = c.str("phone");
        if (!phone.matches("\\+?[0-9]{6,15}")) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid phone number");
        }
        return phone;
    }

    /** The name shown for a user: the nickname, else the masked phone. */
    static String displayName(State.User u) {
        return u.nickname.isEmpty() ? maskedPhone(u.phone) : u.nickname;
    }

    private static String maskedPhone(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** The user agrees that a cross-border order's personal data goes abroad; the answer has no data. */
    private static Object crossBorderConsent(Call c) throws Call.ApiError {
        c.signedIn().crossBorderConsent = true;
        return Json.obj();
    }
}
