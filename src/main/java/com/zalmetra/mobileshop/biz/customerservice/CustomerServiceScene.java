package com.zalmetra.mobileshop.biz.customerservice;

/**
 * Where the user opened customer service from; its code goes with the "kefu" analytics event as
 * "pos".
 */
public enum CustomerServiceScene {
    FLOAT_WINDOW(1),
    GOODS_DETAIL(2),
    GOODS_COMMENT(3),
    EXPRESS(4),
    IDENTIFY(5),
    NOTIFICATION(6),
    ORDER_DETAIL_BOTTOM_BTN(7),
    ORDER_DETAIL_MIDDLE(8),
    ORDER_LIST_BOTTOM_BTN(9),
    ORDER_SEARCH_BOTTOM_BTN(10),
    PAY_FAILED(11);

    private final int code;

    CustomerServiceScene(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
