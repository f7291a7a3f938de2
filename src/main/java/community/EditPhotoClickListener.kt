/*
 * Maps one integer kind to an action on the photo editing screen: 0 finishes it, 1 calls
 * passPhoto, 2 to 4 call the cafe, bright and crop bottom options, and any other value calls the
 * beauty option.
 */
package community

import android.view.View

import com.zalmetra.mobileshop.biz.community.EditPhotoActivity

/** Click handler for [EditPhotoActivity]; [kind] selects the action. */
class EditPhotoClickListener(
    @JvmField val owner: EditPhotoActivity,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.kind) {
            0 -> {
                this.owner.finish()
            }
            1 -> EditPhotoActivity.passPhoto(this.owner, v)
            2 -> EditPhotoActivity.bottomOptionCafe(this.owner, v)
            3 -> EditPhotoActivity.bottomOptionBright(this.owner, v)
            4 -> EditPhotoActivity.bottomOptionCrop(this.owner, v)
            else -> EditPhotoActivity.bottomOptionBeauty(this.owner, v)
        }
    }
}
