/*
 * Lets the user write and publish a community diary post, either new or an edit of an existing
 * one, with up to nine images, a title, hashtag text and attached goods. onCreate either calls
 * init() at once or first fetches the post through loadDiaryForEdit(), which calls init() only
 * once the post is confirmed as the user's own. The images list is the shared model: the picker
 * results, the tag editor results and the ImageSelectRecyclerView callbacks all change it, and
 * selectedPhotos derives the displayed photos from it. Tapping publish runs checkGoodsAndPublish,
 * then uploadImagesAndPublish, then publishDiary or publishCrabDiary, with progressDialog and
 * isUploadCancelled tracking the upload. isTrialReport switches the endpoints, hides goods
 * deletion and tightens the publish-button rule.
 */
package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.popup.DialogFactory
import app.net.callback.AbstractTaskCallback
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import app.security.TextSpans
import app.ui.progress.ProgressTextDialog
import app.util3.DisplayOptionPrefs
import app.util3.ViewUtils
import community.CommunityApi
import com.zalmetra.component.protocol.Photo
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.component.util.app.AppPermissions
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage
import com.zalmetra.mobileshop.biz.community.widget.ImageSelectRecyclerView
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import events.EventPoster
import event.EventMessage
import imageupload.ImageUploadApi
import notice.RequestError
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DiaryPublishActivity : BaseActivity(), View.OnClickListener {

    private lateinit var topView: TopView
    internal lateinit var contentEdit: EditText
    /**
     * Sent as topic_id and passed on to the tag editor. It comes from the diary in edit mode and
     * from the topic_id extra otherwise.
     */
    private var topicId: String? = null
    private lateinit var transmitter: CommunityApi
    private lateinit var uploader: ImageUploadApi
    internal lateinit var typeCountView: TextView
    /**
     * Chooses the edit endpoints over the add endpoints when publishing, and makes init() restore
     * text, title and goods from diary.
     */
    private var isEdit: Boolean = false
    /**
     * Post being edited. It is set either by loadDiaryForEdit() or from the diary extra in init(),
     * and stays null for a new post.
     */
    private var diary: Diary? = null

    /**
     * Sent as post_id only when non-empty, and carried by the events posted after a successful
     * publish.
     */
    private var postId: String? = null

    private lateinit var imageSelectView: ImageSelectRecyclerView
    private lateinit var topicView: View
    private lateinit var goodsRecyclerView: RecyclerView
    internal lateinit var goodsAdapter: GoodsAdapter
    private lateinit var titleContainer: View
    private lateinit var titleEdit: EditText
    private lateinit var titleCountView: TextView
    private lateinit var loadingView: LoadingView
    private lateinit var mainContainer: View
    internal lateinit var attachArrowView: View
    internal lateinit var attachGoodsBottomLine: View
    /**
     * Selects the crab endpoints and requires a title and content before publishing. It also hides
     * goods deletion and ignores taps on the attach-goods row.
     */
    private var isTrialReport: Boolean = false
    /**
     * Always sent as crab_id with trial-report publishes, and used to request related goods when
     * the post has none.
     */
    private var crabId: String? = null

    /**
     * Created lazily by showUploadProgress() or showUploadError(), and reused for both the
     * progress display and the retry prompt.
     */
    private var progressDialog: ProgressTextDialog? = null
    /**
     * Set to true by the dialog's dismiss listener. Once it is true, upload callbacks stop
     * updating progress and skip publishing.
     */
    private var isUploadCancelled: Boolean = false

    /**
     * Ordered images of the post. This order is what imageSelectView shows and what is sent as
     * imgs. Its size is also the count that upload results are compared against to detect
     * completion.
     */
    @JvmField
    internal var images = ArrayList<DiaryImage>()
    /**
     * Goods attached to the post, shown by goodsAdapter and sent as goods_ids. Adding through
     * attach_goods_view stops at 10.
     */
    internal var goods = ArrayList<SimpleGoods>()

    /**
     * Reads the activity's goods list directly, so every change to goods must be followed by a
     * notify call to refresh the rows.
     */
    inner class GoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val activity: DiaryPublishActivity get() = this@DiaryPublishActivity

        // Appends the goods, hides the line under the attach row and refreshes every row.
        fun addGoods(goods: List<SimpleGoods>) {
            this@DiaryPublishActivity.goods.addAll(goods)
            attachGoodsBottomLine.visibility = View.GONE
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(getActivity())
            val view = layoutInflater.inflate(R.layout.diary_publish_attach_goods_item, parent, false)
            return GoodsViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as GoodsViewHolder).bind(goods[position])
        }

        override fun getItemCount(): Int {
            return goods.size
        }

        inner class GoodsViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val adapter: GoodsAdapter get() = this@GoodsAdapter
            private val goodsImageView = itemView.findViewById<NetImageView>(R.id.goods_image)
            private val goodsNameView = itemView.findViewById<TextView>(R.id.goods_name)
            private val goodsPriceView = itemView.findViewById<TextView>(R.id.goods_price)
            private val deleteView = itemView.findViewById<View>(R.id.delete)

            /**
             * Fills one row. The delete button is hidden for trial reports, so their goods cannot
             * be removed from this row.
             */
            fun bind(goods: SimpleGoods) {
                goodsImageView.setImageURI(goods.photo.imgSmall)
                goodsPriceView.text = TextSpans.toPlainText(goods.finalPrice)
                goodsNameView.text = goods.goodsName
                deleteView.visibility = if (isTrialReport) View.GONE else View.VISIBLE
                deleteView.setOnClickListener(ActionClickListener(this, goods))
            }
        }
    }

    override fun onCreate(bundleBuddy: Bundle?) {
        super.onCreate(bundleBuddy)

        transmitter = CommunityApi(this)
        uploader = ImageUploadApi(this)

        // When set, the post is fetched by post_id before the form is built. Otherwise init()
        // reads everything from the intent straight away.
        val tryUseEdit = intent.getBooleanExtra("is_try_use_edit", false)

        setContentView(R.layout.activity_diary_publish)

        loadingView = findViewById(R.id.loading)

        contentEdit = findViewById(R.id.edit_diary_content)
        typeCountView = findViewById(R.id.type_count)

        topView = findViewById(R.id.top_view)

        imageSelectView = findViewById(R.id.diary_publish_images)
        topicView = findViewById(R.id.diary_publish_top_topic)
        topicView.setOnClickListener(this)
        titleContainer = findViewById(R.id.title_container)
        goodsRecyclerView = findViewById(R.id.goods_recycler_view)
        titleEdit = findViewById(R.id.diary_title)
        titleCountView = findViewById(R.id.diary_title_count)
        mainContainer = findViewById(R.id.main_container)

        findViewById<View>(R.id.attach_goods_view).setOnClickListener(this)
        attachGoodsBottomLine = findViewById(R.id.attach_goods_view_bot_line)
        attachArrowView = findViewById(R.id.attach_arrow)

        // Retry button for a failed fetch. It re-runs the fetch, which calls init() only after a
        // successful load.
        loadingView.setRetryBtnClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadingView.showLoading()
                loadDiaryForEdit()
            }
        })

        if (tryUseEdit) {
            postId = intent.getStringExtra("post_id")
            loadDiaryForEdit()
        } else {
            init()
        }

        // Stays registered for onEvent until onDestroy.
        EventBus.getDefault().register(this)

        Analysis.trackForumPublish(5)
    }

    /**
     * Builds the form from the intent extras and, in edit mode, from diary. The image listener,
     * goodsAdapter and the text watchers are set up only here, so nothing may use them before this
     * runs. On the fetch path it runs only after the post has loaded.
     */
    private fun init() {

        isTrialReport = intent.getBooleanExtra("is_trial_report", false)
        crabId = intent.getStringExtra("crab_id")
        val tags = intent.getStringExtra("tags")

        isEdit = intent.getBooleanExtra("isEdit", false)
        if (isEdit) {
            // After loadDiaryForEdit(), diary is already set and the diary extra is not read.
            if (diary == null) {
                diary = intent.getParcelableExtra<Diary>("diary")
            }
            // Edit mode with no post to edit closes the page at once.
            if (diary == null) {
                finish()
                return
            }
            topicId = diary!!.topicId
            images = diary!!.images
            postId = diary!!.postId
        } else {
            // For a new post, the starting images come from the images extra.
            images = intent.getParcelableArrayListExtra<DiaryImage>("images")
            topicId = intent.getStringExtra("topic_id")
        }

        topView.setBackClickListener(this)
        topView.setRightText(R.string.common_publish)
        topView.setRightTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        topView.tvRight.setBackgroundResource(R.drawable.btn_ffdf00_round14dp)
        topView.tvRight.textSize = 14f
        topView.tvRight.setPadding(
                ViewUtils.dpToPxOrZero(this, 17),
                ViewUtils.dpToPxOrZero(this, 4),
                ViewUtils.dpToPxOrZero(this, 17),
                ViewUtils.dpToPxOrZero(this, 4)
        )
        topView.tvRight.gravity = Gravity.CENTER
        (topView.tvRight.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = ViewUtils.dpToPxOrZero(this, 15)
        topView.tvRight.requestLayout()
        topView.setRightTextClickListener(this)
        topView.setBottomLineVisible(View.GONE)

        imageSelectView.setOnImageChangeListener(object : ImageSelectRecyclerView.ImageSelectListener {
            override fun onAddClick() {
                // Nine is the cap, checked against the count imageSelectView currently shows.
                if (imageSelectView.count >= 9) {
                    ViewUtils.showToast("最多只能选择9张图片", Gravity.CENTER, 0, ViewUtils.dpToPxOrZero(activity, 20))
                } else {
                    // The picker opens only once the permission is granted. A denial does nothing.
                    AppPermissions.request(activity, object : AppPermissions.PermissionCallback {
                        override fun onDenied() {

                        }

                        override fun onGranted() {
                            val intent = Intent(activity, SelectOrTakePhotoActivity::class.java)
                            intent.putExtra("is_add_pic", true)
                            intent.putExtra("image_count", imageSelectView.count)
                            intent.putExtra("is_trial_report", isTrialReport)
                            startActivityForResult(intent, 1)
                        }
                    })
                }
            }

            override fun onImageRemoved(photo: Photo?) {
                // Compares by reference, so only entries whose getPhoto() returns that exact Photo
                // instance are removed.
                val itr = images.iterator()
                while (itr.hasNext()) {
                    val image = itr.next()
                    if (image.getPhoto() === photo) {
                        itr.remove()
                    }
                }
                // The button is re-evaluated only when no images remain, since that is the only
                // removal that can turn the image condition false.
                if (images.size == 0) {
                    updatePublishButton()
                }
            }

            override fun onImageMoved(originPos: Int, toPos: Int) {
                // Swaps the two entries, e.g. positions 0 and 2 exchange places while 1 stays, so
                // images follows the swap reported by the view.
                Collections.swap(images, originPos, toPos)
            }

            override fun onImageClick(src: Photo, position: Int) {
                val intent = Intent(activity, MultiEditDiaryTagActivity::class.java)
                // Finds the entry by its big image URL. If nothing matches, the image extra is
                // sent as null.
                var image: DiaryImage? = null
                for (i in images) {
                    if (i.photo.imgBig == src.imgBig) {
                        image = i
                        break
                    }
                }
                intent.putExtra("image", image)
                intent.putExtra("is_edit", true)
                intent.putExtra("topic_id", topicId)
                intent.putExtra("position", position)
                intent.putExtra("is_trial_report", isTrialReport)
                intent.putParcelableArrayListExtra("images", images)
                // The editor returns a full list under request code 2, which replaces images in
                // onActivityResult.
                startActivityForResult(intent, 2)
            }
        })
        // Shows the starting images. Later changes to images must be pushed again through
        // setImages(selectedPhotos).
        imageSelectView.setImages(selectedPhotos)
        imageSelectView.setShowCover(true)

        goodsAdapter = GoodsAdapter()
        goodsRecyclerView.layoutManager = LinearLayoutManager(this)
        goodsRecyclerView.isNestedScrollingEnabled = false
        goodsRecyclerView.adapter = goodsAdapter

        contentEdit.addTextChangedListener(DiaryContentWatcher(this))

        // Only the plain text of spannedContent is restored, so any spans in it are dropped.
        if (isEdit) {
            if (!TextUtils.isEmpty(diary!!.spannedContent)) {
                contentEdit.setText(diary!!.spannedContent.toString())
            }
            val goods = diary!!.imageGoods
            if (goods != null && goods.size > 0) {
                goodsAdapter.addGoods(goods)
            }
        }

        // The counter shows the remaining characters. For example, with a limit of 30 and a
        // 12-character title it reads 18.
        val maxTitleLength = resources.getInteger(R.integer.trial_report_title_max_length)
        titleContainer.visibility = View.VISIBLE

        if (isEdit && !TextUtils.isEmpty(diary!!.postTitle)) {
            titleEdit.setText(diary!!.postTitle)
        }
        titleCountView.text = (maxTitleLength - if (TextUtils.isEmpty(titleEdit.text)) 0 else titleEdit.text.length).toString()
        titleEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Recounts and re-evaluates the button on every title change, because trial reports
            // need a non-empty title to publish.
            override fun afterTextChanged(s: Editable) {
                titleCountView.text = (maxTitleLength - if (TextUtils.isEmpty(s)) 0 else s.length).toString()
                updatePublishButton()
            }
        })

        // For example, tags "a,b," becomes "#a #b ". The regex split keeps the trailing empty
        // part, and dropLastWhile removes it. This replaces any content restored above.
        if (!TextUtils.isEmpty(tags)) {
            val strings = tags!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val builder = StringBuilder()
            for (tag in strings) {
                builder.append('#')
                builder.append(tag)
                builder.append(' ')
            }
            contentEdit.setText(builder.toString())
        }

        if (isTrialReport) {
            // Related goods are requested only for trial reports that have no goods yet and do
            // have a crab id.
            if ((diary == null || diary!!.imageGoods == null || diary!!.imageGoods!!.size == 0) && !TextUtils.isEmpty(crabId)) {
                val request = GoodsListRequest(transmitter, "Community.crabRelGoodsList", DiaryPublishCallback(this, this))
                request.addParam("crab_id", crabId)
                transmitter.enqueue(request)
            }
        }
        // Sets the initial enabled state from the images, title and content loaded so far.
        updatePublishButton()
    }

    /**
     * Fetches the post by postId, showing a network error with retry on failure. On success it
     * continues to init() only when diary.self is true; otherwise it shows a toast and closes.
     */
    private fun loadDiaryForEdit() {
        loadingView.showLoading()
        val request = DiaryRequest(transmitter, "Community.getPostDetailV1", object : RequestCallback2<Any>(this) {
            override fun onError(requestId: String?, error: RequestError?) {
                loadingView.showNetworkError()
            }

            override fun onSuccess(requestId: String?, isBackup: Boolean, result: Any?) {
                // Stored before init() runs, so init() reuses this post instead of reading the
                // diary extra.
                diary = result as Diary
                loadingView.hide()
                //检查是否是自己的帖子
                if (!diary!!.self) {
                    ViewUtils.showBottomToast(activity, "不是自己的公主说，不能编辑")
                    finish()
                    return
                }
                isEdit = true
                init()
            }
        })
        request.addParam("post_id", postId)
        transmitter.enqueue(request)
    }

    /**
     * Photos of images, in the same order. The list is rebuilt on each access, so it has to be
     * passed to imageSelectView again after images changes.
     */
    private val selectedPhotos: List<Photo>
        get() {
            val photos = ArrayList<Photo>(images.size)
            for (image in images) {
                photos.add(image.getPhoto())
            }
            return photos
        }

    /**
     * Pairs each image with its uploaded src, then publishes once every image has one. Entries
     * that already have a src are paired at once; the others are uploaded in parallel and paired
     * as their results arrive.
     */
    private fun uploadImagesAndPublish() {
        showUploadProgress(0)
        // One more than the image count, so the bar stays below 100 until the post request
        // finishes. For example, with 3 images and 1 left to upload, progress goes 0 and then
        // 100*3/4 = 75.
        val sum = images.size + 1
        // Shadows the field: inside this method images is the pair list, and this.images is the
        // source list.
        val images = ArrayList<Pair<String, DiaryImage>>()
        isUploadCancelled = false
        var uploadFailed = false
        val leftToUpload = ArrayList<DiaryImage>()
        for (image in this.images) {
            if (image.src != null) {
                images.add(Pair(image.src, image))
            } else {
                leftToUpload.add(image)
            }
        }
        if (leftToUpload.size > 0) {
            for (image in leftToUpload) {
                uploader.uploadImage(object : AbstractTaskCallback<String>() {
                    override fun onResult(requestId: String, isBackup: Boolean, result: String?) {
                        val src = result as String
                        // Results that arrive after the activity started finishing are dropped.
                        if (isFinishing) return
                        images.add(Pair(src, image))
                        if (!isUploadCancelled && !uploadFailed) {
                            showUploadProgress(100 * images.size / sum)
                        }
                        // The last upload to finish is the one where the pair count reaches the
                        // image count, and it triggers publishing. Pairs were appended in arrival
                        // order, so they are sorted first. A cancelled upload never publishes.
                        if (images.size == this@DiaryPublishActivity.images.size && !isUploadCancelled) {
                            Collections.sort(images, PairIndexComparator(this@DiaryPublishActivity))
                            if (isTrialReport) {
                                publishCrabDiary(images, isEdit)
                            } else {
                                publishDiary(images, isEdit) // 这里面会隐藏
                            }
                        }
                    }

                    // Any failed upload shows the retry dialog and stops further progress updates.
                    // Uploads still running keep going.
                    override fun onMessage(requestId: String, error: RequestError?) {
                        uploadFailed = true
                        showUploadError()
                    }
                }, File(image.getPhoto().imgBig), false)
            }
        } else {
            //全部已经上传过了，直接提交
            if (!isUploadCancelled) {
                // Every image already has a src, so progress jumps straight to, for example,
                // 100*3/4 = 75 for three images, and the post is sent.
                showUploadProgress(100 * images.size / sum)
            }
            if (isTrialReport) {
                publishCrabDiary(images, isEdit)
            } else {
                publishDiary(images, isEdit)
            }
        }
    }

    /**
     * Finishes this page whenever an EventMessage of type 42 arrives on the default bus, whoever
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        if (event.getType() == 42) { // 关闭全部发布页面
            finish()
        }
    }

    /**
     * With no goods attached and the stored flag false, it shows the attach-goods prompt. The flag
     * is written before the dialog shows, so the prompt appears at most once. Confirm opens the
     * goods picker and does not publish; the user has to tap publish again. Cancel publishes at
     * once.
     */
    private fun checkGoodsAndPublish() {
        val key = "diary_publish_attach_goods_dialog"
        if (goods.isEmpty() && !DisplayOptionPrefs.getBoolean2(key, false)) {
            DisplayOptionPrefs.putBoolean2(key, true)
            DialogFactory.showConfirmDialog(this, null,
                    "这篇文章还没关联商品哟~\n有人通过您的公主说购买商品，能赚积分当钱花哦~", "关联商品", "不关联",
                    object : DialogFactory.ConfirmCancelListener {
                        override fun onConfirm() {
                            val activity = getActivity()
                            activity.startActivityForResult(Intent(activity, DiaryPublishAttachGoodsActivity::class.java), 4)
                        }

                        override fun onCancel() {
                            uploadImagesAndPublish()
                        }
                    })
        } else {
            uploadImagesAndPublish()
        }
    }

    /**
     * Sends topic_id, post_id when non-empty, and body fields title, content, imgs, goods_ids and
     * an empty emotion. On success it dismisses the dialog, posts EventMessage(8, postId, topicId)
     * and finishes; on failure it shows the retry dialog.
     */
    private fun publishDiary(images: List<Pair<String, DiaryImage>>, edit: Boolean) {

        val requestName = if (edit) "Community.editPostV1" else "Community.addPostV1"
        val request = PublishPostRequest(transmitter, requestName, object : TaskCallback<Boolean?> {
            override fun onResult(requestId: String, isBackup: Boolean, result: Boolean?) {
                // A result that arrives while finishing does nothing.
                if (isFinishing) return
                dismissProgressDialog()
                EventBus.getDefault().post(EventMessage(8, postId, topicId))
                finish()
            }

            override fun onMessage(requestId: String, error: RequestError?) {
                showUploadError()
            }
        })
        request.addParam("topic_id", topicId)
        if (!TextUtils.isEmpty(postId)) {
            request.addParam("post_id", postId)
        }
        val content = contentEdit.text.toString()
        request.addBodyParam("title", titleEdit.text.toString())
        request.addBodyParam("content", if (TextUtils.isEmpty(content)) "" else content)
        request.addBodyParam("imgs", run {
            val images1 = JSONArray()
            // US symbols keep '.' as the decimal separator in every locale. The pattern #0.00
            // gives two decimals and at least one integer digit, e.g. 0.5 becomes "0.50" and
            // 1.3333 becomes "1.33".
            val df = DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US))
            for (image in images) {
                val diaryImage = image.second
                val src = image.first
                try {
                    val jsonObject = JSONObject()
                    // Each entry is {"key": uploaded src, "scale": formatted scale}, in the order
                    // of the sorted pair list.
                    jsonObject.put("key", src)
                    jsonObject.put("scale", df.format(diaryImage.scale.toDouble()))
                    images1.put(jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            images1.toString()
        })
        // JSON array of the attached goods ids, which is "[]" when no goods are attached.
        request.addBodyParam("goods_ids", run {
            val jsonArray = JSONArray()
            for (good in goods) {
                jsonArray.put(good.goodsId)
            }
            jsonArray.toString()
        })
        request.addBodyParam("emotion", "")
        transmitter.enqueue(request)

    }

    /**
     * Trial-report version of publishDiary using the crab endpoints. It sends topic_id only when
     * non-empty, always sends crab_id and sends no goods_ids. Success posts EventMessage(39)
     * carrying postId instead of the type-8 event.
     */
    private fun publishCrabDiary(images: List<Pair<String, DiaryImage>>, edit: Boolean) {
        val requestName: String
        requestName = if (!edit) {
            "Community.addCrabPost"
        } else {
            "Community.editCrabPost"
        }

        val request = PublishCrabPostRequest(transmitter, requestName, object : RequestCallback2<Any>(this) {
            override fun onError(requestId: String?, error: RequestError?) {
                showUploadError()
            }

            override fun onSuccess(requestId: String?, isBackup: Boolean, result: Any?) {
                dismissProgressDialog()
                val message = EventMessage(39)
                message.setPostId(postId)
                EventBus.getDefault().post(message)
                finish()
            }
        })
        if (!TextUtils.isEmpty(topicId)) {
            request.addParam("topic_id", topicId)
        }
        if (!TextUtils.isEmpty(postId)) {
            request.addParam("post_id", postId)
        }
        request.addBodyParam("content", contentEdit.text.toString())
        request.addBodyParam("imgs", run {
            val jsonArray = JSONArray()
            val df = DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US))
            for (entry in images) {
                val diaryImage = entry.second
                val src = entry.first
                try {
                    val `object` = JSONObject()
                    `object`.put("key", src)
                    `object`.put("scale", df.format(diaryImage.scale.toDouble()))
                    jsonArray.put(`object`)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            jsonArray.toString()
        })
        request.addBodyParam("emotion", "")
        request.addBodyParam("title", titleEdit.text.toString())
        request.addParam("crab_id", crabId)
        transmitter.enqueue(request)
    }

    /** The trial report's related goods (Community.crabRelGoodsList) join the attached goods. */
    fun onRelatedGoodsLoaded(list: List<SimpleGoods>?) {
        // A null list leaves goods unchanged, but the loading view is hidden either way.
        if (list != null) {
            goodsAdapter.addGoods(list)
        }
        loadingView.visibility = View.GONE
    }

    /**
     * Trial reports need at least one image plus a non-empty title and content. Other posts need
     * only one image.
     */
    fun updatePublishButton() {
        if (isTrialReport) {
            topView.tvRight.isEnabled = imageSelectView.count > 0 && !TextUtils.isEmpty(titleEdit.text) && !TextUtils.isEmpty(contentEdit.text)
        } else {
            topView.tvRight.isEnabled = imageSelectView.count > 0
        }
    }

    /**
     * Dismissing also fires the listener set in showUploadProgress(), which sets
     * isUploadCancelled.
     */
    override fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or data-less results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                1//选择照片
                -> {
                    // Appends the picked images to the current ones rather than replacing them.
                    val images = data.getParcelableArrayListExtra<DiaryImage>("images")
                    this.images.addAll(images)
                    imageSelectView.setImages(selectedPhotos)
                    if (this.images.size > 0) {
                        updatePublishButton()
                    }
                }
                2// 图片标签编辑
                -> {
                    // Replaces the whole list with the list returned by the tag editor.
                    this.images = data.getParcelableArrayListExtra<DiaryImage>("images")
                    imageSelectView.setImages(selectedPhotos)
                }
                3//选择话题
                -> {
                    val tag = data.getStringExtra("tag")
                    val editText = "#" + tag + " "
                    // For example, content "hello" with the cursor at 2 becomes "he#tag llo". A
                    // cursor at the end, or no selection (-1), appends instead.
                    val start = contentEdit.selectionStart
                    val editable = contentEdit.editableText
                    if (start < 0 || start >= editable.length) {
                        editable.append(editText)
                    } else {
                        editable.insert(start, editText)
                    }
                }
                4// 商品选择
                -> {
                    // Adds one good per result. The limit of 10 is checked only before launching
                    // the picker from attach_goods_view.
                    val good = data.getParcelableExtra<SimpleGoods>("goods")
                    goods.add(good)
                    attachGoodsBottomLine.visibility = View.GONE
                    goodsAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Always asks before leaving. onPositive posts event 42 and finishes. onNegative reopens
     * MultiEditDiaryTagActivity with is_exit_from_publish and the current images, and its result
     * returns under request code 2.
     */
    override fun onBackPressed() {
        // 弹窗提示
        DialogFactory.createBottomEditDeleteSimpleDialog(this, "要返回编辑吗?", "返回编辑", "退出发布",
                object : DialogFactory.DialogChoiceListener {
                    override fun onPositive() {
                        // 42 is also the type that onEvent finishes on, and this activity is still
                        // registered at this point.
                        EventPoster.postPositionEvent(42, EventBus.getDefault())
                        finish()
                    }

                    override fun onNegative() {
                        val intent = Intent(activity, MultiEditDiaryTagActivity::class.java)
                        intent.putExtra("is_edit", true)
                        intent.putExtra("is_exit_from_publish", true)
                        intent.putExtra("topic_id", topicId)
                        intent.putExtra("is_trial_report", isTrialReport)
                        intent.putParcelableArrayListExtra("images", images)
                        startActivityForResult(intent, 2)
                    }
                })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_view_back -> onBackPressed()
            R.id.diary_publish_top_topic -> {
                val intent = Intent(this, DiaryPublishTagsActivity::class.java)
                startActivityForResult(intent, 3)
            }
            // Starts the publish flow, then records the tap with Analysis.
            R.id.top_right_text -> {
                checkGoodsAndPublish()
                Analysis.trackForumPublish(8)
            }
            // Ignored for trial reports. Otherwise the picker opens while fewer than 10 goods are
            // attached; with 10 goods, only the limit toast shows.
            R.id.attach_goods_view ->
                if (!isTrialReport) {
                    if (goods.size < 10) {
                        startActivityForResult(Intent(this, DiaryPublishAttachGoodsActivity::class.java), 4)
                    } else {
                        ViewUtils.showCenterToastRes(this, R.string.community_attach_goods_num_limit)
                    }
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Turns the shared dialog into a retry prompt. Retry re-runs checkGoodsAndPublish(), so images
     * whose src is still null are uploaded again.
     */
    fun showUploadError() {
        if (progressDialog == null) {
            progressDialog = ProgressTextDialog(this)
        }
        progressDialog!!.setOkVisible(true)
        progressDialog!!.setOkText(getString(R.string.community_upload_retry))
        progressDialog!!.setOkClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                checkGoodsAndPublish()
            }
        })
        progressDialog!!.setMessage(getString(R.string.community_upload_fail))
        // Shown only when it is not already visible and the activity is not finishing.
        if (!progressDialog!!.isShowing && !isFinishing) {
            progressDialog!!.show()
        }
    }

    /**
     * Shows a 0–100 percent with its message, and hides the retry button that showUploadError()
     * may have made visible.
     */
    fun showUploadProgress(progress: Int) {
        if (progressDialog == null) {
            progressDialog = ProgressTextDialog(this)
            // The dismiss listener is attached only when the dialog is first created here.
            progressDialog!!.setOnDismissListener { isUploadCancelled = true }
        }
        // Each progress update clears the cancelled flag again.
        isUploadCancelled = false
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog!!.setMessageWithProgress(getString(R.string.community_upload_progress, progress), progress)
        progressDialog!!.setOkVisible(false)
        if (!progressDialog!!.isShowing && !isFinishing) {
            progressDialog!!.show()
        }
    }

    companion object {
        /**
         * A tag is '#' followed by characters other than '#' and whitespace, ending before
         * whitespace, the end of the text or another '#'. For example, "#a #b#c d" yields #a, #b
         * and #c.
         */
        private val hashtagPattern = Pattern.compile("(#[^#\\s]+)(?=\\s|$|#)")

        /**
         * First gives the whole text a base color span, then gives each hashtag a highlight span
         * capped at 16 characters including the '#'.
         */
        @JvmStatic
        fun highlightTags(activity: DiaryPublishActivity, editable: Editable) {
            val matcher = hashtagPattern.matcher(editable.toString())
            editable.setSpan(ForegroundColorSpan(Color.parseColor("#6E6E6E")), 0, editable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            while (matcher.find()) {
                val start = matcher.start(1)
                var matchedEnd = matcher.end(1)
                // For example, a 20-character tag has only its first 16 characters highlighted.
                if (matchedEnd - start > 16) matchedEnd = start + 16
                editable.setSpan(ForegroundColorSpan(Color.parseColor("#F78B00")), start, matchedEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
