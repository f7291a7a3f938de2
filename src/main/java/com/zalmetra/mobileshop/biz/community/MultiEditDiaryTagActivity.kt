/*
 * Lets the user review a post's photos before publishing: a pager shows one photo per page and a
 * thumbnail strip mirrors it, each moving the other. Photos arrive as the images extra and are
 * edited in place: a crop result swaps a photo's big image and ratio, and a tag result adds or
 * replaces an anchor on the photo shown. An optional goods extra becomes an anchor on the first
 * photo. Next either returns the edited list to the caller or starts the publish screen with it
 * and the extras it forwards, closing this screen in both cases.
 */
package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.util3.ViewUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.DiaryAnchor
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage
import com.zalmetra.mobileshop.biz.community.protocol.DiaryTag
import com.zalmetra.mobileshop.biz.community.widget.DiaryEditImageContainer
import com.zalmetra.mobileshop.biz.community.widget.DiaryEditImageView
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

/**
 * Edits the photos of a diary post, one page each (diary_activity_multi_edit_tag): the pager shows
 * a photo with its crop button (EditPhotoActivity, request 1), the thumbnails pick a page, and
 * "add tag" opens GenTagActivity (request 2) for the photo shown, up to 5 tags a photo. Next hands
 * the photos back ("images") when adding photos or editing, else goes on to DiaryPublishActivity.
 */
class MultiEditDiaryTagActivity : BaseActivity() {

    lateinit var toolbar: Toolbar
    lateinit var pagerAdapter: DiaryPagerAdapter
    private lateinit var imagePager: ViewPager
    private lateinit var imageContainer: DiaryEditImageContainer
    private var images: ArrayList<DiaryImage> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.diary_activity_multi_edit_tag)
        // A missing extra counts as no images.
        images = intent.getParcelableArrayListExtra("images") ?: ArrayList()
        // With no images there is nothing to edit.
        if (images.isEmpty()) {
            finish()
            return
        }
        // Runs after the empty check, so images[0] exists when the goods anchor is added.
        intent.getParcelableExtra<SimpleGoods>("goods")?.let { addGoodsAnchor(it) }
        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.top_right_text).setOnClickListener { onNext() }
        imagePager = findViewById(R.id.multi_images_pager)
        pagerAdapter = DiaryPagerAdapter()
        // Keeping every page alive means no page view is rebuilt while swiping.
        imagePager.offscreenPageLimit = images.size
        imagePager.adapter = pagerAdapter
        imagePager.addOnPageChangeListener(PostPagerListener(this))
        // Keeps the thumbnails on the page shown; imageContainer is read only when a page is
        // selected, after it is assigned below.
        imagePager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                imageContainer.setCurrentImage(position)
            }
        })
        imageContainer = findViewById(R.id.diary_publish_images)
        imageContainer.setImages(images)
        imageContainer.setOnImageChangeListener(object : DiaryEditImageContainer.OnImageChangeListener {
            override fun onImageChanged(lastPosition: Int, currentPosition: Int) {
                // Tapping a thumbnail moves the pager, whose page listener then sets the same
                // thumbnail as current.
                imagePager.currentItem = currentPosition
            }
        })
        findViewById<View>(R.id.diary_add_tag_text_view).setOnClickListener {
            // The limit counts the anchors on the photo shown: with 5 already there, the toast
            // shows instead.
            if (images[imagePager.currentItem].anchors.size < 5) {
                startActivityForResult(Intent(this, GenTagActivity::class.java), 2)
            } else {
                ViewUtils.showBottomToast(this, getString(R.string.community_tag_num_limit))
            }
        }
        // Clamped to a valid page, so 7 with 3 images gives 2 and -1 gives 0; images is non-empty
        // here, so the range holds.
        val position = intent.getIntExtra("position", 0).coerceIn(0, images.size - 1)
        imagePager.setCurrentItem(position, false)
        // ViewPager reports no selection when the page does not change, as when opening on page 0,
        // so the page listener is called directly.
        PostPagerListener(this).onPageSelected(position)
    }

    /** The goods of the post is tagged on the first photo, at its centre, by brand and name. */
    private fun addGoodsAnchor(goods: SimpleGoods) {
        val anchor = DiaryAnchor()
        anchor.posX = 50
        anchor.posY = 50
        anchor.goods = goods
        anchor.tags = ArrayList()
        // The brand gets sort 1 and the name sort 2; an empty brand or name adds no tag, so the
        // anchor can end up with none.
        for ((name, type) in listOf(goods.brandName to 1, goods.goodsName to 2)) {
            if (!TextUtils.isEmpty(name)) {
                val tag = DiaryTag()
                tag.name = name
                tag.sort = type
                anchor.tags.add(tag)
            }
        }
        images[0].anchors.add(anchor)
    }

    private fun onNext() {
        // Either flag sends the list back as this screen's result; the topic, tags, crab_id and
        // trial-report extras are forwarded only on the publish path.
        if (intent.getBooleanExtra("is_add_pic", false) || intent.getBooleanExtra("is_edit", false)) {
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or one without data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == 1) {
            // The cropped photo replaces the one it was cut from, with its new ratio.
            val origin = data.getStringExtra("origin")
            // Every photo with the same original URL is updated; a missing ratio keeps the old
            // scale.
            for (image in images) {
                if (image.photo.imgBig == origin) {
                    image.photo.imgBig = data.getStringExtra("result")
                    image.scale = data.getFloatExtra("ratio", image.scale)
                }
            }
            // Both views are refreshed; POSITION_NONE from getItemPosition makes the pager rebuild
            // its pages with the new image.
            imageContainer.setImages(images)
            pagerAdapter.notifyDataSetChanged()
        } else if (requestCode == 2) {
            // A result without an anchor is ignored.
            val anchor = data.getParcelableExtra<DiaryAnchor>("anchor") ?: return
            val anchors = images[imagePager.currentItem].anchors
            // A changed tag replaces the one of the same anchor; a new one is added.
            val index = anchors.indexOfFirst { it.anchorId == anchor.anchorId }
            // is_new always appends, even when the id matches; an edit whose id is not found also
            // appends.
            if (!data.getBooleanExtra("is_new", false) && index >= 0) {
                anchors[index] = anchor
            } else {
                anchors.add(anchor)
            }
        }
    }

    inner class DiaryPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = images.size

        /**
         * instantiateItem returns the page view itself, so identity decides the match.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun getItemPosition(item: Any): Int = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = DiaryEditImageView(container.context, null)
            container.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            page.bindImage(images[position], container.height)
            page.tag = position
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
