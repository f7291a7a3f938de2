// Stand-in shop server (stubs/shop-server): User.* — sign-in is a plain stand-in: the server issues
// a random SMS code for a phone (a test reads it through State.smsCode) and checks it; a password
// sign-in checks the stored password. A session is the user_key cookie set at sign-in.
// Shapes follow app.userapi.UserApi and the parsers it calls (UserInfo/User.fromJson, Bonus).
package shopserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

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
        table.put("User.getPostList", CommunityModule::userPosts);
        table.put("User.getFlollowTopicList", CommunityModule::userTopics);
        // the services part (ServiceState): scan, update, settings, feedback, region, privacy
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
        startSession(c, user);
        Map<String, Object> info = Json.obj("token", user.sessionKey, "user_id", user.id, "show_user_tag", 0,
                "user_info", userInfo(c.state, user), "coupon", null);
        return Json.obj("type", registered ? "reg" : "login", "info", info);
    }

    /** params phone, password (MD5 hex). data {token, show_user_tag, user_info}. */
    private static Object login(Call c) throws Call.ApiError {
        State.User user = c.state.userByPhone(phone(c));
        String password = c.str("password");
        if (user == null || user.passwordMd5 == null || !user.passwordMd5.equalsIgnoreCase(password)) {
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
        return Json.obj("user_id", user.id, "show_user_tag", 0, "coupon", null);
    }

    /** Ends the session; a call without a live session has nothing to end and succeeds too. */
    private static Object logout(Call c) {
        if (c.user != null) {
            c.user.sessionKey = null;
        }
        c.cookies.add("user_key=; Path=/; Max-Age=0");
        return Json.obj();
    }

    /** param app_launch. data: the user_info object that UserInfo.fromJson reads. */
    private static Object info(Call c) throws Call.ApiError {
        return userInfo(c.state, c.signedIn());
    }

    static Map<String, Object> userInfo(State st, State.User u) {
        int awaitPay = 0, paid = 0, shipped = 0, toComment = 0;
        for (State.Order o : st.orders(u.id)) {
            if (o.status == State.ORDER_UNPAID) awaitPay++;
            if (o.status == State.ORDER_PAID) paid++;
            if (o.status == State.ORDER_SHIPPED) shipped++;
            if (o.status == State.ORDER_RECEIVED) toComment += o.items.size();
        }
        String name = displayName(u);
        return Json.obj("user_id", u.id, "username", u.phone, "display_name", name, "imgurl", "",
                "phone", u.phone, "is_set_pwd", u.passwordMd5 != null ? 1 : 0,
                "isset_nickname", u.nickname.isEmpty() ? 0 : 1,
                "await_pays", awaitPay, "shippeds", paid, "await_received", shipped,
                "await_comment_goods_count", toComment,
                "collect_count", st.favourites.getOrDefault(u.id, java.util.Collections.emptySet()).size(),
                "coupon_count", 0, "score", 0, "level", "0",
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
    private static Object androidUpdate(Call c) {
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

    /** param change_dmn: the site to switch to. data {change}: 1 when it differs from the owner's. */
    private static Object changeDmn(Call c) throws Call.ApiError {
        String dmn = c.str("change_dmn");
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
