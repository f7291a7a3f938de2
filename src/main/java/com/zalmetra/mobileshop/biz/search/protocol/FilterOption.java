/*
 * Describes one selectable filter facet from a search response: its label, request parameter,
 * value and list of Option choices. It is built from JSON or from a Parcel. It counts as equal to
 * another facet only by id, which lets it serve as a key in Filter's options map.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterOption implements Parcelable {
    public String id;
    public String label;
    public String param;
    public int value;
    public String mutexId;
    public ArrayList<Option> options;
    public boolean isSingle;

    public FilterOption() {
        options = new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        // The other facet's id must be non-null, or this throws NullPointerException.
        return o instanceof FilterOption && ((FilterOption) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals for any id, since equal facets always share
        // the value 0.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(param);
        dest.writeInt(value);
        dest.writeString(mutexId);
        dest.writeTypedList(options);
        // isSingle is written as the int 1 or 0 and read back with == 1.
        dest.writeInt(isSingle ? 1 : 0);
    }

    public FilterOption(JSONObject json) {
        options = new ArrayList<>();
        if (json != null) {
            label = json.optString("label");
            param = json.optString("param");
            value = json.optInt("value");
            id = json.optString("id");
            mutexId = json.optString("mutex_id");

            // Only option_type 1 marks single selection; a missing key gives optInt's default of
            // 0, so false.
            int optionType = json.optInt("option_type");
            isSingle = optionType == 1;

            // This local shadows the options field, so the field is reached through this.options
            // below.
            JSONArray options = json.optJSONArray("options");

            if (options != null) {
                int size = options.length();

                for (int i = 0; i < size; i++) {
                    // A null entry still yields an Option, with null text and value 0, because
                    // Option's JSON constructor skips a null object.
                    JSONObject rawOption = options.optJSONObject(i);
                    Option option = new Option(rawOption);
                    this.options.add(option);
                }
            } else {
                // Without an option list the filter itself is the only option.
                this.options.add(new Option(param, value));
            }
        }
    }

    protected FilterOption(Parcel in) {
        this.id = in.readString();
        this.label = in.readString();
        this.param = in.readString();
        this.value = in.readInt();
        this.mutexId = in.readString();
        // Read in the same order writeToParcel wrote them.
        this.options = in.createTypedArrayList(Option.CREATOR);
        this.isSingle = in.readInt() == 1;
    }

    public static final Parcelable.Creator<FilterOption> CREATOR = new Parcelable.Creator<FilterOption>() {
        @Override
        public FilterOption createFromParcel(Parcel source) {
            return new FilterOption(source);
        }

        @Override
        public FilterOption[] newArray(int size) {
            return new FilterOption[size];
        }
    };
}
