// Stand-in for the 360 channel reader SDK (com.qihoo.channel, closed, not served): only the member
// the app calls. Own code, written from the caller.
package com.qihoo.channel;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the channel string that a packer wrote into the installed APK (here: the APK's zip
 * comment); null when there is none.
 */
public final class Reader {
    private Reader() {
    }

    public static String a(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return comment == null || comment.isEmpty() ? null : comment.trim();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
