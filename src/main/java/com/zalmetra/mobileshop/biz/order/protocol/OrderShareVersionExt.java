/*
 * Wraps a nested TuanInfo record so it can be parcelled as one value. The outer class writes
 * TuanInfo with writeParcelable and reads it back through TuanInfo's class loader. TuanInfo itself
 * flattens three strings and two ints in a fixed order.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderShareVersionExt implements Parcelable {

    public TuanInfo tuanInfo;

    public static final Creator<OrderShareVersionExt> CREATOR = new Creator<OrderShareVersionExt>() {
        @Override
        public OrderShareVersionExt createFromParcel(Parcel source) {
            return new OrderShareVersionExt(source);
        }

        @Override
        public OrderShareVersionExt[] newArray(int size) {
            return new OrderShareVersionExt[size];
        }
    };

    protected OrderShareVersionExt(Parcel in) {
        // readParcelable needs TuanInfo's class loader to find its CREATOR. A tuanInfo written as
        // null comes back as null.
        this.tuanInfo = in.readParcelable(TuanInfo.class.getClassLoader());
    }

    public OrderShareVersionExt() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.tuanInfo, flags);
    }

    /**
     * Group record with id, name, description, a count and a status int. It has no parsing of its
     * own, so callers set its public fields directly.
     */
    public static class TuanInfo implements Parcelable {
        public String tuanId;
        public String tuanName;
        public int tuanCount;
        public String tuanDesc;
        public int tuanStatus;

        public static final Creator<TuanInfo> CREATOR = new Creator<TuanInfo>() {
            @Override
            public TuanInfo createFromParcel(Parcel source) {
                return new TuanInfo(source);
            }

            @Override
            public TuanInfo[] newArray(int size) {
                return new TuanInfo[size];
            }
        };

        /**
         * Reads id, name, count, desc, status, in step with writeToParcel below. Parcel values
         * carry no names, so reordering either side shifts every later field.
         */
        protected TuanInfo(Parcel in) {
            this.tuanId = in.readString();
            this.tuanName = in.readString();
            this.tuanCount = in.readInt();
            this.tuanDesc = in.readString();
            this.tuanStatus = in.readInt();
        }

        public TuanInfo() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tuanId);
            dest.writeString(this.tuanName);
            dest.writeInt(this.tuanCount);
            dest.writeString(this.tuanDesc);
            dest.writeInt(this.tuanStatus);
        }
    }
}
