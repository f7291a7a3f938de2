// Stand-in for the TuSDK image SDK (org.lasque.tusdk, closed, not served): only the members that
// SkinFilterManager calls, own code. No online analysis and no GPU filters: analyses report that the
// service is not available, and a filter hands its image back unchanged.
package org.lasque.tusdk.core.network.analysis;

import android.graphics.Bitmap;

import java.io.File;

public class ImageAutoColorAnalysis extends ImageOnlineAnalysis {
    public interface ImageAutoColorAnalysisListener {
        void onImageAutoColorAnalysisCompleted(Bitmap bitmap, ImageAnalysisType type);
    }

    public interface ImageAutoColorAnalysisCopyListener {
        void onImageAutoColorAnalysisCopyCompleted(File file);
    }

    public void reset() {
    }

    /** There is no analysis service: the listener hears NoAccessRight with the image unchanged. */
    public void analysisWithThumb(Bitmap image, File thumb, Object options,
            ImageAutoColorAnalysisListener listener, ImageAutoColorAnalysisCopyListener copyListener) {
        listener.onImageAutoColorAnalysisCompleted(image, ImageAnalysisType.NoAccessRight);
    }
}
