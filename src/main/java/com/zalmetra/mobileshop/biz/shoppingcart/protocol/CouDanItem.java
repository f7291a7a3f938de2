package com.zalmetra.mobileshop.biz.shoppingcart.protocol;


/**
 * One price range tab of an activity add-on page: its name and id, and whether it is selected.
 */
public class CouDanItem {
    public String name;
    public String id;
    public boolean selected;

    public CouDanItem() {
    }

    public CouDanItem(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
