// Stand-in shop server (stubs/shop-server): User.* — sign-in is a plain stand-in: the server issues
// a random SMS code for a phone (a test reads it through State.smsCode) and checks it; a password
// sign-in checks the stored password. A session is the user_key cookie set at sign-in.
// Shapes follow app.userapi.UserApi and the parsers it calls (UserInfo/User.fromJson, Bonus).
package shopserver;

import java.util.Map;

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
        String name = u.nickname.isEmpty() ? maskedPhone(u.phone) : u.nickname;
        return Json.obj("user_id", u.id, "username", u.phone, "display_name", name, "imgurl", "",
                "phone", u.phone, "is_set_pwd", u.passwordMd5 != null ? 1 : 0,
                "isset_nickname", u.nickname.isEmpty() ? 0 : 1,
                "await_pays", awaitPay, "shippeds", paid, "await_received", shipped,
                "await_comment_goods_count", toComment,
                "collect_count", st.favourites.getOrDefault(u.id, java.util.Collections.emptySet()).size(),
                "coupon_count", 0, "score", 0, "level", "0",
                "cart_count", CartModule.cartCount(st, u.id));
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

    private static String maskedPhone(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
