/*
 * Describes an ad banner with an action string, an image URL taken from "img", and a float scale.
 * parseJson fills the fields from JSON. The Parcel constructor and writeToParcel move them in the
 * order action, scale, imageUrl.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsAd implements Parcelable {
   public String action;
   public String imageUrl;
   public float scale;

   public GoodsAd() {
   }

   public final void parseJson(JSONObject obj) {
      if(obj != null) {
         this.action = obj.optString("action");
         // optDouble returns NaN for a missing or non-numeric "scale", and the cast keeps that
         // NaN, so readers of scale may see NaN rather than 0.
         this.scale = (float)obj.optDouble("scale");
         this.imageUrl = obj.optString("img");
      }

   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // This write order differs from the order parseJson reads the fields. Only its match with
      // the Parcel constructor matters.
      dest.writeString(this.action);
      dest.writeFloat(this.scale);
      dest.writeString(this.imageUrl);
   }

   protected GoodsAd(Parcel in) {
      this.action = in.readString();
      this.scale = in.readFloat();
      this.imageUrl = in.readString();
   }

   public static final Creator<GoodsAd> CREATOR = new Creator<GoodsAd>() {
      private static GoodsAd create(Parcel parcel) {
         return new GoodsAd(parcel);
      }

      private static GoodsAd[] createArray(int i) {
         return new GoodsAd[i];
      }

      @Override
      public final GoodsAd createFromParcel(Parcel source) {
         return create(source);
      }

      @Override
      public final GoodsAd[] newArray(int size) {
         return createArray(size);
      }
   };
}
