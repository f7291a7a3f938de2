/*
 * A small drop-down for choosing between two search channels, 自营 (self-operated) and 代购
 * (purchasing agent), each button wired to a ChannelClickListener. showWithChannel highlights the
 * current channel in red before showing the popup under the anchor. A tap dismisses the popup and
 * reports the chosen channel string to the SearchActivity behind the listener.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.checkout.click.TextColors;
import app.security.ToastUtils2;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.FilterListenerAdapter;
import com.zalmetra.mobileshop.biz.search.SearchActivity;

public class SearchChannelPopup extends PopupWindow {
    private ChannelListener listener;
    private TextView agentButton;
    private TextView selfButton;

    public SearchChannelPopup(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.popup_search_channel, null);
        setContentView(v);
        selfButton = v.findViewById(R.id.popup_search_channel_self);
        selfButton.setOnClickListener(new ChannelClickListener(this,0));
        agentButton = v.findViewById(R.id.popup_search_channel_agent);
        agentButton.setOnClickListener(new ChannelClickListener(this,1));

        setOutsideTouchable(false);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(context, com.google.zxing.R.color.transparent));
    }

    /**
     * The listener must be a FilterListenerAdapter whose owner is a SearchActivity. The channel
     * goes straight to that activity, since ChannelListener declares no methods. With no listener
     * set, a tap only dismisses the popup.
     */
    public static void onAgentClicked(SearchChannelPopup popup, View view) {
        popup.dismiss();
        ChannelListener channelListener = popup.listener;
        if (channelListener != null) {
            SearchActivity.onChannelSelected((SearchActivity) ((FilterListenerAdapter) channelListener).owner,"代购");
        }
    }

    public static void onSelfClicked(SearchChannelPopup popup, View view) {
        popup.dismiss();
        ChannelListener channelListener = popup.listener;
        if (channelListener != null) {
            SearchActivity.onChannelSelected((SearchActivity) ((FilterListenerAdapter) channelListener).owner,"自营");
        }
    }

    public void setListener(ChannelListener listener) {
        this.listener = listener;
    }

    public void showWithChannel(View anchor,String channel) {
        // Any other value, including null, highlights the agent button instead.
        if ("自营".equals(channel)) {
            TextColors.applyTextColor(anchor,R.color.TextColorRed,selfButton);
            TextColors.applyTextColor(anchor,R.color.TextColorGrayDark,agentButton);
        } else {
            TextColors.applyTextColor(anchor, R.color.TextColorGrayDark, this.selfButton);
            TextColors.applyTextColor(anchor, R.color.TextColorRed, this.agentButton);
        }
        // Drops down 12 dp left of the anchor's left edge and 5 dp below the anchor.
        showAsDropDown(anchor,-ToastUtils2.dpToPx(anchor.getContext(),12),ToastUtils2.dpToPx(anchor.getContext(),5));
    }

    public interface ChannelListener {
    }
}
