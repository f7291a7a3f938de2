/*
 * Handles the delete confirmation for one photo: confirming removes it from the picker's list,
 * rebinds the adapter, then tells the picker's listener, while cancelling does nothing.
 */
package com.zalmetra.mobileshop.biz.community.widget

import app.popup.DialogFactory
import com.zalmetra.component.protocol.Photo

class PhotoDeleteCallback(private val recyclerView: ImageSelectRecyclerView,
                          private val photo: Photo,
                          private val adapter: ImageSelectRecyclerView.MyAdapter) : DialogFactory.ConfirmCancelListener {
    override fun onConfirm() {
        recyclerView.mImages.remove(photo)
        adapter.notifyDataSetChanged()
        recyclerView.listener?.onImageRemoved(photo)
    }

    override fun onCancel() {
    }
}
