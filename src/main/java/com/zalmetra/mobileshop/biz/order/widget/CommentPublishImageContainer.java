/*
 * Lays out a fixed row of image slots for attaching pictures to a comment, all backed by the
 * images list. refreshImages maps that list onto the slots in order: each image fills a slot and
 * shows its delete button, the slot right after the last image shows an add placeholder, and any
 * later slots go invisible. Slot clicks and delete clicks both read a shared holder from the view
 * tag to find their slot index, then report through OnImageChangeListener. A removal edits images
 * and redraws the slots before the listener hears of it.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util3.ViewUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentPublishImageContainer extends LinearLayout {

    /**
     * This is passed to onImageClick, boxed as an Integer, when the add slot is clicked while
     * there is still room. In that case the argument is not an element of images.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * Per-slot state, set as the tag of both the slot view and its delete button so either click
     * listener can find the slot. index is fixed at construction to the slot's position. image
     * mirrors what refreshImages last put there, and is null for the add slot and hidden slots.
     */
    class ImageItemHolder {
        private View itemView;
        private SimpleDraweeView imageView;
        private ImageView deleteView;
        int index;
        Object image;
    }

    private class ImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ImageItemHolder holder = (ImageItemHolder) v.getTag();
            int idx = holder.index;
            // With two images, a click on slot 2 takes this add-slot branch, while a click on slot
            // 0 falls to the next check and passes images.get(0). Slots past the add slot are
            // invisible, so neither branch fires for them. The listener is called directly, so it
            // must be set before the first click.
            if (images.size() == idx && images.size() < slotCount) {
                listener.onImageClick(INITIAL_INDEX);
            }

            if (idx >= 0 && idx < images.size()) {
                listener.onImageClick(images.get(idx));
            }
        }
    }

    private class ImageRemoveListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ImageItemHolder holder = (ImageItemHolder) v.getTag();
            int idx = holder.index;
            // The image is removed and the slots are redrawn before notifying, so the listener
            // sees the shortened list. Later images shift left by one: removing index 1 of three
            // moves the third image into slot 1.
            images.remove(idx);
            refreshImages();
            listener.onImageRemoved(idx);
        }
    }

    public interface OnImageChangeListener {
        void onImageClick(Object image);

        void onImageRemoved(int index);
    }

    private int slotCount = 4;

    ArrayList<Object> images = new ArrayList<>();
    OnImageChangeListener listener;

    public CommentPublishImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each slot gets width 0 and weight 1 so the row splits evenly, with a 5dp left gap on
        // every slot but the first.
        for (int i = 0; i < slotCount; i++) {
            View itemView = inflater.inflate(R.layout.comment_publish_image_item, this, false);
            ImageItemHolder holder = new ImageItemHolder();
            holder.itemView = itemView;
            holder.imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
            holder.deleteView = (ImageView) itemView.findViewById(R.id.deleteView);
            holder.index = i;
            LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            if (i > 0) {
                layoutParams.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
            }
            itemView.setOnClickListener(new ImageClickListener());
            holder.deleteView.setOnClickListener(new ImageRemoveListener());
            itemView.setTag(holder);
            holder.deleteView.setTag(holder);
            addView(itemView, layoutParams);
        }
        refreshImages();
    }

    final void refreshImages() {
        int imageHeight = this.getWidth() / slotCount;
        for (int i = 0; i < slotCount; i++) {
            View itemView = this.getChildAt(i);
            ImageItemHolder holder = (ImageItemHolder) itemView.getTag();
            // If images holds more than slotCount entries, only the first slotCount are drawn and
            // no add slot appears.
            if (i < images.size()) {
                Object image = images.get(i);
                // Uri entries load as they are and String entries are read as file paths. Any
                // other type leaves the slot's previous picture in place while still marking it
                // visible.
                if (image instanceof Uri) {
                    holder.imageView.setImageURI((Uri)image);
                } else if (image instanceof String) {
                    Uri uri = Uri.fromFile(new File((String) image));
                    holder.imageView.setImageURI(uri);
                }
                holder.itemView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.image = image;
            } else if (images.size() == i) {
                // The add placeholder is loaded through the drawee as a res: URI whose path is the
                // drawable's resource id.
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.ic_publish_photo_add))
                        .build();
                holder.imageView.setImageURI(uri);
                holder.itemView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.GONE);
                holder.image = null;
            } else {
                // INVISIBLE rather than GONE keeps the slot's weighted space, so filled slots keep
                // the same width whatever the image count.
                holder.itemView.setVisibility(View.INVISIBLE);
                holder.image = null;
            }
        }
    }

    /**
     * Returns the live backing list, not a copy. Edits made through it are not drawn until
     * refreshImages runs.
     */
    public List<Object> getImages() {
        return images;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to one tile's width so the tiles come out square. For example, with
        // a 1000px width and 5dp at 10px, (1000 - 3*10) / 4 = 242px.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int spaceWidth = ViewUtils.dpToPxOrZero(getContext(), 5);
        int imageWidth = (size - (slotCount -1) * spaceWidth) / 4;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY));
    }

    /**
     * Replaces the contents rather than the list object, so a list obtained earlier from getImages
     * stays in sync.
     */
    public void setImages(ArrayList<String> images) {
        this.images.clear();
        this.images.addAll(images);
        refreshImages();
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        this.listener = listener;
    }
}
