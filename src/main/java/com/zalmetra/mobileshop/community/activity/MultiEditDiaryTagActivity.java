/*
 * Lets the user place and edit tag anchors on one or more diary images before publishing. The
 * image list from the launching intent feeds two views: a ViewPager of DiaryEditImageView pages
 * and a DiaryEditImageContainer strip. Each view's selection callback moves the other, so both
 * stay on the same index. Adding or editing a tag goes through GenTagActivity with request code 1,
 * and onActivityResult applies the returned anchor to the page currently shown. The next-step
 * action copies each page's anchors back into the shared list and, when not editing, saves each
 * page's bitmap as a JPEG. It then either returns the list as a result or opens
 * DiaryPublishActivity.
 */
package com.zalmetra.mobileshop.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.DiaryPublishActivity;
import com.zalmetra.mobileshop.activity.GenTagActivity;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.protocol.net.community.DiaryAnchor;
import com.zalmetra.mobileshop.protocol.net.community.DiaryImage;
import com.zalmetra.mobileshop.protocol.net.community.DiaryTag;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.ClickUtil;
import com.zalmetra.mobileshop.util.ImageUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.DiaryEditImageContainer;
import com.zalmetra.mobileshop.view.DiaryEditImageView;
import com.zalmetra.mobileshop.view.TopView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图编辑画面
 */
public class MultiEditDiaryTagActivity extends BaseActivity implements View.OnClickListener {
    private DiaryPagerAdapter pagerAdapter;
    private DiaryEditImageContainer imageContainer;

    private ViewPager imagePager;
    /**
     * The shared image list, replaced in onCreate by the intent extra. The page whose tag is i
     * always shows images.get(i), and the save flow writes results back through that same index.
     */
    private ArrayList<DiaryImage> images = new ArrayList<>();
    /**
     * When true, page bitmaps are not re-saved, images cannot be scaled, and the list goes back to
     * the caller instead of opening the publish screen.
     */
    private boolean isEdit;
    private String topicId;
    /**
     * When true, the edited list is returned to the caller as a result instead of opening the
     * publish screen.
     */
    private boolean isAddPic;

    /**
     * One click gate shared by every path that opens GenTagActivity: the add-tag button, an anchor
     * tap and an image tap.
     */
    private ClickUtil clickUtil = new ClickUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_activity_multi_edit_tag);
        // A missing or empty list finishes the screen before initViews runs, because initViews
        // sizes the pager's offscreen limit from images.size().
        images = getIntent().getParcelableArrayListExtra("images");
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        initViews();
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("is_edit", false);
        int currentPos = intent.getIntExtra("position", 0);
        topicId = intent.getStringExtra("topic_id");
        isAddPic = intent.getBooleanExtra("is_add_pic", false);
        // A goods extra becomes a default anchor on the first image only.
        SimpleGoods goods = intent.getParcelableExtra("goods");
        if (goods != null) {
            addGoodsAnchor(goods);
        }

        // Both views start on the requested index; false jumps the pager there without a scroll
        // animation.
        imageContainer.setCurrentImage(currentPos);
        imagePager.setCurrentItem(currentPos, false);
    }

    private void initViews() {
        imagePager = (ViewPager) findViewById(R.id.multi_images_pager);
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                imageContainer.setCurrentImage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeping as many offscreen pages as there are images keeps every page attached. For
        // example, with 3 images all 3 stay alive, so findViewWithTag(i) finds each one in onClick
        // and onActivityResult.
        imagePager.setOffscreenPageLimit(images.size());
        pagerAdapter = new DiaryPagerAdapter();
        imagePager.setAdapter(pagerAdapter);

        imageContainer = (DiaryEditImageContainer) findViewById(R.id.diary_publish_images);
        imageContainer.setOnImageChangeListener(imageChangeListener);
        imageContainer.setImages(images);

        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setTitle(R.string.community_edit_image_title);
        topView.setRightText(R.string.common_next_step);
        topView.setRightTextClickListener(this);

        findViewById(R.id.diary_add_tag_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page is found by the Integer tag that instantiateItem set to its
                // position.
                int curImageIdx = imagePager.getCurrentItem();
                DiaryEditImageView imageView = (DiaryEditImageView) imagePager.findViewWithTag(curImageIdx);
                // Each image holds at most five anchors; a sixth attempt only shows a toast.
                if (imageView.getAnchorCount() < 5) {
                    if (clickUtil.tryAcquireClick()) {
                        Intent intent = new Intent(MultiEditDiaryTagActivity.this, GenTagActivity.class);
                        // No extras are passed here, so GenTagActivity creates a tag without a
                        // position; its result comes back through onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    UiUtil.showToast(MultiEditDiaryTagActivity.this, R.string.community_tag_num_limit);
                }
            }
        });

        EventBus.getDefault().register(this);
    }

    /**
     * Builds an anchor at x and y 50 with up to two tags: the brand as type 1, then the goods name
     * as type 2, skipping either one when empty. For example, a goods item with only a brand name
     * gets one tag.
     */
    private void addGoodsAnchor(SimpleGoods goods) {
        if (goods != null) {
            DiaryAnchor anchor = new DiaryAnchor();
            anchor.x = 50;//TODO 默认位置？
            anchor.y = 50;
            anchor.goods = goods;
            List<DiaryTag> tagList = new ArrayList<>();
            if (!TextUtils.isEmpty(goods.brandName)) {
                DiaryTag tag = new DiaryTag();
                tag.tagName = goods.brandName;
                tag.tagType = 1;
                tagList.add(tag);
            }
            if (!TextUtils.isEmpty(goods.goodsName)) {
                DiaryTag tag = new DiaryTag();
                tag.tagName = goods.goodsName;
                tag.tagType = 2;
                tagList.add(tag);
            }
            anchor.tags = tagList;
            // Appended to the first image's anchor list, which the adapter hands to page 0 through
            // setAnchors.
            images.get(0).anchors.add(anchor);
        }
    }

    /**
     * A bus event of type 8 closes this screen. The subscription is registered in initViews and
     * removed in onDestroy.
     */
    @Subscribe
    public void onEvent(BusEvent event) {
        switch (event.getType()) {
            case 8:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_text:
                // Pairs an image index with that page's drawing-cache bitmap. The list is filled
                // only when not editing, so in edit mode no file is written.
                final List<Pair<Integer, Bitmap>> tmpList = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    DiaryEditImageView imageView = (DiaryEditImageView) imagePager.findViewWithTag(i);
                    if (!isEdit) {
                        Pair<Integer, Bitmap> bitmapPair = new Pair<>(i, imageView.getImageView().getDrawingCache());
                        tmpList.add(bitmapPair);
                    }
                    // Every page's current anchors, including drags and edits, are copied into
                    // images before anything is saved or passed on.
                    images.get(i).anchors = imageView.getAnchors();
                }
                // Each pair is written to a file named from its index. On a successful save, that
                // image's photo.imgBig is pointed at the new file; a failed save keeps the old
                // path. The final action then dismisses the progress dialog and hands the list on.
                Observable
                        .fromIterable(tmpList)
                        .a(Schedulers.a())
                        .b(AndroidSchedulers.mainThread())
                        .b(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                showProgressDialog();
                            }
                        })
                        .a(new Consumer<Pair<Integer, Bitmap>>() {
                            @Override
                            public void accept(Pair<Integer, Bitmap> integerListPair) throws Exception {
                                // For example, index 2 produces a file created with the name
                                // "publish_2".
                                File file = ImageUtil.createPicFile("publish_" + integerListPair.first);
                                if (ImageUtil.saveBitmapAsJpeg(integerListPair.second, file)) {
                                    images.get(integerListPair.first).photo.imgBig = file.getPath();
                                }
                            }
                        })
                        .a(AndroidSchedulers.mainThread())
                        .a(new Action() {
                            @Override
                            public void run() throws Exception {
                                dismissProgressDialog();
                                // Adding pictures or editing sends the updated list back to the
                                // caller. Otherwise the publish screen is started, carrying the
                                // topic id only when one was given.
                                if (isAddPic || isEdit) {
                                    Intent result = new Intent();
                                    result.putParcelableArrayListExtra("images", images);
                                    setResult(Activity.RESULT_OK, result);
                                } else {
                                    Intent intent = new Intent(getActivity(), DiaryPublishActivity.class);
                                    intent.putParcelableArrayListExtra("images", images);
                                    if (topicId != null) {
                                        intent.putExtra("topic_id", topicId);
                                    }
                                    startActivity(intent);
                                }
                                // The screen closes on both branches.
                                MultiEditDiaryTagActivity.this.finish();
                            }
                        }).c(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 无需处理
                    }
                });
                break;
        }
    }

    /**
     * Moves the pager when the user picks an image in the strip; onPageSelected then moves the
     * strip back in step.
     */
    private DiaryEditImageContainer.ImageChangeListener imageChangeListener = new DiaryEditImageContainer.ImageChangeListener() {
        @Override
        public void onImageSelected(int position) {
            imagePager.setCurrentItem(position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result with data is treated as a
        // GenTagActivity result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            DiaryAnchor anchor = data.getParcelableExtra("anchor");
            boolean isNew = data.getBooleanExtra("is_new", false);
            int curImageIdx = imagePager.getCurrentItem();
            DiaryEditImageView imageView = (DiaryEditImageView) imagePager.findViewWithTag(curImageIdx);
            // The is_new flag decides between appending the anchor and replacing an existing one.
            // Either way it goes to the page shown now, not to the page that started the request.
            if (isNew) {
                imageView.addAnchor(anchor);
            } else {
                imageView.updateAnchor(anchor);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //图片添加标签的回调内部类
    final class AnchorTagListener implements DiaryEditImageView.AnchorClickListener {
        private int position;

        AnchorTagListener(int position) {
            this.position = position;
        }

        @Override
        public void onAnchorClicked(DiaryAnchor anchor) {
            if (clickUtil.tryAcquireClick()) {
                Intent intent = new Intent(MultiEditDiaryTagActivity.this, GenTagActivity.class);
                intent.putExtra("anchor", anchor);
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onImageTapped(int relativeX, int relativeY) {
            DiaryEditImageView imageView = (DiaryEditImageView) imagePager.findViewWithTag(position);
            if (imageView.getAnchorCount() < 5) {
                if (clickUtil.tryAcquireClick()) {
                    Intent intent = new Intent(MultiEditDiaryTagActivity.this, GenTagActivity.class);
                    intent.putExtra("x", relativeX);
                    intent.putExtra("y", relativeY);
                    startActivityForResult(intent, 1);
                }
            } else {
                UiUtil.showToast(MultiEditDiaryTagActivity.this, R.string.community_tag_num_limit);
            }
        }
    }

    //图片展示的adapter内部类
    final class DiaryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DiaryEditImageView imageView = new DiaryEditImageView(container.getContext(), null);
            imageView.setImageBitmap(images.get(position));
            imageView.setOnAnchorClickListener(new AnchorTagListener(position));
            imageView.setIsDraggingMode(true);
            // Enabling the drawing cache here is what lets onClick read the rendered bitmap
            // through getDrawingCache.
            imageView.getImageView().setDrawingCacheEnabled(true);
            imageView.setAnchors(images.get(position).anchors);

            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // In edit mode the image cannot be scaled.
            if (isEdit) {
                imageView.setImageScalable(false);
            }
            // The tag is the boxed position, so findViewWithTag(int) elsewhere matches it through
            // Integer equality.
            imageView.setTag(position);

            return imageView;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }

    }
}
