/*
 * Shows a full-screen, swipeable gallery of product photos with pinch zoom. A caller passes a
 * start index and a list of Photo objects to start, which reduces them to their URL strings in the
 * intent. onCreate builds an empty view list for the pager adapter, and loadPhotos fills it with
 * one zoomable ImageView per URL; only after that is the start page selected. A circle indicator
 * follows page changes. A shared image-loading listener switches each photo's scaling once its
 * bitmap arrives.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.PhotoPagerAdapter;
import com.zalmetra.mobileshop.protocol.net.common.Photo;
import com.zalmetra.mobileshop.view.CircleIndicator;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GoodsPhotoActivity extends BaseActivity {
    private ArrayList<View> views;
    private PhotoPagerAdapter adapter;
    private CircleIndicator indicator;

    /**
     * Only the url field of each Photo travels in the intent, under the keys "position" and
     * "photos" that onCreate and loadPhotos read back.
     */
    public static void start(Context context, int position, ArrayList<Photo> photos) {
        Intent intent=new Intent(context,GoodsPhotoActivity.class);
        intent.putExtra("position",position);
        ArrayList<String> p=new ArrayList<String>();
        for (Photo photo:photos) {
        	p.add(photo.url);
        }
        intent.putExtra("photos",p);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_photo);
        int index=getIntent().getIntExtra("position",0);
        views=new ArrayList<View>();
        // The list starts empty; loadPhotos adds the pages to it after this point and then calls
        // notifyDataSetChanged on the adapter.
        adapter=new PhotoPagerAdapter(views);
        ViewPager pager=(ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator=(CircleIndicator)findViewById(R.id.indicator);
        // Pages are added before the start index is applied, because the pager can only move to a
        // page that already exists.
        loadPhotos();
        pager.setCurrentItem(index);
        // The indicator is set by hand here because the page-change listener is attached only
        // afterwards and fires on later changes.
        indicator.setCurrentItem(index);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadPhotos() {
        ArrayList<String> photos=getIntent().getStringArrayListExtra("photos");
        // A missing photo list closes the screen, while an empty list keeps it open with no pages
        // and a hidden indicator.
        if (photos==null) {
            finish();
            return;
        }
        int size=photos.size();
        if(size>0){
            views.clear();
            for (int i=0;i<size;i++) {
                String imageUrl=photos.get(i);
                LayoutInflater inflater=LayoutInflater.from(this);
                ImageView photoView=(ImageView)inflater.inflate(R.layout.product_photo_banner_cell,null);
                PhotoViewAttacher attacher=new PhotoViewAttacher(photoView);
                // The attacher is kept in the view tag so the shared loading listener can find it
                // from the view alone.
                photoView.setTag(attacher);
                // The placeholder drawable is shown with CENTER_INSIDE until the real image
                // arrives.
                photoView.setImageResource(R.drawable.default_image);
                attacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.getInstance().displayImage(imageUrl, photoView, loadingListener);
                views.add(photoView);
            }
            adapter.notifyDataSetChanged();
        }
        // For example, one photo hides the indicator, and three photos show it with a count of
        // three.
        if(photos.size()<=1){
            indicator.setVisibility(View.GONE);
        } else{
            indicator.setVisibility(View.VISIBLE);
            indicator.setCount(photos.size());
        }
    }

    /**
     * This field initializer runs when the activity is constructed, so the listener exists before
     * onCreate calls loadPhotos. After a successful load, the attacher stored in the view tag
     * switches to FIT_CENTER, and update() recomputes its zoom state for the new bitmap.
     */
    private ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Views without an attacher in their tag keep the scaling the loader left them with.
            if (view!=null) {
                PhotoViewAttacher attacher=(PhotoViewAttacher)view.getTag();
                if(attacher!=null) {
                    attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    attacher.update();
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
}
