/*
 * Shows a goods' comment summary: a header with the comment count, sometimes with a percentage,
 * and one inflated row per comment. bindGoods stores the goods, fills the header and then calls
 * renderComments, which rebuilds every row from goods.commentInfo.comments through a short-lived
 * CommentHolder. Tapping the cell opens the comment list screen for the goods stored by the latest
 * bind. Child views are looked up in onFinishInflate, so the cell must be inflated from XML before
 * bindGoods runs.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.GoodsCommentListActivity;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsComment;

public class GoodsDetailCommentView extends GoodsDetailCell {
    private LinearLayout container;
    private TextView countText;
    /**
     * Set by bindGoods and read later by renderComments and the click listener, so a tap opens the
     * most recently bound goods.
     */
    private Goods goods;


    public GoodsDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.goods_detail_comment_users);
        countText = (TextView) findViewById(R.id.goods_detail_comment_count);
        container = (LinearLayout) findViewById(R.id.goods_detail_comment_container);
        // The listener reads the goods field at tap time instead of capturing a value, so it
        // follows later binds without being registered again.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsCommentListActivity.start(getContext(), GoodsDetailCommentView.this.goods);
            }
        });
    }

    @Override
    public final void bindGoods(Goods goods2) {
        this.goods = goods2;
        // A positive percent picks the format with both count and percent. A percent of 0 or below
        // falls back to the count-only format.
        if (goods2.commentInfo.percent > 0) {
            this.countText.setText(getResources().getString(R.string.goods_detail_comment_count_and_percent, new Object[]{goods2.commentInfo.count, Integer.valueOf(goods2.commentInfo.percent)}));
        } else {
            this.countText.setText(getResources().getString(R.string.goods_detail_comment_count, new Object[]{goods2.commentInfo.count}));
        }
        renderComments();
    }

    private void renderComments() {
        // Clearing first keeps a second bind from adding rows after the old ones. With an empty
        // comment list the container stays empty.
        this.container.removeAllViews();
        int size = this.goods.commentInfo.comments.size();
        for (int i = 0; i < size; i++) {
            // Inflating with attachToRoot false gives the row layout params from the container,
            // and the addView that follows attaches it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_comment_item, this.container, false);
            this.container.addView(view);
            // Each holder lives only for this loop step. bindViews must run before bindComment
            // because it fills the view fields that bindComment writes to.
            CommentHolder holder = new CommentHolder();
            holder.bindViews(view);
            holder.bindComment(this.goods.commentInfo.comments.get(i));
        }
    }

    /**
     * Caches the child views of one comment row and fills them from a GoodsComment. No reference
     * to it is kept after binding.
     */
    final class CommentHolder {
        private SimpleDraweeView avatar;
        private TextView content;
        private SimpleDraweeView image;

        private SimpleDraweeView levelIcon;
        private View imageContainer;
        private TextView imageCount;
        private TextView userName;

        private CommentHolder() {
        }

        private void bindViews(View view) {
            this.imageContainer = view.findViewById(R.id.goods_detail_comment_item_image_container);
            this.avatar = (SimpleDraweeView) view.findViewById(R.id.goods_detail_comment_item_user_avatar);
            this.userName = (TextView) view.findViewById(R.id.goods_detail_comment_item_user_name);
            this.imageCount = (TextView) view.findViewById(R.id.goods_detail_comment_item_image_count);
            this.image = (SimpleDraweeView) view.findViewById(R.id.goods_detail_comment_item_image);
            this.content = (TextView) view.findViewById(R.id.goods_detail_comment_item_content);
            this.levelIcon = (SimpleDraweeView) view.findViewById(R.id.goods_detail_comment_item_user_level);
        }

        private void bindComment(GoodsComment goodsComment) {
            this.avatar.setImageURI(goodsComment.userImgUrl);
            this.userName.setText(goodsComment.displayName);
            this.imageCount.setText(GoodsDetailCommentView.this.getResources().getString(R.string.goods_detail_comment_image_count, new Object[]{Integer.valueOf(goodsComment.imgCount)}));
            this.content.setText(goodsComment.content);
            this.image.setImageURI(goodsComment.imgMiddle);
            this.levelIcon.setImageURI(goodsComment.levelIcon);
            // The image block shows only when imgCount is positive. For example, 3 keeps it
            // visible with 3 in the count text, while 0 hides it with GONE so it takes no space.
            if (goodsComment.imgCount > 0) {
                this.imageContainer.setVisibility(View.VISIBLE);
            } else {
                this.imageContainer.setVisibility(View.GONE);
            }
        }
    }
}
