/*
 * Opens a link when a search item is clicked, and the constructor used decides how. Built from an
 * ad, it logs a search_result_click event with the ad's fields and then opens the ad's action with
 * uuid and keyword added. Built from a view, it opens the String held in that view's tag, if there
 * is one.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import android.net.Uri;
import android.view.View;

import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAdGoods;
import app.click.SchemeRouter;
import text.StringUtils;

import java.util.HashMap;

public final class SearchClickListener implements View.OnClickListener {
	public final int type;
	public final Object data;

	@Override
	public final void onClick(View v) {
		switch (type) {
			case 0: {
				SearchAdGoods ad = (SearchAdGoods) data;
				// ad_ext is read from the action's query string and is added to the event as "ext"
				// only when it is non-empty.
				String adExt = Uri.parse(ad.action).getQueryParameter("ad_ext");
				HashMap<String, String> extraInfo = new HashMap<>();
				extraInfo.put("ns", "search_result_click");
				extraInfo.put("ent", "2");
				extraInfo.put("act", ad.uuid);
				extraInfo.put("mt", ad.adId);
				extraInfo.put("tai", ad.adChannel);
				extraInfo.put("pos", ad.adSource);
				if (!StringUtils.isEmpty(adExt)) {
					extraInfo.put("ext", adExt);
				}
				Analysis.trackEvent("search_result_click", extraInfo);
				// The added parameters start with "&", so the ad's action is expected to already
				// carry a query string.
				String action = ad.action + "&uuid=" + ad.uuid + "&search_keyword=" + Uri.encode(ad.adSource);
				SchemeRouter.openLink(v.getContext(), action);
				return;
			}
			default: {
				View target = (View) data;
				Object tag = target.getTag();
				if (tag != null) {
					SchemeRouter.openLink(v.getContext(), (String) tag);
				}
				return;
			}
		}
	}

	public SearchClickListener(View pendingOpen) {
		this.type = 1;
		this.data = pendingOpen;
	}

	public SearchClickListener(SearchAdGoods ad) {
		this.type = 0;
		this.data = ad;
	}
}
