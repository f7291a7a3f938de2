// Stand-in for the TuSDK image SDK (org.lasque.tusdk, closed, not served): only the members that
// SkinFilterManager calls, own code. No online analysis and no GPU filters: analyses report that the
// service is not available, and a filter hands its image back unchanged.
package org.lasque.tusdk.core.network.analysis;

import android.graphics.Bitmap;

public class ImageMarkFaceAnalysis extends ImageOnlineAnalysis {
    public interface ImageFaceMarkAnalysisListener {
        void onImageFaceAnalysisCompleted(ImageMarkFaceResult result, ImageAnalysisType type);
    }

    public void reset() {
    }

    /** There is no face mark service: the listener hears NoAccessRight and no result. */
    public void analysisWithThumb(Bitmap image, ImageFaceMarkAnalysisListener listener) {
        listener.onImageFaceAnalysisCompleted(null, ImageAnalysisType.NoAccessRight);
    }
}
