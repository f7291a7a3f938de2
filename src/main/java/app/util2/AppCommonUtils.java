/*
 * Collects static helpers for quiet closing, package version and install lookups, int parsing,
 * source naming, joining code points, and a removed-card history. That history is a JSON object
 * stored under "card_remove_history" in DisplayOptionPrefs, mapping card id to removal time in
 * milliseconds. recordCardRemoval writes the history and getRecentlyRemovedCards reads it. Most
 * helpers catch failures and return a fallback value instead of throwing.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.card.PageCard;
import app.log.AppLogger;
import app.util3.DisplayOptionPrefs;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCommonUtils {

    /**
     * Closes each non-null argument in order. An IOException from one is printed and the rest are
     * still closed; only IOException is caught.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Recording the same card again overwrites its time, and the whole map is rewritten on each
     * call. Old entries are never pruned here.
     */
    public static void recordCardRemoval(PageCard pageCard) {
        System.currentTimeMillis();
        JSONObject jsonObject = null;
        String history = DisplayOptionPrefs.getString2("card_remove_history", null);
        if (history != null) {
            // If the stored text fails to parse, jsonObject stays null and nothing is written, so
            // the existing history is left as it was.
            try {
                jsonObject = new JSONObject(history);
                jsonObject.put(pageCard.cardId, System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject = new JSONObject();
                jsonObject.put(pageCard.cardId, System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            DisplayOptionPrefs.putString("card_remove_history", jsonObject.toString());
        }
    }

    /**
     * Returns 0 when the package is not found or the lookup fails; the message is logged at debug
     * level.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("getVersionCode--Exception:");
            builder.append(e.getMessage());
            AppLogger.debug(builder.toString());
        }
        return versionCode;
    }

    /**
     * Returns null on any failure.
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = null;
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("getVersionName--Exception:");
            builder.append(e.getMessage());
            AppLogger.debug(builder.toString());
            return versionName;
        }
    }

    /**
     * Only NameNotFoundException maps to false; any other
     * exception propagates.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            StringBuilder builder = new StringBuilder();
            builder.append("isExistPackage NameNotFoundException:");
            builder.append(e.getMessage());
            AppLogger.error(builder.toString());
            return false;
        }
    }

    // Cards removed within the last 24 hours
    public static Set<String> getRecentlyRemovedCards() {
        HashSet<String> hashSet = new HashSet<>();
        String history = DisplayOptionPrefs.getString2("card_remove_history", null);
        if (history != null) {
            // Malformed stored history yields an empty set.
            try {
                JSONObject jsonObject = new JSONObject(history);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String cardId = keys.next();
                    // Entries under 86,400,000 ms old are kept: a card removed 23 hours ago
                    // counts, while one removed 25 hours ago does not. optLong gives 0 for a
                    // non-numeric value, which always falls outside the window.
                    if (System.currentTimeMillis() - jsonObject.optLong(cardId) < 86400000) {
                        hashSet.add(cardId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashSet;
    }

    /**
     * Returns -1 for null, empty or non-numeric input. For example, "12" gives 12 and "1.5" gives
     * -1, so a parsed "-1" looks the same as a failure.
     */
    public static int parseIntOrDefault(String num) {
        if (!TextUtils.isEmpty(num)) {
            try {
                return Integer.parseInt(num);
            } catch (NumberFormatException e) {
                StringBuilder builder = new StringBuilder();
                builder.append("parseInt--NumberFormatException");
                builder.append(e.getMessage());
                AppLogger.error(builder.toString());
            }
        }
        return -1;
    }

    /**
     * Maps codes 1 to 5 to names; any other code reaches throw null, which raises a
     * NullPointerException.
     */
    public static String getSourceName(int source) {
        if (source == 1) {
            return "native";
        }
        if (source == 2) {
            return "rn";
        }
        if (source == 3) {
            return "h5";
        }
        if (source == 4) {
            return "mp";
        }
        if (source == 5) {
            return "flutter";
        }
        throw null;
    }

    /**
     * Each value is appended as a code point, so one above 0xFFFF, such as 0x1F600, becomes a
     * surrogate pair.
     */
    public static String codePointsToString(int[] codePoints) {
        // An invalid code point makes appendCodePoint throw IllegalArgumentException.
        StringBuilder builder = new StringBuilder();
        for (int codePoint : codePoints) {
            builder.appendCodePoint(codePoint);
        }
        return builder.toString();
    }
}
