// Stand-in for the TuSDK image SDK (org.lasque.tusdk, closed, not served): only the members that
// SkinFilterManager calls, own code. No online analysis and no GPU filters: analyses report that the
// service is not available, and a filter hands its image back unchanged.
package org.lasque.tusdk.core.network.analysis;

public class ImageMark5FaceArgument {
    public static class ImageItems {
        public Marks marks = new Marks();
    }

    /** The five marks of a face. */
    public static class Marks {
        public Point eye_left = new Point();
        public Point eye_right = new Point();
        public Point nose = new Point();
        public Point mouth_left = new Point();
        public Point mouth_right = new Point();
    }

    public static class Point {
        public float x;
        public float y;
    }
}
