/*
 * Backs the identity list. Each Identify row shows its value, its name, a verified check and a
 * status label; when there are no items, a single add row is shown instead. The static click
 * handlers recover the row position from the ViewHolder set as the clicked view's tag. They cast
 * the listener to IdentifyListActivity.IdentifyAdapterCallback to reach the activity's presenter,
 * selectedIdentifyId and refreshCallback, so the listener passed in must be that type. setItems
 * replaces the items in place, so the activity can refresh without building a new adapter.
 */
package com.zalmetra.mobileshop.biz.account.setting.identify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.Identify;

import java.util.ArrayList;
import java.util.List;

import app.popup.DialogFactory;

public class IdentifyAdapter extends BaseAdapter {

    /**
     * Declares no methods. The handlers cast it to IdentifyAdapterCallback to reach the activity.
     */
    public interface ItemActionListener {

    }

    /**
     * One holder per inflated view, set as the view's tag and as the tag of each clickable child.
     * position is rewritten on every bind, so recycled views report their current row.
     */
    private static class ViewHolder {
        private ViewGroup itemLayout;
        private CheckImage checkBox;
        private int position;
        private TextView nameText;
        private TextView checkStatusText;
        private TextView numberText;
        private View deleteButton;
        private View addLayout;
    }

    private final ItemActionListener listener;
    private final LayoutInflater inflater;
    /**
     * The contents are copied from the given list, so later changes to the caller's list do not
     * show until setItems is called.
     */
    private final ArrayList<Identify> items = new ArrayList<>();

    public IdentifyAdapter(Context context, List<Identify> list, ItemActionListener itemActionListener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = itemActionListener;
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only unverified rows act on a tap. The row becomes the selected id, and modifyIdentityInfo
     * is sent with its type, value and name, two nulls and true. Verified rows, or a null
     * listener, do nothing.
     */
    public static void onItemSelect(IdentifyAdapter identityAdapterRef, View view) {
        Identify identify = (Identify) identityAdapterRef.getItem(((ViewHolder) view.getTag()).position);
        if (!identify.verified && identityAdapterRef.listener != null) {
            IdentifyListActivity.IdentifyAdapterCallback identifyAdapterCallback = (IdentifyListActivity.IdentifyAdapterCallback) identityAdapterRef.listener;
            identifyAdapterCallback.outer.selectedIdentifyId = identify.identifyType;
            identifyAdapterCallback.outer.presenter.modifyIdentityInfo(identify.identifyType, identify.identifyValue, identify.identifyName, null, null, true, identifyAdapterCallback.outer.refreshCallback);
        }
    }

    public static void onAddClick(IdentifyAdapter identityAdapterRef, View view) {
        // Opens ModifyIdInfoActivity from the list activity with request code 0 and view type 1.
        // The list activity reloads when request 0 returns RESULT_OK.
        ModifyIdInfoActivity.start(((IdentifyListActivity.IdentifyAdapterCallback) identityAdapterRef.listener).outer, 0, 1, null);
    }

    /**
     * Asks for confirmation first. DeleteConfirmListener performs the delete only after the user
     * confirms.
     */
    public static void onDeleteClick(IdentifyAdapter identityAdapterRef, View view) {
        Identify identify = (Identify) identityAdapterRef.getItem(((ViewHolder) view.getTag()).position);

        if (identityAdapterRef.listener != null) {
            IdentifyListActivity.IdentifyAdapterCallback callback = (IdentifyListActivity.IdentifyAdapterCallback) identityAdapterRef.listener;
            AppCompatActivity identityListRef = callback.outer;
            DialogFactory.showConfirmDialog(identityListRef, identityListRef.getResources().getString(R.string.identify_opt_delete), callback.outer.getResources().getString(R.string.identify_opt_delete_warn), null, null, new DeleteConfirmListener(callback, identify));
        }
    }

    public void setItems(List<Identify> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns 1 for an empty list so the add row appears. For example, 0 items gives 1 row of type
     * 1, and 3 items give 3 rows of type 0.
     */
    public int getCount() {
        if (items.isEmpty()) {
            return 1;
        }
        return this.items.size();
    }

    /**
     * Never reached for the add row: with an empty list any index is out of range.
     */
    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types let ListView keep recycled cell views and add-row views apart, so convertView
     * always has the layout this position expects.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The type depends only on whether the list is empty, not on the position.
     */
    public int getItemViewType(int position) {
        return this.items.isEmpty() ? 1 : 0;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == 0) {
                // Inflated without a parent, so the ListView supplies the layout params.
                convertView = this.inflater.inflate(R.layout.identify_list_cell, null);
                holder.checkBox = (CheckImage) convertView.findViewById(R.id.identify_info_select);
                // Tagging the children lets the static handlers get the holder, and so the
                // position, from the clicked view.
                holder.checkBox.setTag(holder);
                holder.deleteButton = convertView.findViewById(R.id.identify_info_delete);
                holder.deleteButton.setTag(holder);
                holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.identify_info_layout);
                holder.itemLayout.setTag(holder);
                holder.nameText = (TextView) convertView.findViewById(R.id.identify_info_name);
                holder.checkStatusText = (TextView) convertView.findViewById(R.id.identify_info_check);
                holder.numberText = (TextView) convertView.findViewById(R.id.identify_info_num);
                // The lambdas capture this adapter and pass it to the static handlers along with
                // the clicked view.
                holder.deleteButton.setOnClickListener(v -> onDeleteClick(this, v));
                holder.itemLayout.setOnClickListener(v -> onItemSelect(this, v));
            } else {
                convertView = this.inflater.inflate(R.layout.identify_list_cell_add, null);
                holder.addLayout = convertView.findViewById(R.id.identify_add_layout);
                holder.addLayout.setOnClickListener(v -> onAddClick(this, v));
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled views. The add row has nothing to bind.
        if (type == 0) {
            holder.position = position;
            Identify identify = (Identify) getItem(position);
            holder.checkBox.setChecked(identify.verified);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.nameText.setText(identify.identifyValue);
            holder.numberText.setText(identify.identifyName);

            // Status 0 gets a red outline with red text, and 1 gets a black outline with dark gray
            // text. Any other value gets the red style with a third label.
            if (identify.status == 0) {
                holder.checkStatusText.setBackground(ContextCompat.getDrawable(viewGroup.getContext(), R.drawable.bg_stroke_red_1px));
                holder.checkStatusText.setText("未通过认证");
                holder.checkStatusText.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.Red));
            } else if (identify.status == 1) {
                holder.checkStatusText.setBackground(ContextCompat.getDrawable(viewGroup.getContext(), R.drawable.bg_stroke_black_1px));
                holder.checkStatusText.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.TextColorGrayDark));
                holder.checkStatusText.setText("已认证");
            } else {
                holder.checkStatusText.setBackground(ContextCompat.getDrawable(viewGroup.getContext(), R.drawable.bg_stroke_red_1px));
                holder.checkStatusText.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.Red));
                holder.checkStatusText.setText("审核中");
            }
        }
        return convertView;
    }
}
