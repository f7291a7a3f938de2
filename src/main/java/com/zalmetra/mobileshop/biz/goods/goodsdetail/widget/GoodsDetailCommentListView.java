/*
 * Renders a goods item's comments as a vertical stack of inflated rows, one per Comment, with thin
 * divider views between them. bindGoods hands goods.comments to setCommentList, which clears the
 * container built in onFinishInflate and rebuilds every row, so it must run after inflation. An
 * empty list hides the whole cell.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.Comment;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailCommentListView extends GoodsDetailCell {

    private LinearLayout commentContainer;
    /**
     * Kept from the constructor and used to format the praise-count string.
     */
    private Context context;
    private List<Comment> comments = new ArrayList<>();

    public GoodsDetailCommentListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void bindGoods(Goods goods) {
        setCommentList(goods.comments);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The row container is created in code rather than looked up in the layout, and is added
        // as this frame's only child here.
        commentContainer = new LinearLayout(getContext());
        addView(this.commentContainer);
        commentContainer.setOrientation(LinearLayout.VERTICAL);
    }

    public void setCommentList(List<Comment> list) {
        comments = list;
        // Rows from a previous call are discarded before rebuilding, so binding again does not
        // duplicate rows.
        commentContainer.removeAllViews();
        if (comments.size() > 0) {
            setVisibility(VISIBLE);
            int len = comments.size();
            for (int i = 0; i < len; ++i) {
                Comment comment = comments.get(i);
                // Inflated against this view to get layout params but not attached; the row is
                // added to commentContainer further down.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_comment_cell, this, false);
                TextView authorName = view.findViewById(R.id.goods_detail_comment_author_name);
                SimpleDraweeView authorAvatar = view.findViewById(R.id.goods_detail_comment_author_avatar);
                SimpleDraweeView levelImage = view.findViewById(R.id.goods_detail_comment_level_image);
                TextView contentView = view.findViewById(R.id.goods_detail_comment_content);
                TextView praiseView = view.findViewById(R.id.goods_detail_comment_praise);
                CheckImage[] checkImageArray = {
                        view.findViewById(R.id.comment_level_1),
                        view.findViewById(R.id.comment_level_2),
                        view.findViewById(R.id.comment_level_3),
                        view.findViewById(R.id.comment_level_4),
                        view.findViewById(R.id.comment_level_5)};
                TextView time = view.findViewById(R.id.goods_detail_comment_time);
                time.setText(comment.ctime);
                int score = comment.score;
                // Stars below score are checked and the rest are cleared: score 3 checks stars 0
                // to 2, and the next loop clears 3 and 4. A score of 5 or more checks all five,
                // and the clearing loop never runs.
                for (int k = 0; k < 5; ++k) {
                    if (k < score) {
                        checkImageArray[k].setChecked(true);
                    } else {
                        break;
                    }
                }
                for (int k = score; k < 5; ++k) {
                    checkImageArray[k].setChecked(false);
                }
                authorName.setText(comment.author);
                // The avatar URL is taken from the comment's extra field.
                authorAvatar.setImageURI(Uri.parse(comment.extra));
                if (TextUtils.isEmpty(comment.levelIcon)) {
                    levelImage.setVisibility(GONE);
                } else {
                    levelImage.setVisibility(VISIBLE);
                    levelImage.setImageURI(Uri.parse(comment.levelIcon));
                }
                // Featured comments have their text inserted into a string-resource template and
                // parsed as HTML; other comments show the plain text.
                if (comment.isFeatured) {
                    contentView.setText(Html.fromHtml(getContext().getString(R.string.goods_detail_princess_comment, comment.content)));
                } else {
                    contentView.setText(comment.content);
                }
                praiseView.setText(context.getString(R.string.goods_detail_comment_praise_total, comment.praiseCount));
                view.setTag(comment);
                commentContainer.addView(view);
                // Dividers go only between rows: three comments give three rows and two dividers,
                // each matching the parent width (-1) and 1 px tall.
                if (i != len - 1) {
                    View dividerView = new View(getContext());
                    dividerView.setBackgroundResource(R.color.line_thin);
                    commentContainer.addView(dividerView, new LayoutParams(-1, 1));
                }
            }
        } else {
            setVisibility(GONE);
        }
    }
}
