/*
 * Mutable paging state: nested goods lists, a page size that defaults to 3, a total count, and
 * three filter string arrays.
 */
package app.goods.holder;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

public class GoodsPageState {
    public List<List<SimpleGoods>> goodsGroups = new ArrayList<>();
    public int pageSize = 3;
    public int totalCount;
    public String[] filterNames;
    public String[] filterKeys;
    public String[] filterValues;
}
