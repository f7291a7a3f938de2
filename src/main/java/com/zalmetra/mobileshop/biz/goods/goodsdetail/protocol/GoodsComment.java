/*
 * Holds one goods comment: parseJson fills the text, image and user fields from JSON, and the
 * Parcel constructor and writeToParcel carry every field, including those parseJson never sets,
 * between Android components. Both Parcel methods share one fixed field order, so a field added to
 * one must be added at the same place in the other.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GoodsComment implements Parcelable {
   public String action;
   public String content;
   public int imgCount;
   public String imgMiddle;
   public String displayName;
   public String userImgUrl;
   public String levelIcon;
   // What the current goods detail fills in besides; they travel in the parcel after the others.
   public List<String> imgs = new ArrayList<>();
   public boolean isVip;
   public int score;
   public boolean isRepeatBuy;
   public String goodsSpec;

   /**
    * A null obj leaves every field unchanged. Missing keys give "" for the strings and 0 for
    * imgCount.
    */
   public final void parseJson(JSONObject obj) {
      if(obj != null) {
         this.content = obj.optString("content");
         // optInt also turns a numeric string such as "3" into 3, and gives 0 when the value can't
         // be read as a number.
         this.imgCount = obj.optInt("img_cnt");
         this.displayName = obj.optString("display_name");
         this.imgMiddle = obj.optString("img_middle");
         this.userImgUrl = obj.optString("user_imgurl");
         this.action = obj.optString("action");
         this.levelIcon = obj.optString("level_icon");
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The parcel order differs from the parse order. What matters is that this order, action
      // first, matches the Parcel constructor exactly.
      dest.writeString(this.action);
      dest.writeString(this.content);
      dest.writeInt(this.imgCount);
      dest.writeString(this.imgMiddle);
      dest.writeString(this.displayName);
      dest.writeString(this.userImgUrl);
      dest.writeString(this.levelIcon);
      dest.writeStringList(this.imgs);
      dest.writeByte((byte) (this.isVip ? 1 : 0));
      dest.writeInt(this.score);
      dest.writeByte((byte) (this.isRepeatBuy ? 1 : 0));
      dest.writeString(this.goodsSpec);
   }

   public GoodsComment() {
   }

   protected GoodsComment(Parcel in) {
      this.action = in.readString();
      this.content = in.readString();
      this.imgCount = in.readInt();
      this.imgMiddle = in.readString();
      this.displayName = in.readString();
      this.userImgUrl = in.readString();
      this.levelIcon = in.readString();
      // The imgs field initializer runs before this constructor body, so readStringList fills an
      // existing list instead of creating one.
      in.readStringList(this.imgs);
      this.isVip = in.readByte() != 0;
      this.score = in.readInt();
      this.isRepeatBuy = in.readByte() != 0;
      this.goodsSpec = in.readString();
   }

   /**
    * Android calls createFromParcel to rebuild a comment from the fields in the order
    * writeToParcel wrote them. newArray returns an array whose slots are all null.
    */
   public static final Creator<GoodsComment> CREATOR = new Creator<GoodsComment>() {
      private static GoodsComment create(Parcel parcel) {
         return new GoodsComment(parcel);
      }

      private static GoodsComment[] createArray(int i) {
         return new GoodsComment[i];
      }

      @Override
      public final GoodsComment createFromParcel(Parcel source) {
         return create(source);
      }

      @Override
      public final GoodsComment[] newArray(int size) {
         return createArray(size);
      }
   };
}
