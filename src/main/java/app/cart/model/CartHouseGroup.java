/*
 * Groups a house's OrderInfo, activity info and goods; goods starts empty, the other two start
 * null.
 */
package app.cart.model;

import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityInfo;

import java.util.ArrayList;
import java.util.List;

public class CartHouseGroup {
    public OrderInfo house;

    public CartHouseActivityInfo activityInfo;

    public List<CartGoods> goods = new ArrayList();
}
