/*
 * Turns a recommendation response into the flat row list for the attach-goods screen. On success
 * it shows the loading view's content, then builds a titled section of type 2 rows from goods and
 * another of type 3 rows from extraGoods, skipping any empty section. The list is stored in the
 * activity's hotItems and pushed to the adapter only if one exists.
 */
package com.zalmetra.mobileshop.biz.community

import app.net.callback.RequestCallback2
import app.list.DetailItem
import app.community2.RecommendGoods

class DiaryPublishRecommendCallback internal constructor(private val activity: DiaryPublishAttachGoodsActivity) : RequestCallback2<Any>(activity) {

    override fun onSuccess(key: String?, cache: Boolean, result: Any?) {
        val recommendData = result as RecommendGoods
        val binding = this.activity.binding
        binding.loadingView.showContent()
        val detailItems = ArrayList<DetailItem>()
        if (recommendData.goods.isNotEmpty()) {
            detailItems.add(DetailItem(1, "最近购买的商品"))
            for ((index, goods) in recommendData.goods.withIndex()) {
                detailItems.add(DetailItem(2, goods))
                // A type 5 row goes only between items, so three goods give rows 2,5,2,5,2 with
                // none after the last.
                if (index < recommendData.goods.size - 1) {
                    detailItems.add(DetailItem(5))
                }
            }
            // The type 6 row closes the first section and is added only when goods is non-empty.
            detailItems.add(DetailItem(6))
        }
        if (recommendData.extraGoods.isNotEmpty()) {
            detailItems.add(DetailItem(1, "热门商品"))
            for ((index, goods) in recommendData.extraGoods.withIndex()) {
                detailItems.add(DetailItem(3, goods))
                if (index < recommendData.extraGoods.size - 1) {
                    detailItems.add(DetailItem(5))
                }
            }
        }
        this.activity.hotItems = detailItems
        val adapter = this.activity.adapter
        adapter?.setItems(this.activity.hotItems)
    }
}
