/*
 * Shows up to four photo thumbnails in one row of equal-weight cells. The constructor inflates all
 * four cells up front. setImages then fills the first cells from the list and makes the unused
 * ones INVISIBLE so they keep their slots, or hides the whole row when the list is empty. The
 * row's height is forced to one cell's computed width. Tapping a cell opens GoodsPhotoActivity at
 * that cell's index with the full photo list.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.GoodsPhotoActivity;
import com.zalmetra.mobileshop.protocol.net.common.Photo;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentImageContainer extends LinearLayout {
    private ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Number of cells created; photos past the fourth are not shown but are still passed to
     * GoodsPhotoActivity on a tap.
     */
    private int columnCount = 4;
    public CommentImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        createItemViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from the width. For example, a width of 1080 px with a 5 dp gap of 15
        // px gives (1080 − 45) / 4 = 258 px.
        int itemWidth = calcItemWidth(specWidth);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY));
    }

    /**
     * The caller's list is copied into this view's own list; a null list makes ArrayList.addAll
     * throw.
     */
    public void setImages(List<Photo> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        updateViews();
    }

    private void updateViews() {
        if (photos.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            Context context = getContext();
            UiUtil.getScreenWidth(context);
            for (int i = 0; i < columnCount; i++) {
                View view = getChildAt(i);
                ItemHolder holder = (ItemHolder) view.getTag();
                // INVISIBLE rather than GONE keeps the empty cells taking up space, so the filled
                // cells keep the same width.
                if (i < photos.size()) {
                    Photo photo = photos.get(i);
                    String url = photo.imgMiddle;
                    ((GenericDraweeHierarchy) holder.image.getHierarchy()).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    holder.image.setImageURI(Uri.parse(url));
                    holder.itemView.setVisibility(VISIBLE);
                } else {
                    holder.itemView.setVisibility(INVISIBLE);
                }
            }
        }
    }

    private void createItemViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < columnCount; i++) {
            View view = inflater.inflate(R.layout.comment_image_container_item, this, false);
            ItemHolder holder = new ItemHolder();
            holder.itemView = view;
            holder.image = (SimpleDraweeView) view.findViewById(R.id.imageView);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemHolder vh = (ItemHolder) v.getTag();
                    // The cell index is fixed when the cell is created, and photos is this view's
                    // own list, so it reflects the latest setImages call.
                    GoodsPhotoActivity.start(getContext(), vh.position, photos);
                }
            });
            holder.position = i;
            LayoutParams params = createItemLayoutParams();

            // Every cell except the first gets a 5 dp left gap, matching the three gaps that
            // calcItemWidth subtracts.
            if (i > 0) params.leftMargin = UiUtil.dpToPxInt(getContext(), 5);

            view.setTag(holder);
            addView(view, params);
        }
    }

    private static LayoutParams createItemLayoutParams() {
        // Zero width with weight 1 makes the LinearLayout split the width equally among the cells.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        return params;
    }

    private int calcItemWidth(int totalWidth) {
        return (totalWidth - (columnCount - 1) * UiUtil.dpToPxInt(getContext(), 5)) / 4;
    }

    final class ItemHolder {
        private View itemView;
        private SimpleDraweeView image;
        private int position;
    }
}
