package com.zalmetra.mobileshop.biz.scan.protocol;

import com.zalmetra.international.goodsdetail.DmnGoodsInfo;
import org.json.JSONObject;

/**
 * What a scanned code leads to (User.scanCode): its type and the material (goods, link or
 * message). parse reads the data object as ScanApi does: type at the top, the rest under material.
 */
public class ScanInfo {
    public String type;
    public String cover;
    public String name;
    public String price;
    public String finalPriceJp;
    public String goodsId;
    public String houseId;
    public String actId;
    public String url;
    public String msg;
    public boolean trust;
    /** How a goods reply is shown: "1" = the Japan (yen price) dialog while free-tax is on. */
    public String showType;
    public DmnGoodsInfo dmnInfo;

    public ScanInfo() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        type = json.optString("type");
        JSONObject material = json.optJSONObject("material");
        if (material == null) {
            return;
        }
        cover = material.optString("cover");
        name = material.optString("name");
        price = material.optString("price");
        finalPriceJp = material.optString("final_price_jp");
        goodsId = material.optString("goods_id");
        houseId = material.optString("house_id");
        actId = material.optString("act_id");
        url = material.optString("url");
        msg = material.optString("msg");
        trust = material.optInt("is_trust") == 1;
        showType = material.optString("show_type");
        JSONObject dmnInfoJson = material.optJSONObject("dmn_info");
        if (dmnInfoJson != null) {
            dmnInfo = new DmnGoodsInfo();
            dmnInfo.parseFrom(dmnInfoJson);
        }
    }
}
