/*
 * Requests the goods list of one magazine and delivers it as a single Magazine model built from
 * the response's data object. The request gets its optional loading dialog and its two parameters
 * before it is queued.
 */
package app.network.magazine;

import android.content.Context;

import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.magazine.protocol.Magazine;
import notice.RequestError;

import org.json.JSONObject;

public class MagazineProtocol extends ApiClient {
    public MagazineProtocol(Context context) {
        super(context);
    }

    /**
     * magazineId is sent as magazine_id and goodsId as goods_id. When showLoading is true, a loading dialog is shown
     * while the request runs.
     */
    public void loadMagazineGoods(String magazineId, String goodsId, boolean showLoading, TaskCallback<Magazine> taskCallback) {
        ApiRequest<Magazine> request = new ApiRequest<Magazine>("Magazine.getMagazineGoodsList", taskCallback) {

            @Override
            public void onParsed(JSONObject body, boolean isFromCache, RequestError requestError) {
                Magazine magazineObj = new Magazine();
                // A Magazine is created and reported even when data is absent, in which case
                // fromJson receives null from optJSONObject.
                magazineObj.fromJson(body.optJSONObject("data"));
                // isFromCache is passed through unchanged to the caller.
                notifySuccess(magazineObj, isFromCache);
            }
        };

        if (showLoading) {
            request.setDialog(new LoadingDialog(context, false));
        }
        request.putParam("magazine_id", magazineId);
        request.putParam("goods_id", goodsId);
        enqueue(request);
    }
}
