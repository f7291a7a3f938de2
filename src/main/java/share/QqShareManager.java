/*
 * Shares a link to QQ through the Tencent SDK. A single instance is created on the first
 * getInstance call and kept for the process. It holds the application context and a Tencent
 * client. shareToQq builds a default-type share bundle and hands it, with the caller's activity
 * and listener, to that client.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShareManager {
    private Context appContext;

    private Tencent tencent;

    private static QqShareManager instance;

    private QqShareManager(Context context) {
        appContext = context.getApplicationContext();
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    public static QqShareManager getInstance(Context context) {
        // Later calls return the first instance and ignore their context argument.
        if (instance == null) {
            instance = new QqShareManager(context);
        }
        return instance;
    }

    public void shareToQq(final Activity resActivity, final String title, final String summaryZip,
                          final String targetUrl, final String imageUrl, final String appName, final IUiListener playDataListener) {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title); // 分享的标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summaryZip); // 分享的摘要
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl); // 跳转的URL
        // The thumbnail key is left out when no image URL is given; the other fields are put even
        // if they are null.
        if (imageUrl != null) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl); // 缩略图的URL
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName); // 应用名称

        tencent.shareToQQ(resActivity, params, playDataListener);
    }
}
