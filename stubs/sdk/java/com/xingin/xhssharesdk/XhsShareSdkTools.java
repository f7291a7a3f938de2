// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, closed, not served): only the
// members the app calls. Own code, written from the callers.
package com.xingin.xhssharesdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.util.UUID;

public final class XhsShareSdkTools {

    /** The Xiaohongshu app, which receives shared notes. */
    private static final String XHS_PACKAGE = "com.xingin.xhs";

    private XhsShareSdkTools() {
    }

    /**
     * A new id for one share of a note, so its result can be matched to the share.
     */
    public static String generateSessionId(XhsNote note) {
        return UUID.randomUUID().toString();
    }

    /**
     * Whether a note can be shared: checkResultCode 0 when the Xiaohongshu app is installed,
     * -1 when it is not.
     */
    public static SupportResult isSupportShareNote(Context context) {
        try {
            context.getPackageManager().getPackageInfo(XHS_PACKAGE, 0);
            return new SupportResult(0);
        } catch (PackageManager.NameNotFoundException e) {
            return new SupportResult(-1);
        }
    }

    public static final class SupportResult {
        public final int checkResultCode;

        SupportResult(int checkResultCode) {
            this.checkResultCode = checkResultCode;
        }
    }
}
