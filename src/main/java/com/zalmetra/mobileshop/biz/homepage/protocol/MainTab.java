/*
 * Holds the bottom tab bar settings read from a JSON config and caches each tab image as a file
 * under the app's files directory. parseConfig clears and refills the lists and position maps.
 * When exactly five normal and five checked image URLs were found, it starts a background download
 * that posts a position event with code 23 on the main thread once it finishes; otherwise it posts
 * that event at once. loadTabImagesAsync then checks on a worker thread that every cached file
 * exists, sets ready, and passes local file paths to the tabs view on the main thread. Both
 * background passes read the same lists and maps that parseConfig last filled.
 */
package com.zalmetra.mobileshop.biz.homepage.protocol;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.homepage.widget.MainTabsView;

import de.greenrobot.event.EventBus;

import events.EventPoster;

import text.StringUtils;

import app.util3.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainTab {
    /**
     * type: 类型
     * url: 链接
     * pageId: 页面id
     * topLeftButton: 左上角按钮配置
     */
    public static class TabItem {
        public String type;
        public String url;
        public String pageId;
        public MainTopLeftButton topLeftButton;
    }

    /**
     * imageUrl: 按钮对应的图片url
     * scale: 按钮图片的缩放因子
     * action: 按钮的action
     */
    public static class MainTopLeftButton implements Parcelable {
        public String imageUrl;
        public float scale;
        public String action;

        /**
         * Used by parseConfig, which leaves imageUrl and action null and scale 0 unless
         * top_left_conf supplies them.
         */
        protected MainTopLeftButton() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order imageUrl, scale, action, and the Parcel constructor
            // must read them back in that same order.
            dest.writeString(this.imageUrl);
            dest.writeFloat(this.scale);
            dest.writeString(this.action);
        }

        protected MainTopLeftButton(Parcel in) {
            this.imageUrl = in.readString();
            this.scale = in.readFloat();
            this.action = in.readString();
        }

        public static final Creator<MainTopLeftButton> CREATOR = new Creator<MainTopLeftButton>() {
            @Override
            public MainTopLeftButton createFromParcel(Parcel source) {
                return new MainTopLeftButton(source);
            }

            @Override
            public MainTopLeftButton[] newArray(int size) {
                return new MainTopLeftButton[size];
            }
        };
    }

    /**
     * parseConfig overwrites this, so it stays true only when has_line is 1.
     */
    public boolean lineVisible = true;// 是否显示分割线
    /**
     * Set only by loadTabImagesAsync, on its worker thread.
     */
    public boolean ready;// 所有Tab图片是否已缓存到本地


    /**
     * This list and the two URL lists below are appended in JSON key iteration order, skipping
     * empty values, so an index is not a tab position; only checkedPageImages and tabItems are
     * keyed by zero-based position.
     */
    public List<String> buttonNames = new ArrayList<>(5);// 按钮文字
    public List<String> imageUrls = new ArrayList<>(5);// 按钮图片url
    public List<String> checkedImageUrls = new ArrayList<>(5);// 选中状态按钮图片url
    public Map<Integer, String> checkedPageImages = new HashMap<>();// 选中状态的img_checked_pag图片url，按Tab位置索引
    public Map<Integer, TabItem> tabItems = new HashMap<>();// 各Tab的设置
    public boolean animationEnabled = false;
    public String bgImage;

    public interface OnTabsReadyListener {
    }

    /**
     * Reports to the listener only when every image is cached; if anything is missing or the
     * listener is null, nothing is posted to the listener at all.
     */
    public void loadTabImagesAsync(final OnTabsReadyListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> imageFiles = new ArrayList<>(5);
                // Starting from hasAllImages ensures both lists hold exactly five entries before
                // get(i) runs; otherwise both loops are skipped and ready ends up false.
                boolean allReady = hasAllImages();
                for (int i = 0; i < 5 && allReady; ++i) {
                    String url = imageUrls.get(i);
                    if (!StringUtils.isEmpty(url)) {
                        File file = getCacheFile(url);
                        if (file.exists()) {
                            // Normal and checked images are passed as file URIs, while page images
                            // below are stored as bare absolute paths.
                            imageFiles.add("file://" + file.getAbsolutePath());
                        } else {
                            allReady = false;
                        }
                    }
                }

                final List<String> checkedFiles = new ArrayList<>(5);
                for (int i = 0; i < 5 && allReady; ++i) {
                    String url = checkedImageUrls.get(i);
                    if (!StringUtils.isEmpty(url)) {
                        File file = getCacheFile(url);
                        if (file.exists()) {
                            checkedFiles.add("file://" + file.getAbsolutePath());
                        } else {
                            allReady = false;
                        }
                    }
                }

                final Map<Integer, String> pageFiles = new HashMap<>();
                // A missing page image file does not clear allReady; that position is simply left
                // out of pageFiles.
                for (Integer position : checkedPageImages.keySet()) {
                    if (!allReady) {
                        break;
                    }
                    String url = checkedPageImages.get(position);
                    if (!StringUtils.isEmpty(url)) {
                        File file = getCacheFile(url);
                        if (file.exists()) {
                            pageFiles.put(position, file.getAbsolutePath());
                        }
                    }
                }

                // For example, if only four of the five normal images are cached, allReady turns
                // false, ready is false, and no binding happens.
                ready = allReady && imageFiles.size() >= 5 && checkedFiles.size() >= 5;

                // Copied into a final local so the main-thread runnable sees this pass's value
                // even if ready is changed again later.
                final boolean loadedFlag = ready;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && loadedFlag) {
                            MainTabsView.bindTabData(
                                    (MainTabsView) ((androidx.core.view.inputmethod.SharedScreenListener) listener).target,
                                    imageFiles, checkedFiles, pageFiles);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Only keys made up entirely of digits are treated as tabs, and they are one-based, so key "1"
     * becomes position 0 and key "5" becomes position 4; other top-level keys are read by name
     * above.
     */
    public void parseConfig(JSONObject json) {
        bgImage = json.optString("bg_img");
        // A missing has_line or animation key reads as 0, which gives false.
        lineVisible = json.optInt("has_line") == 1;
        String bgColor = json.optString("bg_color");
        animationEnabled = json.optInt("animation") == 1;

        if (!StringUtils.isEmpty(bgColor)) {
            try {
                Color.parseColor(bgColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Clearing first means repeated calls replace the previous config instead of appending to
        // it.
        buttonNames.clear();
        imageUrls.clear();
        checkedImageUrls.clear();
        checkedPageImages.clear();
        tabItems.clear();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject obj = json.optJSONObject(key);
            boolean isDigit = true;
            for (int i = 0; i < key.length(); ++i) {
                System.out.println(key.charAt(i));
                if (!Character.isDigit(key.charAt(i))) {
                    isDigit = false;
                    break;
                }
            }
            if (isDigit) {
                int position = Integer.parseInt(key) - 1;

                // A numeric key whose value is not a JSON object gives null here and adds nothing
                // for that tab.
                if (obj != null) {
                    String button = obj.optString("button");
                    if (!StringUtils.isEmpty(button)) {
                        buttonNames.add(button);
                    }

                    String img = obj.optString("img");
                    if (!StringUtils.isEmpty(img)) {
                        imageUrls.add(img);
                    }

                    String imgChecked = obj.optString("img_checked");
                    if (!StringUtils.isEmpty(imgChecked)) {
                        checkedImageUrls.add(imgChecked);
                    }

                    String imgCheckedPage = obj.optString("img_checked_pag");
                    if (!StringUtils.isEmpty(imgCheckedPage)) {
                        checkedPageImages.put(position, imgCheckedPage);
                    }

                    // Every tab object gets a TabItem and a non-null topLeftButton, even when
                    // top_left_conf is absent.
                    TabItem tabItem = new TabItem();
                    tabItem.type = obj.optString("type");
                    tabItem.url = obj.optString("url");
                    tabItem.pageId = obj.optString("page_id");
                    tabItem.topLeftButton = new MainTopLeftButton();
                    JSONObject config = obj.optJSONObject("top_left_conf");
                    if (config != null) {
                        JSONObject imgObj = config.optJSONObject("img");
                        if (imgObj != null) {
                            tabItem.topLeftButton.imageUrl = imgObj.optString("url");
                            // optDouble returns NaN when scale is missing, so scale can be NaN
                            // rather than 0.
                            tabItem.topLeftButton.scale = (float) imgObj.optDouble("scale");
                        }
                        tabItem.topLeftButton.action = config.optString("action");
                    }
                    tabItems.put(position, tabItem);
                }
            }
        }

        // The position event is posted in both branches, but with a full image set it comes only
        // after preloadAll has finished its downloads.
        if (hasAllImages()) {
            new PreloadTask().execute();
        } else {
            EventPoster.postPositionEvent(23, EventBus.getDefault());
        }
    }

    /**
     * Requires exactly five of each; six entries also fail.
     */
    public boolean hasAllImages() {
        return imageUrls.size() == 5 &&checkedImageUrls.size() == 5;
    }

    private class PreloadTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Any exception that escapes preloadAll is only logged, and it also skips the
                // event posted at the end of preloadAll.
                preloadAll(MainTab.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Downloads each missing file one after another on the calling thread. Cached files are
     * matched by a name derived from the URL, so a file already present is never fetched again.
     */
    static void preloadAll(MainTab tab) {
        for (String url : tab.imageUrls) {
            if (!StringUtils.isEmpty(url)) {
                File file = tab.getCacheFile(url);
                // A false result is ignored and the loop moves on; the missing file later makes
                // loadTabImagesAsync report not ready.
                if (!file.exists()) {
                    downloadToFile(url, file);
                }
            }
        }

        for (String url : tab.checkedImageUrls) {
            if (!StringUtils.isEmpty(url)) {
                File file = tab.getCacheFile(url);
                if (!file.exists()) {
                    downloadToFile(url, file);
                }
            }
        }

        for (int position : tab.checkedPageImages.keySet()) {
            String url = tab.checkedPageImages.get(position);
            if (StringUtils.isNotEmpty(url)) {
                File file = tab.getCacheFile(url);
                if (!file.exists()) {
                    downloadToFile(url, file);
                }
            }
        }

        // Posting through a main-looper Handler makes the event go out from the main thread.
        new Handler(Looper.getMainLooper()).post(new EventPostRunnable(tab));
    }

    /**
     * Opens the connection and the response stream before touching the file. It returns true early
     * if the file already exists, and false if it cannot be created. On any exception it deletes
     * the partial file and returns false; the finally block closes both streams.
     */
    public static boolean downloadToFile(String downloadUrl, File file) {
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();

            if (is != null) {
                if (file.exists()) {
                    return true;
                }
                if (!file.createNewFile()) {
                    return false;
                }
                os = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int n;
                // Copies the stream in 4096-byte chunks until read returns -1 at end of stream.
                while ((n = is.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, n);// 保存文件
                }
                os.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial file stops a later exists() check from treating it as a
            // complete cached image.
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            AppUtils.closeInputStream(is);
            AppUtils.closeOutputStream(os);
        }
        return true;
    }

    /**
     * Names each file by the decimal String.hashCode of its URL, which can be negative. For
     * example, the URL "a" hashes to 97 and maps to main_tab_img/97.
     */
    private File getCacheFile(String url) {
        File dir = new File(ZalmetraApp.getApplication().getFilesDir()
                + File.separator + "main_tab_img");
        if (!dir.exists() && !dir.mkdirs()) {
            dir = null;
        }

        return new File(dir, String.valueOf(url.hashCode()));
    }
}
