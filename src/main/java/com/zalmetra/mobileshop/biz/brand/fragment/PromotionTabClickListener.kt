/*
 * Handles a tap on a promotion category tag: it selects the tag, resets paging, centres the tag in
 * the strip, redraws the tags and loads that category's goods.
 */
package com.zalmetra.mobileshop.biz.brand.fragment

import android.view.View

class PromotionTabClickListener(
    private val holder: BrandDetailPromotionFragment.TagViewHolder,
    private val fragment: BrandDetailPromotionFragment,
    private val triple: Triple<*, *, *>
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Tapping the tag that is already selected does nothing.
        if (fragment.categoryIndex != holder.adapterPosition) {
            fragment.categoryIndex = holder.adapterPosition
            fragment.page = 1
            // Example: left 500, strip 720, tag 120 gives 500 - 360 + 60 = 200px, which moves the
            // tag centre to the strip centre.
            fragment.binding.tagRecyclerView.scrollBy(
                holder.itemView.left - fragment.binding.tagRecyclerView.width / 2 + holder.itemView.width / 2,
                0
            )
            (fragment.binding.tagRecyclerView.adapter)?.notifyDataSetChanged()
            fragment.loadGoods(fragment.page, triple.third as String)
        }
    }
}
