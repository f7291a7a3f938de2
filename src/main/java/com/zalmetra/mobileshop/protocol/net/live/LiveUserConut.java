/*
 * A live-room message that carries only a user count. parseData reads it from the count key, and
 * parseExtra ignores its object. The count is the single int written to and read from a Parcel.
 */
package com.zalmetra.mobileshop.protocol.net.live;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LiveUserConut extends LiveMessage implements Parcelable {
    public static final Parcelable.Creator<LiveUserConut> CREATOR = new Parcelable.Creator<LiveUserConut>() {
        @Override
        public final LiveUserConut createFromParcel(Parcel parcel) {
            return new LiveUserConut(parcel);
        }

        @Override
        public final LiveUserConut[] newArray(int i) {
            return new LiveUserConut[i];
        }
    };
    public int count;

    @Override
    final void parseData(JSONObject json) {
        // A missing or non-numeric count gives 0 from optInt; the object itself must be non-null.
        this.count = json.optInt("count");
    }

    @Override
    final void parseExtra(JSONObject json) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only one int is written, matching the single readInt in the Parcel constructor.
        parcel.writeInt(this.count);
    }

    public LiveUserConut() {
    }

    protected LiveUserConut(Parcel parcel) {
        this.count = parcel.readInt();
    }
}
