/*
 * A screen for choosing an avatar pendant and for replacing the avatar photo. onCreate fills the
 * header images, attaches PendantAdapter to the grid and asks UserApi for the pendant list, which
 * PendantDataCallback stores. Binding a grid cell makes the checked entry usedPendant and
 * refreshes the save button, so the button follows the latest render. A tap moves the checked
 * flag, and saving sends usedPendant's title through PendantSaveCallback. onActivityResult chains
 * crop requests into an upload of the cropped, and if possible compressed, image.
 */
package com.zalmetra.mobileshop.biz.account.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.net.callback.RequestCallback2
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.databinding.ActivityAvatarImgBinding
import home.guide.BonusItemClickListener
import app.model3.ShareState
import app.ui.drawable.PhotoUtils
import app.profile.PendantImgClickListener
import app.userapi.UserApi
import app.util3.StatusBarUtils
import app.util3.ViewUtils
import java.io.File

class PendantImgActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityAvatarImgBinding
    /**
     * Replaced as a whole by PendantDataCallback and read directly by the adapter, so the grid
     * must be notified after each change. It stays empty until the server answers.
     */
    internal var pendants: List<ShareState> = mutableListOf()
    private var presenter: UserApi? = null
    internal var adapter: PendantAdapter? = null
    /**
     * Set from the server's checked entry or through the companion's setSelectedPendant, then
     * compared with usedPendant to decide the save button's state.
     */
    internal var selectedPendant: ShareState? = null
    /**
     * Assigned in ViewHolder.bind to whichever rendered cell is checked. It is null until such a
     * cell is bound.
     */
    internal var usedPendant: ShareState? = null

    fun onSaveClick(v: View) {
        // A null usedPendant or title sends an empty string.
        presenter?.usePendantById(usedPendant?.title.orEmpty(), PendantSaveCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setLayoutFullscreen(window)
        presenter = UserApi(this)
        binding = ActivityAvatarImgBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.topView.setTitle("头像")
        binding.topView.setBottomLineVisible(View.GONE)

        binding.topBgImage.setGifUrl(UserInfo.getInstance().avatarBgImg)

        adapter = PendantAdapter()
        binding.gridView.adapter = adapter
        binding.loadView.showLoading()
        binding.userAvatarImage.setGifUrl(UserInfo.getInstance().imgUrl)
        // The pendant container and the submit button share one listener class, and the second
        // argument (0 or 1) tells them apart.
        binding.gridView.onItemClickListener = BonusItemClickListener(this)
        binding.pendantContainer.setOnClickListener(PendantImgClickListener(this, 0))
        binding.submitButton.setOnClickListener(PendantImgClickListener(this, 1))
        // Requested after the adapter is attached, so the callback's notifyDataSetChanged has a
        // grid to refresh.
        presenter?.getPendantList(PendantDataCallback(this))
    }

    /**
     * Leaves only the tapped position checked. For example, a tap on position 2 of 4 clears
     * entries 0, 1 and 3. The redraw that follows makes bind set usedPendant to the tapped entry.
     */
    fun onPendantItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        var index1 = 0
        for (state in pendants) {
            state.isChecked = position == index1
            adapter?.notifyDataSetChanged()
            refreshSaveButton()
            index1 = index1 + 1
        }
    }

    // Updates the save button according to the chosen pendant
    private fun refreshSaveButton() {
        // This uses equals, and two nulls also count as equal, so before the list loads the button
        // is disabled.
        if (selectedPendant == usedPendant) {
            binding.submitButton.isEnabled = false
            binding.submitButton.text = "正在使用中"
        }
        else if (usedPendant != null && !usedPendant!!.isEnabled) {
            binding.submitButton.isEnabled = false
            binding.submitButton.text = "暂无资格"
        }
        else {
            binding.submitButton.isEnabled = true
            binding.submitButton.text = "保存挂件"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return
        }
        val photoFile: File?
        when (requestCode) {
            // Code 2 crops the file avatar.jpg at a 1:1 ratio into avatar_crop.jpg, and the crop
            // result comes back as code 4.
            2 -> {
                try {
                    val photoUri = PhotoUtils.getPhotoFile("avatar.jpg")
                    val cropUri = PhotoUtils.getPhotoFile("avatar_crop.jpg")
                    val intent = PhotoUtils.buildAvatarCropIntent(photoUri, cropUri, 1, 1)
                    startActivityForResult(intent, 4)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Code 3 reads a URI from the returned intent. If the intent is null or the crop setup
            // throws, the when ends and nothing is done.
            3 -> {
                if (data != null) {
                    try {
                        val uri = data.data
                        if (uri == null) {
                            ViewUtils.showBottomToast(this, "选择失败，你重新选择")
                        }
                        else {
                            val cropUri = PhotoUtils.getPhotoFile("avatar_crop.jpg")
                            val intent = PhotoUtils.buildCropIntentWithFile(uri, cropUri, 1, 1)
                            startActivityForResult(intent, 4)
                        }
                        // Returns once no exception occurred, whether or not a crop was started.
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Code 4 compresses the cropped file into avatar_compress.webp. The upload sends the
            // compressed file if compression succeeded and the uncompressed crop if it did not. On
            // success the returned string becomes the avatar image URI.
            4 -> {
                photoFile = PhotoUtils.getPhotoFile("avatar_crop.jpg")
                val compressFile = PhotoUtils.getPhotoFile("avatar_compress.webp")
                if (PhotoUtils.compressImage(photoFile, compressFile)) {
                    presenter?.modifyImage(compressFile, object : RequestCallback2<String>(this@PendantImgActivity) {
                        override fun onSuccess(uri: String?, respBody: Boolean, respObj: String?) {
                            val uri = respObj as String
                            binding.userAvatarImage.setImageURI(uri)
                        }
                    })
                } else {
                    presenter?.modifyImage(photoFile, object : RequestCallback2<String>(this@PendantImgActivity) {
                        override fun onSuccess(uri: String?, respBody: Boolean, respObj: String?) {
                            val uri = respObj as String
                            binding.userAvatarImage.setImageURI(uri)
                        }
                    })
                }
            }
        }
    }

    /**
     * Cells come straight from pendants; getItem returns the position rather than the element.
     */
    inner class PendantAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return pendants.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int) : Long{
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var view = convertView
            val holder: PendantImgActivity.ViewHolder
            // Recycled views keep their holder in the tag, so findViewById runs only once per
            // inflated cell.
            if (view == null) {
                view = LayoutInflater.from(this@PendantImgActivity).inflate(R.layout.avatar_grid_item, parent, false)
                holder = ViewHolder(view)
                view.tag = holder
            }
            else {
                holder = view.tag as ViewHolder
            }

            holder.bind(pendants[position])
            return view
        }
    }

    inner class ViewHolder(private val itemView: View) {
        private val avatarImage: NetImageView? = itemView.findViewById(R.id.avatar_img)
        private val nameText: TextView? = itemView.findViewById(R.id.avatar_name)

        fun bind(share: ShareState) {
            nameText?.text = share.url
            // A title of "0" shows the bundled default drawable instead of loading content.
            if (share.title == "0") {
                avatarImage?.setActualImageResource(R.drawable.ic_pendent_default)
            }
            else {
                avatarImage?.setGifUrl(share.content)
            }
            // Binding has side effects here: the checked entry becomes usedPendant and its content
            // fills the large pendant background.
            if (share.isChecked) {
                usedPendant = share
                binding.userPendantBackground.setGifUrl(share.content)
                avatarImage?.background = ContextCompat.getDrawable(this@PendantImgActivity, R.drawable.ic_user_pendent_select_bg)
            }
            else {
                avatarImage?.background = null
            }
            // Runs for every bound cell, so the button reflects the usedPendant set by the last
            // bind.
            refreshSaveButton()
        }
    }

    /** Static accessors for PendantSaveCallback (Java), which reaches the internal state through them. */
    companion object {
        @JvmStatic
        fun setSelectedPendant(activity: PendantImgActivity, pendant: ShareState?) {
            activity.selectedPendant = pendant
        }

        @JvmStatic
        fun getUsedPendant(activity: PendantImgActivity): ShareState? = activity.usedPendant

        /** The pendant now in use on the server, that is the selected one. */
        @JvmStatic
        fun getPendantState(activity: PendantImgActivity): ShareState? = activity.selectedPendant

        /**
         * Recomputes the button from the current selectedPendant and usedPendant, so call it after
         * changing either of them from outside.
         */
        @JvmStatic
        fun refreshPendantState(activity: PendantImgActivity) {
            activity.refreshSaveButton()
        }
    }
}
