/*
 * Fetches express delivery info for an order's invoice from "Express.invoiceInfo", either blocking
 * or through a callback. Both paths send invoice_id, package_no and order_sn from the SubOrder and
 * parse the response's "data" object into an ExpressInfo. fetchInvoiceInfo reads the raw JSON from
 * the Pair that execute2 returns. requestInvoiceInfo lets InvoiceInfoCallback parse the JSON in
 * onParsed and hand the result to the listener.
 */
package express.invoice

import android.content.Context
import android.util.Pair
import app.net.callback.TaskCallback
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.mobileshop.biz.express.protocol.ExpressInfo
import com.zalmetra.mobileshop.biz.order.protocol.SubOrder
import notice.RequestError
import org.json.JSONObject

class InvoiceInfoApi(context: Context?) : ApiClient(context) {
    /**
     * Its onParsed does nothing, because fetchInvoiceInfo parses the returned Pair itself.
     */
    private class InvoiceInfoRequest : ApiRequest<ExpressInfo?>("Express.invoiceInfo", null) {
        override fun onParsed(jsonObject: JSONObject, flag: Boolean, status: RequestError) {}
    }

    private class InvoiceInfoCallback(listener: TaskCallback<ExpressInfo?>?) :
        ApiRequest<ExpressInfo?>("Express.invoiceInfo", listener) {
        override fun onParsed(jsonObject: JSONObject, flag: Boolean, status: RequestError) {
            val expressInfo = ExpressInfo()
            expressInfo.parseFromJson(jsonObject.optJSONObject("data"))
            notifySuccess(expressInfo, false)
        }
    }

    fun fetchInvoiceInfo(order: SubOrder): ExpressInfo? {
        val invoiceInfoRequest = InvoiceInfoRequest()
        invoiceInfoRequest.putParam("invoice_id", order.invoiceId)
        invoiceInfoRequest.putParam("package_no", order.packageNo)
        invoiceInfoRequest.putParam("order_sn", order.orderSn)
        val pair: Pair<*, *>? = execute2(invoiceInfoRequest)
        // Returns null when there is no Pair or its second element is null; if "data" is absent,
        // null is passed on to parseFromJson.
        if (pair == null || pair.second == null) return null

        val data: JSONObject? = ((pair.second as JSONObject).optJSONObject("data"))
        val expressInfo = ExpressInfo()
        expressInfo.parseFromJson(data)
        return expressInfo
    }

    fun requestInvoiceInfo(order: SubOrder, listener: TaskCallback<ExpressInfo?>) {
        val invoiceInfoCallback = InvoiceInfoCallback(listener)
        invoiceInfoCallback.putParam("invoice_id", order.invoiceId)
        invoiceInfoCallback.putParam("package_no", order.packageNo)
        invoiceInfoCallback.putParam("order_sn", order.orderSn)
        // Returns at once; the listener is notified later from InvoiceInfoCallback.onParsed.
        enqueue2<ExpressInfo?>(invoiceInfoCallback)
    }
}
