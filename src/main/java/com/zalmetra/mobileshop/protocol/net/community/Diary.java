/*
 * Models one community post: its topic, text, counters, author, images, liking users, comments and
 * linked goods. The JSONObject constructor fills the fields, turns nested arrays into lists of
 * Tag, DiaryImage, User, DiaryComment and SimpleGoods, and marks each hash tag in the text with a
 * HashTagSpan. writeToParcel and the Parcel constructor copy the same fields in one fixed order,
 * so a field added to one must go at the same position in the other. Spans on the content do not
 * survive the Parcel; only its plain text and the separate hashTags list do.
 */
package com.zalmetra.mobileshop.protocol.net.community;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.share.Share;
import com.zalmetra.mobileshop.protocol.net.user.User;
import com.zalmetra.mobileshop.text.HashTagSpan;
import com.zalmetra.mobileshop.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Diary implements Parcelable {
    public static final Creator<Diary> CREATOR = new Creator<Diary>() {
        public Diary createFromParcel(Parcel source) {
            return new Diary(source);
        }

        public Diary[] newArray(int size) {
            return new Diary[size];
        }
    };
    /**
     * Captures a hash tag as '#' followed by characters that are neither '#' nor whitespace,
     * ending before whitespace, the end of the text or the next '#'. In "hi #red#blue day" it
     * finds "#red" at 3 to 7 and "#blue" at 7 to 12; punctuation is not excluded, so "#sale!" at
     * the end matches whole.
     */
    private static final Pattern hashTagPattern = Pattern.compile("(#[^#\\s]+)(?=\\s|$|#)");
    public boolean digged;
    public com.zalmetra.mobileshop.protocol.net.share.Share share;
    public ArrayList<DiaryImage> images;
    public String desc;
    public int commentCount;
    public String postId;
    public String topicId;
    public SpannableString content;
    public int digCount;
    public String action;
    public String coverImage;
    public List<User> diggUsers;
    public List<DiaryComment> comments;
    public ArrayList<SimpleGoods> imageGoods;
    public List<SimpleGoods> relatedGoods;
    public String topicTitle;
    public String topicImg;
    public int favCount;
    public String topicCatName;
    public User user;
    private String rawTitle;
    public String createTime;
    public String emotion;
    private List<Tag> tags;
    private List<String> hashTags = new ArrayList();
    public boolean self;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch shifts every later
     * value.
     */
    protected Diary(Parcel in) {
        boolean z = true;
        this.hashTags = new ArrayList();
        this.topicId = in.readString();
        this.topicTitle = in.readString();
        this.postId = in.readString();
        this.rawTitle = in.readString();
        this.desc = in.readString();
        this.createTime = in.readString();
        this.action = in.readString();
        this.commentCount = in.readInt();
        this.digCount = in.readInt();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.tags = in.createTypedArrayList(Tag.CREATOR);
        this.digged = in.readByte() != 0;
        this.images = in.createTypedArrayList(DiaryImage.CREATOR);
        this.coverImage = in.readString();
        this.diggUsers = in.createTypedArrayList(User.CREATOR);
        this.comments = in.createTypedArrayList(DiaryComment.CREATOR);
        this.imageGoods = in.createTypedArrayList(SimpleGoods.CREATOR);
        this.relatedGoods = in.createTypedArrayList(SimpleGoods.CREATOR);
        this.topicImg = in.readString();
        this.emotion = in.readString();
        this.hashTags = in.createStringArrayList();
        this.share = in.readParcelable(com.zalmetra.mobileshop.protocol.net.share.Share.class.getClassLoader());
        // A zero byte means not self and any other byte means self, mirroring the 1 or 0 written
        // by writeToParcel.
        if (in.readByte() == (byte) 0) {
            z = false;
        }
        this.self = z;
        // Rebuilds content as plain text without HashTagSpans; the empty string written for a null
        // content comes back as an empty SpannableString, not null.
        this.content = new SpannableString(in.readString());
        this.topicCatName = in.readString();
        this.favCount = in.readInt();
    }

    /**
     * A null object leaves every reference field null except hashTags, which stays an empty list.
     */
    public Diary(JSONObject json) {
        boolean z = true;
        this.hashTags = new ArrayList();
        if (json != null) {
            JSONObject jsonObject;
            int i;
            this.postId = json.optString("post_id");
            this.topicId = json.optString("topic_id");
            this.topicTitle = json.optString("topic_title");
            this.topicCatName = json.optString("topic_cat_name");
            this.favCount = json.optInt("topic_fav_cnt");
            this.rawTitle = json.optString("topic_title");
            this.desc = json.optString("desc");
            String content = json.optString("content");
            // Spans and hash tags are built only for non-empty content; otherwise content stays
            // null and hashTags stays empty.
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) content)) {
                this.content = new SpannableString(content);
                Matcher matcher = hashTagPattern.matcher(content);
                while (matcher.find()) {
                    // Each span covers only the captured tag, with span flags 0, and the tag text
                    // is also kept in hashTags so it survives parceling.
                    this.content.setSpan(new HashTagSpan(matcher.group(1)), matcher.start(1), matcher.end(1), 0);
                    this.hashTags.add(matcher.group(1));
                }
            }
            this.action = json.optString("action");
            this.createTime = json.optString("ctime", "");
            this.commentCount = json.optInt("comment_cnt");
            this.digCount = json.optInt("dig_cnt");
            // Only an is_digged of exactly 1 sets digged; a missing key or any other value leaves
            // it false.
            if (json.optInt("is_digged") == 1) {
                this.digged = true;
            } else {
                this.digged = false;
            }
            this.user = new User(json.optJSONObject("user"));
            this.coverImage = json.optString("img_middle");
            this.topicImg = json.optString("topic_img");
            this.emotion = json.optString("emotion");
            if (json.optInt("is_self") == 1) {
                this.self = true;
            } else {
                this.self = false;
            }
            // For a non-null object every list is created even when its array key is missing, so
            // callers get an empty list rather than null.
            this.tags = new ArrayList();
            JSONArray a = json.optJSONArray("display_tags");
            if (a != null) {
                for (i = 0; i < a.length(); i++) {
                    this.tags.add(new Tag(a.optJSONObject(i)));
                }
            }
            this.images = new ArrayList();
            a = json.optJSONArray("imgs");
            if (a != null) {
                for (i = 0; i < a.length(); i++) {
                    this.images.add(new DiaryImage(a.optJSONObject(i)));
                }
            }
            // Falls back to the first image's middle-size URL when CommonUtils.isEmpty treats the
            // cover as empty; this must run after images is filled because it reads images.get(0).
            if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.coverImage) && this.images.size() > 0) {
                this.coverImage = ((DiaryImage) this.images.get(0)).photo.imgMiddle;
            }
            this.diggUsers = new ArrayList();
            JSONArray diggUserJson = json.optJSONArray("dig_users");
            if (diggUserJson != null) {
                for (i = 0; i < diggUserJson.length(); i++) {
                    jsonObject = diggUserJson.optJSONObject(i);
                    User userModel = new User(jsonObject);
                    this.diggUsers.add(userModel);
                }
            }
            this.comments = new ArrayList();
            JSONArray commentJson = json.optJSONArray("comment_list");
            if (commentJson != null) {
                for (i = 0; i < commentJson.length(); i++) {
                    jsonObject = commentJson.optJSONObject(i);
                    // Each element goes to DiaryComment, which reads the comment's author from
                    // flat keys in that same object.
                    DiaryComment commentModel = new DiaryComment(jsonObject);
                    this.comments.add(commentModel);
                }
            }
            this.imageGoods = new ArrayList();
            JSONArray imgGoodsJson = json.optJSONArray("img_goods_list");
            if (imgGoodsJson != null) {
                for (i = 0; i < imgGoodsJson.length(); i++) {
                    jsonObject = imgGoodsJson.optJSONObject(i);
                    SimpleGoods goodsModel = new SimpleGoods(jsonObject);
                    this.imageGoods.add(goodsModel);
                }
            }
            this.relatedGoods = new ArrayList();
            JSONArray relGoodsJson = json.optJSONArray("rel_goods_list");
            if (relGoodsJson != null) {
                for (i = 0; i < relGoodsJson.length(); i++) {
                    jsonObject = relGoodsJson.optJSONObject(i);
                    SimpleGoods relatedGoodsModel = new SimpleGoods(jsonObject);
                    this.relatedGoods.add(relatedGoodsModel);
                }
            }
            // A fresh Share is always created here and filled by fromJson with what optJSONObject
            // returns, which is null when the share key is missing.
            this.share = new com.zalmetra.mobileshop.protocol.net.share.Share();
            this.share.fromJson(json.optJSONObject("share"));
        }
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one; lists go
     * through writeTypedList and nested objects through writeParcelable.
     */
    public void writeToParcel(Parcel dest, int flags) {
        int i;
        dest.writeString(this.topicId);
        dest.writeString(this.topicTitle);
        dest.writeString(this.postId);
        dest.writeString(this.rawTitle);
        dest.writeString(this.desc);
        dest.writeString(this.createTime);
        dest.writeString(this.action);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.digCount);
        dest.writeParcelable(this.user, flags);
        dest.writeTypedList(this.tags);
        dest.writeByte((byte) (this.digged ? 1 : 0));
        dest.writeTypedList(this.images);
        dest.writeString(this.coverImage);
        dest.writeTypedList(this.diggUsers);
        dest.writeTypedList(this.comments);
        dest.writeTypedList(this.imageGoods);
        dest.writeTypedList(this.relatedGoods);
        dest.writeString(this.topicImg);
        dest.writeString(this.emotion);
        dest.writeStringList(this.hashTags);
        dest.writeParcelable(this.share, flags);
        if (this.self) {
            i = 1;
        } else {
            i = 0;
        }
        dest.writeByte((byte) i);
        // Only the plain text of content is written, and a null content is written as an empty
        // string, so spans are dropped here.
        dest.writeString(this.content != null ? this.content.toString() : "");
        dest.writeString(this.topicCatName);
        dest.writeInt(this.favCount);
    }

    public int describeContents() {
        return 0;
    }
}
