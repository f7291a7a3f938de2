// Stand-in for the TuSDK image SDK (org.lasque.tusdk, closed, not served): only the members that
// SkinFilterManager calls, own code. No online analysis and no GPU filters: analyses report that the
// service is not available, and a filter hands its image back unchanged.
package org.lasque.tusdk.core.network.analysis;

import java.util.ArrayList;
import java.util.List;

public class ImageMarkFaceResult {
    public int count;
    public List<ImageMark5FaceArgument.ImageItems> items = new ArrayList<>();
}
