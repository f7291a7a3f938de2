// Stand-in for the TuSDK image SDK (org.lasque.tusdk, closed, not served): only the members that
// SkinFilterManager calls, own code. No online analysis and no GPU filters: analyses report that the
// service is not available, and a filter hands its image back unchanged.
package org.lasque.tusdk.core.seles.tusdk.filters.skins;

import android.graphics.PointF;

import org.lasque.tusdk.core.seles.sources.SelesOutInput;

/** Keeps its settings; draws nothing. */
public class TuSDKSkinWhiteningFilter implements SelesOutInput {
    private float smoothing, whitening, skinColor, eyeEnlargeSize, chinSize;
    private PointF[] faceFeatures;

    public void setSmoothing(float smoothing) {
        this.smoothing = smoothing;
    }

    public void setWhitening(float whitening) {
        this.whitening = whitening;
    }

    public void setSkinColor(float skinColor) {
        this.skinColor = skinColor;
    }

    public void setEyeEnlargeSize(float eyeEnlargeSize) {
        this.eyeEnlargeSize = eyeEnlargeSize;
    }

    public void setChinSize(float chinSize) {
        this.chinSize = chinSize;
    }

    public void updateFaceFeatures(PointF[] points, float angle) {
        this.faceFeatures = points;
    }
}
