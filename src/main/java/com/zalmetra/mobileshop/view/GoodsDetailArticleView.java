/*
 * Shows a vertical list of article rows, one inflated goods_detail_article_cell per Article, with
 * thin inset dividers between them. setArticles replaces the stored list and rebuilds every child
 * from it. renderArticles runs the same rebuild from the list already stored. Each row carries its
 * Article as the view tag and gets its own ArticleClickListener built with this view, and an empty
 * list hides the whole view.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class GoodsDetailArticleView extends LinearLayout {

  /**
   * Raw list whose elements are cast to Article when rendered; it starts empty so renderArticles
   * can size it before setArticles is ever called.
   */
  private List articles = new ArrayList();

  public GoodsDetailArticleView(Context context) {
    this(context, null);
  }

  public GoodsDetailArticleView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Rows and dividers stack top to bottom, so child order is the display order.
    setOrientation(LinearLayout.VERTICAL);
  }

  /**
   * The list must not be null, since size() is called on it without a check; the given list itself
   * is stored and later read by renderArticles.
   */
  public void setArticles(List articles) {
    this.articles = articles;

    // Old rows and dividers are cleared first, so repeated calls never stack duplicates and an
    // empty list leaves no stale rows behind.
    removeAllViews();
    if (this.articles.size() > 0) {
      setVisibility(View.VISIBLE);
      int size = this.articles.size();
      int i = 0;
      while (true) {
        if (i >= size) {
          return;
        }
        com.zalmetra.mobileshop.protocol.entity.Article article = (com.zalmetra.mobileshop.protocol.entity.Article) this.articles.get(i);

        // Inflating against this view with attachToRoot false lets the cell's layout attributes be
        // read as LinearLayout params, while addView below does the attaching.
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_article_cell, this, false);
        TextView articleName = (TextView) cell.findViewById(R.id.goods_detail_article_name);
        SimpleDraweeView articleCover = (SimpleDraweeView) cell.findViewById(R.id.goods_detail_article_cover);
        TextView articleText = (TextView) cell.findViewById(R.id.goods_detail_article_count);

        articleText.setText(article.countText);
        articleName.setText(article.title);
        articleCover.setImageURI(Uri.parse(article.coverUrl));
        // The tag holds the Article, so it can be read back from the clicked view alone.
        cell.setTag(article);
        cell.setOnClickListener(new ArticleClickListener(this));

        addView(cell);

        // A divider follows every row except the last: 3 articles give cell, divider, cell,
        // divider, cell, five children in all.
        if (i != size - 1) {
          View divider = new View(getContext());
          divider.setBackgroundResource(R.color.line_light);
          // The divider is 1 pixel tall and spans the width less 15dp on each side, with 10dp
          // above it.
          LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
              LayoutParams.MATCH_PARENT, 1);
          dividerParams.topMargin = UiUtil.dp2px(getContext(), 10);
          dividerParams.leftMargin = UiUtil.dp2px(getContext(), 15);
          dividerParams.rightMargin = UiUtil.dp2px(getContext(), 15);
          addView(divider, dividerParams);
        }

        ++i;
      }
    } else {
      setVisibility(View.GONE);
    }
  }
  
  /**
   * Rebuilds the rows from the stored list with the same steps as setArticles, without replacing
   * the list.
   */
  private void renderArticles() {
    removeAllViews();
    if (this.articles.size() > 0) {
      setVisibility(View.VISIBLE);
      int size = this.articles.size();
      int i = 0;
      while (true) {
        if (i >= size) {
          return;
        }
        com.zalmetra.mobileshop.protocol.entity.Article article = (com.zalmetra.mobileshop.protocol.entity.Article) this.articles.get(i);

        View cell = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_article_cell, this, false);
        TextView articleName = (TextView) cell.findViewById(R.id.goods_detail_article_name);
        SimpleDraweeView articleCover = (SimpleDraweeView) cell.findViewById(R.id.goods_detail_article_cover);
        TextView articleText = (TextView) cell.findViewById(R.id.goods_detail_article_count);

        articleText.setText(article.countText);
        articleName.setText(article.title);
        articleCover.setImageURI(Uri.parse(article.coverUrl));
        cell.setTag(article);
        cell.setOnClickListener(new ArticleClickListener(this));

        addView(cell);

        if (i != size - 1) {
          View divider = new View(getContext());
          divider.setBackgroundResource(R.color.line_light);
          LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
              LayoutParams.MATCH_PARENT, 1);
          dividerParams.topMargin = UiUtil.dp2px(getContext(), 10);
          dividerParams.leftMargin = UiUtil.dp2px(getContext(), 15);
          dividerParams.rightMargin = UiUtil.dp2px(getContext(), 15);
          addView(divider, dividerParams);
        }

        ++i;
      }
    } else {
      setVisibility(View.GONE);
    }
  }

  /**
   * Appends one divider with the same colour and params as those placed between rows.
   */
  private void addDivider() {
    View divider = new View(getContext());
    divider.setBackgroundResource(R.color.line_light);
    LinearLayout.LayoutParams dividerParams = createDividerParams();
    addView(divider, dividerParams);
  }

  /**
   * Builds divider params: full width, 1 pixel high, a 10dp top margin and 15dp side margins, each
   * converted through UiUtil.dp2px.
   */
  private LinearLayout.LayoutParams createDividerParams() {
    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, 1);
    dividerParams.topMargin = UiUtil.dp2px(getContext(), 10);
    dividerParams.leftMargin = UiUtil.dp2px(getContext(), 15);
    dividerParams.rightMargin = UiUtil.dp2px(getContext(), 15);
    return dividerParams;
  }
}
