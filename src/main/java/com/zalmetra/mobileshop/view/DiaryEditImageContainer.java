/*
 * Shows a fixed row of four image cells for picking which diary image is being edited, with a
 * stroke overlay marking the selected cell. The cells are inflated once in the constructor.
 * setImages later fills the first cells in order and hides the rest, so images beyond the fourth
 * are never shown. currentPosition is the index of the selected cell and moves either by a tap on
 * a filled cell or by setCurrentImage. Each path hides the old stroke, shows the new one and
 * notifies the ImageChangeListener. onMeasure makes the row one square cell tall.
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
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.community.DiaryImage;
import com.zalmetra.mobileshop.util.UiUtil;

import java.io.File;
import java.util.ArrayList;

public class DiaryEditImageContainer extends LinearLayout {
    private ImageChangeListener imageChangeListener;
    private ArrayList<DiaryImage> images;
    private int columnCount;
    /**
     * Child index of the selected cell, from 0 to 3; it starts at 0, and refreshImages does not
     * reset it.
     */
    private int currentPosition;

    public interface ImageChangeListener {
        void onImageSelected(int position);
    }

    public DiaryEditImageContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.images = new ArrayList();
        this.columnCount = 4;
        this.currentPosition = 0;
        // Must run before anything reads the cells by index, because the other methods cast
        // getChildAt(i).getTag() to ItemHolder.
        createItems();
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed to the size of one square cell
        int cellWidth = computeCellWidth(MeasureSpec.getSize(widthMeasureSpec));
        // Both specs are EXACTLY (1073741824) one cell width. The LinearLayout is measured with
        // the incoming width and this exact height, so match-parent cells become squares. Example:
        // 1080 px wide at 3 px per dp gives (1080 - 3 * 15) / 4 = 258 px, truncated.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, 1073741824);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(cellWidth, 1073741824);
        super.onMeasure(widthMeasureSpec, childWidthSpec);
        setMeasuredDimension(widthMeasureSpec, childHeightSpec);
    }

    public void setOnImageChangeListener(ImageChangeListener listener) {
        this.imageChangeListener = listener;
    }

    /**
     * Copies the given items into the internal list, so later changes to the caller's list are not
     * shown until setImages runs again. A null list makes addAll throw.
     */
    public void setImages(ArrayList<DiaryImage> images) {
        this.images.clear();
        this.images.addAll(images);
        refreshImages();
    }

    public static void hideSelectedStroke(ItemHolder holder) {
        holder.strokeView.setVisibility(View.GONE);
    }

    /**
     * position must be a child index from 0 to 3, or getChildAt returns null and the getTag call
     * throws. The cell need not hold an image, and the listener is notified even when position is
     * already selected.
     */
    public void setCurrentImage(int position) {
        hideSelectedStroke((ItemHolder) getChildAt(this.currentPosition).getTag());
        this.currentPosition = position;
        ((ItemHolder) getChildAt(this.currentPosition).getTag()).strokeView.setVisibility(View.VISIBLE);
        if (this.imageChangeListener != null) {
            this.imageChangeListener.onImageSelected(position);
        }
    }

    private void refreshImages() {
        // Resize target for local files is one quarter of the screen width, e.g. 1080 / 4 = 270
        // px.
        int width = UiUtil.getScreenWidth(getContext()) / this.columnCount;
        for (int i = 0; i < this.columnCount; i++) {
            ItemHolder holder = (ItemHolder) getChildAt(i).getTag();
            DiaryImage di;
            ImageRequest request;
            PipelineDraweeController controller;
            if (i < this.images.size()) {
                di = (DiaryImage) this.images.get(i);
                // Any URL starting with "http", including https, goes to Fresco directly; anything
                // else is treated as a local file path.
                if (di.photo.url.startsWith("http")) {
                    holder.imageView.setImageURI(Uri.parse(di.photo.url));
                } else {
                    // Local files are decoded at a reduced size
                    request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(di.photo.url))).setResizeOptions(new ResizeOptions(width, width)).build();
                    // Passing the old controller lets Fresco reuse the cell's previous controller
                    // where it can.
                    controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(holder.imageView.getController())).setImageRequest(request).build();
                    holder.imageView.setController(controller);
                }
                // Every filled cell loses its stroke here, so after a refresh no cell looks
                // selected until setCurrentImage is called, while currentPosition keeps its old
                // value.
                holder.strokeView.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.VISIBLE);
                holder.imageData = di;
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells
                // keep their width. A null imageData marks the cell as empty for the click
                // handler.
                holder.itemView.setVisibility(View.INVISIBLE);
                holder.imageData = null;
            }
        }
    }

    private void createItems() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < this.columnCount; i++) {
            View itemView = inflater.inflate(R.layout.diary_edit_image_item, this, false);
            ItemHolder holder = new ItemHolder();
            holder.itemView = itemView;
            holder.imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
            holder.strokeView = (ImageView) itemView.findViewById(R.id.selectedImageStroke);
            holder.position = i;
            LinearLayout.LayoutParams params = createItemParams();
            // The 5 dp gap goes before every cell but the first, giving the three gaps that
            // computeCellWidth subtracts.
            if (i > 0) {
                params.leftMargin = UiUtil.dpToPx(getContext(), 5);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemHolder tag = (ItemHolder) v.getTag();
                    // Taps on empty cells, on the selected cell, or with no listener set are
                    // ignored. The listener hears the new position before currentPosition changes.
                    if (imageChangeListener != null && tag.imageData != null && tag.position != currentPosition) {
                        hideSelectedStroke((ItemHolder) getChildAt(currentPosition).getTag());
                        imageChangeListener.onImageSelected(tag.position);
                        currentPosition = tag.position;
                        tag.strokeView.setVisibility(View.VISIBLE);
                    }
                }
            });
            itemView.setTag(holder);
            addView(itemView, params);
        }
    }

    /**
     * Zero width with weight 1 splits the width left after margins equally among the four cells;
     * height -1 is MATCH_PARENT.
     */
    private static LinearLayout.LayoutParams createItemParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 1.0f;
        return params;
    }

    private int computeCellWidth(int width) {
        return (width - (UiUtil.dpToPx(getContext(), 5) * (this.columnCount - 1))) / 4;
    }

    /**
     * One per cell, stored as the cell's tag. position is fixed at creation, and imageData is null
     * while the cell is empty.
     */
    final class ItemHolder {
        private View itemView;
        private SimpleDraweeView imageView;
        private ImageView strokeView;
        private DiaryImage imageData;
        private int position;
    }
}
