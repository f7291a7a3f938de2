/*
 * Wraps the WeChat open SDK for payment, OAuth login, opening WeChat or a mini program, and
 * sharing mini programs, webpages and images. A lazily created singleton holds two registered
 * IWXAPI handles: api serves payment, login, install and version checks and launching, while
 * shareApi sends every share request. Payment, login, app opening, mini-program sharing and
 * webpage sharing first call isWeChatInstalled, which also shows a toast when WeChat is missing.
 * Share methods build a WXMediaMessage, shrink its thumbnail through createThumbnail (removeAlpha,
 * then repeated compressBitmap) and tag the request with a JSON transaction string from
 * buildShareTransaction.
 */
package share.wechat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import text.PayRequestFactory;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalmetra.component.network.security.encryt.MD5Tools;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.payment.protocol.WXPayment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.ViewUtils;

import app.login.listeners.UserSession;

public class WeChatShareHelper {
    /**
     * Created by the first getInstance call and reused; built from the application context so it
     * does not hold on to an Activity.
     */
    private static WeChatShareHelper instance;
    /**
     * Registered under the first app id; carries pay, login, launch and app-open requests, answers
     * the installed and supported-API checks, and parses callback intents in handleResponse.
     */
    private IWXAPI api;
    /**
     * Registered under the second app id and used only to send share requests.
     */
    private IWXAPI shareApi;
    /**
     * Application context, used for toasts, the external files directory and FileProvider URIs.
     */
    private Context context;

    /**
     * The && short-circuits, so sendReq is never called when WeChat is missing; false therefore
     * means either not installed (toast already shown) or the SDK rejected the request.
     */
    private boolean sendPayRequest(PayReq req) {
        return isWeChatInstalled() && api.sendReq(req);
    }

    /**
     * Not synchronized; once an instance exists, the context passed to later calls is ignored.
     */
    public static WeChatShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareHelper(context.getApplicationContext());
        }
        return instance;
    }

    private WeChatShareHelper(Context context) {
        // Each handle is registered under the same id it was created with before any request goes
        // out through it.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        shareApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_SHARE_APP_ID", true);
        this.context = context.getApplicationContext();
        api.registerApp("YOUR_WECHAT_APP_ID");
        shareApi.registerApp("YOUR_WECHAT_SHARE_APP_ID");

        // Creates the wxshare folder that shareImage later writes PNG files into; mkdirs does
        // nothing if it already exists.
        final String WX_DIR_PATH = this.context.getExternalFilesDir(null) + "/wxshare";
        File dst = new File(WX_DIR_PATH);
        dst.mkdirs();
    }

    /**
     * Starts WeChat's launcher activity by explicit component; NEW_TASK is needed because the
     * context may not be an Activity. Any Throwable, such as the activity not being found, becomes
     * a bottom toast instead of a crash.
     */
    public static void launchWeChat(Context context) {
        try {
            Intent i = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setComponent(cmp);
            context.startActivity(i);
        } catch (Throwable e) {
            ViewUtils.showBottomToast(context, "启动微信失败");
        }
    }

    /**
     * Delegates to api.handleIntent, which parses the callback intent and passes the response to
     * handler.
     */
    public boolean handleResponse(Intent intent, IWXAPIEventHandler handler) {
        return api.handleIntent(intent, handler);
    }

    /**
     * Builds a PayReq from bean's payment fields, sets extData to JSON holding only the entrance,
     * e.g. entrance "cart" gives {"pay_call_type":"cart"}, and sends it through the singleton;
     * returns false if WeChat is missing or sendReq fails.
     */
    public static boolean pay(Context context, WXPayment bean, String entrance) {
        PayReq request = PayRequestFactory.createPayReq(bean.appId, bean.partnerId, bean.prepayId, bean.nonceStr, bean.timeStamp, bean.packageValue, bean.sign);
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("pay_call_type", entrance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.extData = extraData.toString();
        return getInstance(context).sendPayRequest(request);
    }

    /**
     * Shows the not-installed toast every time it returns false, so callers need not report that
     * case themselves.
     */
    public boolean isWeChatInstalled() {
        boolean isInstalled = api.isWXAppInstalled();
        if (!isInstalled) {
            ViewUtils.showBottomToastRes(context, R.string.wx_not_install);
        }
        return isInstalled;
    }

    /**
     * Sends an OAuth request for the snsapi_userinfo scope; state is current millis followed by
     * the device token, e.g. 1234 and "t9" give "1234t9". The transaction JSON carries type oauth,
     * the send time and loginMode under login_type. Nothing is sent when WeChat is missing.
     */
    public void loginWeChat(int loginMode) {
        if (!isWeChatInstalled()) {
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = System.currentTimeMillis() + UserSession.getInstance().getDeviceToken();
        JSONObject transaction = new JSONObject();
        try {
            transaction.put("type", "oauth");
            transaction.put("time", String.valueOf(System.currentTimeMillis()));
            transaction.put("login_type", loginMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        req.transaction = transaction.toString();
        api.sendReq(req);
    }

    /**
     * Same flow as pay, but extData also carries order_id, order_sn, fq_num and pay_id, with
     * pay_id taken from userAvailableCouponId; org.json's put with a null value removes the key,
     * so a null argument is left out of extData.
     */
    public static boolean payWithOrder(Context context, WXPayment paymentBean, String orderId, String orderSn, String userAvailableCouponId, String installmentsPlanIndex, String callType) {
        PayReq request = PayRequestFactory.createPayReq(paymentBean.appId, paymentBean.partnerId, paymentBean.prepayId, paymentBean.nonceStr, paymentBean.timeStamp, paymentBean.packageValue, paymentBean.sign);
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("order_id", orderId);
            extraData.put("order_sn", orderSn);
            extraData.put("pay_id", userAvailableCouponId);
            extraData.put("fq_num", installmentsPlanIndex);
            extraData.put("pay_call_type", callType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.extData = extraData.toString();
        return getInstance(context).sendPayRequest(request);
    }

    /**
     * Returns false without trying to open WeChat when it is not installed.
     */
    public boolean openWeChatApp() {
        return isWeChatInstalled() && api.openWXApp();
    }

    /**
     * Encodes the bitmap as JPEG at the given quality (0 to 100); JPEG stores no alpha, which is
     * why createThumbnail flattens the bitmap first. Its only caller, createThumbnail, always
     * passes needRecycle false, so the caller's bitmap stays usable.
     */
    private byte[] compressBitmap(Bitmap bitmap, boolean needRecycle, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Puts type, the timeline flag and current millis first, then every params entry, so a params
     * key named type, timeline or time overwrites the built-in value. Example: share_webpage, true
     * and {from: home} give
     * {"type":"share_webpage","timeline":true,"time":"<millis>","from":"home"}.
     */
    private String buildShareTransaction(String type, boolean shareToTimeline, Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("timeline", shareToTimeline);
            jsonObject.put("time", String.valueOf(System.currentTimeMillis()));
            if (params != null) {
                for (String key : params.keySet()) {
                    jsonObject.put(key, params.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns JPEG bytes no larger than maxThumbDataSizeKb * 1024 by trying up to three kinds of
     * step: the full image at quality 80, one proportional downscale at quality 80, then repeated
     * halving at quality 60.
     */
    private byte[] createThumbnail(Bitmap thumb, int maxThumbDataSizeKb) {
        // Transparent areas are painted white before JPEG encoding, since JPEG cannot keep them.
        thumb = removeAlpha(thumb);
        final int thumbWidth = thumb.getWidth();
        final int thumbHeight = thumb.getHeight();
        final int maxThumbDataSize = 1024 * maxThumbDataSizeKb;

        byte[] thumbData = compressBitmap(thumb, false, 80);
        if (thumbData.length <= maxThumbDataSize) {
            return thumbData;
        }

        // 第一次尝试裁剪压缩
        float scale = Math.max(thumbData.length * 1.0F / maxThumbDataSize * 1.5F, 1.2F);
        // Scale grows with the overshoot: a 65536-byte result against a 32768-byte limit gives
        // 65536 / 32768 * 1.5 = 3, so a 600x300 thumbnail becomes 200x100; the 1.5 factor shrinks
        // more than the byte ratio alone would.
        Bitmap scaledThumb = Bitmap.createScaledBitmap(
                thumb, (int) (thumbWidth / scale), (int) (thumbHeight / scale), true);
        thumbData = compressBitmap(scaledThumb, false, 80);
        if (thumbData.length <= maxThumbDataSize) {
            return thumbData;
        }

        // 第二次尝试裁剪压缩2倍，并适当压缩
        while (true) {
            // Each pass halves both sides of the previous result, never below 1 pixel, e.g.
            // 200x100, 100x50, 50x25, until the quality-60 JPEG fits.
            scaledThumb = Bitmap.createScaledBitmap(
                    scaledThumb, Math.max(1, scaledThumb.getWidth() / 2),
                    Math.max(1, scaledThumb.getHeight() / 2), true);
            thumbData = compressBitmap(scaledThumb, false, 60);
            if (thumbData.length <= maxThumbDataSize) {
                return thumbData;
            }
        }
    }

    /**
     * Draws an image with alpha onto a white background
     */
    private Bitmap removeAlpha(Bitmap source) {
        if (source.hasAlpha()) {
            // The mutable copy is filled white and source is drawn over it, so fully transparent
            // pixels end up white; an input with no alpha is returned as the same object.
            Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(source, 0.0F, 0.0F, null);
            return result;
        } else {
            return source;
        }
    }

    /**
     * Sends a mini-program card through shareApi to a chat; scene is WXSceneSession whatever
     * shareToTimeline says, and the flag only reaches the transaction JSON, whose type is
     * share_img. Returns false only when WeChat is missing; true means the request was handed to
     * the SDK, not that sharing finished.
     */
    public boolean shareMiniProgram(Bitmap miniProgramThumb, String path, String webpageUrl,
                                    String title, String description, int miniprogramType,
                                    boolean shareToTimeline, Map<String, String> extraData) {
        if (!isWeChatInstalled()) {
            return false;
        }
        // 初始化一个WXMiniProgramObject，填写小程序原始id
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        miniProgramObject.path = path;  // 小程序页面路径
        miniProgramObject.miniprogramType = miniprogramType;  // 小程序类型
        // 小程序消息封面图片，小于128k
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = title;  // 小程序消息title
        msg.description = description;  // 小程序消息desc
        // The thumbnail is shrunk until its JPEG is at most 128 * 1024 = 131072 bytes.
        msg.thumbData = createThumbnail(miniProgramThumb, 128);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildShareTransaction("share_img", shareToTimeline, extraData);
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        shareApi.sendReq(req);
        return true;
    }

    /**
     * Shares a link card to a chat, or to the timeline when shareToTimeline is set; timeline
     * sharing needs getWXAppSupportAPI() at or above the shown threshold, otherwise a
     * version-too-low toast appears and nothing is sent. The thumbnail is capped at 32 * 1024
     * bytes.
     */
    public void shareWebpage(Bitmap thumb, String url, String title, String description,
                             boolean shareToTimeline, Map<String, String> params) {
        if (!isWeChatInstalled()) {
            return;
        }
        // 微信版本过低时提示
        boolean timelineSupported = !shareToTimeline || api.getWXAppSupportAPI() >= 0x21020001;
        if (!timelineSupported) {
            ViewUtils.showBottomToastRes(context, R.string.wx_version_too_low);
        }
        // Because of the short-circuit above, chat shares never query WeChat's API level.
        if (timelineSupported) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.thumbData = createThumbnail(thumb, 32);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildShareTransaction(
                    "share_webpage", shareToTimeline, params);
            req.message = msg;
            req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            shareApi.sendReq(req);
        }
    }

    /**
     * Picks one of two paths from WeChat's supported API level and Android N or later: the first
     * writes a PNG into wxshare and passes WeChat a FileProvider content URI; the other embeds the
     * alpha-flattened bitmap in WXImageObject. Both add a 32 KB thumbnail and send through
     * shareApi; this method does not check that WeChat is installed first.
     */
    public void shareImage(Bitmap image, boolean shareToTimeline, Map<String, String> params) {
        WXImageObject imgObj;
        if (api.getWXAppSupportAPI() >= 654314752
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final String WX_DIR_PATH = context.getExternalFilesDir(null) + "/wxshare";
            // The name is the MD5 of current millis, giving wx_image_share_<md5>.png, so separate
            // shares normally write separate files.
            String targetFileName = MD5Tools.toMD5(String.valueOf(System.currentTimeMillis()));
            String targetFilePath = WX_DIR_PATH + "/wx_image_share_" + targetFileName + ".png";

            File targetFile;
            try {
                targetFile = new File(targetFilePath);
                FileOutputStream outputStream = new FileOutputStream(targetFile, true);
                // PNG is lossless and keeps alpha; the quality argument of 100 has no effect for
                // PNG.
                image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                // 该路径需要保证对微信可见（关乎分享的图片能不能预览）
                String shareImageUrl = null;
                Context context = this.context;
                // If the file was not written, imagePath stays null and the request is still sent.
                if (targetFile.exists()) {
                    // The authority must match a FileProvider declared for this app, and the file
                    // must lie under a path it exposes, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri uriImage = FileProvider.getUriForFile(context,
                            "com.zalmetra.mobileshop.fileProvider", targetFile);
                    // Other apps cannot read a content URI without this grant, which goes to
                    // WeChat's package only.
                    context.grantUriPermission("com.tencent.mm", uriImage,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareImageUrl = uriImage.toString();
                }

                imgObj = new WXImageObject();
                imgObj.imagePath = shareImageUrl;

                WXMediaMessage msg = new WXMediaMessage();

                msg.mediaObject = imgObj;
                msg.thumbData = createThumbnail(image, 32);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildShareTransaction(
                        "share_img", shareToTimeline, params);
                req.message = msg;
                req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;
                shareApi.sendReq(req);
            } catch (IOException e) {
                // Only write or close failures land here; nothing is sent and no toast is shown.
                e.printStackTrace();
            }
        } else {
            // The bitmap itself goes into the message; flattening keeps transparent areas white.
            imgObj = new WXImageObject(removeAlpha(image));
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.thumbData = createThumbnail(image, 32);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildShareTransaction(
                    "share_img", shareToTimeline, params);
            req.message = msg;
            req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            shareApi.sendReq(req);
        }
    }

    /**
     * Opens a mini program through api: a null or empty bizUserName falls back to the fixed
     * mini-program id, and an empty path is left unset. No installed check is made and the sendReq
     * result is ignored.
     */
    public void launchMiniProgram(String bizUserName, String path, int miniprogramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        if (TextUtils.isEmpty(bizUserName)) {
            req.userName = "YOUR_MINI_PROGRAM_ID";
        } else {
            req.userName = bizUserName;
        }
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        req.miniprogramType = miniprogramType;
        api.sendReq(req);
    }
}
