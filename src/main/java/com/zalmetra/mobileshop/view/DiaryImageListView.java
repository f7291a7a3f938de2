/*
 * Shows a diary's images in a swipeable square pager with a "current/total" indicator text.
 * setData replaces the image list, tells the adapter to rebuild and resets to the first page. The
 * page-change listener keeps the indicator in step after swipes. The inner adapter reads the outer
 * images list and tagCanHide directly, and it reuses DiaryImageView pages from a pool of detached
 * views. A click on any page is re-dispatched as a click on this whole list view.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetra.framework.view.SquareRelativeLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.community.DiaryImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 浏览页中的日记图片（多图）
 */

public class DiaryImageListView extends SquareRelativeLayout {

    private TextView indicator;
    private ViewPager viewPager;
    private DiaryImagePagerAdapter adapter;
    /**
     * This value is applied to each page when it is instantiated, so changing it affects only
     * pages created afterwards.
     */
    private boolean tagCanHide;
    private List<DiaryImage> images = new ArrayList<>();

    public DiaryImageListView(Context context) {
        this(context, null);
    }

    public DiaryImageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryImageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.diary_image_list_view, this);
        viewPager = (ViewPager) findViewById(R.id.diary_image_list_viewpager);
        adapter = new DiaryImagePagerAdapter();
        viewPager.setAdapter(adapter);
        indicator = (TextView) findViewById(R.id.indicator);

        final DiaryImageListView listView = this;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The position is zero-based, so the third page of five shows 3/5.
                listView.indicator.setText(String.format(Locale.CHINA,
                        "%d/%d",
                        position + 1,
                        listView.images.size())
                );
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setTagCanHide(boolean tagCanHide) {
        this.tagCanHide = tagCanHide;
    }

    public void setData(List<DiaryImage> images) {

        this.images.clear();
        // The list must not be null. An empty list leaves the indicator text as it was.
        this.images.addAll(images);

        adapter.notifyDataSetChanged();

        if (this.images.size() > 0) {
            // The first page is selected without animation and 1/N is written directly. If the
            // pager is already on page 0, setCurrentItem does not report a selection to the
            // listener, so the indicator would otherwise not update.
            viewPager.setCurrentItem(0, false);
            indicator.setText(String.format(Locale.CHINA,
                    "%d/%d",
                    1,
                    this.images.size())
            );
        }
    }

    public final class DiaryImagePagerAdapter extends PagerAdapter {

        // View复用
        private LinkedList<DiaryImageView> recycled = new LinkedList<>();

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged. This ensures new images are bound instead of stale pages being
            // kept.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            DiaryImageView imageView = (DiaryImageView) object;
            container.removeView(imageView);
            // Detached pages go back to the pool so obtainView can reuse them.
            recycle(imageView);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            DiaryImageView imageView = obtainView(container);
            // A reused view may carry its previous setting, so the setting is applied on every
            // instantiation.
            imageView.setTagHidable(tagCanHide);
            container.addView(imageView);
            imageView.setData(images.get(position));

            return imageView;
        }


        private void recycle(DiaryImageView view) {
            recycled.add(view);
        }

        private DiaryImageView obtainView(ViewGroup parent) {
            DiaryImageView v = null;
            if (recycled.size() > 0) {
                // Takes the most recently recycled view first, in last-in, first-out order.
                v = recycled.removeLast();
            } else {
                // The view is inflated with no parent because instantiateItem attaches it itself.
                // The click listener is set only here, once per newly created view. It calls
                // callOnClick on the enclosing DiaryImageListView, so taps on a page reach that
                // view's own click listener.
                v = (DiaryImageView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.diary_image_list_cell, null);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callOnClick();
                    }
                });
            }
            return v;
        }
    }
}
