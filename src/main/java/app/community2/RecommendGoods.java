/*
 * Groups two goods lists, a main one and an extra one, both created empty with each instance.
 */
package app.community2;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

public class RecommendGoods {

    public List<SimpleGoods> goods = new ArrayList<>();
    public List<SimpleGoods> extraGoods = new ArrayList<>();
}
