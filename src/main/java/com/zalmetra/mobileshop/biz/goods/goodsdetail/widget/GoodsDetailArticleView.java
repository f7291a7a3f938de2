/*
 * Shows a titled horizontal strip of article cover images for a goods item. Tapping a cover opens
 * that article's action through SchemeRouter. onFinishInflate must run before bindGoods or
 * setArticles, because it looks up the title and recycler and attaches the adapter. The view and
 * its adapter share the articles field: setArticles replaces it, writes the count into the title
 * and notifies the adapter, which reads its size and items from that same field. Each holder
 * records its last bound position so its click listener can find the tapped article.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.discover.Discover;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import app.click.SchemeRouter;

public class GoodsDetailArticleView extends GoodsDetailCell {
    private TextView titleText;
    private HorRecyclerView recycler;
    private ArticleAdapter adapter;
    /**
     * Starts as an empty list so the adapter reports zero items before any data is set.
     */
    private List<Discover> articles;

    public GoodsDetailArticleView(Context context) {
        this(context, null);
    }

    public GoodsDetailArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.articles = new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleText = (TextView) findViewById(R.id.goods_detail_article_title);
        recycler = (HorRecyclerView) findViewById(R.id.goods_detail_article_recycler);
        // Puts a 10 dp gap between neighbouring covers.
        recycler.setDividerWidth(UiUtil.dpToPx(getContext(), 10));
        adapter = new ArticleAdapter();
        recycler.setAdapter(adapter);
    }

    @Override
    public final void bindGoods(Goods goods) {
        setArticles(goods.discovers);
    }

    public void setArticles(List<Discover> articleList) {
        // The list is stored by reference, and the adapter reads from it directly; a null list
        // fails at size() below.
        articles = articleList;

        // The article count is the format argument of the title string, so three articles format
        // it with 3.
        String title = getResources().getString(R.string.goods_detail_article_title, articles.size());
        titleText.setText(title);

        // Rebinds every item, since the whole list may have been replaced.
        adapter.notifyDataSetChanged();
    }

    final class ArticleAdapter extends RecyclerView.Adapter {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.goods_detail_article_item_image, parent, false);
            return new ArticleViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ArticleViewHolder vh = (ArticleViewHolder) holder;

            vh.bind(articles.get(position), position);
        }

        @Override
        public final int getItemCount() {
            return articles.size();
        }

        final class ArticleViewHolder extends RecyclerView.ViewHolder {
            private NetImageView cover;
            private int position;

            public ArticleViewHolder(View itemView) {
                super(itemView);

                cover = (NetImageView) itemView.findViewById(R.id.goods_detail_article_cover);
                // One listener is created per holder. It looks up the article at click time
                // instead of capturing it, because a recycled holder is rebound to other
                // positions.
                cover.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The tag set below points back to this holder, so the position used is
                        // whatever bind last stored.
                        ArticleViewHolder vh = (ArticleViewHolder) v.getTag();
                        SchemeRouter.openLink(getContext(), articles.get(vh.position).action);
                    }
                });
                cover.setTag(this);
            }

            /**
             * Loads the cover, sets the leading margin for this position and records the position
             * for the click listener.
             */
            private void bind(Discover article, int position) {
                cover.setImageURI(article.cover);

                // Only the first item gets a leading margin
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
                // Position 0 gets a 15 dp left margin and every other position is reset to 0,
                // which a recycled holder that last showed position 0 needs.
                if (position == 0) {
                    params.leftMargin = UiUtil.dpToPx(getContext(), 15);
                } else {
                    params.leftMargin = 0;
                }
                // Reassigning the params makes the changed margin take effect in layout.
                cover.setLayoutParams(params);

                this.position = position;
            }
        }
    }
}
