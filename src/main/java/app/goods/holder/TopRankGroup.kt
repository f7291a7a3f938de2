/*
 * Holds one top-rank board parsed by RankBoardParser: its name, sell-count text, action and goods.
 */
package app.goods.holder

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

class TopRankGroup(
        val name: String,
        val sellCount: String,
        val action: String,
        val goodsList: ArrayList<SimpleGoods>)
