package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * One user comment shown in the goods detail (comment_info.comments). Extends the legacy
 * protocol.net.goods.detail.GoodsComment (content, image count, names, level icon) with what the
 * current goods detail fills in: the action (private in the legacy class), image list, VIP and
 * repeat-buy flags, score and goods spec. The extra fields travel in the parcel after the legacy
 * ones.
 */
public class GoodsComment extends com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsComment {
    public String action;
    public List<String> imgs = new ArrayList<>();
    public boolean isVip;
    public int score;
    public boolean isRepeatBuy;
    public String goodsSpec;

    public GoodsComment() {
    }

    protected GoodsComment(Parcel in) {
        super(in);
        action = in.readString();
        in.readStringList(imgs);
        isVip = in.readByte() != 0;
        score = in.readInt();
        isRepeatBuy = in.readByte() != 0;
        goodsSpec = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(action);
        dest.writeStringList(imgs);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeInt(score);
        dest.writeByte((byte) (isRepeatBuy ? 1 : 0));
        dest.writeString(goodsSpec);
    }

    public static final Creator<GoodsComment> CREATOR = new Creator<GoodsComment>() {
        @Override
        public GoodsComment createFromParcel(Parcel source) {
            return new GoodsComment(source);
        }

        @Override
        public GoodsComment[] newArray(int size) {
            return new GoodsComment[size];
        }
    };
}
