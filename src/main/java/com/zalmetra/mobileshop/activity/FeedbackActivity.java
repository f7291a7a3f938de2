/*
 * Lets a user send free-text feedback with an optional phone number and up to three picked images,
 * through a FeedbackAgent and its default Conversation. Image slots are revealed one at a time:
 * filling slot n shows slot n+1. For a picked image judged local, UMengB copies it to a file
 * asynchronously and is given the CountdownHandler. onMessage adds msg.obj to the conversation as
 * an image reply. Submitting adds a text reply, stores a changed phone number in the agent's user
 * info, and syncs the conversation.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.util.UMengB;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 意见建议页面
 */
@Deprecated
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, MessageCallback {

    private EditText phoneInput;
    private EditText contentInput;

    private TextView commitButton; // 提交按钮

    private ImageView image1;
    private ImageView image2;
    private ImageView image3;

    //友盟反馈
    private Conversation conversation;
    private FeedbackAgent feedbackAgent;

    /**
     * Constructed with this activity, which implements MessageCallback. It is the handler passed
     * to saveUriToFileAsync.
     */
    private CountdownHandler handler = new CountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback);

        ((TextView) this.findViewById(R.id.top_view_text)).setText("吐槽&建议");

        this.findViewById(R.id.top_view_back).setOnClickListener(this);

        feedbackAgent = new FeedbackAgent(this);
        // Both the agent and the conversation must exist before fillSavedPhone and the reply
        // methods run.
        conversation = feedbackAgent.getDefaultConversation();
        phoneInput = ((EditText) this.findViewById(R.id.feedback_tel));
        commitButton = ((TextView) this.findViewById(R.id.feedback_commit));
        commitButton.setOnClickListener(this);

        contentInput = ((EditText) this.findViewById(R.id.feedback_content));

        image1 = ((ImageView) this.findViewById(R.id.feedback_img1));
        image1.setOnClickListener(this);
        image2 = ((ImageView) this.findViewById(R.id.feedback_img2));
        image2.setOnClickListener(this);
        // Slots 2 and 3 start hidden and appear only after the previous slot is filled in
        // onActivityResult.
        image2.setVisibility(View.GONE);
        image3 = ((ImageView) this.findViewById(R.id.feedback_img3));
        image3.setOnClickListener(this);
        image3.setVisibility(View.GONE);

        fillSavedPhone();
    }

    /**
     * Prefills the phone field from the contact map stored in the agent's user info, if a number
     * was saved before.
     */
    private void fillSavedPhone() {
        String phone = getSavedPhone();
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) phone)) {
            phoneInput.setText(phone);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the conversation's local reply list when the screen is destroyed.
        conversation.getReplyList().clear();
    }

    /**
     * Returns null unless the agent has user info whose contact map holds a non-empty "phone"
     * entry.
     */
    private String getSavedPhone() {
        UserInfo userInfo = feedbackAgent.getUserInfo();
        if (userInfo != null && userInfo.getContact() != null) {
            String phone = userInfo.getContact().get("phone");
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) phone)) {
                return phone;
            }
        }
        return null;
    }

    private void addImageReply(String imgPath) {
        // Adds the copied image's path as a user reply of type "image_reply". Nothing here syncs
        // it; syncing happens in sendReply.
        conversation.addUserReply("", imgPath, "image_reply", -1.0F);
    }

    private void sendReply(String text) {
        // The temporary id is "R" followed by a random UUID string.
        String replyTmpId = "R" + UUID.randomUUID().toString();
        Reply reply = new Reply(text, replyTmpId, "user_reply", new Date().getTime(), "text_reply", -0.1F);
        conversation.addReply(reply);
        syncReplies();
    }

    private void syncReplies() {
        // The phone number is stored before the sync starts.
        savePhone();
        conversation.sync(new SyncListener() {
            @Override
            public void onReceiveDevReply(List<Reply> list) {
            }

            @Override
            public void onSendUserReply(List<Reply> list) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result without data, changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // The request code is the slot number that pickImage passed in. Code 1 fills image1
            // and reveals image2; code 2 fills image2 and reveals image3; code 3 only fills
            // image3. A filled slot stops being clickable, so it cannot be re-picked until a
            // submit resets it.
            if (1 == requestCode) {
                image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image1.setImageURI(uri);
                image1.setClickable(false);
                image2.setVisibility(View.VISIBLE);
            } else if (2 == requestCode) {
                image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image2.setImageURI(uri);
                image2.setClickable(false);
                image3.setVisibility(View.VISIBLE);
            } else if (3 == requestCode) {
                image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image3.setImageURI(uri);
                image3.setClickable(false);
            }
            // Only images that UMengB reports as local are copied, under a random "R"-prefixed
            // name. Any throwable is printed and otherwise ignored, so the preview stays but no
            // image reply is added.
            try {
                if (UMengB.isLocalImage(this, uri)) {
                    String fileName = "R" + UUID.randomUUID().toString();
                    UMengB.saveUriToFileAsync(this, uri, fileName, handler);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                this.onBackPressed();
                break;
            case R.id.feedback_img1: {
                pickImage(1);
            }
            break;
            case R.id.feedback_img2: {
                pickImage(2);
            }
            break;
            case R.id.feedback_img3: {
                pickImage(3);
            }
            break;
            case R.id.feedback_commit: {
                // The input field is emptied as soon as its text is read, before the empty check.
                String text = contentInput.getText().toString();
                contentInput.setText("");
                if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) text)) {
                    UiUtil.showToast(this, R.string.feedback_content_empty);
                } else {
                    UiUtil.showToast(FeedbackActivity.this, R.string.feedback_success);

                    // After a submit, all three slots go back to the placeholder image and become
                    // clickable, with slots 2 and 3 hidden again, matching the starting layout.
                    image1.setClickable(true);
                    image2.setClickable(true);
                    image3.setClickable(true);
                    image1.setImageResource(R.drawable.ic_address_new);
                    image2.setImageResource(R.drawable.ic_address_new);
                    image3.setImageResource(R.drawable.ic_address_new);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);

                    sendReply(text);
                }
            }
            break;
            default:
                break;
        }
    }

    private void pickImage(int id) {
        // The request code carries the slot number back to onActivityResult.
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhotoIntent, id);
    }

    // 保存手机号
    private void savePhone() {
        // Nothing is stored when the field is empty or equals the number already saved.
        String phone = phoneInput.getText().toString();
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) phone)) {
            return;
        }
        String saved = getSavedPhone();
        if (phone.equals(saved)) {
            return;
        }
        // Existing user info and contact map are reused when present, so other contact entries are
        // kept; new ones are created only when missing.
        UserInfo userInfo = feedbackAgent.getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        Map<String, String> contact = userInfo.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }
        contact.put("phone", phone);
        userInfo.setContact(contact);
        feedbackAgent.setUserInfo(userInfo);
        // updateUserInfo runs on a newly started background thread, off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                feedbackAgent.updateUserInfo();
            }
        }).start();
    }

    @Override
    public void onMessage(Message msg) {
        // msg.obj is converted with String.valueOf and added as the path of an image reply.
        addImageReply(String.valueOf(msg.obj));
    }
}
