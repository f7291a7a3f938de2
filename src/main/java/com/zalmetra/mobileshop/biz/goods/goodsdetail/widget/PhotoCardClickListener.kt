/*
 * Handles clicks inside GoodsDetailPhotoCardPagerView. Kind 0 opens page 0, and kind 1 opens the
 * video position read from the clicked view's holder. Kind 2 forwards to the pager's comment
 * listener. Kind 3 opens the tips link and hides the special-info markers, and other kinds open
 * the supplier image link.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import com.zalmetra.mobileshop.R
import app.util3.DisplayOptionPrefs
import app.click.SchemeRouter

class PhotoCardClickListener(private val photoCardView: GoodsDetailPhotoCardPagerView, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> GoodsDetailPhotoCardPagerView.onPageClick(photoCardView, 0)
            1 -> GoodsDetailPhotoCardPagerView.onPageClick(
                photoCardView,
                (v.tag as GoodsDetailPhotoCardPagerView.MyAdapter.ViewHolder).getVideoPosition()
            )
            2 -> {
                // If no comment listener is set, the click is dropped.
                val clickListener = photoCardView.commentClickListener ?: return
                clickListener.onClick(v)
            }
            3 -> {
                // Records under goods_detail_special_info that the tip was opened, before the link
                // is followed.
                DisplayOptionPrefs.putBoolean2("goods_detail_special_info", true)
                SchemeRouter.openLink(
                    photoCardView.context,
                    GoodsDetailPhotoCardPagerView.getGoods(photoCardView)?.tipsAction?.action
                )
                v.visibility = View.GONE
                // 同时隐藏各子页上的 special_icon_top
                for (i in 0 until photoCardView.childCount) {
                    photoCardView.getChildAt(i).findViewById<View>(R.id.special_icon_top)?.visibility = View.GONE
                }
            }
            4 -> SchemeRouter.openLink(
                photoCardView.context,
                GoodsDetailPhotoCardPagerView.getGoods(photoCardView)?.supplierImage?.action
            )
            else -> SchemeRouter.openLink(
                photoCardView.context,
                GoodsDetailPhotoCardPagerView.getGoods(photoCardView)?.supplierImage?.action
            )
        }
    }
}
