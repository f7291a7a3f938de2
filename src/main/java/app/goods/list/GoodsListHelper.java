package app.goods.list;

import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.List;

import action.SectionItem;
import model.ListItem;

public final class GoodsListHelper {


  /**
   * Appends one SectionItem pairing the index with the goods.
   */
  public static void addSection(int index, Goods child, List<SectionItem> goodsActions) {
    goodsActions.add(new SectionItem<>(index, child));

  }

  /**
   * Appends one ListItem pairing the view type with the goods.
   */
  public static void addItem(int viewType, Goods child, List<ListItem<?>> items) {
    items.add(new ListItem<>(viewType, child));
  }

}
