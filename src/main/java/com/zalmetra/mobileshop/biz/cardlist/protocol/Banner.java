/*
 * Banner image-and-action entry that adds a background color or image, a PAG background, a corner
 * image and a style code to the fields read by ImgAction.
 */
package com.zalmetra.mobileshop.biz.cardlist.protocol;

import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.component.protocol.UIColor;

import org.json.JSONObject;

public class Banner extends ImgAction {
    public UIColor bgColor;
    public String bgImage;
    public String bgImagePag;
    /**
     * banner样式，0表示默认样式
     */
    public int style;
    public String cornerImage;

    public Banner() {

    }

    /**
     * Absent strings become "" and an absent style becomes 0, which isDefaultStyle treats as the
     * default banner.
     */
    @Override
    public void readFromJson(JSONObject jsonObject) {
        super.readFromJson(jsonObject);
        this.bgColor = UIColor.parse(jsonObject.optString("bg_color"));
        this.bgImage = jsonObject.optString("bg_img");
        this.style = jsonObject.optInt("style");
        this.cornerImage = jsonObject.optString("corner_img");
        this.bgImagePag = jsonObject.optString("bg_img_pag");
    }

    public boolean isDefaultStyle() {
        return style == 0;
    }
}
