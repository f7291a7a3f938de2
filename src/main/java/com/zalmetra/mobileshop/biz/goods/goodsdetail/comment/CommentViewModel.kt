/*
 * Declares an empty BaseModel subclass built with a null context.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import com.zalmetra.component.network.transmission.BaseModel

class CommentViewModel protected constructor() : BaseModel(null) {

}
