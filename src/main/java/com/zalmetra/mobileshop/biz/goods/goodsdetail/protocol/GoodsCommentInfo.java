/*
 * Groups a comment section made of a title, subtitle, count, text labels, GoodsComment entries and
 * Tag entries. Callers fill the fields, and the class carries them through a Parcel, writing
 * title, subtitle, count, labels, comments and tags and reading them back in that same order.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.ui.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentInfo implements Parcelable {
    public static final Creator<GoodsCommentInfo> CREATOR = new Creator<GoodsCommentInfo>() {
        @Override
        public GoodsCommentInfo createFromParcel(Parcel source) {
            return new GoodsCommentInfo(source);
        }

        @Override
        public GoodsCommentInfo[] newArray(int size) {
            return new GoodsCommentInfo[size];
        }
    };
    /**
     * Stored on its own rather than derived from comments.size(), so the two values can differ.
     */
    public int count;
    public List<GoodsComment> comments;
    public List<String> labels;
    public String subtitle;
    public ArrayList<Tag> tags;
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.count);
        // writeStringList and writeTypedList write a length prefix, or -1 for a null list, which
        // the create readers turn back into null.
        dest.writeStringList(this.labels);
        dest.writeTypedList(this.comments);
        dest.writeTypedList(this.tags);
    }

    /**
     * The lists start empty so callers can append to a fresh instance without null checks.
     */
    public GoodsCommentInfo() {
        this.labels = new ArrayList();
        this.tags = new ArrayList();
        this.comments = new ArrayList();
    }

    protected GoodsCommentInfo(Parcel in) {
        this.labels = new ArrayList();
        this.tags = new ArrayList();
        this.comments = new ArrayList();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.count = in.readInt();
        // These readers replace the empty lists created just above with the lists read from the
        // Parcel.
        this.labels = in.createStringArrayList();
        this.comments = in.createTypedArrayList(GoodsComment.CREATOR);
        this.tags = in.createTypedArrayList(Tag.CREATOR);
    }
}
