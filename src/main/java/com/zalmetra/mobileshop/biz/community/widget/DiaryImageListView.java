/*
 * Swipeable pager of diary images inside a ratio-keeping frame, with a text indicator of position
 * and count. ImagePagerAdapter creates NetImageView pages on demand and reuses pages the ViewPager
 * removes through a queue. setData replaces the images, forces every page to be rebuilt, returns
 * to the first page and sizes the frame by the first image's scale. Page changes are passed to
 * ImagePageChangeListener.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RatioFrameLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public class DiaryImageListView extends FrameLayout {
    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * Pages removed in destroyItem wait here and are handed out again by instantiateItem
         * before any new view is built.
         */
        private Queue recycledViews;
        /** The list view this pager belongs to; a page tap is passed on to its click handler. */
        final DiaryImageListView listView = DiaryImageListView.this;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            NetImageView view = (NetImageView) object;
            container.removeView(view);
            recycledViews.offer(view);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            NetImageView view;
            // Only new views get the scale type, layout params and click listener; recycled ones
            // already carry them, so the image URI is the only thing set on every call.
            if (recycledViews.size() > 0) {
                view = (NetImageView) recycledViews.poll();
            } else {
                view = new NetImageView(container.getContext(), null);
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                view.setLayoutParams(new ViewPager.LayoutParams());
                view.setOnClickListener(new ImagePagerClickListener(this));
            }
            container.addView(view);
            view.setImageURI(images.get(position).photo.imgBig);
            return view;
        }

        /**
         * POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged,
         * so the list from setData is always shown; dropped pages go to the recycle queue.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View paramView, Object paramObject) {
            return paramView == paramObject;
        }

        public ImagePagerAdapter() {
            recycledViews = new LinkedList();
        }
    }

    /**
     * Adapter source read by getCount and instantiateItem; setData replaces its contents rather
     * than the list.
     */
    List<DiaryImage> images = new ArrayList();
    private ImagePagerAdapter pagerAdapter;
    private RatioFrameLayout ratioLayout;
    TextView indicator;
    private ViewPager viewPager;

    public void setTagCanHide(boolean flag) {
    }

    public void setData(List<DiaryImage> diaryImages) {
        images.clear();
        images.addAll(diaryImages);
        // Notified before setCurrentItem so the pager knows the new count when it moves to page 0.
        pagerAdapter.notifyDataSetChanged();
        // For an empty list the pages are cleared but the ratio and indicator keep their old
        // values.
        if (!images.isEmpty()) {
            ratioLayout.setRatio((diaryImages.get(0)).scale);
            viewPager.setCurrentItem(0, false);
            // The indicator starts at the first image, e.g. arguments 1 and 3 for three images,
            // formatted by the string resource and parsed as HTML.
            indicator.setText(Html.fromHtml(getContext().getString(R.string.community_img_count_mark,
                    new Object[]{Integer.valueOf(1), Integer.valueOf(images.size())})));
        }
    }

    public DiaryImageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryImageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.diary_image_list_view, this);
        ratioLayout = (RatioFrameLayout) findViewById(R.id.rootView);
        viewPager = (ViewPager) findViewById(R.id.diary_image_list_viewpager);
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));
    }
}
