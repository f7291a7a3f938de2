/*
 * Extends the tag list so that clicking a tag changes its selection in one of two modes. In
 * single-select mode, the default, at most one selected tag is kept in checkedTag. In multi-select
 * mode, each tag's own checked flag is flipped. Every child's view tag is cast to CheckedTag, so
 * children must be built from CheckedTag objects. setChecked and refreshCheckedState push the
 * stored state back into the children's selected and enabled states.
 */
package com.zalmetra.mobileshop.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CheckedTagListView extends TagListView implements View.OnClickListener {
    private boolean singleSelect = true;
    private OnTagCheckedListener listener2;
    /**
     * The tag selected in single-select mode, or null when nothing is selected; onClick and
     * setChecked update it.
     */
    private CheckedTag checkedTag;

    public void setTagCheckChangedListener(OnTagCheckedListener listener) {
        listener2 = listener;
    }


    /**
     * 标签事件监听器
     *
     */
    public interface OnTagCheckedListener {
        void onCheckChanged(CheckedTag checkedTag);
    }

    public CheckedTagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param singleSelect true:单选，false:多选
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public CheckedTagListView(Context context) {
        super(context);
    }

    public CheckedTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTag getCheckedTag() {
        return checkedTag;
    }

    /**
     * Collects, in child order, the tags whose checked flag is set. A new CheckedTag starts
     * checked, so it is included until something clears the flag.
     */
    public List<CheckedTag> getCheckedTagList() {
        List<CheckedTag> list = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            CheckedTag tag = (CheckedTag) getChildAt(i).getTag();
            if (tag.checked) {
                list.add(tag);
            }
        }
        return list;
    }

    /**
     * 设置标签的选中标记（仅对CheckedTag有效）
     */
    public static void setTagChecked(Tag tag, boolean checked) {
        if (tag instanceof CheckedTag) {
            ((CheckedTag) tag).checked = checked;
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            CheckedTag checkedTag = (CheckedTag) v.getTag();
            if (singleSelect) {
                // Clicking the tag that is already selected (compared with equals) clears the
                // selection; clicking any other tag replaces it.
                if (this.checkedTag == null) {
                    this.checkedTag = checkedTag;
                } else {
                    if (!this.checkedTag.equals(checkedTag)) {
                        this.checkedTag = checkedTag;
                    } else {
                        this.checkedTag = null;
                    }
                }
                // Repaints all children so that only the child whose tag equals checkedTag shows
                // as selected.
                int childCount = getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View childView = getChildAt(i);
                    Tag tag = (Tag) childView.getTag();
                    if (this.checkedTag != null && tag.equals(this.checkedTag)) {
                        childView.setSelected(true);
                    } else {
                        childView.setSelected(false);
                    }
                }
                invalidate();
            } else {
                /* 多选 */
                checkedTag.checked = !checkedTag.checked;
                // The view's selected state mirrors the flipped flag.
                v.setSelected(checkedTag.checked);
            }
            // The listener receives the clicked tag in both modes, even when single-select has
            // just cleared the selection.
            if (listener2 != null) {
                listener2.onCheckChanged(checkedTag);
            }
        }
    }

    /**
     * Selects each child whose text equals str, marks its tag checked, and makes the last such
     * match checkedTag. Other children lose only their selected view state and keep their checked
     * flag. If nothing matches, checkedTag keeps its previous value.
     */
    public void setChecked(String str) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childView = getChildAt(i);
            CheckedTag tag = (CheckedTag) childView.getTag();
            if (tag.getText().equals(str)) {
                childView.setSelected(true);
                tag.checked = true;
                checkedTag = tag;
            } else {
                childView.setSelected(false);
            }
        }
        invalidate();
    }

    /**
     * 按标签的选中标记刷新子视图的可用与选中状态
     */
    public final void refreshCheckedState() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childView = getChildAt(i);
            CheckedTag tag = (CheckedTag) childView.getTag();
            if (!tag.checked) {
                childView.setSelected(false);
            }
            // Unchecked tags become disabled. The selected state is then decided only by
            // comparison with checkedTag, which overrides the earlier deselect.
            childView.setEnabled(tag.checked);

            if (this.checkedTag != null && tag.equals(this.checkedTag)) {
                childView.setSelected(true);
            } else {
                childView.setSelected(false);
            }
        }
    }
}
