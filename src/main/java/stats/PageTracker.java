package stats;

import android.content.Context;

import com.zalmetra.mobileshop.biz.analysis.Analysis;

/**
 * Reports the page a main tab shows when the user switches to it (an analytics page view).
 */
public final class PageTracker {
    private PageTracker() {
    }

    public static void trackPage(Context context, String page) {
        Analysis.trackPageView(page, null);
    }
}
