/*
 * Holds refund tips and refund reasons parsed from a JSON object and carries them through a
 * Parcel. For display it offers the tips joined into one text and the reason names as a list. Both
 * lists start empty, so the display methods return empty results before any parsing.
 */
package com.zalmetra.mobileshop.protocol.net.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.common.IdName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundInfo implements Parcelable {
    public static final Parcelable.Creator<RefundInfo> CREATOR = new Parcelable.Creator<RefundInfo>() {
        @Override
        public RefundInfo createFromParcel(Parcel parcel) {
            return new RefundInfo(parcel);
        }

        @Override
        public RefundInfo[] newArray(int i) {
            return new RefundInfo[i];
        }
    };
    private List<String> refundTips = new ArrayList<>();
    public List<IdName> refundReasons = new ArrayList<>();

    public RefundInfo() { }

    /**
     * Rebuilds tips and then reasons, mirroring writeToParcel; reasons are recreated with
     * IdName.CREATOR.
     */
    protected RefundInfo(Parcel in) {
        this.refundTips = in.createStringArrayList();
        this.refundReasons = in.createTypedArrayList(IdName.CREATOR);
    }

    /**
     * Appends to the existing lists rather than replacing them, so parsing twice repeats every
     * entry. A key that is missing or not an array is skipped.
     */
    public final void parseFromJson(JSONObject object) {
        if (object != null) {
            int i;
            IdName idName;
            JSONArray jSONArray = object.optJSONArray("refund_tips");
            if (jSONArray != null) {
                for (i = 0; i < jSONArray.length(); i++) {
                    // Non-string elements are stored in their string form.
                    this.refundTips.add(jSONArray.optString(i));
                }
            }
            jSONArray = object.optJSONArray("refund_reason");
            if (jSONArray != null) {
                for (i = 0; i < jSONArray.length(); i++) {
                    idName = new IdName();
                    idName.parseJson(jSONArray.optJSONObject(i));
                    this.refundReasons.add(idName);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.refundTips);
        dest.writeTypedList(this.refundReasons);
    }

    /**
     * Joins the tips with a newline between entries and none after the last. For example, ["a",
     * "b"] gives "a\nb", and an empty list gives an empty string.
     */
    public final String getTipsText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.refundTips.size(); i++) {
            sb.append(this.refundTips.get(i));
            if (i < this.refundTips.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Builds a new list holding each reason's name in list order, so changing it does not affect
     * refundReasons.
     */
    public final ArrayList<String> getReasonNames() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < this.refundReasons.size(); i++) {
            names.add(this.refundReasons.get(i).name);
        }
        return names;
    }
}
