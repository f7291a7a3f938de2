/*
 * A horizontal RecyclerView that adds a fixed right gap after every item through its own item
 * decoration. The gap width comes from an XML attribute or from setDividerWidth, and is 0
 * otherwise. The divider paint is transparent, so the gap shows whatever lies behind the items.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;

public class HorRecyclerView extends RecyclerView {

    public HorRecyclerView(Context context) {
        super(context);
        // This constructor has no attributes to read, so the gap starts at 0 until setDividerWidth
        // is called.
        setupRecycler();
    }

    public HorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupRecycler();
        // setupRecycler must come first, since readAttributes writes into the decoration created
        // there.
        readAttributes(attrs);
    }

    public HorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupRecycler();
        readAttributes(attrs);
    }

    public void setDividerWidth(int width) {
        // Only stores the new width; it is used when the decoration is next asked for item
        // offsets.
        dividerDecoration.setWidth(width);
    }

    private void setupRecycler() {
        dividerDecoration = new RecycleViewDivider();
        addItemDecoration(dividerDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
    }

    private void readAttributes(AttributeSet attrs) {
        // Null attributes leave the gap at 0.
        if (attrs == null) return;
        TypedArray arr = getContext().obtainStyledAttributes(attrs,
                R.styleable.HorRecyclerView);
        // Reads the dimension at index 1 of the HorRecyclerView styleable in pixels, defaulting to
        // 0.
        int width = arr.getDimensionPixelSize(1, 0);
        dividerDecoration.setWidth(width);
        // The TypedArray is released once the one value has been read.
        arr.recycle();
    }

    /**
     * Created in setupRecycler and shared by setDividerWidth and readAttributes.
     */
    private RecycleViewDivider dividerDecoration;

    public class RecycleViewDivider extends RecyclerView.ItemDecoration {

        // 线的宽度
        private int width = 0;
        // paint 画笔
        private Paint paint;

        public RecycleViewDivider() {
            width = 0;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            // Transparent fill means the gap never shows a visible line.
            paint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Each item, including the last, gets only a right inset; a width of 8 px leaves 8 px
            // after every child.
            outRect.set(0, 0, width, 0);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            super.onDraw(c, parent, state);
            int top = parent.getPaddingLeft();
            int bottom = parent.getMeasuredWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            // One rectangle is drawn for each child currently attached to the RecyclerView.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                LayoutParams params = (LayoutParams) child
                        .getLayoutParams();
                final int left = child.getBottom() + params.bottomMargin;
                final int right = left + width;
                if (paint != null) {
                    c.drawRect(top, left, bottom, right, paint);
                }
            }
        }
    }
}
