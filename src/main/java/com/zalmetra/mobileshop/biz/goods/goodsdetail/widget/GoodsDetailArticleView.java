package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.discover.Discover;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.ArrayList;
import java.util.List;

import app.click.SchemeRouter;
import app.util3.ViewUtils;

/**
 * Goods detail cell with a horizontal strip of the goods' related articles (the current form of
 * the legacy view.goodsdetail.GoodsDetailArticleView); the title shows the article count and a
 * tap on a cover opens its link.
 */
public class GoodsDetailArticleView extends GoodsDetailCell {
    private TextView titleText;
    private final ArticleAdapter adapter = new ArticleAdapter();
    private List<Discover> articles = new ArrayList<>();

    public GoodsDetailArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = findViewById(R.id.goods_detail_article_title);
        HorRecyclerView recycler = findViewById(R.id.goods_detail_article_recycler);
        recycler.setDividerWidth(ViewUtils.dpToPxOrZero(getContext(), 10));
        recycler.setAdapter(adapter);
    }

    @Override
    public void bindGoods(Goods goods) {
        articles = goods.discovers;
        titleText.setText(getResources().getString(R.string.goods_detail_article_title, articles.size()));
        adapter.notifyDataSetChanged();
    }

    private final class ArticleAdapter extends RecyclerView.Adapter<ArticleHolder> {
        @NonNull
        @Override
        public ArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_detail_article_item_image, parent, false);
            return new ArticleHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ArticleHolder holder, int position) {
            holder.bind(articles.get(position), position);
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }

    private final class ArticleHolder extends RecyclerView.ViewHolder {
        private final NetImageView cover;
        private Discover article;

        ArticleHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.goods_detail_article_cover);
            cover.setOnClickListener(v -> SchemeRouter.openLink(getContext(), article.action));
        }

        void bind(Discover article, int position) {
            this.article = article;
            cover.setImageURI(article.cover);
            // Only the first cover gets a leading margin; recycled holders get it reset.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cover.getLayoutParams();
            params.leftMargin = position == 0 ? ViewUtils.dpToPxOrZero(getContext(), 15) : 0;
            cover.setLayoutParams(params);
        }
    }
}
