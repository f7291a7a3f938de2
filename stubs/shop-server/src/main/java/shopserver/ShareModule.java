// Stand-in shop server (stubs/shop-server): Share.* — share codes and invites, in the shapes that
// app.share.api.ShareApi reads. A user's invite code is "Z" and the user id; the invite page's texts
// and share come from the catalog (services.invite). A paid order's share shows its goods.
package shopserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class ShareModule {
    private ShareModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Share.parseCode", ShareModule::parseCode);
        table.put("Share.myInviteCode", ShareModule::myInviteCode);
        table.put("Share.setInviteUser", ShareModule::setInviteUser);
        table.put("Share.createShareByOrder", ShareModule::byOrder);
    }

    /** param code. data {action}: the link the share code (services.share_codes) stands for. */
    private static Object parseCode(Call c) throws Call.ApiError {
        Map<String, Object> code = ServiceState.find(c.state, "share_codes", "code", c.str("code"));
        if (code == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "This share code is not valid");
        }
        return Json.obj("action", Catalog.str(code, "action"));
    }

    /**
     * data {title, invite_code, desc, invite_count, invite_reward, rule_url, top_url,
     * my_invite_log_url, share {title, content, url, image_url}}. A visitor gets the page without
     * a code; a user's share link carries the code.
     */
    private static Object myInviteCode(Call c) {
        Map<String, Object> invite = ServiceState.setting(c.state, "invite");
        Map<String, Object> share = ServiceState.settingOf(invite, "share");
        String code = c.user == null ? "" : ServiceState.inviteCode(c.user.id);
        int count = 0;
        if (c.user != null) {
            for (String inviter : c.state.services.inviters.values()) {
                if (inviter.equals(c.user.id)) {
                    count++;
                }
            }
        }
        String url = Catalog.str(share, "url");
        if (!code.isEmpty() && !url.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + "code=" + code;
        }
        return Json.obj("title", Catalog.str(invite, "title"), "invite_code", code,
                "desc", Catalog.str(invite, "desc"), "invite_count", count, "invite_reward", "",
                "rule_url", Catalog.str(invite, "rule_url"), "top_url", Catalog.str(invite, "top_url"),
                "my_invite_log_url", Catalog.str(invite, "my_invite_log_url"),
                "share", Json.obj("title", Catalog.str(share, "title"), "content", Catalog.str(share, "content"),
                        "url", url, "image_url", Catalog.str(share, "image_url")));
    }

    /**
     * param code: the inviter's code. The signed-in user becomes the inviter's invitee once; their
     * own code, an unknown code or a second invite are refused. data {invite_status 1, inviter (the
     * inviter's name), action: the alert that tells of it}.
     */
    private static Object setInviteUser(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String code = c.str("code");
        State.User inviter = code.startsWith("Z") ? c.state.users.get(code.substring(1)) : null;
        if (inviter == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "This invite code is not valid");
        }
        if (inviter == user) {
            throw new Call.ApiError(Call.REFUSED, "You can't use your own invite code");
        }
        if (c.state.services.inviters.containsKey(user.id)) {
            throw new Call.ApiError(Call.REFUSED, "You have been invited already");
        }
        c.state.services.inviters.put(user.id, inviter.id);
        String name = UserModule.displayName(inviter);
        String action = "zalmetra://mall/alert?type=1&left_button=OK&left_button_action=dismiss&desc="
                + URLEncoder.encode(name + " invited you", StandardCharsets.UTF_8);
        return Json.obj("invite_status", 1, "inviter", name, "action", action);
    }

    /** param order_id. */
    private static Object byOrder(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        State.Order o = c.state.orders.get(c.str("order_id"));
        if (o == null || !o.userId.equals(user.id) || o.deleted) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such order " + c.opt("order_id"));
        }
        if (o.status == State.ORDER_UNPAID || o.status == State.ORDER_CANCELLED) {
            throw new Call.ApiError(Call.REFUSED, "Only a paid order can be shared");
        }
        State.OrderItem first = o.items.get(0);
        String url = GoodsModule.LINK + "goods_detail?goods_id=" + first.goodsId;
        return Json.obj("share", Json.obj("title", first.name, "desc", "I bought " + first.name, "content", first.name,
                "url", url, "link", url, "img", first.image, "type", "goods"));
    }
}
