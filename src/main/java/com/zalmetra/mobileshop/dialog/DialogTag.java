/*
 * Parcelable value holding a single int id, so a dialog tag can travel in Bundles and Intents and
 * compare equal by that id.
 */
package com.zalmetra.mobileshop.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogTag implements Parcelable {
    /**
     * Rebuilds tags through the Parcel constructor, which reads back the single int that
     * writeToParcel writes; the two must stay in step.
     */
    public static final Creator<DialogTag> CREATOR = new Creator() {
        private DialogTag create(Parcel parcel) {
            return new DialogTag(parcel);
        }

        private DialogTag[] newTagArray(int i) {
            return new DialogTag[i];
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            return create(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return newTagArray(i);
        }
    };
    public int id;

    public DialogTag(int i) {
        this.id = i;
    }

    protected DialogTag(Parcel parcel) {
        this.id = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DialogTag)) {
            return false;
        }
        DialogTag dialogTag = (DialogTag) obj;
        return this.id == dialogTag.id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
    }
}
