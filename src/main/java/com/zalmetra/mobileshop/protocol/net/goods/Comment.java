/*
 * Models a goods review with its author, score, praise state, photos, tags and a nested reply,
 * built from JSON and sent as a Parcelable. loadFromJson maps the server keys onto the fields and
 * builds the reply as another Comment through the same method. writeToParcel and the Parcel
 * constructor mirror each other field by field, so a change to one must be repeated at the same
 * position in the other.
 */
package com.zalmetra.mobileshop.protocol.net.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.common.Photo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Parcelable {
    public String commentId;
    private String replyId;
    public String userDisplayName;
    private String gender;
    public String imgUrl;
    public String levelIcon;
    public String ctime;
    public String content;
    private String reContent;
    public int score;
    public boolean isType1;
    public boolean isPraised;
    public String userId;
    public int praiseCount;
    public List<Photo> photos;
    /**
     * The list starts empty and loadFromJson only appends to it, so calling loadFromJson twice on
     * one object keeps the first call's tags as well. The Parcel constructor replaces the whole
     * list.
     */
    public List<String> tags = new ArrayList<>();
    private String postId;
    public Comment replyInfo;

    public Comment() {
    }

    public final void loadFromJson(JSONObject json) {
        if (json != null) {
            this.commentId = json.optString("comment_id");
            this.replyId = json.optString("comment_reply_id");
            this.userDisplayName = json.optString("user_display_name");
            this.userId = json.optString("user_id");
            this.ctime = json.optString("ctime");
            this.content = json.optString("content");
            this.reContent = json.optString("re_content");
            this.score = json.optInt("score");
            this.imgUrl = json.optString("imgurl", "");
            this.gender = json.optString("gender");
            this.praiseCount = json.optInt("praise_count");
            // Both flags are true only for the value 1. A missing key reads as 0 and gives false,
            // and so does a value of 2.
            this.isType1 = json.optInt("type") == 1;
            this.isPraised = json.optInt("is_have_praise") == 1;
            this.levelIcon = json.optString("level_icon");
            this.postId = json.optString("post_id");
            // photos gets a fresh list on every call, unlike tags. It stays empty when imgs is
            // missing or empty.
            this.photos = new ArrayList<>();
            JSONArray photosArray = json.optJSONArray("imgs");
            if (photosArray != null && photosArray.length() > 0) {
                for (int i = 0; i < photosArray.length(); i++) {
                    // Each array slot becomes one Photo, in array order. optJSONObject gives null
                    // for a slot that is not an object, and that null is passed to the Photo
                    // constructor.
                    this.photos.add(new Photo(photosArray.optJSONObject(i)));
                }
            }
            JSONArray tagArray = json.optJSONArray("tags");
            if (tagArray != null && tagArray.length() > 0) {
                for (int i = 0; i < tagArray.length(); i++) {
                    tags.add(tagArray.optString(i));
                }
            }
            JSONObject info = json.optJSONObject("reply_info");
            // replyInfo is created whenever json is not null, even without a reply_info key. In
            // that case the nested call gets null and leaves an empty Comment whose own replyInfo
            // stays null, so the nesting stops at the first level that has no reply.
            replyInfo = new Comment();
            replyInfo.loadFromJson(info);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentId);
        dest.writeString(this.replyId);
        dest.writeString(this.userDisplayName);
        dest.writeString(this.gender);
        dest.writeString(this.imgUrl);
        dest.writeString(this.levelIcon);
        dest.writeString(this.ctime);
        dest.writeString(this.content);
        dest.writeString(this.reContent);
        dest.writeInt(this.score);
        dest.writeByte(this.isType1 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPraised ? (byte) 1 : (byte) 0);
        dest.writeString(this.userId);
        dest.writeInt(this.praiseCount);
        // photos and replyInfo are null until loadFromJson runs on a non-null object.
        // writeTypedList and writeParcelable record null, and the matching reads return null.
        dest.writeTypedList(this.photos);
        dest.writeStringList(this.tags);
        dest.writeString(this.postId);
        dest.writeParcelable(this.replyInfo, flags);
    }

    protected Comment(Parcel in) {
        this.commentId = in.readString();
        this.replyId = in.readString();
        this.userDisplayName = in.readString();
        this.gender = in.readString();
        this.imgUrl = in.readString();
        this.levelIcon = in.readString();
        this.ctime = in.readString();
        this.content = in.readString();
        this.reContent = in.readString();
        this.score = in.readInt();
        this.isType1 = in.readByte() != 0;
        this.isPraised = in.readByte() != 0;
        this.userId = in.readString();
        this.praiseCount = in.readInt();
        this.photos = in.createTypedArrayList(Photo.CREATOR);
        this.tags = in.createStringArrayList();
        this.postId = in.readString();
        // The class loader of Comment lets readParcelable find Comment.CREATOR for the nested
        // reply.
        this.replyInfo = in.readParcelable(Comment.class.getClassLoader());
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
