/*
 * Wraps one row of recommended goods; RankBoardParser creates these from chunks of at most three.
 */
package app.goods.holder

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

class GoodsRow(val goodsList: List<SimpleGoods>)
