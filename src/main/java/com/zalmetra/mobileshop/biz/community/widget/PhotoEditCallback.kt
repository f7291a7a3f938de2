package com.zalmetra.mobileshop.biz.community.widget

import app.popup.DialogFactory
import com.zalmetra.component.protocol.Photo

/**
 * The edit-or-delete sheet of a picked photo: "edit" (the sheet's first button, onNegative) opens
 * the photo as a tap on it would (the listener's onImageClick); "delete" removes it as
 * PhotoDeleteCallback does.
 */
class PhotoEditCallback(private val recyclerView: ImageSelectRecyclerView,
                        private val photo: Photo,
                        private val adapter: ImageSelectRecyclerView.MyAdapter,
                        private val position: Int) : DialogFactory.DialogChoiceListener {
    override fun onNegative() {
        recyclerView.listener?.onImageClick(photo, position)
    }

    override fun onPositive() {
        PhotoDeleteCallback(recyclerView, photo, adapter).onConfirm()
    }
}
