/*
 * A tag editor for a single diary image: it shows the image, lets the user place or edit tag
 * anchors on it, and passes the result onward. onCreate reads the image, goods, topic and mode
 * flags from the launching intent. Remote images are loaded asynchronously and saved to a local
 * JPEG, whose path replaces photo.imgBig; local paths are decoded directly. Tapping the image or
 * an anchor opens GenTagActivity for result, and onActivityResult adds or updates anchors, or adds
 * a goods anchor for request code 100. The next step either returns the anchors to the caller or
 * starts DiaryPublishActivity. The activity is registered on EventBus from creation to destruction
 * and closes on event type 8.
 */
package com.zalmetra.orphan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import event.EventMessage;
import app.ui.drawable.PhotoUtils;
import app.util3.DisplayOptionPrefs;
import app.util3.ViewUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalmetra.component.protocol.Photo;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.DiaryPublishActivity;
import com.zalmetra.mobileshop.biz.community.GenTagActivity;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryAnchor;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryTag;
import com.zalmetra.mobileshop.biz.community.widget.DiaryImageView;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

@Deprecated
public class AddImageTagActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds every anchor; its getAnchors() is what gets forwarded on the next step.
     */
    DiaryImageView imageView;
    private String topicId;
    /**
     * Goods passed in by the caller; when present, it is turned into one centred anchor during
     * onCreate.
     */
    private SimpleGoods goods;
    /**
     * When true, the next step returns a result to the caller instead of launching the publish
     * screen; this is checked before isEdit.
     */
    private boolean isAddPic;
    private boolean isEdit;
    /**
     * The image being tagged; onCreate finishes early unless both it and photo.imgBig are
     * non-null, so later code can dereference it freely.
     */
    private DiaryImage image;
    /**
     * Returned unchanged in edit mode so the caller knows which image to replace; it defaults to
     * 0.
     */
    private int position;
    private DiaryImageView.AnchorClickListener anchorClickListener = new DiaryImageView.AnchorClickListener() {
        @Override
        public void onImageClick(int x, int y) {
            // The cap is five anchors: with four already placed a fifth is allowed, while at five
            // a toast is shown and GenTagActivity is not opened.
            if (AddImageTagActivity.this.imageView.getAnchorCount() < 5) {
                Intent intent = new Intent(AddImageTagActivity.this, GenTagActivity.class);
                intent.putExtra("x", x);
                intent.putExtra("y", y);
                AddImageTagActivity.this.startActivityForResult(intent, 1);
            } else {
                ViewUtils.showBottomToastRes(AddImageTagActivity.this, R.string.community_tag_num_limit);
            }
        }

        @Override
        public void onAnchorClick(DiaryAnchor anchor) {
            Intent intent = new Intent(AddImageTagActivity.this, GenTagActivity.class);
            // An existing anchor is sent for editing with the same request code 1; the result's
            // is_new flag decides whether it is added or updated.
            intent.putExtra("anchor", anchor);
            AddImageTagActivity.this.startActivityForResult(intent, 1);
        }
    };

    /**
     * Builds one anchor at 50,50 from the goods, with a tag for each non-empty field among brand,
     * name and price, using fixed sort values 1, 2 and 3. If the brand is empty but name and price
     * are set, the anchor gets two tags with sort 2 and 3, not renumbered. A null goods adds
     * nothing.
     */
    private void addGoodsTags(SimpleGoods goodsTemp) {
        if (goodsTemp == null) {
            return;
        }
        DiaryAnchor anchor = new DiaryAnchor();
        anchor.posX = 50;
        anchor.posY = 50;
        anchor.goods = goodsTemp;
        ArrayList<DiaryTag> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(goodsTemp.brandName)) {
            DiaryTag tag = new DiaryTag();
            tag.code = goodsTemp.brandName;
            tag.sort = 1;
            arrayList.add(tag);
        }
        if (!TextUtils.isEmpty(goodsTemp.goodsName)) {
            DiaryTag tag = new DiaryTag();
            tag.code = goodsTemp.goodsName;
            tag.sort = 2;
            arrayList.add(tag);
        }
        if (!TextUtils.isEmpty(goodsTemp.finalPrice)) {
            DiaryTag tag = new DiaryTag();
            tag.code = goodsTemp.finalPrice;
            tag.sort = 3;
            arrayList.add(tag);
        }
        anchor.tags = arrayList;
        this.imageView.addAnchor(anchor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; cancelled results and results with no data are ignored.
        if (resultCode == -1) {
            if (intent != null) {
                if (requestCode == 100) {
                    SimpleGoods goodsTemp = intent.getParcelableExtra("goods");
                    if (goodsTemp != null) {
                        addGoodsTags(goodsTemp);
                        return;
                    }
                    return;
                }
                // Every request code except 100 is treated as a GenTagActivity result carrying an
                // anchor; is_new picks between adding and updating it.
                DiaryAnchor anchor = intent.getParcelableExtra("anchor");
                if (intent.getBooleanExtra("is_new", false)) {
                    this.imageView.addAnchor(anchor);
                } else {
                    this.imageView.updateAnchor(anchor);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The image view's own clicks also reach this listener, but only the next-step text and
        // the tutorial overlay are acted on.
        if (id != R.id.top_right_text) {
            if (id == R.id.tutorial_new_tag) {
                findViewById(R.id.tutorial_new_tag).setVisibility(View.GONE);
            }
        } else {
            Intent intent = new Intent(this, DiaryPublishActivity.class);
            // By the time the user reaches this step, imgBig may already be the local JPEG path
            // written by the image loader callback.
            intent.putExtra("photo", this.image.photo.imgBig);
            intent.putExtra("anchors", this.imageView.getAnchors());
            intent.putExtra("topic_id", this.topicId);
            if (this.isAddPic) {
                setResult(RESULT_OK, intent);
                finish();
            } else if (this.isEdit) {
                intent.putExtra("position", this.position);
                // In edit mode the current anchors are written back into the image, so the caller
                // receives the whole updated image along with its position.
                this.image.anchors = this.imageView.getAnchors();
                intent.putExtra("image", this.image);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // finish() is called before startActivity here, so this screen leaves the back
                // stack while the publish screen opens.
                finish();
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        boolean showTutorial;
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_image_tag);
        this.imageView = (DiaryImageView) findViewById(R.id.diaryImageView);
        this.imageView.setIsDraggingMode(true);
        this.imageView.setOnClickListener(this);
        this.imageView.setOnAnchorClickListener(this.anchorClickListener);
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setTitle(R.string.community_edit_image_title);
        topView.setRightText(R.string.common_next_step);
        topView.setRightTextClickListener(this);
        EventBus.getDefault().register(this);
        findViewById(R.id.photo).setOnClickListener(new AddImageTagClickListener(this));
        findViewById(R.id.edit_image_relate_goods).setOnClickListener(new SearchGoodsTagClickListener(this));
        View tutorialView = findViewById(R.id.tutorial_new_tag);
        // The tutorial appears only once: the preference defaults to true and is set to false the
        // first time the overlay is shown.
        if (DisplayOptionPrefs.getBoolean2("tutorial_diary_add_tag", true)) {
            showTutorial = true;
        } else {
            showTutorial = false;
        }
        if (showTutorial) {
            DisplayOptionPrefs.putBoolean2("tutorial_diary_add_tag", false);
        }
        if (showTutorial) {
            tutorialView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tutorial_new_tag).setOnClickListener(this);
        this.goods = (SimpleGoods) getIntent().getParcelableExtra("goods");
        this.topicId = getIntent().getStringExtra("topic_id");
        this.isAddPic = getIntent().getBooleanExtra("is_add_pic", false);
        this.isEdit = getIntent().getBooleanExtra("is_edit", false);
        this.position = getIntent().getIntExtra("position", 0);
        this.image = getIntent().getParcelableExtra("image");
        DiaryImage diaryImage = this.image;
        // Leaving at this point avoids dereferencing a missing photo below; EventBus is already
        // registered, and onDestroy unregisters it.
        if (diaryImage == null || diaryImage.photo == null || this.image.photo.imgBig == null) {
            finish();
            return;
        }
        // Used as both the width and the height bound when decoding a local file.
        int screenHeight = ViewUtils.getScreenHeight(this);
        if (this.image.photo.imgBig.startsWith("http")) {
            if (this.image.photo.imgBig.contains("watermark")) {
                Photo photo = this.image.photo;
                photo.imgBig = photo.imgBig.split("watermark")[0];
            }
            ImageLoader.getInstance().loadImage(this.image.photo.imgBig, new ImageLoadingListener() {
                @Override
                public void onLoadingFailed(String str, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingStarted(String str, View view) {
                }

                @Override
                public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                    AddImageTagActivity.this.imageView.setImageBitmap(bitmap);
                    // Once the JPEG is saved, imgBig points at the local file. If saving fails,
                    // the URL is kept. Load failures and cancellations do nothing, so the view
                    // stays empty.
                    File file = PhotoUtils.createJpegFile("wd_photo_publish");
                    if (PhotoUtils.saveBitmapAsJpeg(bitmap, file)) {
                        AddImageTagActivity.this.image.photo.imgBig = file.getAbsolutePath();
                    }
                }

                @Override
                public void onLoadingCancelled(String str, View view) {
                }
            });
        } else {
            Bitmap decodeSampledBitmap = PhotoUtils.decodeSampledBitmap(new File(this.image.photo.imgBig), screenHeight, screenHeight);
            this.imageView.setImageBitmap(decodeSampledBitmap);
        }
        // The goods anchor is added before any anchors that the image already carried, so it comes
        // first in getAnchors().
        addGoodsTags(this.goods);
        if (this.image.anchors != null && this.image.anchors.size() > 0) {
            Iterator<DiaryAnchor> it = this.image.anchors.iterator();
            while (it.hasNext()) {
                this.imageView.addAnchor(it.next());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, which happens even when onCreate finishes
        // early.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage eventMessage) {
        // Delivered on the main thread; any event type other than 8 is ignored.
        if (eventMessage.getType() == 8) {
            finish();
        }
    }
}
