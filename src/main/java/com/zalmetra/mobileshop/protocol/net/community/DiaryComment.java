/*
 * Holds one comment on a diary post: its id, text, time, author and the user it replies to. The
 * JSON constructor builds the author from keys on the comment itself and the replied-to user from
 * a nested object. writeToParcel and the Parcel constructor move the same five fields in the same
 * order, with both users nested as Parcelables.
 */
package com.zalmetra.mobileshop.protocol.net.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.user.User;

import org.json.JSONObject;

public class DiaryComment implements Parcelable {
    public static final Creator<DiaryComment> CREATOR = new Creator<DiaryComment>() {
        public DiaryComment createFromParcel(Parcel source) {
            return new DiaryComment(source);
        }

        public DiaryComment[] newArray(int size) {
            return new DiaryComment[size];
        }
    };
    public String commentId;
    public String content;
    public String ctime;
    public User replyUser;
    public User user;

    public DiaryComment(JSONObject json) {
        if (json != null) {
            this.commentId = json.optString("comment_id");
            // The author is assembled from the flat keys user_id, imgurl, display_name and
            // level_ico on the comment object; only imgurl has an explicit empty-string fallback.
            this.user = new User();
            this.user.userId = json.optString("user_id");
            this.user.imgUrl = json.optString("imgurl", "");
            this.user.displayName = json.optString("display_name");
            this.user.levelIco = json.optString("level_ico");
            JSONObject replyJson = json.optJSONObject("reply");
            // replyUser stays null when the comment has no reply object, so a plain comment
            // carries a null replyUser.
            if (replyJson != null) {
                this.replyUser = new User(replyJson);
            }
            this.ctime = json.optString("ctime");
            this.content = json.optString("content");
        }
    }

    /**
     * Comments are equal when their commentId matches, so List.contains and remove find them by
     * id. Arguments that are not comments, and comments without an id, fall back to identity.
     */
    public boolean equals(Object o) {
        if (o instanceof DiaryComment && this.commentId != null) {
            return this.commentId.equals(((DiaryComment) o).commentId);
        }
        return super.equals(o);
    }

    public DiaryComment() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentId);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.replyUser, flags);
        dest.writeString(this.ctime);
        dest.writeString(this.content);
    }

    /**
     * Reads in writeToParcel's order: id, author, reply user, time, content.
     */
    protected DiaryComment(Parcel in) {
        this.commentId = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.replyUser = in.readParcelable(User.class.getClassLoader());
        this.ctime = in.readString();
        this.content = in.readString();
    }
}
