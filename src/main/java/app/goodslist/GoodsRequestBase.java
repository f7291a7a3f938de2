/*
 * Subclass of ApiClient that adds nothing and only passes the context on to its constructor.
 */
package app.goodslist;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiClient;

public class GoodsRequestBase extends ApiClient {
    public GoodsRequestBase(Context context) {
        super(context);
    }
}
