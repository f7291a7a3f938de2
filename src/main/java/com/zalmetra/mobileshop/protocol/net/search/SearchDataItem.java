/*
 * One card in the search result list, tagging a Parcelable payload with an int type. fromJson
 * picks the payload class from "search_card_type". Parceling writes the payload's class name
 * before the payload so the reader can find a class loader for it.
 */
package com.zalmetra.mobileshop.protocol.net.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.common.ImgAction;
import com.zalmetra.mobileshop.protocol.net.community.Diary;
import com.zalmetra.mobileshop.protocol.net.community.WXGroupAdInfo;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.video.VideoInfo;

import org.json.JSONObject;

public class SearchDataItem<T extends Parcelable> implements Parcelable {
    /**
     * Codes set by fromJson: 1 goods, 2 post, 3 aladin, 4 video, 5 collection, 6 bubblegum, 7
     * rank, 8 wxgroup. Codes 5 and 7 both carry SearchCollection and differ only by this value.
     */
    public int type; // 类型 1.商品搜索结果 2.日记搜索结果
    public T data;

    public SearchDataItem() {
    }

    /**
     * The class name is resolved first to get the loader for readParcelable. If the class is not
     * found, the stack trace is printed and data stays null.
     */
    protected SearchDataItem(Parcel in) {
        type = in.readInt();
        String name = in.readString();
        try {
            Class clazz = Class.forName(name);
            ClassLoader loader = clazz.getClassLoader();
            data = in.readParcelable(loader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // data must be non-null here. Its class name goes before the payload because the reading
        // constructor needs it first.
        dest.writeString(data.getClass().getName());
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * json must not be null. A missing or unknown card type returns null, and SearchAllData drops
     * such entries.
     */
    public static SearchDataItem fromJson(JSONObject json) {
        String cardType = json.optString("search_card_type");
        SearchDataItem item = null;
        if ("aladin".equals(cardType)) { //金刚位
            item = new SearchDataItem<ImgAction>();
            item.type = 3;
            item.data = new ImgAction();
            ((ImgAction) item.data).parseJson(json);
            ((ImgAction) item.data).img = json.optString("imgv");
        } else if ("goods".equals(cardType)) { //商品
            item = new SearchDataItem<SimpleGoods>();
            item.type = 1;
            item.data = new SimpleGoods(json);
        } else if ("post".equals(cardType)) { //日记
            item = new SearchDataItem<Diary>();
            item.type = 2;
            item.data = new Diary(json);
        }  else if ("video".equals(cardType)) { //视频
            item = new SearchDataItem<VideoInfo>();
            item.type = 4;
            item.data = new VideoInfo();
            ((VideoInfo) item.data).loadFromJson(json);
        } else if ("collection".equals(cardType)) { //合集
            item = new SearchDataItem<SearchCollection>();
            item.type = 5;
            item.data = SearchCollection.fromJson(json);
        } else if ("bubblegum".equals(cardType)) { //热词
            item = new SearchDataItem<SearchBubblegum>();
            item.type = 6;
            item.data = SearchBubblegum.fromJson(json);
        } else if ("rank".equals(cardType)) { // 榜单
            item = new SearchDataItem<SearchCollection>();
            item.type = 7;
            item.data = SearchCollection.fromJson(json);
        }else if ("wxgroup".equals(cardType)) { // 微信群
            item = new SearchDataItem<WXGroupAdInfo>();
            item.type = 8;
            item.data = WXGroupAdInfo.PARSER.fromJson(json,3.6);
        }

        return item;
    }

    public static final Creator<SearchDataItem> CREATOR = new Creator<SearchDataItem>() {
        @Override
        public SearchDataItem createFromParcel(Parcel in) {
            return new SearchDataItem(in);
        }

        @Override
        public SearchDataItem[] newArray(int size) {
            return new SearchDataItem[size];
        }
    };
}
