/*
 * Holds one comment and its nested replies, filled from a JSON object or restored from a Parcel.
 * parseJson maps keys onto fields, turns 0/1 integer flags into booleans and calls itself on each
 * "comment_reply" entry, so each reply is itself a Comment. writeToParcel and the Parcel
 * constructor use a fixed field order that differs from the declaration order, and the two must
 * change together. parseJson never sets isDeleted or isPinned; they only travel through the
 * parcel.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import strings.TextBuilder;

import com.zalmetra.component.protocol.Photo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Parcelable {
    public String commentId;
    public String replyId;
    public String author;
    public String userId;
    public String ctime;
    public String content;
    public String reContent;
    public String levelIcon;
    public String gender;
    public int score;
    public boolean isFeatured;
    public boolean isPraised;
    public int praiseCount;
    public String extra;
    public List<Photo> photos;
    public String desc;
    /**
     * parseJson appends to this list. Reading from a parcel replaces the whole list.
     */
    public List<String> tags = new ArrayList();
    public boolean canReply = false;
    public boolean isDeleted = false;
    public boolean userReply = false;
    /**
     * parseJson clears and refills this list from "comment_reply". A reply may hold its own
     * replies, to any depth.
     */
    public ArrayList<Comment> replies = new ArrayList();
    public boolean isPinned = false;

    public Comment() {
    }

    public void parseJson(JSONObject json) {
        if (json != null) {
            this.commentId = json.optString("comment_id");
            this.replyId = json.optString("comment_reply_id");
            this.author = json.optString("author");
            this.userId = json.optString("user_id");
            this.ctime = json.optString("ctime");
            this.content = json.optString("content");
            this.reContent = json.optString("re_content");
            this.score = json.optInt("score");
            this.extra = json.optString("", "");
            this.gender = json.optString("gender");
            this.praiseCount = json.optInt("praise_count");
            // A "type" of 1 marks the comment as featured. Any other value gives false, including
            // a missing key, for which optInt returns 0.
            this.isFeatured = json.optInt("type") == 1;
            this.isPraised = json.optInt("is_have_praise") == 1;
            this.levelIcon = json.optString("level_icon");
            this.desc = json.optString("desc");
            this.canReply = json.optInt("can_reply") == 1;
            this.userReply = json.optInt("user_reply") == 1;
            // Each parse creates a new list, so it holds only the images of this JSON object.
            this.photos = new ArrayList();
            JSONArray photoArray = json.optJSONArray("imgs");
            int i;
            if (photoArray != null && photoArray.length() > 0) {
                for (i = 0; i < photoArray.length(); ++i) {
                    this.photos.add(new Photo(photoArray.optJSONObject(i)));
                }
            }

            JSONArray tagArray = json.optJSONArray("tags");
            if (tagArray != null && tagArray.length() > 0) {
                for (i = 0; i < tagArray.length(); ++i) {
                    this.tags.add(TextBuilder.create("").append(tagArray.optString(i)).toString());
                }
            }

            // Clearing first means that parsing the same Comment twice does not duplicate its
            // replies.
            this.replies.clear();
            JSONArray replyArr = json.optJSONArray("comment_reply");
            if (replyArr != null) {
                for (i = 0; i < replyArr.length(); ++i) {
                    Comment reply = new Comment();
                    // optJSONObject returns null for an entry that is not an object. parseJson
                    // then leaves the new reply with its defaults, but the reply is still added.
                    reply.parseJson(replyArr.optJSONObject(i));
                    this.replies.add(reply);
                }
            }

        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each write has a matching read at the same position in Comment(Parcel). For example, gender
     * is fourth in both, after author and before extra. Booleans travel as single bytes holding 1
     * or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentId);
        dest.writeString(this.replyId);
        dest.writeString(this.author);
        dest.writeString(this.gender);
        dest.writeString(this.extra);
        dest.writeString(this.levelIcon);
        dest.writeString(this.ctime);
        dest.writeString(this.content);
        dest.writeString(this.reContent);
        dest.writeInt(this.score);
        dest.writeByte((byte) (this.isFeatured ? 1 : 0));
        dest.writeByte((byte) (this.isPraised ? 1 : 0));
        dest.writeString(this.userId);
        dest.writeInt(this.praiseCount);
        // writeTypedList writes each Photo through that Photo's own writeToParcel.
        dest.writeTypedList(this.photos);
        dest.writeStringList(this.tags);
        dest.writeByte((byte) (this.canReply ? 1 : 0));
        dest.writeByte((byte) (this.isDeleted ? 1 : 0));
        dest.writeTypedList(this.replies);
        dest.writeByte((byte) (this.isPinned ? 1 : 0));
        dest.writeString(this.desc);
        dest.writeByte((byte) (this.userReply ? 1 : 0));
    }

    protected Comment(Parcel in) {
        this.commentId = in.readString();
        this.replyId = in.readString();
        this.author = in.readString();
        this.gender = in.readString();
        this.extra = in.readString();
        this.levelIcon = in.readString();
        this.ctime = in.readString();
        this.content = in.readString();
        this.reContent = in.readString();
        this.score = in.readInt();
        this.isFeatured = in.readByte() != 0;
        this.isPraised = in.readByte() != 0;
        this.userId = in.readString();
        this.praiseCount = in.readInt();
        this.photos = in.createTypedArrayList(Photo.CREATOR);
        this.tags = in.createStringArrayList();
        this.canReply = in.readByte() != 0;
        this.isDeleted = in.readByte() != 0;
        // Replies are rebuilt with this class's own CREATOR, so the nesting written by
        // writeTypedList comes back at every depth.
        this.replies = in.createTypedArrayList(CREATOR);
        this.isPinned = in.readByte() != 0;
        this.desc = in.readString();
        // Here only 1 counts as true, while the other flags accept any non-zero byte.
        // writeToParcel writes only 0 or 1, so both readings agree.
        this.userReply = in.readByte() == 1;
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
