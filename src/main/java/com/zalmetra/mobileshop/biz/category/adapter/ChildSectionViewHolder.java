/*
 * Holds the title row of a catalog section: the constructor looks up the title TextView once, and
 * bind writes the section's title into it each time the holder is reused.
 */
package com.zalmetra.mobileshop.biz.category.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.zalmetra.mobileshop.R;

import catalogsection.CatalogSection;

public class ChildSectionViewHolder extends ChildViewHolder {
	private TextView titleView;

	public ChildSectionViewHolder(@NonNull View itemView) {
		super(itemView);
		titleView = (TextView) itemView.findViewById(R.id.cate_item_child_section_title);
	}

	public void bind(@NonNull CatalogSection section) {
		titleView.setText(section.getTitle());
	}
}
