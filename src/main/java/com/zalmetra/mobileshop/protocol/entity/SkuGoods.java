/*
 * A SIMPLEGOODS carrying SKU attribute options as a list of PROPERTY name/value pairs. fromJson
 * turns each key of the "attr_options" object into one PROPERTY whose value is that key's string,
 * so {"color":"red"} gives the name "color" and the value "red".
 */
package com.zalmetra.mobileshop.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class SkuGoods extends SIMPLEGOODS {
    public ArrayList properties = new ArrayList();

    public SkuGoods() {
    }

    @Override
    public final void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            super.fromJson(jsonObject);
            // The local now points at the nested object; if that object is absent, properties
            // keeps what it already held.
            jsonObject = jsonObject.optJSONObject("attr_options");
            if (jsonObject != null) {
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    PROPERTY item = new PROPERTY();
                    item.name = key;
                    item.value = jsonObject.optString(key);
                    properties.add(item);
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The typed list follows the parent's data and is rebuilt with PROPERTY.CREATOR in the
        // Parcel constructor, so both sides must stay in step.
        dest.writeTypedList(properties);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SkuGoods(Parcel in) {
        super(in);
        properties = in.createTypedArrayList(PROPERTY.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new SkuGoodsCreator();
}
