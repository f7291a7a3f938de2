/*
 * Shows a pull-to-refresh feed of diaries from CommunityApi.getMyFeeds, with a loading view and an
 * empty state whose text depends on login. Loads are started by first display, visibility changes,
 * pull gestures, the retry button, an activity result and EventBus events, and each one hands its
 * result to a DiaryMainFocusListCallback built with this fragment. The adapter reports taps
 * through OnDiaryActionListener. The follow, like and comment-send actions change the Diary
 * objects in place once the server call succeeds, then redraw the whole adapter. API clients and
 * the EventBus registration last from onCreate to onDestroy, while view fields last from
 * onCreateView to onDestroyView, so every view access is null-checked.
 */
package com.zalmetra.mobileshop.biz.community.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalmetra.component.ui.fragment.RecyclerFragment
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.User
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.community.CommunityTab
import com.zalmetra.mobileshop.biz.community.adapter.DiaryDetailAdapter
import com.zalmetra.mobileshop.biz.community.dialog.DiaryCommentDialog
import com.zalmetra.mobileshop.biz.community.dialog.InputTextMsgDialog
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment

import app.net.callback.RequestCallback2
import app.login.listeners.UserSession
import app.security.IdCardValidator
import app.userapi.UserApi
import community.CommunityApi
import event.EventMessage

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

/**
 * 社区tab关注列表
 */
class DiaryMainFocusListFragment : RecyclerFragment(), View.OnClickListener,
    DiaryDetailAdapter.OnDiaryActionListener {
    internal var loadingView: LoadingView? = null
    private var userApi: UserApi? = null
    private var communityApi: CommunityApi? = null
    internal var pullRecyclerView: WDPullRefreshRecyclerView? = null
    private var recyclerView: RecyclerView? = null
    internal var diaryAdapter: DiaryDetailAdapter? = null
    /**
     * Paging value passed to getMyFeeds only by onLoadMore; every other reload in this class
     * passes null instead.
     */
    internal var cursor: String? = null
    private var emptyTitleView: TextView? = null
    private var emptyDescView: TextView? = null
    private var emptyButtonView: TextView? = null
    /**
     * Set from outside through setNeedsRefresh, and read and cleared only in setUserVisibleHint.
     */
    private var needsRefresh: Boolean = false
    /**
     * Both dialogs are created lazily once per fragment and reused for every later diary, so their
     * target must be reset before each show.
     */
    private var commentDialog: DiaryCommentDialog? = null
    private var inputDialog: InputTextMsgDialog? = null
    internal var diaries: MutableList<Diary> = ArrayList()
    /**
     * Sent with like and unlike requests and passed to the comment dialog.
     */
    private val source = "forum_home_follow"

    /**
     * Kept by the single shared input dialog; diary is a var so onLikeClick can point it at the
     * tapped diary before each show.
     */
    private inner class CommentSendListener(targetDiary: Diary) : InputTextMsgDialog.SendListener {
        var diary: Diary = targetDiary

        override fun onSend(msg: String) {
            val api: CommunityApi? = this@DiaryMainFocusListFragment.communityApi
            if (null != api) {
                val currentDiary: Diary = this.diary
                val postId: String? = currentDiary.postId
                val authorId: String? = currentDiary.author.userId
                val fragment: DiaryMainFocusListFragment = this@DiaryMainFocusListFragment
                api.addComment(postId, authorId, null, null, msg, object : RequestCallback2<DiaryComment>(this) {
                    override fun onSuccess(action: String?, fromCache: Boolean, data: DiaryComment) {
                        // This uses the diary captured at send time, so the count goes to the
                        // diary that was commented on.
                        currentDiary.commentCount++
                        val comment = DiaryComment()
                        var name: String = UserInfo.getInstance().displayName
                        val user = User()
                        // 手机号中间四位打码显示
                        if (IdCardValidator.isValidFullId(name)) {
                            val head: String = name.substring(0, 3)
                            val tail: String = name.substring(7, name.length)
                            name = head + "****" + tail
                        }
                        user.displayName = name
                        comment.user = user
                        comment.content = msg
                        // Inserted at index 0 so the new comment becomes the diary's first
                        // comment.
                        currentDiary.comments.add(0, comment)
                        val adapter: DiaryDetailAdapter? = fragment.diaryAdapter
                        if (adapter != null) {
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        }

        override fun dismiss() {}
    }

    override fun getEmptyText(): String {
        return "关注"
    }

    /**
     * Both flags and this fragment go straight into the callback; showStatus defaults to true.
     * When the API client is null, no request is made.
     */
    private fun loadFeeds(cursor: String?, isLoadMore: Boolean, showStatus: Boolean = true) {
        val api: CommunityApi? = this.communityApi
        if (api != null) {
            api.getMyFeeds(cursor, DiaryMainFocusListCallback(this, isLoadMore, showStatus))
        }
    }

    /**
     * A signed-out user gets the empty state at once and no request is sent; a signed-in user sees
     * the loading view while the first page is fetched.
     */
    private fun refreshData() {
        if (UserSession.isLoggedIn()) {
            val loading: LoadingView? = this.loadingView
            if (loading != null) {
                loading.showLoading()
            }
            loadFeeds(null, false)
        } else {
            showEmptyState()
        }
    }

    /**
     * Title, description and button text switch on login state, and the button text matches what
     * onClick does for that state. The loading view is then switched to its empty view.
     */
    internal fun showEmptyState() {
        if (UserSession.isLoggedIn()) {
            val titleView: TextView? = this.emptyTitleView
            if (titleView != null) {
                titleView.setText("还没有好友发状态呢")
            }

            val descView: TextView? = this.emptyDescView
            if (descView != null) {
                descView.setText("关注后，可以来这里查看对方的最新状态呦～")
            }

            val buttonView: TextView? = this.emptyButtonView
            if (buttonView != null) {
                buttonView.setText("去逛逛")
            }
        } else {
            val titleView: TextView? = this.emptyTitleView
            if (titleView != null) {
                titleView.setText("你还没有登录哟")
            }

            val descView: TextView? = this.emptyDescView
            if (descView != null) {
                descView.setText("登录后可以来这里查看好友的最新状态呦～")
            }

            val buttonView: TextView? = this.emptyButtonView
            if (buttonView != null) {
                buttonView.setText("去登录")
            }
        }

        val loading: LoadingView? = this.loadingView
        if (loading != null) {
            loading.showEmpty()
        }
    }

    /**
     * Lets RecyclerFragment ask whether the list can still scroll in the given direction; returns
     * false while no view exists.
     */
    override fun canLoadItem(direction: Int): Boolean {
        val list: RecyclerView? = this.recyclerView
        return list != null && list.canScrollVertically(direction)
    }

    /**
     * Passes the velocity as a vertical fling, and does nothing before the view is created or
     * after it is destroyed.
     */
    override fun onLoadItem(velocity: Int) {
        val list: RecyclerView? = this.recyclerView
        if (list != null) {
            list.fling(0, velocity)
        }
    }

    /**
     * Shifts the list vertically by the given distance.
     */
    override fun onItemRemoved(distance: Int) {
        val list: RecyclerView? = this.recyclerView
        if (list != null) {
            list.scrollBy(0, distance)
        }
    }

    fun setNeedsRefresh(needsRefresh: Boolean) {
        this.needsRefresh = needsRefresh
    }

    /**
     * Toggles following of the diary's author, based on author.followed. The flag is flipped only
     * on a successful response, so a failed request leaves the shown state unchanged.
     */
    override fun onCommentClick(diary: Diary) {
        val author: User = diary.author
        if (!author.followed) {
            val api: UserApi? = this.userApi
            if (null != api) {
                api.followUser(author.userId, object : RequestCallback2<Boolean>(this) {
                    override fun onSuccess(action: String?, fromCache: Boolean, data: Boolean) {
                        author.followed = true
                        val adapter: DiaryDetailAdapter? = this@DiaryMainFocusListFragment.diaryAdapter
                        if (null != adapter) {
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        } else {
            val api: UserApi? = this.userApi
            if (null != api) {
                api.cancelFollowUser(author.userId, object : RequestCallback2<Boolean>(this) {
                    override fun onSuccess(action: String?, fromCache: Boolean, data: Boolean) {
                        author.followed = false
                        val adapter: DiaryDetailAdapter? = this@DiaryMainFocusListFragment.diaryAdapter
                        if (null != adapter) {
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        }
    }

    /**
     * Opens the comment input dialog for this diary. The first call creates the dialog with a
     * listener for that diary, and every call then retargets the listener, so sent text goes to
     * the diary tapped last. Nothing happens while the fragment has no context.
     */
    override fun onLikeClick(diary: Diary) {
        val context: Context? = context
        if (null != context) {
            if (this.inputDialog == null) {
                val dialog = InputTextMsgDialog(context, R.style.Dialog_Bottom)
                this.inputDialog = dialog
                dialog.setListener(CommentSendListener(diary))
            }
            val dialog: InputTextMsgDialog? = this.inputDialog
            if (dialog != null) {
                // The safe cast yields null if the dialog holds some other kind of listener, and
                // then the target diary is not updated.
                val listener: CommentSendListener? = dialog.getListener() as? CommentSendListener
                if (null != listener) {
                    listener.diary = diary
                }
                dialog.show()
            }
        }
    }

    /**
     * Reloads the first page with the loading view only for request code 1 with a result of
     * Activity.RESULT_OK (-1).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == -1) {
            val loading: LoadingView? = this.loadingView
            if (loading != null) {
                loading.showLoading()
            }
            loadFeeds(null, false)
        }
    }

    /**
     * The retry button reloads the first page; the empty-state button either starts login or moves
     * to the recommend tab. Any other view id does nothing.
     */
    override fun onClick(v: View) {
        val id: Int = v.getId()
        if (id != R.id.empty_view_btn) {
            if (id == R.id.retry) {
                val loading: LoadingView? = this.loadingView
                if (loading != null) {
                    loading.showLoading()
                }
                loadFeeds(null, false)
            }
        } else if (!UserSession.isLoggedIn()) {
            ActivityUtils.startUniversalLoginActivity(requireContext(), 0)
        } else if (parentFragment is CommunityMainFragment) {
            val parent: CommunityMainFragment? = parentFragment as CommunityMainFragment?
            if (null != parent) {
                parent.selectRecommendTab()
            }
        } else if (activity is CommunityMainActivity) {
            val mainActivity: CommunityMainActivity? = activity as CommunityMainActivity?
            if (null != mainActivity) {
                mainActivity.selectRecommendTab()
            }
        }
    }

    /**
     * API clients are made here, so they exist before any view callback can use them. The EventBus
     * registration is paired with the unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.communityApi = CommunityApi(requireContext())
        this.userApi = UserApi(requireContext())
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.diary_main_focus_list_frag, container, false)
        this.emptyTitleView = view.findViewById(R.id.empty_view_title)
        this.emptyDescView = view.findViewById(R.id.empty_view_desc)
        val buttonView: TextView? = view.findViewById(R.id.empty_view_btn)
        this.emptyButtonView = buttonView
        if (null != buttonView) {
            buttonView.setOnClickListener(this)
        }

        val loading: LoadingView? = view.findViewById(R.id.loading)
        this.loadingView = loading
        if (null != loading) {
            loading.setRetryBtnClick(this)
        }

        // Non-null cast, so a layout without this id throws here.
        val pullView = view.findViewById<View>(R.id.pullRecyclerView) as WDPullRefreshRecyclerView
        this.pullRecyclerView = pullView
        this.recyclerView = pullView.getRecyclerView()

        var pullRefreshView: WDPullRefreshRecyclerView? = this.pullRecyclerView
        if (pullRefreshView != null) {
            // Pull-to-refresh is switched on and load-more is switched off at setup.
            pullRefreshView.setPullRefreshEnable(true)
        }

        pullRefreshView = this.pullRecyclerView
        if (pullRefreshView != null) {
            pullRefreshView.setPullLoadEnable(false)
        }

        pullRefreshView = this.pullRecyclerView
        if (null != pullRefreshView) {
            // onRefresh restarts from a null cursor, and onLoadMore continues from the current
            // cursor; neither shows the loading view.
            pullRefreshView.setRefreshLister(object : LoadMoreListener {
                override fun onLoadMore() {
                    val fragment: DiaryMainFocusListFragment = this@DiaryMainFocusListFragment
                    fragment.loadFeeds(fragment.cursor, true)
                }

                override fun onRefresh() {
                    this@DiaryMainFocusListFragment.loadFeeds(null, false)
                }
            })
        }

        // The LoadingView switches between this list and the empty view below, so both must be
        // attached before any load finishes.
        var loadingState: LoadingView? = this.loadingView
        if (null != loadingState) {
            loadingState.setContentView(this.pullRecyclerView)
        }

        loadingState = this.loadingView
        if (null != loadingState) {
            loadingState.setEmptyView(view.findViewById<View>(R.id.diary_list_empty_view))
        }

        val context: Context = this.requireContext()
        val listType: DiaryDetailAdapter.DiaryListType = DiaryDetailAdapter.DiaryListType.DIARY_FOCUS
        val adapter = DiaryDetailAdapter(context, this, listType)
        this.diaryAdapter = adapter
        pullRefreshView = this.pullRecyclerView
        if (pullRefreshView != null) {
            pullRefreshView.setAdapter(adapter)
        }

        // Loads at once only when already visible; otherwise the first load waits for
        // setUserVisibleHint or onResume.
        if (this.getUserVisibleHint()) {
            refreshData()
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Views and the adapter are dropped here, so a request that finishes later finds a null
     * adapter and skips the redraw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.loadingView = null
        this.pullRecyclerView = null
        this.recyclerView = null
        this.diaryAdapter = null
    }

    /**
     * Delivered on the main thread so view calls are allowed. Actions 9, 8 and 17 reload the first
     * page with the loading view, action 10 shows the empty state, and action 41 reloads with
     * showStatus false and no loading view. Any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        if (event.getAction() != 9 && event.getAction() != 8 && event.getAction() != 17) {
            if (event.getAction() == 10) {
                this.showEmptyState()
            } else if (event.getAction() == 41) {
                val api: CommunityApi? = this.communityApi
                if (api != null) {
                    api.getMyFeeds(null, DiaryMainFocusListCallback(this, false, false))
                }
            }
        } else {
            val loading: LoadingView? = this.loadingView
            if (loading != null) {
                loading.showLoading()
            }
            loadFeeds(null, false)
        }
    }

    /**
     * Sends the forumHome event with ent set to the FOCUS tab value each time the fragment becomes
     * shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            //统计
            val tab: CommunityTab = CommunityTab.FOCUS
            val params = HashMap<String, String>()
            params["ent"] = tab.value
            Analysis.trackEvent("forumHome", params)
        }
    }

    /**
     * Sends the same tracking event when resumed while visible. It reloads only if an adapter
     * exists and holds zero items; the -1 used for a missing adapter skips the reload.
     */
    override fun onResume() {
        super.onResume()
        if (this.getUserVisibleHint()) {
            val tab: CommunityTab = CommunityTab.FOCUS
            val params = HashMap<String, String>()
            params["ent"] = tab.value
            Analysis.trackEvent("forumHome", params)
            val adapter: DiaryDetailAdapter? = this.diaryAdapter
            val contentCount = if (adapter != null) adapter.getContentCount() else -1
            if (contentCount == 0) {
                refreshData()
            }
        }
    }

    /**
     * Runs only once a view exists. A pending needsRefresh also forces a reload here, and the flag
     * is cleared after refreshData even when that call only showed the empty state.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (this.isViewAvailable() && isVisibleToUser) {
            val tab: CommunityTab = CommunityTab.FOCUS
            val params = HashMap<String, String>()
            params["ent"] = tab.value
            Analysis.trackEvent("forumHome", params)
            val adapter: DiaryDetailAdapter? = this.diaryAdapter
            val contentCount = if (adapter != null) adapter.getContentCount() else -1
            if (contentCount == 0 || this.needsRefresh) {
                refreshData()
                this.needsRefresh = false
            }
        }
    }

    /**
     * Toggles the like on a diary, based on diary.liked. The flag and likeCount change by one only
     * when the server call succeeds.
     */
    override fun onShareClick(diary: Diary) {
        if (!diary.liked) {
            val api: CommunityApi? = this.communityApi
            if (null != api) {
                api.digPost(diary.postId, this.source, object : RequestCallback2<Boolean>(this) {
                    override fun onSuccess(action: String?, fromCache: Boolean, data: Boolean) {
                        diary.liked = true
                        diary.likeCount++
                        val adapter: DiaryDetailAdapter? = this@DiaryMainFocusListFragment.diaryAdapter
                        if (null != adapter) {
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        } else {
            val api: CommunityApi? = this.communityApi
            if (null != api) {
                api.cancelDigPost(diary.postId, this.source, object : RequestCallback2<Boolean>(this) {
                    override fun onSuccess(action: String?, fromCache: Boolean, data: Boolean) {
                        diary.liked = false
                        diary.likeCount--
                        val adapter: DiaryDetailAdapter? = this@DiaryMainFocusListFragment.diaryAdapter
                        if (null != adapter) {
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        }
    }

    /**
     * Opens the comment list dialog. It is built once with the first diary's post id, then its
     * diary id and comment count are overwritten on each call so it shows the diary just tapped.
     */
    override fun onCollectClick(diary: Diary) {
        val context: Context? = context
        if (null != context) {
            if (commentDialog == null) {
                commentDialog = DiaryCommentDialog(context, diary.postId, source)
            }

            val dialog: DiaryCommentDialog? = commentDialog
            if (dialog != null) {
                dialog.mDiaryId = diary.postId
            }

            val countDialog: DiaryCommentDialog? = commentDialog
            if (countDialog != null) {
                countDialog.commentCount = diary.commentCount
            }

            val showDialog: DiaryCommentDialog? = commentDialog
            if (showDialog != null) {
                showDialog.show()
            }
        }
    }
}
