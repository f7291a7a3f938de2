/*
 * Shows up to columnCount picked diary images in one horizontal row of equal cells, with an add
 * cell after the last image. The constructor builds the cells once, each with an ImageHolder as
 * its tag and a PublishImageClickListener. setImages copies the list and calls updateViews, which
 * gives each cell an image, the add icon, or an invisible placeholder. onMeasure sets the row
 * height to one cell's width, so the cells come out square.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import text.StringUtils;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;

import app.util3.ViewUtils;

import java.io.File;
import java.util.ArrayList;

public class DiaryPublishImageContainer extends LinearLayout {
    /**
     * May hold more than columnCount entries, but only the first columnCount are shown.
     */
    ArrayList<DiaryImage> images = new ArrayList();
    DiaryPublishImageContainer.ImageChangeListener listener;
    private int columnCount = 4;

    public DiaryPublishImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());

        for (int i = 0; i < this.columnCount; ++i) {
            View view = layoutInflater.inflate(R.layout.diary_publish_image_item, this, false);
            DiaryPublishImageContainer.ImageHolder holder = new DiaryPublishImageContainer.ImageHolder();
            holder.itemView = view;
            holder.image = view.findViewById(R.id.imageView);
            // The position is fixed to the cell's index and does not change when images change.
            holder.position = i;
            // Zero width with weight 1 shares the row equally. A 5 dp gap precedes every cell but
            // the first.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1.0F;
            if (i > 0) {
                params.leftMargin = ViewUtils.dpToPxOrZero(this.getContext(), 5);
            }

            view.setOnClickListener(new PublishImageClickListener(this));
            view.setTag(holder);
            this.addView(view, params);
        }

    }

    final void updateViews() {
        // ViewUtils.getScreenHeight divided by the column count; used only as the resize target
        // for local files.
        int width = ViewUtils.getScreenHeight(this.getContext()) / this.columnCount;

        for (int i = 0; i < this.columnCount; ++i) {
            DiaryPublishImageContainer.ImageHolder holder = (DiaryPublishImageContainer.ImageHolder) this.getChildAt(i).getTag();
            DiaryImage image;
            Uri uri;
            // With two images, cells 0 and 1 show them, cell 2 shows the add icon and cell 3 is
            // hidden. With four or more images, no add cell appears.
            if (i < this.images.size()) {
                image = this.images.get(i);
                // A path starting with "http" is loaded as a URL; any other path is treated as a
                // local file.
                if (image.photo.path.startsWith("http")) {
                    uri = Uri.parse(image.photo.path);
                    holder.image.setImageURI(uri);
                } else {
                    // Local files are loaded resized to the cell size
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(image.photo.path))).setResizeOptions(new ResizeOptions(width, width)).build();
                    // Passing the cell's current controller lets the pipeline reuse it instead of
                    // building a new one.
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setOldController(holder.image.getController()).setImageRequest(request);
                    PipelineDraweeController controller = (PipelineDraweeController) builder.build();
                    holder.image.setController(controller);
                }

                holder.itemView.setVisibility(VISIBLE);
                holder.diaryImage = image;
            } else if (this.images.size() == i) {
                // The cell after the last image shows the add button
                uri = (new android.net.Uri.Builder()).scheme("res").path(String.valueOf(R.drawable.ic_publish_add_image)).build();
                holder.image.setImageURI(uri);
                holder.itemView.setVisibility(VISIBLE);
                holder.diaryImage = null;
            } else {
                // INVISIBLE rather than GONE keeps the cell's space, so the visible cells keep
                // their width.
                holder.itemView.setVisibility(INVISIBLE);
                holder.diaryImage = null;
            }
        }

    }

    public int getCount() {
        return this.images.size();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int largeMargin = ViewUtils.dpToPxOrZero(this.getContext(), 5);
        // Four cells share the width less three 5 dp gaps. At 3x density the gaps are 45 px, so a
        // 1080 px row is (1080 - 45) / 4 = 258 px high, which equals one cell's width.
        int height = (width - largeMargin * (this.columnCount - 1)) / 4;
        // The height is forced.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        this.setMeasuredDimension(width, height);
    }

    /**
     * The caller's list is copied, not kept. A null or empty list leaves no images, so cell 0
     * becomes the add cell.
     */
    public void setImages(ArrayList<DiaryImage> images) {
        this.images.clear();
        if (!StringUtils.isEmpty(images)) {
            this.images.addAll(images);
        }

        this.updateViews();
    }

    public void setOnImageChangeListener(DiaryPublishImageContainer.ImageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for adding an image, removing one, and clicking one at a given cell position.
     */
    public interface ImageChangeListener {
        void onAddClick();

        void onImageRemove(DiaryImage diaryImage);

        void onImageClick(DiaryImage diaryImage, int position);
    }

    class ImageHolder {
        DiaryImage diaryImage;
        private View itemView;
        private SimpleDraweeView image;
        int position;
    }
}
