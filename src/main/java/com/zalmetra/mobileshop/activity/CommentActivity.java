/*
 * Screen for writing a review of one purchased item: it shows the item, a five-level rating that
 * switches between positive and negative tag sets, a text box with a live character count, and an
 * image picker fed by the camera or the gallery. On start it takes the item from the intent or,
 * failing that, fetches the whole order. It also fetches the tag lists and an optional ad banner
 * for the goods id. Submitting checks the input, compresses and uploads each image on its own
 * thread, collects the returned URLs and then posts the comment, handing the goods id back to the
 * caller. A shared volatile cancel flag, raised by an upload failure or by any dismissal of the
 * progress dialog, stops later uploads and the final submit.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.callback.SimpleResponseCallback;
import com.zalmetra.framework.dialog.UploadProgressDialog;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.profile.AddressSyncer;
import com.zalmetra.mobileshop.profile.CommentLoader;
import com.zalmetra.mobileshop.profile.ImageUploader;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.common.ImgAction;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.protocol.net.order.OrderGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.ImageUtil;
import com.zalmetra.mobileshop.util.KeyBoardUtils;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.PermissionUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.CommentPublishImageContainer;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.tagview.CheckedTag;
import com.zalmetra.mobileshop.view.tagview.CheckedTagListView;
import com.zalmetra.mobileshop.view.tagview.Tag;
import com.zalmetra.mobileshop.view.widget.RatingBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for both the back arrow and the submit text; onClick tells them
 * apart by view id.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, MessageCallback {
    /**
     * Holds every view looked up in initViews, so initViews must run before anything that writes
     * to the screen, such as bindGoods.
     */
    CommentViews views = new CommentViews();

    private CommentLoader commentLoader;
    private AddressSyncer orderLoader;
    private LoadingView loadingView;

    private View contentView;

    /**
     * Both launchers put in the order id and the order goods but no goods id; without a goods
     * extra, goodsId and bundleId must come from the intent so the order can be searched.
     */
    private String orderId;
    private String goodsId;
    private String bundleId;
    /**
     * Stays null until it arrives by intent or from the order fetch; validateAndSubmit refuses to
     * submit while it is null.
     */
    private OrderGoods orderGoods;

    /**
     * Indexed by rating minus one, so rating 1 reads the first label and rating 5 the last.
     */
    private String[] ratingLabels = new String[]{"非常不满意", "不满意", "一般", "满意", "非常满意"};

    /**
     * Both tag lists start empty and are replaced with the server lists once loadCommentData
     * succeeds.
     */
    private List<String> positiveTags = new ArrayList<>();
    private List<String> negativeTags = new ArrayList<>();
    /**
     * Starts as an empty action so the banner click has an object to read before the comment data
     * arrives.
     */
    private ImgAction imgAction = new ImgAction();

    ImageUploader imageUploader;
    private UploadProgressDialog progressDialog;

    /**
     * Takes this activity, which is also the MessageCallback whose scrollToBottom moves the scroll
     * view down.
     */
    private Handler handler = new CountdownHandler(this);

    /**
     * Volatile because worker threads in uploadImagesAndSubmit write and read it while the UI
     * thread also sets it from dialog dismissal and from showUploadProgress.
     */
    volatile boolean progressCancelled;

    /**
     * Uses request code 1, which onActivityResult also treats as the camera code; the goods id
     * travels inside the parcelable goods.
     */
    public static void start2(Activity activity, String orderId, OrderGoods og) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_goods", og);
        intent.putExtra("src", "order");
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Result comes back to the fragment under request code 71, not to this activity's own
     * onActivityResult switch.
     */
    public static void startFromFragment(Fragment fragment, String orderId, OrderGoods og) {
        Intent intent = new Intent(fragment.getActivity(), CommentActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_goods", og);
        intent.putExtra("src", "order");
        fragment.startActivityForResult(intent, 71);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        // The loaders and the uploader are built before the intent is read, because
        // loadCommentData and the order fetch below use them at once.
        this.commentLoader = new CommentLoader(this);
        this.orderLoader = new AddressSyncer(this);
        this.imageUploader = new ImageUploader(this);

        final Intent intent = getIntent();
        this.orderId = intent.getStringExtra("order_id");
        this.goodsId = intent.getStringExtra("goods_id");
        this.bundleId = intent.getStringExtra("bundle_id");
        // When the goods arrive here, goodsId is taken from them, overriding any goods_id extra.
        this.orderGoods = intent.getParcelableExtra("order_goods");

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.showLoading();
        // The retry button only switches the loading view back to its spinner.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
            }
        });
        contentView = findViewById(R.id.comment_content_view);
        // Must come before bindGoods, which writes into the views found here.
        initViews();

        // Without goods in the intent, the content stays hidden until loadCommentData returns, and
        // the order reply fills in the goods through orderCallback.
        if (orderGoods == null) {
            loadingView.showLoading();
            orderLoader.loadOrder(orderId, orderCallback);
            contentView.setVisibility(View.GONE);
        } else {
            this.goodsId = this.orderGoods.goodsId;
            bindGoods();
        }

        // Runs in both branches with the current goodsId; in the order-fetch branch that is the
        // goods_id extra.
        loadCommentData();
    }

    private void initViews() {
        views.rootLayout = findViewById(R.id.activity_comment_root);
        views.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the full window height with the root layout height; the gap grows when
                // the keyboard shrinks the layout.
                int heightDiff = views.rootLayout.getRootView().getHeight() - views.rootLayout.getHeight();
                if (heightDiff > 300) { // a large height difference means the soft keyboard is shown
                    postScrollToBottom();
                }
            }
        });

        // 返回
        views.scrollView = (ScrollView) findViewById(R.id.scrollview);
        views.backButton = (ImageView) findViewById(R.id.top_view_back);
        views.backButton.setOnClickListener(this);
        // 标题
        views.titleText = (TextView) findViewById(R.id.top_view_text);
        views.titleText.setText(getResources().getString(R.string.comment));

        // 提交
        views.submitText = (TextView) findViewById(R.id.top_right_text);
        views.submitText.setVisibility(View.VISIBLE);
        views.submitText.setText(R.string.comment_submit);
        views.submitText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorRed));
        views.submitText.setOnClickListener(this);

        // 广告图
        views.goodsAdImage = (SimpleDraweeView) findViewById(R.id.order_info_goods_ad);
        // Opens whatever action the latest comment-data reply supplied with the banner.
        views.goodsAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionUtil.openUri(getActivity(), imgAction.action);
            }
        });
        // 商品图片
        views.goodsImage = (SimpleDraweeView) findViewById(R.id.order_info_goods_img);
        // 商品名称
        views.goodsNameText = (TextView) findViewById(R.id.order_info_goods_name);
        // 商品价格
        views.goodsPriceText = (TextView) findViewById(R.id.order_info_goods_price);
        // 商品数量
        views.goodsCountText = (TextView) findViewById(R.id.order_info_goods_count);

        // 评论标签列表
        views.tagList = (CheckedTagListView) findViewById(R.id.comment_tag_list);
        // A color state list lets tag text change color when a tag is checked.
        views.tagList.setTagViewTextColor(ContextCompat.getColorStateList(getActivity(), R.color.text_color_comment_tag));
        views.tagList.setTagViewBackgroundRes(R.drawable.bg_comment_tag);
        // Several tags may be checked at once; every checked tag is later sent by name.
        views.tagList.setSingleSelect(false);

        // 评分标题
        views.levelText = (TextView) findViewById(R.id.comment_level_degree);
        // 评论内容
        views.contentEdit = (EditText) findViewById(R.id.comment_content);
        // 评论字数
        views.contentCountText = (TextView) findViewById(R.id.comment_text_count);

        // Asks the parent to stop intercepting touches so the text box can scroll its own text
        // inside the ScrollView; returning false still lets the EditText handle the event.
        views.contentEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        views.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text rather than the changed range, so the counter
                // always shows the full length, for example 12 after typing twelve characters.
                String content = views.contentEdit.getText().toString();
                views.contentCountText.setText(getString(R.string.comment_content_count, content.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 评分ratingBar
        views.ratingBar = (RatingBar) findViewById(R.id.comment_rating_bar);
        views.ratingBar.setRatingChangeListener(new RatingBar.RatingChangeListener() {
            @Override
            public void onRatingChanged(int rating) {
                // Ratings of 3 to 5 show the positive tags and 1 or 2 the negative ones; switching
                // replaces the tag list, so earlier checks are lost.
                views.levelText.setText(ratingLabels[rating - 1]);
                if (rating > 2) {
                    views.tagList.setTags(toTags(positiveTags));
                } else {
                    views.tagList.setTags(toTags(negativeTags));
                }
            }
        });
        // Starts the form at the top level, 5, so a rating is already set when the screen opens.
        views.ratingBar.setLevel(5);

        // 图片容器
        views.imageContainer =
                (CommentPublishImageContainer) findViewById(R.id.comment_image_container);
        views.imageContainer.setOnImageChangeListener(new CommentPublishImageContainer
                .OnImageChangeListener() {
            @Override
            public void onImageClick(int position) {
                // Order matters: index 0 is the camera and index 1 the gallery, matching the which
                // values in PhotoSourceListener.
                int[] items = new int[2];
                items[0] = R.string.token_photo;
                items[1] = R.string.select_photo;
                // The tapped slot's position goes along so a camera shot gets a file name tied to
                // that slot.
                DialogUtils.showItemsFromResources(getActivity(), items, new PhotoSourceListener(position));
            }
        });
    }

    @Override
    public void scrollToBottom(Message msg) {
        // Scrolls to the bottom so the focused input stays visible above the keyboard.
        views.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Plain holder filled once in initViews; the image container is package-visible while the rest
     * are private.
     */
    class CommentViews {
        private View rootLayout;
        private SimpleDraweeView goodsAdImage;
        private ScrollView scrollView;
        private ImageView backButton;
        private TextView titleText;
        private TextView submitText;
        private SimpleDraweeView goodsImage;
        private TextView goodsNameText;
        private TextView goodsPriceText;
        private TextView goodsCountText;
        private RatingBar ratingBar;
        private TextView levelText;
        private EditText contentEdit;
        private TextView contentCountText;
        private CheckedTagListView tagList;
        CommentPublishImageContainer imageContainer;
    }

    /**
     * Names the camera output file per slot, for example "comment_image0" for position 0.
     */
    private static String commentImageName(int position) {
        return "comment_image" + position;
    }

    /**
     * Names the compressed copy per slot, for example "comment_image_compress_2.webp" for position
     * 2, so parallel workers never share a file.
     */
    static String compressedImageName(int position) {
        return "comment_image_compress_" + position + ".webp";
    }

    protected final void postScrollToBottom() {
        // The 100 ms delay lets the keyboard-resized layout settle before the scroll.
        handler.sendEmptyMessageDelayed(0, 100);
    }

    private void loadCommentData() {
        // Either reply hides the loader and shows the content, so the screen never stays blank
        // after this request returns.
        commentLoader.load(goodsId, new ResponseCallback<Object[]>() {
            @Override
            public void onSuccess(String url, Object[] data) {
                loadingView.hide();
                contentView.setVisibility(View.VISIBLE);

                // The reply array is read by position: 0 holds the positive tag texts, 1 the
                // negative ones, and 2 the banner action.
                positiveTags = (List<String>) data[0];
                negativeTags = (List<String>) data[1];
                // Shows the positive tags at first, matching the starting rating of 5.
                views.tagList.setTags(toTags(positiveTags));
                imgAction = (ImgAction) data[2];
                // The banner shows only when an image URL is present and is hidden otherwise.
                if (!TextUtils.isEmpty(imgAction.img)) {
                    views.goodsAdImage.setVisibility(View.VISIBLE);
                    views.goodsAdImage.setImageURI(imgAction.img);
                } else {
                    views.goodsAdImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String url, NetError error) {
                loadingView.hide();
                contentView.setVisibility(View.VISIBLE);
                // On failure the tags stay empty and the banner stays hidden, but the form is
                // still usable.
                views.goodsAdImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds one unchecked tag per text in iteration order; an empty collection gives an empty
     * list.
     */
    public static List<Tag> toTags(Collection<String> textTags) {
        List<Tag> tags = new ArrayList<>(textTags.size());
        for (String textTag : textTags) {
            CheckedTag tag = new CheckedTag();
            tag.checked = false;
            tag.setText(textTag);
            tags.add(tag);
        }
        return tags;
    }

    /**
     * Set just before the camera starts and cleared once its result is used, so it links the
     * camera launch to onActivityResult.
     */
    private File cameraFile = null;

    /*
     * 从相机和相册回来的时候返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed pick is ignored; cameraFile stays set until the next camera
        // launch replaces it.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // 相机
                if (cameraFile != null) {
                    String imagePath = cameraFile.getAbsolutePath();
                    views.imageContainer.addImage(imagePath);
                    cameraFile = null;
                }
                break;
            case 2:
                // 相册
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        if (uri == null) {
                            UiUtil.showToast(this, "选择失败，你重新选择");
                        } else {
                            // Gallery picks are added as a Uri; uploadImagesAndSubmit later tells
                            // the two kinds apart by type.
                            views.imageContainer.addImage(uri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_right_text:
                validateAndSubmit();
                break;
            case R.id.top_view_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only if there is text, an image or a checked tag; an untouched
        // form closes at once.
        if (views.contentEdit.length() > 0
                || views.imageContainer.getImageCount() > 0
                || views.tagList.getCheckedTagList().size() > 0) {
            DialogUtils.showSimpleDialog(this, "",
                    "亲，退出后已编辑内容将被删除哦!",
                    "确定", "取消", new DialogUtils.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Checks run in order (goods loaded, rating above zero, then text or tags) and stop at the
     * first failure with a toast.
     */
    private void validateAndSubmit() {
        if (orderGoods == null) {
            UiUtil.showToast(this, "商品信息加载中，请稍后重试");
            return;
        }
        // 验证评分
        if (views.ratingBar.getLevel() <= 0) {
            UiUtil.showToast(this, getResources().getString(R.string.comment_level_warn));
            return;
        }
        // 验证评论正文
        String content = views.contentEdit.getText().toString().trim();
        // Only the trimmed text is checked, so blank spaces alone do not count, but one checked
        // tag is enough with no text.
        if (content.isEmpty() && views.tagList.getCheckedTagList().size() == 0) {
            UiUtil.showToast(this, getResources().getString(R.string.comment_content_warn));
            return;
        }
        // The keyboard is hidden first so the progress dialog is not covered.
        KeyBoardUtils.hideKeyboard(views.contentEdit);
        uploadImagesAndSubmit();
    }

    private ResponseCallback<Order> orderCallback = new ResponseCallback<Order>() {
        @Override
        public void onSuccess(String url, Order data) {
            handleOrder(data);
        }

        @Override
        public void onError(String url, NetError error) {
            // Only error code 4103 closes the screen; any other error leaves the loading view as
            // it is.
            if (error.getCode() == 4103) {
                finish();
            }
        }

        private void handleOrder(Order data) {
            // Keeps a goods entry whose id matches and, if a bundle id was given, whose bundle id
            // matches too; with several matches the last one wins.
            for (OrderGoods goods : data.goods) {
                if (goods.goodsId.equals(goodsId)) {
                    if (TextUtils.isEmpty(bundleId) || bundleId.equals(goods.bundleId)) {
                        orderGoods = goods;
                    }
                }
            }
            bindGoods();
        }
    };

    private void bindGoods() {
        // Fills the item row from orderGoods; the count is shown as "x" plus the number, for
        // example "x2".
        views.goodsImage.setImageURI(Uri.parse(orderGoods.photo.url));
        views.goodsNameText.setText(orderGoods.goodsName);
        views.goodsPriceText.setText(MoneyFormatUtils.addYenSign(orderGoods.shopPrice));
        views.goodsCountText.setText(String.format(Locale.CHINA, "x%d", orderGoods.buyCount));
    }

    /**
     * Carries the slot position from the tapped image into the permission callbacks.
     */
    final class PhotoSourceListener implements DialogUtils.OnDialogItemClickListener {
        int position;

        public PhotoSourceListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemSelected(int which) {
            if (which == 0) { // camera
                PermissionUtil.requestPermissions(getActivity(),
                        new PermissionUtil.OnPermissionCheckListener() {
                            @Override
                            public void onPermissionGranted() {
                                try {
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The file is named after the slot; if no file can be made,
                                    // the camera is not started.
                                    File file = ImageUtil.createPicFile(commentImageName(position));
                                    if (file != null) {
                                        cameraFile = file;
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                        startActivityForResult(takePictureIntent, 1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {

                            }
                        }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
            } else if (which == 1) { // photo
                PermissionUtil.requestStoragePermission(getActivity(),
                        new PermissionUtil.OnPermissionCheckListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // Request code 2 sends the result to the gallery branch of
                                // onActivityResult.
                                startActivityForResult(intent, 2);
                            }

                            @Override
                            public void onPermissionDenied() {
                            }
                        });
            }
        }
    }

    final void showImageReadError(int position) {
        // Converts the zero-based position to the count users see, so position 0 reads as picture
        // 1.
        String text = String.format(Locale.CHINA, "第%d张图片不能读取，请删除后重新添加", position + 1);
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    private void uploadImagesAndSubmit() {
        // Shows the dialog at 0% at once and clears the cancel flag before any worker starts.
        showUploadProgress(0);
        // One extra step is kept for the comment post, so image uploads alone never reach 100%;
        // with 3 images, after 2 uploads the dialog shows 2 * 100 / 4 = 50.
        final int total = views.imageContainer.getImageCount() + 1;
        final List<String> urls = new ArrayList<>();
        progressCancelled = false;
        // Copies the container's entries into a fresh list that each worker reads by its own
        // index.
        final List<Object> images = new ArrayList<>();
        for (Object uri : views.imageContainer.getImages()) {
            images.add(uri);
        }
        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                final int position = i;
                // Each image gets its own thread, so compression and uploads run at the same time
                // and finish in any order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Object obj = images.get(position);
                        File file;
                        if (obj instanceof String) {
                            File src = new File((String) obj);
                            File dst = ImageUtil.getPicFile(compressedImageName(position));
                            // A failed compression falls back to the original file if it still
                            // exists; only a missing source cancels the whole submit.
                            boolean compress = ImageUtil.compressFileToWebp(src, dst);
                            if (compress) {
                                file = dst;
                            } else if (src.exists()) {
                                file = src;
                            } else {
                                file = null;
                                progressCancelled = true;
                                // UI work is posted to the main thread; dismissing the dialog
                                // there also raises the cancel flag through its dismiss listener.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        showImageReadError(position);
                                    }
                                });
                            }
                        } else if (obj instanceof Uri) {
                            InputStream is = null;
                            try {
                                is = getContentResolver().openInputStream((Uri) obj);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            File dst = ImageUtil.getPicFile(compressedImageName(position));
                            // A gallery image must be copied to a WebP file before upload; if that
                            // fails, the submit is cancelled as for a missing camera file.
                            if (ImageUtil.saveStreamAsWebp(is, dst)) {
                                file = dst;
                            } else {
                                file = null;
                                progressCancelled = true;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        showImageReadError(position);
                                    }
                                });
                            }
                        } else {
                            file = null;
                        }
                        // Skips the upload when another worker has already cancelled, or when this
                        // entry gave no file.
                        if (!progressCancelled && file != null) {
                            ResponseCallback<String> callback = new SimpleResponseCallback<String>() {
                                @Override
                                public void onSuccess(String url, String result) {
                                    if (!isFinishing()) {
                                        // URLs are added in the order uploads finish, not by slot
                                        // position.
                                        urls.add(result);
                                        if (!progressCancelled) {
                                            // Guarded by the flag because showUploadProgress
                                            // clears the cancel flag and would undo a
                                            // cancellation.
                                            showUploadProgress(urls.size() * 100 / total);
                                        }
                                        // The comment is posted only when the number of URLs
                                        // equals the container's image count and nothing was
                                        // cancelled.
                                        if (urls.size() == views.imageContainer.getImageCount()
                                                && !progressCancelled) {
                                            submitComment(urls);
                                        }
                                    }
                                }

                                @Override
                                public void onError(String url, NetError error) {
                                    dismissProgressDialog();
                                    // One failed upload cancels the rest, and the comment is not
                                    // posted.
                                    progressCancelled = true;
                                }
                            };
                            imageUploader.upload(callback, file);
                        }
                    }
                }).start();
            }
        } else {
            // With no images, total is 1 and the progress is 0 * 100 / 1 = 0; the comment is
            // posted at once with an empty URL list.
            if (!progressCancelled) {
                showUploadProgress(urls.size() * 100 / total);
            }
            submitComment(urls);
        }
    }

    private void submitComment(List<String> urls) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object data) {
                // Skips the result if the screen is already closing, so it is not finished twice.
                if (!isFinishing()) {
                    dismissProgressDialog();
                    Intent intent = new Intent();
                    intent.putExtra("goods_id", goodsId);
                    // Hands the reviewed goods id back to the launcher together with RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(String url, NetError error) {
                // Dismissal also sets the cancel flag, leaving the form as it was so the user can
                // submit again.
                dismissProgressDialog();
            }
        };
        // Sends the untrimmed text, even though validation checked the trimmed text; the ids come
        // from orderGoods, not the intent.
        commentLoader.submit(orderId, orderGoods.goodsId, orderGoods.orderGoodsId, orderGoods.bundleId,
                views.contentEdit.getText().toString(),
                views.ratingBar.getLevel(),
                urls,
                tagNames(views.tagList.getCheckedTagList()),
                callback
        );
    }

    /**
     * Keeps the checked tags' texts in list order; no checked tags gives an empty list.
     */
    private static List<String> tagNames(List<CheckedTag> list) {
        List<String> names = new ArrayList<>();
        for (CheckedTag tag : list) {
            names.add(tag.getText());
        }
        return names;
    }

    public final void showUploadProgress(int progress) {
        // The dialog is built once and reused; its dismiss listener raises the cancel flag whether
        // the user or the code dismisses it.
        if (null == progressDialog) {
            progressDialog = new UploadProgressDialog(this);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressCancelled = true;
                }
            });
        }
        // Every call clears the cancel flag, so callers check the flag first to avoid undoing a
        // cancellation.
        progressCancelled = false;
        String hint = getString(R.string.community_upload_progress, progress);
        progressDialog.setProgress(hint, progress);
        // Shows the dialog only if it is hidden, so repeated progress updates reuse the window
        // already on screen.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Safe to call when the dialog was never created or is already hidden; otherwise the
        // dismissal triggers the cancel listener.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
