/*
 * Shows up to three recommended goods in fixed left, middle and right slots. For each goods at
 * index 0 to 2, setGoodsList makes its slot visible and loads the photo URL. It sets the title
 * from extraCode and the description from a formatted string around extraCode2. It also attaches a
 * RankRecGoodsClickListener carrying the slot index. Slots without goods stay invisible, so they
 * keep their space in the layout.
 */
package app.rank

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.databinding.RankRecGoodsThreeViewBinding

class RankRecGoodsView(context: Context) : FrameLayout(context) {
    /**
     * Inflated with attachToParent true, so the layout is added to this FrameLayout when the view
     * is constructed.
     */
    private val binding = RankRecGoodsThreeViewBinding
        .inflate(LayoutInflater.from(context), this, true)

    fun setGoodsList(goodsList: List<SimpleGoods>) {
        // Hiding every slot first means a shorter list clears slots left visible by an earlier
        // call: going from three goods to one leaves only the left slot shown.
        binding.goodsLeft.visibility = View.INVISIBLE
        binding.goodsMiddle.visibility = View.INVISIBLE
        binding.goodsRight.visibility = View.INVISIBLE
        // only the first three goods are shown
        for ((index, goods) in goodsList.withIndex()) {
            when (index) {
                0 -> {
                    binding.goodsLeft.visibility = View.VISIBLE
                    binding.goodsLeftImg.setImageURI(Uri.parse(goods.photo.url))
                    binding.rankLeftTitle.text = goods.extraCode
                    binding.rankLeftDesc.text = context.getString(R.string.rank_rec_group_title, goods.extraCode2)
                    binding.goodsLeft.setOnClickListener(RankRecGoodsClickListener(this, goods, 0))

                }

                1 -> {
                    binding.goodsMiddle.visibility = View.VISIBLE
                    binding.goodsMiddleImg.setImageURI(Uri.parse(goods.photo.url))
                    binding.rankMiddleTitle.text = goods.extraCode
                    binding.rankMiddleDesc.text = context.getString(R.string.rank_rec_group_title, goods.extraCode2)
                    binding.goodsMiddle.setOnClickListener(RankRecGoodsClickListener(this, goods, 1))
                }

                2 -> {
                    binding.goodsRight.visibility = View.VISIBLE
                    binding.goodsRightImg.setImageURI(Uri.parse(goods.photo.url))
                    binding.rankRightTitle.text = goods.extraCode
                    binding.rankRightDesc.text = context.getString(R.string.rank_rec_group_title, goods.extraCode2)
                    binding.goodsRight.setOnClickListener(RankRecGoodsClickListener(this, goods, 2))
                }

                else -> {}
            }
        }
    }
}
