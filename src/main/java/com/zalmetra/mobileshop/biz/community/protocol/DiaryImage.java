/*
 * Holds one picture of a diary, parsed from JSON or restored from a Parcel, with its photo URLs,
 * its scale and the anchors placed on it. getPhoto chooses between the main photo and a fallback
 * one, and the JSON constructor builds each anchor with its goods and its filtered, sorted tags.
 */
package com.zalmetra.mobileshop.biz.community.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import text.StringUtils;

import com.zalmetra.component.protocol.Photo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryImage implements Parcelable {// attach

    public String postId;
    public String attachId;
    public Photo photo = new Photo();
    public String src;
    public ArrayList<DiaryAnchor> anchors = new ArrayList<>();
    public float scale = 1.0f;
    /**
     * Starts blank, and getPhoto prefers it as soon as any of its three sizes is set.
     */
    public Photo fallbackPhoto = new Photo();

    /**
     * The Parcel code here neither writes nor reads it, so it is true on any rebuilt image.
     */
    public boolean enabled = true;
    public DiaryImage() {
    }

    public Photo getPhoto() {
        // Example: a fallback with only imgBig set is returned, while a fallback with all three
        // sizes empty returns photo.
        return (StringUtils.isEmpty(this.fallbackPhoto.imgSmall)
                && StringUtils.isEmpty(this.fallbackPhoto.imgMiddle)
                && StringUtils.isEmpty(this.fallbackPhoto.imgBig)) ? this.photo : this.fallbackPhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.postId);
        out.writeString(this.attachId);
        out.writeParcelable(this.photo, flags);
        out.writeString(this.src);
        out.writeTypedList(anchors);
        out.writeFloat(this.scale);
        out.writeParcelable(this.fallbackPhoto, flags);
    }

    public DiaryImage(JSONObject jsonObject) {
        if (jsonObject != null) {
            attachId = jsonObject.optString("attach_id");
            postId = jsonObject.optString("post_id");
            src = jsonObject.optString("src");
            // A missing scale reads as 1.0, and zero or negative values are reset to 1.0, so -2
            // becomes 1.0.
            scale = (float) jsonObject.optDouble("scale", 1.0d);
            if (this.scale <= 0.0f) {
                this.scale = 1.0f;
            }
            photo = new Photo(jsonObject);
            anchors.clear();
            JSONArray anchorsArr = jsonObject.optJSONArray("anchors");
            if (anchorsArr != null) {
                for (int i = 0; i < anchorsArr.length(); i++) {

                    JSONObject anchorobj = anchorsArr.optJSONObject(i);

                    // An anchor entry that is not an object still adds a default anchor with a
                    // fresh id and null tags.
                    DiaryAnchor ditem = new DiaryAnchor();
                    if (anchorobj != null) {
                        // Goods are parsed from the anchor object itself, and only when it has a
                        // non-empty goods_id.
                        if (!TextUtils.isEmpty(anchorobj.optString("goods_id"))) {
                            ditem.goods = new SimpleGoods();
                            ditem.goods.fromJson(anchorobj);
                        }
                        ditem.shapeType = anchorobj.optInt("shape_type");
                        ditem.posX = anchorobj.optInt("x");
                        ditem.posY = anchorobj.optInt("y");
                        ditem.tags = new ArrayList<>();
                        JSONArray tagsObj = anchorobj.optJSONArray("tags");
                        if (tagsObj != null) {
                            for (int j = 0; j < tagsObj.length(); j++) {
                                JSONObject tagitem = tagsObj.optJSONObject(j);
                                DiaryTag tag = new DiaryTag();
                                if (tagitem != null) {
                                    tag.code = tagitem.optString("tag_id");
                                    tag.name = tagitem.optString("tag_name");
                                    tag.sort = tagitem.optInt("tag_type");
                                }
                                if (tag.sort != 3) {
                                    // 排除类型3
                                    ditem.tags.add(tag);
                                }
                            }
                        }
                        // Tags are sorted with DiaryTagComparator after filtering, so the anchor's
                        // list follows that comparator rather than the JSON order.
                        Collections.sort(ditem.tags, new DiaryTagComparator(ditem));
                    }
                    anchors.add(ditem);
                }

            }
        }
    }

    /**
     * Mirrors writeToParcel field for field, so changing either side needs the same change on the
     * other.
     */
    protected DiaryImage(Parcel in) {
        this.postId = in.readString();
        this.attachId = in.readString();
        this.photo = in.readParcelable(Photo.class.getClassLoader());
        this.src = in.readString();
        this.anchors = in.createTypedArrayList(DiaryAnchor.CREATOR);
        this.scale = in.readFloat();
        this.fallbackPhoto = in.readParcelable(Photo.class.getClassLoader());
    }

    public static final Creator<DiaryImage> CREATOR = new Creator<DiaryImage>() {
        @Override
        public DiaryImage createFromParcel(Parcel in) {
            return new DiaryImage(in);
        }

        @Override
        public DiaryImage[] newArray(int size) {
            return new DiaryImage[size];
        }
    };
}
