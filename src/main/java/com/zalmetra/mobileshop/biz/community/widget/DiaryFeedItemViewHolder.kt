/*
 * Binds one diary to a feed grid cell and handles its taps: the cell and topic tag open links, the
 * avatar opens the author's profile, and the applause control likes or unlikes the post. Click
 * listeners are installed once in init. They read the current Diary, or this holder, from view
 * tags that bind sets, so a recycled holder acts on the diary it last bound. In compact mode, a
 * static praise icon is shown instead and no like handling is installed. Like changes to the
 * model, the count text and its color are applied in the request's onResult callback, while
 * onMessage rolls the control back.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import analysis.judge.AnalysisView
import app.net.callback.TaskCallback
import app.checkout.click.TextColors
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.databinding.DiaryGridCellBinding
import community.CommunityApi
import app.login.listeners.UserSession
import notice.RequestError
import app.click.SchemeRouter
import text.StringUtils

open class DiaryFeedItemViewHolder(
    private val binding: DiaryGridCellBinding,
    isCompact: Boolean,
    private val source: String?,
    api: CommunityApi
) : RecyclerView.ViewHolder(binding.root) {
    private lateinit var diary: Diary

    init {
        binding.root.setOnClickListener {
            val diary = it.tag as Diary
            SchemeRouter.openLink(it.getContext(), diary.action)
        }

        binding.userAvatarContainer.setOnClickListener {
            PersonDetailActivity.start(it.context, (it.tag as Diary).author.userId)
        }
        binding.tagViewContainer.setOnClickListener {
            SchemeRouter.openLink(it.context, (it.tag as Diary).topicAction)
        }

        if (!isCompact) {
            binding.applauseView.setOnUserClickListener(
                object : ApplauseView.OnUserClickListener {
                    override fun onApplaudChanged(b: Boolean) {
                        // Without a login, the tap is undone and the count returns to the un-liked
                        // color before the login screen starts.
                        if (!UserSession.isLoggedIn()) {
                            binding.applauseView.cancelOrReset()
                            TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, binding.diaryPraiseCount)
                            ActivityUtils.startUniversalLoginActivity(binding.root.context, 15)
                            return
                        }
                        // The holder comes from the tag set in bind. clickedDiary is captured
                        // before the request so that the callback changes the diary that was
                        // tapped.
                        val diaryFeedItemViewHolder = binding.applauseView.tag as DiaryFeedItemViewHolder
                        val clickedDiary = diaryFeedItemViewHolder.diary
                        // The current liked flag picks the request: a post that is not liked sends
                        // digPost, and a liked post sends cancelDigPost.
                        if (!diaryFeedItemViewHolder.diary.liked) {
                            api.digPost(diaryFeedItemViewHolder.diary.postId, "forum_search",
                                object : TaskCallback<Boolean> {
                                    override fun onResult(a: String?, b: Boolean, o: Boolean?) {
                                        // For example, likeCount 7 becomes 8, and the text shows
                                        // "8" in the darker liked color.
                                        clickedDiary.liked = true
                                        clickedDiary.likeCount++
                                        diaryFeedItemViewHolder.binding.diaryPraiseCount.text =
                                            clickedDiary.likeCount.toString()
                                        TextColors.applyTextColor(
                                            itemView,
                                            R.color.TextColorGrayDark,
                                            diaryFeedItemViewHolder.binding.diaryPraiseCount
                                        )
                                    }

                                    override fun onMessage(a: String?, b: RequestError?) {
                                        // The like failed, so the animation is reset and the color
                                        // returns to the un-liked one. The count and liked flag
                                        // were never changed.
                                        binding.applauseView.cancelOrReset()
                                        TextColors.applyTextColor(
                                            itemView,
                                            R.color.TextColorGrayMiddle,
                                            diaryFeedItemViewHolder.binding.diaryPraiseCount
                                        )
                                    }
                                })
                        } else {
                            api.cancelDigPost(diaryFeedItemViewHolder.diary.postId,"forum_search",
                                object : TaskCallback<Boolean> {
                                    override fun onResult(a: String?, b: Boolean, o: Boolean?) {
                                        clickedDiary.liked = false
                                        clickedDiary.likeCount--
                                        diaryFeedItemViewHolder.binding.diaryPraiseCount.text =
                                            clickedDiary.likeCount.toString()
                                        TextColors.applyTextColor(
                                            itemView,
                                            R.color.TextColorGrayMiddle,
                                            diaryFeedItemViewHolder.binding.diaryPraiseCount
                                        )
                                    }

                                    override fun onMessage(a: String?, b: RequestError?) {
                                        // The unlike failed, so the control is set back to
                                        // applauded with the liked color.
                                        binding.applauseView.applaud()
                                        TextColors.applyTextColor(
                                            itemView,
                                            R.color.TextColorGrayDark,
                                            diaryFeedItemViewHolder.binding.diaryPraiseCount
                                        )
                                    }
                                })
                        }
                    }
                })
        }
        // Compact cells show the static praise icon and clear the hotspot listener. Full cells
        // show the applause view and route hotspot taps to it.
        if (isCompact) {
            binding.diaryPraiseZan.visibility = View.VISIBLE
            binding.applauseView.visibility = View.GONE
            binding.praiseHotspot.setOnClickListener(null)
        } else {
            binding.diaryPraiseZan.visibility = View.GONE
            binding.applauseView.visibility = View.VISIBLE
            binding.applauseView.setOnViewClickListener(binding.praiseHotspot, null)
        }
    }

    /**
     * Must run before any tap, since the init listeners and the lateinit diary depend on the tags
     * and field set here.
     */
    open fun bind(diary: Diary) {
        this.diary = diary
        binding.diaryCover.setAspectRatio(diary.middleImage.scale)
        binding.diaryCover.setImageURI(diary.middleImage.photo.imgMiddle)
        binding.userAvatar.setImageURI(diary.author.imgUrl)
        binding.userName.text = diary.author.displayName
        binding.diaryDesc.setTag(diary)
        binding.diaryDesc.text =
            if (StringUtils.isEmpty(diary.postTitle)) diary.description else diary.postTitle
        binding.diaryPraiseCount.text = diary.likeCount.toString()
        // Sets the applause state without sending a request, so the control matches the model on
        // every rebind.
        if (diary.liked) {
            binding.applauseView.applaud()
            TextColors.applyTextColor(itemView, R.color.TextColorGrayDark, binding.diaryPraiseCount)
        } else {
            binding.applauseView.cancelOrReset()
            TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, binding.diaryPraiseCount)
        }
        // The init listeners read these tags. The applause view carries the holder itself rather
        // than the diary.
        binding.root.tag = diary
        binding.userAvatarContainer.tag = diary
        binding.applauseView.tag = this
        binding.tagViewContainer.tag = diary
        if (StringUtils.isEmpty(diary.topicTitle)) {
            binding.tagViewContainer.visibility = View.GONE
        } else {
            binding.tagViewContainer.visibility = View.VISIBLE
            binding.tagDesc.text = diary.topicTitle
        }
        binding.viewCount.text = diary.pageViews.toString()
        // Exposure data is attached only when a source was given. The root view must be an
        // AnalysisView for this cast to succeed.
        if (!StringUtils.isEmpty(source)) {
            (binding.root as AnalysisView).setData(ExposureItem(diary.action, source))
        }
    }
}
