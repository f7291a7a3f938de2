/*
 * Supplies a ViewPager with one page per drawable in IMAGES. instantiateItem inflates a page,
 * shows its picture, adds it to the container and returns the page itself as the key, which
 * isViewFromObject compares by identity and destroyItem removes. Only the page at the last index
 * shows the enter view, whose tap goes to the listener if one is set.
 */
package com.zalmetra.mobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zalmetra.mobileshop.R;

/**
 * The pages of GalleryImageActivity: one picture each; the last page holds the button that enters
 * the app.
 */
public class GalleryAdapter extends PagerAdapter {
    public interface OnEnterClickListener {
        void onEnterClick();
    }

    /**
     * Array order is page order; adding an image moves the enter button to the new last page.
     */
    private static final int[] IMAGES = {
            R.drawable.gallery_image_1, R.drawable.gallery_image_2, R.drawable.gallery_image_3};

    private final Context context;
    private OnEnterClickListener enterClickListener;

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    public void setOnEnterClickListener(OnEnterClickListener listener) {
        this.enterClickListener = listener;
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.gallery_image_item, container, false);
        ((ImageView) page.findViewById(R.id.gallery_image)).setImageResource(IMAGES[position]);
        View enter = page.findViewById(R.id.gallery_enter);
        // With three images only position 2 shows it; the other pages use GONE, so it takes no
        // space there.
        enter.setVisibility(position == IMAGES.length - 1 ? View.VISIBLE : View.GONE);
        enter.setOnClickListener(v -> {
            if (enterClickListener != null) {
                enterClickListener.onEnterClick();
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
