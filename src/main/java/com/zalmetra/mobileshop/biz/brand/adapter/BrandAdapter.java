/*
 * Flattens a brand index into one list of typed rows for a RecyclerView and binds each row to its
 * own view holder. setData walks the hot groups and then the lettered sections, appending ListItem
 * entries tagged with a row type. It also records in sectionPositions where each section starts,
 * which getSectionPosition exposes so a caller can jump to a letter. getItemViewType reads the
 * stored tag, onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the
 * row's data to that holder's bind. A click on a brand either follows its action link or opens the
 * brand detail screen, and bound rows hand exposure items to analysis views.
 */
package com.zalmetra.mobileshop.biz.brand.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import analysis.judge.AnalysisView;
import app.click.SchemeRouter;
import strings.TextBuilder;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.brand.BrandDetailActivityV2;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import app.brandindex.BrandList;
import app.brandindex.HotGroup;
import brandlist.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BrandAdapter extends RecyclerView.Adapter {
    /**
     * Maps a section key to the index of that section's first row in items. setData clears and
     * refills it together with items, so the two stay in step.
     */
    private Map<String, Integer> sectionPositions = new HashMap();
    /**
     * Row types built by setData: 1 is a hot group title, 3 is a row of one to four hot brands, 4
     * is the title above the full list, 5 is a letter header and 6 is a single brand.
     */
    private List<ListItem> items = new ArrayList();
    /**
     * Fixed order of the lettered sections, with "#" last. A sectionBrands key that is not in this
     * array is never shown.
     */
    private final String[] sectionLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Used for string and color lookups, and as the context from which clicks start activities and
     * open links.
     */
    private Context context;

    public BrandAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type stored when setData built the row, so it lines up with the branches in
        // onCreateViewHolder and onBindViewHolder.
        return this.items.get(position).type;
    }

    /**
     * Gives the index of a key's first row, or -1 when none was recorded. For example, it returns
     * -1 for a letter with no brands, or for the hot key when there are no hot brands.
     */
    public int getSectionPosition(String key) {
        Integer p = this.sectionPositions.get(key);
        if (p != null) {
            return p;
        }
        return -1;
    }

    public void setData(BrandList list) {
        // A null list leaves the old rows and offsets in place and sends no change notice.
        if (list == null) {
            return;
        }
        this.items.clear();
        this.sectionPositions.clear();
        int index;
        if (list.hotBrands.size() > 0) {
            // Recorded after both clears and before any row is added, so the hot section always
            // starts at index 0.
            this.sectionPositions.put("热", this.items.size());
        }
        // Each hot group adds its title row and then its rows of brands, in the map's
        // key-iteration order.
        Iterator it = list.hotBrands.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            HotGroup hotGroup = (HotGroup) it.next();
            this.items.add(new ListItem(1, hotGroup));
            List<Brand> brands = list.hotBrands.get(hotGroup);
            // Hot brands are shown four per row
            int pageAll = (brands.size() / 4) + (brands.size() % 4 > 0 ? 1 : 0);
            // Worked example: 9 brands give 9/4 = 2 full rows plus 1 for the remainder, so 3 rows.
            // The last row has k = 8 and j = 12, which is clipped to 9, so it holds one brand. A
            // group with no brands adds only its title, so every row built here holds one to four
            // brands, and HotBrandsViewHolder.bind depends on that.
            for (index = 0; index < pageAll; index++) {
                int k = index * 4;
                int j = k + 4;
                if (j >= brands.size()) {
                    j = brands.size();
                }
                this.items.add(new ListItem(3, brands.subList(k, j)));
            }
        }
        if (list.sectionBrands.size() > 0) {
            // The title of the full list is added only when sectionBrands has at least one entry.
            this.items.add(new ListItem(4, this.context.getString(R.string.brand_all)));
            index = 0;
            while (true) {
                String[] strArr = this.sectionLetters;
                if (index < strArr.length) {
                    String sectionLetter = strArr[index];
                    List<Brand> sectionBrands = list.sectionBrands.get(sectionLetter);
                    // A letter whose list is null or empty gets no header and no offset.
                    if (sectionBrands != null && sectionBrands.size() != 0) {
                        // The offset is the index of the header row. For example, one hot group
                        // with 5 brands fills rows 0 to 2, the full-list title is row 3, and the A
                        // header is row 4.
                        this.sectionPositions.put(sectionLetter, this.items.size());
                        this.items.add(new ListItem(5, sectionLetter));
                        for (Brand brand : sectionBrands) {
                            this.items.add(new ListItem(6, brand));
                        }
                    }
                    index++;
                } else {
                    // Both exits notify, whether or not sections exist, so the list redraws after
                    // every non-null setData.
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 5) {
            // The instanceof checks skip the bind instead of failing with a cast error when a
            // holder does not match its row's type.
            if (holder instanceof SectionViewHolder) {
                SectionViewHolder.bind((SectionViewHolder) holder, (String) this.items.get(position).data);
            }
        } else if (type == 1) {
            if (holder instanceof HotTitleViewHolder) {
                HotTitleViewHolder.bind((HotTitleViewHolder) holder, (HotGroup) this.items.get(position).data);
            }
        } else if (type == 3) {
            if (holder instanceof HotBrandsViewHolder) {
                HotBrandsViewHolder.bind((HotBrandsViewHolder) holder, (List) this.items.get(position).data);
            }
        } else if (type == 6) {
            if (holder instanceof BrandViewHolder) {
                BrandViewHolder.bind((BrandViewHolder) holder, (Brand) this.items.get(position).data);
            }
        } else if (type == 4 && (holder instanceof AllTitleViewHolder)) {
            AllTitleViewHolder.bind((AllTitleViewHolder) holder, (String) this.items.get(position).data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each view type has its own layout. An unrecognised type returns null.
        if (viewType == 6) {
            return new BrandViewHolder(inflater.inflate(R.layout.brand_item_all_brand_cell, parent, false));
        }
        if (viewType == 5) {
            return new SectionViewHolder(inflater.inflate(R.layout.brand_item_section, parent, false));
        }
        if (viewType == 4) {
            return new AllTitleViewHolder(inflater.inflate(R.layout.brand_item_all_title, parent, false));
        }
        if (viewType == 3) {
            return new HotBrandsViewHolder(inflater.inflate(R.layout.brand_item_hot_brand_item, parent, false));
        }
        if (viewType == 2) {
            // Type 2 gets a plain View built in code, not an inflated layout.
            return new DividerViewHolder(new View(parent.getContext()));
        }
        if (viewType != 1) {
            return null;
        }
        return new HotTitleViewHolder(inflater.inflate(R.layout.brand_item_hot_title, parent, false));
    }

    private class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        SectionViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.brand_item_section);
        }

        static void bind(SectionViewHolder holder, String data) {
            holder.titleView.setText(data);
        }
    }

    private class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View v) {
            super(v);
            // -1 is MATCH_PARENT, so the line fills the width and is one pixel high.
            v.setLayoutParams(new RecyclerView.LayoutParams(-1, 1));
            v.setBackgroundColor(ContextCompat.getColor(BrandAdapter.this.context, R.color.line_thin));
        }
    }

    private class HotTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView indexView;
        private TextView suffixView;
        private TextView textView;

        HotTitleViewHolder(View itemView) {
            super(itemView);
            this.indexView = (TextView) itemView.findViewById(R.id.brand_item_hot_title_index);
            this.suffixView = (TextView) itemView.findViewById(R.id.brand_item_hot_title_suffix);
            this.textView = (TextView) itemView.findViewById(R.id.brand_item_hot_title_text);
        }

        /**
         * Indexes 1 to 9 each map to a fixed character. Any other index, such as 0 or 12, is shown
         * as its decimal digits, "0" or "12".
         */
        static void bind(HotTitleViewHolder holder, HotGroup data) {
            TextView textView = holder.indexView;
            String text = null;
            switch (data.index) {
                case 1:
                    text = "一";
                    break;
                case 2:
                    text = "二";
                    break;
                case 3:
                    text = "三";
                    break;
                case 4:
                    text = "四";
                    break;
                case 5:
                    text = "五";
                    break;
                case 6:
                    text = "六";
                    break;
                case 7:
                    text = "七";
                    break;
                case 8:
                    text = "八";
                    break;
                case 9:
                    text = "九";
                    break;
            }
            if (text == null) {
                text = String.valueOf(data.index);
            }
            textView.setText(text);
            // The same fixed suffix sits beside every index, and the group name goes in the third
            // view.
            holder.suffixView.setText("階");
            holder.textView.setText(data.name);
        }
    }

    private class HotBrandsViewHolder extends RecyclerView.ViewHolder {
        private List<Brand> brands = new ArrayList();
        private View container1;
        private View container2;
        private View container3;
        private View container4;
        private NetImageView image1;
        private NetImageView image2;
        private NetImageView image3;
        private NetImageView image4;
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;

        HotBrandsViewHolder(View itemView) {
            super(itemView);
            this.container1 = itemView.findViewById(R.id.brand_item_hot_brand1);
            this.image1 = (NetImageView) itemView.findViewById(R.id.brand_item_hot_image1);
            this.text1 = (TextView) itemView.findViewById(R.id.brand_item_hot_text1);
            // The listener reads the holder back from the view's tag at click time. After the
            // holder is rebound to another row, a click therefore opens the brand shown now, not
            // the one present when the listener was made. Slot n reads brands.get(n - 1).
            this.container1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Brand brand = ((HotBrandsViewHolder) v.getTag()).brands.get(0);
                    // An empty or null action opens the detail screen by brand id. Any other
                    // action is handed to SchemeRouter as a link.
                    if (TextUtils.isEmpty(brand.action)) {
                        BrandAdapter.openBrand(BrandAdapter.this, brand);
                    } else {
                        SchemeRouter.openLink(BrandAdapter.this.context, brand.action);
                    }
                }
            });
            // The tag must be this holder for the cast in each slot's onClick to succeed. The
            // other three containers repeat the same pattern.
            this.container1.setTag(this);
            this.container2 = itemView.findViewById(R.id.brand_item_hot_brand2);
            this.image2 = (NetImageView) itemView.findViewById(R.id.brand_item_hot_image2);
            this.text2 = (TextView) itemView.findViewById(R.id.brand_item_hot_text2);
            this.container2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Brand brand = ((HotBrandsViewHolder) v.getTag()).brands.get(1);
                    if (TextUtils.isEmpty(brand.action)) {
                        BrandAdapter.openBrand(BrandAdapter.this, brand);
                    } else {
                        SchemeRouter.openLink(BrandAdapter.this.context, brand.action);
                    }
                }
            });
            this.container2.setTag(this);
            this.container3 = itemView.findViewById(R.id.brand_item_hot_brand3);
            this.image3 = (NetImageView) itemView.findViewById(R.id.brand_item_hot_image3);
            this.text3 = (TextView) itemView.findViewById(R.id.brand_item_hot_text3);
            this.container3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Brand brand = ((HotBrandsViewHolder) v.getTag()).brands.get(2);
                    if (TextUtils.isEmpty(brand.action)) {
                        BrandAdapter.openBrand(BrandAdapter.this, brand);
                    } else {
                        SchemeRouter.openLink(BrandAdapter.this.context, brand.action);
                    }
                }
            });
            this.container3.setTag(this);
            this.container4 = itemView.findViewById(R.id.brand_item_hot_brand4);
            this.image4 = (NetImageView) itemView.findViewById(R.id.brand_item_hot_image4);
            this.text4 = (TextView) itemView.findViewById(R.id.brand_item_hot_text4);
            this.container4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Brand brand = ((HotBrandsViewHolder) v.getTag()).brands.get(3);
                    if (TextUtils.isEmpty(brand.action)) {
                        BrandAdapter.openBrand(BrandAdapter.this, brand);
                    } else {
                        SchemeRouter.openLink(BrandAdapter.this.context, brand.action);
                    }
                }
            });
            this.container4.setTag(this);
        }

        static void bind(HotBrandsViewHolder holder, List<Brand> data) {
            int i;
            // Stored here because the slot listeners reach the current row's brands only through
            // the holder in their tag.
            holder.brands = data;
            // The first slot is always filled.
            holder.container1.setVisibility(View.VISIBLE);
            // Empty slots are INVISIBLE, so they keep their space and a short last row stays aligned
            // with full rows. Invisible views take no clicks, so a click never reads past the end
            // of brands.
            holder.container2.setVisibility(View.INVISIBLE);
            holder.container3.setVisibility(View.INVISIBLE);
            holder.container4.setVisibility(View.INVISIBLE);
            // Indexing slot 1 without a size check relies on setData never producing an empty row.
            holder.image1.setImageURI(data.get(0).logo);
            holder.text1.setText(data.get(0).brandDesc);
            if (data.size() > 1) {
                holder.container2.setVisibility(View.VISIBLE);
                holder.image2.setImageURI(data.get(1).logo);
                holder.text2.setText(data.get(1).brandDesc);
            }
            if (data.size() > 2) {
                holder.container3.setVisibility(View.VISIBLE);
                holder.image3.setImageURI(data.get(2).logo);
                holder.text3.setText(data.get(2).brandDesc);
            }
            if (data.size() > 3) {
                holder.container4.setVisibility(View.VISIBLE);
                holder.image4.setImageURI(data.get(3).logo);
                holder.text4.setText(data.get(3).brandDesc);
            }
            // The array has one exposure item per filled slot, in slot order. A brand with no
            // action is reported as "brand:hot:" plus its brandId, and any other brand is reported
            // by its action string, each under the same fixed label.
            if (holder.itemView instanceof AnalysisView) {
                ExposureItem[] exposureItems = new ExposureItem[data.size()];
                for (i = 0; i < data.size(); i++) {
                    Brand brand = data.get(i);
                    if (TextUtils.isEmpty(brand.action)) {
                        exposureItems[i] = new ExposureItem(TextBuilder.create("brand:hot:").append(brand.brandId).toString(), "品牌馆");
                    } else {
                        exposureItems[i] = new ExposureItem(brand.action, "品牌馆");
                    }
                }
                ((AnalysisView) holder.itemView).setData(exposureItems);
            }
        }
    }

    private class AllTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        AllTitleViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.brand_item_all_title);
        }

        static void bind(AllTitleViewHolder holder, String data) {
            holder.titleView.setText(data);
        }
    }

    static void openBrand(BrandAdapter adapter, Brand brand) {
        // Throws NullPointerException for a null adapter before any intent is built.
        Objects.requireNonNull(adapter);
        // The detail screen receives the brand id under the "brand_id" extra and is started from
        // the adapter's context.
        Intent intent = new Intent(adapter.context, BrandDetailActivityV2.class);
        intent.putExtra("brand_id", brand.brandId);
        adapter.context.startActivity(intent);
    }

    private class BrandViewHolder extends RecyclerView.ViewHolder {
        Brand brand;
        private NetImageView image;
        private TextView title;

        BrandViewHolder(View itemView) {
            super(itemView);
            this.image = (NetImageView) itemView.findViewById(R.id.brand_item_all_brand_image);
            this.title = (TextView) itemView.findViewById(R.id.brand_item_all_brand_name);
            // Same pattern as the hot slots: the holder is read from the tag when clicked, so its
            // brand field must be set by bind first.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrandViewHolder holder = (BrandViewHolder) v.getTag();
                    if (TextUtils.isEmpty(holder.brand.action)) {
                        BrandAdapter.openBrand(BrandAdapter.this, holder.brand);
                    } else {
                        SchemeRouter.openLink(BrandAdapter.this.context, holder.brand.action);
                    }
                }
            });
            itemView.setTag(this);
        }

        static void bind(BrandViewHolder holder, Brand data) {
            // Kept on the holder so the click listener acts on the brand bound most recently.
            holder.brand = data;
            holder.image.setImageURI(data.logo);
            holder.title.setText(data.brandDesc);
            // The analysis view is looked up by id inside the cell, not taken as itemView as in
            // hot rows. If it is absent or of another type, no exposure is reported.
            View view = holder.itemView.findViewById(R.id.analysisLayout);
            if (view != null && (view instanceof AnalysisView)) {
                // The "brand:list:" prefix differs from the "brand:hot:" prefix used for hot rows,
                // so a brand without an action is reported with a different id depending on which
                // list showed it.
                ExposureItem exposureItem = TextUtils.isEmpty(data.action) ? new ExposureItem(TextBuilder.create("brand:list:").append(data.brandId).toString(), "品牌馆") : new ExposureItem(data.action, "品牌馆");
                ((AnalysisView) view).setData(exposureItem);
            }
        }
    }
}
