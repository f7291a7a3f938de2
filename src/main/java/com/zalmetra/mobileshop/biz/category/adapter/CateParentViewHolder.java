/*
 * Shows the header of one category in the expandable list. bind copies a CatalogSectionList's
 * category into an icon, a title and a subtitle, and keeps that category so the "more" view can
 * open its action link through SchemeRouter when tapped. The "more" view's visibility comes from
 * a() at bind time and from b afterwards.
 */
package com.zalmetra.mobileshop.biz.category.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.category.CategoryItem;
import app.click.SchemeRouter;
import catalogsection.CatalogSectionList;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import text.StringUtils;

public class CateParentViewHolder extends ParentViewHolder {
    /**
     * Null until bind runs. The "more" click listener reads it, so bind must come before any tap.
     */
    private CategoryItem category;

    public CateParentViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.cate_item_parent_image);
        title = itemView.findViewById(R.id.cate_item_parent_title);
        subTitle = itemView.findViewById(R.id.cate_item_parent_sub_title);
        moreView = itemView.findViewById(R.id.cate_item_parent_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.openLink(v.getContext(), category.action);
            }
        });
    }


    private SimpleDraweeView image;
    private TextView title;
    private TextView subTitle;
    private TextView moreView;

    @Override
    public void b(boolean expanded) {
        moreView.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }


    public void bind(@NonNull CatalogSectionList item) {
        category = item.getCategory();

        image.setImageURI(category.navIcon);
        title.setText(category.catName);
        subTitle.setText(category.subName);
        // An empty subName removes the subtitle, so the row takes no space for a blank line.
        subTitle.setVisibility(StringUtils.isEmpty(category.subName) ? View.GONE : View.VISIBLE);
        moreView.setVisibility(a() ? View.VISIBLE : View.GONE);

    }
}
