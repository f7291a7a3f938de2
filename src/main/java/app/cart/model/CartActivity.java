/*
 * Describes one activity shown in the cart, which parseCart fills from a package's activity_info
 * and adds cancelled gifts to. Text fields start empty, except actionUrl and panelTitle, which
 * start null.
 */
package app.cart.model;

import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中的活动
 *
 */
public class CartActivity {
    public String typeName = "";
    public String name = "";

    public String actionLabel = "";
    public List<GiftGoods> gifts = new ArrayList<>();
    public String couponTag = "";
    public String actionUrl;
    public boolean selected;
    public boolean satisfyActivity;
    public String panelTitle;
}
