/*
 * Lays out a list of strings as a vertical stack of three-cell rows and keeps at most one cell
 * selected. setData inflates one row per three items, tags each shown cell with its position and
 * text, and sends every cell's click through onClick to selectView. selectView swaps selected
 * state and colours between the old and new cell, remembers the chosen text and reports the tag to
 * the listener. The remembered text survives setData, so setSelectTag followed by setData restores
 * that selection in the rebuilt rows.
 */
package com.zalmetra.orphan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util3.ViewUtils;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

public class AdvanceSearchFilterView extends LinearLayout implements View.OnClickListener {
    public interface OnItemTextClickListener {
        void onItemSelected(int position, String text);
    }

    private List<String> items = new ArrayList<>();
    private TextView selectedView;
    private OnItemTextClickListener listener;
    /**
     * Text of the current selection; it outlives the cell views, so setData re-selects any cell
     * with equal text, and setSelectTag only takes effect on the next setData.
     */
    private String selectedText;

    private class FilterItemTag {
        int position;
        String text;
    }

    public AdvanceSearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        this.setPadding(0, ViewUtils.dpToPxOrZero(context, 10),
                0, ViewUtils.dpToPxOrZero(context, 20));
    }

    /**
     * Clicking the already selected cell does nothing and fires no callback. The previous cell is
     * reset to the gray colour before the new one turns white, even if removeAllViews has already
     * detached it, and the listener is also called when setData restores a selection.
     */
    private void selectView(TextView view) {
        if (selectedView == null
                || selectedView != view) {
            if (null != selectedView) {
                selectedView.setSelected(false);
                selectedView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
            }
            selectedView = view;
            selectedView.setSelected(true);
            selectedText = selectedView.getText().toString();
            selectedView.setTextColor(Color.WHITE);

            if (null != listener) {
                FilterItemTag tag = (FilterItemTag) view.getTag();
                listener.onItemSelected(tag.position, tag.text);
            }
        }
    }

    @Override
    public void onClick(View view) {
        selectView((TextView) view);
    }

    public void setData(List<String> items) {
        this.items = items;
        removeAllViews();

        int count = this.items.size();
        // Ceiling division: 7 items give 7/3 = 2 plus 1 for the remainder, so 3 rows, the last
        // holding only a left cell; 0 items give 0 rows and an empty view.
        int rows = (count / 3) + ((count % 3) > 0 ? 1 : 0);

        for (int loop = 0; loop < rows; ++loop) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.search_filter_list, this, false);
            int index = loop * 3;

            // The left cell always has an item, since index = loop*3 is below count for every row,
            // so it needs no bounds check.
            final TextView leftTextView = (TextView) view.findViewById(R.id.specification_value_text_one);
            leftTextView.setOnClickListener(this);

            FilterItemTag tag = new FilterItemTag();
            tag.position = index;
            tag.text = this.items.get(index);

            leftTextView.setText(tag.text);
            leftTextView.setTag(tag);
            // If the list holds the same text twice, each match is selected in turn and the last
            // one stays selected, with the listener called for each.
            if (null != selectedText
                    && selectedText.equals(this.items.get(index))) {
                selectView(leftTextView);
            }

            ++index;
            TextView middleTextView = (TextView) view.findViewById(R.id.specification_value_text_two);
            if (index >= count) {
                // INVISIBLE rather than GONE keeps the empty cell's space, so a short last row
                // lines up with the rows above.
                middleTextView.setVisibility(INVISIBLE);
            } else {
                tag = new FilterItemTag();
                tag.position = index;
                tag.text = this.items.get(index);

                middleTextView.setText(tag.text);
                middleTextView.setTag(tag);
                middleTextView.setOnClickListener(this);
                middleTextView.setVisibility(VISIBLE);
                if (null != selectedText
                        && selectedText.equals(this.items.get(index))) {
                    selectView(middleTextView);
                }
            }

            ++index;
            TextView rightTextView = (TextView) view.findViewById(R.id.specification_value_text_three);
            if (index >= count) {
                rightTextView.setVisibility(INVISIBLE);
            } else {
                tag = new FilterItemTag();
                tag.position = index;
                tag.text = this.items.get(index);

                rightTextView.setText(tag.text);
                rightTextView.setTag(tag);
                rightTextView.setOnClickListener(this);
                rightTextView.setVisibility(VISIBLE);
                if (null != selectedText
                        && selectedText.equals(this.items.get(index))) {
                    selectView(rightTextView);
                }
            }

            addView(view);
        }
    }

    public void setOnItemTextClickListener(OnItemTextClickListener l) {
        listener = l;
    }

    public void setSelectTag(String tag) {
        this.selectedText = tag;
    }
}
