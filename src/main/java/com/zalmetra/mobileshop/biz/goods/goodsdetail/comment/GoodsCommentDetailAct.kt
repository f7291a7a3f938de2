package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.common.ResultHolder
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import com.zalmetra.mobileshop.databinding.ActGoodsCommentDetailBinding
import text.StringUtils

/**
 * 评价详情页
 */
class GoodsCommentDetailAct : BaseActivity() {

    /**
     * Assigned in onCreate before any load starts; bindComment reads it through the activity it is
     * passed.
     */
    private lateinit var binding: ActGoodsCommentDetailBinding
    /**
     * Created in onCreate. While it is null, the run block in loadComment is skipped and no
     * request is sent.
     */
    private var requester: GoodsCommentApi? = null
    /**
     * Read from the "comment_id" intent extra. When it is missing, onCreate never loads, so the
     * page shows no loading, error or content state.
     */
    private var commentId: String? = null

    companion object {
        /**
         * Passed as zero for the tag border color, border width and corner radius below.
         */
        const val DEFAULT_INT = 0

        /**
         * The result reaches the view only through this method, which is handed the activity and
         * reads its binding. A non-empty error message shows the error view. Every other result,
         * including an error with an empty or null message, is cast to GoodsCommentListItemData
         * and rendered.
         */
        private fun bindComment(activity: GoodsCommentDetailAct, result: ResultHolder<*>) {
            val binding = activity.binding
            when {
                !StringUtils.isEmpty(result.error?.message) -> binding.loadView.showError()

                else -> {
                    val data: GoodsCommentListItemData = result.value as GoodsCommentListItemData
                    binding.loadView.showContent()
                    // The avatar, level icon and nickname come from the current UserInfo
                    // singleton. The VIP and repeat-buy flags come from the comment's own
                    // userInfo.
                    binding.authorAvatar.setImageURI(UserInfo.getInstance().imgUrl)
                    // The level view is hidden when the icon URL is empty, but the URL is still
                    // set on it.
                    binding.authorLevel.visibility = if (!StringUtils.isEmpty(UserInfo.getInstance().levelIcon)) View.VISIBLE else View.GONE
                    binding.authorLevel.setImageURI(UserInfo.getInstance().levelIcon)
                    binding.imgVip.visibility = if (data.userInfo.isVip) View.VISIBLE else View.GONE
                    binding.authorNickname.text = UserInfo.getInstance().displayName
                    binding.isRepeatBuy.visibility = if (data.userInfo.isRepeatBuy) View.VISIBLE else View.GONE
                    binding.commentDate.text = data.comment.ctime
                    binding.commentContent.text = data.comment.content
                    // The text is assigned first, then the view is hidden when it is empty.
                    binding.commentContent.visibility = if (StringUtils.isEmpty(data.comment.content)) View.GONE else View.VISIBLE
                    // With zero photos the container is hidden and setImages is not called, so it
                    // keeps whatever images it had.
                    if (data.comment.photos.size > 0) {
                        binding.commentImagesContainer.visibility = View.VISIBLE
                        binding.commentImagesContainer.setImages(data.comment.photos)
                    } else {
                        binding.commentImagesContainer.visibility = View.GONE
                    }
                    binding.praiseCount.text = data.comment.praiseCount.toString()
                    binding.ratingBar.setLevel(data.comment.score)
                    binding.goodsTags.text = data.goodsSpec
                    binding.tagsList.setTagBdColor(DEFAULT_INT)
                    binding.tagsList.setTagBdWidth(DEFAULT_INT)
                    binding.tagsList.setTagCornerRadius(DEFAULT_INT)
                    binding.tagsList.setTagHasItemBg(false)
                    binding.tagsList.setUseTagTextColor(true)
                    binding.tagsList.setTagTextSize(12)
                    binding.tagsList.setTagViewTextColor(ContextCompat.getColor(activity, R.color.TextColorGrayMiddle))
                    // The tag style setters above run before the tag strings are handed over.
                    binding.tagsList.setTagStrs(data.comment.tags)
                    // A praised comment shows the "on" icon with a red count. Otherwise it shows
                    // the "off" icon with a gray count.
                    if(data.comment.isPraised) {
                        binding.praiseImg.setImageResource(R.drawable.ic_thumb_praise_on)
                        binding.praiseCount.setTextColor(ContextCompat.getColor(activity, R.color.TextColorRed))
                    } else {
                        binding.praiseImg.setImageResource(R.drawable.ic_thumb_praise_off)
                        binding.praiseCount.setTextColor(ContextCompat.getColor(activity, R.color.TextColorGrayMiddle))
                    }

                    // An appended comment is optional. When it is absent, the whole append block
                    // is hidden.
                    if (data.appendComment != null) {
                        binding.commentAddLayout.visibility = View.VISIBLE
                        if (data.appendComment.photos.size > 0) {
                            binding.commentAddImagesContainer.visibility = View.VISIBLE
                            binding.commentAddImagesContainer.setImages(data.appendComment.photos)
                        } else {
                            binding.commentAddImagesContainer.visibility = View.GONE
                        }
                        // Removes any line limit so the appended text is shown in full.
                        binding.commentAddContent.maxLines = Integer.MAX_VALUE
                        binding.commentAddContent.text = data.appendComment.content
                        binding.commentAddTime.text = data.appendComment.desc
                    } else {
                        binding.commentAddLayout.visibility = View.GONE
                    }
                    if (data.replyComment != null) {
                        binding.commentReplyWd.visibility = View.VISIBLE
                        // The reply author and content are formatted into a string resource, and
                        // the result is parsed as HTML so markup in the resource takes effect.
                        binding.commentReplyWd.text = Html.fromHtml(activity.getString(R.string.comment_reply_wd, data.replyComment.author, data.replyComment.content))
                    } else {
                        binding.commentReplyWd.visibility = View.GONE
                    }
                    binding.addCommentTv.visibility = if (data.comment.canReply) View.VISIBLE else View.GONE
                    // The listener is attached even when canReply is false and the view is hidden.
                    binding.addCommentTv.setOnClickListener(DispatchClickListener(activity, data))
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated here before anything touches binding, including loadComment.
        binding = DataBindingUtil.setContentView(this, R.layout.act_goods_comment_detail)
        commentId = intent.getStringExtra("comment_id")

        requester = GoodsCommentApi(this)

        binding.topView.setRightTextVisible(false)
        binding.topView.setTitle("评价详情")
        binding.topView.setBackView(R.drawable.ic_back_normal)

        if(commentId != null) {
            loadComment()
        }
    }

    private fun loadComment() {
        // Loading is shown before the request so a reload replaces the current content or error
        // view.
        binding.loadView.showLoading()
        requester?.run {
            // Each call builds a fresh LiveData and observer, so a reload never receives results
            // from an earlier request.
            val liveData = MutableLiveData<ResultHolder<GoodsCommentListItemData>>()
            // Copied into a local before the request is built. Callers reach this method when
            // commentId is set.
            val reqId = commentId!!
            enqueue2(CommentDetailRequest(liveData).apply {
                putParam("comment_id", reqId)
            })
            // The activity is the lifecycle owner, so results are delivered only while it is at
            // least started and stop when it is destroyed.
            liveData.observe(this@GoodsCommentDetailAct, Observer<ResultHolder<*>> {
                bindComment(this@GoodsCommentDetailAct, it)
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0x2 with RESULT_OK triggers a reload. For example, a canceled return
        // leaves the page unchanged.
        if(requestCode == 0x2 && resultCode == Activity.RESULT_OK) {
            loadComment()
            // The goods_id from the returned intent is forwarded to this activity's own caller. It
            // is null when no intent came back.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("goods_id", data?.getStringExtra("goods_id"))
            })
        }
    }
}
