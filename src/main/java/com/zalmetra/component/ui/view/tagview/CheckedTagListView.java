/*
 * A TagListView whose child views each hold a CheckedTag as their view tag, with selection tracked
 * in one of two modes. In single-select mode a click moves or clears the one checkedTag and then
 * repaints the selected state of every child. In multi-select mode a click flips the clicked tag's
 * checked flag. Every child's getTag() must be a CheckedTag, or the casts throw.
 */
package com.zalmetra.component.ui.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckedTagListView extends TagListView {

    private boolean singleSelect = true;
    /**
     * The one selected tag in single-select mode, or null when none; compared with equals, not
     * identity.
     */
    private CheckedTag checkedTag;

    /**
     * Enabled mirrors each tag's checked flag, while the final selected state depends only on
     * whether the tag equals checkedTag, so with checkedTag null every child ends up unselected.
     */
    public void updateSelectedState() {
        for (int idx = 0, count = getChildCount(); idx < count; ++idx) {
            View child = getChildAt(idx);
            CheckedTag tag = (CheckedTag) child.getTag();
            if(!tag.checked) {
                child.setSelected(false);
            }
            child.setEnabled(tag.checked);
            if(checkedTag != null && tag.equals(checkedTag)) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    public CheckedTag getCheckedTag() {
        return this.checkedTag;
    }

    /**
     * Collects by the checked flag, not by view selection; since a CheckedTag starts checked,
     * every tag counts until something clears its flag.
     */
    public List<CheckedTag> getCheckedTagList() {
        List<CheckedTag> checkedTags = new ArrayList<>();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            CheckedTag tag = (CheckedTag) child.getTag();
            if (tag.checked) {
                checkedTags.add(tag);
            }
        }
        return checkedTags;
    }

    public interface OnTagCheckChangedListener {
        void onTagChecked(View view, CheckedTag tag);
    }

    private OnTagCheckChangedListener checkChangedListener;

    public void setTagCheckChangedListener(OnTagCheckChangedListener listener) {
        this.checkChangedListener = listener;
    }

    /**
     * Only clicks on LinearLayout children are handled. Single-select toggles: clicking tag A sets
     * checkedTag to A, clicking A again sets it to null, and clicking B moves it to B; checked
     * flags are left alone in this branch. The listener receives this list view, not the clicked
     * child.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof LinearLayout) {
            CheckedTag tag = (CheckedTag) v.getTag();
            if (singleSelect) {
                if(checkedTag == null) {
                    checkedTag = tag;
                } else {
                    if(!checkedTag.equals(tag)) {
                        checkedTag = tag;
                    } else {
                        checkedTag = null;
                    }
                }
                for (int i = 0, count = getChildCount(); i < count; i++) {
                    View child = getChildAt(i);
                    Tag childTag = (Tag) child.getTag();
                    if(checkedTag != null && childTag.equals(checkedTag)) {
                        child.setSelected(true);
                    } else {
                        child.setSelected(false);
                    }
                }
                invalidate();
            } else {
                tag.checked = !tag.checked;
                v.setSelected(tag.checked);
            }
            if (checkChangedListener != null) {
                checkChangedListener.onTagChecked(this, tag);
            }
        }
    }

    public CheckedTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    /**
     * Each child whose text equals tagName is selected and checked, and the last such match
     * becomes checkedTag; all other children are deselected but keep their checked flag, and with
     * no match checkedTag stays as it was.
     */
    public void setChecked(String tagName) {
        for (int idx = 0, count = getChildCount(); idx < count; ++idx) {
            View child = getChildAt(idx);
            CheckedTag tag = (CheckedTag) child.getTag();
            if (tag.text.equals(tagName)) {
                child.setSelected(true);
                tag.checked = true;
                checkedTag = tag;
            } else {
                child.setSelected(false);
            }
        }
        invalidate();
    }

    /**
     * Only adds: matching children become selected and checked, while the other children and
     * checkedTag are left unchanged.
     */
    public void setChecked(List<String> tagNameList) {
        for (int idx = 0, count = getChildCount(); idx < count; ++idx) {
            View child = getChildAt(idx);
            CheckedTag tag = (CheckedTag) child.getTag();
            if (tagNameList.contains(tag.text)) {
                child.setSelected(true);
                tag.checked = true;
            }
        }
        invalidate();
    }
}
