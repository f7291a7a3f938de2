/*
 * Summarises the comments on a goods item: an action string, a comment count kept as a string, a
 * praise percentage, a list of user image strings, and a list of GoodsComment. parseJson appends
 * to both lists. writeToParcel sends the lists as a string list and a generic list. The Parcel
 * constructor reads them back with a matching string-list read and a readList call.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCommentInfo implements Parcelable {
   /**
    * Private, but it still travels through the Parcel as the first field.
    */
   private String action;
   public String commentCount;
   /**
    * Becomes 0 when "praise_percentage" is missing.
    */
   public int praisePercentage;
   private List<String> userImgs = new ArrayList();
   public List<GoodsComment> comments = new ArrayList();

   public GoodsCommentInfo() {
   }

   /**
    * obj must not be null, since it is dereferenced on the first line. The lists are appended to
    * and never cleared, so parsing twice on one instance holds the entries of both parses.
    */
   public final void parseJson(JSONObject obj) {
      this.action = obj.optString("action");
      this.commentCount = obj.optString("comment_cnt");
      this.praisePercentage = obj.optInt("praise_percentage");
      JSONArray arr = obj.optJSONArray("user_imgs");
      // i is declared once and reused by both loops.
      int i;
      if(arr != null) {
         for(i = 0; i < arr.length(); ++i) {
            this.userImgs.add(arr.optString(i));
         }
      }

      JSONArray content = obj.optJSONArray("comments");
      if(content != null) {
         for(i = 0; i < content.length(); ++i) {
            GoodsComment goodsComment = new GoodsComment();
            // Each comment element gets a GoodsComment, even when optJSONObject returns null for
            // it.
            goodsComment.parseJson(content.optJSONObject(i));
            this.comments.add(goodsComment);
         }
      }

   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.action);
      dest.writeString(this.commentCount);
      dest.writeInt(this.praisePercentage);
      dest.writeStringList(this.userImgs);
      // writeList records each element together with its type, and readList in the constructor
      // reverses this using GoodsComment's class loader. The two calls must stay paired.
      dest.writeList(this.comments);
   }

   protected GoodsCommentInfo(Parcel in) {
      this.action = in.readString();
      this.commentCount = in.readString();
      this.praisePercentage = in.readInt();
      this.userImgs = in.createStringArrayList();
      // readList appends into an existing list, so a new list is created first.
      this.comments = new ArrayList();
      in.readList(this.comments, GoodsComment.class.getClassLoader());
   }

   public static final Creator<GoodsCommentInfo> CREATOR = new Creator<GoodsCommentInfo>() {
      private static GoodsCommentInfo create(Parcel parcel) {
         return new GoodsCommentInfo(parcel);
      }

      private static GoodsCommentInfo[] createArray(int i) {
         return new GoodsCommentInfo[i];
      }

      @Override
      public final GoodsCommentInfo createFromParcel(Parcel source) {
         return create(source);
      }

      @Override
      public final GoodsCommentInfo[] newArray(int size) {
         return createArray(size);
      }
   };
}
