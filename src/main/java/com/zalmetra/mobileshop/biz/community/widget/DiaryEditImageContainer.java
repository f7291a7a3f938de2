/*
 * Row of four equal, square image slots for editing a diary's images, with one slot marked as
 * selected by a stroke overlay. The constructor builds every slot once and keeps an ImageHolder in
 * each child's tag. setImages binds images to slots in order and hides unused ones, and
 * setCurrentImage moves the stroke and tells the OnImageChangeListener the old and new positions.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;

import java.io.File;
import java.util.ArrayList;

import app.util3.ViewUtils;

public class DiaryEditImageContainer extends LinearLayout {
	public interface OnImageChangeListener {
		void onImageChanged(int lastPosition, int currentPosition);
	}
	/**
	 * Per-slot state kept in the child's tag: its fixed index, the views to update and the image
	 * bound by setImages, or null for an empty slot.
	 */
	class ImageHolder {
		int position;
		private View itemView;
		private SimpleDraweeView image;
		ImageView selectedStroke;
		DiaryImage diaryImage;
	}
	private ArrayList<DiaryImage> images = new ArrayList<DiaryImage>();
	private int imageCount = 4;
	int currentPosition = 0;
	OnImageChangeListener listener;
	public DiaryEditImageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < imageCount; ++i) {
			View child = inflater.inflate(R.layout.diary_edit_image_item, this, false);
			ImageHolder holder = new ImageHolder();
			holder.itemView = child;
			holder.image = (SimpleDraweeView) child.findViewById(R.id.imageView);
			holder.selectedStroke = (ImageView) child.findViewById(R.id.selectedImageStroke);
			holder.position = i;
			
			// Width 0 with weight 1 splits the row evenly; -1 is MATCH_PARENT for height. The 5dp
			// left margin on all but the first slot matches the space onMeasure subtracts.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
			params.weight = 1;
			if (i > 0) {
				params.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
			}
			child.setOnClickListener(new DiaryEditImageClickListener(this));
			child.setTag(holder);
			addView(child, params);
		}
	}
	public int getCurrentPosition() {
		return currentPosition;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int space = ViewUtils.dpToPxOrZero(getContext(), 5);
		// Sets the height to one slot width so slots come out square: with a 1000px width and 5dp
		// equal to 15px, (1000 - 3*15) / 4 = 238px.
		int childWidth = (width - (imageCount - 1) * space) / 4;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY));
		setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY));
	}
	/**
	 * Clears the stroke at the old position before setting the new one, so only one slot shows it;
	 * the listener fires even when the position is unchanged.
	 */
	public void setCurrentImage(int position) {
		int lastPosition = currentPosition;
		setStrokeVisibility(currentPosition, View.GONE);
		currentPosition = position;
		setStrokeVisibility(currentPosition, View.VISIBLE);
		
		if (listener != null) {
			listener.onImageChanged(lastPosition, position);
		}
	}
	/** Only the first imageCount images have a slot; a later one has no stroke to set. */
	void setStrokeVisibility(int position, int visibility) {
		if (position < imageCount) {
			((ImageHolder) getChildAt(position).getTag()).selectedStroke.setVisibility(visibility);
		}
	}
	public void setImages(ArrayList<DiaryImage> images) {
		// Copies into the container's own list, so later changes to the caller's list do not
		// affect the slots; images past the fourth are kept but get no slot.
		this.images.clear();
		this.images.addAll(images);
		// Local files are decoded to a square a quarter of the screen height wide, e.g. 500x500 on
		// a 2000px-high screen, rather than at full size.
		int fullSize = ViewUtils.getScreenHeight(getContext()) / imageCount;
		for (int i = 0; i < imageCount; ++i) {
			ImageHolder holder = (ImageHolder) getChildAt(i).getTag();
			if (i < this.images.size()) {
				DiaryImage image = this.images.get(i);
				// Paths starting with 'http' load directly from the URL; anything else is treated
				// as a local file path.
				if (image.photo.imgBig.startsWith("http")) {
					holder.image.setImageURI(Uri.parse(image.photo.imgBig));
				} else {
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(image.photo.imgBig)))
							.setResizeOptions(new ResizeOptions(fullSize, fullSize)).build();
					// Passing the old controller lets Fresco reuse it for the new request.
					PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
							.setOldController(holder.image.getController()).setImageRequest(request).build();
					holder.image.setController(controller);
				}
				// Binding clears the stroke on every filled slot.
				holder.selectedStroke.setVisibility(View.GONE);
				holder.itemView.setVisibility(View.VISIBLE);
				holder.diaryImage = image;
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so filled slots keep
				// the same width.
				holder.itemView.setVisibility(View.INVISIBLE);
				holder.diaryImage = null;
			}
		}
	}
	public void setOnImageChangeListener(OnImageChangeListener listener) {
		this.listener = listener;
	}
}
