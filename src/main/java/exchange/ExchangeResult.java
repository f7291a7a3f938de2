package exchange;

import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResultBonusInfo;
import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResultGoodsInfo;
import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResultMoneyInfo;

import org.json.JSONObject;

/**
 * What a redeemed secret code gave (ExchangeCode.doExchange): type 1 coupons
 * (ExchangeResultBonusInfo), 2 money (ExchangeResultMoneyInfo), 3 goods (ExchangeResultGoodsInfo);
 * data holds that info, read from the same answer object. Another type leaves data null.
 */
public class ExchangeResult {
    public int type;
    public Object data;

    /** Null for a null answer. */
    public static ExchangeResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ExchangeResult result = new ExchangeResult();
        result.type = json.optInt("type");
        switch (result.type) {
            case 1:
                result.data = ExchangeResultBonusInfo.fromJson(json);
                break;
            case 2:
                result.data = ExchangeResultMoneyInfo.fromJson(json);
                break;
            case 3:
                result.data = ExchangeResultGoodsInfo.fromJson(json);
                break;
            default:
                break;
        }
        return result;
    }
}
