// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.mcssdk, not served): its push manager, under
// the R8 name the app calls (k = whether the device has the HeyTap push service). Own code. No
// HeyTap push service exists here.
package com.heytap.mcssdk;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static boolean k(Context context) {
        return false;
    }
}
