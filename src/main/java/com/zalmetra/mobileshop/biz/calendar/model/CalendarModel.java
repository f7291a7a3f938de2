/*
 * Fetches calendar share entries from User.getCalendarDataAndroid and turns the data array into
 * ShareData objects for the callback. The loading dialog is held by the model itself rather than
 * attached to the request.
 */
package com.zalmetra.mobileshop.biz.calendar.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.share.ShareData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarModel extends BaseModel {
	public CalendarModel(Context context) {
		super(context);
	}

	public final void applyDialog(BannerView.Callback<List<ShareData>> callback) {
		ApiRequest<List<ShareData>> action = new ApiRequest<List<ShareData>>("User.getCalendarDataAndroid",callback) {

			@Override
			public final void onResponse(JSONObject json, ApiResult result) {
				JSONArray array = json.optJSONArray("data");
				// A missing data array is reported as a data error instead of as an empty list.
				if (array != null) {
					List<ShareData> comments = new ArrayList<ShareData>(array.length());
					for (int i = 0; i < array.length(); i++) {
						comments.add(new ShareData(array.optJSONObject(i)));
					}
					notifySuccess(comments, false);
				} else {
					ApiResult result0 = ApiResult.dataError();
					notifyError(result0);
				}
				// Dismissing here and in onError closes the dialog on both outcomes, including
				// after the notifyError call above.
				CalendarModel.this.dismissDialog();
			}

			@Override
			protected final void onError(ApiResult result) {
				CalendarModel.this.dismissDialog();
			}
		};

		// The dialog must be set before showDialog is called, and both happen before the request
		// is queued.
		CalendarModel.this.setDialog(new LoadingDialog(context));
		CalendarModel.this.showDialog();
		enqueue(action);
	}

}
