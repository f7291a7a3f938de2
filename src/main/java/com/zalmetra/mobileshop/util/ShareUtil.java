/*
 * Sends a Share model to WeChat through ShareManager as a web page, an image or a mini program.
 * Each method tags the share URL with a ch_from query parameter naming the target, and passes a
 * map holding activity_src and share_url alongside the content.
 */
package com.zalmetra.mobileshop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.login.ShareManager;
import com.zalmetra.mobileshop.protocol.net.share.Share;

import java.util.HashMap;
import java.util.Map;

public class ShareUtil {
    // 分享网页到好友或朋友圈
    public static boolean shareToWechat(Context context, Share share, Bitmap thumb, boolean toTimeline) {
        // The friend and timeline branches differ only in the ch_from tag, the title and the
        // timeline flag given to shareWebPage; the timeline title falls back to share.title when
        // timelineTitle is empty. Both branches return true.
        if (!toTimeline) {
            String url = buildShareUrl(share.url, "wechat_friend");
            Map<String, String> map = new HashMap<>();
            map.put("activity_src", share.mpTitle);
            map.put("share_url", url);
            ShareManager.getInstance(context).shareWebPage(thumb, url, share.title, share.summary, false, map);
        } else {
            String url = buildShareUrl(share.url, "wechat_timeline");
            Map<String, String> map = new HashMap<>();
            map.put("activity_src", share.mpTitle);
            map.put("share_url", url);
            String title = CommonUtils.isEmpty((CharSequence) share.timelineTitle) ? share.title : share.timelineTitle;
            ShareManager.getInstance(context).shareWebPage(thumb, url, title, share.summary, true, map);
        }
        return true;
    }

    // 分享图片到好友或朋友圈
    public static void shareToWechatFriendOrTimeline(Context context, Share share, Bitmap thumb, boolean toTimeline) {
        // The tagged URL goes only into the map; the content shared is the thumb bitmap itself.
        String url = buildShareUrl(share.url, toTimeline ? "wechat_timeline" : "wechat_friend");
        Map<String, String> map = new HashMap<>();
        map.put("activity_src", share.mpTitle);
        map.put("share_url", url);
        ShareManager.getInstance(context).shareImage(thumb, toTimeline, map);
    }

    // 好友小程序分享
    public static void shareToWechatFriend(Context context, Share share, Bitmap thumb) {
        String url = buildShareUrl(share.url, "wechat_friend");
        Map<String, String> map = new HashMap<>();
        map.put("activity_src", share.mpTitle);
        // The map carries the untagged share.url, while the tagged url is passed to
        // shareMiniProgram as its own argument.
        map.put("share_url", share.url);
        ShareManager.getInstance(context).shareMiniProgram(
                thumb,
                share.mpUrl,
                url,
                share.title,
                share.summary,
                map);
    }

    /**
     * Appends ch_from to any existing query, so "/p?id=1" with "wechat_friend" becomes
     * "/p?id=1&ch_from=wechat_friend"; a url that CommonUtils.isEmpty rejects returns "" with no
     * parameter.
     */
    private static String buildShareUrl(String url, String ch_from) {
        if (CommonUtils.isEmpty((CharSequence) url)) {
            return "";
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("ch_from", ch_from).build().toString();
    }
}
