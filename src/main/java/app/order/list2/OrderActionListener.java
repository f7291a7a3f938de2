/*
 * Declares sixteen per-order action callbacks, from paying and cancelling to viewing tax and
 * verifying identity. Each one receives the Order the action targets, and an implementer must
 * provide every one.
 */
package app.order.list2;

import com.zalmetra.mobileshop.biz.order.protocol.Order;

public interface OrderActionListener {
    void onPay(Order order);

    void onCancelOrder(Order order);

    void onDeleteOrder(Order order);

    void onConfirmReceipt(Order order);

    void onViewExpress(Order order);

    void onBuyAgain(Order order);

    void onComment(Order order);

    void onApplyRefund(Order order);

    void onContactService(Order order);

    void onFriendPay(Order order);

    void onOpenDetail(Order order);

    void onShare(Order order);

    void onModifyAddress(Order order);

    void onOpenOriginTip(Order order);

    void onViewTax(Order order);

    void onVerifyIdentity(Order order);
}
