/*
 * Holds the main tab bar's look, parsed from a JSON object, and keeps its tab icons in a disk
 * cache. parse reads the colour and flags and fills the three per-tab lists from keys "1" to "4".
 * When both icon lists hold exactly four URLs, it starts a background task that downloads any
 * missing icons into the app's files directory. Otherwise it posts position event 23 at once.
 * After the downloads, the same event is posted from the main thread, unless the prefetch throws.
 * getCacheFile names each cache file and is shared with the loader that later decodes the icons.
 */
package com.zalmetra.international;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.zalmetra.mobileshop.ZalmetraApp;

import de.greenrobot.event.EventBus;

import events.EventPoster;

import app.util3.AppUtils;

import text.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MainTabConfig {
    public String backgroundImage;
    /**
     * Like the two URL lists, this holds at most four non-blank entries from parse. A blank tab is
     * skipped, so positions shift and need not match the JSON key.
     */
    public List<String> buttonTexts = new ArrayList<>(4);
    public List<String> checkedImageUrls = new ArrayList<>(4);
    /**
     * Stays -1 until a bg_color string parses. A later parse with a missing or bad colour keeps
     * the earlier value.
     */
    public int backgroundColor = -1;
    public boolean animated = false;
    /**
     * Defaults to true, but parse always sets it from has_line, where a missing key or any value
     * but 1 makes it false.
     */
    public boolean hasLine = true;
    public List<String> imageUrls = new ArrayList<>(4);

    /** Gets the decoded tab icons (normal, then checked), on the loader's handler thread. */
    public interface ConfigListener {
        void onImagesLoaded(List<android.graphics.Bitmap> normal, List<android.graphics.Bitmap> selected);
    }

    /**
     * Runs on the PrefetchTask worker thread. It downloads each non-blank normal URL, then each
     * checked one, whose cache file is absent, and ignores downloadFile's result. It then posts
     * TabReadyNotifier to the main looper so the event goes out on the UI thread.
     */
    static void prefetchImages(MainTabConfig mainTabConfig) {
        Iterator it = mainTabConfig.imageUrls.iterator();
        while (it.hasNext()) {
            String url = (String) it.next();
            if (!StringUtils.isEmpty(url)) {
                File cacheFile = mainTabConfig.getCacheFile(url);
                if (!cacheFile.exists()) {
                    downloadFile(url, cacheFile);
                }
            }
        }
        it = mainTabConfig.checkedImageUrls.iterator();
        while (it.hasNext()) {
            String url = (String) it.next();
            if (!StringUtils.isEmpty(url)) {
                File cacheFile = mainTabConfig.getCacheFile(url);
                if (!cacheFile.exists()) {
                    downloadFile(url, cacheFile);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new TabReadyNotifier(mainTabConfig));
    }

    /**
     * Streams the URL body into outFile in 4096-byte chunks and returns true on success. The
     * connection is opened before the existence check, and an existing file returns true without
     * writing. A failed createNewFile returns false. On any exception a partly written file is
     * deleted and false is returned, so an interrupted download leaves no file that a later
     * exists() check would take as complete.
     */
    public static boolean downloadFile(String urlPath, File outFile) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = ((HttpURLConnection) new URL(urlPath).openConnection()).getInputStream();
            if (inputStream != null) {
                // An already cached file counts as a successful download
                if (outFile.exists()) {
                    AppUtils.closeInputStream(inputStream);
                    return true;
                }
                if (!outFile.createNewFile()) {
                    AppUtils.closeInputStream(inputStream);
                    return false;
                }
                fileOutputStream = new FileOutputStream(outFile);
                byte[] buffer = new byte[4096];
                while (true) {
                    int len = inputStream.read(buffer, 0, buffer.length);
                    if (len == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
            }
            AppUtils.closeInputStream(inputStream);
            AppUtils.closeOutputStream(fileOutputStream);
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
                if (outFile.exists()) {
                    outFile.delete();
                }
            } catch (Throwable th) {
                AppUtils.closeInputStream(inputStream);
                AppUtils.closeOutputStream(fileOutputStream);
                throw th;
            }
            AppUtils.closeInputStream(inputStream);
            AppUtils.closeOutputStream(fileOutputStream);
            return false;
        } catch (Throwable th3) {
            AppUtils.closeInputStream(inputStream);
            AppUtils.closeOutputStream(fileOutputStream);
            throw th3;
        }
    }

    /**
     * Maps a URL to filesDir/main_tab_img/ plus String.valueOf of its hashCode, creating the
     * directory on first use. For example, a URL whose hash is -42 gets the file name "-42".
     */
    final File getCacheFile(String urlPath) {
        boolean dirReady;
        File file = null;
        File filesDir = ZalmetraApp.getApplication().getFilesDir();
        File imageDir = new File(filesDir.toString() + File.separator + "main_tab_img");
        if (imageDir.exists()) {
            dirReady = true;
        } else {
            dirReady = imageDir.mkdirs();
        }
        if (dirReady) {
            file = imageDir;
        }
        return new File(file, String.valueOf(urlPath.hashCode()));
    }

    /**
     * Counts only: exactly four entries in each icon list. Button texts are not counted, and the
     * loader still checks that each file exists.
     */
    final boolean hasAllImages() {
        return this.imageUrls.size() == 4 && this.checkedImageUrls.size() == 4;
    }

    /**
     * optString gives an empty string for a missing key, so absent fields read as blank. has_line
     * and animation are true only when their value is 1.
     */
    public void parse(JSONObject object) {
        this.backgroundImage = object.optString("bg_img");
        this.hasLine = object.optInt("has_line") == 1;
        String bgColor = object.optString("bg_color");
        this.animated = object.optInt("animation") == 1;
        if (!StringUtils.isEmpty(bgColor)) {
            // An unrecognised string leaves the earlier colour, and the rest is still parsed.
            try {
                this.backgroundColor = Color.parseColor(bgColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Clearing first makes a repeated parse replace the tab data rather than append to it.
        this.buttonTexts.clear();
        this.imageUrls.clear();
        this.checkedImageUrls.clear();
        int i = 0;
        // i runs from 1 to 4 over the tab keys, and on the pass where it reaches 5 the list counts
        // pick the exit. For example, keys 1 to 4, each with img and img_checked, start the
        // prefetch, while a missing key "3" leaves three images and posts event 23 immediately.
        while (true) {
            i++;
            if (i <= 4) {
                JSONObject optJSONObject = object.optJSONObject(String.valueOf(i));
                if (optJSONObject != null) {
                    String optString = optJSONObject.optString("button");
                    if (!StringUtils.isEmpty(optString)) {
                        this.buttonTexts.add(optString);
                    }
                    optString = optJSONObject.optString("img");
                    if (!StringUtils.isEmpty(optString)) {
                        this.imageUrls.add(optString);
                    }
                    optString = optJSONObject.optString("img_checked");
                    if (!StringUtils.isEmpty(optString)) {
                        this.checkedImageUrls.add(optString);
                    }
                }
            } else if (hasAllImages()) {
                new PrefetchTask().execute(new Void[0]);
                return;
            } else {
                EventPoster.postPositionEvent(23, EventBus.getDefault());
                return;
            }
        }
    }

    /**
     * Only doInBackground does work. Its Boolean result is always false, and onPostExecute ignores
     * it.
     */
    private class PrefetchTask extends AsyncTask<Void, Integer, Boolean> {
        private PrefetchTask() {
        }

        protected void onPostExecute(Boolean result) {
        }

        protected Boolean doInBackground(Void... params) {
            // Exceptions are printed and swallowed, so when prefetchImages throws,
            // TabReadyNotifier is never posted.
            try {
                MainTabConfig.prefetchImages(MainTabConfig.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Boolean.valueOf(false);
        }

        protected void onProgressUpdate(Integer[] values) {
        }
    }
}
