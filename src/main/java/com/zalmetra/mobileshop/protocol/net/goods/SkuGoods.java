/*
 * Extends SimpleGoods with a list of name and value attributes. fromJson adds one Property per
 * attr_options key and then a warehouse entry taken from houseName, and the parcel layout appends
 * that list after all SimpleGoods fields.
 */
package com.zalmetra.mobileshop.protocol.net.goods;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class SkuGoods extends SimpleGoods {

    public ArrayList<Property> properties;

    public SkuGoods() {
        properties = new ArrayList<>();
    }

    /**
     * super(in) must consume the SimpleGoods fields first, because writeToParcel writes properties
     * only after super.writeToParcel.
     */
    protected SkuGoods(Parcel in) {
        super(in);
        this.properties = new ArrayList<>();
        this.properties = in.createTypedArrayList(Property.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.properties);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Attributes are appended rather than replaced, so a second call keeps the earlier entries and
     * adds another warehouse entry; their order follows the key iteration of attr_options.
     */
    @Override
    public final void fromJson(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.fromJson(jsonObject);
        JSONObject attrOptions = jsonObject.optJSONObject("attr_options");
        if (attrOptions != null) {
            Iterator<String> keys = attrOptions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Property p = new Property();
                p.name = key;
                p.value = attrOptions.optString(key);
                properties.add(p);
            }
        }
        // Added on every parse, even without attr_options, with whatever houseName holds after the
        // parse.
        Property warehouse = new Property();
        warehouse.name = "发货仓";
        warehouse.value = this.houseName;
        properties.add(warehouse);
    }

    public static final Creator<SkuGoods> CREATOR = new Creator<SkuGoods>() {
        @Override
        public SkuGoods createFromParcel(Parcel in) {
            return new SkuGoods(in);
        }

        @Override
        public SkuGoods[] newArray(int size) {
            return new SkuGoods[size];
        }
    };
}
