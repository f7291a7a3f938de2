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

    private lateinit var binding: ActGoodsCommentDetailBinding
    private var requester: GoodsCommentApi? = null
    private var commentId: String? = null

    companion object {
        const val DEFAULT_INT = 0

        private fun bindComment(activity: GoodsCommentDetailAct, result: ResultHolder<*>) {
            val binding = activity.binding
            when {
                // Any non-empty error message shows the error state; otherwise the value is cast
                // to GoodsCommentListItemData, so it must be present whenever the message is
                // empty.
                !StringUtils.isEmpty(result.error?.message) -> binding.loadingView.showError()

                else -> {
                    val data: GoodsCommentListItemData = result.value as GoodsCommentListItemData
                    binding.loadingView.showContent()
                    // Avatar, level icon and display name come from the UserInfo singleton, not
                    // from data.userInfo; only the badge and label flags are read from the comment
                    // itself.
                    binding.avatar.setImageURI(UserInfo.getInstance().imgUrl)
                    binding.levelIcon.visibility = if (!StringUtils.isEmpty(UserInfo.getInstance().levelIcon)) View.VISIBLE else View.GONE
                    binding.levelIcon.setImageURI(UserInfo.getInstance().levelIcon)
                    binding.badge.visibility = if (data.userInfo.showBadge) View.VISIBLE else View.GONE
                    binding.userName.text = UserInfo.getInstance().displayName
                    binding.label.visibility = if (data.userInfo.showLabel) View.VISIBLE else View.GONE
                    binding.time.text = data.comment.ctime
                    binding.content.text = data.comment.content
                    binding.content.visibility = if (StringUtils.isEmpty(data.comment.content)) View.GONE else View.VISIBLE
                    if (data.comment.photos.size > 0) {
                        binding.photos.visibility = View.VISIBLE
                        binding.photos.setImages(data.comment.photos)
                    } else {
                        binding.photos.visibility = View.GONE
                    }
                    binding.praiseCount.text = data.comment.praiseCount.toString()
                    binding.scoreView.setLevel(data.comment.score)
                    binding.goodsSpec.text = data.goodsSpec
                    // Tags get no border, no corner radius and no item background, only gray
                    // 12-size text.
                    binding.tagView.setTagBdColor(DEFAULT_INT)
                    binding.tagView.setTagBdWidth(DEFAULT_INT)
                    binding.tagView.setTagCornerRadius(DEFAULT_INT)
                    binding.tagView.setTagHasItemBg(false)
                    binding.tagView.setUseTagTextColor(true)
                    binding.tagView.setTagTextSize(12)
                    binding.tagView.setTagViewTextColor(ContextCompat.getColor(activity, R.color.TextColorGrayMiddle))
                    binding.tagView.setTagStrs(data.comment.tags)
                    if(data.comment.isPraised) {
                        binding.praiseIcon.setImageResource(R.drawable.ic_thumb_praise_on)
                        binding.praiseCount.setTextColor(ContextCompat.getColor(activity, R.color.TextColorRed))
                    } else {
                        binding.praiseIcon.setImageResource(R.drawable.ic_thumb_praise_off)
                        binding.praiseCount.setTextColor(ContextCompat.getColor(activity, R.color.TextColorGrayMiddle))
                    }

                    if (data.appendComment != null) {
                        binding.appendLayout.visibility = View.VISIBLE
                        if (data.appendComment.photos.size > 0) {
                            binding.appendPhotos.visibility = View.VISIBLE
                            binding.appendPhotos.setImages(data.appendComment.photos)
                        } else {
                            binding.appendPhotos.visibility = View.GONE
                        }
                        // Line limit is lifted so the whole appended text is shown.
                        binding.appendContent.maxLines = Integer.MAX_VALUE
                        binding.appendContent.text = data.appendComment.content
                        binding.appendDesc.text = data.appendComment.desc
                    } else {
                        binding.appendLayout.visibility = View.GONE
                    }
                    if (data.replyComment != null) {
                        binding.reply.visibility = View.VISIBLE
                        // The reply string resource is parsed as HTML, so author and content are
                        // rendered inside its markup.
                        binding.reply.text = Html.fromHtml(activity.getString(R.string.comment_reply_wd, data.replyComment.author, data.replyComment.content))
                    } else {
                        binding.reply.visibility = View.GONE
                    }
                    binding.replyBtn.visibility = if (data.comment.canReply) View.VISIBLE else View.GONE
                    // The listener is attached even when the button is hidden, so it always holds
                    // the latest data after a reload.
                    binding.replyBtn.setOnClickListener(DispatchClickListener(activity, data))
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.act_goods_comment_detail)
        commentId = intent.getStringExtra("comment_id")

        requester = GoodsCommentApi(this)

        binding.topView.setRightTextVisible(false)
        binding.topView.setTitle("评价详情")
        binding.topView.setBackView(R.drawable.ic_back_normal)

        // Without a comment_id extra nothing is requested, and the loading view keeps its initial
        // state.
        if(commentId != null) {
            loadComment()
        }
    }

    private fun loadComment() {
        binding.loadingView.showLoading()
        requester?.run {
            val liveData = MutableLiveData<ResultHolder<GoodsCommentListItemData>>()
            // Throws if commentId is null; onCreate calls this only after its null check.
            val reqId = commentId!!
            enqueue2(CommentDetailRequest(liveData).apply {
                putParam("comment_id", reqId)
            })
            // Each call observes a new LiveData tied to this activity's lifecycle, so results
            // arrive only while the page is active.
            liveData.observe(this@GoodsCommentDetailAct, Observer<ResultHolder<*>> {
                bindComment(this@GoodsCommentDetailAct, it)
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On RESULT_OK from the screen started with request code 0x2, the comment is reloaded and
        // goods_id is passed back to this page's caller.
        if(requestCode == 0x2 && resultCode == Activity.RESULT_OK) {
            loadComment()
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("goods_id", data?.getStringExtra("goods_id"))
            })
        }
    }
}
