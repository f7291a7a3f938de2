/*
 * Plain Parcelable holder of five identity fields with no parsing of its own; values are set
 * directly and rebuilt through CREATOR.
 */
package com.zalmetra.mobileshop.biz.account.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class Identify implements Parcelable {
    public String identifyType;
    public String identifyValue;
    public String identifyName;
    public boolean verified;
    public int status;

    public Identify() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor read by read: three strings, the verified
        // byte, then status; swapping two strings would silently mix their values.
        dest.writeString(this.identifyType);
        dest.writeString(this.identifyValue);
        dest.writeString(this.identifyName);
        dest.writeByte((byte) (this.verified ? 1 : 0));
        dest.writeInt(this.status);
    }

    protected Identify(Parcel in) {
        this.identifyType = in.readString();
        this.identifyValue = in.readString();
        this.identifyName = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written above.
        this.verified = in.readByte() != 0;
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<Identify> CREATOR = new Parcelable.Creator<Identify>() {
        @Override
        public Identify createFromParcel(Parcel source) {
            return new Identify(source);
        }

        @Override
        public Identify[] newArray(int size) {
            return new Identify[size];
        }
    };
}
