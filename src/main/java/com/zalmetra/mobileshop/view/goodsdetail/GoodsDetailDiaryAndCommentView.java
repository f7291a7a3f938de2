package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.view.HorRecyclerView;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.GoodsCommentListActivity;
import com.zalmetra.mobileshop.adapter.DiaryListAdapter2;
import com.zalmetra.mobileshop.protocol.net.community.Diary;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.List;

/**
 * Cell with a horizontal diary strip and a comment section. It stays visible only while at least
 * one diary exists, since the comment section is never shown.
 */
public class GoodsDetailDiaryAndCommentView extends GoodsDetailCell {
    private HorRecyclerView diaryList;
    private DiaryListAdapter2 diaryAdapter;
    private TextView totalText;

    private View commentView;
    private GoodsDetailCommentListView commentList;

    private Goods goods;

    public GoodsDetailDiaryAndCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public final void bindGoods(Goods data) {
        this.setData(data);
    }

    public void setData(Goods goods2) {
        goods = goods2;
        List<Diary> diaries = goods2.diaries;
        List comments = goods2.comments;

        // A null list counts the same as an empty one. The cell hides whenever the diary list is
        // null or empty, because the comment section is never shown.
        if (diaries == null || diaries.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        if (diaries != null && diaries.size() > 0) {
            diaryAdapter.setDiaries(diaries);
            diaryList.setVisibility(VISIBLE);
            // This formats the diary count into the string; 3 diaries puts 3 into it.
            totalText.setText(getContext().getString(R.string.goods_detail_princes_comment_total, diaries.size()));
        } else {
            diaryList.setVisibility(GONE);
        }

        // The comment section is always hidden here
        commentList.setVisibility(GONE);
        // Without diaries the cell has already been hidden above, so it is never left blank.
        commentView.setVisibility(GONE);

    }

    private void initViews() {
        diaryList = (HorRecyclerView) findViewById(R.id.goods_detail_diary_horizontal_list);
        // The 10dp gap is converted to pixels for the current screen density.
        diaryList.setDividerWidth(UiUtil.dip2px(getContext(), 10));
        diaryList.setFocusable(false);
        diaryAdapter = new DiaryListAdapter2();
        diaryList.setAdapter(diaryAdapter);

        totalText = (TextView) findViewById(R.id.total);

        commentView = findViewById(R.id.goods_detail_comment);
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment list opens only when loginState equals 1. Taps in any other state do
                // nothing.
                if (AppConfig.getInstance().loginState == 1) {
                    GoodsCommentListActivity.start(getContext(), goods);
                }

            }
        });
        findViewById(R.id.goods_detail_comment_total);
        commentList = (GoodsDetailCommentListView) findViewById(R.id.goods_detail_comment_content_view);
    }
}
