/*
 * Map step of the save chain. It ignores the incoming value and decodes imageData with Base64
 * DEFAULT flags. It then writes the bitmap as a JPEG into a file created by PhotoUtils, registers
 * that file with the MediaStore, and returns the file.
 */
package com.zalmetra.component.ui.webview.ui;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import io.reactivex.functions.Function;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import app.ui.drawable.PhotoUtils;

class SaveImageFunction implements Function {
    final ShoppingWebActivity.WebBridgeHandler callback;
    final String imageData;

    SaveImageFunction(ShoppingWebActivity.WebBridgeHandler callback, String imageData) {
        this.callback = callback;
        this.imageData = imageData;
    }

    @Override
    @SuppressLint("CheckResult")
    public Object apply(@NotNull Object t) throws Exception {
        File result = PhotoUtils.createPhotoFile("web_img", 1);
        // Invalid Base64 throws IllegalArgumentException, and bytes that cannot be decoded give a
        // null bitmap. Thrown errors reach SaveImageObserver.onError.
        byte[] decode = Base64.decode(this.imageData, 0);
        PhotoUtils.saveBitmapAsJpeg(BitmapFactory.decodeByteArray(decode, 0, decode.length), result);
        if (result != null) {
            MediaStore.Images.Media.insertImage(this.callback.activity.getActivity().getContentResolver(), result.getAbsolutePath(), result.getName(), (String) null);
        }
        return result;
    }
}
