/*
 * Holds one facet group parsed from JSON and its list of Option choices, and carries it through a
 * Parcel. A group whose JSON has no "options" array gets a single Option built from its own param
 * and value. Two groups are equal when their ids match, which lets Filter use them as map keys.
 */
package com.zalmetra.mobileshop.protocol.net.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分面搜索项
 */
public class FilterOption implements Parcelable {
    public String id; // 分面ID
    public String label; // 显示文字
    public String param; // 请求参数
    public int value;
    public String mutexId;
    public ArrayList<Option> options; // 分面选项
    /**
     * Set from "option_type" in parse and read back through isEnabled with the opposite sense.
     */
    private boolean disabled;

    public final boolean isEnabled() {
        return !disabled;
    }

    public FilterOption() {
        options = new ArrayList<>();
    }

    /**
     * options is created before parse so parse can append to it. A null json leaves every field at
     * its default and options empty.
     */
    public FilterOption(JSONObject json) {
        options = new ArrayList<>();
        parse(json);
    }

    private void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        label = json.optString("label");
        param = json.optString("param");
        value = json.optInt("value");
        id = json.optString("id");
        mutexId = json.optString("mutex_id");

        // Only an option_type of exactly 1 disables the group. A missing key reads as 0 and keeps
        // it enabled.
        disabled = json.optInt("option_type") == 1;
        JSONArray jsonArray = json.optJSONArray("options");
        if (jsonArray != null) {
            for (int i = 0, j = jsonArray.length(); i < j; ++i) {
                JSONObject item = jsonArray.optJSONObject(i);
                // An entry that is not a JSON object makes optJSONObject return null. Option(null)
                // then keeps text null and value 0, and that Option is still added.
                Option option = new Option(item);
                options.add(option);
            }
        } else {
            // 没有选项时以自身参数作为唯一选项
            options.add(new Option(param, value));
        }

    }

    /**
     * Reads id, label, param, value, mutexId, options, disabled in the same order writeToParcel
     * writes them.
     */
    protected FilterOption(Parcel in) {
        id = in.readString();
        label = in.readString();
        param = in.readString();
        value = in.readInt();
        mutexId = in.readString();
        options = in.createTypedArrayList(Option.CREATOR);
        disabled = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(param);
        dest.writeInt(value);
        dest.writeString(mutexId);
        dest.writeTypedList(options);
        dest.writeInt(disabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with the id-based equals, but it puts every
        // FilterOption in one hash bucket, so map lookups compare ids one at a time.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof FilterOption) && ((FilterOption) obj).id.equals(this.id);
    }

    public static final Parcelable.Creator<FilterOption> CREATOR = new Parcelable
            .Creator<FilterOption>() {
        @Override
        public FilterOption createFromParcel(Parcel in) {
            return new FilterOption(in);
        }

        @Override
        public FilterOption[] newArray(int size) {
            return new FilterOption[size];
        }
    };
}
