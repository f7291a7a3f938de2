/*
 * Holds one identity record parsed from JSON and passes it between components as a Parcelable. The
 * Parcel constructor reads fields in the same order that writeToParcel writes them.
 */
package com.zalmetra.mobileshop.protocol.net.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Identify implements Parcelable {
    public String consumerId;
    public String name;
    public String idcardNum;
    public boolean isDefault;
    public int isChecked;

    public Identify() {
    }

    protected Identify(Parcel in) {
        consumerId = in.readString();
        name = in.readString();
        idcardNum = in.readString();
        // Each boolean is one byte, read as true when nonzero, and paired with the 1/0 byte
        // written below.
        isDefault = in.readByte() != 0;
        isChecked = in.readInt();
    }

    public static final Creator<Identify> CREATOR = new Creator<Identify>() {
        @Override
        public Identify createFromParcel(Parcel in) {
            return new Identify(in);
        }

        @Override
        public Identify[] newArray(int size) {
            return new Identify[size];
        }
    };

    /**
     * Missing keys give empty strings and 0, so fields from an earlier parse are overwritten
     * rather than kept. A null object leaves everything unchanged.
     */
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        consumerId = json.optString("consumer_id");
        name = json.optString("name");
        idcardNum = json.optString("idcard_num");
        isDefault = json.optInt("is_default") != 0;
        isChecked = json.optInt("is_checked");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(consumerId);
        dest.writeString(name);
        dest.writeString(idcardNum);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeInt(isChecked);
    }
}
