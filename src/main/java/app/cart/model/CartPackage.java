/*
 * Plain holder for a package's gifts, a ShareSessionInfo list named bonusGroups, a name, an
 * action, an action label and an activity flag.
 */
package app.cart.model;

import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;

import java.util.ArrayList;
import java.util.List;

public class CartPackage {
    /**
     * 赠送的商品
     */
    public List<GiftGoods> gifts = new ArrayList<>();

    public List<ShareSessionInfo> bonusGroups = new ArrayList<>();

    public String name;

    public String action;

    public String actionName;
    public boolean hasActivity;
}
