package app.share.launch;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zalmetra.mobileshop.biz.share.protocol.Share;

import java.util.HashMap;
import java.util.Map;

import share.wechat.WeChatShareHelper;

/**
 * Sends a share that a web page asked for straight to WeChat, by the share's type
 * (BitFlagUtils.resolveShareMode): a web page, an image, or a mini program (friends only).
 */
public final class ShareLauncher {

    private ShareLauncher() {
    }

    private static Map<String, String> params(Share share) {
        Map<String, String> map = new HashMap<>();
        map.put("activity_src", share.activitySrc);
        map.put("share_url", share.shareUrl);
        return map;
    }

    /** Web page share to a friend or, with toTimeline, to the moments. */
    public static void shareDefault(Activity activity, Share share, Bitmap thumb, boolean toTimeline) {
        WeChatShareHelper.getInstance(activity)
                .shareWebpage(thumb, share.shareUrl, share.title, share.desc, toTimeline, params(share));
    }

    /** Image share: the page's thumbnail is the image. */
    public static void shareByMode1(Activity activity, Share share, Bitmap image, boolean toTimeline) {
        WeChatShareHelper.getInstance(activity).shareImage(image, toTimeline, params(share));
    }

    /** Mini-program share to a friend; the page's url is the fallback web page. */
    public static void shareByMode2(Activity activity, Share share, Bitmap thumb) {
        WeChatShareHelper.getInstance(activity).shareMiniProgram(thumb, share.userName, share.shareUrl,
                share.title, share.desc, share.miniType, false, params(share));
    }
}
