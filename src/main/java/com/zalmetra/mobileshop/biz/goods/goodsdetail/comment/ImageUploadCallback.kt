/*
 * Collects uploaded image paths for GoodsCommentAddAct, updating the progress as each result
 * arrives and submitting once the paths match the selected photos in number. Any error hides the
 * progress and sets uploadCancelled, which stops later progress updates and the submit.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import app.net.callback.AbstractTaskCallback
import notice.RequestError

class ImageUploadCallback(private val activity: GoodsCommentAddAct,
                          private val paths: MutableList<String>,
                          private val total: Int
) : AbstractTaskCallback<String>() {


    override fun onMessage(method: String, error: RequestError) {
        activity.dismissUploadProgress()
        activity.uploadCancelled = true
    }

    override fun onResult(method: String, isCache: Boolean, result: String?) {
        val path = result as String
        // Results that arrive after the activity starts finishing are dropped without being
        // recorded.
        if (activity.isFinishing) return
        paths.add(path)
        if (!activity.uploadCancelled && paths.isNotEmpty()) {
            // Integer percentage: for example, 2 of 3 uploaded gives 100*2/3 = 66.
            activity.showUploadProgress(100 * paths.size / total)
        }
        if (paths.size == activity.photos.size && !activity.uploadCancelled) {
            activity.submitComment(paths, false)

        }
    }
}
