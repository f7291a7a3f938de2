/*
 * Fills the special task card from userInfo.taskInfo: title texts, a percentage progress bar and
 * one checkbox row per check. The colours and drawables come from the level of the UserInfo
 * singleton, not from the passed userInfo. Each bind replaces the click listener and rebuilds
 * every check row, so bind can be called again with new data.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import app.dispatch.ClickDispatcher

class ProfileDetailSpecialTaskView : ProfileDetailCell {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Looked up on first use: the layout's children are added only after construction.
     */
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.special_task_title) }
    private val subTitleView: TextView by lazy { findViewById<TextView>(R.id.special_task_sub_title) }
    private val awardDescView: TextView by lazy { findViewById<TextView>(R.id.task_award_desc) }
    private val progressNumView: TextView by lazy { findViewById<TextView>(R.id.task_progress_num) }
    private val progressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.task_progress) }
    private val progressContainer: ViewGroup by lazy { findViewById<ViewGroup>(R.id.special_task_progress_container) }
    private val taskContainer: ViewGroup by lazy { findViewById<ViewGroup>(R.id.task_container) }

    override fun bind(userInfo: UserInfo?) {
        val taskInfo = userInfo?.taskInfo

        titleView.text = taskInfo?.title
        subTitleView.text = taskInfo?.subtitle
        awardDescView.text = taskInfo?.desc1
        // count drives both the label and the bar. A null taskInfo or count gives "0%" and 0, and
        // a count of 40 gives "40%" and progress 40.
        progressNumView.text = "${taskInfo?.count ?: 0}%"
        progressBar.progress = taskInfo?.count ?: 0
        // A new listener built from this userInfo replaces the previous one on every bind.
        setOnClickListener(ClickDispatcher(this, userInfo))

        // Each of these is assigned exactly once in every branch below, so adding a level case
        // must set all five.
        val bgRes: Int
        val checkBoxRes: Int
        val progressRes: Drawable?
        val layoutBgColor: Int
        val tipsColor: Int

        // Theme colours follow the current user's level.
        when (UserInfo.getInstance().levelNumber - 1) {
            // Cases are levelNumber minus 1, so level 6 selects case 5. Levels 2 to 7 map to cases
            // 1 to 6. Any other level falls to else, which repeats the case 6 set.
            5 -> {
                bgRes = R.drawable.bg_fff5e8_ffefdd_gradient
                checkBoxRes = R.drawable.checkbox_profile_task_siyecao
                progressRes = ContextCompat.getDrawable(context, R.drawable.bg_progress_bar_siyecao)
                layoutBgColor = Color.parseColor("#FFFBF5")
                tipsColor = Color.parseColor("#E4A92C")
            }
            6 -> {
                bgRes = R.drawable.bg_ffeded_ffe2e2_gradient
                checkBoxRes = R.drawable.checkbox_profile_task_yinghua
                progressRes = ContextCompat.getDrawable(context, R.drawable.bg_progress_bar_yinghua)
                layoutBgColor = Color.parseColor("#FFF5F5")
                tipsColor = Color.parseColor("#E95A5A")
            }
            2 -> {
                bgRes = R.drawable.bg_e9f9ff_e1f7ff_gradient
                checkBoxRes = R.drawable.checkbox_profile_task_baiyu
                progressRes = ContextCompat.getDrawable(context, R.drawable.bg_progress_bar_baiyu)
                layoutBgColor = Color.parseColor("#F3FCFF")
                tipsColor = Color.parseColor("#3DAFD9")
            }
            4 -> {
                bgRes = R.drawable.bg_e6fff7_ddfff4_gradient
                checkBoxRes = R.drawable.checkbox_profile_task_fengling
                progressRes = ContextCompat.getDrawable(context, R.drawable.bg_progress_bar_fengling)
                layoutBgColor = Color.parseColor("#F3FFFB")
                tipsColor = Color.parseColor("#48BA96")
            }
            1 -> {
                bgRes = R.drawable.bg_f0ffdf_e9ffd1_gradient
                checkBoxRes = R.drawable.checkbox_profile_task_zhishan
                progressRes = ContextCompat.getDrawable(context, R.drawable.bg_progress_bar_zhishan)
                layoutBgColor = Color.parseColor("#F8FFF1")
                tipsColor = Color.parseColor("#7AC922")
            }
            3 -> {
                bgRes = R.drawable.bg_f5edff_eee1ff_gradient
                checkBoxRes = R.drawable.checkbox_profile_task_jinli
                progressRes = ContextCompat.getDrawable(context, R.drawable.bg_progress_bar_jinli)
                layoutBgColor = Color.parseColor("#FBF7FF")
                tipsColor = Color.parseColor("#A46BF0")
            }
            else -> {
                bgRes = R.drawable.bg_ffeded_ffe2e2_gradient
                checkBoxRes = R.drawable.checkbox_profile_task_yinghua
                progressRes = ContextCompat.getDrawable(context, R.drawable.bg_progress_bar_yinghua)
                layoutBgColor = Color.parseColor("#FFF5F5")
                tipsColor = Color.parseColor("#E95A5A")
            }
        }

        progressContainer.setBackgroundResource(bgRes)
        progressBar.progressDrawable = progressRes
        awardDescView.setTextColor(tipsColor)
        progressNumView.setTextColor(tipsColor)

        // Old rows are removed first so that rebinding does not add duplicates.
        taskContainer.removeAllViews()
        taskContainer.setBackgroundColor(layoutBgColor)

        // If taskInfo or checks is null, the container is left empty but still takes the level
        // background.
        if (userInfo?.taskInfo?.checks != null) {
            for (check in userInfo.taskInfo!!.checks!!) {
                // The row is inflated against taskContainer for its layout params but not
                // attached, then added explicitly below.
                val checkItemView = LayoutInflater.from(context).inflate(R.layout.profile_detail_special_task_item_view, taskContainer, false)
                val checkBox = checkItemView.findViewById<CheckBox>(R.id.task_check)
                val labelView = checkItemView.findViewById<TextView>(R.id.task_name)

                checkBox.isChecked = check.checked
                // The checkbox background follows the level theme chosen above.
                checkBox.setBackgroundResource(checkBoxRes)
                labelView.text = check.label
                taskContainer.addView(checkItemView)
            }
        }
    }

    /**
     * Only the XML-inflation constructor is provided.
     */
    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes)
}
