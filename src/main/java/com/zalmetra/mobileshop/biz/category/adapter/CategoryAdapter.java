/*
 * Feeds the expandable category list. Each CategoryItem is wrapped in a CatalogSectionList parent,
 * and that parent's rows become its children. Header rows use view type 1 and every other row uses
 * type 2. setCategories rebuilds the parent list, hands it to C, refreshes every row and then
 * calls m(0). A listener registered through B in the constructor answers a(i): it calls l for each
 * other parent index, then scrolls so the row found by findExpandedPosition sits at the top.
 */
package com.zalmetra.mobileshop.biz.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.category.CategoryItem;
import catalogsection.CatalogSection;
import catalogsection.CatalogSectionList;
import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.zalmetra.mobileshop.R;
import expandable.ExpandableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类ExpandableRecyclerAdapter
 */
public class CategoryAdapter extends ExpandableRecyclerAdapter {
    /**
     * q and v index this list by parent position, so it must stay in the same order as the list
     * given to C. The constructor replaces this initial ArrayList with s().
     */
    private List<CatalogSectionList> categories = new ArrayList<>();

    private LayoutInflater inflater;
    private LinearLayoutManager layoutManager;

    public CategoryAdapter(Context context, LinearLayoutManager layoutManager) {
        super(new ArrayList<CatalogSectionList>());
        this.layoutManager = layoutManager;
        this.categories = s();

        inflater = LayoutInflater.from(context);
        B(new b_2() {
            @Override
            public void a(int i) {
                //一级展开之后，一级当作都自动收起
                for (int c = 0; c < categories.size(); c++) {
                    if (c != i) l(c);
                }

                // Both 0 and -1 fail the check below. A match at the very top, or no match at all,
                // leaves the scroll where it is.
                int position = findExpandedPosition(CategoryAdapter.this, i);
                if (position > 0)
                    layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    /**
     * 查询scrollPosition
     * s_n 	一级分类的index
     */
    static int findExpandedPosition(CategoryAdapter categoryAdapter, int s_n) {
        // Walks the adapter's list a, counts the entries whose e() is true, and returns the index
        // of the (s_n + 1)-th such entry. For example, with e() true at indices 0, 3 and 5, s_n =
        // 1 returns 3 and s_n = 3 returns -1.
        int n = categoryAdapter.a.size();
        for (int i = 0, expandedCount = 0; i < n; i++) {
            if (categoryAdapter.a.get(i).e()) {
                expandedCount++;
                if (expandedCount > s_n) return i;
            }
        }
        return -1;
    }

    public void setCategories(List<CategoryItem> items) {
        // Each CategoryItem becomes one parent section, in the same order. items must not be null,
        // because the loop iterates it directly.
        List<CatalogSectionList> catalogSectionLists = new ArrayList<>();
        for (CategoryItem category : items)
            catalogSectionLists.add(new CatalogSectionList(category));

        this.categories = catalogSectionLists;
        // The new list goes to C with false. notifyDataSetChanged then redraws every row before
        // m(0) runs.
        C(this.categories, false);
        notifyDataSetChanged();
        m(0);
    }

    /**
     * 计算item的viewType
     */
    @Override
    public int q(int parentPosition, int childPosition) {
        // Type 1 marks a header row and 2 marks every other row. x and v branch on these same two
        // values, so a new row kind needs all three changed together.
        return categories.get(parentPosition).getRow(childPosition).isHeader() ? 1 : 2;
    }

    @Override
    public void v(@NonNull ChildViewHolder holder, int parentPosition, int childPosition, @NonNull Object childObject) {
        CatalogSection childSection = (CatalogSection) childObject;
        // The type is recomputed from the data rather than read from the holder. It matches the
        // holder x created for the same position, which makes the casts below hold.
        int itemType = q(parentPosition, childPosition);
        if (itemType == 1) {
            ((ChildSectionViewHolder) holder).bind(childSection);
        } else if (itemType == 2) {
            ((ChildCateViewHolder) holder).bindChildren(childSection);
        }
    }

    @Override
    public int t(int parentPosition) {
        // Every parent reports view type 0, and y ignores the type, so all parents share one
        // layout.
        return 0;
    }

    @Override
    public void w(@NonNull ParentViewHolder holder, int position, @NonNull ExpandableItem item) {
        ((CateParentViewHolder) holder).bind((CatalogSectionList) item);
    }

    @UiThread
    @NonNull
    @Override
    public ParentViewHolder y(@NonNull ViewGroup parent, int viewType) {
        View cateParentView = inflater.inflate(R.layout.cate_expandable_parent_view, parent, false);
        return new CateParentViewHolder(cateParentView);
    }

    @UiThread
    @NonNull
    @Override
    public ChildViewHolder x(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 gets the category child layout, so only header rows get the
        // section layout.
        if (viewType != 1) {
            View cateChildView = inflater.inflate(R.layout.cate_expandable_child_cate_view, parent, false);
            return new ChildCateViewHolder(cateChildView);
        } else {
            View sectionChildView = inflater.inflate(R.layout.cate_expandable_child_section_view, parent, false);
            return new ChildSectionViewHolder(sectionChildView);
        }
    }

    @Override
    public boolean u(int parentPosition) {
        return parentPosition == 0;
    }

}
