/*
 * Parcelable holder for a titled group of activities, with an open flag and start and end time
 * strings. It has no JSON parsing; callers set the fields directly. writeToParcel and the Parcel
 * constructor keep one order, with the activity list last.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoodsHouse implements Parcelable {
    public String title;
    public String subtitle;
    public String icon;
    public boolean isOpen;
    public String startTime;
    public String endTime;
    /**
     * Starts empty. Reading from a parcel replaces it with the list read there.
     */
    public List<GoodsActivityInfo> activityInfos = new ArrayList();

    public GoodsHouse() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.icon);
        dest.writeByte((byte) (this.isOpen ? 1 : 0));
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // The list is written last. The constructor reads it last with GoodsActivityInfo.CREATOR,
        // which rebuilds each activity together with its gift goods.
        dest.writeTypedList(this.activityInfos);
    }

    protected GoodsHouse(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.icon = in.readString();
        this.isOpen = in.readByte() != 0;
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.activityInfos = in.createTypedArrayList(GoodsActivityInfo.CREATOR);
    }

    public static final Parcelable.Creator<GoodsHouse> CREATOR = new Parcelable.Creator<GoodsHouse>() {
        public GoodsHouse createFromParcel(Parcel source) {
            return new GoodsHouse(source);
        }

        public GoodsHouse[] newArray(int size) {
            return new GoodsHouse[size];
        }
    };
}
