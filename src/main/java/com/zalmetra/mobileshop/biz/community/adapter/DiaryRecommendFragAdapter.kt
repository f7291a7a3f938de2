/*
 * Feeds a pull-refresh staggered grid with a community home list. Each entry in items pairs a
 * view-type code with its payload: createContentViewHolder picks a holder by that code, and
 * bindContentViewHolder hands the payload to that holder's bindData. setFeedData builds the list
 * with optional full-width headers (a try-out banner section, code 3, and a hot-topic list, code
 * 4) ahead of the feed entries, and records the header count. updateTryOutItem later swaps or
 * drops the code-3 header at index 0, and appendItems adds further pages at the end. Diary cells
 * send like and unlike requests through CommunityApi and change the shown count only when a result
 * arrives.
 */
package com.zalmetra.mobileshop.biz.community.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.biz.community.widget.ApplauseView
import com.zalmetra.mobileshop.biz.community.widget.DiaryTryOutView
import com.zalmetra.mobileshop.databinding.CommunityPostBannerGridCellBinding
import com.zalmetra.mobileshop.databinding.DiaryGridCellBinding
import app.checkout.click.TextColors
import app.login.listeners.UserSession
import app.login.listeners.ViewClickListener
import app.net.callback.TaskCallback
import app.util3.ViewUtils
import text.StringUtils
import community.CommunityApi
import notice.RequestError
import app.community2.BannerSection
import app.community2.CommunityHome
import app.community2.MarkedTopic
import app.community2.MarkedTopic.MarkType
import app.community2.ValueWithCode
import kotlin.math.roundToInt

class DiaryRecommendFragAdapter(context: Context, private val isHot: Boolean) : WDPullRefreshRecyclerView.PullRefreshAdapter() {

    /**
     * Ordered (view-type code, payload) pairs; a position in this list is the content position
     * used for view type and binding, so headers must stay at the front.
     */
    private val items = arrayListOf<Pair<Int, Any>>()
    private val communityModel: CommunityApi = CommunityApi(context)
    /**
     * Number of header entries at the front of items, set by setFeedData and adjusted by
     * updateTryOutItem.
     */
    private var headerCount = 0
    /**
     * Source value sent with every like and unlike request from diary cells.
     */
    private val recommendSource = "forum_home_recommend"

    /**
     * Renders a BannerSection header and marks its layout params full-span, so it stretches across
     * every column of the staggered grid instead of one.
     */
    private class TryOutViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
        override fun bindData(data: Any) {
            val banner = data as BannerSection
            // The nullable cast yields null instead of throwing when the item view has no layout
            // params yet.
            val layoutParams = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams?
            if (layoutParams != null) {
                layoutParams.isFullSpan = true
            }
            findViewFromItemViewById<DiaryTryOutView>(R.id.diaryTryOutView).setData(banner)
        }
    }

    override fun getContentCount(): Int {
        return items.size
    }

    override fun getContentItemViewType(position: Int): Int {
        return items[position].first
    }

    override fun bindContentViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val item = items[position].second
        // Every holder made by createContentViewHolder extends BaseViewHolder<Any>, so this cast
        // holds for all view types.
        val vh = viewHolder as BaseViewHolder<Any>
        vh.bindData(item)
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // 0: diary cell, 3: try-out header, 4: hot topics header, anything else: banner cell
        val viewHolder = when (viewType) {
            0 -> {
                val binding: DiaryGridCellBinding = DiaryGridCellBinding.inflate(inflater, parent,
                        false)
                DiaryViewHolder(binding, isHot, communityModel)
            }
            3 -> {
                TryOutViewHolder(inflater.inflate(R.layout.diary_main_try_out_view_holder, parent, false))
            }
            4 -> {
                HotTopicVH(inflater.inflate(R.layout.diary_main_hot_topic, parent, false))
            }
            else -> {
                val binding: CommunityPostBannerGridCellBinding = CommunityPostBannerGridCellBinding.inflate(
                        inflater, parent, false)
                BannerViewHolder(binding)
            }
        }
        return viewHolder
    }

    /**
     * Adds another page at the end without touching the headers. Null entries and entries with a
     * null value are skipped: [A(code 0), null, B(value null)] adds only A. A null or empty list
     * returns without notifying.
     */
    fun appendItems(items: List<ValueWithCode<Any>?>?) {
        if (items.isNullOrEmpty()) {
            return
        }
        items.forEach {
            val value = it?.value ?: return@forEach
            this.items.add(Pair(it.code, value))
        }
        notifyDataSetChanged()
    }

    fun setFeedData(home: CommunityHome, fromCache: Boolean) {
        // A network load (fromCache false) clears the list first so it replaces everything; a
        // cache load keeps existing entries and appends after them.
        if (!fromCache) items.clear()
        // The try-out header is added only when its section has items, so an empty section never
        // produces an empty header row.
        home.crab?.let {
            if (!it.items.isNullOrEmpty()) this.items.add(Pair(3, it))
        }
        val hotTopics = home.hotTopics
        if (hotTopics.isNotEmpty()) this.items.add(Pair(4, hotTopics))
        // Counts everything in items at this point, which is the headers plus any entries kept by
        // a cache load.
        headerCount = this.items.size

        // The labelled return makes the lambda yield null, so mapNotNull drops feed entries whose
        // value is null.
        items.addAll(home.feedItems.mapNotNull m@{
            val value = it.value ?: return@m null
            Pair(it.code, value)
        })
        notifyDataSetChanged()
    }

    /**
     * Keeps the code-3 header at index 0 in step with a fresh section. An existing header is
     * replaced when the response has items, or removed with headerCount reduced by one. With no
     * header present, one is inserted and headerCount raised only when the response has items. An
     * empty list returns early, so a response arriving before setFeedData is ignored.
     */
    fun updateTryOutItem(response: BannerSection?) {
        if (items.isEmpty()) return
        if (items[0].first == 3) {
            items.removeAt(0)
            if (response != null && !response.items.isNullOrEmpty()) {
                items.add(0, Pair(3, response))
            } else {
                headerCount--
            }
        } else {
            if (response != null && !response.items.isNullOrEmpty()) {
                items.add(0, Pair(3, response))
                headerCount++
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Binds one Diary into a grid cell. Click listeners are attached once in init and read their
     * target from view tags written in bindData, so a recycled holder acts on the diary it last
     * bound.
     */
    inner class DiaryViewHolder(private val binding: DiaryGridCellBinding, isHot: Boolean, private val communityModel: CommunityApi) : BaseViewHolder<Any>(binding.root) {
        /**
         * Last bound diary; the applause callback reaches it through the holder stored in
         * applauseView's tag.
         */
        private var diary: Diary? = null

        override fun bindData(data: Any) {
            // A null payload returns before binding, leaving the previous diary's content and
            // this.diary in place.
            val diary = data as Diary? ?: return
            this.diary = diary
            binding.diaryCover.setAspectRatio(diary.middleImage.scale)
            binding.diaryCover.setImageURI(diary.middleImage.photo.imgMiddle)
            binding.userAvatar.setImageURI(diary.author.imgUrl)
            binding.userName.text = diary.author.displayName
            binding.diaryDesc.tag = diary
            // Shows the post title, or the description when the title is empty.
            binding.diaryDesc.text = if (StringUtils.isEmpty(diary.postTitle)) diary.description else diary.postTitle
            binding.diaryPraiseCount.text = diary.likeCount.toString()
            // Applause state and count colour are set from liked on every bind, which clears any
            // state left by the holder's previous diary.
            if (diary.liked) {
                binding.applauseView.applaud()
                TextColors.applyTextColor(itemView, R.color.TextColorGrayDark, binding.diaryPraiseCount)
            } else {
                binding.applauseView.cancelOrReset()
                TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, binding.diaryPraiseCount)
            }
            binding.root.tag = diary
            binding.userAvatarContainer.tag = diary
            // The holder itself is stored rather than the diary, so the callback reads
            // holder.diary and sees the current binding.
            binding.applauseView.tag = this
            binding.tagViewContainer.tag = diary
            // The topic row is hidden when the topic title is null or blank.
            if (diary.topicTitle.isNullOrBlank()) {
                binding.tagViewContainer.visibility = View.GONE
            } else {
                binding.tagViewContainer.visibility = View.VISIBLE
                binding.tagDesc.text = diary.topicTitle
            }
            binding.viewCount.text = diary.pageViews.toString()
        }

        init {
            binding.root.setOnClickListener(DiaryLinkClickListener.INSTANCE)
            binding.userAvatarContainer.setOnClickListener(DiaryAuthorClickListener.INSTANCE)
            binding.tagViewContainer.setOnClickListener(TagNavigateClickListener.DIARY_INSTANCE)
            // Only non-hot cells get a like listener; hot cells show a static icon instead (see
            // the branch below).
            if (!isHot) {
                binding.applauseView.setOnUserClickListener(object : ApplauseView.OnUserClickListener {
                    override fun onApplaudChanged(isApplaud: Boolean) {
                        // When logged in, like or unlike is chosen from diary.liked, not from the
                        // isApplaud argument.
                        if (UserSession.isLoggedIn()) {
                            val holder = binding.applauseView.tag as DiaryViewHolder
                            val diary = holder.diary ?: return
                            if (!diary.liked) {
                                // On failure the animation is reset and the count greyed. On
                                // success the model is marked liked and the count text rises, for
                                // example from 12 to 13, only once onResult runs.
                                communityModel.digPost(diary.postId, recommendSource, object : TaskCallback<Boolean> {
                                    override fun onMessage(method: String?, errorCode: RequestError) {
                                        binding.applauseView.cancelOrReset()
                                        TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, holder.binding.diaryPraiseCount)
                                    }

                                    override fun onResult(method: String, success: Boolean, data: Boolean) {
                                        diary.liked = true
                                        diary.likeCount++
                                        TextColors.applyTextColor(itemView, R.color.TextColorGrayDark, holder.binding.diaryPraiseCount)
                                        holder.binding.diaryPraiseCount.text = diary.likeCount.toString()
                                    }
                                })
                            } else {
                                // Mirrors the like path: failure restores the applauded look;
                                // success clears liked and lowers the count, for example from 13
                                // to 12.
                                communityModel.cancelDigPost(diary.postId, recommendSource, object : TaskCallback<Boolean> {
                                    override fun onMessage(method: String, errorCode: RequestError) {
                                        binding.applauseView.applaud()
                                        TextColors.applyTextColor(itemView, R.color.TextColorGrayDark, holder.binding.diaryPraiseCount)
                                    }

                                    override fun onResult(method: String, success: Boolean, data: Boolean) {
                                        diary.liked = false
                                        diary.likeCount--
                                        holder.binding.diaryPraiseCount.text = diary.likeCount.toString()
                                        TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, holder.binding.diaryPraiseCount)
                                    }
                                })
                            }
                        } else {
                            // A logged-out tap is reverted visually before the login screen opens.
                            binding.applauseView.cancelOrReset()
                            TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, binding.diaryPraiseCount)
                            ActivityUtils.startUniversalLoginActivity(binding.root.context, 15)
                        }
                    }
                })
            }

            // Hot cells show diaryPraiseZan, hide applauseView and clear praiseHotspot's listener.
            // Other cells pass praiseHotspot to applauseView's setOnViewClickListener.
            if (isHot) {
                binding.diaryPraiseZan.visibility = View.VISIBLE
                binding.applauseView.visibility = View.GONE
                binding.praiseHotspot.setOnClickListener(null)
            } else {
                binding.diaryPraiseZan.visibility = View.GONE
                binding.applauseView.visibility = View.VISIBLE
                binding.applauseView.setOnViewClickListener(binding.praiseHotspot, null)
            }
        }
    }

    /**
     * Shows an ImageAction and keeps its action in the image's tag for the shared click listener.
     * A null payload binds an empty URL and a null tag.
     */
    inner class BannerViewHolder(private val binding: CommunityPostBannerGridCellBinding) : BaseViewHolder<Any>(binding.root) {

        override fun bindData(data: Any) {
            val banner = data as ImageAction?
            binding.bannerImage.setImageURI(banner?.image ?: "")
            binding.bannerImage.tag = banner?.action
        }

        init {
            binding.bannerImage.setOnClickListener(UrlClickListener.INSTANCE)
        }
    }

    /**
     * Full-span header holding a horizontal nested list of MarkedTopic. bindData copies the
     * payload into topics, which the inner adapter reads by position.
     */
    class HotTopicVH(itemView: View) : BaseViewHolder<Any>(itemView) {
        private val topics = ArrayList<MarkedTopic>()
        private val topicAdapter = HotTopicAdapter()

        init {
            // Ids come from getItemId, which returns the position, so each index counts as the
            // same item across refreshes.
            topicAdapter.setHasStableIds(true)
            findViewFromItemViewById<RecyclerView>(R.id.topic_header_hor_list_view).also {
                it.adapter = topicAdapter
                it.setHasFixedSize(true)
            }
            findViewFromItemViewById<View>(R.id.topic_all).setOnClickListener(CommunityClickListener.topicClick)
        }

        override fun bindData(data: Any) {
            val layoutParams = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams?
            if (layoutParams != null) layoutParams.isFullSpan = true

            @Suppress("UNCHECKED_CAST")
            val newTopics = data as List<MarkedTopic>? ?: return
            topics.clear()
            topics.addAll(newTopics)
            topicAdapter.notifyDataSetChanged()
        }

        inner class HotTopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun getItemCount(): Int {
                return topics.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as HotTopicItemVH).bindItem(position)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return HotTopicItemVH(LayoutInflater.from(parent.context).inflate(R.layout.topic_hot_list_item, parent, false))
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            inner class HotTopicItemVH(itemView: View) : BaseViewHolder<Any>(itemView) {
                private val imageView: NetImageView = findViewFromItemViewById(R.id.imageView)
                private val titleView: TextView = findViewFromItemViewById(R.id.titleView)
                private val tagImageView: ImageView = findViewFromItemViewById(R.id.tagImageView)
                private val descView: TextView = findViewFromItemViewById(R.id.descView)

                init {
                    itemView.setOnClickListener(ViewClickListener(itemView, 2))
                }

                override fun bindData(data: Any) {
                    // Expects a position number rather than a topic, and takes the same path as
                    // onBindViewHolder.
                    bindItem((data as Number).toInt())
                }

                fun bindItem(position: Int) {
                    val item = topics[position]
                    itemView.tag = item.topicId
                    (itemView.layoutParams as RecyclerView.LayoutParams).also {
                        // Width is (screen height minus 28dp) / 2.2, rounded. For example, a
                        // 2000px screen with 28dp = 84px gives 1916 / 2.2 = 870.9, which rounds to
                        // 871px.
                        it.width = ((ViewUtils.getScreenHeight(itemView.context) - ViewUtils.dpToPxOrZero(
                                itemView.context, 28)) / 2.2f).roundToInt()
                        it.leftMargin = ViewUtils
                                .dpToPxOrZero(itemView.context, 8)
                        // Margins are reset on every bind because recycled views keep their old
                        // params. The default is 8dp left and 0 right; the last item gets 12dp
                        // right, and the first gets 12dp left. With one item, position 0 is also
                        // the last, so only the right margin becomes 12dp.
                        it.rightMargin = 0
                        if (position == this@HotTopicAdapter.itemCount - 1) it.rightMargin = ViewUtils.dpToPxOrZero(itemView.context,
                                12) else if (position == 0) it.leftMargin = ViewUtils.dpToPxOrZero(itemView.context, 12)
                        itemView.layoutParams = it
                    }

                    imageView.setImageURI(item.imageUrl)
                    titleView.text = item.topicTitle
                    val tagRes = when (item.markType) {
                        MarkType.MARK_TYPE_HOT -> R.drawable.ic_hot_topic_hot
                        MarkType.MARK_TYPE_RECOMMEND -> R.drawable.ic_hot_topic_recommned
                        MarkType.MARK_TYPE_NEW -> R.drawable.ic_hot_topic_new
                        else -> 0
                    }
                    tagImageView.setImageResource(tagRes)
                    // The tag image is hidden only when markType is 0; any other unknown value
                    // sets resource 0 but leaves the view visible.
                    tagImageView.visibility = if (item.markType == 0) View.GONE else View
                            .VISIBLE
                    descView.text = item.shortDesc
                }
            }
        }
    }
}
