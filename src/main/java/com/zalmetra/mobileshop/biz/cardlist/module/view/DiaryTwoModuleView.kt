/*
 * Renders a module card that shows up to two diary entries side by side, each with a cover, text,
 * author and praise toggle. createContentView inflates the layout and adds two DiaryViewHolder
 * items to the container; renderModule then fills them from a DiaryListModule and hides the second
 * when there is only one diary. A praise tap goes through togglePraise, which calls CommunityApi
 * and, in its callback, updates the SimpleDiary along with the holder's icon and count.
 * updateTimeRange reports exposure for the first two diaries.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.card.PageCard
import app.home.block.DiaryListModule
import app.net.callback.TaskCallback
import app.util3.ViewUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.protocol.SimpleDiary
import community.CommunityApi
import exposure.ExposureTracker
import notice.RequestError
import text.StringUtils

class DiaryTwoModuleView : ModuleView {


    @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {}

    /**
     * Must run before renderModule: the holders and praiseService stay null until it does, and
     * renderModule's null-safe calls then skip them.
     */
    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.module_diary_two, layout)
        praiseService = CommunityApi(context)
        // The first item gets a 9dp right margin, matching the 9dp gap subtracted in
        // createItemView.
        firstHolder = DiaryViewHolder(createItemView(layout))
        (firstHolder?.itemView?.layoutParams as LinearLayout.LayoutParams).rightMargin = ViewUtils.dpToPxOrZero(context, 9)
        secondHolder = DiaryViewHolder(createItemView(layout))
        diaryContainer.addView(firstHolder?.itemView)
        diaryContainer.addView(secondHolder?.itemView)
    }

    /**
     * Set by renderModule; it is null when the card is not a DiaryListModule, and then no holder
     * is filled and nothing is reported.
     */
    private var moduleData: DiaryListModule? = null
    private var praiseService: CommunityApi? = null

    /**
     * Lazy lookups resolve on first access, so they must not be read before createContentView has
     * inflated the layout.
     */
    private val bgImg: NetImageView by lazy { findViewById(R.id.bg_img) }

    private val rootView2: RelativeLayout by lazy { findViewById(R.id.root_view) }

    private var firstHolder: DiaryViewHolder? = null
    private var secondHolder: DiaryViewHolder? = null

    private val diaryContainer: LinearLayout by lazy { findViewById(R.id.diary_container) }

    private fun createItemView(layout: FrameLayout?): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.module_diary_two_item, layout, false)
        // Half of ViewUtils.getScreenHeight minus 30dp and the 9dp gap, using integer division: at
        // 3x density with a value of 1920, 1920 - 90 - 27 = 1803, halved to 901.
        val viewWidth = (ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 30) - ViewUtils.dpToPxOrZero(context, 9)) / 2
        itemView.layoutParams = LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        return itemView
    }


    /**
     * Only indexes 0 and 1 are reported, one for each holder; any further diaries are ignored.
     */
    override fun updateTimeRange(startTime: Long, endTime: Long) {
        moduleData?.let { data ->
            data.diaries.forEachIndexed { index, item ->
                when (index) {
                    DEFAULT_INDEX -> ExposureTracker.report(item.action, module.type, startTime, endTime)
                    DEFAULT_INDEX + 1 -> ExposureTracker.report(item.action, module.type, startTime, endTime)
                }
            }
        }
    }

    override fun renderModule(card: PageCard?) {
        // A card of another type leaves moduleData null, and then no holder is filled.
        moduleData = card as? DiaryListModule?
        if (!StringUtils.isEmpty(moduleData?.bgImg)) {
            bgImg.visibility = View.VISIBLE
            bgImg.setImageURI(moduleData?.bgImg)
        } else {
            bgImg.visibility = View.GONE
            // Cleared to transparent first, so a bgColor from a card rendered earlier does not
            // stay when this card has none.
            rootView2.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            moduleData?.bgColor?.let({
                rootView2.setBackgroundColor(it.argb)
            })
        }

        secondHolder?.itemView?.apply {
            // Hidden only when there is exactly one diary; with zero diaries or a null module it
            // stays visible and keeps whatever it last showed.
            this.visibility = if (moduleData != null && moduleData?.diaries?.size == 1) View.GONE else View.VISIBLE
        }

        moduleData?.let { data ->
            data.diaries.forEachIndexed { index, diary ->
                when (index) {
                    DEFAULT_INDEX -> {
                        firstHolder?.let {
                            it.desc.text = diary.desc
                            it.userName.text = diary.userName
                            it.cover.setImageURI(diary.cover)
                            it.avatar.setImageURI(diary.avatar)
                            it.praiseCount.text = diary.praiseCount.toString()
                            it.praiseIcon.setBackgroundResource(if (diary.isPraised) R.drawable.ic_praise_on else R.drawable.ic_praise_off)
                            // The integer argument differs per target: 0 and 1 for the first
                            // card's avatar and body, 2 and 3 for the second card's; the praise
                            // area passes 0 or 1 by slot.
                            it.avatar.setOnClickListener(DiaryClickListener(this, diary, 0))
                            it.itemView.setOnClickListener(DiaryClickListener(this, diary, 1))
                            it.praiseArea.setOnClickListener(DiaryItemClickListener(this, diary, it, 0))
                        }
                    }
                    DEFAULT_INDEX + 1 -> {
                        secondHolder?.let {
                            it.desc.text = diary.desc
                            it.userName.text = diary.userName
                            it.cover.setImageURI(diary.cover)
                            it.avatar.setImageURI(diary.avatar)
                            it.praiseCount.text = diary.praiseCount.toString()
                            it.praiseIcon.setBackgroundResource(if (diary.isPraised) R.drawable.ic_praise_on else R.drawable.ic_praise_off)
                            it.avatar.setOnClickListener(DiaryClickListener(this, diary, 2))
                            it.itemView.setOnClickListener(DiaryClickListener(this, diary, 3))
                            it.praiseArea.setOnClickListener(DiaryItemClickListener(this, diary, it, 1))
                        }
                    }
                }

            }
        }
    }

    fun onLeftPraiseClick(diary: SimpleDiary, viewHolder: DiaryViewHolder, view: View) {
        togglePraise(diary, viewHolder)
    }

    fun onRightPraiseClick(diary: SimpleDiary, viewHolder: DiaryViewHolder, view: View) {
        togglePraise(diary, viewHolder)
    }

    /**
     * Calls cancelDigPost when the diary is currently praised and digPost otherwise; the local
     * state flips only in the callback, so isPraised still holds its pre-tap value when the
     * request is made.
     */
    private fun togglePraise(diary: SimpleDiary, viewHolder: DiaryViewHolder) {
        val callback = object : TaskCallback<Boolean> {
            override fun onResult(method: String?, success: Boolean, data: Boolean?) {
                // Throws when data is null, before any state changes.
                data as Boolean
                // Flips the cached state on the shared SimpleDiary; unpraising clamps the count at
                // 0, so 0 - 1 = -1 is reset to 0.
                if (diary.isPraised) {
                    diary.isPraised = false
                    diary.praiseCount = diary.praiseCount - 1
                    if (diary.praiseCount <= 0) {
                        diary.praiseCount = 0
                    }
                } else {
                    diary.isPraised = true
                    diary.praiseCount = diary.praiseCount + 1
                }

                viewHolder.praiseIcon.setBackgroundResource(if (diary.isPraised) R.drawable.ic_praise_on else R.drawable.ic_praise_off)
                viewHolder.praiseCount.text = diary.praiseCount.toString()
            }

            override fun onMessage(method: String?, errorCode: RequestError?) {}
        }

        if (diary.isPraised) {
            praiseService?.cancelDigPost(diary.id, null, callback)
        } else {
            praiseService?.digPost(diary.id, null, callback)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Holds the child views of one diary item so that renderModule and togglePraise can update
     * them without looking them up again.
     */
    class DiaryViewHolder(rootView: View) {
        val itemView: View = rootView
        val cover: NetImageView = rootView.findViewById(R.id.diary_cover)

        val desc: TextView = rootView.findViewById(R.id.diary_desc)

        val avatar: NetImageView = rootView.findViewById(R.id.user_avatar)
        val userName: TextView = rootView.findViewById(R.id.user_name)

        val praiseIcon: ImageView = rootView.findViewById(R.id.diary_praise_icon)
        val praiseCount: TextView = rootView.findViewById(R.id.diary_praise_count)
        val praiseArea: ViewGroup = rootView.findViewById(R.id.diary_praise)

    }

}
