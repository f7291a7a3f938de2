/*
 * Showroom section model holding an enabled flag, a title, a subtitle and a list of item infos. It
 * is passed between components as a Parcelable through CREATOR.
 */
package com.zalmetra.mobileshop.biz.homepage.showroom.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.showroom.ShowroomItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ShowroomItem implements Parcelable {

    public boolean enabled;
    public String title;
    public String subtitle;
    public List<ShowroomItemInfo> items = new ArrayList<>();
    public ShowroomItem() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: title, subtitle, then the flag
     * as one byte. The items list is not read, so a copy rebuilt from a parcel keeps its empty
     * initial list.
     */
    protected ShowroomItem(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        enabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShowroomItem> CREATOR = new Creator<ShowroomItem>() {
        @Override
        public ShowroomItem createFromParcel(Parcel in) {
            return new ShowroomItem(in);
        }

        @Override
        public ShowroomItem[] newArray(int size) {
            return new ShowroomItem[size];
        }
    };
}
