/*
 * One entry of a ranking card: title, description and tag texts with their colors, an image, an
 * action, a position and two image lists, one of plain URLs and one of ModuleGoods. fillFromJson
 * fills it from server JSON, and the Parcelable methods write and read the fields in one fixed
 * order, lists included.
 */
package com.zalmetra.mobileshop.biz.cardlist.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankItem implements Parcelable {
    public String title;
    public UIColor titleColor;
    public UIColor titleBgColor;
    public String desc;
    public UIColor descColor;
    public String img;
    public String action;
    public String tags;
    public UIColor tagsColor;
    public UIColor tagsBgColor;
    /**
     * Both lists start empty and fillFromJson appends to them, so a second call on the same object
     * adds the entries again.
     */
    public List<String> imgList = new ArrayList<>();
    public List<ModuleGoods> imgListV2 = new ArrayList<>();
    public int pos;

    public RankItem() {
    }

    public void fillFromJson(JSONObject jsonObject) {
        // A null object leaves every field unchanged.
        if (jsonObject == null)
            return;
        this.title = jsonObject.optString("title");
        this.titleColor = UIColor.parse(jsonObject.optString("title_color"));
        // Unlike the other colors, the title background falls back to "#FFFFFF" when the key is
        // absent.
        this.titleBgColor = UIColor.parse(jsonObject.optString("title_bg_color", "#FFFFFF"));
        this.desc = jsonObject.optString("desc");
        this.descColor = UIColor.parse(jsonObject.optString("desc_color"));
        this.img = jsonObject.optString("img");
        this.action = jsonObject.optString("action");
        this.tags = jsonObject.optString("tags");
        this.tagsColor = UIColor.parse(jsonObject.optString("tags_color"));
        this.tagsBgColor = UIColor.parse(jsonObject.optString("tags_bg_color"));
        this.pos = jsonObject.optInt("pos");
        // A missing or non-array img_list leaves the list as it is.
        final JSONArray imgList = jsonObject.optJSONArray("img_list");
        if (imgList != null) {
            for (int i = 0; i < imgList.length(); i++) {
                this.imgList.add(imgList.optString(i));
            }
        }
        final JSONArray imgListV2 = jsonObject.optJSONArray("img_list_v2");
        if (imgListV2 != null) {
            for (int i = 0; i < imgListV2.length(); i++) {
                // Each element is handed to the ModuleGoods constructor as a JSONObject, or null
                // when it is not an object.
                this.imgListV2.add(new ModuleGoods(imgListV2.optJSONObject(i)));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeParcelable(this.titleColor, flags);
        dest.writeParcelable(this.titleBgColor, flags);
        dest.writeString(this.desc);
        dest.writeParcelable(this.descColor, flags);
        dest.writeString(this.img);
        dest.writeString(this.action);
        dest.writeString(this.tags);
        dest.writeParcelable(this.tagsColor, flags);
        dest.writeParcelable(this.tagsBgColor, flags);
        // The lists are written after tagsBgColor and before pos; the constructor reads them back
        // at the same point.
        dest.writeStringList(this.imgList);
        dest.writeTypedList(this.imgListV2);
        dest.writeInt(this.pos);
    }

    protected RankItem(Parcel in) {
        this.title = in.readString();
        this.titleColor = in.readParcelable(UIColor.class.getClassLoader());
        this.titleBgColor = in.readParcelable(UIColor.class.getClassLoader());
        this.desc = in.readString();
        this.descColor = in.readParcelable(UIColor.class.getClassLoader());
        this.img = in.readString();
        this.action = in.readString();
        this.tags = in.readString();
        this.tagsColor = in.readParcelable(UIColor.class.getClassLoader());
        this.tagsBgColor = in.readParcelable(UIColor.class.getClassLoader());
        // These calls build new lists, replacing the empty ones made by the field initializers.
        this.imgList = in.createStringArrayList();
        // ModuleGoods.CREATOR must match how writeTypedList wrote each element.
        this.imgListV2 = in.createTypedArrayList(ModuleGoods.CREATOR);
        this.pos = in.readInt();
    }

    public static final Parcelable.Creator<RankItem> CREATOR = new Parcelable.Creator<RankItem>() {
        @Override
        public RankItem createFromParcel(Parcel source) {
            return new RankItem(source);
        }

        @Override
        public RankItem[] newArray(int size) {
            return new RankItem[size];
        }
    };
}
