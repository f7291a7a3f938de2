/*
 * Turns one click listener into one of four actions, chosen by a type code set at construction,
 * and onClick casts the stored item back to the type that code stands for.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import android.view.View
import app.click.SchemeRouter
import seckilldata.AdItem
import seckilldata.BrandGoodsItem

/**
 * The primary constructor is private, so each code only ever arrives paired with its matching item
 * type.
 */
class ClickDispatcher private constructor(val type: Int, val item: Any): View.OnClickListener {
    override fun onClick(v: View) {
        when(type) {
            0 -> SchemeRouter.openLink(v.context, (item as AdItem).image?.action)
            1 -> SchemeRouter.openLink(v.context, (item as BrandGoodsItem).goods?.action)
            2 -> SeckillSubCardFragment.onShareClick((item as SeckillSubCardFragment), v)
            3 -> SeckillSubPageActivity.onRetryClick((item as SeckillSubPageActivity), v)
        }
    }

    constructor(item: AdItem): this(0, item)
    constructor(item: BrandGoodsItem): this(1, item)
    constructor(obj: SeckillSubCardFragment): this(2, obj)
    constructor(obj: SeckillSubPageActivity): this(3, obj)
}
