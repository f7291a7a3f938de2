package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meiqia.meiqiasdk.g.TextHelper;
import com.zalmetra.mobileshop.R;

public class GoodsDetailSuggestCommentView extends FrameLayout {

    private TextView commentText;

    public GoodsDetailSuggestCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this frame first, because bindCommentText looks up the text view
        // within it.
        inflate(context, R.layout.goods_detail_suggest_comment, this);
        bindCommentText();
    }

    private void bindCommentText() {
        this.commentText = (TextView) findViewById(R.id.goods_detail_suggest_comment_text);
    }

    /**
     * When TextHelper.isEmpty(comment) is true the view is hidden and the old text stays. Otherwise the view is
     * shown with the new text.
     */
    public void setComment(String comment) {
        if (TextHelper.isEmpty(comment)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.commentText.setText(comment);
        }
    }
}
