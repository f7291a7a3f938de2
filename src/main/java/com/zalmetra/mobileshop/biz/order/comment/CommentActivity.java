/*
 * Lets a user rate one goods item of an order with a star level, text, tags and up to four photos,
 * then submits the comment and returns the goods id to the caller. The goods arrive in the intent
 * or, if absent, are picked out of the order fetched through orderCallback. The tag lists and the
 * ad come later through GoodsDetailCallback. The helper classes in this package read and write the
 * package-visible fields here (views, photos, positiveTags, negativeTags, imgAction,
 * uploadDismissed), so these fields are shared state between the activity and its listeners. A
 * submit is checked first, then either starts one worker thread per photo or sends the comment at
 * once through submitComment.
 */
package com.zalmetra.mobileshop.biz.order.comment;

import text.StringUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.component.protocol.Photo;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.RatingBar;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.component.ui.view.tagview.CheckedTag;
import com.zalmetra.component.ui.view.tagview.CheckedTagListView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.widget.ImageSelectRecyclerView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsCommentApi;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.order.protocol.OrderGoods;

import app.net.callback.TaskCallback;
import app.community.MultiClickListener;
import imageupload.ImageUploadApi;
import notice.RequestError;
import order.network.OrderApi;
import app.popup.DialogFactory;
import app.ui.progress.ProgressTextDialog;
import app.security.TextSpans;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Field defaults such as the empty tag lists and the blank ImgAction stay in place until
 * GoodsDetailCallback replaces them, so the code must work with them before the extra info
 * arrives.
 */
public class CommentActivity extends BaseActivity {
    final ViewHolder views = new ViewHolder();
    ImageUploadApi imageUploadApi;
    List<String> positiveTags = new ArrayList<>();
    List<String> negativeTags = new ArrayList<>();
    ImgAction imgAction = new ImgAction();
    private GoodsCommentApi commentService;
    /**
     * Holds five labels, one for each rating level from 1 to 5, and updateLevel reads the entry at
     * level minus one.
     */
    private final String[] levelTexts = {"非常不满意", "不满意", "一般", "满意", "非常满意"};
    private String orderId;
    private String goodsId;
    private String bundleId;
    private OrderGoods orderGoods;
    private ProgressTextDialog uploadDialog;
    /**
     * Marked volatile because the dismiss listener sets it on the main thread while photo threads
     * started by submit may read it.
     */
    volatile boolean uploadDismissed;
    /**
     * Holds the selected photos in the order they were picked, and ImageSelectListener and
     * PhotoPickerCallback both cap this list at four entries.
     */
    final ArrayList<Photo> photos = new ArrayList<>();
    View contentView;
    LoadingView loadingView;

    private final TaskCallback<Order> orderCallback = new TaskCallback<Order>() {

        // Keeps the last goods whose goodsId matches, and an empty bundleId matches a goods of any
        // bundle. For example, if the order holds the same goods in bundles b1 and b2 and no
        // bundle id was passed, the b2 entry wins.
        @Override
        public void onResult(String key, boolean success, Order result) {
            for (OrderGoods g : result.goods) {
                if (g.goodsId.equals(goodsId)) {
                    if (TextUtils.isEmpty(bundleId) || bundleId.equals(g.bundleId)) {
                        orderGoods = g;
                    }
                }
            }
            bindGoods();
        }

        // Only error code 4103 closes the page, and any other error leaves the loading view on
        // screen.
        @Override
        public void onMessage(String key, RequestError error) {
            if (error.getCode() == 4103) {
                finish();
            }
        }
    };

    /**
     * The checks run in a fixed order: goods loaded, then a level above zero, then either
     * non-blank text or at least one checked tag. The first check that fails shows its toast and
     * stops the submit.
     */
    public static void submit(final CommentActivity activity, View view) {
        if (activity.orderGoods == null) {
            ViewUtils.showBottomToast(activity, "商品信息加载中，请稍后重试");
        } else if (activity.views.ratingBar.getLevel() <= 0) {
            ViewUtils.showBottomToast(activity, activity.getResources().getString(R.string.comment_level_warn));
        } else if (activity.views.contentEdit.getText().toString().trim().isEmpty() &&
                activity.views.tagList.getCheckedTagList().size() == 0) {
            ViewUtils.showBottomToast(activity, activity.getResources().getString(R.string.comment_content_warn));
        } else {
            KeyboardUtils.hideKeyboard(activity.views.contentEdit);
            // The count is taken before the threads start, so every task gets the same total even
            // if the list changes later.
            int count = activity.photos.size();
            if (!StringUtils.isEmpty(activity.photos)) {
                activity.showUploadProgress(0);
            }
            ArrayList<String> uploadedIds = new ArrayList<>();
            // Reset before any task starts, so a dismissal from an earlier submit cannot affect
            // this one.
            activity.uploadDismissed = false;
            // photos are processed on worker threads before the comment is sent; without photos it is sent directly
            if (activity.photos.size() > 0) {
                for (int i = 0; i < activity.photos.size(); ++i) {
                    // Each task gets the index of its photo and the same shared uploadedIds list.
                    Thread thread = new Thread(new CommentImageCompressTask(activity, i, uploadedIds, count));
                    thread.start();
                }
            } else {
                activity.submitComment(uploadedIds, true);
            }
        }
    }

    /**
     * Expects l from 1 to 5, because any other value falls outside levelTexts. Levels 3 to 5 show
     * the positive tags and levels 1 and 2 show the negative ones. For example, l = 3 shows
     * levelTexts[2] with the positive tags. Each call rebuilds the tags unchecked, so changing the
     * level clears any tags already checked.
     */
    public static void updateLevel(final CommentActivity activity, int l) {
        activity.views.levelDegree.setText(activity.levelTexts[l - 1]);
        if (l > 2) {
            activity.views.tagList.setTags(activity.buildTags(activity.positiveTags));
        } else {
            activity.views.tagList.setTags(activity.buildTags(activity.negativeTags));
        }
    }

    /**
     * Needs orderGoods to be set. The image tips are shown only when the goods give an extra award
     * score above zero.
     */
    private void bindGoods() {
        this.views.goodsImage.setImageURI(Uri.parse(orderGoods.photo.imgMiddle));
        views.goodsName.setText(orderGoods.goodsName);
        views.goodsPrice.setText(TextSpans.toPlainText(orderGoods.shopPrice));
        views.goodsCount.setText(String.format(Locale.CHINA, "x%d", orderGoods.buyCount));
        if (orderGoods.extraAwardScore > 0) {
            views.imageTipsContainer.setVisibility(View.VISIBLE);
        } else {
            views.imageTipsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Neither this starter nor startFromFragment sets goods_id or bundle_id, so onCreate takes
     * goodsId from the passed goods.
     */
    public static void start(Activity activity, int requestCode, String orderId, OrderGoods goods) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_goods", goods);
        intent.putExtra("src", "order");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, int requestCode, String orderId, OrderGoods goods) {
        Intent intent = new Intent(fragment.getActivity(), CommentActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_goods", goods);
        intent.putExtra("src", "order");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The photos argument and the success flag go to the server call unchanged. The texts of the
     * checked tags are collected at the moment of sending.
     */
    final void submitComment(final List<String> photos, final boolean success) {
        List<CheckedTag> checkedTags = views.tagList.getCheckedTagList();
        ArrayList<String> tags = new ArrayList<>();
        for (CheckedTag tag : checkedTags) {
            tags.add(tag.getText());
        }
        commentService.addComment(
                orderId,
                orderGoods.goodsId,
                orderGoods.orderGoodsId,
                orderGoods.bundleId,
                views.contentEdit.getText().toString(),
                views.ratingBar.getLevel(),
                photos,
                tags,
                success, new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(String key, boolean success, Boolean result) {
                        // Skips the result if the page is already closing, so no result is set
                        // twice.
                        if (isFinishing()) return;
                        dismissProgressDialog();
                        Intent data = new Intent();
                        // Puts goods_id in the reply so the caller can tell which goods got the
                        // comment.
                        data.putExtra("goods_id", goodsId);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onMessage(String key, RequestError error) {
                        // On failure only the dialog closes, and the page stays open with its
                        // input so the user can submit again.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Uses the trimmed text length against a threshold of 10 characters. For example, 7 characters
     * fill the first string with 3, and 10 or more characters switch to the second string.
     */
    final void updateScoreRemind() {
        int count = views.contentEdit.getText().toString().trim().length();
        if (count < 10) {
            views.scoreRemind.setText(Html.fromHtml(this.getString(R.string.comment_text_five_score_remind, 10 - count)));
        } else {
            views.scoreRemind.setText(Html.fromHtml(this.getString(R.string.comment_text_ten_score_remind)));
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            this.uploadDialog.dismiss();
        }
    }

    public List<Tag> buildTags(Collection<String> tags) {
        ArrayList<Tag> result = new ArrayList<>(tags.size());
        for (String g : tags) {
            CheckedTag tag = new CheckedTag();
            tag.checked = false;
            tag.setText(g);
            result.add(tag);
        }
        return result;
    }

    /**
     * Creates the dialog on first use and adds its dismiss listener once. Each later call reuses
     * that dialog and only updates the message and the progress.
     */
    public final void showUploadProgress(int count) {
        if (uploadDialog == null) {
            uploadDialog = new ProgressTextDialog(this);
            uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    uploadDismissed = true;
                }
            });
        }

        // Cleared on every progress update, so the flag is true only if the dialog was dismissed
        // after the latest update.
        uploadDismissed = false;
        String msg = getString(R.string.community_upload_progress, count);
        uploadDialog.setMessageWithProgress(msg, count);
        if (!uploadDialog.isShowing()) {
            uploadDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // Request code 1 is the photo picker started by PhotoPickerCallback. The picked photos are
        // added to the existing list rather than replacing it.
        if (requestCode == 1) {
            List<Photo> result = data.getParcelableArrayListExtra("images");
            if (result != null) {
                photos.addAll(result);
                views.imageContainer.setImages(photos);
            }
            updateScoreRemind();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when text, photos or checked tags would be lost, and
        // otherwise closes straight away.
        if (views.contentEdit.length() > 0 || !photos.isEmpty() || views.tagList.getCheckedTagList().size() > 0) {
            DialogFactory.showConfirmDialog(this, "", "亲，退出后已编辑内容将被删除哦!", "确定", "取消", new DialogFactory.ConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);

        setContentView(R.layout.comment_activity);

        commentService = new GoodsCommentApi(this);
        OrderApi orderService = new OrderApi(this);
        imageUploadApi = new ImageUploadApi(this);

        Intent intent = this.getIntent();
        orderId = intent.getStringExtra("order_id");
        // goodsId and bundleId from the intent are used only on the path that loads the order.
        // When goods are passed in, goodsId is overwritten from them.
        goodsId = intent.getStringExtra("goods_id");
        bundleId = intent.getStringExtra("bundle_id");
        orderGoods = intent.getParcelableExtra("order_goods");

        loadingView = (LoadingView) this.findViewById(R.id.loading);
        loadingView.showLoading();
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
            }
        });
        contentView = this.findViewById(R.id.content);

        TextView imageTips = (TextView) findViewById(R.id.image_comment_tips);
        imageTips.setText(Html.fromHtml(this.getString(R.string.comment_image_tips)));
        views.imageTipsContainer = this.findViewById(R.id.image_comment_tips_container);

        views.topView = (TopView) this.findViewById(R.id.top_view);
        views.topView.setTitle(this.getResources().getString(R.string.comment));

        views.submitButton = (Button) this.findViewById(R.id.comment_submit);
        views.submitButton.setOnClickListener(new MultiClickListener(this));

        views.adView = (SimpleDraweeView) this.findViewById(R.id.order_info_goods_ad);
        views.adView.setOnClickListener(new ImgActionClickListener(this));

        views.goodsImage = (SimpleDraweeView) this.findViewById(R.id.order_info_goods_img);
        views.goodsName = (TextView) this.findViewById(R.id.order_info_goods_name);
        views.goodsPrice = (TextView) this.findViewById(R.id.order_info_goods_price);
        views.goodsCount = (TextView) this.findViewById(R.id.order_info_goods_count);
        views.tagList = (CheckedTagListView) this.findViewById(R.id.comment_tag_list);
        views.tagList.setTagViewTextColor(ContextCompat.getColorStateList(getActivity(), R.color.text_color_comment_tag));
        views.tagList.setTagViewBackgroundRes(R.drawable.bg_comment_tag);
        views.tagList.setSingleSelect(false);

        views.levelDegree = (TextView) this.findViewById(R.id.comment_level_degree);

        views.contentEdit = (EditText) this.findViewById(R.id.comment_content);
        views.textCount = (TextView) this.findViewById(R.id.comment_text_count);

        views.scoreRemind = (TextView) findViewById(R.id.comment_text_score_remind);
        views.scoreRemind.setText(Html.fromHtml(this.getString(R.string.comment_text_five_score_remind, 10)));
        views.contentEdit.addTextChangedListener(new CommentTextWatcher(this));

        views.ratingBar = (RatingBar) this.findViewById(R.id.comment_rating_bar);
        views.ratingBar.setRatingChangeListener(new androidx.core.view.inputmethod.SharedScreenListener(this));
        // Starts at level 5, which matches the positive tags that GoodsDetailCallback shows first.
        views.ratingBar.setLevel(5);

        views.imageContainer = (ImageSelectRecyclerView) this.findViewById(R.id.comment_image_container);
        // Both limits are set to 4, the same cap that ImageSelectListener and PhotoPickerCallback
        // apply.
        views.imageContainer.setMaxSelectCount(4);
        views.imageContainer.setImageEditable(false);
        views.imageContainer.setMaxCount(4);
        views.imageContainer.setOnImageChangeListener(new ImageSelectListener(this));

        // without the goods passed in, load the order and pick the matching goods
        if (orderGoods == null) {
            loadingView.showLoading();
            orderService.getOrderById(orderId, orderCallback);
            // The content stays hidden on this path until GoodsDetailCallback makes it visible.
            contentView.setVisibility(View.GONE);
        } else {
            goodsId = orderGoods.goodsId;
            bindGoods();
        }

        // Runs on both paths. On the order path goodsId still holds the intent value, because
        // orderCallback has not yet answered.
        commentService.getCommentExtraInfo(goodsId, new GoodsDetailCallback(this));
    }

    /**
     * Collects the views found in onCreate. The fields left package-visible (tagList, adView,
     * contentEdit, textCount) are the ones the helper classes in this package use.
     */
    static class ViewHolder {
        private TopView topView;
        CheckedTagListView tagList;
        private Button submitButton;
        SimpleDraweeView adView;
        private SimpleDraweeView goodsImage;
        private TextView goodsName;
        private TextView goodsPrice;
        private TextView goodsCount;
        private RatingBar ratingBar;

        private TextView levelDegree;

        EditText contentEdit;
        TextView textCount;
        private TextView scoreRemind;
        private ImageSelectRecyclerView imageContainer;

        private View imageTipsContainer;
    }
}
