/*
 * Shows one community post with a feed of recommended posts below it, and handles following,
 * liking and commenting on it. onCreate reads the post id, builds the services and list, then
 * calls loadPostDetail. On success that stores the post and calls loadRecList, which renders the
 * post's header and items and appends the recommended posts. Most logic lives in companion
 * functions that take the activity explicitly and change its private state, so all of them must
 * run on the activity that owns the binding. A global layout listener watches the visible window
 * height to close the comment input when the soft keyboard goes away.
 */
package com.zalmetra.mobileshop.biz.community

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.callback.RequestCallback2
import text.StringUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.User
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.community.adapter.DiaryDetailAdapter
import com.zalmetra.mobileshop.biz.community.dialog.DiaryCommentDialog
import com.zalmetra.mobileshop.biz.community.dialog.InputTextMsgDialog
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment
import com.zalmetra.mobileshop.databinding.ActivityDiaryDetailBinding
import community.CommunityApi
import community.DiaryDetailActionListener
import community.DiaryDetailClickListener
import app.community2.CodedData
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import notice.RequestError
import app.event.popup.EventPopupRequest
import app.security.IdCardValidator
import app.userapi.UserApi
import app.util3.ViewUtils

class DiaryDetailActivity : BaseActivity(), LoadMoreListener {
    private var followService: UserApi? = null
    private var diaryService: CommunityApi? = null
    private var statsService: EventPopupRequest? = null

    internal var adapter: DiaryDetailAdapter? = null
    /**
     * Number of detail items renderDiary put into the adapter. The scroll listener reads position
     * itemCount + 1 to drive the title fade.
     */
    private var itemCount = 0
    /**
     * Taken from the "diary_id" extra in onCreate. The activity finishes before any request if it
     * is null or empty.
     */
    private var postId: String? = ""
    var inputDialog: InputTextMsgDialog? = null

    var commentDialog: DiaryCommentDialog? = null

    private var diary: Diary? = null
    /**
     * Holds the detail post first, then every recommended post appended after it. onRefresh clears
     * it before reloading.
     */
    internal val diaryList: ArrayList<Diary> = ArrayList()
    /**
     * A value of 0 (DEFAULT_FLAG) means no height has been measured yet. The first measured height
     * is kept as the baseline for all later comparisons.
     */
    private var lastVisibleHeight = 0
    private var keyboardShown = false
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null


    /**
     * Builds a new map on each read, so it always carries the current postId.
     */
    override val src: HashMap<String, String> get() {
        val param: HashMap<String, String> = HashMap()
        param["sa"] = "cd:$postId"
        return param
    }

    private lateinit var binding: ActivityDiaryDetailBinding
    /**
     * Paging cursor for the recommended list. It starts at "1" and is replaced by the value the
     * server returns; onRefresh resets it.
     */
    var page: String? = "1"

    companion object {
        fun getPostId(activity: DiaryDetailActivity) = activity.postId

        fun getDiary(activity: DiaryDetailActivity) = activity.diary

        fun getDiaryList(activity: DiaryDetailActivity) = activity.diaryList

        fun setDiary(activity: DiaryDetailActivity, diary: Diary?) {
            activity.diary = diary
        }

        // 获取帖子详情
        private fun loadPostDetail(activity: DiaryDetailActivity, postId: String?) {
            activity.diaryService?.let {
                val callback: RequestCallback2<Diary> = object : RequestCallback2<Diary>(activity) {
                    override fun onSuccess(tag: String?, fromSpace: Boolean, data: Diary) {
                        activity.binding.recyclerView.stopRefresh()
                        setDiary(activity, data)
                        // The detail post is added to diaryList before any recommended post, so it
                        // stays the first entry.
                        getDiaryList(activity).add(data)
                        // isLoadMore is false, so the recommended-list callback also renders this
                        // post's header and detail items.
                        refreshRecList(activity, getPostId(activity), false)
                        // Runs as soon as the recommended list is requested, without waiting for
                        // it to return.
                        trackPageView(activity)
                    }

                    override fun onError(tag: String?, error: RequestError?) {
                        // Only a failed detail request shows the error view. A failed
                        // recommended-list request just stops the refresh and load-more
                        // indicators.
                        activity.binding.loadingView.showError()
                        activity.binding.recyclerView.stopRefresh()
                        activity.binding.recyclerView.stopLoadMore()
                    }
                }
                val request = DiaryRequest(it, "Community.getPostDetailV1", callback)
                request.putParam("post_id", postId)
                it.enqueue2(request)
            }
        }

        // 获取推荐列表
        private fun loadRecList(activity: DiaryDetailActivity, postId: String?, isLoadMore: Boolean) {
            activity.diaryService?.let {
                val callback: RequestCallback2<Array<Any>> = object : RequestCallback2<Array<Any>>(activity) {
                    // data is expected to hold the recommended posts at index 0 and the next page
                    // cursor as a String at index 1.
                    override fun onSuccess(tag: String?, fromSpace: Boolean, data: Array<Any>) {
                        val response = data
                        activity.binding.loadingView.showContent()
                        val hotDiary: Diary? = getDiary(activity)
                        // The header and items are rebuilt only on a first load or a refresh. A
                        // load-more page only appends posts.
                        if (hotDiary != null && !isLoadMore) renderDiary(activity, hotDiary)
                        activity.binding.recyclerView.stopRefresh()
                        activity.binding.recyclerView.stopLoadMore()
                        val diaryList: ArrayList<Diary> = response[0] as ArrayList<Diary>
                        if (diaryList.isNotEmpty()) {
                            activity.adapter?.appendDiaries(diaryList)
                            getDiaryList(activity).addAll(diaryList)
                            activity.page = response[1] as String
                            // A returned cursor that is empty or "0" disables pull-to-load; any
                            // other value enables it and is sent as the next page.
                            if (activity.page?.isNotEmpty() == true && activity.page != "0") {
                                activity.binding.recyclerView.setPullLoadEnable(true)
                            } else {
                                activity.binding.recyclerView.setPullLoadEnable(false)
                            }
                        } else {
                            // An empty page also turns off load-more, even if a cursor came back.
                            activity.binding.recyclerView.setPullLoadEnable(false)
                        }
                    }

                    override fun onError(tag: String?, error: RequestError?) {
                        activity.binding.recyclerView.stopRefresh()
                        activity.binding.recyclerView.stopLoadMore()
                    }
                }
                val request = DiaryListRequest(it, "Community.getPostDetailRecList", callback)
                request.putParam("post_id", postId)
                request.putParam("page", activity.page)
                it.enqueue2(request)
            }
        }

        // 取消弹起的输入框
        fun dismissInputDialog(activity: DiaryDetailActivity) {
            // Dismisses the dialog if it is showing, cancels it, then drops the reference so the
            // next comment click builds a new one.
            activity.inputDialog?.let {
                if (it.isShowing) it.dismiss()
                it.cancel()
                activity.inputDialog = null
            }
        }

        // 切换关注
        fun toggleFollow(activity: DiaryDetailActivity, diary: Diary) {
            val user = diary.author
            // Picks follow or unfollow from the author's current followed flag. The shown code
            // leaves the flag change to the callbacks.
            if (!user.followed) {
                activity.followService?.followUser(user.userId, EnableFollowCallback(activity, user))
            } else {
                activity.followService?.cancelFollowUser(user.userId, DisableFollowCallback(activity, user))
            }
        }

        // 刷新推荐列表
        private fun refreshRecList(activity: DiaryDetailActivity, postId: String?, isLoadMore: Boolean) {
            loadRecList(activity, postId, isLoadMore)
        }

        // 更新顶部状态栏透明度
        fun updateTitleAlpha(activity: DiaryDetailActivity, alpha: Float) {
            // The fade distance is 50dp in pixels. The scroll listener uses the same limit, so
            // alpha runs from 0 to 1 over that distance.
            val height: Float = ViewUtils.dpToPxOrZero(activity.getActivity(), 50).toFloat()
            val dy: Float = alpha * height
            activity.binding.authorInfoView.alpha = alpha
            activity.binding.followView.alpha = alpha
            // The top text fades and slides opposite to the author info. For example, alpha 0.4
            // gives it alpha 0.6 and moves it down by 40% of the 50dp distance.
            activity.binding.topViewText.alpha = (height - dy) / height
            // The author info takes clicks only when fully shown.
            activity.binding.authorInfoView.isClickable = alpha >= 1
            activity.binding.topViewText.translationY = dy
        }

        // 设置帖子基本信息
        private fun renderDiary(activity: DiaryDetailActivity, diary: Diary) {
            activity.binding.topUserView.visibility = View.VISIBLE
            activity.binding.authorAvatar.setImageURI(diary.author.imgUrl)
            activity.binding.authorAvatar.setOnClickListener(DiaryDetailActionListener(activity, diary, 0))
            activity.binding.authorNickname.text = diary.author.displayName
            activity.binding.createTime.text = diary.createTime
            activity.binding.followView.bindUser(diary.author, DiaryDetailLoadTask(activity, diary))
            // For the post's own author the top button shows the "more" icon; for anyone else it
            // shows the share icon. The same listener is attached in both cases.
            val topDrawable: Int = if (UserInfo.isSameUser(diary.author)) {
                R.drawable.ic_top_view_more
            } else {
                R.drawable.ic_share
            }
            activity.binding.topViewShare.setImageResource(topDrawable)
            activity.binding.topViewShare.setOnClickListener(DiaryDetailActionListener(activity, diary, 1))
            activity.adapter?.let {
                // 按帖子内容组装详情条目，数字为条目类型
                val diaryList: ArrayList<CodedData<*>> = ArrayList<CodedData<*>>()
                // Each detail item is added only if the post has that content, in a fixed order.
                // For example, a post with images and a title only gives types [2, 4, 6], so
                // itemCount becomes 3.
                if (!diary.images.isNullOrEmpty()) diaryList.add(CodedData(2, diary))
                if (!StringUtils.isEmpty(diary.imageGoods)) diaryList.add(CodedData(3, diary))
                if (!diary.postTitle.isNullOrEmpty()) diaryList.add(CodedData(4, diary))
                if (!diary.spannedContent.isNullOrEmpty()) diaryList.add(CodedData(5, diary))
                if (!diary.topicList.isNullOrEmpty()) diaryList.add(CodedData(9, diary))
                // Type 6 is added for every post, so each rendered post has at least one item.
                diaryList.add(CodedData(6, diary))
                // setItems replaces the adapter's items, so a refresh does not stack old detail
                // items.
                activity.itemCount = diaryList.size
                it.setItems(diaryList)
            }
        }

        // 请求详情页弹窗
        private fun trackPageView(activity: DiaryDetailActivity) {
            val params = HashMap<String, String>()
            params["post_id"] = activity.postId ?: ""
            activity.statsService?.requestPopup("community_detail", params, null,
                    CommunityEventPopupCallback(activity, activity.getActivity()))
        }

        const val DEFAULT_FLAG = 0

        // 根据可见区域高度变化判断软键盘收起，收起时关闭输入框
        private fun onGlobalLayout(activity: DiaryDetailActivity) {
            val r = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(r)
            val visibleHeight = r.height()
            // The first layout pass only records the baseline and makes no keyboard decision.
            if (activity.lastVisibleHeight == DEFAULT_FLAG) {
                activity.lastVisibleHeight = visibleHeight
                return
            }
            // Compares against the first measured height, not the previous pass. For example, with
            // a baseline of 1920, a height of 1200 marks the keyboard as shown, and returning to
            // 1920 marks it hidden.
            if (visibleHeight < activity.lastVisibleHeight) {
                if (!activity.keyboardShown) {
                    activity.keyboardShown = true
                }
            } else {
                // Runs only on the change from shown to hidden, so the input dialog is dismissed
                // once per keyboard close.
                if (activity.keyboardShown) {
                    activity.keyboardShown = false
                    activity.inputDialog?.dismiss()
                }
            }
        }

        @JvmStatic
        fun onRetryClick(activity: DiaryDetailActivity, view: View?) {
            // Retry restarts from the detail request, which then loads the recommended list again.
            activity.binding.loadingView.showLoading()
            loadPostDetail(activity, activity.postId)
        }
    }

    private val itemListener: DiaryDetailAdapter.OnDiaryActionListener = object : DiaryDetailAdapter.OnDiaryActionListener {
        override fun onCommentClick(diary: Diary) {
            // onCommentClick toggles following of the post's author.
            toggleFollow(this@DiaryDetailActivity, diary)
        }

        override fun onLikeClick(diary: Diary) {
            // Drops any earlier input dialog before creating a new one, so at most one exists and
            // it sends for the post just clicked.
            dismissInputDialog(this@DiaryDetailActivity)
            inputDialog = InputTextMsgDialog(this@DiaryDetailActivity, R.style.Dialog_Bottom)
            inputDialog?.setListener(object : InputTextMsgDialog.SendListener {
                override fun onSend(msg: String) =
                        sendComment(diary, msg)

                override fun dismiss() {
                }
            })
            inputDialog?.show()
        }

        // onShareClick toggles the like on the clicked post.
        override fun onShareClick(diary: Diary) =
                toggleLike(diary)

        override fun onCollectClick(diary: Diary) {
            // A single comment dialog is created lazily and reused. Its post id and comment count
            // are reset on every open so it matches the post clicked.
            if (commentDialog == null)
                commentDialog = DiaryCommentDialog(this@DiaryDetailActivity, diary.postId, mTrackLoc)
            commentDialog?.mDiaryId = diary.postId
            commentDialog?.commentCount = diary.commentCount
            commentDialog?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiaryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        postId = this.intent.getSerializableExtra("diary_id") as String?
        if (postId.isNullOrEmpty()) {
            // finish() does not end onCreate, so the return is what stops services, listeners and
            // the request from being set up.
            finish()
            return
        }
        followService = UserApi(this)
        statsService = EventPopupRequest(this)
        binding.topViewBack.setOnClickListener(DiaryDetailClickListener(this, 0))
        binding.loadingView.setRetryBtnClick(DiaryDetailClickListener(this, 1))
        binding.loadingView.showLoading()
        diaryService = CommunityApi(this)
        adapter = DiaryDetailAdapter(this, itemListener, DiaryDetailAdapter.DiaryListType.DIARY_DETAIL)
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setRefreshLister(this)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolls with no vertical change leave the title as it is.
                if (dy == 0) return
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
                // The view just after the detail items, whose top edge decides how far the title
                // has faded.
                val lastView = layoutManager.findViewByPosition(itemCount + 1)
                val heightLimit = ViewUtils.dpToPxOrZero(getActivity(), 50)
                var lastViewHeight = 0f
                if (lastView != null) {
                    var lastViewTop = lastView.top
                    // The top is clamped between 0 and heightLimit. With a 150px limit, a top of
                    // 60 gives alpha 0.4; a top of 300 gives alpha 1.
                    lastViewTop = if (lastViewTop >= heightLimit) heightLimit else lastViewTop
                    lastViewHeight = if (lastViewTop > 0) lastViewTop.toFloat() else 0f
                } else if (lastVisibleItemPosition < itemCount + 1) lastViewHeight = heightLimit.toFloat()
                updateTitleAlpha(this@DiaryDetailActivity, lastViewHeight / heightLimit)
            }
        })
        EventBus.getDefault().register(this)
        // Kept in a field so the same listener instance is the one registered on the decor view.
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout(this) }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        loadPostDetail(this, this.postId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(msg: EventMessage) {
        when (msg.getType()) {
            // Reloads the detail without resetting page or diaryList, unlike onRefresh.
            43, 8 -> loadPostDetail(this, postId)
            41 -> finish()
        }
    }

    // 发布评论
    fun sendComment(diary: Diary, msg: String) {
        diaryService?.addComment(diary.postId, null, null, null, msg, object : RequestCallback2<DiaryComment>(this) {
            override fun onSuccess(tag: String?, fromSpace: Boolean, data: DiaryComment) {
                // On success the count is raised and a local comment is placed first, built from
                // the current user's name and the sent text rather than from the returned comment.
                diary.commentCount += 1
                val comment = DiaryComment()
                var displayName = UserInfo.getInstance().displayName
                val sender = User()
                // When the display name passes the full-ID check, it keeps the first three and
                // last (length − 7) characters with four stars between them. A name of length N
                // stays N characters long.
                if (IdCardValidator.isValidFullId(displayName)) {
                    val prefix: String = displayName.substring(0, 3)
                    val suffix: String = displayName.substring(7, displayName.length)
                    displayName = "$prefix****$suffix"
                }
                sender.displayName = displayName
                comment.user = sender
                comment.content = msg
                diary.comments.add(0, comment)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    // 切换点赞
    fun toggleLike(diary: Diary) {
        // Chooses like or unlike from the current liked flag. The flag and count change only on
        // success.
        if (!diary.liked) {
            diaryService?.digPost(diary.postId, getTrackLoc(), object : RequestCallback2<Boolean>(this) {
                override fun onSuccess(tag: String?, fromSpace: Boolean, data: Boolean) {
                    diary.liked = true
                    diary.likeCount += 1
                    adapter?.notifyDataSetChanged()
                }

                // On failure the list is still redrawn, so rows show the unchanged like state.
                override fun onError(tag: String?, error: RequestError?) {
                    adapter?.notifyDataSetChanged()
                }
            })
        } else {
            diaryService?.cancelDigPost(diary.postId, getTrackLoc(), object : RequestCallback2<Boolean>(this) {
                override fun onSuccess(tag: String?, fromSpace: Boolean, data: Boolean) {
                    diary.liked = false
                    diary.likeCount -= 1
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(tag: String?, error: RequestError?) {
                    adapter?.notifyDataSetChanged()
                }
            })
        }
    }

    // 顶部刷新
    override fun onRefresh() {
        // Resets the cursor and the post list before reloading, so the recommended list starts
        // again from the first page.
        page = "1"
        diaryList.clear()
        loadPostDetail(this, postId)
    }

    // 底部刷新
    override fun onLoadMore() {
        // Requests the next page with the stored cursor. isLoadMore stops the header from being
        // rebuilt.
        refreshRecList(this, postId, true)
    }
}
