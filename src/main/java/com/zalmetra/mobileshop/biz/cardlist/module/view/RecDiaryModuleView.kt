/*
 * Shows one recommended post as a card with a cover, the author's avatar and name, text and view
 * count. createContentView inflates the layout, attaches the click listener to the whole view and
 * caches the children. renderModule then fills them from a PostModule's postInfo and registers an
 * exposure item tagged "rec_" plus the module type. It reads the lateinit fields, so it must
 * follow createContentView.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.home.block.PostModule
import app.card.PageCard
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem

class RecDiaryModuleView : ModuleView {

    companion object {
        const val VIEW_TYPE = 0
    }

    private lateinit var diaryCover: NetImageView
    private lateinit var userAvatar: NetImageView
    private lateinit var userName: TextView
    private lateinit var diaryDesc: TextView
    private lateinit var pvCount: TextView

    constructor(context: Context?) : super(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.module_rec_diary_single, layout)
        setOnClickListener(ModuleClickListener(this))
        diaryCover = findViewById(R.id.diary_cover)
        userAvatar = findViewById(R.id.user_avatar)
        userName = findViewById(R.id.userName)
        diaryDesc = findViewById(R.id.diaryDesc)
        pvCount = findViewById(R.id.pvCnt)
    }

    override fun renderModule(module: PageCard?) {
        // A safe cast turns any other card type, or null, into null, so nothing is rendered.
        val postModule = module as? PostModule
        postModule?.let {
            it.postInfo?.let { postInfo ->
                diaryCover.setImageAutoMeasureHeight(postInfo.cover)
                // With a null user the avatar and name are left unchanged from any earlier render.
                postInfo.user?.let { user ->
                    userAvatar.setImageURI(user.imgUrl)
                    userName.text = user.displayName
                }
                diaryDesc.text = postInfo.content
                pvCount.text = "${postInfo.pvCount}人看过"
                setData(ExposureItem(postInfo.action, "rec_" + it.type))
            }
        }
    }

}
