/*
 * When a selected photo is clicked, opens one of two dialogs: an edit/delete bottom dialog if
 * images are editable, otherwise a delete confirmation. Both callbacks receive the recycler view,
 * the photo and the adapter; only the edit callback also gets the position.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.view.View
import com.zalmetra.component.protocol.Photo
import com.zalmetra.mobileshop.biz.community.widget.ImageSelectRecyclerView.MyAdapter
import com.zalmetra.mobileshop.biz.community.widget.ImageSelectRecyclerView.MyAdapter.ViewHolder
import app.popup.DialogFactory

class ImageSelectDeleteClickListener(val recyclerView: ImageSelectRecyclerView, val holder: ViewHolder, val position: Int, val photo: Photo, val adapter: MyAdapter): View.OnClickListener {
    override fun onClick(view: View?) {
        // isImageEditable is read at click time, so changing it later changes which dialog the
        // next click shows.
        if (recyclerView.isImageEditable) {
            DialogFactory.createBottomEditDeleteSimpleDialog(recyclerView.context, null, "编辑", "删除", PhotoEditCallback(recyclerView, photo, adapter, position))
        } else {
            DialogFactory.createConfirmDialog(recyclerView.context, null, "确定要删除吗?", "确定", "取消", false, PhotoDeleteCallback(recyclerView, photo, adapter))
        }
    }
}
