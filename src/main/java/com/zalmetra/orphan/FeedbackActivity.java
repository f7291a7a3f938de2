/*
 * Collects feedback through the Umeng feedback SDK: a text message, up to three picked images and
 * a contact phone number. Image slots open one after another: filling slot 1 reveals slot 2,
 * filling slot 2 reveals slot 3, and each filled slot stops taking clicks. A picked image is
 * uploaded with a listener built on this activity, and onMessage adds each result as an image
 * reply to the default conversation. Committing text adds a text reply, stores a changed phone
 * number in the agent's user info, and syncs the conversation; only this path calls sync.
 */
package com.zalmetra.orphan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.g;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.zalmetra.component.handler.UploadCallback;
import com.zalmetra.component.media.upload.ImageUploader;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.SlidingTabLayout;
import com.zalmetra.component.util.app.AppToast;
import com.zalmetra.mobileshop.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@Deprecated
public class FeedbackActivity extends BaseActivity implements
        View.OnClickListener, SlidingTabLayout.MessageListener {

    private FeedbackAgent feedbackAgent;

    private Conversation conversation;

    private TextView commitButton;
    private EditText contentInput;
    private EditText telInput;

    private ImageView image1View, image2View, image3View;

    /**
     * Built with this activity so upload results come back through onMessage; one instance serves
     * all three slots.
     */
    private UploadCallback uploadListener = new UploadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        TextView title = (TextView) findViewById(R.id.layout_header_title);
        title.setText("");

        findViewById(R.id.layout_header_back).setOnClickListener(this);

        feedbackAgent = new FeedbackAgent(this);
        // The default conversation is kept for the activity's whole life: every reply is added to
        // it, and onDestroy clears its reply list.
        conversation = feedbackAgent.getDefaultConversation();

        telInput = (EditText) findViewById(R.id.feedback_tel);

        commitButton = (TextView) findViewById(R.id.feedback_commit);
        commitButton.setOnClickListener(this);

        contentInput = (EditText) findViewById(R.id.feedback_content);

        image1View = (ImageView) findViewById(R.id.feedback_img1);
        image1View.setOnClickListener(this);

        image2View = (ImageView) findViewById(R.id.feedback_img2);
        image2View.setOnClickListener(this);
        // Slots 2 and 3 start hidden and are revealed in order by onActivityResult as earlier
        // slots fill.
        image2View.setVisibility(View.GONE);

        image3View = (ImageView) findViewById(R.id.feedback_img3);
        image3View.setOnClickListener(this);
        image3View.setVisibility(View.GONE);

        loadPhone();
    }

    private void loadPhone() {
        String tel = getSavedPhone();
        // Leaves the field as laid out when g.a returns true for the value getSavedPhone yields.
        if (!g.a((CharSequence) tel)) {
            telInput.setText(tel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        conversation.getReplyList().clear();
    }

    /**
     * Returns null when there is no user info, no contact map, or g.a returns true for the entry.
     * savePhone compares against this value to skip an unchanged number.
     */
    private String getSavedPhone() {
        UserInfo userInfo = feedbackAgent.getUserInfo();
        if (userInfo != null && userInfo.getContact() != null) {
            String tel = (String) userInfo.getContact().get("phone");
            if (!g.a((CharSequence) tel)) {
                return tel;
            }
        }
        return null;
    }

    private void sendImageReply(String url) {
        String content = "";
        // Image replies carry empty text plus the uploaded path and are only added here, never
        // synced from this method.
        conversation.addUserReply(content, url,
                "image_reply", -1.0f);
    }

    private void sendTextReply(String text) {
        // A random UUID gives each text reply its own id. The reply is added before syncing so it
        // is in the conversation when sync runs.
        String id = UUID.randomUUID() + "";
        Reply reply = new Reply(text, id, "user_reply",
                new Date().getTime(), "text_reply", -0.1f);
        conversation.addReply(reply);

        // sync
        syncConversation();
    }

    private void syncConversation() {
        // savePhone runs before sync, so a changed number is put on the agent first. Both sync
        // callbacks ignore their reply lists.
        savePhone();
        conversation.sync(new SyncListener() {

            @Override
            public void onSendUserReply(List<Reply> replyList) {
            }

            @Override
            public void onReceiveDevReply(List<Reply> replyList) {
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with data is handled, so a cancelled pick leaves the slot
        // clickable for another try. Example: a result for PICK_IMAGE_1 shows the image in slot 1,
        // disables its click and reveals slot 2.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (PICK_IMAGE_1 == requestCode) {
                    image1View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image1View.setImageURI(uri);
                    image1View.setClickable(false);
                    image2View.setVisibility(View.VISIBLE);
                } else if (PICK_IMAGE_2 == requestCode) {
                    image2View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image2View.setImageURI(uri);
                    image2View.setClickable(false);
                    image3View.setVisibility(View.VISIBLE);
                } else if (PICK_IMAGE_3 == requestCode) {
                    image3View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image3View.setImageURI(uri);
                    image3View.setClickable(false);
                }
                // The upload is attempted for any request code once data is present. Anything it
                // throws is printed and dropped, so a failed upload does not close the screen.
                try {
                    if (ImageUploader.canUpload(this, uri)) {
                        ImageUploader.upload(this, uri, UUID.randomUUID() + "", uploadListener);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_commit:
                // The field is cleared before the g.a check, so a rejected message also leaves it
                // empty when the warning toast appears.
                String content = contentInput.getText().toString();
                contentInput.setText("");
                if (g.a((CharSequence) content)) {
                    AppToast.show(R.string.feedback_content_empty);
                    return;
                }
                // The three slots are reset to the add icon and made clickable again, and slots 2
                // and 3 are hidden as after onCreate, before the reply is sent.
                AppToast.show(R.string.feedback_success);
                image1View.setClickable(true);
                image2View.setClickable(true);
                image3View.setClickable(true);
                image1View.setImageResource(R.drawable.ic_address_new);
                image2View.setImageResource(R.drawable.ic_address_new);
                image3View.setImageResource(R.drawable.ic_address_new);
                image2View.setVisibility(View.GONE);
                image3View.setVisibility(View.GONE);
                sendTextReply(content);
                break;
            case R.id.feedback_img1:
                pickImage(PICK_IMAGE_1);
                break;
            case R.id.feedback_img2:
                pickImage(PICK_IMAGE_2);
                break;
            case R.id.feedback_img3:
                pickImage(PICK_IMAGE_3);
                break;
            case R.id.layout_header_back:
                onBackPressed();
                break;
        }
    }

    /**
     * The request code travels with the pick so onActivityResult can tell which slot the chosen
     * image belongs to.
     */
    private void pickImage(int requestCode) {
        Intent getAlbum = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(getAlbum, requestCode);
    }

    private void savePhone() {
        String tel = telInput.getText().toString();
        // Writes only when g.a returns false for the typed number and it differs from the saved
        // one. Example: saved "123", typed "123" does nothing; typed "456" puts phone=456 into the
        // contact map, creating user info and map if absent.
        if (!g.a((CharSequence) tel) && !tel.equals(getSavedPhone())) {
            UserInfo userInfo = feedbackAgent.getUserInfo();
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            Map<String, String> contact = userInfo.getContact();
            if (contact == null) {
                contact = new HashMap<String, String>();
            }
            contact.put("phone", tel);
            userInfo.setContact(contact);
            feedbackAgent.setUserInfo(userInfo);
            // The user info is set on the agent right away, while updateUserInfo runs on a new
            // thread whose outcome is never checked.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    feedbackAgent.updateUserInfo();
                }
            }).start();
        }
    }

    // Receives the uploaded image path and sends it as an image reply
    @Override
    public void onMessage(Message msg) {
        // String.valueOf turns a null msg.obj into the text "null" rather than throwing.
        String imagePath = String.valueOf(msg.obj);
        sendImageReply(imagePath);
    }

    /**
     * Request codes for the three image slots: onClick passes them to pickImage, and
     * onActivityResult matches them back to slot 1, 2 or 3.
     */
    private static final int PICK_IMAGE_1 = 1;
    private static final int PICK_IMAGE_2 = 2;
    private static final int PICK_IMAGE_3 = 3;

}
