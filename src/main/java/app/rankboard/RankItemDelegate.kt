package app.rankboard

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.goods.holder.GoodsRow
import app.rank.RankRecGoodsView
import com.drakeet.multitype.ViewDelegate

/**
 * Row of up to three recommended goods of a multi rank page (RankMultiItemFragment registers it
 * for GoodsRow).
 */
class RankItemDelegate : ViewDelegate<GoodsRow, RankRecGoodsView>() {
    override fun onCreateView(context: Context): RankRecGoodsView {
        val view = RankRecGoodsView(context)
        view.layoutParams = RecyclerView.LayoutParams(-1, -2)
        return view
    }

    override fun onBindView(view: RankRecGoodsView, item: GoodsRow) {
        view.setGoodsList(item.goodsList)
    }
}
