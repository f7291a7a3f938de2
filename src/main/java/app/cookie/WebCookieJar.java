/*
 * Connects OkHttp's CookieJar and java.net's CookieManager to Android's WebView cookie store, so
 * HTTP calls and web views share one set of cookies. A static initializer takes the platform
 * cookie manager, turns cookies on and, when a user key exists, seeds the ad domain with user_key
 * and duty_free cookies. OkHttp calls loadForRequest, which uses get to read the host's cookie
 * string and splits it into Cookie objects. saveFromResponse turns each Cookie back into header
 * text and passes it to put, which writes it to the web store and flushes.
 */
package app.cookie;

import android.text.TextUtils;

import androidx.fragment.app.StringJoin;
import androidx.fragment.app.StringBuilderAppends;

import app.config.AppConfig;
import app.links.ShareLinks;
import app.login.listeners.UserSession;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebCookieJar extends CookieManager implements CookieJar {
    /**
     * Shared by every instance and set once in the static block, before any constructor or method
     * runs.
     */
    private static android.webkit.CookieManager webCookies;

    static {
        WebCookieJar.webCookies = android.webkit.CookieManager.getInstance();

        // Reading the field makes sure ShareLinks is initialized first.
        String baseUrl = ShareLinks.BASE_URL;
        // With a null or empty key the ad-domain cookies are not seeded, but cookies are still
        // accepted.
        String userKey = UserSession.getInstance().getUserKey();
        android.webkit.CookieManager instance;
        (instance = android.webkit.CookieManager.getInstance()).setAcceptCookie(true);
        // Seed the ad domain's web cookies with the user key and the duty-free flag.
        if (!TextUtils.isEmpty(userKey)) {
            instance.setCookie("ad.shop.example", StringJoin.joinFour("user_key=", userKey, ";domain=", "ad.shop.example"));
            // duty_free is "1" when AppConfig.isFreeTaxActive() returns true at class load,
            // otherwise "0", and it is not refreshed afterwards.
            instance.setCookie("ad.shop.example", StringBuilderAppends.appendThree(new StringBuilder("duty_free="), AppConfig.isFreeTaxActive() ? "1" : "0", ";domain=", "ad.shop.example"));
            instance.flush();
        }
        WebCookieJar.webCookies.flush();
    }

    public WebCookieJar() {
        // The base class's own store is never consulted, because get and put are overridden to use
        // the web store.
        super(null, null);
    }

    /**
     * Looks cookies up by host only and ignores the passed request headers. For host shop.example
     * holding "a=1; b=2" it returns {"Cookie": ["a=1; b=2"]}, and an empty map when the web store
     * has nothing for that host.
     */
    @Override
    public Map<String, List<String>> get(final URI uri, final Map<String, List<String>> map) throws IOException {
        if (uri != null && map != null) {
            final HashMap<String, List<String>> value = new HashMap<String, List<String>>();
            final String cookie = WebCookieJar.webCookies.getCookie(uri.getHost());
            uri.toString();
            if (cookie != null) {
                value.put("Cookie", Arrays.asList(cookie));
            }
            return value;
        }
        // loadForRequest always passes a non-null map, so on that path this is reached only
        // through a null URI.
        throw new IllegalArgumentException("Argument is null");
    }

    /**
     * Cookies live only in the WebView store, so there is no java.net store to hand out.
     */
    @Override
    public CookieStore getCookieStore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Cookie> loadForRequest(final HttpUrl httpUrl) {
        final ArrayList<Cookie> list = new ArrayList<Cookie>();
        try {
            final Iterator<List<String>> iterator = this.get(httpUrl.uri(), new HashMap<String, List<String>>()).values().iterator();
            while (iterator.hasNext()) {
                for (final String s : iterator.next()) {
                    // "a=1; b=2" splits into "a=1" and " b=2", and each piece is parsed as its own
                    // cookie for the request URL.
                    for (final String s2 : s.split(";")) {
                        list.add(Cookie.parse(httpUrl, s2));
                    }
                }
            }
        }
        catch (IOException ex) {}
        // If get throws, the list gathered so far is returned, which may be empty.
        return list;
    }

    /**
     * Copies only Set-Cookie and Set-Cookie2 headers, matched case-insensitively, and stores each
     * value under the full URL string. A null URI or map is silently ignored.
     */
    @Override
    public void put(final URI uri, final Map<String, List<String>> map) throws IOException {
        if (uri != null && map != null) {
            final String string = uri.toString();
            for (final String s : map.keySet()) {
                if (s != null && (s.equalsIgnoreCase("Set-Cookie2") || s.equalsIgnoreCase("Set-Cookie"))) {
                    final Iterator<String> iterator2 = map.get(s).iterator();
                    while (iterator2.hasNext()) {
                        WebCookieJar.webCookies.setCookie(string, iterator2.next());
                    }
                }
            }
            // Flushing writes the new cookies to persistent storage straight away.
            WebCookieJar.webCookies.flush();
        }
    }

    @Override
    public void saveFromResponse(final HttpUrl httpUrl, final List<Cookie> list) {
        final HashMap<String, List<String>> hashMap = new HashMap<String, List<String>>();
        final ArrayList<String> list2 = new ArrayList<String>();
        final Iterator<Cookie> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Cookie.toString gives Set-Cookie style text that carries attributes such as domain
            // and path.
            list2.add(iterator.next().toString());
        }
        // The key must be Set-Cookie, or put's header filter would drop the values.
        hashMap.put("Set-Cookie", list2);
        try {
            this.put(httpUrl.uri(), hashMap);
        }
        catch (IOException ex) {}
    }
}
