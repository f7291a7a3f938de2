/*
 * Goods extended with attribute rows. fromJson turns each attr_options entry into a Property and
 * then appends a warehouse row from houseName, and the list follows the base fields in the Parcel.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class SkuGoods extends Goods {
    public ArrayList<Property> attributes2;

    public SkuGoods() {
        attributes2 = new ArrayList<>();
    }

    @Override
    public void fromJson(JSONObject infoJson) {
        // A null object returns before the base parsing and before the warehouse row. The list is
        // not cleared, so a second call appends the rows again.
        if (infoJson == null) {
            return;
        }
        super.fromJson(infoJson);
        JSONObject attrsJson = infoJson.optJSONObject("attr_options");
        if (attrsJson != null) {
            Iterator<String> keys = attrsJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Property property = new Property();
                property.key = key;
                property.value = attrsJson.optString(key);
                attributes2.add(property);
            }
        }
        // Added after the options, so {"color":"red","size":"M"} yields three rows with the
        // warehouse row last. It is added even when attr_options is absent.
        attributes2.add(new Property("发货仓", this.houseName));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(attributes2);
    }

    /**
     * super(in) must run first because the base fields come before the list in the stream.
     */
    protected SkuGoods(Parcel in) {
        super(in);
        this.attributes2 = in.createTypedArrayList(Property.CREATOR);
    }

    public static final Creator<SkuGoods> CREATOR = new Creator<SkuGoods>() {
        @Override
        public SkuGoods createFromParcel(Parcel source) {
            return new SkuGoods(source);
        }

        @Override
        public SkuGoods[] newArray(int size) {
            return new SkuGoods[size];
        }
    };
}
