/*
 * Shows a list of strings as a vertical grid of rows, each with three text cells, and keeps at
 * most one cell selected. setData rebuilds every row from the list. During that rebuild, a cell
 * whose text equals the stored select tag is selected, so setSelectTag must be called before
 * setData to take effect. Clicks and rebuild matches both go through selectView, which swaps the
 * highlight colors, records the new tag and reports the cell's index and text to the listener.
 * Each cell carries a SearchFilterItem tag, so the listener gets the index into the data rather
 * than a row and column.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvanceSearchFilterView extends LinearLayout implements View.OnClickListener {

    public interface OnItemTextClickListener {
        void onItemTextClick(int selectId, String text);
    }

    private List<String> data = new ArrayList<>();
    /**
     * Text of the selected cell. It is matched against each string when rows are built and is
     * replaced whenever a cell is selected.
     */
    private String selectTag;
    /**
     * The highlighted cell, compared by identity in selectView, so selecting the same cell again
     * is ignored.
     */
    private TextView selectedView;
    private OnItemTextClickListener itemTextClickListener;

    public AdvanceSearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, UiUtil.dpToPx(context, 10), 0, UiUtil.dpToPx(context, 20));
    }

    public void setData(List<String> data) {
        this.data = data;
        populateViews();
    }

    public void setSelectTag(String tag) {
        this.selectTag = tag;
    }

    private void populateViews() {
        removeAllViews();
        int count = data.size();
        // each row holds up to three items
        int rowCount = count / 3 + ((count % 3 > 0) ? 1 : 0);
        // The row count rounds up: 7 items give 7 / 3 = 2 full rows plus 1 for the remainder, so 3
        // rows, and the last row holds only index 6. An empty list builds no rows.
        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_filter_list, this, false);

            // The first cell needs no bounds check, because i is below rowCount and so i * 3 is
            // always below count.
            int index = i * 3;
            TextView textViewOne = (TextView) rowView.findViewById(R.id.specification_value_text_one);
            textViewOne.setOnClickListener(this);
            SearchFilterItem itemOne = new SearchFilterItem();
            itemOne.position = index;
            itemOne.text = data.get(index);
            textViewOne.setText(itemOne.text);
            textViewOne.setTag(itemOne);
            // A match here also fires the listener if one is set, so the listener can hear a
            // selection during setData as well as on clicks. If several strings equal the tag,
            // each is selected in turn and the last one stays selected.
            if (selectTag != null && selectTag.equals(data.get(index))) {
                selectView(textViewOne);
            }

            index = i * 3 + 1;
            TextView textViewTwo = (TextView) rowView.findViewById(R.id.specification_value_text_two);
            if (index >= count) {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the filled cells of
                // a short last row stay aligned with the columns above.
                textViewTwo.setVisibility(INVISIBLE);
            } else {
                SearchFilterItem itemTwo = new SearchFilterItem();
                itemTwo.position = index;
                itemTwo.text = data.get(index);
                textViewTwo.setText(itemTwo.text);
                textViewTwo.setTag(itemTwo);
                textViewTwo.setOnClickListener(this);
                textViewTwo.setVisibility(VISIBLE);
                if (selectTag != null && selectTag.equals(data.get(index))) {
                    selectView(textViewTwo);
                }
            }

            index = i * 3 + 2;
            TextView textViewThree = (TextView) rowView.findViewById(R.id.specification_value_text_three);
            if (index >= count) {
                textViewThree.setVisibility(INVISIBLE);
            } else {
                SearchFilterItem itemThree = new SearchFilterItem();
                itemThree.position = index;
                itemThree.text = data.get(index);
                textViewThree.setText(itemThree.text);
                textViewThree.setTag(itemThree);
                textViewThree.setOnClickListener(this);
                textViewThree.setVisibility(VISIBLE);
                if (selectTag != null && selectTag.equals(data.get(index))) {
                    selectView(textViewThree);
                }
            }
            addView(rowView);
        }
    }

    public void setOnItemTextClickListener(OnItemTextClickListener itemTextClickListener) {
        this.itemTextClickListener = itemTextClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the row text views register this view as their click listener, so the cast holds.
        TextView textView = (TextView) v;
        selectView(textView);
    }

    /**
     * Selecting the current cell again does nothing. Otherwise the previous cell goes back to the
     * light grey color and this one turns white, its text becomes the new selectTag and the
     * listener gets its position and text.
     */
    private void selectView(TextView textView) {
        if (selectedView == null || selectedView != textView) {
            if (selectedView != null) {
                selectedView.setSelected(false);
                selectedView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
            }
            selectedView = textView;
            selectedView.setSelected(true);
            // Keeping the text lets a later setData reselect the cell showing the same string.
            selectTag = selectedView.getText().toString();
            selectedView.setTextColor(Color.WHITE);
            if (itemTextClickListener != null) {
                // The tag set in populateViews supplies the index into the data list.
                SearchFilterItem item = (SearchFilterItem) textView.getTag();
                itemTextClickListener.onItemTextClick(item.position, item.text);
            }
        }
    }
}
