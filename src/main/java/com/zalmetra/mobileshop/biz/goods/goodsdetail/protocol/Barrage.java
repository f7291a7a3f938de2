/*
 * Holds one barrage entry made of a content string, a cover string and an integer interval. It is
 * filled either from a JSON object through parseJson or from a Parcel through the protected
 * constructor. writeToParcel writes the fields back in the same order that the constructor reads
 * them.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Barrage implements Parcelable {
   public String content;
   public String cover;
   public int interval;

   public Barrage() {
   }

   /**
    * A null object leaves every field untouched. Missing keys give empty strings and an interval
    * of 0, as org.json's opt getters do.
    */
   public final void parseJson(JSONObject obj) {
      if(obj != null) {
         this.content = obj.optString("content");
         this.cover = obj.optString("cover");
         this.interval = obj.optInt("interval");
      }

   }

   @Override
   public void writeToParcel(Parcel parcel, int i) {
      // The order content, cover, interval must match the Parcel constructor exactly, because
      // Parcel data is read back by position and not by name.
      parcel.writeString(this.content);
      parcel.writeString(this.cover);
      parcel.writeInt(this.interval);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   protected Barrage(Parcel parcel) {
      this.content = parcel.readString();
      this.cover = parcel.readString();
      this.interval = parcel.readInt();
   }

   /**
    * Parcel reads use this to rebuild a Barrage from written data and to allocate arrays of them.
    */
   public static final Parcelable.Creator<Barrage> CREATOR = new Parcelable.Creator() {
      private static Barrage create(Parcel parcel) {
         return new Barrage(parcel);
      }

      private static Barrage[] createArray(int i) {
         return new Barrage[i];
      }

      @Override
      public final Object createFromParcel(Parcel source) {
         return create(source);
      }

      @Override
      public final Object[] newArray(int size) {
         return createArray(size);
      }
   };
}
