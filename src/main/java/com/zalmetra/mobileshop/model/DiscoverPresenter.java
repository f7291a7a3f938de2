/*
 * Both public methods send one request through load, differing only in the method name and in
 * which goods class each list entry becomes. load builds an ApiRequest whose onParsed turns the
 * response's data object into a two-element array, and whose TaskCallback relays results and
 * errors to the legacy callback. The request, with article_id as its only parameter, is then
 * handed to enqueue2 from ApiClient.
 */
package com.zalmetra.mobileshop.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.framework.callback.RequestCallback;
import com.zalmetra.mobileshop.biz.discover.DiscoverGoods;
import com.zalmetra.mobileshop.biz.discover.DiscoverGraphicGoods;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.discover.Discover;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.net.callback.TaskCallback;
import notice.RequestError;

/**
 * The two forms of a discovery article: Discover.getCardDetail (a pager of goods cards) and
 * Discover.getGraphicDetail (pictures with their goods), both by article_id. Each answer is
 * {discover, goods_list}, handed on as {Discover, list of goods}.
 */
public class DiscoverPresenter extends ApiClient {
    public DiscoverPresenter(Context context) {
        super(context);
    }

    public void getCardDetail(String articleId, RequestCallback<Object[]> callback) {
        load("Discover.getCardDetail", articleId, false, callback);
    }

    public void getGraphicDetail(String articleId, RequestCallback<Object[]> callback) {
        load("Discover.getGraphicDetail", articleId, true, callback);
    }

    /**
     * graphic picks the element type: true parses each goods_list entry as DiscoverGraphicGoods,
     * false as DiscoverGoods.
     */
    private void load(final String method, String articleId, final boolean graphic, final RequestCallback<Object[]> callback) {
        ApiRequest<Object[]> request = new ApiRequest<Object[]>(method, new TaskCallback<Object[]>() {
            @Override
            public void onResult(String cmd, boolean isCache, Object[] result) {
                callback.onSuccess(cmd, result);
            }

            @Override
            public void onMessage(String cmd, RequestError error) {
                callback.onError(NetError.from(error));
            }
        }) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                // A response without a data object is reported through dispatchResult with an
                // empty-data error instead of a success with empty fields.
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    dispatchResult(RequestError.emptyDataError());
                    return;
                }
                Discover discover = new Discover();
                // Discover.parseJson returns at once on null, so a missing discover key still
                // yields a non-null first element whose fields are all null.
                discover.parseJson(data.optJSONObject("discover"));
                List<Object> goods = new ArrayList<>();
                JSONArray list = data.optJSONArray("goods_list");
                // A missing goods_list ends the loop at once, giving an empty list rather than
                // null.
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (graphic) {
                        DiscoverGraphicGoods item = new DiscoverGraphicGoods();
                        item.fromJson(list.optJSONObject(i));
                        goods.add(item);
                    } else {
                        DiscoverGoods item = new DiscoverGoods();
                        item.fromJson(list.optJSONObject(i));
                        goods.add(item);
                    }
                }
                // Element 0 is the Discover and element 1 the List of goods; the parse's isCache
                // flag goes along with the array.
                notifySuccess(new Object[]{discover, goods}, isCache);
            }
        };
        request.putParam("article_id", articleId);
        enqueue2(request);
    }
}
