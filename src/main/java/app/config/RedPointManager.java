/*
 * Tracks red-dot badges for the message center, privilege and check-in entries by comparing a
 * latest server value against values persisted in the "red_point" SharedPreferences file. Each
 * entry is a RedPointState holding its saved value and the latest value passed in through
 * updateLastDates. The per-entry flags compare those two values, while hasAnyPoint compares latest
 * values against a separate "profile" record written by saveProfile. Every public method is static
 * and goes through one lazily built instance, which init can create early from a given context.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmetra.mobileshop.ZalmetraApp;

import org.json.JSONObject;

import text.StringUtils;

public class RedPointManager {
    private static RedPointManager instance;
    private RedPointState checkIn;
    /**
     * Saved profile values in the order message center, privilege, check-in; they start as empty
     * strings so the comparisons in hasAnyPoint never meet null.
     */
    private String[] profileParts = new String[]{"", "", ""};
    private SharedPreferences prefs;
    private RedPointState privilege;
    private RedPointState messageCenter;

    /**
     * One badge entry: savedValue is what was last acknowledged and stored under prefKey, and
     * latestValue is the newest reported value, which stays null until setLatest is called.
     */
    private class RedPointState {
        private String latestValue;
        private String prefKey;
        private String savedValue;

        RedPointState(String prefKey, String savedValue) {
            this.prefKey = prefKey;
            this.savedValue = savedValue;
        }

        /**
         * Acknowledges the latest value by copying it into savedValue and persisting it; with no
         * latest value yet (null or empty) the stored value is left alone, so clearing before any
         * update does nothing.
         */
        void markSaved() {
            if (!StringUtils.isEmpty(this.latestValue)) {
                this.savedValue = this.latestValue;
                SharedPreferences.Editor edit = RedPointManager.this.prefs.edit();
                edit.putString(this.prefKey, this.savedValue);
                edit.apply();
            }
        }

        void setLatest(String latestValue) {
            this.latestValue = latestValue;
        }

        /**
         * True only when a non-empty latest value differs from the saved one; an empty saved value
         * counts as different, so the first non-empty date raises the badge.
         */
        boolean hasChanged() {
            RedPointManager.this.prefs.edit().putString(this.prefKey, this.savedValue);
            return !StringUtils.isEmpty(this.latestValue) && !this.latestValue.equals(this.savedValue);
        }
    }

    private RedPointManager(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("red_point", 0);
        this.messageCenter = new RedPointState("message_center", this.prefs.getString("message_center", ""));
        this.privilege = new RedPointState("privilege", this.prefs.getString("privilege", ""));
        this.checkIn = new RedPointState("check_in", this.prefs.getString("check_in", ""));
        String string = this.prefs.getString("profile", "");
        if (!StringUtils.isEmpty(string)) {
            // Trailing empty fields are kept by split with a negative limit, so "a|b|" gives three
            // parts with an empty last one.
            String[] split = string.split("\\|", -1);
            // Records with fewer than three parts are ignored, leaving all profile parts empty;
            // parts beyond the third are dropped.
            if (split.length > 2) {
                this.profileParts[0] = split[0];
                this.profileParts[1] = split[1];
                this.profileParts[2] = split[2];
            }
        }
    }

    /**
     * Falls back to the application object when init has not run first.
     */
    private static RedPointManager getInstance() {
        if (instance == null) {
            instance = new RedPointManager(ZalmetraApp.getApplication());
        }
        return instance;
    }

    /**
     * Once the instance exists, later calls have no effect, so the first context wins.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new RedPointManager(context.getApplicationContext());
        }
    }

    public static boolean hasCheckInPoint() {
        return getInstance().checkIn.hasChanged();
    }

    public static boolean hasPrivilegePoint() {
        return getInstance().privilege.hasChanged();
    }

    /**
     * Compares latest values with the profile record, not with the per-entry saved values, so an
     * entry cleared through clearCheckInPoint or clearPrivilegePoint still counts here until
     * saveProfile runs. Example: privilege latest "b" with profile part "a" gives true.
     */
    public static boolean hasAnyPoint() {
        RedPointManager instance = getInstance();
        return (!StringUtils.isEmpty(instance.privilege.latestValue) && !instance.privilege.latestValue.equals(instance.profileParts[1])) || ((!StringUtils.isEmpty(instance.messageCenter.latestValue) && !instance.messageCenter.latestValue.equals(instance.profileParts[0])) || (!StringUtils.isEmpty(instance.checkIn.latestValue) && !instance.checkIn.latestValue.equals(instance.profileParts[2])));
    }

    /**
     * optString yields an empty string for a missing key, which the entries treat as no value, so
     * a response without these keys turns off both per-entry badges; the message center entry is
     * not touched here.
     */
    public static void updateLastDates(JSONObject json) {
        RedPointManager instance = getInstance();
        instance.privilege.setLatest(json.optString("privilege_last_date"));
        instance.checkIn.setLatest(json.optString("checkin_last_date"));
    }

    public static void clearCheckInPoint() {
        getInstance().checkIn.markSaved();
    }

    public static void clearPrivilegePoint() {
        getInstance().privilege.markSaved();
    }

    /**
     * Copies each non-empty latest value into its profile slot and writes all three joined by "|";
     * slots without a latest value keep their previous content.
     */
    public static void saveProfile() {
        RedPointManager instance = getInstance();
        if (!StringUtils.isEmpty(instance.messageCenter.latestValue)) {
            instance.profileParts[0] = instance.messageCenter.latestValue;
        }
        if (!StringUtils.isEmpty(instance.privilege.latestValue)) {
            instance.profileParts[1] = instance.privilege.latestValue;
        }
        if (!StringUtils.isEmpty(instance.checkIn.latestValue)) {
            instance.profileParts[2] = instance.checkIn.latestValue;
        }
        SharedPreferences.Editor edit = instance.prefs.edit();
        edit.putString("profile", instance.profileParts[0] + "|" + instance.profileParts[1] + "|" + instance.profileParts[2]);
        edit.apply();
    }
}
