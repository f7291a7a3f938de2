package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.biz.community.protocol.DiaryAnchor
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage

/**
 * Tags the images of a diary post: each image shows its number of tags and a button that opens
 * GenTagActivity for it; the tag it returns is added to that image. "Done" hands the images back
 * ("images") when editing from the publish screen (is_edit), else goes on to DiaryPublishActivity.
 */
class MultiEditDiaryTagActivity : BaseActivity() {

    private var images: ArrayList<DiaryImage> = ArrayList()
    private val tagCountViews = ArrayList<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        images = intent.getParcelableArrayListExtra("images") ?: ArrayList()
        val density = resources.displayMetrics.density
        val padding = (12 * density).toInt()
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        val done = TextView(this)
        done.text = if (intent.getBooleanExtra("is_edit", false)) "完成" else "下一步"
        done.gravity = Gravity.END
        done.setPadding(padding, padding, padding, padding)
        done.setOnClickListener { onDone() }
        content.addView(done, LinearLayout.LayoutParams(-1, -2))
        for ((index, image) in images.withIndex()) {
            val imageView = NetImageView(this, null)
            imageView.setImageURI(image.photo.imgBig)
            val width = resources.displayMetrics.widthPixels
            content.addView(imageView, LinearLayout.LayoutParams(-1, (width / (if (image.scale > 0) image.scale else 1f)).toInt()))
            val tagButton = TextView(this)
            tagButton.setPadding(padding, padding, padding, padding)
            tagButton.setOnClickListener {
                startActivityForResult(Intent(this, GenTagActivity::class.java), index)
            }
            tagCountViews.add(tagButton)
            content.addView(tagButton, LinearLayout.LayoutParams(-1, -2))
            showTagCount(index)
        }
        val scroll = ScrollView(this)
        scroll.addView(content)
        setContentView(scroll)
    }

    private fun showTagCount(index: Int) {
        tagCountViews[index].text = "添加标签 (" + images[index].anchors.size + ")"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null || requestCode !in images.indices) return
        val anchor = data.getParcelableExtra<DiaryAnchor>("anchor") ?: return
        if (data.getBooleanExtra("is_new", true)) {
            images[requestCode].anchors.add(anchor)
        }
        showTagCount(requestCode)
    }

    private fun onDone() {
        if (intent.getBooleanExtra("is_edit", false)) {
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("images", images))
        } else {
            val publish = Intent(this, DiaryPublishActivity::class.java)
            publish.putParcelableArrayListExtra("images", images)
            publish.putExtra("topic_id", intent.getStringExtra("topic_id"))
            publish.putExtra("tags", intent.getStringExtra("tags"))
            publish.putExtra("crab_id", intent.getStringExtra("crab_id"))
            publish.putExtra("is_trial_report", intent.getBooleanExtra("is_trial_report", false))
            startActivity(publish)
        }
        finish()
    }
}
