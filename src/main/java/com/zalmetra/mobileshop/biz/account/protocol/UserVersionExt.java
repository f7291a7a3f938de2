/*
 * Groups two optional sub-records, a VIP entry and a level entry, each its own Parcelable with a
 * name, icon, one number and a description. The outer writeToParcel nests them with
 * writeParcelable, so either may be null, and the Parcel constructor reads them back in the same
 * order using each class's own loader.
 */
package com.zalmetra.mobileshop.biz.account.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class UserVersionExt implements Parcelable {
    /**
     * Name, icon, price and description of one VIP entry; price is a double and travels through
     * the parcel with writeDouble.
     */
    public static class VipInfo implements Parcelable {
        public String name;
        public String icon;
        public double price;
        public String desc;

        public VipInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Two strings, a double, then a string; the Parcel constructor below must read in
            // exactly this order.
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeDouble(this.price);
            dest.writeString(this.desc);
        }

        protected VipInfo(Parcel in) {
            this.name = in.readString();
            this.icon = in.readString();
            this.price = in.readDouble();
            this.desc = in.readString();
        }

        public static final Parcelable.Creator<VipInfo> CREATOR = new Parcelable.Creator<VipInfo>() {
            @Override
            public VipInfo createFromParcel(Parcel source) {
                return new VipInfo(source);
            }

            @Override
            public VipInfo[] newArray(int size) {
                return new VipInfo[size];
            }
        };
    }

    /**
     * Same layout as VipInfo with score in place of price, and its own CREATOR for rebuilding.
     */
    public static class LevelInfo implements Parcelable {
        public String name;
        public String icon;
        public double score;
        public String desc;

        public LevelInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeDouble(this.score);
            dest.writeString(this.desc);
        }

        protected LevelInfo(Parcel in) {
            this.name = in.readString();
            this.icon = in.readString();
            this.score = in.readDouble();
            this.desc = in.readString();
        }

        public static final Parcelable.Creator<LevelInfo> CREATOR = new Parcelable.Creator<LevelInfo>() {
            @Override
            public LevelInfo createFromParcel(Parcel source) {
                return new LevelInfo(source);
            }

            @Override
            public LevelInfo[] newArray(int size) {
                return new LevelInfo[size];
            }
        };
    }

    public VipInfo vipInfo;
    public LevelInfo levelInfo;

    public UserVersionExt() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the fields, which lets a null vipInfo or
        // levelInfo come back as null and tells the reader which CREATOR to use.
        dest.writeParcelable(this.vipInfo, flags);
        dest.writeParcelable(this.levelInfo, flags);
    }

    protected UserVersionExt(Parcel in) {
        // The class loader passed here resolves the class name written by writeParcelable; reading
        // levelInfo before vipInfo would mismatch the stream.
        this.vipInfo = in.readParcelable(VipInfo.class.getClassLoader());
        this.levelInfo = in.readParcelable(LevelInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserVersionExt> CREATOR = new Parcelable.Creator<UserVersionExt>() {
        @Override
        public UserVersionExt createFromParcel(Parcel source) {
            return new UserVersionExt(source);
        }

        @Override
        public UserVersionExt[] newArray(int size) {
            return new UserVersionExt[size];
        }
    };
}
