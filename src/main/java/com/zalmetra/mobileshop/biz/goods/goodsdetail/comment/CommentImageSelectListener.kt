/*
 * Handles the photo row on GoodsCommentAddAct. Tapping the add tile shows a limit toast at four
 * photos and otherwise requests permissions through SelectPhotoCallback. A removed image is
 * dropped from the activity's photos list. Image clicks and moves do nothing.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import app.security.ToastUtils2
import com.zalmetra.component.protocol.Photo
import com.zalmetra.component.util.app.AppPermissions
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.widget.ImageSelectRecyclerView

class CommentImageSelectListener(private val activity: GoodsCommentAddAct) : ImageSelectRecyclerView.ImageSelectListener {

    override fun onAddClick() {
        // Four is both the count tested here and the number shown in the limit toast.
        if (activity.photos.size == 4) {
            ToastUtils2.show(activity.getActivity(), activity.getString(R.string.community_diary_photo_limit, "4"))
        } else {
            AppPermissions.request(activity, SelectPhotoCallback(activity))
        }
    }

    override fun onImageClick(image: Photo, position: Int) {}

    override fun onImageRemoved(photo: Photo?) {
        if (photo == null) return
        val iterator = activity.photos.iterator()
        while (iterator.hasNext()) {
            val command = iterator.next()
            // Photos are matched by imgBig, and the loop stops after the first match, so later
            // entries with the same imgBig stay in the list.
            if (command.imgBig == photo.imgBig) {
                iterator.remove()
                break
            }
        }
    }

    override fun onImageMoved(fromPosition: Int, toPosition: Int) {}
}
