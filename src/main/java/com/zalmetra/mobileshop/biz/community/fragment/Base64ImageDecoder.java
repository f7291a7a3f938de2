package com.zalmetra.mobileshop.biz.community.fragment;

import android.graphics.BitmapFactory;
import android.util.Base64;

import app.ui.drawable.PhotoUtils;

import io.reactivex.functions.Function;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Decodes the task's base64 data, writes it as a JPEG file, adds that file to the gallery and
 * returns it downstream. Any exception thrown here ends the stream with an error.
 */
class Base64ImageDecoder implements Function {
    final MainH5Fragment.JsBridge.SaveImageTask task;
    Base64ImageDecoder(MainH5Fragment.JsBridge.SaveImageTask task) {
        this.task = task;
    }

    @Override
    public Object apply(@NotNull Object o) throws Exception {
        String input = (String) o;
        File file = PhotoUtils.createPhotoFile("web_img", 1);
        // Base64.DEFAULT accepts line breaks. Malformed input throws IllegalArgumentException.
        byte[] decode = Base64.decode(task.base64Data, Base64.DEFAULT);
        PhotoUtils.saveBitmapAsJpeg(BitmapFactory.decodeByteArray(decode, 0, decode.length), file);
        if (file != null) {
            // Inserts a copy into MediaStore, titled with the file name.
            android.provider.MediaStore.Images.Media.insertImage(task.outer.fragment.getActivity().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        }
        return file;
    }

}
