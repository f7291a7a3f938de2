package animation;

import android.text.TextUtils;

import java.io.File;
import java.util.Calendar;

import app.splash.SplashCache;
import app.util3.DisplayOptionPrefs;

/**
 * The home screen's festive animation ("animation_conf" of the app config): a falling snow/sakura
 * layer, or a user-defined PAG file. AppConfig fills it; MainActivity asks whether and how to show it.
 */
public class AnimationConfig {
    /** "snow", "sakura" or "user_defined". */
    private String animationType;
    /** The PAG file of a user-defined animation; also the key under which its last showing is kept. */
    public String resourceUrl;
    /** Shown between these times (milliseconds; 0 = open). */
    private long startTime;
    private long endTime;
    /** Times the PAG file plays. */
    private int loop;
    /** "once": once ever; "day"/"daily": once a day; anything else: every start. */
    private String frequency;
    /** Seconds the falling layer stays. */
    private int duration;

    public String getAnimationType() {
        return animationType;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public String animationType() {
        return animationType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getKey() {
        return resourceUrl;
    }

    public int repeatCount() {
        return loop > 0 ? loop : 1;
    }

    /**
     * True inside the time window, when the PAG file is downloaded, and when the frequency allows
     * another showing since the last one (kept by MainActivity under {@link #getKey()}).
     */
    public boolean shouldShow() {
        long now = System.currentTimeMillis();
        if ((startTime > 0 && now < startTime) || (endTime > 0 && now > endTime)) {
            return false;
        }
        if (TextUtils.isEmpty(resourceUrl)) {
            return false;
        }
        String path = SplashCache.getPagAnimationPath(resourceUrl);
        if (path == null || !new File(path).exists()) {
            return false;
        }
        long last = DisplayOptionPrefs.getLong(resourceUrl, 0L);
        if ("once".equals(frequency)) {
            return last == 0L;
        }
        if ("day".equals(frequency) || "daily".equals(frequency)) {
            return last == 0L || !sameDay(last, now);
        }
        return true;
    }

    private static boolean sameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
