package animation;

import android.text.TextUtils;

import org.json.JSONObject;

import app.splash.SplashCache;

/**
 * The launch ad of the app config: a full-screen image (or PAG file) shown by the splash, with an
 * optional bottom image that keeps the logo area, a link, and a time window.
 */
public class LaunchAnimationConfig {
    public boolean imageEnabled;
    public String imageUrl;
    public String pagUrl;
    public boolean bottomImageEnabled;
    public String bottomImageUrl;
    public String action;
    /** Milliseconds; 0 = open. */
    public long startTime;
    public long endTime;

    /** Reads the launch_* keys of the config answer; absent keys clear the ad. */
    public void parse(JSONObject response) {
        imageUrl = response.optString("launch_img");
        pagUrl = response.optString("launch_img_pag");
        imageEnabled = response.optInt("launch_img_show", TextUtils.isEmpty(imageUrl) ? 0 : 1) == 1;
        bottomImageUrl = response.optString("launch_bottom_img");
        bottomImageEnabled = !TextUtils.isEmpty(bottomImageUrl);
        action = response.optString("launch_action");
        startTime = response.optLong("launch_stime") * 1000;
        endTime = response.optLong("launch_etime") * 1000;
    }

    /** An ad image (or PAG file) is set and now is inside its window. */
    public boolean isAdAvailable() {
        if (!imageEnabled || (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(pagUrl))) {
            return false;
        }
        long now = System.currentTimeMillis();
        return (startTime <= 0 || now >= startTime) && (endTime <= 0 || now <= endTime);
    }

    /** The ad has a bottom image and it is already downloaded. */
    public boolean hasBottomImage() {
        return bottomImageEnabled && SplashCache.hasBottomImage();
    }
}
