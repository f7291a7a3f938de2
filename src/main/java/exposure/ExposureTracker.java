package exposure;

import com.zalmetra.mobileshop.biz.analysis.Analysis;

import data.RecordData;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects how long each item (a goods, a banner, a video) was on screen and reports the batch
 * when the screen stops (BaseActivity.onStop calls flush). Each exposure is the item's key
 * (mostly its action link), the module or source it showed in, the time it became visible and how
 * long it stayed, as the views' updateTimeRange(timeStart, duration) hands them on.
 */
public final class ExposureTracker {
    private static final String ACCESS = "exposure";
    private static final List<RecordData> PENDING = new ArrayList<>();

    private ExposureTracker() {
    }

    /**
     * Queues one exposure; an item without a key is not tracked.
     */
    public static void track(Object key, Object source, long timeStart, long duration) {
        String k = key == null ? null : String.valueOf(key);
        if (k == null || k.isEmpty()) {
            return;
        }
        RecordData record = new RecordData();
        record.title = k;
        record.subtitle = source == null ? "" : String.valueOf(source);
        record.startMillis = timeStart;
        record.endMillis = duration;
        record.count = 1;
        record.size = 1;
        synchronized (PENDING) {
            PENDING.add(record);
        }
    }

    public static void trackExposure(Object key, Object source, long timeStart, long duration) {
        track(key, source, timeStart, duration);
    }

    public static void report(Object key, Object source, long timeStart, long duration) {
        track(key, source, timeStart, duration);
    }

    public static void reportExposure(Object key, Object source, long timeStart, long duration) {
        track(key, source, timeStart, duration);
    }

    /**
     * The form of ExposureItem; the record has no place for its tag and params, so only the key,
     * source and times are reported.
     */
    public static void reportExposure(Object key, Object source, long timeStart, long duration,
                                      String tag, Object params) {
        track(key, source, timeStart, duration);
    }

    /**
     * Reports every queued exposure at once and empties the queue.
     */
    public static void flush() {
        List<RecordData> batch;
        synchronized (PENDING) {
            if (PENDING.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        Analysis.trackSourceResources(batch, ACCESS);
    }
}
