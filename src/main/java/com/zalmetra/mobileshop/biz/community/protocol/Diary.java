/*
 * Holds one community post built from a server JSON object or rebuilt from a Parcel. The JSON
 * constructor reads the scalar fields, marks #tags in the content as spans and builds the nested
 * lists of images, users, comments, goods and topics through each element type's own constructor.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order.
 * The checked field is not carried, and only the plain text of the content survives the trip,
 * without its spans.
 */
package com.zalmetra.mobileshop.biz.community.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import app.community.tagspan.TagDiarySpan;

import text.StringUtils;

import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.biz.account.protocol.User;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Diary implements Parcelable {// so called post

    public String topicId;
    public String topicTitle;

    public String postId;
    public int type;
    public String emotion;
    public String title;
    public String description;
    public SpannableString spannedContent;
    public String createTime;

    public String action;
    public String topicAction;

    public int commentCount;
    public int likeCount;
    public boolean liked;
    public boolean self;

    public User author;
    public Share share;
    public DiaryImage middleImage;
    public List<DiaryComment> comments;
    public List<User> diggUsers;
    public List<Tag> displayTags;
    public ArrayList<DiaryImage> images;

    public String topicCategory;
    public String topicImage;
    public int topicFavCount;

    public String postTitle;
    public int pageViews;

    public ArrayList<SimpleGoods> imageGoods;
    public List<SimpleGoods> relatedGoods;
    public List<String> topicTags;
    public List<DiaryTopicItem> topicList;

    /**
     * Neither parsed nor parceled, and both constructors set it to false.
     */
    public boolean checked;

    public Diary(JSONObject jsonObject) {
        checked = false;
        // topic tag tem
        topicTags = new ArrayList<>();
        topicList = new ArrayList<>();
        // A null object leaves every field except checked, topicTags and topicList at its default,
        // so the other lists stay null.
        if (jsonObject == null) {
            return;
        }
        postId = jsonObject.optString("post_id");
        type = jsonObject.optInt("type");
        postTitle = jsonObject.optString("post_title");
        // topic info
        topicId = jsonObject.optString("topic_id");
        topicAction = jsonObject.optString("topic_action");
        topicTitle = jsonObject.optString("topic_title");
        topicCategory = jsonObject.optString("topic_cat_name");
        topicFavCount = jsonObject.optInt("topic_fav_cnt");

        // title is read from the same "topic_title" key as topicTitle.
        title = jsonObject.optString("topic_title");
        description = jsonObject.optString("desc");
        // 处理字符串里的Tag
        String content = jsonObject.optString("content");
        // When content is empty, spannedContent stays null and no tags are collected.
        if (!StringUtils.isEmpty(content)) {
            spannedContent = new SpannableString(content);
            // Each match is a '#' plus the run of non-space, non-'#' characters after it, ending
            // at whitespace, the end of the input or another '#'. For "hi #cats #dogs" the matches
            // are "#cats" and "#dogs", and "#a#b" gives "#a" and "#b".
            Matcher matcher = TOPIC_PATTERN.matcher(content);
            while (matcher.find()) {
                int s = matcher.start(1);
                int e = matcher.end(1);
                // The span covers at most 16 characters from the '#'. A 20-character tag is styled
                // only over its first 16, while the full tag text still goes to the span object
                // and to topicTags.
                if (e - s > 16) {
                    e = s + 16;
                }
                String tag = matcher.group(1);
                spannedContent.setSpan(new TagDiarySpan(tag, postId), s, e, 0);
                topicTags.add(matcher.group(1));
            }
        }

        action = jsonObject.optString("action");
        createTime = jsonObject.optString("ctime", "");

        commentCount = jsonObject.optInt("comment_cnt");
        likeCount = jsonObject.optInt("dig_cnt");
        // Only a value of exactly 1 counts as liked, and a missing key reads as 0. The same rule
        // sets self.
        liked = jsonObject.optInt("is_digged") == 1;
        // A User is built even when "user" is absent, with null passed in.
        author = new User(jsonObject.optJSONObject("user"));
        topicImage = jsonObject.optString("topic_img");
        emotion = jsonObject.optString("emotion");
        self = jsonObject.optInt("is_self") == 1;

        displayTags = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("display_tags");
        if (array != null) {
            // Array entries that are not objects reach the element constructors as null.
            for (int i = 0; i < array.length(); ++i) {
                Tag tag = new Tag(array.optJSONObject(i));
                displayTags.add(tag);
            }
        }

        images = new ArrayList<>();
        JSONArray imgs = jsonObject.optJSONArray("imgs");
        if (imgs != null) {
            for (int i = 0; i < imgs.length(); ++i) {
                DiaryImage image = new DiaryImage(imgs.optJSONObject(i));
                images.add(image);
            }
        }

        String imgMiddle = jsonObject.optString("img_middle");
        // The middle image is a fresh DiaryImage carrying only img_middle when that key is set.
        // Otherwise it is the first parsed image itself, the same instance rather than a copy, and
        // otherwise it stays this blank DiaryImage.
        middleImage = new DiaryImage();
        if (!StringUtils.isEmpty(imgMiddle)) {
            middleImage.photo.imgMiddle = imgMiddle;
        } else if (!images.isEmpty()) {
            middleImage = images.get(0);
        }

        diggUsers = new ArrayList<>();
        JSONArray digVipUsers = jsonObject.optJSONArray("dig_users");
        if (digVipUsers != null) {
            for (int i = 0; i < digVipUsers.length(); ++i) {
                JSONObject obj = digVipUsers.optJSONObject(i);
                User user = new User(obj);
                diggUsers.add(user);
            }
        }

        comments = new ArrayList<>();
        JSONArray comment_list = jsonObject.optJSONArray("comment_list");
        if (comment_list != null) {
            for (int i = 0; i < comment_list.length(); ++i) {
                JSONObject obj = comment_list.optJSONObject(i);
                DiaryComment comment = new DiaryComment(obj);
                comments.add(comment);
            }
        }

        // 图像上的商品
        imageGoods = new ArrayList<>();
        JSONArray imgGoodsList = jsonObject.optJSONArray("img_goods_list");
        if (imgGoodsList != null) {
            for (int i = 0; i < imgGoodsList.length(); ++i) {
                JSONObject obj = imgGoodsList.optJSONObject(i);
                SimpleGoods g = new SimpleGoods(obj);
                imageGoods.add(g);
            }
        }
        // 相关的商品
        relatedGoods = new ArrayList<>();
        JSONArray relGoodsList = jsonObject.optJSONArray("rel_goods_list");
        if (relGoodsList != null) {
            for (int i = 0; i < relGoodsList.length(); ++i) {
                JSONObject obj = relGoodsList.optJSONObject(i);
                SimpleGoods g = new SimpleGoods(obj);
                relatedGoods.add(g);
            }
        }

        // A Share is always created, and parse receives null when "share" is absent.
        share = new Share();
        share.parse(jsonObject.optJSONObject("share"));
        pageViews = jsonObject.optInt("pv_cnt", 0);

        JSONArray topicListJson = jsonObject.optJSONArray("topic_list");
        topicList.clear();
        // A topic_list entry that is not an object still adds a null item, so positions match the
        // JSON array.
        if (!StringUtils.isEmptyArray(topicListJson)) {
            for (int i = 0; i < topicListJson.length(); ++i) {
                JSONObject obj = topicListJson.optJSONObject(i);
                DiaryTopicItem item;
                if (obj == null) {
                    item = null;
                } else {
                    item = new DiaryTopicItem();
                    item.topicId = obj.optString("topic_id");
                    item.topicTitle = obj.optString("topic_title");
                    item.topicImage = obj.optString("topic_img");
                    item.postCount = obj.optString("post_cnt");
                    item.action = obj.optString("action");
                }
                topicList.add(item);
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch would shift every later field.
     */
    protected Diary(Parcel in) {
        checked = false;
        // topic tag tem
        topicTags = new ArrayList<>();
        topicList = new ArrayList<>();
        topicId = in.readString();
        topicTitle = in.readString();
        postId = in.readString();
        type = in.readInt();
        title = in.readString();
        description = in.readString();
        createTime = in.readString();
        action = in.readString();
        commentCount = in.readInt();
        likeCount = in.readInt();
        author = in.readParcelable(User.class.getClassLoader());
        displayTags = in.createTypedArrayList(Tag.CREATOR);
        liked = in.readByte() != 0;
        images = in.createTypedArrayList(DiaryImage.CREATOR);
        middleImage = in.readParcelable(DiaryImage.class.getClassLoader());
        diggUsers = in.createTypedArrayList(User.CREATOR);
        comments = in.createTypedArrayList(DiaryComment.CREATOR);
        imageGoods = in.createTypedArrayList(SimpleGoods.CREATOR);
        relatedGoods = in.createTypedArrayList(SimpleGoods.CREATOR);
        topicImage = in.readString();
        emotion = in.readString();
        topicTags = in.createStringArrayList();
        share = in.readParcelable(Share.class.getClassLoader());
        self = in.readByte() != 0;
        // writeToParcel stores an empty string for a null spannedContent, so after a round trip it
        // is an empty SpannableString and never null.
        spannedContent = new SpannableString(in.readString());
        topicCategory = in.readString();
        topicFavCount = in.readInt();
        postTitle = in.readString();
        pageViews = in.readInt();
        topicList = in.createTypedArrayList(DiaryTopicItem.CREATOR);
        topicAction = in.readString();

    }

    public static final Creator<Diary> CREATOR = new Creator<Diary>() {
        @Override
        public Diary createFromParcel(Parcel in) {
            return new Diary(in);
        }

        @Override
        public Diary[] newArray(int size) {
            return new Diary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(topicId);
        out.writeString(topicTitle);
        out.writeString(postId);
        out.writeInt(type);
        out.writeString(title);
        out.writeString(description);
        out.writeString(createTime);
        out.writeString(action);
        out.writeInt(commentCount);
        out.writeInt(likeCount);
        out.writeParcelable(author, flags);
        out.writeTypedList(displayTags);
        out.writeByte((byte) (liked ? 1 : 0));
        out.writeTypedList(images);
        out.writeParcelable(middleImage, flags);
        out.writeTypedList(diggUsers);
        out.writeTypedList(comments);
        out.writeTypedList(imageGoods);
        out.writeTypedList(relatedGoods);
        out.writeString(topicImage);
        out.writeString(emotion);
        out.writeStringList(topicTags);
        out.writeParcelable(share, flags);
        out.writeByte((byte) (self ? 1 : 0));
        out.writeString((spannedContent != null) ? spannedContent.toString() : "");
        out.writeString(topicCategory);
        out.writeInt(topicFavCount);
        out.writeString(postTitle);
        out.writeInt(pageViews);
        out.writeTypedList(topicList);
        out.writeString(topicAction);
    }

    /**
     * Group 1 is the tag including its '#'. The lookahead checks the boundary without consuming
     * it, which is why adjacent tags both match.
     */
    private static final Pattern TOPIC_PATTERN = Pattern.compile("(#[^#\\s]+)(?=\\s|$|#)");
}
