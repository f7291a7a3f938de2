/*
 * Builds and shows the push-notification settings list: loadSettings assembles a fixed sequence of
 * NoticeItem rows around the caller's list, and each row's type picks a holder in
 * onCreateViewHolder. Type 0 rows are toggles drawn by SwitchViewHolder, type 1 rows are plain
 * titles, type 2 is the system-notification status row, and any other type becomes a blank spacer.
 * Toggle clicks go to SwitchClickListener, which reaches back into this adapter through
 * SwitchViewHolder.getAdapter() to read the listener and refresh the row. Whether system
 * notifications are enabled is queried on each bind, so a rebind picks up changes made in the
 * system settings.
 */
package com.zalmetra.mobileshop.biz.push.adapter;

import text.StringUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder;
import com.zalmetra.mobileshop.R;

import app.util3.ContextUtils;
import app.util3.DisplayOptionPrefs;
import app.util3.ViewUtils;
import notice.NoticeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知设置列表
 */
public class PushSettingListAdapter extends RecyclerView.Adapter {
    /**
     * Rows in display order; loadSettings replaces them wholesale, and getItemViewType and
     * onBindViewHolder index them directly by position.
     */
    private List<NoticeItem> items = new ArrayList<>();
    /**
     * Package-visible so SwitchClickListener can read it; that class casts it to
     * PushSettingActivity, so any other implementation would fail that cast.
     */
    OnPushSettingListener listener;
    private Context context;

    public PushSettingListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field is the view type, so it must match a case in
        // onCreateViewHolder or the row is drawn as a spacer.
        return items.get(position).type;
    }

    /**
     * Declares no methods; the shown code only checks the listener for null and casts it in
     * SwitchClickListener.
     */
    public interface OnPushSettingListener {

    }

    /**
     * Rebuilds every row and redraws the list. With a non-empty list the order is: switch tip,
     * notification status, server heading, the caller's items, local heading, service-voice
     * toggle, spacer. With an empty list the server heading and caller's items are left out,
     * giving five rows.
     */
    public void loadSettings(List<NoticeItem> list) {
        NoticeItem switchTip = new NoticeItem();
        switchTip.type = 1;
        switchTip.title = context.getResources().getString(R.string.setting_push_switch_tip);

        NoticeItem notice = new NoticeItem();
        notice.type = 2;
        notice.title = context.getResources().getString(R.string.setting_push_notice);

        NoticeItem localVoice = new NoticeItem();
        localVoice.type = 1;
        localVoice.title = context.getResources().getString(R.string.setting_push_type_local);

        NoticeItem serverVoice = new NoticeItem();
        serverVoice.type = 1;
        serverVoice.title = context.getResources().getString(R.string.setting_push_type_server);

        NoticeItem noticeTypeHeader = new NoticeItem();
        // Code 10000 marks the toggle that SwitchViewHolder handles locally; its type is not set
        // here, so its row kind comes from NoticeItem's default type.
        noticeTypeHeader.code = 10000;
        // State 0 draws the switch on and -1 draws it off; 0 is passed as the fallback value.
        noticeTypeHeader.state = DisplayOptionPrefs.getInt2("service_voice_opened", 0);
        noticeTypeHeader.title = context.getResources().getString(R.string.setting_set_service_voice);

        // Both branches clear first, so calling this again replaces the rows instead of appending
        // to them.
        if (!StringUtils.isEmpty(list)) {
            items.clear();
            items.add(switchTip);
            items.add(notice);
            items.add(serverVoice);
            items.addAll(list);
        } else {
            items.clear();
            items.add(switchTip);
            items.add(notice);
        }
        // Appended in both cases, after the caller's items when there are any.
        items.add(localVoice);
        items.add(noticeTypeHeader);

        // Type 3 matches no holder case, so this row becomes the 51dp spacer at the bottom.
        NoticeItem noticeItem = new NoticeItem();
        noticeItem.type = 3;
        items.add(noticeItem);
        notifyDataSetChanged();
    }

    public void setListener(OnPushSettingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder created below extends BaseViewHolder, so this cast holds; each holder then
        // casts the object back to NoticeItem.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.bindData(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new SwitchViewHolder(ViewInflater.inflate2(parent, R.layout.push_setting_list_cell, parent, false));
                break;
            case 1:
                holder = new TextViewHolder(ViewInflater.inflate2(parent, R.layout.textview_item_cell, parent, false));
                break;
            case 2:
                holder = new NoticeViewHolder(ViewInflater.inflate2(parent, R.layout.push_setting_notice_cell, parent, false));
                break;
            default: {
                View view = new View(parent.getContext());
                // The spacer height is 51dp converted to pixels for the parent's display.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(parent.getContext(), 51f)));
                holder = new SpaceViewHolder(view);
            }
            break;
        }
        return holder;
    }

    private static class SpaceViewHolder extends BaseViewHolder {
        public SpaceViewHolder(View view) {
            super(view);
        }


        @Override
        public void bindData(Object o) {
            NoticeItem item = (NoticeItem) o;
        }
    }

    private static class NoticeViewHolder extends BaseViewHolder {
        private TextView switchView;

        public NoticeViewHolder(View view) {
            super(view);
            switchView = (TextView) findView(R.id.notice_switch_view);
        }

        @Override
        public void bindData(Object o) {
            NoticeItem item = (NoticeItem) o;
            // Checked on every bind, so the row switches between the grey status text and the
            // clickable button once the list is rebound after the user changes system settings.
            if (ContextUtils.isNotificationEnabled()) {
                switchView.setText("已开启");
                switchView.setTextColor(ContextCompat.getColor(getItemContext(), R.color.TextColorGrayLight));
                switchView.setBackgroundResource(R.color.transparent);
                switchView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                switchView.setClickable(false);
                switchView.setTextSize(12);
            } else {
                switchView.setText("一键开启");
                switchView.setBackgroundResource(R.drawable.bg_fef6a4_round16);
                switchView.setTextColor(ContextCompat.getColor(getItemContext(), R.color.TextColorGrayDark));
                switchView.setGravity(Gravity.CENTER);
                switchView.setClickable(true);
                switchView.setTextSize(13);
                // The button sends the user to the system notification settings; nothing here
                // waits for a result.
                switchView.setOnClickListener((v) -> ContextUtils.openNotificationSettings(getItemContext()));
            }
        }
    }


    private static class TextViewHolder extends BaseViewHolder {
        private TextView textView;

        public TextViewHolder(View view) {
            super(view);
            textView = (TextView) findView(R.id.tv_item);
        }

        @Override
        public void bindData(Object o) {
            final NoticeItem item = (NoticeItem) o;
            textView.setText(item.title);
        }
    }

    /**
     * Non-static inner class so that getAdapter can return the enclosing adapter to
     * SwitchClickListener.
     */
    class SwitchViewHolder extends BaseViewHolder {
        private TextView nameView;
        private ImageView switchBg;
        private View switchTouchView;

        SwitchViewHolder(View view) {
            super(view);
            nameView = (TextView) findView(R.id.push_switch_name);
            switchBg = (ImageView) findView(R.id.push_switch_bg);
            switchTouchView = findView(R.id.push_switch_view);

        }

        // Gives the click listener access to the owning adapter.
        PushSettingListAdapter getAdapter() {
            return PushSettingListAdapter.this;
        }

        @Override
        public void bindData(Object o) {
            final NoticeItem item = (NoticeItem) o;
            nameView.setText(item.title);
            // The service-voice toggle is drawn normally even when system notifications are off,
            // and its click (mode 0) only flips a stored preference.
            if (item.code == 10000) {
                if (item.state == 0) {
                    switchBg.setImageResource(R.drawable.ic_green_switch_on);
                } else {
                    switchBg.setImageResource(R.drawable.ic_green_switch_off);
                }
                switchTouchView.setOnClickListener(new SwitchClickListener(this, item, 0));
            } else {
                // Other toggles show a disabled switch while system notifications are off; their
                // click (mode 1) then asks the user to turn notifications on instead of calling
                // the listener.
                if (ContextUtils.isNotificationEnabled()) {
                    switchBg.setImageResource(item.state == 0 ? R.drawable.ic_green_switch_on : R.drawable.ic_green_switch_off);
                } else {
                    switchBg.setImageResource(R.drawable.ic_green_switch_disable);
                }
                switchTouchView.setOnClickListener(new SwitchClickListener(this, item, 1));
            }
        }
    }
}
