/*
 * A single click handler whose behaviour is fixed by the constructor that built it. Each of the
 * four constructors stores a target and a payload as Any and sets type to 0, 1, 2 or 3, and
 * onClick casts both back according to type. Type 0 removes a goods item from the diary publish
 * list. Type 1 asks for confirmation before deleting a post. Types 2 and 3 return the chosen goods
 * or tag as an activity result and close that screen.
 */
package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import android.content.Intent
import android.view.View
import app.popup.DialogFactory
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import community.CommunityApi

class ActionClickListener : View.OnClickListener {
    /**
     * Set only by the constructors; onClick's else branch handles 3 and any other value.
     */
    val type: Int
    val target: Any
    val payload: Any
    constructor(
        target: DiaryPublishActivity.GoodsAdapter.GoodsViewHolder,
        payload: SimpleGoods
    ) {
        type = 0
        this.target = target
        this.payload = payload
    }
    constructor(
        target: CommunityShareHalfScreenActivity,
        payload: CommunityApi
    ) {
        type = 1
        this.target = target
        this.payload = payload
    }

    constructor(
        payload: SimpleGoods,
        target: DiaryPublishAttachGoodsActivity
    ) {
        type = 2
        this.target = target
        this.payload = payload
    }

    /**
     * Here the tag string is kept in target and the activity in payload, the reverse of the roles
     * the other constructors give them.
     */
    constructor(
        target: String,
        payload: DiaryPublishTagsActivity
    ) {
        type = 3
        this.target = target
        this.payload = payload
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val viewHolder = target as DiaryPublishActivity.GoodsAdapter.GoodsViewHolder
                val goods = payload as SimpleGoods
                viewHolder.adapter.activity.goods.remove(goods)
                // Once the last goods item is removed, the bottom line is shown again.
                if (viewHolder.adapter.activity.goods.size <= 0) {
                    viewHolder.adapter.activity.attachGoodsBottomLine.visibility = View.VISIBLE
                }
                viewHolder.adapter.notifyDataSetChanged()
            }
            1 -> {
                val activity = target as CommunityShareHalfScreenActivity
                val model = payload as CommunityApi
                // The dialog has no title; the delete itself is left to DeleteConfirmListener,
                // built with the post model and the activity.
                DialogFactory.showConfirmDialog(
                    activity.activity, null as String?, "确认删除这篇公主说吗？", activity.getString(
                        R.string.common_confirm_delete
                    ), activity.getString(R.string.common_cancel),
                    CommunityShareHalfScreenActivity.DeleteConfirmListener(model, activity)
                )
            }
            2 -> {
                val goods = payload as SimpleGoods
                val activity = target as DiaryPublishAttachGoodsActivity
                val intent = Intent()
                intent.putExtra("goods", goods)
                // The goods go back under the key "goods" with RESULT_OK, and finish then returns
                // control to the screen that started this activity.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            else -> {
                val tag = target as String
                val activity = payload as DiaryPublishTagsActivity
                val intent = Intent()
                intent.putExtra("tag", tag)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

}
