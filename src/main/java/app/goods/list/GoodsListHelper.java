package app.goods.list;

import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.ArrayList;

import action.GoodsAction;

public final class GoodsListHelper {


  /**
   * Appends one GoodsAction pairing the index with the goods; the raw list accepts any element
   * type.
   */
  public static void addGoodsAction(int index, Goods child, ArrayList goodsActions) {
    goodsActions.add(new GoodsAction(index, child));

  }

}
