/*
 * Backs a RecyclerView of live chat messages kept in an in-memory list. addMessage appends to the
 * list and refreshes every row. Each row shows a nickname, an avatar and text, with a background
 * chosen by message type: user_join rows are white and have their text rebuilt from the nickname,
 * crit_combo rows are blue, and all other types are red.
 */
package com.zalmetra.mobileshop.biz.live.adapter;

import android.content.Context;
import android.support.v4.media.StringBuilderAppends;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import strings.TextBuilder;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.live.protocol.LiveChatMessage;

import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LiveChatMessage> messages = new ArrayList();
    /**
     * Passed in at construction; addMessage does the same thing for mode 1 and for any other
     * value.
     */
    private int mode;

    class ChatMessageHolder extends RecyclerView.ViewHolder {
        private NetImageView avatarView;
        private TextView chatTextView;
        private View chatContentView;
        private TextView nicknameView;

        public ChatMessageHolder(View view) {
            super(view);
            this.avatarView = (NetImageView) view.findViewById(R.id.avatar);
            this.nicknameView = (TextView) view.findViewById(R.id.nickname);
            this.chatTextView = (TextView) view.findViewById(R.id.chat_text);
            this.chatContentView = view.findViewById(R.id.chat_content);
        }

        public void bind(LiveChatMessage message) {
            this.nicknameView.setText(message.nickname);
            String content = message.content;
            if ("user_join".equals(message.type)) {
                // Join rows ignore message.content and build their text from the nickname instead.
                content = StringBuilderAppends.appendTwo(TextBuilder.create(""), message.nickname, "");
                this.chatContentView.setBackgroundResource(R.drawable.bg_live_chat_white);
            } else if ("crit_combo".equals(message.type)) {
                this.chatContentView.setBackgroundResource(R.drawable.bg_live_chat_blue);
            } else {
                this.chatContentView.setBackgroundResource(R.drawable.bg_live_chat_red);
            }
            // Colours come from the adapter's context, which onCreateViewHolder sets before any
            // holder exists to bind.
            this.chatTextView.setTextColor(ContextCompat.getColor(LiveChatAdapter.this.context, R.color.TextColorGrayDark));
            this.nicknameView.setTextColor(ContextCompat.getColor(LiveChatAdapter.this.context, R.color.TextColorGrayLight));
            this.chatTextView.setText(content);
            this.avatarView.setImageURI(message.logo);
        }
    }

    public LiveChatAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    /**
     * Every call runs notifyDataSetChanged, which rebinds all rows instead of inserting one, and
     * the list has no size limit.
     */
    public void addMessage(LiveChatMessage message) {
        if (this.mode == 1) {
            this.messages.add(message);
            notifyDataSetChanged();
            return;
        }
        this.messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChatMessageHolder) holder).bind(this.messages.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate2(parent, R.layout.item_live_chat, parent, false);
        // Overwritten on every inflate with the application context; bind reads it to look up text
        // colours.
        this.context = parent.getContext().getApplicationContext();
        return new ChatMessageHolder(view);
    }
}
