/*
 * Callback that receives the non-null SimpleGoods a user clicked.
 */
package app.goods.listener;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.jetbrains.annotations.NotNull;

public interface GoodsClickCallback {
    void onGoodsClick(@NotNull SimpleGoods goods);
}
