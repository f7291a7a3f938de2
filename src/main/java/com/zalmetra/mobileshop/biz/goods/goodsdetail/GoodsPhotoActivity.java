/*
 * Full-screen swipeable gallery for goods photos. start turns each Photo into its large image URL
 * and passes the list and start index as extras. onCreate builds one zoomable Fresco view per URL,
 * hands the views to a pager adapter, and keeps a dot indicator in step with the selected page.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.zalmetra.component.protocol.Photo;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.CircleIndicator;
import com.zalmetra.component.ui.view.zoomable.ZoomableDraweeView;
import com.zalmetra.component.ui.view.zoomable.ZoomableTapListener;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter.BasePageAdapter;

import java.util.ArrayList;

public class GoodsPhotoActivity extends BaseActivity {
    private CircleIndicator indicator;
    private BasePageAdapter adapter;
    private ArrayList<View> views;

    /**
     * photos must be non-null because it is iterated. The position is passed on unchanged.
     */
    public static void start(Context context, int position, ArrayList<Photo> photos) {
        Intent intent = new Intent(context, GoodsPhotoActivity.class);
        intent.putExtra("position", position);
        ArrayList<String> arr = new ArrayList<>();
        for (Photo photo : photos) {
            arr.add(photo.imgBig);
        }
        intent.putExtra("photos", arr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_photo);
        int currentPosition = getIntent().getIntExtra("position", 0);
        this.views = new ArrayList<>();
        this.adapter = new BasePageAdapter(this.views);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(this.adapter);
        this.indicator = (CircleIndicator) findViewById(R.id.indicator);
        ArrayList<String> urlList = getIntent().getStringArrayListExtra("photos");
        // Without the photos extra the activity finishes, but onCreate still goes on to set the
        // pager and indicator positions below.
        if (urlList == null) {
            finish();
        } else {
            if (urlList.size() > 0) {
                // Views are filled into the list given to the adapter, then notifyDataSetChanged
                // tells the pager that its page count changed.
                this.views.clear();
                for (int i = 0; i < urlList.size(); i++) {
                    String url = urlList.get(i);
                    // Each page fits its image inside the view with FIT_CENTER and gets a tap
                    // listener bound to that same view.
                    ZoomableDraweeView photoView = new ZoomableDraweeView(this);
                    photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    photoView.setTapListener(new ZoomableTapListener(photoView));
                    photoView.setController(Fresco.newDraweeControllerBuilder().setUri(url).build());
                    this.views.add(photoView);
                }
                this.adapter.notifyDataSetChanged();
            }
            // The indicator appears only for two or more photos; with zero or one it is hidden, so
            // a single photo shows no dot.
            if (urlList.size() <= 1) {
                this.indicator.setVisibility(View.GONE);
            } else {
                this.indicator.setVisibility(View.VISIBLE);
                this.indicator.setCount(urlList.size());
            }
        }
        ((ViewPager) findViewById(R.id.pager)).setCurrentItem(currentPosition);
        this.indicator.setCurrentItem(currentPosition);
        ((ViewPager) findViewById(R.id.pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                GoodsPhotoActivity.this.indicator.setCurrentItem(position);
            }
        });
    }
}
