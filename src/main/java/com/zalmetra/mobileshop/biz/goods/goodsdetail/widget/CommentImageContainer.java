/*
 * Builds a fixed row of maxCount equal-width image cells and fills them from a list of photos.
 * Each cell stores an ImageViewHolder in its tag, so setImages can find its image view again, and
 * each cell gets a CommentImageClickListener bound to this container. onMeasure forces the row
 * height to one cell's width, which makes the cells square.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.Photo;
import com.zalmetra.mobileshop.R;

import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentImageContainer extends LinearLayout {

    /**
     * A copy of the last photos given. It may hold more than maxCount entries, but only the first
     * maxCount are shown.
     */
    ArrayList<Photo> images = new ArrayList<>();
    private int maxCount = 4;

    public CommentImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < maxCount; ++i) {
            View view = inflater.inflate(R.layout.comment_image_container_item, this, false);
            ImageViewHolder holder = new ImageViewHolder();
            holder.itemView = view;
            holder.imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
            holder.itemView.setOnClickListener(new CommentImageClickListener(this));
            holder.position = i;
            // A width of 0 with weight 1 splits the row evenly; every cell but the first gets a 5
            // dp gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            if (i > 0) {
                params.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
            }
            view.setTag(holder);
            addView(view, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int padding = ViewUtils.dpToPxOrZero(getContext(), 5);
        // Subtracts the three 5 dp gaps and divides by 4. For example, 1080 px wide at 15 px per
        // gap gives (1080 - 45) / 4 = 258 px.
        int height = (width - (maxCount - 1) * padding) / 4;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setImages(List<Photo> photos) {
        // photos must be non-null; the old contents are replaced, not appended to.
        images.clear();
        images.addAll(photos);
        if (images.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            int space = ViewUtils.getScreenHeight(getContext()) / maxCount;
            for (int i = 0; i < maxCount; ++i) {
                ImageViewHolder holder = (ImageViewHolder)getChildAt(i).getTag();
                if (i < images.size()) {
                    String url = images.get(i).imgMiddle;
                    GenericDraweeHierarchy hierarchy = holder.imageView.getHierarchy();
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    holder.imageView.setImageURI(Uri.parse(url));
                    holder.itemView.setVisibility(VISIBLE);
                } else {
                    // Unused cells become INVISIBLE rather than GONE, so the cells in use keep
                    // their quarter width.
                    holder.itemView.setVisibility(INVISIBLE);
                }
            }
        }
    }

    class ImageViewHolder {
        private SimpleDraweeView imageView;
        private View itemView;
        /**
         * The cell's index, set once when the cell is created.
         */
        int position;
    }
}
