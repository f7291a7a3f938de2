/*
 * Shows one row of selectable value tags per SKU property, and keeps each tag's state in step with
 * stock and with the values picked in the other rows. setSkuGoodsList and setSkuGroup store the
 * SKUs, buildPropertyMaps indexes them, and buildViews creates a CheckedTagListView per row whose
 * TagHolder ties it to its property name. Checking a tag runs updateTagStates and then notifies
 * the SkuChangeListener. getSelectGoods finds the SKU whose values are all picked, and
 * getUnselectedPropertyName finds the first row with no pick. tagViews is a HashMap, so these
 * methods visit rows in hash order, not display order.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.view.tagview.CheckedTag;
import com.zalmetra.component.ui.view.tagview.CheckedTagListView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.Property;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SkuGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public class GoodsSkuView extends LinearLayout {

    private SpuGroup spuGroup;

    private List<SkuGoods> skuGoodsList;

    // property name -> its values
    private HashMap<String, LinkedHashSet<String>> propertyValues;

    // property value -> SKUs having it
    private HashMap<String, HashSet<SkuGoods>> valueGoods;

    // property name -> its tag list view
    private HashMap<String, View> tagViews;

    private SkuChangeListener skuChangeListener;

    private class TagHolder {

        CheckedTagListView listView;

        String propertyName;

        TagHolder() {
        }
    }

    public interface SkuChangeListener {
        void onSkuChanged();
    }

    public GoodsSkuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.skuGoodsList = new ArrayList<>();
        this.propertyValues = new HashMap<>();
        this.valueGoods = new HashMap<>();
        this.tagViews = new HashMap<>();
        setOrientation(1);
    }

    /**
     * Rebuilds both indexes from skuGoodsList. Example: SKUs red/S, red/M and blue/S give
     * propertyValues color {red, blue} and size {S, M}, and valueGoods red {1, 2} and S {1, 3}.
     */
    private void buildPropertyMaps() {
        this.propertyValues.clear();
        this.valueGoods.clear();
        for (SkuGoods skuGoods : this.skuGoodsList) {
            for (Property property : skuGoods.attributes2) {
                LinkedHashSet<String> linkedHashSet = this.propertyValues.get(property.key);
                // valueGoods is keyed by value text alone, so equal texts under different
                // properties share one SKU set.
                HashSet<SkuGoods> hashSet = this.valueGoods.get(property.value);
                if (hashSet == null) {
                    hashSet = new HashSet<>();
                    this.valueGoods.put(property.value, hashSet);
                }
                if (linkedHashSet == null) {
                    linkedHashSet = new LinkedHashSet<>();
                    this.propertyValues.put(property.key, linkedHashSet);
                }
                // The LinkedHashSet keeps first-seen order and drops repeats, which fixes the tag
                // order within each row.
                linkedHashSet.add(property.value);
                hashSet.add(skuGoods);
            }
        }
    }

    private void buildViews() {
        removeAllViews();
        this.tagViews.clear();
        if (this.propertyValues.size() <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            SpuGroup spuGroup = this.spuGroup;
            // Row names come from spuGroup.getImageUrls(). When there is no group, or the result
            // is empty, the keys of propertyValues are used instead.
            ArrayList<String> arrayList = spuGroup == null ? new ArrayList<>() : spuGroup.getImageUrls();
            if (arrayList.isEmpty()) {
                arrayList.addAll(this.propertyValues.keySet());
            }
            for (final String str : arrayList) {
                View viewInflate = LayoutInflater.from(getContext()).inflate(R.layout.sku_list_item, this, false);
                TextView textView = (TextView) viewInflate.findViewById(R.id.property_name);
                CheckedTagListView checkedTagListView = (CheckedTagListView) viewInflate.findViewById(R.id.property_value);
                checkedTagListView.setTagViewBackgroundRes(R.drawable.bg_pop_sku_tag);
                checkedTagListView.setTagViewTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_color_sku_tag));
                checkedTagListView.setTagTextSize(13);
                checkedTagListView.setTagCheckChangedListener(new CheckedTagListView.OnTagCheckChangedListener() {
                    @Override
                    public void onTagChecked(View view, CheckedTag checkedTag) {
                        GoodsSkuView.this.updateTagStates(checkedTag);
                        if (GoodsSkuView.this.skuChangeListener != null) {
                            GoodsSkuView.this.skuChangeListener.onSkuChanged();
                        }
                    }
                });
                textView.setText(str);
                TagHolder tagHolder = new TagHolder();
                tagHolder.listView = checkedTagListView;
                tagHolder.propertyName = str;
                checkedTagListView.setTag(tagHolder);
                // Null when a row name has no values in propertyValues; the row then gets
                // setTags(null).
                Collection<String> collection = this.propertyValues.get(str);
                ArrayList tags = null;
                if (collection != null) {
                    tags = new ArrayList(collection.size());
                    Iterator<String> it = collection.iterator();
                    while (it.hasNext()) {
                        CheckedTag checkedTag = new CheckedTag();
                        checkedTag.setText(it.next());
                        tags.add(checkedTag);
                    }
                }
                checkedTagListView.setTags(tags);
                this.tagViews.put(str, checkedTagListView);
                // The row named by this literal is placed at the top; all other rows are appended
                // in list order.
                if ("发货仓".equals(str)) {
                    addView(viewInflate, 0);
                } else {
                    addView(viewInflate);
                }
            }
        }
        // Runs after every build, even when the view is hidden, to set the initial states with
        // nothing picked.
        updateTagStates(null);
    }

    private void updateTagStates(Tag tag) {
        // Maps each row name to the text of its picked value, for every row that has a pick.
        HashMap map = new HashMap();
        for (String str : this.tagViews.keySet()) {
            Tag checkedTag = ((TagHolder) this.tagViews.get(str).getTag()).listView.getCheckedTag();
            if (checkedTag != null) {
                map.put(str, checkedTag.getText());
            }
        }
        for (String str : this.tagViews.keySet()) {
            TagHolder tagHolder = (TagHolder) this.tagViews.get(str).getTag();
            Tag rowCheckedTag = tagHolder.listView.getCheckedTag();
            // Skips the row whose picked value has the same text as the tag just checked, so the
            // tapped row keeps its states. Any other row picked with the same text is skipped too.
            if (rowCheckedTag != null && tag != null && rowCheckedTag.getText().equals(tag.getText())) {
                continue;
            }
            // A value is available if an in-stock SKU with it fits the values picked in the other groups.
            for (Tag next : tagHolder.listView.getTags()) {
                String text = next.getText();
                // Every tag text came from propertyValues, so valueGoods has an entry for it.
                Iterator<SkuGoods> it = this.valueGoods.get(text).iterator();
                boolean available = false;
                while (it.hasNext()) {
                    SkuGoods skuGoods = it.next();
                    boolean matches = true;
                    if (map.size() != 0) {
                        for (Property property : skuGoods.attributes2) {
                            String pickedValue = (String) map.get(property.key);
                            // Picks in this row's own property are ignored, so the other values of
                            // the same row stay offered. Example: with SKUs red/S (stock 0), red/M
                            // (2) and blue/S (1) and S picked, red fails because red/S is out of
                            // stock and red/M clashes with S, while blue passes through blue/S.
                            if (pickedValue != null && !pickedValue.equals(property.value) && !str.equals(property.key)) {
                                matches = false;
                                break;
                            }
                        }
                    }
                    if (matches && skuGoods.residueCount > 0) {
                        available = true;
                        break;
                    }
                }
                Objects.requireNonNull(tagHolder.listView);
                if (next instanceof CheckedTag) {
                    ((CheckedTag) next).checked = available;
                }
            }
            tagHolder.listView.updateSelectedState();
        }
    }

    /**
     * Returns the first row, in hash order, that has no checked tag; returns null when every row
     * has one or when there are no rows.
     */
    public String getUnselectedPropertyName() {
        for (String str : this.tagViews.keySet()) {
            TagHolder tagHolder = (TagHolder) this.tagViews.get(str).getTag();
            if (tagHolder.listView.getCheckedTag() == null) {
                return tagHolder.propertyName;
            }
        }
        return null;
    }

    public SkuGoods getSelectGoods() {
        HashSet hashSet = new HashSet();
        for (String str : this.tagViews.keySet()) {
            Tag checkedTag = ((TagHolder) this.tagViews.get(str).getTag()).listView.getCheckedTag();
            if (checkedTag != null) {
                hashSet.add(checkedTag.getText());
            }
        }
        // Fewer distinct picked texts than rows means that some row has no pick or that two rows
        // share a picked text. In either case no SKU is returned.
        if (hashSet.size() < this.tagViews.size()) {
            return null;
        }
        // Returns the first SKU in list order whose attribute values are all among the picked
        // texts; a SKU with no attributes matches at once.
        for (SkuGoods skuGoods : this.skuGoodsList) {
            boolean allPicked = true;
            Iterator<Property> it = skuGoods.attributes2.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (!hashSet.contains(it.next().value)) {
                    allPicked = false;
                    break;
                }
            }
            if (allPicked) {
                return skuGoods;
            }
        }
        return null;
    }

    public void setCheckedGoods(SimpleGoods simpleGoods) {
        // An out-of-stock goods leaves all picks as they are.
        if (simpleGoods.residueCount <= 0) {
            return;
        }
        Iterator<SkuGoods> it = this.skuGoodsList.iterator();
        while (true) {
            if (it.hasNext()) {
                SkuGoods next = it.next();
                // Only the first SKU with the same goodsId and houseId is applied; the method then
                // returns.
                if (next.goodsId.equals(simpleGoods.goodsId) && next.houseId.equals(simpleGoods.houseId)) {
                    Iterator<Property> attributeIterator = next.attributes2.iterator();
                    while (attributeIterator.hasNext()) {
                        Property attribute = attributeIterator.next();
                        for (String str : this.tagViews.keySet()) {
                            // Finds the row for this attribute's key, checks its value and
                            // recomputes the states with that tag as the one just checked, so its
                            // own row keeps its states.
                            if (((TagHolder) this.tagViews.get(str).getTag()).propertyName.equals(attribute.key)) {
                                CheckedTagListView checkedTagListView = (CheckedTagListView) this.tagViews.get(str);
                                checkedTagListView.setChecked(attribute.value);
                                updateTagStates(checkedTagListView.getCheckedTag());
                                break;
                            }
                        }
                    }
                    return;
                }
            } else {
                return;
            }
        }
    }

    public void setSkuChangeListener(SkuChangeListener skuChangeListener) {
        this.skuChangeListener = skuChangeListener;
    }

    public void setSkuGoodsList(List<SkuGoods> list) {
        this.skuGoodsList = list;
        buildPropertyMaps();
        buildViews();
    }

    public void setSkuGroup(SpuGroup spuGroup) {
        // A null group is ignored, and the current SKUs and rows stay.
        if (spuGroup == null) {
            return;
        }
        this.spuGroup = spuGroup;
        this.skuGoodsList = spuGroup.getSkus();
        buildPropertyMaps();
        buildViews();
    }
}
