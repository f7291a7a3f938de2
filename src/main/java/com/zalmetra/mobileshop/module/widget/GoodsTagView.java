/*
 * Shows one goods module as a picture with date labels and a floating card for each of its tags,
 * with a dot and an elbow line drawn over them to link each spot to its card. setContainerWidth
 * must run before setModule, because bindTags sizes and places the cards as fractions of the cell
 * size that setContainerWidth sets. setModule binds the picture, the dates and the cards, and it
 * reuses card views from the previous bind. On attach, a module not yet marked as animated plays a
 * sequence: the dots pulse, the lines grow and the cards fade in. The animated setters redraw the
 * view through dispatchDraw.
 */
package com.zalmetra.mobileshop.module.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.module.model.GoodsModule;
import com.zalmetra.mobileshop.module.entity.GoodsEntry;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;
import com.zalmetra.mobileshop.view.widget.RatioFrameLayout;

import java.util.LinkedList;
import java.util.Locale;

public class GoodsTagView extends RatioFrameLayout {
	/**
	 * Radius in px of the inner white dot, and the shadow ring is drawn at twice this size. The
	 * pulse animation changes it through setRadius.
	 */
	private int dotRadius = UiUtil.dp2px(getContext(), 3);
	/**
	 * Fraction from 0 to 1 of each elbow line that is drawn, where 0.5 marks the end of the sloped
	 * part.
	 */
	private float linePercent = 0f;
	private GoodsModule module;

	private NetImageView image;
	private TextView monthView;
	private TextView dayView;
	private AnimatorSet animatorSet;

	/**
	 * Holds tag views taken off the layout for reuse by bindTags. Views left over from one bind
	 * stay here, detached, and are added back on the next bind.
	 */
	private LinkedList<View> recycledViews = new LinkedList<>();
	private Paint dotPaint = new Paint();
	private Paint linePaint = new Paint();

	/**
	 * Size in px of the area that card positions and widths are scaled to. Both stay zero until
	 * setContainerWidth is called.
	 */
	private int cellWidth, cellHeight;

	public GoodsTagView(Context context) {
		super(context);
	}

	public GoodsTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoodsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.image = (NetImageView) this.findViewById(R.id.netImage);
		this.monthView = (TextView) this.findViewById(R.id.month);
		this.dayView = (TextView) this.findViewById(R.id.day);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public final void setContainerWidth(int containerWidth) {
		// For a 1080 px container at density 3, 30 dp is 90 px, so cellWidth is 990 and cellHeight
		// is 990 / 0.76 = 1302 after truncation.
		cellWidth = containerWidth - UiUtil.dp2px(getContext(), 30);
		cellHeight = (int) (cellWidth / 0.76f);
	}

	public void setModule(GoodsModule module) {
		this.module = module;
		this.image.setImageURI(module.imageUrl);
		monthView.setText(String.format(Locale.ENGLISH, "%s.", CommonUtils.c(module.time)));
		dayView.setText(CommonUtils.d(module.time));
		bindTags();
		invalidate();
	}

	// 复用已有的标签视图，不够时再创建，多余的最后移除
	private void bindTags() {
		// Child 0 is skipped, so only the views after it are pooled as tag views. The pool keeps
		// their order, so tag i reuses the i-th such view when enough views exist.
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			recycledViews.add(child);
		}
		for (int i = 0; i < module.tags.size(); i++) {
			final GoodsEntry data = module.tags.get(i);
			View convertView;
			ItemHolder holder = null;
			if (recycledViews.size() > 0) {
				convertView = recycledViews.removeFirst();
				holder = (ItemHolder) convertView.getTag();
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) convertView.getLayoutParams();
				// Positions are fractions of the cell: a labelPoint x of 0.5 with a cellWidth of
				// 990 gives a 495 px left margin. Every card is 31.5% of the cell wide, which is
				// 311 px here.
				lp.leftMargin = (int) (data.labelPoint.x * cellWidth);
				lp.topMargin = (int) (data.labelPoint.y * cellHeight);
				lp.width = (int) (cellWidth * 0.315d);
				// A pooled view with no parent was removed at the end of an earlier bind, so it
				// must be added back. A view still in the layout only needs its new parameters.
				if (convertView.getParent() == null) {
					addView(convertView, lp);
				} else {
					convertView.setLayoutParams(lp);
				}
				// The pivot sits at the left edge when the label and the line end share an x, and
				// at the right edge (the card width) otherwise.
				convertView.setPivotX(data.labelPoint.x == data.lineEndPoint.x ? 0 : lp.width);
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_tag_item, this, false);
				holder = new ItemHolder();
				holder.title = (TextView) convertView.findViewById(R.id.goods_name);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.image = (NetImageView) convertView.findViewById(R.id.netImage);
				holder.topRightImage = (NetImageView) convertView.findViewById(R.id.goods_top_right);
				holder.bottomLeftImage = (NetImageView) convertView.findViewById(R.id.goods_bottom_left);
				convertView.setTag(holder);
				// The listener reads the holder at click time, so rebinding a reused view points
				// it at the new target without a new listener.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public final void onClick(View v) {
						ItemHolder holder = (ItemHolder) v.getTag();
						ActionUtil.openUriFromSource(getContext(), holder.actionUrl, module.source);
					}
				});

				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) convertView.getLayoutParams();
				lp.leftMargin = (int) (data.labelPoint.x * cellWidth);
				lp.topMargin = (int) (data.labelPoint.y * cellHeight);
				lp.width = (int) (cellWidth * 0.315d);
				convertView.setLayoutParams(lp);
				addView(convertView, lp);
			}
			// Runs for reused and new views alike, so every card shows its current entry's data.
			holder.title.setText(data.name);
			holder.price.setText(MoneyFormatUtils.addYenSign(data.price));
			holder.image.setImageURI(data.imageUrl);
			holder.topRightImage.setImageURI(data.topRightImageUrl);
			holder.bottomLeftImage.setImageURI(data.bottomLeftImageUrl);
			holder.actionUrl = data.actionUrl;
		}
		// Pool entries not claimed by a tag are taken off the layout, but they stay in the pool
		// for the next bind.
		for (View v : recycledViews) {
			removeView(v);
		}
	}

	@Keep
    public void setRadius(int radius) {
        this.dotRadius = radius;
        invalidate();
    }

	@Keep
    public void setLinePercent(float percent) {
        this.linePercent = percent;
        invalidate();
    }

	private void setGoodsAlpha(int alpha) {
		for (int i = 0; i < this.getChildCount(); i++) {
			getChildAt(i).setAlpha(alpha);
		}
	}

	/**
	 * The module must be set before attach, because its animated flag picks the path. An animated
	 * module is shown at rest, with dots at 3 dp, full lines and opaque cards. Otherwise dots,
	 * lines and cards start hidden and the set runs in sequence: after a 1000 ms delay the dot
	 * swells from 3 dp to 5 dp and back in 400 ms, the lines grow over 400 ms, then all cards fade
	 * in together over 400 ms, about 2.2 s in all.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		int radius = UiUtil.dp2px(getContext(), 3);
		final int radius2 = UiUtil.dp2px(getContext(), 5);
		final GoodsTagView tagView = this;
		dotRadius = radius;
		linePercent = 1.0f;
		AnimatorSet suiteSet = new AnimatorSet();
		if (module.animated) {
			for (int i = 1; i < tagView.getChildCount(); i++) {
				tagView.getChildAt(i).setAlpha(1);
			}
		} else {
			dotRadius = 0;
			linePercent = 0f;
			for (int i = 1; i < tagView.getChildCount(); i++) {
				View child = tagView.getChildAt(i);
				child.setAlpha(0f);
				suiteSet.play(ObjectAnimator.ofFloat(child, "alpha", 0.0f, 1.0f));
			}
			suiteSet.setDuration(400);
			animatorSet = new AnimatorSet();
			ObjectAnimator expandAnim = ObjectAnimator.ofInt(tagView, "radius", new int[]{radius, radius2, radius});
			expandAnim.setDuration(400);
			expandAnim.setStartDelay(1000);
			ObjectAnimator lineAnim = ObjectAnimator.ofFloat(tagView, "linePercent", new float[]{0.0f, 1.0f});
			lineAnim.setDuration(400);
			animatorSet.playSequentially(new Animator[]{expandAnim, lineAnim, suiteSet});
			animatorSet.addListener(new AnimatorListenerAdapter() {
				// AnimatorSet.cancel also fires onAnimationEnd, so this flag stops a cancelled run
				// from marking the module as animated. A run cut short by detaching therefore
				// replays on the next attach.
				private boolean cancelled = false;

				@Override
				public final void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if (!cancelled) {
						tagView.module.animated = true;
					}
				}

				@Override
				public final void onAnimationCancel(Animator animation) {
					super.onAnimationCancel(animation);
					cancelled = true;
				}
			});
			animatorSet.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animatorSet != null && animatorSet.isRunning()) {
			animatorSet.cancel();
		}
	}

	/**
	 * Drawn after the children, so the dots and lines sit on top of the cards. Points are
	 * fractions of the view's own width and height, not of the cell size.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		dotPaint.setAntiAlias(true);
		for (GoodsEntry ms : module.tags) {
			float startX = ms.dotPoint.x * width;
			float startY = ms.dotPoint.y * height;
			float endX = ms.lineEndPoint.x * width;
			float endY = ms.lineEndPoint.y * height;
			// 圆点：外圈半透明阴影，内圈白色
			dotPaint.setARGB(64, 25, 25, 25);
			canvas.drawCircle(ms.dotPoint.x * width, ms.dotPoint.y * height, dotRadius * 2, dotPaint);
			dotPaint.setARGB(255, 255, 255, 255);
			canvas.drawCircle(startX, startY, dotRadius, dotPaint);
			linePaint.setColor(Color.WHITE);
			linePaint.setStrokeWidth(UiUtil.dp2px(getContext(), 1));
			linePaint.setShadowLayer(3f, 3f, 3f, Color.GRAY);
			// 折线：前半段进度画斜线到中点，后半段进度画水平线到终点
			int halfX = (int) ((startX - endX) / 2 + endX);
			canvas.drawLine(startX, startY, startX + (halfX - startX) * Math.min(2 * linePercent, 1), startY + (endY - startY) * Math.min(2 * linePercent, 1), linePaint);
			if (linePercent >= 0.5) {
				canvas.drawLine((startX - endX) / 2 + endX, endY, halfX + (endX - halfX) * Math.min(2 * (linePercent - 0.5f), 1), endY, linePaint);
			}
		}
	}

	/**
	 * Caches a card's inner views and its action URL. It is stored as the card's tag and read on
	 * each bind and click.
	 */
	final class ItemHolder {
		TextView title;
		TextView price;
		NetImageView image;
		NetImageView topRightImage;
		NetImageView bottomLeftImage;
		String actionUrl;

		private ItemHolder() {
		}
	}
}
