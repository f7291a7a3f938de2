/*
 * Caches launch-screen assets on local storage: preloadSplashResources fetches the configured
 * images and animation, and the getters and hasBottomImage read them back. Each asset lives in its
 * own folder under the app's files directory and is named by the MD5 of its url, so a changed url
 * gets a new file while an unchanged one is reused. Downloads go through downloadFile, which
 * writes the whole response to the target file; the launch image goes to Fresco's disk cache
 * instead.
 */
package app.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.d.FileUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zalmetra.component.network.security.encryt.MD5Tools;
import com.zalmetra.mobileshop.ZalmetraApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import animation.LaunchAnimationConfig;

import app.config.AppConfig;
import app.util3.AppUtils;

public class SplashCache {
    /**
     * Checks only that a url is configured and its cached file exists; the bottomImageEnabled flag
     * is not consulted here.
     */
    public static boolean hasBottomImage() {
        String str = AppConfig.getInstance().launchConfig.bottomImageUrl;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String path = bottomImagePathFor(str);
        if (path == null) {
            return false;
        }
        return FileUtils.exists(path);
    }

    /**
     * Runs the steps in order, each skipping files already on disk. If the bottom-image or
     * splash-image folder cannot be created, the method returns before the later steps, while a
     * missing animation folder only skips that download. The downloads are blocking network calls
     * on the calling thread.
     */
    public static void preloadSplashResources() {
        AppConfig instance = AppConfig.getInstance();
        LaunchAnimationConfig launchAnimationConfig = instance.launchConfig;
        if (launchAnimationConfig.imageEnabled && !TextUtils.isEmpty(launchAnimationConfig.imageUrl)) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(launchAnimationConfig.imageUrl), ZalmetraApp.getApplication());
        }
        String str;
        File file;
        if (launchAnimationConfig.bottomImageEnabled && !TextUtils.isEmpty(launchAnimationConfig.bottomImageUrl)) {
            str = bottomImagePathFor(launchAnimationConfig.bottomImageUrl);
            if (!TextUtils.isEmpty(str)) {
                file = new File(str);
                if (!file.exists()) {
                    downloadFile(launchAnimationConfig.bottomImageUrl, file);
                }
            } else {
                return;
            }
        }
        if (instance.hasBootScreenImg && !TextUtils.isEmpty(instance.bootScreenImg)) {
            str = splashImagePathFor(instance.bootScreenImg);
            if (!TextUtils.isEmpty(str)) {
                file = new File(str);
                if (!file.exists()) {
                    downloadFile(instance.bootScreenImg, file);
                }
            } else {
                return;
            }
        }
        if (!TextUtils.isEmpty(instance.animationConfig.resourceUrl)) {
            str = getPagAnimationPath(instance.animationConfig.resourceUrl);
            if (!TextUtils.isEmpty(str)) {
                file = new File(str);
                if (!file.exists()) {
                    downloadFile(instance.animationConfig.resourceUrl, file);
                }
            }
        }
    }

    // Downloads the url into the file unless it already exists; a partly written file is deleted on failure.
    public static boolean downloadFile(String str, File file) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The request is made before the existence check below; a file that already exists
            // then returns true without being rewritten.
            inputStream = ((HttpURLConnection) new URL(str).openConnection()).getInputStream();
            if (inputStream != null) {
                if (file.exists()) {
                    AppUtils.closeInputStream(inputStream);
                    return true;
                }
                // createNewFile returns false when the file appeared in the meantime, and that
                // case returns false rather than true.
                if (!file.createNewFile()) {
                    AppUtils.closeInputStream(inputStream);
                    return false;
                }
                outputStream = new FileOutputStream(file);
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer, 0, buffer.length);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            }
            // When the stream is null nothing is written and the result is still true.
            AppUtils.closeInputStream(inputStream);
            AppUtils.closeOutputStream(outputStream);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            }
            AppUtils.closeInputStream(inputStream);
            AppUtils.closeOutputStream(outputStream);
            return false;
        } catch (Throwable throwable) {
            AppUtils.closeInputStream(inputStream);
            AppUtils.closeOutputStream(outputStream);
            throw throwable;
        }
    }

    /**
     * Returns null when no url is set or the folder cannot be made; the file itself may not exist
     * yet.
     */
    public static String getBottomImagePath() {
        return bottomImagePathFor(AppConfig.getInstance().launchConfig.bottomImageUrl);
    }

    /**
     * Returns a bitmap only when the boot-screen flag is on and the cached file exists; otherwise
     * null, including when the folder cannot be made.
     */
    public static Bitmap getSplashBitmap() {
        AppConfig instance = AppConfig.getInstance();
        String str = instance.bootScreenImg;
        boolean enabled = instance.hasBootScreenImg;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String path = splashImagePathFor(str);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        boolean exists = file.exists();
        if (enabled && exists) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    /**
     * Uses the same scheme as the other path helpers, in the "pag_ani_path" folder; the folder is
     * created as a side effect, and null is returned if that fails.
     */
    public static String getPagAnimationPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String MD5 = MD5Tools.toMD5(str);
        String dir = ZalmetraApp.getApplication().getFilesDir() + File.separator + "pag_ani_path";
        File file = new File(dir);
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return dir + File.separator + MD5;
    }

    /**
     * Example: url u maps to files/splash_bottom_image/ followed by the MD5 of u.
     */
    private static String bottomImagePathFor(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String MD5 = MD5Tools.toMD5(str);
        String dir = ZalmetraApp.getApplication().getFilesDir() + File.separator + "splash_bottom_image";
        File file = new File(dir);
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return dir + File.separator + MD5;
    }

    private static String splashImagePathFor(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String MD5 = MD5Tools.toMD5(str);
        String dir = ZalmetraApp.getApplication().getFilesDir() + File.separator + "splash_image";
        File file = new File(dir);
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return dir + File.separator + MD5;
    }
}
