package com.zalmetra.mobileshop.biz.community.fragment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.ui.drawable.PhotoUtils;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Decodes the page's base64 picture, writes it as a JPEG file, adds that file to the gallery and
 * returns it downstream. Any exception thrown here ends the stream with an error.
 */
class Base64ImageDecoder implements Function<String, File> {
    final MainH5Fragment fragment;
    final String base64Data;

    Base64ImageDecoder(MainH5Fragment fragment, String base64Data) {
        this.fragment = fragment;
        this.base64Data = base64Data;
    }

    @Override
    public File apply(String input) throws Exception {
        File file = PhotoUtils.createPhotoFile("web_img", 1);
        // Base64.DEFAULT accepts line breaks. Malformed input throws IllegalArgumentException.
        byte[] decode = Base64.decode(base64Data, Base64.DEFAULT);
        PhotoUtils.saveBitmapAsJpeg(BitmapFactory.decodeByteArray(decode, 0, decode.length), file);
        Activity activity = fragment.getActivity();
        if (file != null && activity != null) {
            // Inserts a copy into MediaStore, titled with the file name.
            android.provider.MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        }
        if (file == null) {
            throw new IllegalStateException("no file for the picture");
        }
        return file;
    }
}
