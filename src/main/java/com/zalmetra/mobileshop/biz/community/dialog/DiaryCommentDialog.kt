/*
 * Shows a diary's comments in a full-height bottom sheet. show() registers a layout listener and
 * calls loadComments, whose success handler replaces comments, flattens them through
 * buildDisplayItems into displayItems and hands that list to the adapter. Replies go through an
 * input dialog that showInputDialog rebuilds on each call, whose send listener calls sendReply to
 * post through the CommunityApi presenter. The companion's static functions take the dialog as an
 * argument and reach its private members on behalf of outside callers.
 */
package com.zalmetra.mobileshop.biz.community.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import listener.DiaryCommentClickListener
import app.community.listener.DiaryCommentDismissListener
import app.net.callback.RequestCallback2
import app.popup.DialogFactory
import strings.TextBuilder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.community.adapter.DiaryCommentAdapter
import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment
import com.zalmetra.mobileshop.biz.community.protocol.DiaryCommentMore
import com.zalmetra.mobileshop.databinding.DialogCommentListBinding
import community.CommunityApi
import community.RecyclerHelper
import notice.RequestError
import text.StringUtils
import app.community2.CodedValue

/**
 * 文章评论弹窗
 */
class DiaryCommentDialog(context: Context, var mDiaryId: String, source: String?) :
    BottomSheetDialog(context, R.style.Dialog_Bottom) {

    private var source: String? = source
    /**
     * Rebuilt in place by buildDisplayItems, and this same list object is what loadComments passes
     * to the adapter.
     */
    var displayItems = ArrayList<CodedValue<*>>()
    /**
     * Replaced as a whole on each successful load; expandMoreComments looks entries up by index.
     */
    val comments = ArrayList<DiaryComment>()

    var adapter: DiaryCommentAdapter? = null
        private set
    private lateinit var binding: DialogCommentListBinding
    /**
     * resetScrollState zeroes this and scrollPosition, but it does not touch expanded.
     */
    var dragOffset: Float = 0f
    var scrollPosition: Int = 0
    var expanded: Boolean = false
    private var presenter: CommunityApi? = null
    var commentCount: Int = 0
    private var inputDialog: InputTextMsgDialog? = null
    /**
     * Kept so that unregisterLayoutListener can remove the same instance that show() added.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var recyclerHelper: RecyclerHelper? = null

    init {
        presenter = CommunityApi(getContext())
        // trackLoc is set only when source is non-empty; otherwise the presenter keeps its own
        // value.
        if (!StringUtils.isEmpty(source)) {
            presenter?.trackLoc = source
        }
        recyclerHelper = RecyclerHelper()
        binding = DialogCommentListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        binding.dialogIvClose.setOnClickListener(DiaryCommentClickListener(this, 0))
        binding.rlComment.setOnClickListener(DiaryCommentClickListener(this, 1))
        // Retry reloads non-silently, so the loading state shows again and a failure shows the
        // error view.
        binding.loadView.setRetryBtnClick { loadComments(false) }
        adapter = DiaryCommentAdapter(getContext())
        adapter?.setListener(CommentAdapterListener(this))
        binding.commentRecyclerView.setHasFixedSize(true)
        binding.commentRecyclerView.setLayoutManager(LinearLayoutManager(context))
        binding.commentRecyclerView.adapter = adapter
        recyclerHelper?.attachTo(binding.commentRecyclerView)
        setOnDismissListener(DiaryCommentDismissListener(this, 0))
        // After setContentView the root sits inside the sheet's container, and
        // BottomSheetBehavior.from needs that parent, so this has to come after setContentView.
        val bottomSheet = binding.root.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // A peek height equal to the screen height makes the collapsed sheet open at full height.
        behavior.peekHeight = getContext().resources.displayMetrics.heightPixels
        setOnDismissListener(DiaryCommentDismissListener(this, 1))
        behavior.setBottomSheetCallback(BottomSheetListener(this, behavior))
    }

    /**
     * Flattens the comments and their replies into adapter items.
     */
    private fun buildDisplayItems() {
        displayItems.clear()
        // An empty list yields a single code 5 item and nothing else.
        if (comments.isEmpty()) {
            val emptyVLayout = CodedValue<Any>(5)
            displayItems.add(emptyVLayout)
        } else {
            // This local shadows the commentCount field, which this method leaves unchanged.
            val commentCount = comments.size
            for (i in 0 until commentCount) {
                // Code 4 items sit between consecutive comments, never before the first.
                if (i != 0) {
                    displayItems.add(CodedValue<Any>(4))
                }
                val comment = comments[i]
                // Stores the position i; replies get the same index only when all of them are
                // listed.
                comment.commentCount = i
                val replies = comment.replies
                if (replies.isEmpty()) {
                    displayItems.add(CodedValue(1, comment))
                } else {
                    val size2 = replies.size
                    displayItems.add(CodedValue(1, comment))
                    // replyVisible true lists only the first reply, plus a code 3 item if there
                    // are more; false lists every reply. Example: a comment with 3 replies gives
                    // codes 1, 2, 3 when true and 1, 2, 2, 2 when false.
                    if (comment.replyVisible) {
                        displayItems.add(CodedValue(2, replies[0]))
                    } else {
                        for (j in 0 until size2) {
                            replies[j].commentCount = i
                            displayItems.add(CodedValue(2, replies[j]))
                        }
                    }
                    if (comment.replyVisible && size2 > 1) {
                        val more = DiaryCommentMore()
                        // limit carries the comment index and offset the reply count, for example
                        // limit 0 and offset 3; expandMoreComments reads limit to find the
                        // comment.
                        more.limit = i
                        more.offset = size2
                        displayItems.add(CodedValue(3, more))
                    }
                }
            }
        }
    }

    override fun show() {
        // Added before super.show so layouts caused by showing already reach it, and the field
        // keeps the instance for later removal.
        layoutListener = DiaryCommentLayoutListener(this)
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        loadComments(false)
        super.show()
    }

    private fun dismissInputDialog() {
        inputDialog?.let { dialog ->
            if (dialog.isShowing) {
                // Dismissed, cancelled and then dropped, so the next showInputDialog always builds
                // a fresh dialog whose listener captures the new comment and isNested.
                dialog.dismiss()
            }
            dialog.cancel()
            inputDialog = null
        }
    }

    private fun loadComments(silent: Boolean) {
        // silent skips the loading view and, on failure, the error view; a success always shows
        // content.
        if (!silent) {
            binding.loadView.showLoading()
        }
        presenter?.getCommentList(mDiaryId, 0, 10, object : RequestCallback2<List<DiaryComment>>(context) {
            override fun onResult(action: String, isSuccess: Boolean, obj: List<DiaryComment>) {
                val list = obj as List<DiaryComment>
                this@DiaryCommentDialog.binding.loadView.showContent()
                // The order matters: comments must be replaced before refreshItems rebuilds
                // displayItems, which the adapter then receives.
                comments.clear()
                comments.addAll(list)
                refreshItems(this@DiaryCommentDialog)
                binding.commentNum.text = commentCount.toString()
                adapter?.setCommentItems(displayItems)
            }

            override fun onFailure(tag: String?, error: RequestError?) {
                if (!silent) {
                    this@DiaryCommentDialog.binding.loadView.showError()
                }
            }
        })
    }

    private fun showInputDialog(v: View?, comment: DiaryComment?, isNested: Boolean) {
        dismissInputDialog()
        // Scrolls the list by the clicked row's top offset so the row moves toward the top; a null
        // view, as from openInput, skips scrolling.
        v?.top?.also { top ->
            try {
                binding.commentRecyclerView.smoothScrollBy(0, top)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This is always true here, because dismissInputDialog has just cleared the field.
        if (inputDialog == null) {
            inputDialog = InputTextMsgDialog(context, R.style.Dialog_Bottom)
            inputDialog?.setListener(object : InputTextMsgDialog.SendListener {
                override fun onSend(msg: String) {
                    // Uses the comment and isNested from this call; a null comment posts a
                    // top-level comment with empty reply ids.
                    sendReply(this@DiaryCommentDialog, comment, msg, isNested)
                }

                override fun dismiss() {
                }
            })
        }
        comment?.let {
            inputDialog?.setHint(String.format("", it.user?.displayName ?: ""))
        }
        inputDialog?.show()
    }

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun unregisterLayoutListener(dialog: DiaryCommentDialog, di: DialogInterface) {
            // Removes the instance that show() stored; di is not used.
            dialog.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(dialog.layoutListener)
        }

        @JvmStatic
        fun openInput(dialog: DiaryCommentDialog, view: View) {
            // Passes no view and no comment, so there is no scroll and the result is a top-level
            // comment.
            dialog.showInputDialog(null, null, false)
        }

        @JvmStatic
        fun resetScrollState(dialog: DiaryCommentDialog, di: DialogInterface) {
            dialog.dragOffset = 0f
            dialog.scrollPosition = 0
        }

        @JvmStatic
        fun refreshItems(dialog: DiaryCommentDialog) {
            dialog.buildDisplayItems()
        }

        @JvmStatic
        fun deleteComment(dialog: DiaryCommentDialog, comment: DiaryComment) {
            dialog.presenter?.deleteComment(comment.commentId, DiaryCommentStateCallback(dialog))
        }

        @JvmStatic
        fun getBinding(dialog: DiaryCommentDialog): DialogCommentListBinding {
            return dialog.binding
        }

        @JvmStatic
        fun reloadComments(dialog: DiaryCommentDialog, silent: Boolean) {
            dialog.loadComments(silent)
        }


        /**
         * 打开输入框
         */
        @JvmStatic
        fun showReplyInput(
            dialog: DiaryCommentDialog,
            v: View,
            comment: DiaryComment,
            isNested: Boolean
        ) {
            dialog.showInputDialog(v, comment, isNested)
        }

        /**
         * 回复点赞
         */
        @JvmStatic
        fun toggleCommentLike(dialog: DiaryCommentDialog, comment: DiaryComment) {
            // The isDigged value as it stands on entry chooses the request; this function does not
            // change it.
            if (comment.isDigged) {
                dialog.presenter?.digComment(
                    comment.commentId,
                    DiaryCommentRefreshCallback(dialog)
                )
            } else {
                dialog.presenter?.cancelDigComment(
                    comment.commentId,
                    DiaryCommentReloadCallback(dialog)
                )
            }
        }

        /**
         * 隐藏输入框
         */
        @JvmStatic
        fun hideInputDialog(dialog: DiaryCommentDialog) {
            dialog.dismissInputDialog()
        }

        /**
         * 发送回复
         */
        @JvmStatic
        fun sendReply(
            dialog: DiaryCommentDialog,
            replyComment: DiaryComment?,
            msg: String,
            isNested: Boolean
        ) {
            val newComment = DiaryComment()
            var replyUserId = ""
            var replyCommentId = ""
            // Empty when the reply is to the diary itself; otherwise the replied-to comment's id
            // becomes the parent.
            val parentCommentId = replyComment?.commentId ?: ""

            replyComment?.let {
                // Example: replying to comment c1 by user u1 sends reply user u1, reply comment c1
                // and parent c1. A nested reply to reply r sends r's replyCommentId as the reply
                // comment and r's commentId as the parent.
                if (isNested) {
                    replyUserId = it.user?.userId ?: ""
                    replyCommentId = it.replyCommentId
                } else {
                    newComment.replyToUser = it.user
                    replyUserId = it.user?.userId ?: ""
                    replyCommentId = it.commentId.orEmpty()
                }
            }
            val diaryId = dialog.mDiaryId
            dialog.presenter?.addComment(
                diaryId,
                replyUserId,
                replyCommentId,
                parentCommentId,
                msg,
                CommentSendCallback(msg, dialog, parentCommentId)
            )
        }

        /**
         * 校验身份
         */
        @JvmStatic
        fun checkLoginAndReply(
            dialog: DiaryCommentDialog,
            v: View,
            comment: DiaryComment,
            isNested: Boolean
        ) {
            // The comment's own author gets an edit and delete sheet showing its content instead
            // of the reply input; any other user goes straight to the input.
            if (UserInfo.isSameUser(comment.user)) {
                DialogFactory.createBottomEditDeleteSimpleDialog(
                    dialog.context,
                    TextBuilder.of("").append(comment.content).toString(),
                    "",
                    "",
                    DiaryCommentDeleteAction(dialog, v, comment, isNested)
                )
            } else {
                dialog.showInputDialog(v, comment, isNested)
            }
        }

        /**
         * 展开更多
         */
        @JvmStatic
        fun expandMoreComments(dialog: DiaryCommentDialog, more: DiaryCommentMore) {
            (dialog.comments[more.limit]).replyVisible = false
            // more.limit must still index the comment the item was built from, so comments must
            // not have been reloaded since then; the list is rebuilt locally and no request is
            // made.
            dialog.buildDisplayItems()
            dialog.adapter?.notifyDataSetChanged()
        }
    }
}
