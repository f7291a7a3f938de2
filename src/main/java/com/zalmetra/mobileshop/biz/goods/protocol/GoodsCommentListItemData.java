/*
 * One entry of a goods comment list: the comment, its author, the bought goods and up to two
 * special replies. parseJson reads all of these from one JSON object and builds an OrderGoods from
 * that same top-level object. For the spec it falls back to the nested "goods" object. From the
 * comment's "comment_reply" array it keeps a type 1 reply as appendComment and a type 2 reply as
 * replyComment. Nested objects are parcelled with writeParcelable, so each of them may be null.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import text.StringUtils;

import com.zalmetra.mobileshop.biz.order.protocol.OrderGoods;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCommentListItemData implements Parcelable {

    public String extraId;
    public Comment comment;
    public CommentUser userInfo;
    public String goodsSpec;
    public OrderGoods orderGoods;
    public String orderId;
    public boolean isAnonymous;
    public Comment appendComment;
    public boolean isTop;
    public Comment replyComment;

    public GoodsCommentListItemData() {
        // userInfo is created up front so that parseJson can set its fields directly. It stays
        // empty when "user_info" is missing. parseJson never sets isAnonymous or isTop.
        this.userInfo = new CommentUser();
        this.isAnonymous = false;
        this.isTop = false;
    }

    /**
     * json must be non-null, because the first line already uses it.
     */
    public void parseJson(JSONObject json) {
        this.extraId = json.optString("");
        JSONObject commentJson = json.optJSONObject("comment");
        if (commentJson != null) {
            this.comment = new Comment();
            this.comment.parseJson(commentJson);
        }

        JSONObject userJson = json.optJSONObject("user_info");
        if (userJson != null) {
            this.userInfo.userId = userJson.optString("user_id");
            this.userInfo.displayName = userJson.optString("display_name");
            this.userInfo.extraInfo = userJson.optString("");
            this.userInfo.level = userJson.optInt("user_level");
            this.userInfo.isVip = userJson.optInt("is_vip") == 1;
            this.userInfo.levelIcon = userJson.optString("level_icon");
            this.userInfo.isRepeatBuy = userJson.optInt("is_repeat_buy") == 1;
            this.userInfo.avatar = userJson.optString("imgurl");

        }

        this.goodsSpec = json.optString("goods_spec");
        // When the top-level spec is empty, parseJson tries the spec of the nested "goods" object
        // instead.
        if (StringUtils.isEmpty(this.goodsSpec)) {
            JSONObject goodsJson = json.optJSONObject("goods");
            if (goodsJson != null) {
                this.goodsSpec = goodsJson.optString("goods_spec");
            }
        }

        this.orderId = json.optString("order_id");

        // OrderGoods reads from the same top-level object. Its middle image is then overwritten
        // with the "img" value.
        this.orderGoods = new OrderGoods();
        this.orderGoods.fromJson(json);
        this.orderGoods.photo.imgMiddle = json.optString("img");

        if (commentJson != null) {
            // Comment.parseJson has already read this same array into comment.replies. Here only
            // types 1 and 2 are picked out.
            JSONArray replies = commentJson.optJSONArray("comment_reply");
            if (replies != null) {
                // Stop once both the type 1 and the type 2 reply have been found
                for (int i = 0; i < replies.length() && (this.appendComment == null || this.replyComment == null); ++i) {
                    JSONObject reply = replies.optJSONObject(i);
                    if (reply != null) {
                        switch (reply.optInt("type")) {
                            case 1:
                                this.appendComment = new Comment();
                                this.appendComment.parseJson(reply);
                                break;
                            case 2:
                                this.replyComment = new Comment();
                                this.replyComment.parseJson(reply);
                        }
                    }
                }
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.extraId);
        // writeParcelable records a null marker for a null object, so comment, appendComment,
        // replyComment and orderGoods may be absent and come back as null.
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.goodsSpec);
        dest.writeByte((byte) (this.isAnonymous ? 1 : 0));
        dest.writeParcelable(this.appendComment, flags);
        dest.writeByte((byte) (this.isTop ? 1 : 0));
        dest.writeParcelable(this.replyComment, flags);
        dest.writeParcelable(this.orderGoods, flags);
        dest.writeString(this.orderId);
    }

    protected GoodsCommentListItemData(Parcel in) {
        this.extraId = in.readString();
        // The reads mirror writeToParcel one for one. Each nested object is restored with its own
        // class's loader.
        this.comment = in.readParcelable(Comment.class.getClassLoader());
        this.userInfo = in.readParcelable(CommentUser.class.getClassLoader());
        this.goodsSpec = in.readString();
        this.isAnonymous = in.readByte() != 0;
        this.appendComment = in.readParcelable(Comment.class.getClassLoader());
        this.isTop = in.readByte() != 0;
        this.replyComment = in.readParcelable(Comment.class.getClassLoader());
        this.orderGoods = in.readParcelable(OrderGoods.class.getClassLoader());
        this.orderId = in.readString();
    }

    public static final Parcelable.Creator<GoodsCommentListItemData> CREATOR = new Parcelable.Creator<GoodsCommentListItemData>() {
        public GoodsCommentListItemData createFromParcel(Parcel source) {
            return new GoodsCommentListItemData(source);
        }

        public GoodsCommentListItemData[] newArray(int size) {
            return new GoodsCommentListItemData[size];
        }
    };
}
