// Stand-in for the TuSDK image SDK (org.lasque.tusdk, closed, not served): only the members that
// SkinFilterManager calls, own code. No online analysis and no GPU filters: analyses report that the
// service is not available, and a filter hands its image back unchanged.
package org.lasque.tusdk.core;

import java.io.File;

public final class TuSdk {
    private TuSdk() {
    }

    /** The folder for temporary images. */
    public static File getAppTempPath() {
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
