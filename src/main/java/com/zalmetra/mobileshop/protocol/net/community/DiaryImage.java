/*
 * Describes one image of a diary post: its sizes as a Photo, a source string and the anchors
 * placed on it. The JSON constructor reads photo URLs from the same object as the ids and builds
 * one DiaryAnchor for each anchors element. The Parcel pair copies postId, attachId, photo, src
 * and anchors in that order.
 */
package com.zalmetra.mobileshop.protocol.net.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.common.Photo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryImage implements Parcelable {
    public static final Creator<DiaryImage> CREATOR = new Creator<DiaryImage>() {
        public DiaryImage createFromParcel(Parcel source) {
            return new DiaryImage(source);
        }

        public DiaryImage[] newArray(int size) {
            return new DiaryImage[size];
        }
    };
    public ArrayList<DiaryAnchor> anchors;
    private String attachId;
    /**
     * enabled is not written to the Parcel, so an instance read back from one always has it set to
     * true.
     */
    public boolean enabled = true;
    public Photo photo;
    private String postId;
    public String src;

    /**
     * Gives a blank Photo and an empty anchor list, so an image built in code has non-null
     * members.
     */
    public DiaryImage() {
        this.photo = new Photo();
        this.anchors = new ArrayList();
    }

    protected DiaryImage(Parcel in) {
        this.postId = in.readString();
        this.attachId = in.readString();
        this.photo = in.readParcelable(Photo.class.getClassLoader());
        this.src = in.readString();
        this.anchors = in.createTypedArrayList(DiaryAnchor.CREATOR);
    }

    public DiaryImage(JSONObject json) {
        // A null object leaves photo and anchors null, unlike the no-arg constructor.
        if (json != null) {
            this.attachId = json.optString("attach_id");
            this.postId = json.optString("post_id");
            this.src = json.optString("src");
            this.photo = new Photo(json);
            this.anchors = new ArrayList();
            JSONArray anchorsJson = json.optJSONArray("anchors");
            if (anchorsJson != null) {
                for (int i = 0; i < anchorsJson.length(); i++) {
                    JSONObject anchorJson = anchorsJson.optJSONObject(i);
                    DiaryAnchor diaryAnchor = new DiaryAnchor();
                    diaryAnchor.parseJson(anchorJson);
                    this.anchors.add(diaryAnchor);
                }
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.postId);
        dest.writeString(this.attachId);
        dest.writeParcelable(this.photo, flags);
        dest.writeString(this.src);
        dest.writeTypedList(this.anchors);
    }
}
