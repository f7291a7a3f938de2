/*
 * Sends a one-off Stat.cc request with an optional ac value and ignores the reply. The private
 * constructor leaves sendAnalysis as the only way to build this model.
 */
package com.zalmetra.mobileshop.biz.analysis.model;

import android.content.Context;
import android.text.TextUtils;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;

import org.json.JSONObject;

public class AnalysisModel extends BaseModel {
	private AnalysisModel(Context context) {
		super(context);
	}

	public static void sendAnalysis(Context context, String ac) {
		ApiRequest apiRequest = new ApiRequest("Stat.cc") {

			@Override
			public final void onResponse(JSONObject json, ApiResult result) {
			}
		};
		// A null or empty ac sends the request with no ac parameter at all.
		if (!TextUtils.isEmpty(ac)) {
			apiRequest.addParam("ac", ac);
		}
		apiRequest.markSilent();
		new AnalysisModel(context).enqueue(apiRequest);
	}
}
