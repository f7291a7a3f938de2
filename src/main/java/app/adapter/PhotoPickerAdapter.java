/*
 * Shows local photos in a four-column grid and tracks the picked ones by path in selectedPaths, in
 * pick order. bindItem decodes each photo through Fresco at thumbnailSize. For a picked photo, it
 * also shows a numbered badge and a dark overlay, chosen from the pick's list index plus
 * selectOffset. select and deselect change selectedPaths and notify a data change; select drops
 * the oldest pick once maxSelectCount is reached. Clicks dispatch action 1 with the bound position
 * and do not change the selection themselves.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;

import album.LocalPhoto;

import app.grid.ClickableAdapter;
import app.grid.MultiColumnAdapter;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends MultiColumnAdapter {
    private List<LocalPhoto> photos = new ArrayList<>();
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * The cap is nine because bindItem has only nine numbered badge drawables; setMaxSelectCount
     * keeps the value within 1 to 9.
     */
    private int maxSelectCount = 9;
    /**
     * Added to each pick's list index to choose its badge, so with offset 2 the first pick shows
     * badge 3.
     */
    private int selectOffset = 0;
    private int thumbnailSize;

    public PhotoPickerAdapter(Context context) {
        setItemPadding(1, 1, 1, 1);
        setColumnCount(4);

        // Thumbnails decode at a sixth of the screen width, e.g. 180 by 180 pixels on a screen
        // 1080 pixels wide.
        thumbnailSize = ViewUtils.getScreenWidth(context) / 6;
    }

    @Override
    protected void onItemClicked(View v, int position) {
        PhotoViewHolder holder = (PhotoViewHolder)v.getTag();
        dispatchAction(v, 1, holder.position);
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    protected void bindItem(View convertView, int position) {
        PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
        holder.position = position;
        LocalPhoto photo = photos.get(position);
        // 按缩略图尺寸解码，避免加载原图
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(photo.uri)
                .setResizeOptions(new ResizeOptions(thumbnailSize, thumbnailSize)).build();
        holder.image.setController(Fresco.newDraweeControllerBuilder().setUri(photo.uri)
                .setImageRequest(request).build());
        // Visibility and the colour filter are reset because a recycled cell may keep state from
        // the photo it showed before.
        holder.selectFlag.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);
        holder.position = position;
        holder.image.setColorFilter(null);
        //根据范围，决定default style
        int selectedIndex = -1;
        if (selectedPaths.contains(photo.path)) {
            // Example: the third picked path has index 2; with offset 0 that is case 2, and the
            // cell shows badge 3.
            selectedIndex = selectedPaths.indexOf(photo.path) + selectOffset;
            switch (selectedIndex) {
                case 0: {
                    selectedIndex = R.drawable.gongzhushuo_icon_xuanzhong_1;
                    break;
                }
                case 1: {
                    selectedIndex = R.drawable.gongzhushuo_icon_xuanzhong_2;
                    break;
                }
                case 2: {
                    selectedIndex = R.drawable.gongzhushuo_icon_xuanzhong_3;
                    break;
                }
                case 3: {
                    selectedIndex = R.drawable.gongzhushuo_icon_xuanzhong_4;
                    break;
                }
                case 4: {
                    selectedIndex = R.drawable.gongzhushuo_icon_xuanzhong_5;
                    break;
                }
                case 5: {
                    selectedIndex = R.drawable.gongzhushuo_icon_xuanzhong_6;
                    break;
                }
                case 6: {
                    selectedIndex = R.drawable.gongzhushuo_icon_xuanzhong_7;
                    break;
                }
                case 7: {
                    selectedIndex = R.drawable.gongzhushuo_icon_xuanzhong_8;
                    break;
                }
                case 8: {
                    selectedIndex = R.drawable.gongzhushuo_icon_xuanzhong_9;
                    break;
                }
                // A slot outside 0 to 8, e.g. index 8 with offset 1, shows the unselected icon and
                // no overlay even though the path is selected.
                default: {
                    selectedIndex = -1;
                    break;
                }
            }
            if (selectedIndex != -1) {
                // Darkens a badged cell with black at alpha 0x66 drawn over the image.
                holder.image.setColorFilter(0x66000000);
            }
            holder.selectFlag.setImageResource(
                    selectedIndex != -1 ? selectedIndex : R.drawable.gongzhushuo_icon_xuantu);

        } else {
            holder.selectFlag.setImageResource(R.drawable.gongzhushuo_icon_xuantu);
        }
    }

    @Override
    protected int getItemCount() {
        return photos.size();
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        View view = ViewInflater.inflate(parent, R.layout.local_photo_item, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder();
        holder.image = (NetImageView)view.findViewById(R.id.draweeView);
        holder.selectFlag = (ImageView)view.findViewById(R.id.select_status_flag);
        view.setTag(holder);
        bindClick(view);
        return view;
    }

    public int getSelectedCount(){
        return selectedPaths.size();
    }

    public List<String> getSelectedPaths() {
        // Returns the live list, so a caller's changes alter the selection without refreshing the
        // grid.
        return selectedPaths;
    }

    public LocalPhoto getPhoto(int position) {
        return photos.get(position);
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public boolean isSelected(LocalPhoto photo) {
        return (selectedPaths.contains(photo.path));
    }

    public void deselect(LocalPhoto photo) {
        // Removing a path that is not selected does nothing; each later pick moves down one badge
        // number.
        selectedPaths.remove(photo.path);
        notifyDataSetChanged();
    }

    public void select(LocalPhoto photo) {
        // When full, the oldest pick is dropped: with a maximum of 3 and picks A, B, C, selecting
        // D leaves B, C, D. The path is not checked against the current picks, so selecting the
        // same photo twice stores its path twice.
        if (selectedPaths.size() >= maxSelectCount) {
            selectedPaths.remove(0);
        }
        selectedPaths.add(photo.path);
        notifyDataSetChanged();
    }

    public void setPhotos(List<LocalPhoto> photos){
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setMaxSelectCount(int maxSelectCount) {
        // Values outside 1 to 9 are ignored, and lowering the maximum does not trim paths already
        // selected.
        if (maxSelectCount > 0 && maxSelectCount <= 9) {
            this.maxSelectCount = maxSelectCount;
        }
    }

    public void setSelectOffset(int selectOffset) {
        // No refresh is triggered; the new offset shows at the next bind.
        this.selectOffset = selectOffset;
    }

    protected static class PhotoViewHolder extends ClickableAdapter.ItemTag {
        private NetImageView image;
        private ImageView selectFlag;
    }
}
