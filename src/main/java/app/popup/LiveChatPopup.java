/*
 * Full-screen popup for typing and sending a chat message in a live room. The constructor builds
 * the window and wires up the listeners. The send button and the keyboard's send action both call
 * sendMessage, and a tap on the root view closes the window. KeyboardLayoutListener also closes
 * the window when the content grows back by over 200 pixels; it shares the window and lastHeight
 * fields with this class. sendMessage wraps the trimmed text with the user's name and avatar as
 * JSON and passes it to LiveChatConnection for the room given at construction. Call show to
 * display the popup.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.live.protocol.LiveRoomInfo;

import org.json.JSONException;
import org.json.JSONObject;

import live.LiveChatConnection;
import app.util3.KeyboardUtils;
import text.StringUtils;

public class LiveChatPopup implements View.OnClickListener {
    /**
     * Package-visible so the listener classes can dismiss it.
     */
    PopupWindow window;
    private EditText input;
    /**
     * Last content height seen by KeyboardLayoutListener; it stays 0 until the first layout.
     */
    int lastHeight;
    private LiveRoomInfo roomInfo;
    private View contentView;

    private Context context;

    public LiveChatPopup(Context context, LiveRoomInfo roomInfo) {
        this.context = context;
        this.roomInfo = roomInfo;
        window = new PopupWindow(-1, -1);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        // Keeps the keyboard visible while the popup shows and resizes the window above the
        // keyboard, which produces the height changes KeyboardLayoutListener watches for.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_live_float_chat, null, false);
        input = (EditText) contentView.findViewById(R.id.edit);
        input.setOnEditorActionListener(new ChatEditorActionListener(this));
        ((TextView) contentView.findViewById(R.id.chat_send)).setOnClickListener(this);
        ((NetImageView) contentView.findViewById(R.id.avatar)).setImageURI(UserInfo.getInstance().imgUrl);

        window.setContentView(contentView);
        contentView.findViewById(R.id.root_view).setOnClickListener(new ChatCloseClickListener(this));

        final View view = contentView;
        view.addOnLayoutChangeListener(new KeyboardLayoutListener(this));
        view.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutNoOpListener(this));
    }

    final void sendMessage() {
        // Input that is only whitespace trims to empty and sends nothing.
        String message = input.getText().toString().trim();
        if (!StringUtils.isEmpty(message)) {
            JSONObject msgObj = new JSONObject();
            try {
                msgObj.put("type", "chat");
                JSONObject bodyObj = new JSONObject();

                JSONObject task_data = new JSONObject();
                JSONObject task_config = new JSONObject();
                task_config.put("task_type", "chat");

                task_data.put("nickname", UserInfo.getInstance().displayName);
                task_data.put("logo", UserInfo.getInstance().imgUrl);

                task_data.put("content", message);

                bodyObj.put("task_data", task_data);
                bodyObj.put("task_config", task_config);
                // The resulting payload is {type: chat, body: {task_data: {nickname, logo,
                // content}, task_config: {task_type: chat}}}.
                msgObj.put("body", bodyObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            input.setText("");
            KeyboardUtils.hideKeyboard(input);
            LiveChatConnection.getInstance().send(roomInfo, msgObj.toString());
        }
    }

    public void show() {
        window.showAtLocation(contentView, 208, 0, 0);
        window.setAnimationStyle(R.style.live_chat_popupWindow_anim);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.chat_send) {
            sendMessage();
        }
    }
}
