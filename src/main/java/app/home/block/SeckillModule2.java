/*
 * Collects a flash-sale card's status, titles, begin and end times, icons and goods. The goods
 * list is rebuilt on every call: an optional limit_sale_goods object from the material object goes
 * first, flagged with extraFlag, followed by each material array entry parsed through
 * fromSeckillJson.
 */
package app.home.block;

import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;

import java.util.ArrayList;
import java.util.List;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeckillModule2 extends PageCard {

    public int status;

    public long actBeginTime;

    public long actEndTime;

    public List<SeckillGoods> goods = new ArrayList();

    public String limitSaleIcon;

    public String seckillIcon;

    public String startTitle;

    public String seckillingTitle;

    public String endTitle;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        SeckillGoods seckillGoods;
        int i = 0;
        // The list is cleared up front, so it ends up empty even when both arguments are null.
        this.goods.clear();
        if (jSONObject != null) {
            this.status = jSONObject.optInt("status");
            this.startTitle = jSONObject.optString("start_title");
            this.seckillingTitle = jSONObject.optString("seckilling_title");
            this.endTitle = jSONObject.optString("end_title");
            // Both times are read as longs and default to 0 when missing.
            this.actBeginTime = jSONObject.optLong("act_begin_time");
            this.actEndTime = jSONObject.optLong("act_end_time");
            jSONObject.optString("next_show");
            this.limitSaleIcon = jSONObject.optString("limit_sale_icon");
            this.seckillIcon = jSONObject.optString("seckill_icon");
            JSONObject optJSONObject = jSONObject.optJSONObject("limit_sale_goods");
            if (optJSONObject != null) {
                seckillGoods = new SeckillGoods();
                seckillGoods.fromJson(optJSONObject);
                // Only this entry is flagged; when it is present it sits at index 0 and the array
                // goods start at index 1.
                seckillGoods.extraFlag = true;
                this.goods.add(seckillGoods);
            }
        }
        if (jSONArray != null) {
            int length = jSONArray.length();
            while (i < length) {
                seckillGoods = new SeckillGoods();
                // Array entries go through fromSeckillJson, while the limit-sale entry above uses
                // fromJson.
                seckillGoods.fromSeckillJson(jSONArray.optJSONObject(i));
                this.goods.add(seckillGoods);
                i++;
            }
        }
    }
}
