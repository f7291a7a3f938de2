/*
 * Lets the user pick several local photos from one album at a time and passes them on once each
 * one is ready. Albums load first. The first album is selected and its photos fill the grid
 * adapter, and the title and expand icon open a drop-down list for switching albums. Pressing next
 * drops missing files and runs one executor task per remaining photo, which swaps a very large
 * image for a compressed copy. A separate thread waits on a latch that each task counts down on
 * the main thread. When the wait ends, onCompressFinished reports failure, starts the next screen
 * with request code 2, or returns JSON at once; an OK result from that screen goes to the host
 * activity, which then finishes.
 */
package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.adapter.PhotoPickerAdapter
import app.grid.ClickableAdapter
import app.popup.DropDownPopup
import app.popup.ListPopup
import app.util3.ViewUtils
import animation2.AnimationUtils2
import animation2.ExifBitmapUtils
import album.AlbumItem
import album.LocalPhoto
import media.LocalPhotoLoader
import media.ResultCallback
import com.zalmetra.component.protocol.Photo
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 *
 * desc   : 多选相册图片Fragment;
 */

class MultiSelectPhotoFragment : BaseFragment (),
    View.OnClickListener {

    /**
     * Albums from the loader, in the same order as the rows of the drop-down list.
     * AlbumListAdapter and AlbumItemClickListener both index into this list, so it must be set
     * before the popup is used.
     */
    private var albums: List<AlbumItem>? = null

    /**
     * Path of the album now shown. It is set when an album is picked or first loaded, and again
     * from the first photo's albumPath once that album's photos arrive.
     */
    var albumPath: String? = null

    //子View和控件

    /**
     * 顶部中心View  点击显示相册列表  展开列表动画
     */
    private var titleText: TextView? = null

    /**
     * 列表展开图标
     */
    private var expandIcon: ImageView? = null

    /**
     * Drop-down album list under the title bar. initPopup creates it once albums are known;
     * otherwise the first tap on the title creates it.
     */
    private var popupWindow: ListPopup? = null

    private var nextButton: TextView? = null
    private var photoAdapter: PhotoPickerAdapter? = null
    private var loadingView: LoadingView? = null
    /**
     * This and the following flags come from the fragment arguments in onCreateView. They decide
     * which branch onCompressFinished takes and what it passes on.
     */
    private var topicId: String? = null
    private var isTrialReport: Boolean = false
    private var tags: String? = null
    private var crabId: String? = null
    private var isGoodsComment: Boolean = false
    private var isSelectAndCrop: Boolean = false
    private var addPic: Boolean = false
    private var goods: SimpleGoods? = null
    /**
     * Shown when the selection limit is hit in the plain posting flow. It cannot be cancelled and
     * closes itself 1500 ms after it appears.
     */
    private var limitDialog: Dialog? = null
    private var mediaLoader: LocalPhotoLoader? = null
    /**
     * Each press of next submits one task per selected photo here. shutdownNow in onDestroy, or
     * when the waiting thread finds the activity gone, interrupts tasks that are still running.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val decodeOptions = BitmapFactory.Options()
    /**
     * Created again on every press of next, with one count per existing selected file.
     * onCompressFinished reads its remaining count, so it can only run after a press has set it.
     */
    lateinit var latch: CountDownLatch

    /**
     * Builds the album drop-down with its adapter, click listener and animation callback.
     * PhotoListCallback calls it after setting albums, because the adapter reads that list for its
     * count and rows.
     */
    fun initPopup() {
        popupWindow = ListPopup(context!!)
        popupWindow!!.setDividersEnabled(false)

        popupWindow!!.setAdapter(AlbumListAdapter())
        popupWindow!!.setOnItemClickListener(AlbumItemClickListener())
        popupWindow!!.setListener(PhotoAnimationCallback())
    }

    /**
     * If the album list is open, this closes it, turns the icon back and returns true. Otherwise
     * it does nothing and returns false.
     */
    override fun isLazyLoad(): Boolean {
        val popupWindow = this.popupWindow
        if (popupWindow == null || !popupWindow.isShowing) {
            return false
        }

        this.expandIcon!!.clearAnimation()
        this.expandIcon!!.startAnimation(AnimationUtils2.rotateIn(true))
        popupWindow.dismiss()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Every screen started from onCompressFinished uses request code 2. An OK result from
        // there is handed to the host activity, which then closes; other results are ignored.
        if (requestCode == 2 && this.activity != null) {
            this.activity!!.setResult(Activity.RESULT_OK, data)
            this.activity!!.finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_view_back -> this.activity!!.finish()

            // A tap does something only while the expand icon is shown, and the load callbacks
            // make the icon visible when there is more than one album. Each tap toggles the list
            // and turns the icon the matching way.
            R.id.top_view_icon_expand, R.id.top_view_text ->

                    //列表图标旋转动画
                    if (this.expandIcon!!.isShown) {
                        if (this.popupWindow == null) {
                            popupWindow = ListPopup(context!!)
                            popupWindow!!.setDividersEnabled(false)
                        }

                        if (popupWindow!!.isShowing) {
                            this.expandIcon!!.clearAnimation()
                            this.expandIcon!!.startAnimation(AnimationUtils2.rotateIn(true))
                            popupWindow!!.dismiss()
                        } else {
                            popupWindow!!.showAtAnchor(this.view!!.findViewById(R.id.top_view))
                            this.expandIcon!!.clearAnimation()
                            this.expandIcon!!.startAnimation(AnimationUtils2.rotateOut(true))
                        }
                    }

            R.id.top_right_text -> {
                // There are two checks: first the adapter's count, then its path list. If either
                // is empty, a toast is shown and the user stays on this screen.
                if (photoAdapter!!.getSelectedCount() <= 0) {
                    ViewUtils.showBottomToast(this.context, "请选择照片")
                    return
                }

                val selectedPaths = photoAdapter!!.selectedPaths
                if (selectedPaths.isEmpty()) {
                    ViewUtils.showBottomToast(this.context, "所选图片不存在，请重新选择")
                    return
                }
                // Files deleted since they were listed are dropped before the result array and
                // latch are sized, so they do not count. If every file is gone, the latch starts
                // at zero, the waiter goes on at once and onCompressFinished gets an empty list.
                selectedPaths.removeAll { !File(it).exists() }

                // One slot per remaining path, filled by index so the result keeps the selection
                // order.
                val images = arrayOfNulls<DiaryImage>(selectedPaths.size)
                latch = CountDownLatch(selectedPaths.size)

                loadingView!!.showLoading()
                // The waiter thread blocks for up to 10 minutes for every task, then hands the
                // array to onCompressFinished on the main thread. If the activity is gone by then,
                // it stops the executor instead.
                Thread(object : Runnable {
                    override fun run() {
                        try {
                            latch.await(10, TimeUnit.MINUTES)
                            val activity = this@MultiSelectPhotoFragment.activity
                            if (activity == null || activity.isFinishing) {
                                executor.shutdownNow()
                                return
                            }

                            activity.runOnUiThread(object : Runnable {
                                override fun run() {
                                    this@MultiSelectPhotoFragment.onCompressFinished(Arrays.asList(*images))
                                }
                            })

                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                    }
                }).start()

                // Each task stores the path to use in its own DiaryImage: either the original file
                // or a compressed JPEG in CommunityCachePaths.compressedDir.
                for (i in selectedPaths.indices) {
                    executor.submit(object : Runnable {
                        override fun run() {
                            try {
                                val path = selectedPaths[i]
                                val file = File(path)

                                val image = DiaryImage()
                                image.photo = Photo()

                                val options = BitmapFactory.Options()
                                // The bounds-only decode fills in width, height and config without
                                // allocating the pixels.
                                options.inJustDecodeBounds = true
                                BitmapFactory.decodeFile(path, options)
                                // Estimates decoded size in bytes from the bounds in
                                // options. On API 26+ any config other than
                                // ARGB_8888 counts 2 bytes per pixel, otherwise 4.
                                val bytesPerPixel = if (Build.VERSION.SDK_INT >= 26 && options
                                        .outConfig != Bitmap.Config.ARGB_8888
                                ) 2 else 4
                                val area = bytesPerPixel * options.outHeight * options.outWidth

                                // Worked example: 4000x3000 with ARGB_8888 gives 4*4000*3000 =
                                // 48,000,000, which is not above 83886080, so the original path is
                                // kept. 8000x6000 gives 192,000,000, so that image takes the
                                // compressed path.
                                if (area > 83886080) {
                                    val folder = CommunityCachePaths.compressedDir
                                    // The cache name is the text before the first dot, a hash of the
                                    // full path and ".jpg". An existing cached file is
                                    // reused instead of being compressed again.
                                    val baseName = file.name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }[0] +
                                            "_" + Integer.toHexString(file.absolutePath.hashCode())
                                    val compressedFileName = baseName + ".jpg"
                                    val compressedFile = File(folder, compressedFileName)
                                    if (!compressedFile.exists()) {
                                        // A failed write keeps the original file.
                                        image.photo!!.imgBig = try {
                                            // Decodes the full bitmap, passes it with the file's
                                            // ExifInterface to compressBitmap and saves the
                                            // outcome as a JPEG under baseName. The path that
                                            // saveJpeg returns becomes imgBig.
                                            ExifBitmapUtils.saveJpeg(
                                                CommunityCachePaths.compressedDir,
                                                BitmapCompressUtil
                                                    .compressBitmap(BitmapFactory.decodeFile(path), ExifInterface(path)),
                                                baseName, null
                                            )
                                        } catch (e: IOException) {
                                            path
                                        }
                                    } else {
                                        image.photo!!.imgBig = compressedFile.absolutePath
                                    }
                                } else {
                                    image.photo!!.imgBig = path
                                }

                                // The slot write and the count-down run together in one
                                // main-thread runnable. So by the time the count reaches zero,
                                // every task that counted down has already stored its image.
                                val finalI = i
                                if (activity != null && !activity!!.isFinishing) {
                                    activity!!.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            images[finalI] = image
                                            latch.countDown()
                                        }
                                    })
                                }
                            } catch (t: Throwable) {
                                // A failed task still counts down but leaves its slot null, and
                                // onCompressFinished treats that as a failure.
                                t.printStackTrace()
                                val host = activity
                                if (host != null && !host.isFinishing) {
                                    host.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            latch.countDown()
                                        }
                                    })
                                }
                            }
                        }
                    })
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the fragment's own options are set to bounds-only here. The worker tasks use
        // their own bounds-only options instead.
        this.decodeOptions.inJustDecodeBounds = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_select_photo, container, false)

        // Arguments must be set, because a missing bundle throws here. The defaults are up to 9
        // photos and none already attached.
        val maxSelectPhotoNum = this.arguments!!.getInt("max_select_photo", 9)
        isGoodsComment = this.arguments!!.getBoolean("is_goods_comment", false)
        isSelectAndCrop = this.arguments!!.getBoolean("is_select_and_crop", false)
        crabId = this.arguments!!.getString("crab_id")
        tags = this.arguments!!.getString("tags")
        isTrialReport = this.arguments!!.getBoolean("is_trial_report", false)
        topicId = this.arguments!!.getString("topic_id")
        goods = this.arguments!!.getParcelable("goods")
        addPic = this.arguments!!.getBoolean("is_add_pic")
        val imgCount = this.arguments!!.getInt("image_count", 0)

        mediaLoader = LocalPhotoLoader()

        this.limitDialog = Dialog(this.activity!!, R.style.Dialog_Activity_Center)
        this.limitDialog!!.setContentView(R.layout.tip_select_photo_num_limited)
        this.limitDialog!!.setCancelable(false)

        this.limitDialog!!.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialog: DialogInterface) {
                this@MultiSelectPhotoFragment.activity!!.window.decorView.postDelayed(object : Runnable {
                    override fun run() {
                        dialog.dismiss()
                    }
                }, 1500)
            }
        })

        //按钮  标题栏
        root.findViewById<View>(R.id.top_view_back).setOnClickListener(this)

        this.titleText = root.findViewById(R.id.top_view_text)
        this.titleText!!.setOnClickListener(this)

        this.expandIcon = root.findViewById(R.id.top_view_icon_expand)
        this.expandIcon!!.setOnClickListener(this)

        this.nextButton = root.findViewById(R.id.top_right_text)
        this.nextButton!!.text = "下一步"
        this.nextButton!!.setOnClickListener(this)
        // Stays hidden until an album list or a photo list comes back non-empty.
        this.nextButton!!.visibility = View.GONE

        //图片列表
        this.loadingView = root.findViewById(R.id.loading)
        loadingView!!.setBackgroundColor(0)
        loadingView!!.setProgressViewColor(Color.WHITE)

        val listView = root.findViewById<ListView>(R.id.listview)
        this.photoAdapter = PhotoPickerAdapter(context!!)

        //需要选择的张数 - 已选的张数 = 可以选择的张数
        this.photoAdapter!!.setSelectOffset(imgCount)
        // The image_count photos are already attached, so only the rest may be picked here. For
        // example, with max_select_photo 9 and image_count 3, the adapter allows 6 more and gets 3
        // as its select offset.
        this.photoAdapter!!.setMaxSelectCount(maxSelectPhotoNum - imgCount)

        this.photoAdapter!!.setOnItemActionListener(object : ClickableAdapter.OnItemActionListener {
            override fun onItemAction (itemView: View, section: Int, index: Int) {
                // Tapping a photo toggles it. Adding one more at the limit is refused: the plain
                // flow shows the dialog, while goods comments and select-and-crop show a toast
                // naming maxSelectPhotoNum.
                val photo = photoAdapter!!.getPhoto(index)

                if (photoAdapter!!.isSelected(photo)) {
                    photoAdapter!!.deselect(photo)
                } else {
                    if (photoAdapter!!.getSelectedCount() >= photoAdapter!!.getMaxSelectCount()) {

                        //已达可选张数上限
                        if (!isGoodsComment && !isSelectAndCrop) {
                            limitDialog!!.show()
                        } else {
                            ViewUtils.showBottomToast(this@MultiSelectPhotoFragment.activity, getString(
                                R.string.community_diary_photo_limit,
                                    StringBuilder().append(maxSelectPhotoNum).toString()))
                        }
                        return
                    }
                    photoAdapter!!.select(photo)
                }
                // Next is enabled and drawn dark only while at least one photo is selected. With
                // nothing selected, it is disabled and white.
                nextButton!!.isEnabled = photoAdapter!!.getSelectedCount() > 0
                if (nextButton!!.isEnabled) {
                    nextButton!!.setTextColor(
                        ContextCompat.getColor(context!!, R.color.TextColorGrayDark)
                    )
                } else {
                    nextButton!!.setTextColor(Color.WHITE)
                }
            }
        })
        listView.adapter = photoAdapter

        //加载图片列表
        loadingView!!.showLoading()
        // The loading view stays up until PhotoListCallback runs, and that callback then loads the
        // first album's photos.
        mediaLoader!!.loadAlbums(PhotoListCallback())

        Analysis.trackForumPublish(2)
        return root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Interrupts compression tasks that are still running once the fragment is destroyed.
        executor.shutdownNow()
    }

    /**
     * Runs on the main thread with the waiter's array, in selection order. On success it reads the
     * adapter's selected paths again and branches. Goods comment and select-and-crop start
     * PhotoSelectActivity without the trial flag. Add-pic returns JSON straight to the caller. Any
     * other case starts it with the trial flag plus topic_id and tags. Every started screen uses
     * request code 2, which onActivityResult handles.
     */
    private fun onCompressFinished(result: Collection<DiaryImage?>) {
        // A non-zero count means the wait timed out before every image finished, and an empty slot
        // means a task failed. The user is told to press next again.
        if (latch.count > 0 || result.contains(null)) {
            loadingView!!.hide()
            ViewUtils.showBottomToast(this.context, "压缩图片失败，请点击下一步重试")
        } else {
            if (this.activity == null || this.activity!!.isFinishing) {
                return
            }

            // This already runs on the main thread, so runOnUiThread runs the block at once.
            this.activity!!.runOnUiThread(object : Runnable {
                override fun run() {
                    val selected = photoAdapter!!.selectedPaths
                    if (selected == null || selected.isEmpty()) {
                        // The picked files are gone: the list is shown again to pick others.
                        loadingView!!.hide()
                        ViewUtils.showBottomToast(this@MultiSelectPhotoFragment.context, "选择图片失败，请重试")
                        return
                    }

                    if (isGoodsComment) {
                        val it = PhotoSelectActivity.createIntent(
                            activity, goods, crabId, selected, false,
                            result
                        )
                        startActivityForResult(it, 2)
                    } else if (isSelectAndCrop) {
                        val it = PhotoSelectActivity.createIntent(
                            activity, goods, crabId, selected,
                            false, result
                        )
                        startActivityForResult(it, 2)
                    } else if (addPic) {
                        // The result has the shape {"urls":[{"photo":{"img_big":path}}, ...]},
                        // with one entry per result slot, each holding the selected original path
                        // at the same index.
                        val `object` = JSONObject()
                        val urls = JSONArray()
                        for (i in result.indices) {
                            try {
                                val imgBig = JSONObject()
                                val photoJson = JSONObject()
                                imgBig.put("img_big", selected[i])
                                photoJson.put("photo", imgBig)
                                urls.put(i, photoJson)
                            } catch (e: JSONException) {
                                // Do Nothing
                            }

                        }
                        try {
                            `object`.put("urls", urls)
                        } catch (e: JSONException) {
                            // Do Nothing
                        }

                        // Returned to the caller directly. No further screen is started, so
                        // onActivityResult plays no part here.
                        val e = Intent()
                        e.putExtra("image_json", `object`.toString())
                        this@MultiSelectPhotoFragment.activity!!.setResult(Activity.RESULT_OK, e)
                        this@MultiSelectPhotoFragment.activity!!.finish()
                    } else {
                        val it = PhotoSelectActivity.createIntent(
                            activity, goods, crabId, selected,
                            isTrialReport, result
                        )
                        it.putExtra("topic_id", topicId)
                        it.putExtra("tags", tags)
                        startActivityForResult(it, 2)
                    }

                    // Every branch above reaches this line, including the JSON one after finish().
                    loadingView!!.hide()
                }
            })
        }
    }

    /**
     *
     * 根据指定相册加载图片
     */
    private fun loadAlbumPhotos(albumPath: String?) {
        // Shows loading and asks the loader for one album's photos, which albumLoadCallback puts
        // into the grid. An empty path starts no load.
        loadingView!!.showLoading()
        if (!TextUtils.isEmpty(albumPath)) {
            mediaLoader!!.loadPhotosInAlbum(albumLoadCallback, albumPath!!)
        }
    }

    /**
     * 加载指定列表中的图片
     */
    fun loadPhotos(paths: List<String>) {
        // Uses the same callback as album loading, so the grid, title and albumPath are set the
        // same way for an explicit path list.
        mediaLoader!!.loadPhotos(paths, albumLoadCallback)
    }

    private inner class AlbumItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(arg0: AdapterView<*>, arg1: View, pos: Int, arg3: Long) {
            // pos indexes albums directly, because AlbumListAdapter lists the albums in that
            // order.
            val albumItem = albums!![pos]

            //已经选中的项是不允许点击的
            if (albumItem.selected) {
                popupWindow!!.dismiss()
                return
            }

            //取消选中
            for (item in albums!!) {
                if (item.selected) {
                    item.selected = false
                }
            }

            //选中相册
            albumItem.selected = true
            this@MultiSelectPhotoFragment.albumPath = albumItem.path
            popupWindow!!.dismiss()
            titleText!!.text = albumItem.name
            expandIcon!!.clearAnimation()
            expandIcon!!.startAnimation(AnimationUtils2.rotateIn(true))

            //加载图片列表
            loadAlbumPhotos(albumPath)
        }
    }

    /**
     * Keeps the expand icon in step with the popup: turned out when the list shows, turned back
     * when it is dismissed. onConfirm does nothing.
     */
    private inner class PhotoAnimationCallback : DropDownPopup.DropDownListener {
        override fun onConfirm() {}

        fun onShow() {
            expandIcon!!.clearAnimation()
            expandIcon!!.startAnimation(AnimationUtils2.rotateOut(true))
        }

        override fun onDismiss() {
            expandIcon!!.clearAnimation()
            expandIcon!!.startAnimation(AnimationUtils2.rotateIn(true))
        }
    }

    /**
     * Receives the album list and returns at once if the view is gone. For a non-empty list it
     * marks the first album selected and shows next. It shows the expand icon only when there is
     * more than one album, builds the popup after setting albums, and then loads the first album's
     * photos.
     */
    private inner class PhotoListCallback : ResultCallback<List<AlbumItem>> {
        override fun onResult(result: List<AlbumItem>?) {
            if (!isViewAvailable) {
                return
            }

            // 默认选择第一个相册
            loadingView!!.hide()
            // Set before initPopup, because the popup adapter reads this field for its rows.
            albums = result

            if (albums != null && albums!!.size > 1) {
                expandIcon!!.visibility = View.VISIBLE
            }

            if (result != null && !result.isEmpty()) {
                nextButton!!.visibility = View.VISIBLE
                result[0].selected = true
            }

            // 初始化下拉列表
            initPopup()
            if (albums != null && albums!!.size > 0) {
                albumPath = albums!![0].path
                titleText!!.text = albums!![0].name
                loadAlbumPhotos(albumPath)
            }
        }
    }

    /**
     * Receives one album's photos. The title is built from the first photo's album name and the
     * photo count; for example, 12 photos put "12" into the title string. A null or empty list
     * clears the grid and shows a toast.
     */
    private val albumLoadCallback = object : ResultCallback<List<LocalPhoto>> {
        override fun onResult(photos: List<LocalPhoto>?) {
            if (!isViewAvailable) {
                return
            }

            loadingView!!.hide()
            if (albums != null && albums!!.size > 1) {
                expandIcon!!.visibility = View.VISIBLE
            }

            val cameraPhotos = ArrayList<LocalPhoto>()

            if (photos != null && !photos.isEmpty()) {
                nextButton!!.visibility = View.VISIBLE

                val item = photos[0]
                cameraPhotos.addAll(photos)
                // albumPath follows the loaded photos, so loading an explicit list through
                // loadPhotos also updates it.
                albumPath = item.albumPath
                titleText!!.text = getString(
                    R.string.community_post_diary_title, item.albumName, cameraPhotos.size
                        .toString())
            }

            photoAdapter!!.setPhotos(cameraPhotos)
            if (cameraPhotos.isEmpty()) {
                ViewUtils.showBottomToast(this@MultiSelectPhotoFragment.context, "本相册图片过小，请选择其他相册继续编辑")
            }
        }
    }

    /**
     * Rows for the album popup, one per item in albums, in list order. Every item id is 0.
     */
    private inner class AlbumListAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return albums!!.size
        }

        override fun getItem(position: Int): Any {
            return albums!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // Reuses the recycled row when one is given. The cover image is set from the album's
            // path as a file URI, and the count text is left empty.
            if (convertView == null) {
                convertView = LayoutInflater.from(this@MultiSelectPhotoFragment.context)
                    .inflate(R.layout.meau_album_list_item, parent, false)
            }

            val coverImage = convertView!!.findViewById<NetImageView>(R.id.coverImage)
            val albumName = convertView.findViewById<TextView>(R.id.albumName)
            val photosCount = convertView.findViewById<TextView>(R.id.imageCount)

            val albumItem = albums!![position]
            coverImage.setImageURI(Uri.fromFile(File(albumItem.path!!)))
            albumName.text = albumItem.name
            photosCount.text = ""

            return convertView
        }
    }
}
