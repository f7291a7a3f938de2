/*
 * Carries one topic entry of a diary as five string fields that can travel in a Parcel, for
 * example inside an Intent extra.
 */
package com.zalmetra.mobileshop.biz.community.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One topic a diary belongs to (topic_list); Diary.parseJson fills it.
 */
public class DiaryTopicItem implements Parcelable {
    public String topicId;
    public String topicTitle;
    public String topicImage;
    public String postCount;
    public String action;

    public DiaryTopicItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicTitle);
        dest.writeString(topicImage);
        dest.writeString(postCount);
        dest.writeString(action);
    }

    /**
     * Reads the five strings back in the order writeToParcel wrote them, so a new field must be
     * added at the same place in both methods.
     */
    protected DiaryTopicItem(Parcel in) {
        topicId = in.readString();
        topicTitle = in.readString();
        topicImage = in.readString();
        postCount = in.readString();
        action = in.readString();
    }

    /**
     * Android finds this field by name to rebuild items read from a Parcel, including arrays of
     * them.
     */
    public static final Creator<DiaryTopicItem> CREATOR = new Creator<DiaryTopicItem>() {
        @Override
        public DiaryTopicItem createFromParcel(Parcel source) {
            return new DiaryTopicItem(source);
        }

        @Override
        public DiaryTopicItem[] newArray(int size) {
            return new DiaryTopicItem[size];
        }
    };
}
