/*
 * Builds a diary post from text, images with their anchored goods and an optional emoji, and
 * publishes it either as a new post or as an edit of an existing one. onCreate reads the images
 * and topic from the intent and wires the views. onActivityResult merges images, edited tags and
 * search tags back in. On publish, submitDiary reuses images that already have a src and uploads
 * the rest through ImageUploader. publishDiary then sends everything through CommentModel, posts a
 * BusEvent and finishes. The shared images list, the progress dialog and the uploadDismissed flag
 * tie these steps together.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melink.baseframe.utils.DensityUtils;
import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.sdk.BQMM;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.AbstractResponseCallback;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.dialog.UploadDialog;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.community.activity.MultiEditDiaryTagActivity;
import com.zalmetra.mobileshop.community.activity.MultiSelectPhotoActivity;
import com.zalmetra.mobileshop.drawable.RoundBackgroundDrawable;
import com.zalmetra.mobileshop.profile.CommentModel;
import com.zalmetra.mobileshop.profile.ImageUploader;
import com.zalmetra.mobileshop.profile.SearchLoader;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.community.Diary;
import com.zalmetra.mobileshop.protocol.net.community.DiaryAnchor;
import com.zalmetra.mobileshop.protocol.net.community.DiaryImage;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.BqmmUtil;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.DiaryGoodsListView;
import com.zalmetra.mobileshop.view.DiaryPublishImageContainer;
import com.zalmetra.mobileshop.view.NetImageView;
import com.zalmetra.mobileshop.view.TopView;
import com.zalmetra.mobileshop.view.tagview.HorizontalTagView;
import com.zalmetra.mobileshop.view.tagview.Tag;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 发布公主说
 */
public class DiaryPublishActivity extends BaseActivity implements OnClickListener {

    /**
     * 按图片在列表中的原有顺序排序上传结果
     */
    class TagSorter implements Comparator<Pair<String, DiaryImage>> {
        /**
         * Orders upload results by each image's index in images, so results that arrive in
         * completion order are published in the order shown; indexOf relies on DiaryImage
         * equality.
         */
        @Override
        public int compare(Pair<String, DiaryImage> p1,
                           Pair<String, DiaryImage> p2) {
            return DiaryPublishActivity.this.images.indexOf(p1.second)
                    - DiaryPublishActivity.this.images.indexOf(p2.second);
        }
    }

    /**
     * Current images of the post; onCreate and request code 2 replace this reference, so nothing
     * should hold on to an older list.
     */
    ArrayList<DiaryImage> images = new ArrayList<>();
    EditText contentEditText;
    private TextView typeCountView;
    private CommentModel diaryPublisher;
    private ImageUploader imageUploader;
    /**
     * Set true by the progress dialog's dismiss listener. While true, upload callbacks stop
     * updating progress and do not start publishing; submitDiary and showUploadProgress reset it.
     */
    boolean uploadDismissed;
    private UploadDialog progressDialog;

    private DiaryPublishImageContainer imageContainer;
    private TopView topView;

    private DiaryGoodsListView goodsListView;

    boolean isEdit;
    private Diary diary;
    private String topicId;
    private String diaryId;

    private SearchLoader tagLoader;

    View topicView;
    HorizontalTagView topicTagView;

    /**
     * Receives the topic tags from tagLoader; the topic row is made visible only for a non-empty
     * result.
     */
    private ResponseCallback<List<Tag>> tagCallback = new ResponseCallback<List<Tag>>() {
        @Override
        public void onSuccess(String protocol, List<Tag> r) {
            bindTags(r);
        }

        private void bindTags(List<Tag> r) {
            // An empty list leaves topicView in whatever visibility the layout gives it.
            if (r.size() > 0) {
                topicView.setVisibility(View.VISIBLE);
            }
            List<Tag> t = prepareTags(r);
            topicTagView.setTags(t);
            topicTagView
                    .setOnTagItemClickListener(new HorizontalTagView.OnTagItemClickListener() {
                        @Override
                        public void onTagItemClick(Tag tag) {
                            // Inserts the already prefixed name plus a space at the cursor, for
                            // example "#sale ".
                            if (!tag.getName().isEmpty()) {
                                String t = tag.getName();
                                t += " ";
                                int currentPosition = contentEditText.getSelectionStart();
                                Editable editable = contentEditText.getEditableText();
                                // A negative selection or a cursor at the end appends. Otherwise
                                // the text is inserted: text "abc" with the cursor at 1 becomes
                                // "a#sale bc".
                                if (currentPosition < 0
                                        || currentPosition >= editable.length()) {
                                    editable.append(t);
                                } else {
                                    editable.insert(currentPosition, t);
                                }
                            }
                        }
                    });
        }

        @Override
        public void onError(String protocol, NetError error) {

        }
    };
    private NetImageView emojiImageView;
    private BQMMKeyboard bqmmKeyboard;
    private BQMMEditView bqmmEditView;
    private View addEmojiView;
    private View deleteEmojiView;
    private Emoji selectedEmoji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diaryPublisher = new CommentModel(this);
        imageUploader = new ImageUploader(this);
        setContentView(R.layout.activity_diary_publish);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // In edit mode the diary comes from the intent, and its topic, images and post id drive
        // the rest of the screen.
        if (isEdit) {
            diary = getIntent().getParcelableExtra("diary");
            if (diary == null) {
                // Returns right after finish so that none of the view setup below runs against a
                // null diary.
                finish();
                return;
            }
            topicId = diary.topicId;
            // images now refers to the diary's own list, so later additions and removals change
            // that list.
            images = diary.images;
            diaryId = diary.postId;
        } else {
            // For a new post the images and topic id come from the previous screen.
            images = getIntent().getParcelableArrayListExtra("images");
            topicId = getIntent().getStringExtra("topic_id");
        }
        contentEditText = (EditText) findViewById(R.id.edit_diary_content);
        // Tapping the text field closes the emoji keyboard so it does not stay open while typing.
        contentEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmojiKeyboard();
            }
        });
        typeCountView = (TextView) findViewById(R.id.type_count);
        topView = (TopView) findViewById(R.id.top_view);
        topView.setTitle("发布公主说");
        topView.setBackClickListener(this);
        topView.setRightText(R.string.common_publish);
        topView.setRightTextColor(ContextCompat.getColor(this,R.color.TextColorRed));
        topView.setRightTextClickListener(this);
        findViewById(R.id.diary_publish_explain).setOnClickListener(this);
        imageContainer = (DiaryPublishImageContainer) findViewById(R.id.diary_publish_images);
        imageContainer.setOnImageChangeListener(new DiaryPublishImageContainer.OnImageChangeListener() {
            @Override
            public void onAddImage() {
                Intent intent = new Intent(getActivity(),
                        MultiSelectPhotoActivity.class);
                intent.putExtra("is_add_pic", true);
                // Passes the current image count to the photo picker; the result comes back as
                // request code 1.
                intent.putExtra("image_count", imageContainer.getCount());
                startActivityForResult(intent, 1);
            }

            @Override
            public void onImageDeleted(DiaryImage image) {
                images.remove(image);
                // With no images left the publish button is disabled and greyed. Case 1 of
                // onActivityResult enables it again.
                if(images.size() == 0){
                    topView.getRightView().setEnabled(false);
                    topView.setRightTextColor(ContextCompat.getColor(getActivity(),R.color.TextColorGrayMiddle));
                }
                // The removed image may have carried goods anchors, so the goods list is rebuilt.
                refreshGoodsList();
            }

            @Override
            public void onEditImage(DiaryImage image, int position) {
                Intent intent = new Intent(getActivity(),
                        MultiEditDiaryTagActivity.class);
                intent.putExtra("image", image);
                intent.putExtra("is_edit", true);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("position", position);
                // Sends the whole list, because the editor returns a full replacement under
                // request code 2.
                intent.putParcelableArrayListExtra("images", images);
                startActivityForResult(intent, 2);
            }
        });
        imageContainer.setImages(images);
        goodsListView = (DiaryGoodsListView) findViewById(R.id.expandGoodsListView);
        refreshGoodsList();
        addTextWatcher();

        //bqmm
        initBqmmViews();

        topicView = findViewById(R.id.diary_publish_top_topic);
        topicTagView = (HorizontalTagView) findViewById(R.id.diary_publish_top_hor_tag);
        topicTagView.setTagPadding(10, 10);
        topicTagView.setPadding(UiUtil.dpToPx(this, 10), 0, UiUtil.dpToPx(this, 10), 0);
        topicTagView.setDividerLen(UiUtil.dpToPx(this, 7));
        topicTagView.setTagTextSize(13);
        topicTagView.setTagViewTextColor(ContextCompat.getColor(this, R.color.TextColorWhite));

        RoundBackgroundDrawable background = new RoundBackgroundDrawable(ContextCompat.getColor(this, R.color.text_color_primary_golden),
                0, 0, UiUtil.dpToPx(this,15));
        topicTagView.setTagViewBackground(background);
        tagLoader = new SearchLoader(this);
        // Loads the topic tags asynchronously; tagCallback fills topicTagView.
        tagLoader.load(1, tagCallback);

        if (isEdit) {
            if (!TextUtils.isEmpty(diary.content)) {
                contentEditText.setText(diary.content);
            }
            if (!TextUtils.isEmpty(diary.emotion)) {
                // Restores the saved emotion into the emoji view. selectedEmoji is set only once
                // the listener fires, and publishDiary reads it.
                BqmmUtil.loadEmojiWithListener(this, emojiImageView, diary.emotion, new BqmmUtil.BqmmLoadListener() {
                    @Override
                    public void onEmojiLoaded(Emoji emoji) {
                        selectedEmoji = emoji;
                    }
                });
                // Shows the delete control in place of the add control, as a fresh pick does.
                deleteEmojiView.setVisibility(View.VISIBLE);
                addEmojiView.setVisibility(View.GONE);
            }
        }
    }

    private void initBqmmViews() {
        emojiImageView = (NetImageView) findViewById(R.id.bmqq_imageview);
        emojiImageView.setOnClickListener(this);
        addEmojiView = findViewById(R.id.publish_bqmm_add);
        deleteEmojiView = findViewById(R.id.publish_bqmm_delete);
        addEmojiView.setOnClickListener(this);
        deleteEmojiView.setOnClickListener(this);
        bqmmEditView = (BQMMEditView) findViewById(R.id.bqmm_editView);
        bqmmKeyboard = (BQMMKeyboard) findViewById(R.id.keyboard);
        setupBqmm();
    }

    private void setupBqmm() {
        // Gives the BQMM singleton the edit view, keyboard and send button of this screen before
        // calling load.
        BQMM mBqmm = BQMM.getInstance();
        mBqmm.setEditView(bqmmEditView);
        mBqmm.setKeyboard(bqmmKeyboard);
        mBqmm.setSendButton((BQMMSendButton) findViewById(R.id.bmqq_send));
        mBqmm.load();
        // Only a(Emoji) has a body. It stores the pick, and when the emoji has a main image URL it
        // shows it and swaps add for delete. selectedEmoji is set even when the URL is empty.
        bqmmKeyboard.setKeyBoardListener(new com.melink.bqmmsdk.ui.keyboard.a_2() {
            @Override
            public void a(Emoji emoji) {
                selectedEmoji = emoji;
                String url = emoji.getMainImage();
                if (!TextUtils.isEmpty(url)) {
                    emojiImageView.setGifUrl(url);
                    deleteEmojiView.setVisibility(View.VISIBLE);
                    addEmojiView.setVisibility(View.GONE);
                }
            }


            @Override
            public void b(Emoji emoji) {

            }

            @Override
            public void a(String str) {

            }

            @Override
            public void a() {

            }
        });
        // The keyboard height comes from this activity's preferences under "last_keyboard_height",
        // defaulting to 250dp. It is applied only when the keyboard already has layout params.
        int defaultHeight = DensityUtils.dip2px(250);
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        int height = preferences.getInt("last_keyboard_height", defaultHeight);
        ViewGroup.LayoutParams layoutParams = bqmmKeyboard.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            bqmmKeyboard.setLayoutParams(layoutParams);
        }
    }

    /**
     * Collects the goods anchored on all images into a HashSet, so goods that are equal under
     * SimpleGoods equality are listed once. Anchors with no goods, an empty id or the id "0" are
     * skipped.
     */
    private void refreshGoodsList() {
        HashSet<SimpleGoods> goodsSet = new HashSet<>();
        for (DiaryImage image : images) {
            for (DiaryAnchor anchor : image.anchors) {
                if (anchor.goods != null && !TextUtils.isEmpty(anchor.goods.id)
                        && !anchor.goods.id.equals("0")) {
                    goodsSet.add(anchor.goods);
                }
            }
        }
        goodsListView.setData(goodsSet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    List<DiaryImage> addedImages = data
                            .getParcelableArrayListExtra("images");
                    // Picked images are appended to the existing ones. Because at least one image
                    // now exists, publishing is re-enabled.
                    images.addAll(addedImages);
                    imageContainer.setImages(images);
                    if(images.size() > 0){
                        topView.getRightView().setEnabled(true);
                        topView.setRightTextColor(ContextCompat.getColor(getActivity(),R.color.TextColorRed));
                    }
                    refreshGoodsList();
                    break;
                case 2:
                    // The tag editor returns the complete list, which replaces images rather than
                    // being merged.
                    images = data.getParcelableArrayListExtra("images");
                    imageContainer.setImages(images);
                    refreshGoodsList();
                    break;
                case 3:
                    // Tag chosen in SearchTagActivity after a typed '#'. It goes in with a
                    // trailing space and uses the same cursor rule as topic tag clicks.
                    String tag = data.getStringExtra("tag");
                    tag += " ";
                    int currentPosition = contentEditText.getSelectionStart();
                    Editable editable = contentEditText.getEditableText();
                    if (currentPosition < 0
                            || currentPosition >= editable.length()) {
                        editable.append(tag);
                    } else {
                        editable.insert(currentPosition, tag);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                onBackPressed();
                break;
            case R.id.publish_bqmm_add:
                showEmojiKeyboard();
                break;
            case R.id.publish_bqmm_delete:
            // Tapping the shown emoji also clears it, just like the delete control.
            case R.id.bmqq_imageview:
                selectedEmoji = null;
                deleteEmojiView.setVisibility(View.GONE);
                addEmojiView.setVisibility(View.VISIBLE);
                break;
            case R.id.diary_publish_explain:
                CardListActivity.start(this, "786");
                break;
            // The red publish text in the top bar starts the upload and publish flow.
            case R.id.top_right_text:
                submitDiary();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji keyboard. Only a second back asks for confirmation, and
        // only the positive button finishes without publishing.
        if (isEmojiKeyboardVisible()) {
            hideEmojiKeyboard();
        }else {
            DialogUtils.showSimpleDialog(this, "", "亲，真的要放弃分享如此精美的图片吗?", "确定", "取消", new DialogUtils.OnDialogClickListener() {
                @Override
                public void onPositiveClick() {
                    finish();
                }

                @Override
                public void onNegativeClick() {

                }
            });
        }
    }

    /***
     * 监听字符数
     */
    private void addTextWatcher() {
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int counts = contentEditText.getText().length();
                // Only an exact length of 1000 turns the counter red and shakes it; 999 or any
                // other length shows grey.
                if (counts == 1000) {
                    Animation shake = AnimationUtils.loadAnimation(DiaryPublishActivity.this, R.anim.shake);
                    typeCountView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorRed));
                    typeCountView.startAnimation(shake);
                } else {
                    typeCountView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayLight));
                }
                typeCountView.setText(getString(R.string.type_count, counts));
                // Only a single typed or inserted '#' opens the tag search (request code 3).
                // Pasting "#abc" inserts four characters at once and does not trigger it.
                if (count == 1 && s.length() > 0 && s.charAt(start) == '#') {
                    Intent intent = new Intent(getActivity(), SearchTagActivity.class);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 发布公主说
     */
    private void submitDiary() {
        // Shows the dialog at 0% before anything starts.
        showUploadProgress(0);
        // The extra slot stands for the publish step, so upload progress stays below 100. With 3
        // images, the last upload reports 3*100/4 = 75.
        final int total = images.size() + 1;
        final List<Pair<String, DiaryImage>> uploaded = new ArrayList<Pair<String, DiaryImage>>();
        uploadDismissed = false;
        final List<DiaryImage> needUpload = new ArrayList<DiaryImage>();
        // One-element array so the anonymous callbacks can set the failure flag.
        final boolean[] uploadFailed = new boolean[1];
        for (DiaryImage image : images) {
            // An image with a src already has a remote URL, as in edit mode, and is used without
            // uploading again.
            if (image.src != null) {
                uploaded.add(new Pair<String, DiaryImage>(image.src, image));
            } else {
                needUpload.add(image);
            }
        }
        if (needUpload.size() > 0) {
            for (final DiaryImage image : needUpload) {
                imageUploader.upload(new AbstractResponseCallback<String>() {
                    @Override
                    public void onSuccess(String protocol, String r) {
                        onUploaded(r);
                    }

                    private void onUploaded(String url) {
                        // Results that arrive after the activity is finishing are dropped.
                        if (isFinishing()) {
                            return;
                        }
                        uploaded.add(new Pair<String, DiaryImage>(url, image));
                        // After a failure, later successes do not replace the failure dialog with
                        // progress.
                        if (!uploadDismissed && !uploadFailed[0]) {
                            showUploadProgress(uploaded.size() * 100 / total);
                        }
                        // Publishes only when every image has a URL; the list is sorted first
                        // because callbacks arrive in completion order.
                        if (uploaded.size() == images.size() && !uploadDismissed) {
                            Collections.sort(uploaded, new TagSorter());
                            // needUpload is passed on so the local files can be deleted after a
                            // successful publish.
                            publishDiary(uploaded, needUpload, isEdit);
                        }
                    }

                    @Override
                    public void onError(String protocol, NetError error) {
                        // Sets the failure flag and shows the retry dialog. Uploads already
                        // started still report back.
                        uploadFailed[0] = true;
                        showUploadFailed();
                    }
                }, new File(image.photo.path));
            }
        } else {
            // Nothing to upload: progress is shown from the reused images and publishing starts at
            // once. Null means no local files are deleted.
            if (!uploadDismissed) {
                showUploadProgress(uploaded.size() * 100 / total);
            }
            publishDiary(uploaded, null, isEdit);
        }
    }

    /**
     * 发布公主说
     */
    void publishDiary(List<Pair<String, DiaryImage>> uploaded,
                      final List<DiaryImage> needUpload, final boolean isEdit) {
        // An empty emoji code is sent when nothing is selected.
        String emoji = "";
        if (selectedEmoji != null) {
            String thumbail = selectedEmoji.getThumbail();
            // Shows the selected emoji's thumbnail and the delete control again before sending.
            emojiImageView.setImageURI(Uri.parse(thumbail));
            deleteEmojiView.setVisibility(View.VISIBLE);
            addEmojiView.setVisibility(View.GONE);
            emoji = selectedEmoji.getEmoCode();
        }
        diaryPublisher.publish(isEdit, topicId, diaryId, uploaded,
                contentEditText.getText().toString(), emoji,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String protocol, Object r) {
                        onPublished();
                    }

                    // Ignored once finishing. Otherwise it closes the dialog, broadcasts the
                    // published post through EventBus, removes the uploaded local photo files and
                    // closes the screen.
                    private void onPublished() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgressDialog();
                        BusEvent event = new BusEvent(8, diaryId, topicId);
                        EventBus.getDefault().post(event);
                        if (needUpload != null) {
                            for (DiaryImage image : needUpload) {
                                new File(image.photo.path).delete();
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onError(String protocol, NetError error) {
                        // A publish failure shows the same retry dialog as an upload failure;
                        // retrying runs submitDiary again from the start.
                        showUploadFailed();
                    }
                });
    }

    /**
     * Creates the dialog on first use and attaches the listener that marks uploads as dismissed.
     * Each call clears the failed state and shows the dialog if it is hidden.
     */
    public void showUploadProgress(int progress) {
        if (progressDialog == null) {
            progressDialog = new UploadDialog(this);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    uploadDismissed = true;
                }
            });
        }
        uploadDismissed = false;
        progressDialog.setCanceledOnTouchOutside(false);
        String progressText = getString(R.string.community_upload_progress, progress);
        progressDialog.setProgress(progressText, progress);
        progressDialog.setFailed(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Switches the dialog into failed mode. The retry button repeats the whole submission.
     */
    public void showUploadFailed() {
        if (progressDialog == null) {
            progressDialog = new UploadDialog(this);
        }
        progressDialog.setFailed(true);
        progressDialog.setRetryText(getString(R.string.community_upload_retry));
        progressDialog.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDiary();
            }
        });
        progressDialog.setMessage(getString(R.string.community_upload_fail));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Dismisses only a showing dialog; the dismiss listener then sets uploadDismissed.
        if (progressDialog != null && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }

    /**
     * Changes the given tags in place and returns the same list. Each name gets a "#" prefix
     * ("sale" becomes "#sale"), and each tag's own colour and background are cleared.
     */
    static List<Tag> prepareTags(List<Tag> tags) {
        for (int i = 0; i < tags.size(); i++) {
            tags.get(i).setName("#" + tags.get(i).getName());
            tags.get(i).setTextColor(null);
            tags.get(i).setBackground(null);
        }
        return tags;
    }

    private void hideSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private boolean isInputMethodActive() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.isActive();
    }

    private void showEmojiKeyboard() {
        // Closes the system keyboard before showing the emoji keyboard so that both are not open
        // at once.
        if (isInputMethodActive()) {
            hideSoftInput(contentEditText);
        }
        bqmmKeyboard.showKeyboard();
    }

    private void hideEmojiKeyboard() {
        bqmmKeyboard.hideKeyboard();
    }

    private boolean isEmojiKeyboardVisible() {
        return bqmmKeyboard.isKeyboardVisible();
    }

}
