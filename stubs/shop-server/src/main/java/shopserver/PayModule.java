// Stand-in shop server (stubs/shop-server): Pay.* — paying for an order. This is a billing
// stand-in: the server never takes a payment. Pay.payCenter hands the app the channel's parameters
// (pay.PayRequest: data {pay_id, pay_params} for PaymentLauncher.createPayment), and the pay SDKs
// on this host answer "not paid"; an order turns paid only when a test calls State.setPaid.
// Pay.reportPayStatus answers whether the order is paid (data {check_pay_status}).
package shopserver;

import java.util.Map;

final class PayModule {
    private PayModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Pay.payCenter", PayModule::payCenter);
        table.put("Pay.reportPayStatus", PayModule::reportPayStatus);
    }

    /** params order_id, pay_id, fq_num. Only an unpaid order of the user can be paid for. */
    private static Object payCenter(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        State.Order o = c.state.orders.get(c.str("order_id"));
        if (o == null || !o.userId.equals(userId)) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such order " + c.opt("order_id"));
        }
        if (o.status != State.ORDER_UNPAID) {
            throw new Call.ApiError(Call.REFUSED, "This order needs no payment");
        }
        String payId = c.str("pay_id");
        Map<String, Object> params;
        if (payId.equals("2")) {
            params = Json.obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay-" + o.sn,
                    "noncestr", o.id, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay", "sign", "");
        } else if (payId.equals("1")) {
            params = Json.obj("out_trade_no", o.sn, "subject", "Order " + o.sn,
                    "rmb_fee", Catalog.money(o.payAmount()), "sign", "");
        } else {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter pay_id");
        }
        return Json.obj("pay_id", payId, "pay_params", params);
    }

    /** param order_sn. check_pay_status 1 once the order is paid (or further along). */
    private static Object reportPayStatus(Call c) throws Call.ApiError {
        String userId = c.signedIn().id;
        String sn = c.str("order_sn");
        for (State.Order o : c.state.orders.values()) {
            if (o.sn.equals(sn) && o.userId.equals(userId)) {
                boolean paid = o.status != State.ORDER_UNPAID && o.status != State.ORDER_CANCELLED;
                return Json.obj("check_pay_status", paid ? 1 : 0);
            }
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such order " + sn);
    }
}
