/*
 * Holds a process-wide static map from string keys to Parcelable values that clearCache empties,
 * and defines ContentType, a Parcelable pairing a label with an integer code.
 */
package com.zalmetra.mobileshop.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class IntentBigDataSupport {

    /**
     * A plain HashMap shared by all callers with no locking; it lives as long as the class stays
     * loaded.
     */
    private static final Map<String, Parcelable> cache = new HashMap<>();

    public static void clearCache() {
        cache.clear();
    }

    public static class ContentType implements Parcelable {
        /**
         * The Parcelable framework finds this CREATOR to rebuild ContentType objects and arrays
         * from a Parcel.
         */
        public static final Parcelable.Creator<ContentType> CREATOR = new Creator<ContentType>() {
            public IntentBigDataSupport.ContentType createFromParcel(Parcel source) {
                IntentBigDataSupport.ContentType info = new IntentBigDataSupport.ContentType(source);
                return info;
            }

            public IntentBigDataSupport.ContentType[] newArray(int size) {
                return new IntentBigDataSupport.ContentType[size];
            }
        };
        private String label;
        private int code;

        /**
         * Fields must be read in the order writeToParcel writes them: the string first, then the
         * int.
         */
        protected ContentType(Parcel in) {
            label = in.readString();
            code = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeInt(code);
        }

    }

}
