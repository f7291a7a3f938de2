/*
 * Right-hand pane of the category navigation: a list of typed items where type 1 is a category
 * title and type 2 is a row of up to four child categories. Tapping a title or a child opens its
 * action link through SchemeRouter. Each row also reports its children as exposure items when its
 * view is an AnalysisView.
 */
package com.zalmetra.international.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;

import analysis.judge.AnalysisView;
import catalog.CategoryInfo;
import app.category.TypedItem;
import app.click.SchemeRouter;

import java.util.ArrayList;
import java.util.List;

public class DmnCategoryRightAdapter extends RecyclerView.Adapter {

    /**
     * Used to open links from title rows; child rows use the tapped view's context instead.
     */
    private Context context;
    /**
     * Replaced, not copied, by setItems.
     */
    private List<TypedItem> items = new ArrayList<>();

    public DmnCategoryRightAdapter(Context context) {
        this.context = context;
    }

    /**
     * The item's type field doubles as the view type, so only 1 and 2 get holders.
     */
    @Override public int getItemViewType(int position) {
        TypedItem item = items.get(position);
        return item.type;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list and redraws every row.
     */
    public void setItems(List<TypedItem> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        // The instanceof checks skip binding when the holder does not match the type.
        if (type == 1) {
            if(viewHolder instanceof CategoryTitleViewHolder) {
                TypedItem<CategoryInfo> item = items.get(position);
                CategoryTitleViewHolder vh = (CategoryTitleViewHolder) viewHolder;
                // The more link is always hidden in this pane.
                vh.moreView.setVisibility(View.GONE);
                vh.category = item.value;
                vh.titleView.setText(item.value.catName);
            }
        } else if (type == 2) {
            if(viewHolder instanceof  CategoryLineViewHolder) {
                CategoryLineViewHolder vh = (CategoryLineViewHolder) viewHolder;
                TypedItem item = items.get(position);
                vh.bindData(item);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Types other than 1 and 2 leave the holder null.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (type) {
            case 1: {
                View view = inflater.inflate(R.layout.category_right_item_title, viewGroup, false);
                holder = new CategoryTitleViewHolder(view);
                break;
            }
            case 2: {
                View view = inflater.inflate(R.layout.category_right_item_line_category, viewGroup, false);
                holder = new CategoryLineViewHolder(view);
                break;
            }
            default: break;
        }
        return holder;
    }

    /**
     * Holds the category from the last bind, so the click listener, set once here, opens that
     * category's link.
     */
    private class CategoryTitleViewHolder extends RecyclerView.ViewHolder {

        CategoryInfo category;
        TextView titleView;
        View moreView;

        CategoryTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.category_title);
            moreView = itemView.findViewById(R.id.more);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Null until the first bind, so a tap before then does nothing.
                    if (category != null) {
                        SchemeRouter.openLink(getOuter().context, category.action);
                    }
                }
            });
        }

        /**
         * Gives the click listener the enclosing adapter, so it can use the adapter's context.
         */
        final DmnCategoryRightAdapter getOuter() {
            return DmnCategoryRightAdapter.this;
        }
    }

    private class CategoryLineViewHolder extends RecyclerView.ViewHolder {
        /**
         * The three id tables line up by slot index, with one entry per child slot.
         */
        private int childIds[] = {
                R.id.cate_item_child_1,
                R.id.cate_item_child_2,
                R.id.cate_item_child_3,
                R.id.cate_item_child_4
        };
        private int childNameIds[] = {
                R.id.cate_item_child_name_1,
                R.id.cate_item_child_name_2,
                R.id.cate_item_child_name_3,
                R.id.cate_item_child_name_4
        };
        private int childIconIds[] = {
                R.id.cate_item_child_icon_1,
                R.id.cate_item_child_icon_2,
                R.id.cate_item_child_icon_3,
                R.id.cate_item_child_icon_4
        };
        private View childViews[] = new View[4];

        private SimpleDraweeView childIcons[] = new SimpleDraweeView[4];
        private TextView childNames[] = new TextView[4];

        /**
         * Looks up the four slot views once, so bindData only sets their content.
         */
        public CategoryLineViewHolder(View itemView) {
            super(itemView);
            for (int i = 0; i < 4; i++) {
                childViews[i] = itemView.findViewById(childIds[i]);
                childIcons[i] = (SimpleDraweeView)itemView.findViewById(childIconIds[i]);

                childNames[i] = (TextView)itemView.findViewById(childNameIds[i]);
            }
        }

        /**
         * Fills slot i with child i. With two children, slots 0 and 1 show content and slots 2 and
         * 3 turn invisible, which keeps their space in the row.
         */
        public void bindData(final TypedItem<ArrayList<CategoryInfo>> item) {
            final List<CategoryInfo> children = (List<CategoryInfo>) item.value;
            int count = children.size();
            for (int i = 0; i < 4; i++) {
                if (i >= count) {
                    childViews[i].setVisibility(View.INVISIBLE);
                } else {
                    childViews[i].setVisibility(View.VISIBLE);
                    // A final copy of the index lets the listener open the child at this slot.
                    final int position = i;
                    childViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the list and index captured when this row was last bound.
                            SchemeRouter.openLink(view.getContext(), children.get(position).action);
                        }
                    });
                    // The icon and name come from the same child as the click target.
                    childIcons[i].setImageURI(children.get(i).catIcon);
                    childNames[i].setText(children.get(i).catName);
                }
            }

            // Reports one exposure entry per child, each tagged with the child's action.
            if (itemView instanceof AnalysisView) {
                ExposureItem[] items = new  ExposureItem[count];
                for (int i = 0; i < count; i++) {
                    items[i] = new ExposureItem(children.get(i).action, "分类");
                }
                ((AnalysisView) itemView).setData(items);
            }
        }
    }

}
