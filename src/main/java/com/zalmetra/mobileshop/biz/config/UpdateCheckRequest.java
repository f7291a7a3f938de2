package com.zalmetra.mobileshop.biz.config;

import app.net.callback.TaskCallback;
import app.notice.AppNotice;
import app.ui.progress.LoadingDialog;

import com.zalmetra.component.network.transmission.ApiRequest;

import notice.RequestError;

import org.json.JSONObject;

/**
 * Asks the server for a newer version (User.androidUpdate); the answer's data is the notice the
 * update dialog shows (title, content, url, is_force). A spinner shows while it runs.
 */
public class UpdateCheckRequest extends ApiRequest<AppNotice> {

    public UpdateCheckRequest(ConfigRequester requester, String method, TaskCallback<AppNotice> callback) {
        super(method, callback);
        if (requester.context != null) {
            setDialog(new LoadingDialog(requester.context));
        }
    }

    @Override
    protected void onParsed(JSONObject object, boolean isCache, RequestError error) {
        notifySuccess(new AppNotice(object.optJSONObject("data")), isCache);
    }
}
