package app.links;

import androidx.constraintlayout.motion.widget.StringJoin;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import app.login.listeners.UserSession;

/**
 * App-wide mutable state held in plain static fields; only currentTab is atomic.
 */
public class ShareLinks {
    /**
     * shareUrl and fromPage start empty, while the other share strings start null.
     */
    public static String shareUrl = "";
    public static String shareTitle;
    public static String shareImage;
    public static String shareDesc;
    public static String shareTag;
    public static AtomicReference<String> currentTab= new AtomicReference<>("home");
    public static boolean pendingOpen=false;
    public static String lastSource;
    public static String fromPage="";
    /** The shop's web pages (the host the link builders below use). */
    public static final String BASE_URL = "https://m.shop.example";
    public static String baseUrl = BASE_URL;
    /** Debug token of the app config ("dbg"); ApiClient sends it as a header when set. */
    public static String debugValue;
    /** The device's DNS servers, comma separated (AppConfig); sent with the debug token. */
    public static String currentDomain;
    /** When set, ApiClient resolves every host to this address. */
    public static String currentIp;
    /**
     * Filled once when the class loads; the set itself can still be changed at runtime.
     */
    public static final Set<String> trustedDomains = new HashSet<>();

    static {
        trustedDomains.add("shop.example");
        trustedDomains.add("group.example");
        trustedDomains.add("mini-a.example");
        trustedDomains.add("mini-a-cn.example");
        trustedDomains.add("mini-b.example");
        trustedDomains.add("mini-b-cn.example");
        trustedDomains.add("partner.example");
        trustedDomains.add("store.example");
        trustedDomains.add("store-hk.example");
        trustedDomains.add("store-cn.example");
    }
    public static String buildArticleUrl(String articleId) {
        return StringJoin.joinFive("https", "://", "m.shop.example", "/html/detail?article_id=", articleId);
    }

    public static String buildProductUrl(String productId) {
        return androidx.constraintlayout.core.parser.StringBuilderStart.withFive("https", "://", "m.shop.example", "/product/", productId)
                .append(".html").toString();
    }

    /**
     * Picks one of two fixed article pages depending on the flag.
     */
    public static String getFeaturedArticleUrl(boolean isDetail) {
        if (isDetail) return "https://m.shop.example/html/detail?article_id=390";
        return "https://m.shop.example/html/detail?article_id=326";
    }

    /**
     * The user id is taken from the UserSession singleton at call time.
     */
    public static String buildCommentUrl() {
        return StringJoin.joinFive("https", "://", "m.shop.example", "/comment/selfcomment?&user_id=", UserSession.getInstance().getUserId());
    }
}
