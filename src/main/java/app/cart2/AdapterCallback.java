package app.cart2;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;

import app.cart.model.CartHouseData;

/**
 * What the cart list (and its discount dialog) asks of the screen that shows it: the actions on
 * a shop group, on one cart line and on a recommended goods item.
 */
public interface AdapterCallback {
    /** Check out one shop group. */
    void onSubmitGroup(CartHouseData group);

    /** Open the price/discount detail of a shop group. */
    void onHelpClick(CartHouseData group);

    /** The check box of a whole shop group was tapped (in edit mode or not). */
    void onGroupCheckClick(CartHouseData group, boolean editMode);

    /** Open the coupons of a shop group. */
    void onCouponClick(CartHouseData group);

    /** Choose another warehouse for a cart line; anchor is the icon that opened the choice. */
    void onChangeHouseClick(CartGoods goods, View anchor);

    void onDecrementQuantity(CartGoods goods);

    void onIncrementQuantity(CartGoods goods);

    /** A cart line typed in a new count. */
    void changeGoodsCount(CartGoods goods, int count);

    /** The check box of one cart line changed. */
    void onGoodsCheckChanged(CartGoods goods, boolean editMode);

    /** Remove one invalid cart line. */
    void onCollectInvalidGoods(CartGoods goods);

    /** Remove all invalid lines of a shop group. */
    void onClearInvalidGoods(CartHouseData group);

    /** Add a recommended goods item to the cart. */
    void onRecommendGoodsClick(SimpleGoods goods);
}
