/*
 * Looks up a scanned code through the User.scanCode request and builds a ScanInfo from the
 * response's data.material object. The request sends the raw code along with the value
 * SecurityUtil.signToSha1 derives from it. A ScanInfo is passed to notifySuccess even when data or
 * material is missing, and its fields then keep their defaults.
 */
package scancode;

import android.content.Context;

import app.net.callback.RequestCallback2;

import com.zalmetra.component.network.security.SecurityUtil;
import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.international.goodsdetail.DmnGoodsInfo;
import com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo;

import notice.RequestError;

import org.json.JSONObject;

public class ScanApi extends ApiClient {
    public ScanApi(Context context) {
        super(context);
    }

    public void fetchScanInfo(String code, RequestCallback2<ScanInfo> callback) {
        ApiRequest<ScanInfo> request = new ApiRequest<ScanInfo>("User.scanCode", callback) {
            @Override
            public void onParsed(JSONObject dataJson, boolean fromJson, RequestError error) {
                JSONObject json = dataJson.optJSONObject("data");
                ScanInfo scanInfo = new ScanInfo();
                if (json != null) {
                    scanInfo.type = json.optString("type");
                    JSONObject material = json.optJSONObject("material");
                    if (material != null) {
                        scanInfo.cover = material.optString("cover");
                        scanInfo.name = material.optString("name");
                        scanInfo.price = material.optString("price");
                        scanInfo.finalPriceJp = material.optString("final_price_jp");
                        scanInfo.goodsId = material.optString("goods_id");
                        scanInfo.houseId = material.optString("house_id");
                        scanInfo.actId = material.optString("act_id");
                        scanInfo.url = material.optString("url");
                        scanInfo.msg = material.optString("msg");
                        // trust is true only when is_trust is exactly 1; a missing key reads as 0
                        // and gives false.
                        scanInfo.trust = material.optInt("is_trust") == 1;
                        JSONObject dmnInfoJson = material.optJSONObject("dmn_info");
                        // dmnInfo is only assigned when a dmn_info object is present.
                        if (dmnInfoJson != null) {
                            scanInfo.dmnInfo = new DmnGoodsInfo();
                            scanInfo.dmnInfo.parseFrom(dmnInfoJson);
                        }
                    }
                }
                notifySuccess(scanInfo, fromJson);
            }
        };
        // The raw code goes as an extra, and its signed digest as a parameter.
        request.putExtra("code_info", code);
        request.putParam("code_hash", SecurityUtil.signToSha1(code));
        enqueue2(request);
    }
}
