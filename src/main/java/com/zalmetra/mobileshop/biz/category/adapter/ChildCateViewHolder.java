/*
 * Binds one CatalogSection into a row of five fixed child slots, each holding an icon and a name,
 * and opens an item's action link through SchemeRouter when its slot is tapped. The three id
 * arrays and the three view arrays are parallel: index i in each refers to the same slot. The
 * constructor looks up the views and installs the click listeners once. bindChildren then swaps in
 * a section's item list and shows only as many slots as it has items.
 */
package com.zalmetra.mobileshop.biz.category.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;

import app.click.SchemeRouter;
import app.category.CategoryItem;
import catalogsection.CatalogSection;

import java.util.ArrayList;
import java.util.List;

public class ChildCateViewHolder extends ChildViewHolder {
	private int[] childViewIds = {
			R.id.cate_item_child_1,
			R.id.cate_item_child_2,
			R.id.cate_item_child_3,
			R.id.cate_item_child_4,
			R.id.cate_item_child_5
	};

	private int[] nameViewIds = {
			R.id.cate_item_child_name_1,
			R.id.cate_item_child_name_2,
			R.id.cate_item_child_name_3,
			R.id.cate_item_child_name_4,
			R.id.cate_item_child_name_5
	};

	private int[] iconViewIds = {
			R.id.cate_item_child_icon_1,
			R.id.cate_item_child_icon_2,
			R.id.cate_item_child_icon_3,
			R.id.cate_item_child_icon_4,
			R.id.cate_item_child_icon_5
	};

	private View[] childViews = new View[5];

	private SimpleDraweeView[] iconViews = new SimpleDraweeView[5];
	private TextView[] nameViews = new TextView[5];
	private List<CategoryItem> items = new ArrayList<>();

	public ChildCateViewHolder(@NonNull final View itemView) {
		super(itemView);

		for (int i = 0; i < 5; i++) {
			childViews[i] = itemView.findViewById(childViewIds[i]);
			// Each listener captures its own slot index and reads items only when tapped, so it
			// opens the item from the section bound most recently.
			final int position = i;
			childViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SchemeRouter.openLink(v.getContext(), items.get(position).action);
				}
			});
			iconViews[i] = (SimpleDraweeView) itemView.findViewById(iconViewIds[i]);
			nameViews[i] = (TextView) itemView.findViewById(nameViewIds[i]);
		}
	}

	public void bindChildren(@NonNull CatalogSection section) {
		// Only the first five items are shown; an empty list leaves all five slots invisible.
		items = section.getItems();
		int itemNum = items.size();
		for (int i = 0; i < 5; i++) {
			// 元素不足的View隐藏
			if (i >= itemNum) {
				// INVISIBLE rather than GONE, so empty slots still take up their space and the
				// filled slots keep their places in the row.
				childViews[i].setVisibility(View.INVISIBLE);
				continue;
			} else {
				childViews[i].setVisibility(View.VISIBLE);
			}
			iconViews[i].setImageURI(items.get(i).navIcon);
			nameViews[i].setText(items.get(i).catName);
		}
	}
}
