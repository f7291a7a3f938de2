/*
 * Top-level cart screen data: a title, a summary, banners, one CartHouseData per house and two
 * goods lists. Every list and the summary start as empty objects.
 */
package app.cart.model;

import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

public class CartData {
    /**
     * Static, so one value is shared by every instance.
     */
    public static int houseActivityInfo = 0;
    public String title;
    public AdItem summary = new AdItem();
    public ArrayList<ImgAction> banners = new ArrayList();
    public List<CartHouseData> houses = new ArrayList();
    public List<SimpleGoods> recommendGoods = new ArrayList();
    public List<SimpleGoods> favoriteGoods = new ArrayList();
}
