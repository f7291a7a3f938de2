/*
 * Builds a shareable card image from two downloaded bitmaps and saves it to the device gallery.
 * ImageHelper calls back with a map keyed by URL. onSuccess looks up the background and QR bitmaps
 * by the card's URLs, copies the background into a mutable bitmap, and paints onto it a dark
 * strip, the QR code and one to four white text lines. It then asks for write permission; the
 * granted branch writes a JPEG, registers it with MediaStore and sends a media-scan broadcast.
 * Each branch of both permission outcomes ends by calling SearchCollectCardFragment.finishShare on
 * the owning fragment.
 */
package com.zalmetra.mobileshop.biz.search.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.protocol.Search828;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import builder.TextBuilder;
import image.loading.ImageHelper;
import app.ui.drawable.PhotoUtils;
import app.util3.ViewUtils;

class CollectCardShareListener implements ImageHelper.BitmapMapCallback {
    final SearchCollectCardFragment fragment;
    final Search828 cardData;

    CollectCardShareListener(SearchCollectCardFragment fragment, Search828 search828) {
        this.fragment = fragment;
        this.cardData = search828;
    }

    @Override
    public void onFailure2() {
        // A download failure only shows a network-error toast; this path does not call
        // finishShare.
        ViewUtils.showBottomToastRes(this.fragment.getContext(), R.string.error_network);
    }

    @Override
    public void onSuccess(Map<String, Bitmap> result) {
        Bitmap bmBack = result.get(this.cardData.backgroundUrl);
        Bitmap bmQrCode = result.get(this.cardData.qrCodeUrl);
        int width = bmBack.getWidth();
        int height = bmBack.getHeight();
        // Canvas needs a mutable bitmap, so the background is copied as ARGB_8888 with mutable set
        // to true. The copy is final so the permission callback can compress it after onSuccess
        // has returned.
        final Bitmap finalbmp = bmBack.copy(Bitmap.Config.ARGB_8888, true);
        Canvas cv = new Canvas(finalbmp);
        // translucent black strip along the bottom of the card
        Paint paint = new Paint();
        paint.setColor(-16777216);
        paint.setAlpha(170);
        // The strip covers the bottom 297 pixels across the full width at alpha 170 of 255. For a
        // card 1000 pixels tall it spans y 703 to 1000.
        cv.drawRect(new Rect(0, height - 297, width, height), paint);
        int qrBottom = height - 40;
        // The QR bitmap is scaled, because the source rect is null, into a 217-pixel square with
        // its left edge at 40 and its bottom 40 pixels above the card's bottom. With height 1000
        // that is x 40 to 257 and y 743 to 960.
        cv.drawBitmap(bmQrCode, null, new Rect(40, qrBottom - 217, 257, qrBottom), new Paint());
        paint = new Paint();
        paint.setTextSize(46.0f);
        paint.setColor(-1);
        float baseline = qrBottom;
        String str = "扫描二维码听情话";
        // Subtracting the font's bottom metric raises the baseline so descenders end on qrBottom,
        // which lines up the caption's lower edge with the QR code. x 297 leaves 40 pixels after
        // the QR's right edge at 257.
        cv.drawText(str, 297.0f, baseline - paint.getFontMetrics().bottom, paint);
        if (!TextUtils.isEmpty(this.cardData.footerText)) {
            paint = new Paint();
            paint.setTextSize(46.0f);
            paint.setColor(-1);
            Rect rect = new Rect();
            String ss = this.cardData.footerText;
            paint.getTextBounds(ss, 0, ss.length(), rect);
            // The footer is right-aligned 40 pixels from the right edge using its measured bounds.
            // Its line sits 190 pixels above the bottom, above the number line at 114.
            float x = width - 40 - rect.width();
            float y = height - 190 - paint.getFontMetrics().bottom;
            cv.drawText(this.cardData.footerText, x, y, paint);
        }
        if (!TextUtils.isEmpty(this.cardData.numberText)) {
            // Locale.CHINA fixes the formatting locale; numberText is shown as No.<text> and
            // right-aligned like the footer.
            String sss = String.format(Locale.CHINA, "No.%s", this.cardData.numberText);
            paint = new Paint();
            paint.setTextSize(46.0f);
            paint.setColor(-1);
            Rect rrr = new Rect();
            paint.getTextBounds(sss, 0, sss.length(), rrr);
            float x = width - 40 - rrr.width();
            cv.drawText(sss, x, (height - 114) - paint.getFontMetrics().bottom, paint);
        }
        if (!TextUtils.isEmpty(this.cardData.leftText)) {
            paint = new Paint();
            paint.setTextSize(46.0f);
            paint.setColor(-1);
            // This line is right-aligned with measureText (advance width) instead of text bounds
            // and shares the caption's baseline, so it ends level with the bottom of the QR code
            // on the right side.
            float x = width - 40 - paint.measureText(this.cardData.leftText);
            float y = baseline - paint.getFontMetrics().bottom;
            cv.drawText(this.cardData.leftText, x, y, paint);
        }
        cv.save();
        cv.restore();
        // Saving needs storage write permission; a denial skips saving and only ends the share
        // flow.
        AppPermissions.requestWritePermission(this.fragment.getActivity(), new AppPermissions.PermissionCallback() {
            @Override
            public void onDenied() {
                SearchCollectCardFragment.finishShare(CollectCardShareListener.this.fragment);
            }

            @Override
            public void onGranted() {
                // The file name is card_ plus the current time in milliseconds plus .jpg, so saves
                // in different milliseconds get distinct names. If getPhotoFile returns null,
                // nothing is written and only finishShare runs.
                File file = PhotoUtils.getPhotoFile(TextBuilder.create("card_").append(System.currentTimeMillis()).append(".jpg").toString());
                if (file != null) {
                    try {
                        FileOutputStream fOut = new FileOutputStream(file);
                        try {
                            // Quality 100 is the highest JPEG quality. The inner finally closes
                            // the stream even when compress or flush throws, and the outer catch
                            // then ends the share without touching the gallery.
                            finalbmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                        } finally {
                            fOut.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        SearchCollectCardFragment.finishShare(CollectCardShareListener.this.fragment);
                        return;
                    }
                    try {
                        // This registers the saved file with the MediaStore image table. A
                        // FileNotFoundException is only logged, and the flow still broadcasts,
                        // shows the toast and finishes.
                        MediaStore.Images.Media.insertImage(CollectCardShareListener.this.fragment.getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    } catch (FileNotFoundException e3) {
                        e3.printStackTrace();
                    }
                    CollectCardShareListener.this.fragment.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(TextBuilder.create("file://").append(file.getAbsolutePath()).toString())));
                    ViewUtils.showBottomToast(CollectCardShareListener.this.fragment.getContext(), "图片已保存到相册");
                    SearchCollectCardFragment.finishShare(CollectCardShareListener.this.fragment);
                    return;
                }
                SearchCollectCardFragment.finishShare(CollectCardShareListener.this.fragment);
            }
        });
    }
}
