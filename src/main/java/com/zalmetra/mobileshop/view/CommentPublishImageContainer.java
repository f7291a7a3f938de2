/*
 * Manages a row of four cells for choosing images to publish. images holds a mix of String file
 * paths and Uri values. refreshItems shows each image with a delete button, puts an add cell
 * loaded from a res: URI right after the last image, and hides any cells after that. Tapping a
 * cell that holds no image reports its position to the OnImageChangeListener. Tapping delete
 * evicts that image from Fresco's cache, removes it and refreshes the row.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentPublishImageContainer extends LinearLayout {
    /**
     * Holds String paths or Uri values; an item of any other type leaves its cell's previous image
     * in place but still shows the cell.
     */
    private ArrayList<Object> images = new ArrayList<>();
    /**
     * Number of cells. Once four images are held, no add cell appears, and images added after that
     * are kept in the list but not shown.
     */
    private int maxCount = 4;

    public CommentPublishImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        createItems();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int itemWidth = calcItemWidth(specWidth);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY));
    }

    private OnImageChangeListener listener;

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<String> images) {
        this.images.clear();
        this.images.addAll(images);
        refreshItems();
    }

    public final void addImage(String path) {
        images.add(path);
        refreshItems();
    }

    public final void addImage(Uri uri) {
        images.add(uri);
        refreshItems();
    }

    public final int getImageCount() {
        return images.size();
    }

    /**
     * Returns the internal list itself, so any change a caller makes affects this view without a
     * refresh.
     */
    public List<Object> getImages() {
        return images;
    }

    private void refreshItems() {
        int width = getWidth();
        for (int i = 0; i < maxCount; i++) {
            View view = getChildAt(i);
            ItemHolder holder = (ItemHolder) view.getTag();
            // Three cases by index. For example, with 2 images, cells 0 and 1 show the images,
            // cell 2 is the add cell and cell 3 is INVISIBLE.
            if (i < images.size()) {
                Object item = images.get(i);
                if (item instanceof Uri) {
                    holder.image.setImageURI((Uri) item);
                } else if (item instanceof String) {
                    // A String path is turned into a file URI; evictFromCache2 builds the same
                    // URI, so the cache key matches.
                    Uri uri = Uri.fromFile(new File((String) item));
                    holder.image.setImageURI(uri);
                }
                holder.itemView.setVisibility(VISIBLE);
                holder.deleteView.setVisibility(VISIBLE);
                // A non-null data marks a cell that holds an image; the cell click handler treats
                // null as the add cell.
                holder.data = item;
            } else if (images.size() == i) {
                // 从res类型获取uri
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path("2130838180")
                        .build();
                holder.image.setImageURI(uri);
                holder.itemView.setVisibility(VISIBLE);
                holder.deleteView.setVisibility(GONE);
                holder.data = null;
            } else {
                holder.itemView.setVisibility(INVISIBLE);
                holder.data = null;
            }
        }
    }

    private void createItems() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < maxCount; i++) {
            View view = inflater.inflate(R.layout.comment_publish_image_item, this, false);
            ItemHolder holder = new ItemHolder();
            holder.itemView = view;
            holder.image = (SimpleDraweeView) view.findViewById(R.id.imageView);
            holder.deleteView = (ImageView) view.findViewById(R.id.deleteView);
            holder.position = i;
            LayoutParams params = createItemLayoutParams();
            if (i > 0) params.leftMargin = UiUtil.dpToPxInt(getContext(), 5);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemHolder holder = (ItemHolder) v.getTag();
                    // Only a cell with no image reports a click, and its position equals the
                    // current image count.
                    if (listener != null && holder.data == null)
                        listener.onImageClick(holder.position);
                }
            });
            holder.deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemHolder holder = (ItemHolder) v.getTag();

                    // The cache entry is evicted while data is still known, before the item is
                    // removed from the list.
                    evictFromCache2(holder.data);

                    // remove(Object) drops only the first equal element, so if the same path was
                    // added twice, one copy stays.
                    images.remove(holder.data);
                    refreshItems();
                    if (listener != null) {
                        OnImageChangeListener currentListener = listener;
                    }
                }
            });

            view.setTag(holder);
            // The holder is set as the tag on both views so each click handler can find it.
            holder.deleteView.setTag(holder);
            addView(view, params);
        }
        // With no images yet, this shows the add cell at index 0 and hides the other three cells.
        refreshItems();
    }

    /**
     * Builds the URI the same way refreshItems does. For any other type, or for null, uri stays
     * null and is passed to the pipeline as is.
     */
    static private void evictFromCache2(Object data) {
        Uri uri = null;
        if (data instanceof Uri) {
            uri = (Uri) data;
        } else if (data instanceof String) {
            uri = Uri.fromFile(new File((String) data));
        }
        Fresco.getImagePipeline().evictFromCache(uri);
    }

    private static LayoutParams createItemLayoutParams() {
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        return params;
    }

    private int calcItemWidth(int totalWidth) {
        return (totalWidth - (maxCount - 1) * UiUtil.dpToPxInt(getContext(), 5)) / 4;
    }

    /**
     * Reports taps on the add cell, giving that cell's position.
     */
    public interface OnImageChangeListener {
        void onImageClick(int position);
    }

    final class ItemHolder {
        private ImageView deleteView;
        private View itemView;
        private Object data;
        private SimpleDraweeView image;
        private int position;
    }
}
