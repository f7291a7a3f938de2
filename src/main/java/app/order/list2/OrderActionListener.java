package app.order.list2;

import com.zalmetra.mobileshop.biz.order.protocol.Order;

/**
 * One callback per order action, each receiving the Order it applies to. Implementers must provide
 * all sixteen.
 */
public interface OrderActionListener {
    void onPay(Order order);

    void onCancel(Order order);

    void onDelete(Order order);

    void onConfirmReceipt(Order order);

    void onViewLogistics(Order order);

    void onBuyAgain(Order order);

    void onComment(Order order);

    void onApplyRefund(Order order);

    void onContactService(Order order);

    void onRemindShipping(Order order);

    void onViewDetail(Order order);

    void onShare(Order order);

    void onModifyAddress(Order order);

    void onExtendReceipt(Order order);

    void onViewInvoice(Order order);

    void onUploadIdCard(Order order);
}
