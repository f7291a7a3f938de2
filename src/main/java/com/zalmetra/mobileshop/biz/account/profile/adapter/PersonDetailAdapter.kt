/*
 * Feeds a pull-to-refresh list for a person's profile page from a flat list of AdapterItem
 * entries, each tagged with a type code from 1 to 5: user header, topic title, horizontal topic
 * strip, diary title, and rows of diary images. createItemViewHolder builds a holder for each type
 * code, and bindItem fills it. Types 1, 2 and 4 all read the User out of items[0], so the list
 * given to setItems must start with the user entry. addDiaries then appends diary rows after
 * whatever setItems installed. The header holder's click handler opens the follower, following,
 * diary-list, edit-profile or login screens, or sends a follow or unfollow request.
 */
package com.zalmetra.mobileshop.biz.account.profile.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.zalmetra.component.ui.view.HorRecyclerView
import com.zalmetra.component.ui.view.pullrefresh.WDSwipeRefreshRecyclerView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.fans.FansListActivity
import com.zalmetra.mobileshop.biz.account.fans.FollowListActivity
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct
import com.zalmetra.mobileshop.biz.account.protocol.User
import com.zalmetra.mobileshop.biz.community.DiaryDetailActivity
import com.zalmetra.mobileshop.biz.community.DiaryListActivity
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.databinding.PersonDetailItemDiaryTitleBinding
import com.zalmetra.mobileshop.databinding.PersonDetailItemTopicTitleBinding
import com.zalmetra.mobileshop.databinding.PersonDetailItemUserInfoBinding
import app.userapi.UserApi
import app.ui.drawable.BitmapBlur
import app.model4.AdapterItem
import app.login.listeners.UserSession
import strings.TextBuilder
import app.community2.TopicDetail
import app.util3.ViewUtils

/**
 * 个人详情页列表的adapter
 */
class PersonDetailAdapter(var context: Context) : WDSwipeRefreshRecyclerView.PullRefreshAdapter() {
    /**
     * Holds only the adapter made by the most recent bind of a type 3 row, because bindItem builds
     * a new one on every such bind.
     */
    private var topicAdapter: PersonDetailHorTopicAdapter? = null
    /**
     * The backing rows, read by position in getItemType and bindItem; setItems replaces this
     * reference and addDiaries appends to it.
     */
    private var items: MutableList<AdapterItem> = ArrayList()
    /**
     * Sends the follow and unfollow requests fired by the header's follow button.
     */
    private var userRelationApi: UserApi = UserApi(context)

    /**
     * The row count is the number of AdapterItem entries, because each entry is exactly one row.
     */
    override fun getDataCount(): Int {
        return items.size
    }

    /**
     * The type stored on each entry picks the holder in createItemViewHolder and the branch in
     * bindItem.
     */
    override fun getItemType(position: Int): Int {
        return items[position].type
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch also checks the holder's class, so a holder of the wrong kind is left
        // untouched rather than cast.
        when (getItemViewType(position)) {
            1 -> if (holder is UserInfoHolder) {
                // The header always binds items[0], not items[position], so the user entry is
                // expected at the head of the list.
                val item = items[0]
                holder.bindUser(item.data as User?)
            }
            2 -> if (holder is TopicTitleHolder) {
                // Topic count comes from the User at items[0]; the cast throws if that entry's
                // data is not a User.
                val item = items[0]
                val user = item.data as User
                holder.binding.topicTitle.text = context.getString(R.string.topic_list_title, user.joinTopicCount.toString())
                holder.binding.topicMore.setOnClickListener(TopicFavListClickListener(holder, user))
            }
            3 -> if (holder is HorTopicHolder) {
                // Strip rows read their own entry, so several topic strips could appear at
                // different positions.
                val item = items[position]
                val topics = item.data as ArrayList<Any>
                // A new child adapter is built on every bind, so a recycled holder never keeps the
                // topics of the row it showed before.
                topicAdapter = PersonDetailHorTopicAdapter(context)
                topicAdapter!!.setTopics(topics as ArrayList<TopicDetail>)
                holder.topicList!!.adapter = topicAdapter
            }
            4 -> if (holder is DiaryTitleHolder) {
                // The User may be null here; in that case the title and its click listener are
                // left as they were.
                val item = items[0]
                val user = item.data as User?
                if (user != null) {
                    if (user.userId == UserSession.getInstance().userId) {
                        // The title text is the post count followed by ")".
                        holder.binding.postListTitle.text = TextBuilder.create("").append(user.postCount).append(")").toString()
                    } else {
                        holder.binding.postListTitle.text = TextBuilder.create("").append(user.postCount).append(")").toString()
                    }
                    holder.binding.postMore.setOnClickListener(DiaryListClickListener(holder, user))
                }
            }
            5 -> if (holder is DiaryLineHolder) {
                // Each diary row entry carries a list of up to three Diary objects, as split up by
                // addDiaries.
                val item = items[position]
                holder.bindDiaries(item.data as ArrayList<Diary>)
            }
        }
    }

    /**
     * Maps type codes 1 to 5 to their holders; any other code gets null.
     */
    override fun createItemViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val inflater = LayoutInflater.from(group.context)
        when (viewType) {
            1 -> {
                val binding = PersonDetailItemUserInfoBinding.inflate(inflater)
                return UserInfoHolder(binding)
            }
            2 -> {
                val binding = PersonDetailItemTopicTitleBinding.inflate(inflater)
                return TopicTitleHolder(binding)
            }
            3 -> {
                // Inflating with the parent and attachToRoot false lets the RecyclerView apply the
                // layout's own params.
                val view = inflater.inflate(R.layout.person_detail_item_hor_topic, group, false)
                return HorTopicHolder(view)
            }
            4 -> return DiaryTitleHolder(PersonDetailItemDiaryTitleBinding.inflate(inflater))
            5 -> {
                val view = inflater.inflate(R.layout.person_detail_item_diary_line, group, false)
                return DiaryLineHolder(view)
            }
            else -> return null
        }
    }

    inner class UserInfoHolder(val binding: PersonDetailItemUserInfoBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        var user: User? = null

        fun bindUser(user: User?) {
            // The header height is 320dp plus the status bar height, so the content below the
            // status bar keeps a fixed 320dp.
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxOrZero(context, 320) + ViewUtils.getStatusBarHeight(context))
            binding.userInfoContainer.layoutParams = lp
            // The avatar is a 90dp square, centred horizontally and pushed 70dp down from the top
            // of its container.
            val ip = LinearLayout.LayoutParams(ViewUtils.dpToPxOrZero(context, 90), ViewUtils.dpToPxOrZero(context, 90))
            ip.gravity = Gravity.CENTER_HORIZONTAL
            ip.setMargins(0, ViewUtils.dpToPxOrZero(context, 70), 0, 0)
            binding.userAvatarContainer.layoutParams = ip
            // Stored for onClick, which reads the user with !!; the click listeners are only set
            // when this is non-null.
            this.user = user

            binding.setUser(user)
            if (user != null) {
                binding.userPostView.setOnClickListener(this)
                binding.userFollowView.setOnClickListener(this)
                binding.userFansView.setOnClickListener(this)
                binding.personFollowBtn.setOnClickListener(this)
                // Viewing your own profile turns the follow button into an edit-profile button,
                // and onClick checks the same user-id match.
                if (user.userId == UserSession.getInstance().userId) {
                    binding.personFollowBtn.text = "编辑个人资料"
                    binding.personFollowBtn.setBackgroundResource(R.drawable.btn_gold_round25dp)
                } else {
                    // The button style and label follow the followed flag; they change on screen
                    // only when the holder is bound again.
                    if (user.followed) {
                        binding.personFollowBtn.setBackgroundResource(R.drawable.bg_gray_round25dp)
                        binding.personFollowBtn.text = context.getString(R.string.followed)
                    } else {
                        binding.personFollowBtn.setBackgroundResource(R.drawable.btn_gold_round25dp)
                        binding.personFollowBtn.text = context.getString(R.string.follow)
                    }
                }

                if (!TextUtils.isEmpty(user.imgUrl)) {
                    binding.personImage.setImageURI(Uri.parse(user.imgUrl))
                    // the header background shows a blurred copy of the avatar
                    ImageLoader.getInstance().displayImage(user.imgUrl, ImageViewAware(binding.personDetailUserBackImage), null, object : ImageLoadingListener {
                        override fun onLoadingComplete(s: String?, view: View?, bitmap: Bitmap?) {
                            // A null bitmap on completion falls back to a blurred copy of the
                            // default drawable. A failed or cancelled load leaves the view as it
                            // was.
                            if (bitmap != null) {
                                binding.personDetailUserBackImage.setImageBitmap(BitmapBlur.blurBitmap(bitmap))
                            } else {
                                val backdrop = BitmapFactory.decodeResource(context.resources, R.drawable.person_detail_default)
                                binding.personDetailUserBackImage.setImageBitmap(BitmapBlur.blurBitmap(backdrop))
                            }
                        }

                        override fun onLoadingStarted(s: String?, view: View?) {}
                        override fun onLoadingFailed(s: String?, view: View?, failReason: FailReason?) {}
                        override fun onLoadingCancelled(s: String?, view: View?) {}
                    }, null)
                } else {
                    // Without an avatar URL the plain default drawable is shown, with no blur.
                    binding.personDetailUserBackImage.setImageResource(R.drawable.person_detail_default)
                }

                // The level icon is hidden with GONE when there is no URL, so it takes no space.
                if (!TextUtils.isEmpty(user.levelIcon)) {
                    binding.personDetailUserBadge.visibility = View.VISIBLE
                    binding.personDetailUserBadge.setImageURI(Uri.parse(user.levelIcon))
                } else {
                    binding.personDetailUserBadge.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(user.levelBadgeIcon)) {
                    binding.personDetailUserBadgeDetail.visibility = View.VISIBLE
                    ImageLoader.getInstance().displayImage(user.levelBadgeIcon, ImageViewAware(binding.personDetailUserBadgeDetail), null, object : ImageLoadingListener {
                        // A failed badge download hides the view that was made visible just above.
                        override fun onLoadingFailed(s: String?, view: View?, failReason: FailReason?) {
                            view!!.visibility = View.GONE
                        }

                        override fun onLoadingStarted(s: String?, view: View?) {}
                        override fun onLoadingComplete(s: String?, view: View?, bitmap: Bitmap?) {}
                        override fun onLoadingCancelled(s: String?, view: View?) {}
                    }, null)
                } else {
                    binding.personDetailUserBadgeDetail.visibility = View.GONE
                }
            }
        }

        /**
         * Every branch reads the user that bindUser stored; these listeners are only set when that
         * user is non-null.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.user_fans_view -> {
                    val intent = Intent(context, FansListActivity::class.java)
                    // The fan list and the diary list both take the id under "dst_user_id", while
                    // the follow list uses "user_id".
                    intent.putExtra("dst_user_id", user!!.userId)
                    context.startActivity(intent)
                }
                R.id.user_follow_view -> {
                    val intent = Intent(context, FollowListActivity::class.java)
                    intent.putExtra("user_id", user!!.userId)
                    context.startActivity(intent)
                }
                R.id.user_post_view -> {
                    val intent = Intent()
                    intent.setClass(context, DiaryListActivity::class.java)
                    intent.putExtra("dst_user_id", user!!.userId)
                    context.startActivity(intent)
                }
                // The order matters: your own profile opens the edit screen, a logged-in viewer
                // toggles follow based on the current flag, and anyone else is sent to login.
                R.id.person_follow_btn -> if (user!!.userId == UserSession.getInstance().userId) {
                    ProfileUserDetailAct.Launcher.start(context)
                } else if (UserSession.isLoggedIn()) {
                    if (user!!.followed) {
                        userRelationApi.cancelFollowUser(user!!.userId, UnfollowCallback(this))
                    } else {
                        userRelationApi.followUser(user!!.userId, FollowCallback(this))
                    }
                } else {
                    // Starts the login screen with the request code 16.
                    ActivityUtils.startUniversalLoginActivity(context, 16)
                }
            }
        }
    }

    inner class TopicTitleHolder(val binding: PersonDetailItemTopicTitleBinding) : RecyclerView.ViewHolder(binding.root)
    inner class HorTopicHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 给listview添加东西的holder
        var topicList: HorRecyclerView = view.findViewById(R.id.person_join_topic_horizontal_list)

    }

    inner class DiaryTitleHolder(val binding: PersonDetailItemDiaryTitleBinding) : RecyclerView.ViewHolder(binding.root)
    inner class DiaryLineHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Resource ids of the three image slots, loaded in order into diaryImages.
         */
        private val diaryIds = intArrayOf(R.id.diary_1, R.id.diary_2, R.id.diary_3)
        private val diaryImages = arrayOfNulls<SimpleDraweeView>(4)

        /**
         * Only the first three slots are filled, and bindDiaries only touches indices 0 to 2.
         */
        init {
            diaryImages[0] = view.findViewById(diaryIds[0])
            diaryImages[1] = view.findViewById(diaryIds[1])
            diaryImages[2] = view.findViewById(diaryIds[2])
        }

        /**
         * 给列表绑定晒图
         * @param diaries 绑定的晒图
         */
        fun bindDiaries(diaries: ArrayList<Diary>) {
            // All three slots are reset on every bind because holders are recycled. For example,
            // with 2 diaries, slots 0 and 1 become visible and slot 2 becomes INVISIBLE. INVISIBLE
            // keeps the slot's space, so a short row keeps the same spacing.
            val count = diaries.size
            var i = 0
            while (i < 3) {
                if (i >= count) {
                    diaryImages[i]!!.visibility = View.INVISIBLE
                } else {
                    // The index is copied into a val so each click lambda keeps its own slot
                    // index, not the loop counter.
                    val index = i
                    diaryImages[i]!!.visibility = View.VISIBLE
                    diaryImages[i]!!.setOnClickListener {
                        val intent = Intent(context, DiaryDetailActivity::class.java)
                        intent.putExtra("diary_id", diaries[index].postId)
                        context.startActivity(intent)
                    }
                    // The image URL is read through middleImage and photo with !!, so a diary
                    // missing either one throws here.
                    diaryImages[i]!!.setImageURI(diaries[i].middleImage!!.photo!!.url)
                }
                i++
            }
        }
    }

    /**
     * 给adapter添加晒单
     * @param diaries 要添加的晒单
     */
    fun addDiaries(diaries: ArrayList<Diary>) {
        // Splits the diaries into rows of three and appends them after the existing rows. For
        // example, with 7 diaries, page = 7/3 + 1 = 3, giving the slices [0,3), [3,6) and [6,7).
        // With an empty list, page is 0 and nothing is added, but the list is still refreshed.
        val size = diaries.size
        val page = if (size % 3 > 0) size / 3 + 1 else size / 3
        for (i in 0 until page) {
            // The last row is cut at size, so a 7-item list ends with a one-element slice.
            val last = if (i * 3 + 3 > size) size else i * 3 + 3
            val item = ArrayList<Diary>()
            // The slice is copied into a new list, so later changes to the caller's list do not
            // reach the row.
            item.addAll(diaries.subList(i * 3, last))
            val adapterItem = AdapterItem(5, item)
            items.add(adapterItem)
        }
        notifyDataSetChanged()
    }

    /**
     * 直接设置数据
     * @param list 新的数据
     */
    fun setItems(list: List<AdapterItem>) {
        // Keeps the caller's list itself rather than a copy, so later addDiaries calls append into
        // that same list object.
        items = list as MutableList<AdapterItem>
        notifyDataSetChanged()
    }
}
