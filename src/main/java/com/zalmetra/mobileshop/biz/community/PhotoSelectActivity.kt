package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalmetra.component.protocol.Photo
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

/**
 * The step after picking photos (MultiSelectPhotoFragment). It has no screen of its own: a diary
 * post (topic_id given) goes on to tagging the images (MultiEditDiaryTagActivity, then publishing); any other caller (goods
 * comment, search by photo) gets the picked photos back as "images" (Photo list).
 */
class PhotoSelectActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getParcelableArrayListExtra<DiaryImage>("images") ?: ArrayList()
        if (intent.hasExtra("topic_id")) {
            val publish = Intent(this, MultiEditDiaryTagActivity::class.java)
            publish.putParcelableArrayListExtra("images", images)
            publish.putExtra("topic_id", intent.getStringExtra("topic_id"))
            publish.putExtra("tags", intent.getStringExtra("tags"))
            publish.putExtra("crab_id", intent.getStringExtra("crab_id"))
            publish.putExtra("is_trial_report", intent.getBooleanExtra("is_trial_report", false))
            publish.putExtra("goods", intent.getParcelableExtra<SimpleGoods>("goods"))
            startActivity(publish)
        } else {
            val photos = ArrayList<Photo>()
            for (image in images) {
                image.photo?.let { photos.add(it) }
            }
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra("images", photos))
        }
        finish()
    }

    companion object {
        /** The picked paths' images (compressed where needed) and where the post comes from. */
        @JvmStatic
        fun createIntent(
            context: Context?,
            goods: SimpleGoods?,
            crabId: String?,
            paths: List<String>,
            isTrialReport: Boolean,
            images: Collection<DiaryImage?>
        ): Intent {
            val intent = Intent(context, PhotoSelectActivity::class.java)
            intent.putExtra("goods", goods)
            intent.putExtra("crab_id", crabId)
            intent.putExtra("is_trial_report", isTrialReport)
            intent.putParcelableArrayListExtra("images", ArrayList(images.filterNotNull()))
            return intent
        }
    }
}
