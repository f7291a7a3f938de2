/*
 * Shows an emoji from the BQMM SDK in a Fresco SimpleDraweeView, looked up by its emoji code. The
 * view's tag is set to the requested code before the asynchronous fetch and compared again on the
 * UI thread; if the view was meanwhile asked for another code, the older result is dropped. The
 * image is applied only when the context is an Activity, since runOnUiThread comes from Activity.
 * Fetch errors leave the view unchanged.
 */
package com.zalmetra.mobileshop.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import anetwork.channel.h.CommonUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.sdk.IFetchEmojisByCodeListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BqmmUtil {
    public interface BqmmLoadListener {
        void onEmojiLoaded(Emoji emoji);
    }

    public static void loadEmoji(final Context context, final SimpleDraweeView view, final String emojiCode) {
        loadEmojiWithListener(context, view, emojiCode, null);
    }

    public static void loadEmojiWithListener(final Context context, final SimpleDraweeView view, final String emojiCode, final BqmmLoadListener listener) {
        // Nothing is fetched when CommonUtils.isEmpty(emojiCode) is true.
        if (CommonUtils.isEmpty(emojiCode)) {
            return;
        }
        // The tag marks which request the view currently belongs to; the callback compares against
        // it.
        view.setTag(emojiCode);
        List<String> emojiCodeList = new ArrayList<>();
        emojiCodeList.add(emojiCode);
        BQMM.getInstance().fetchEmojisByCodeList(emojiCodeList, new IFetchEmojisByCodeListCallback() {
            @Override
            public void onSuccess(final List<Emoji> emojis) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 检测tag是否被修改，若未被修改才显示图片
                            if (!view.getTag().equals(emojiCode)) {
                                return;
                            }
                            if (emojis != null && emojis.size() > 0){
                                Emoji emoji = emojis.get(0);
                                String mainimage = emoji.getMainImage();
                                if (CommonUtils.isEmpty(mainimage)) {
                                    return;
                                }

                                // A main image ending in "gif" uses the full image path so that
                                // the animation plays through setAutoPlayAnimations. Any other
                                // image uses the thumbnail path.
                                String path = mainimage.endsWith("gif") ? emoji.getPathofImage() : emoji.getPathofThumb();
                                if (CommonUtils.isEmpty(path)) {
                                    return;
                                }

                                Uri uri = Uri.fromFile(new File(path));
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setUri(uri)
                                        .setAutoPlayAnimations(true)
                                        .build();
                                view.setController(controller);

                                // The listener is called only after the controller is set, and
                                // only when every check above has passed.
                                if (listener != null) {
                                    listener.onEmojiLoaded(emoji);
                                }
                            }
                        }
                    });
                }
            }
            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
