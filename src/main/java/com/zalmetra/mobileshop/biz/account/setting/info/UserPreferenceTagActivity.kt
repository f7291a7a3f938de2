/*
 * Shows a screen where the user picks preference tags arranged in server-supplied groups, and
 * saves the choice when it differs from what was loaded. onCreate reads the entry type, shows a
 * loading view and requests the groups through UserApi. TagDataCallback then builds one view per
 * group and seeds selectedTags and initialTags, keyed by group hint. Each tag toggle updates
 * selectedTags and re-evaluates the submit button. Submitting sends the tags only if they changed,
 * then closes the screen. onDestroy may post a login event.
 */
package com.zalmetra.mobileshop.biz.account.setting.info

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.drawable.StateDrawableBuilder
import app.model4.FilterGroup
import app.net.callback.RequestCallback2
import app.userapi.UserApi
import app.util3.ViewUtils
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.tagview.CheckedTag
import com.zalmetra.component.ui.view.tagview.CheckedTagListView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.session.LoginSessionManager
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.ActivityUserPreferenceTagBinding
import notice.RequestError

class UserPreferenceTagActivity : BaseActivity() {
    // Tags currently selected per group, and the selection as loaded from the server
    private val selectedTags = HashMap<String, MutableSet<String>>()
    private val initialTags = HashMap<String, MutableSet<String>>()
    private lateinit var binding: ActivityUserPreferenceTagBinding
    /**
     * Overwritten with the loaded group's isExpanded flag; onSubmitClick sends it to saveTags as 1
     * when true and 2 when false.
     */
    private var hasMore = true
    /**
     * Read only in onDestroy, so its false default applies when the screen closes early for lack
     * of an entry type.
     */
    private var needPostRegOK = false
    private lateinit var userModel: UserApi
    /**
     * Assigned only after the entry type extra is checked, so trackEvent and onSubmitClick must
     * not run before that point.
     */
    private lateinit var entryType: EntryType

    /**
     * The numeric value, not the name, goes to analytics as "ent" and to saveTags.
     */
    enum class EntryType(val value: Int) {
        OLD_USER_ENTER_APP(3), OLD_USER_LOGIN(2), NEW_USER_SIGN_UP(1), ENTER_BY_ACTION(4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserPreferenceTagBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        // Without an entry type the screen closes at once, leaving the lateinit fields unset and
        // no request sent.
        if (intent.getSerializableExtra("entryType") == null) {
            finish()
            return
        }
        entryType = intent.getSerializableExtra("entryType") as EntryType
        needPostRegOK = intent.getBooleanExtra("needPostRegOK", false)
        // Module type 1 marks the screen opening; back and close report 2. It must follow the
        // entryType assignment because trackEvent reads it.
        trackEvent(1)
        userModel = UserApi(this)
        binding.loadingView.showLoading()
        // Retry just repeats the same tag request with a new callback.
        binding.loadingView.setRetryBtnClick { onRetryClick(this, it) }
        userModel.getTags(TagDataCallback(this))

        binding.exitButton.setOnClickListener { onCloseClick(this, it) }
        // The enabled and disabled drawables follow the isEnabled value that updateSubmitButton
        // sets.
        val submit = StateListDrawable()
        submit.addState(intArrayOf(android.R.attr.state_enabled), resources.getDrawable(R.drawable.user_preference_submit_btn_selected))
        submit.addState(intArrayOf(-android.R.attr.state_enabled), resources.getDrawable(R.drawable.user_preference_submit_btn_unselected))
        binding.submitButton.background = submit
        binding.submitButton.setOnClickListener { onSubmitClick(this, it) }
    }

    /**
     * Builds one group row; the caller attaches it to tagListContainer, which is why inflate
     * passes false for attaching.
     */
    private fun createGroupView(itemInfo: FilterGroup.Label, isLast: Boolean): View {
        val parent = LayoutInflater.from(this).inflate(R.layout.user_preference_tag_item, binding.tagListContainer, false)
        parent.findViewById<NetImageView>(R.id.icon_view).setGifUrl(itemInfo.title)
        val nameView = parent.findViewById<TextView>(R.id.group_name_view)
        nameView.text = itemInfo.hint
        nameView.setTextColor(itemInfo.color)
        val tagListView = parent.findViewById<CheckedTagListView>(R.id.tag_list_view)
        // A true isSelected lets several tags be checked at once; false restricts the group to a
        // single tag.
        tagListView.setSingleSelect(!itemInfo.isSelected)
        tagListView.setTagTextSize(14)
        tagListView.setTagPadding(21, 5, 21, 5)
        val arrayOfStates = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected))
        val arrayOfColors = intArrayOf(Color.WHITE, itemInfo.color)
        tagListView.setTagViewTextColor(ColorStateList(arrayOfStates, arrayOfColors))
        tagListView.setTagViewBackground(StateDrawableBuilder(Color.WHITE, ViewUtils.dpToPxOrZero(this, 1), itemInfo.color, ViewUtils.dpToPxOrZero(this, 15), UIColor(itemInfo.color)))
        val tagList = ArrayList<CheckedTag>()
        // Every tag starts unchecked, then the group's options decide which are pre-checked below.
        for (tag in itemInfo.values) {
            val checkedTag = CheckedTag(tag)
            checkedTag.checked = false
            tagList.add(checkedTag)
        }
        tagListView.setTags(tagList)
        // Multi-select groups check all options; single-select groups check only the first, e.g.
        // options ["A","B"] checks just "A".
        if (itemInfo.options.isNotEmpty()) {
            if (itemInfo.isSelected) {
                tagListView.setChecked(itemInfo.options)
            } else {
                tagListView.setChecked(itemInfo.options[0])
            }
        }
        tagListView.setTagCheckChangedListener { view, tag -> onTagChecked(itemInfo, this, tagListView, view, tag) }
        // On the last group the divider becomes INVISIBLE, which keeps its layout space, and gains
        // a 65dp bottom margin.
        if (isLast) {
            val divideLine = parent.findViewById<View>(R.id.divider_line)
            val layoutParams = divideLine.layoutParams
            (layoutParams as LinearLayout.LayoutParams).bottomMargin = ViewUtils.dpToPxOrZero(this, 65)
            divideLine.visibility = View.INVISIBLE
        }
        return parent
    }

    // Submitting is only allowed once at least one tag is selected
    private fun updateSubmitButton() {
        // Stays true when the map is empty or every group's set is empty, e.g. {"X":{}, "Y":{}}
        // disables the button.
        var isEmpty = true
        for (entry in selectedTags.entries) {
            if (entry.value.isNotEmpty()) {
                isEmpty = false
                break
            }
        }
        if (isEmpty) {
            binding.submitButton.text = "请至少选择一个"
            binding.submitButton.setTextColor(-3815995)
            binding.submitButton.isEnabled = false
        } else {
            binding.submitButton.text = "我选好了"
            binding.submitButton.setTextColor(-0x1)
            binding.submitButton.isEnabled = true
        }
    }

    private fun trackEvent(moduleType: Int) {
        val map = HashMap<String, String>()
        map["mt"] = moduleType.toString()
        map["ent"] = entryType.value.toString()
        Analysis.trackEvent("usertag", map)
    }

    override fun onBackPressed() {
        trackEvent(2)
        super.onBackPressed()
    }

    /**
     * needPostRegOK comes from the launching intent; when set, login event 17 is posted however
     * the screen closes.
     */
    override fun onDestroy() {
        if (needPostRegOK) {
            val isCalledByJS = intent.getBooleanExtra("isCalledByJS", false)
            LoginSessionManager.postLoginEvent(17, isCalledByJS)
        }
        super.onDestroy()
    }

    /**
     * Finishes the activity when the save request succeeds.
     */
    class SubmitCallback(private val activity: UserPreferenceTagActivity, _activity: Activity?) : RequestCallback2<Boolean>(_activity) {
        override fun onSuccess(s: String?, success: Boolean, data: Boolean?) {
            activity.finish()
        }
    }

    class TagDataCallback(val activity: UserPreferenceTagActivity) : RequestCallback2<FilterGroup>(activity) {

        override fun onError(s: String?, error: RequestError?) {
            activity.binding.loadingView.showError()
        }

        override fun onSuccess(s: String?, success: Boolean, data: FilterGroup?) {
            val filterGroup = data as FilterGroup
            // Each group gets its own row, and only the final index marks the row as last.
            for (index in 0 until filterGroup.items.size) {
                val itemInfo = filterGroup.items[index]
                activity.binding.tagListContainer.addView(activity.createGroupView(itemInfo, index == filterGroup.items.size - 1))

                // Two separate sets are filled so that later edits to selectedTags leave
                // initialTags untouched for the change check in onSubmitClick.
                val userSelectedTag = HashSet<String>()
                val selectedTag = HashSet<String>()
                // Only options that also appear among the group's values are counted as selected.
                for (tag in itemInfo.options) {
                    if (itemInfo.values.contains(tag)) {
                        userSelectedTag.add(tag)
                        selectedTag.add(tag)
                    }
                }
                // Groups with the same hint overwrite each other's entries.
                activity.selectedTags[itemInfo.hint] = userSelectedTag
                activity.initialTags[itemInfo.hint] = selectedTag
            }
            activity.hasMore = filterGroup.isExpanded
            activity.binding.loadingView.hide()
            // Runs after seeding so the button reflects any preselected tags.
            activity.updateSubmitButton()
        }
    }

    companion object {
        fun onRetryClick(activity2: UserPreferenceTagActivity, view: View?) {
            activity2.userModel!!.getTags(TagDataCallback(activity2))
        }

        fun onTagChecked(itemInfo: FilterGroup.Label, activity2: UserPreferenceTagActivity, tagListView: CheckedTagListView, view: View?, tag: CheckedTag?) {
            // Multi-select groups add or remove the toggled tag by its text. Single-select groups
            // are rebuilt from the list's current checked tag, so the set holds at most one tag. A
            // group without a map entry is skipped by the safe calls.
            if (itemInfo.isSelected) {
                if (tag!!.checked) {
                    activity2.selectedTags[itemInfo.hint]?.add(tag.text)
                } else {
                    activity2.selectedTags[itemInfo.hint]?.remove(tag.text)
                }
            } else {
                activity2.selectedTags[itemInfo.hint]?.clear()
                if (tagListView.checkedTag != null) {
                    activity2.selectedTags[itemInfo.hint]?.add(tagListView.checkedTag.text)
                }
            }
            activity2.updateSubmitButton()
        }

        fun onSubmitClick(activity2: UserPreferenceTagActivity, view: View?) {
            // Compares the maps by content. For example, starting from {"X":{"a"}}, checking and
            // then unchecking "b" leaves them equal, so no save request is sent.
            if (activity2.selectedTags != activity2.initialTags) {
                activity2.userModel!!.saveTags(activity2.selectedTags, activity2.entryType?.value!!,
                    if (activity2.hasMore) 1 else 2, SubmitCallback(activity2, activity2.activity))
            }
            // The screen finishes whether or not a save request was sent.
            activity2.finish()
        }

        fun onCloseClick(activity2: UserPreferenceTagActivity, view: View?) {
            // Reports module type 2, the same value the back button reports, before closing.
            activity2.trackEvent(2)
            activity2.finish()
        }
    }
}
