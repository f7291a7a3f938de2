/*
 * Lays out a fixed row of square slots for choosing diary images before publishing. The slots are
 * created once, and refreshImages binds them from the images list. Filled slots show a photo, the
 * slot right after the last image shows an add image, and any later slots are made invisible.
 * Tapping the add slot calls onAddImage, and tapping a filled slot opens an edit/delete dialog.
 * Deleting removes the image and refreshes the slots before notifying the listener. onMeasure
 * makes the row exactly as tall as one slot is wide.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.community.DiaryImage;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.UiUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 日志发布图片的选择&显示部分
 */
public class DiaryPublishImageContainer extends LinearLayout {

    private OnImageChangeListener listener;
    private ArrayList<DiaryImage> images = new ArrayList<>();
    /**
     * This is the number of slots; refreshImages binds only the first columnCount images.
     */
    private int columnCount = 4;

    public DiaryPublishImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 1. 初始化所有item
        initItemViews();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a width of 1080 with 5dp gaps of 15px gives (1080 - 45) / 4 = 258px of
        // height. Together with the weight-based widths, this makes the slots square.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemWidth = calcItemWidth(width);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, itemWidth);
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<DiaryImage> images) {
        this.images.clear();
        // The images are copied, so later changes to the caller's list do not affect the slots
        // until setImages runs again. The argument must not be null.
        this.images.addAll(images);
        refreshImages();
    }

    public int getCount() {
        return images.size();
    }

    /**
     * 刷新列表布局，使列表可以重用
     */
    private void refreshImages() {
        // 刷新布局
        int itemWidth = UiUtil.getScreenWidth(getContext()) / columnCount;

        for (int n = 0; n < columnCount; ++n) {
            // This relies on initItemViews having created columnCount children, each tagged with a
            // holder.
            ItemHolder holder = (ItemHolder) getChildAt(n).getTag();

            if (n < images.size()) {
                DiaryImage imageItem = images.get(n);
                // URLs starting with http are loaded directly. Anything else is treated as a local
                // file path and decoded with a resize to the slot size.
                if (imageItem.photo.url.startsWith("http")) {
                    holder.image.setImageURI(Uri.parse(imageItem.photo.url));
                } else {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.fromFile(new File(imageItem.photo.url)))
                            .setResizeOptions(new ResizeOptions(itemWidth, itemWidth))
                            .build();

                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.image.getController())
                            .setImageRequest(request)
                            .build();

                    holder.image.setController(controller);
                }

                holder.itemView.setVisibility(VISIBLE);
                holder.diaryImage = imageItem;
            } else if (images.size() == n) {    // 添加
                // Built as a res: URI, so the drawee loads a packaged resource by its numeric id.
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path("2130838180")
                        .build();
                holder.image.setImageURI(uri);

                holder.itemView.setVisibility(VISIBLE);
                holder.diaryImage = null;
            } else {    // 标记为已消失的View
                holder.itemView.setVisibility(INVISIBLE);
                // A null diaryImage marks the slot as empty. An invisible slot still keeps its
                // width in the row.
                holder.diaryImage = null;
            }
        }
    }

    // ==============================================================================

    /**
     * 初始化子视图，将列表的空白View创建出来
     */
    private void initItemViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int n = 0; n < columnCount; ++n) {
            View itemView = inflater.inflate(R.layout.diary_publish_image_item, this, false);

            ItemHolder holder = new ItemHolder();
            holder.itemView = itemView;
            holder.image = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
            // The slot index is passed to onImageEdit as the image's position, since slot n shows
            // image n.
            holder.position = n;

            LinearLayout.LayoutParams params = createItemLayoutParams();

            // Sets a 5dp gap before every slot except the first; calcItemWidth subtracts the same
            // gaps.
            if (n > 0) {
                params.leftMargin = UiUtil.dip2px(getContext(), 5);
            }

            final DiaryPublishImageContainer container = this;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemHolder holder = (ItemHolder) v.getTag();
                    // With no listener set, taps do nothing, including taps on the add slot.
                    if (container.listener != null) {
                        if (holder.diaryImage == null) {     // add
                            container.listener.onAddImage();
                        } else {
                            container.showImageMenu(holder.position, holder.diaryImage);
                        }
                    }
                }
            });

            itemView.setTag(holder);
            addView(itemView, params);
        }
    }

    private void showImageMenu(final int position, final DiaryImage image) {
        String[] items = {getResources().getString(R.string.common_edit), getResources().getString(R.string.common_delete)};
        final DiaryPublishImageContainer container = this;
        DialogUtils.showListDialog(getContext(), items, new DialogUtils.OnDialogItemClickListener() {
            @Override
            public void onItemSelected(int index) {
                // Index 0 is edit, matching the order of the items array; any other index deletes.
                if (index == 0) {
                    if (container.listener != null) {
                        container.listener.onImageEdit(image, position);
                    }
                } else {
                    // 删除
                    images.remove(image);
                    refreshImages();

                    if (container.listener != null) {
                        container.listener.onImageDelete(image);
                    }
                }
            }
        });

    }

    // ==============================================================================

    private static LinearLayout.LayoutParams createItemLayoutParams() {
        // A zero width with weight 1 splits the width left after margins equally among the slots.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        return params;
    }

    // ==============================================================================

    final class ItemHolder {
        private View itemView;
        private SimpleDraweeView image;
        private DiaryImage diaryImage;
        private int position;
    }

    public interface OnImageChangeListener {
        void onAddImage();

        void onImageDelete(DiaryImage diaryImage);

        void onImageEdit(DiaryImage diaryImage, int position);
    }

    // ==============================================================================

    private int calcItemWidth(int totalWidth) {
        // Each slot's share of the width after the gaps between slots are subtracted.
        return (totalWidth - UiUtil.dip2px(getContext(), 5) * (columnCount - 1)) / 4;
    }
}
