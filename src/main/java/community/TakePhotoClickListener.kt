/*
 * Routes clicks on the camera fragment by kind: 0 to 2 toggle aspect ratio, toggle flash and
 * switch camera, 3 closes the hosting activity, and any other value takes a picture.
 */
package community

import android.view.View

import com.zalmetra.mobileshop.biz.community.TakePhotoFragment

/** Click handler for [TakePhotoFragment]; [kind] selects the action. */
class TakePhotoClickListener(
    @JvmField val owner: TakePhotoFragment,
    @JvmField val kind: Int
) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.kind) {
            // Every branch that forwards the view asserts it is non-null, so a null view throws
            // here.
            0 -> TakePhotoFragment.toggleAspectRatio(this.owner, v!!)
            1 -> TakePhotoFragment.toggleFlash(this.owner, v!!)
            2 -> TakePhotoFragment.switchCamera(this.owner, v!!)
            3 -> {
                // getActivity is null while the fragment is detached, and the click then does
                // nothing.
                val activity = this.owner.getActivity()
                if (activity != null) {
                    activity.finish()
                }
            }
            else -> TakePhotoFragment.takePicture(this.owner, v!!)
        }
    }
}
