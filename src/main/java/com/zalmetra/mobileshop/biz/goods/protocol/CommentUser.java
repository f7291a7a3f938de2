/*
 * Parcelable holder for the data about a comment's author. It has no JSON parsing of its own:
 * GoodsCommentListItemData fills its public fields from "user_info". writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentUser implements Parcelable {
    public String userId;
    public String displayName;
    public String extraInfo;
    public String levelIcon;
    public int level;
    public boolean isVip;
    public boolean isRepeatBuy;
    /** The user's avatar image ("imgurl" of user_info). */
    public String avatar;

    public CommentUser() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.displayName);
        dest.writeString(this.extraInfo);
        dest.writeInt(this.level);
        dest.writeByte((byte) (this.isVip ? 1 : 0));
        dest.writeString(this.levelIcon);
        // isRepeatBuy travels as a full int, unlike the byte used for isVip. The constructor reads
        // it with readInt, so the write and the read must stay paired.
        dest.writeInt(this.isRepeatBuy ? 1 : 0);
        dest.writeString(this.avatar);
    }

    protected CommentUser(Parcel in) {
        this.userId = in.readString();
        this.displayName = in.readString();
        this.extraInfo = in.readString();
        this.level = in.readInt();
        this.isVip = in.readByte() != 0;
        this.levelIcon = in.readString();
        // Only 1 counts as true. writeToParcel writes only 1 or 0.
        this.isRepeatBuy = in.readInt() == 1;
        this.avatar = in.readString();

    }

    public static final Parcelable.Creator<CommentUser> CREATOR = new Parcelable.Creator<CommentUser>() {
        public CommentUser createFromParcel(Parcel source) {
            return new CommentUser(source);
        }

        public CommentUser[] newArray(int size) {
            return new CommentUser[size];
        }
    };
}
