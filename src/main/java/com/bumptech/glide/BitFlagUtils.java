package com.bumptech.glide;

import com.zalmetra.mobileshop.biz.share.protocol.Share;

/**
 * The app's share-type helpers (R8 parked them in this package): a web page's share type text
 * ("img", "web", "mp") and the branch that WebViewController takes for it.
 */
public final class BitFlagUtils {

    private BitFlagUtils() {
    }

    public static Share.ShareType parseShareType(String type) {
        return Share.ShareType.fromString(type);
    }

    /** 0 web page, 1 image, 2 mini program. */
    public static int resolveShareMode(Share.ShareType type) {
        if (type == null) {
            return 0;
        }
        switch (type) {
            case IMG:
                return 1;
            case MP:
                return 2;
            default:
                return 0;
        }
    }
}
