/*
 * Decodes the four normal and four checked tab icons from the disk cache and hands them to a
 * listener through a handler. It reads the same paths that MainTabConfig.getCacheFile gives, so
 * the icons must already have been downloaded. The callback runs on the handler's thread and only
 * when all eight bitmaps decode. A missing file or a failed decode produces no call at all.
 */
package com.zalmetra.international;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import text.StringUtils;

class TabImageLoader implements Runnable {
    final Handler handler;
    final MainTabConfig config;
    final MainTabConfig.ConfigListener listener;

    TabImageLoader(MainTabConfig mainTabConfig, Handler handler, MainTabConfig.ConfigListener listener) {
        this.config = mainTabConfig;
        this.handler = handler;
        this.listener = listener;
    }

    public void run() {
        boolean allImagesExists = this.config.hasAllImages();
        List list = new ArrayList(4);
        if (allImagesExists) {
            // Stops at the first missing file. A null decode is dropped here and caught by the
            // size check below. For example, a missing third file leaves two bitmaps and skips the
            // checked loop.
            for (int i = 0; i < 4; i++) {
                String item = this.config.imageUrls.get(i);
                if (!StringUtils.isEmpty(item)) {
                    File cacheFile = this.config.getCacheFile(item);
                    if (!cacheFile.exists()) {
                        allImagesExists = false;
                        break;
                    }
                    Bitmap decodeFile = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                    if (decodeFile != null) {
                        list.add(decodeFile);
                    }
                } else {
                    continue;
                }
            }
        }
        List list2 = new ArrayList(4);
        if (allImagesExists) {
            for (int i = 0; i < 4; i++) {
                String item = this.config.checkedImageUrls.get(i);
                if (!StringUtils.isEmpty(item)) {
                    File cacheFile = this.config.getCacheFile(item);
                    if (!cacheFile.exists()) {
                        allImagesExists = false;
                        break;
                    }
                    Bitmap decodeFile = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                    if (decodeFile != null) {
                        list2.add(decodeFile);
                    }
                } else {
                    continue;
                }
            }
        }
        // Both lists need four bitmaps, so any null decode fails the whole load.
        allImagesExists = allImagesExists && list.size() >= 4 && list2.size() >= 4;
        final boolean result = allImagesExists;
        // Posting moves the lists to the handler's thread, and the listener is checked for null
        // there.
        handler.post(new Runnable() {
            public void run() {
                if (listener != null && result) {
                    listener.onImagesLoaded(list, list2);
                }
            }
        });
    }
}
