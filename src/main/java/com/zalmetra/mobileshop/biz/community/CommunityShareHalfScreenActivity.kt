/*
 * Shows a bottom half-screen share dialog for one diary, built on ShareBaseActivity. onCreate
 * reads the diary from the intent and copies its share data into the "share" extra before the base
 * class sets up. loadContent then binds the views and hides the rows this diary or user cannot
 * use. Edit opens the publish screen in edit mode, and delete sends a delete request whose success
 * posts an event and closes this screen.
 */
package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.net.callback.RequestCallback2
import app.popup.DialogFactory
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.biz.share.ui.ShareBaseActivity
import community.CommunityApi
import community.CommunityShareClickListener
import de.greenrobot.event.EventBus
import events.EventPoster

class CommunityShareHalfScreenActivity : ShareBaseActivity() {

    private var diary: Diary? = null

    private var shareContainer: View? = null
    private var editContainer: View? = null
    private var cancelButton: View? = null
    private var editButton: View? = null
    private var deleteButton: View? = null

    init {
        setAutoLoad(true)
    }

    override fun loadContent() {
        // ShareBaseActivity.onCreate calls this once the layout is set, before this class's onCreate
        // goes on, so the views are looked up here.
        shareContainer = findViewById(R.id.share_container)
        editContainer = findViewById(R.id.edit_container)
        cancelButton = findViewById(R.id.dialog_share_cancel_btn)
        editButton = findViewById(R.id.btn_edit)
        deleteButton = findViewById(R.id.btn_delete)
        // A diary without share data, or no diary at all, hides the share row.
        if (diary?.share == null) {
            shareContainer?.visibility = View.GONE
        }

        // The edit and delete row stays visible only when the signed-in user matches the diary's
        // author.
        if (!UserInfo.isSameUser(diary?.author)) {
            editContainer?.visibility = View.GONE
        }

        val api = CommunityApi(this)
        cancelButton?.setOnClickListener(CommunityShareClickListener(this, DEFAULT_MODE))
        // Cancel and edit use the same listener class and differ only in the mode number passed
        // in.
        editButton?.setOnClickListener(CommunityShareClickListener(this, 1))
        deleteButton?.setOnClickListener(ActionClickListener(this, api))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The diary must be set before super.onCreate, because loadContent runs inside it and
        // reads diary; swapping these steps would make loadContent see a null diary.
        diary = intent.getParcelableExtra("diary")
        diary?.let { intent.putExtra("share", it.share) }
        super.onCreate(savedInstanceState)
    }

    override fun getContentLayoutId(): Int = R.layout.community_dialog_half_share_bottom

    companion object {

        const val DEFAULT_MODE = 0

        /**
         * Does nothing when the activity holds no diary. Otherwise it opens DiaryPublishActivity
         * with the diary and finishes this dialog.
         */
        fun startEditActivity(activity: CommunityShareHalfScreenActivity, view: View?) {
            val diary = getDiary(activity)
            diary?.let {
                val intent = Intent().apply {
                    setClass(activity, DiaryPublishActivity::class.java)
                    putExtra("diary", it)
                    // A diary of type 2 opens as a trial report, and any other type opens as a
                    // normal diary.
                    putExtra("is_trial_report", it.type == 2)
                    putExtra("isEdit", true)
                }
                activity.startActivity(intent)
                activity.finish()
            }
        }

        private fun getDiary(activity: CommunityShareHalfScreenActivity?): Diary? {
            return activity?.diary
        }
    }

    class DeleteConfirmListener(private val api: CommunityApi, private val activity: CommunityShareHalfScreenActivity) : DialogFactory.ConfirmCancelListener {

        override fun onConfirm() {
            // With no diary, postId is null and is still put into the request unchanged.
            val postId = getDiary(activity)?.postId
            val request = VoidActionRequest(api, "Community.delPost", DeletePostCallback(activity, activity.activity))
            request.putExtra("post_id", postId)
            api.enqueue2(request)
        }

        override fun onCancel() {

        }

        internal class DeletePostCallback(private val activity: CommunityShareHalfScreenActivity, context: Activity):
                RequestCallback2<Any>(context) {

            /**
             * Only success is handled here. It posts position event 41 on the default EventBus,
             * then closes this dialog.
             */
            override fun onSuccess(code: String?, isCache: Boolean, any: Any?) {
                EventPoster.postPositionEvent(41, EventBus.getDefault())
                activity.finish()
            }
        }
    }

}
