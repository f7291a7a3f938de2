package secretcode;

import android.content.Context;

import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;

import exchange.ExchangeResult;

import notice.RequestError;

import org.json.JSONObject;

/**
 * Redeems a secret code (ExchangeCode.doExchange, param code) for the signed-in user; the answer
 * is an ExchangeResult. An answer without data is reported as an unknown error.
 */
public class SecretCodeHelper {
    private final Context context;

    public SecretCodeHelper(Context context) {
        this.context = context;
    }

    /** With showLoading a spinner shows while the code is checked. */
    public void submitSecretCode(boolean showLoading, String code, TaskCallback<? super ExchangeResult> callback) {
        ApiRequest<ExchangeResult> request = new ApiRequest<ExchangeResult>("ExchangeCode.doExchange", callback) {
            @Override
            protected void onParsed(JSONObject object, boolean isCache, RequestError error) {
                ExchangeResult result = ExchangeResult.parse(object.optJSONObject("data"));
                if (result == null) {
                    dispatchResult(RequestError.unknownError());
                } else {
                    notifySuccess(result, isCache);
                }
            }
        };
        request.putParam("code", code);
        if (showLoading) {
            request.setDialog(new LoadingDialog(context));
        }
        new ApiClient(context).enqueue2(request);
    }

    public void submit(boolean showLoading, String code, TaskCallback<? super ExchangeResult> callback) {
        submitSecretCode(showLoading, code, callback);
    }
}
