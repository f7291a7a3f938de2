/*
 * Holds a sub-page tab whose action link may point to a card page, copying that link's query
 * parameters into a string map alongside unselected and selected icon URLs. The map and icons
 * travel through a Parcel as a count followed by key/value pairs.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.net.Uri;
import android.os.Parcel;

import app.click.SchemeRouter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * p卡信息
 */
public class SeckillSubPageCardInfo extends BaseSeckillSubPageItemInfo {


    public Map<String, String> params = new HashMap<>();
    public String icon;         // 未选中图标
    public String iconSelected; // 选中图标


    public SeckillSubPageCardInfo() {
    }

    @Override
    public void fromJson(JSONObject page) {
        super.fromJson(page);
        // Cleared first so reparsing drops parameters from an earlier action; for any page type
        // other than "card" the map stays empty.
        params.clear();
        String action = page.optString("action", null);
        icon = page.optString("icon", null);
        iconSelected = page.optString("icon_selected", null);
        // "card".equals also copes with a null result from getMallPage. Each distinct parameter
        // name is kept once, with its first value: an action ending "?id=7&id=8&src=x" yields
        // {id=7, src=x}.
        if ("card".equals(SchemeRouter.getMallPage(action))) {
            Uri data = Uri.parse(action);
            Set<String> keys = data.getQueryParameterNames();
            for (String key : keys) {
                String value = data.getQueryParameter(key);
                if (null != value)
                    params.put(key, value);
            }
        }

    }


    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type, name and selected are written directly rather than through super.writeToParcel, so
        // they must stay in the order super(in) reads them.
        dest.writeString(type);
        dest.writeString(name);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        // p卡参数
        dest.writeInt(params.size());
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> kvp : entries) {
            dest.writeString(kvp.getKey());
            dest.writeString(kvp.getValue());
        }
        dest.writeString(icon);
        dest.writeString(iconSelected);
    }

    protected SeckillSubPageCardInfo(Parcel in) {
        super(in);
        int size = in.readInt();
        params = new HashMap<>(size);
        for (int i = 0; i < size; ++i) {
            String key = in.readString();
            String value = in.readString();
            params.put(key, value);
        }
        icon = in.readString();
        iconSelected = in.readString();
    }

    public static final Creator<SeckillSubPageCardInfo> CREATOR = new Creator<SeckillSubPageCardInfo>() {
        @Override
        public SeckillSubPageCardInfo createFromParcel(Parcel source) {
            return new SeckillSubPageCardInfo(source);
        }

        @Override
        public SeckillSubPageCardInfo[] newArray(int size) {
            return new SeckillSubPageCardInfo[size];
        }
    };
}
