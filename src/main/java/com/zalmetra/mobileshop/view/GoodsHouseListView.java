/*
 * Shows a goods item's houses as a vertical list of checkable tags, one per house name, above a
 * text line holding the selected house's ship tag. setGoodsHouseList stores the goods, copies the
 * house names into houseIds, inflates the layout and builds the tags, then applies the house
 * flagged checked through setCheckedHouse. Selection queries map the checked tag's text back to a
 * house by comparing names, so the first house with a matching name is returned. isHouseChanged
 * compares the id stored by setCheckedHouse with the id now selected. The query methods read
 * tagListView, which exists only after a call to setGoodsHouseList with at least one house.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import anetwork.channel.b_2;

import com.meiqia.meiqiasdk.g.TextHelper;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.GoodsHouse;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.view.tagview.CheckedTag;
import com.zalmetra.mobileshop.view.tagview.CheckedTagListView;
import com.zalmetra.mobileshop.view.tagview.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 商品的仓库列表
 */
public class GoodsHouseListView extends LinearLayout {
    /**
     * Last goods passed to setGoodsHouseList; every selection lookup scans its houses list.
     */
    private SimpleGoods goods;
    /**
     * House names in the order of goods.houses; the same order is used for the tags.
     */
    private List<String> houseIds;
    private CheckedTagListView tagListView;
    TextView shipTagText;
    b_2 houseChangeListener;
    /**
     * Not reset when new goods arrive, so it keeps the previous house if the new goods flag none
     * as checked.
     */
    private GoodsHouse checkedHouse;

    public GoodsHouseListView(Context context) {
        this(context, null);
    }

    public GoodsHouseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created here so setGoodsHouseList can clear it on its first call.
        this.houseIds = new ArrayList<>();

        setOrientation(LinearLayout.VERTICAL);
    }

    public void setGoodsHouseList(SimpleGoods simpleGoods) {
        this.goods = simpleGoods;
        // Cleared first so repeated calls replace the names rather than append to them.
        houseIds.clear();
        for (GoodsHouse i:goods.houses) {
            houseIds.add(i.name);
        }
        // Drops the layout from an earlier call before a new one is inflated.
        removeAllViews();
        if (houseIds.size() > 0) {
            setVisibility(VISIBLE);
            // Inflated with attachToRoot false, then added at the end once its tags and checked
            // state are set up.
            View houseListLayout = LayoutInflater.from(getContext()).inflate(R.layout.house_list_layout, this, false);
            shipTagText = (TextView) houseListLayout.findViewById(R.id.goods_house_ship_tag);

            tagListView = (CheckedTagListView) houseListLayout.findViewById(R.id.goods_house_tag_list);
            tagListView.setTagViewBackgroundRes(R.drawable.bg_sku_tag);
            tagListView.setTagViewTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_color_sku_tag));
            tagListView.setTagCheckChangedListener(new CheckedTagListView.OnTagCheckChangedListener() {
                @Override
                public final void onTagCheckChanged(View view, CheckedTag tag) {
                    // Falls back to an empty string when no tag is checked or no house name
                    // matches the checked tag.
                    shipTagText.setText(getSelectedHouse() != null ? getSelectedHouse().shipTag : "");
                    if (houseChangeListener != null) {
                        b_2 listener = houseChangeListener;
                    }
                }
            });
            tagListView.setTags(toTags(houseIds));
            // Runs after setTags so that the tag names passed to setChecked already exist.
            setCheckedHouse(goods);
            addView(houseListLayout);
        } else {
            // With no houses, tagListView and shipTagText keep their earlier views, or stay null
            // on a first call.
            setVisibility(GONE);
        }
    }

    /**
     * Must run after a non-empty setGoodsHouseList has created tagListView and shipTagText. Every
     * house flagged checked is applied in turn, so the last flagged one ends up checked and stored
     * in checkedHouse. Ship text changes only when TextHelper.isEmpty(shipTag) is false.
     */
    public void setCheckedHouse(SimpleGoods simpleGoods) {
        for (GoodsHouse i:simpleGoods.houses) {
            if (i.checked) {
                tagListView.setChecked(i.name);
                if (!TextHelper.isEmpty(i.shipTag)) {
                    shipTagText.setText(i.shipTag);
                }
                this.checkedHouse = i;
            }
        }
    }

    public void setHouseChangeListener(b_2 houseChangeListener) {
        this.houseChangeListener = houseChangeListener;
    }

    /**
     * Appends to houseIds without clearing it first.
     */
    private void collectHouseIds() {
        for (GoodsHouse i:goods.houses) {
            houseIds.add(i.name);
        }
    }

    /**
     * Builds the same views as setGoodsHouseList from the current houseIds and goods.
     */
    private void rebuildHouseViews() {
        removeAllViews();
        if (houseIds.size() > 0) {
            setVisibility(VISIBLE);
            View houseListLayout = LayoutInflater.from(getContext()).inflate(R.layout.house_list_layout, this, false);
            shipTagText = (TextView) houseListLayout.findViewById(R.id.goods_house_ship_tag);

            tagListView = (CheckedTagListView) houseListLayout.findViewById(R.id.goods_house_tag_list);
            tagListView.setTagViewBackgroundRes(R.drawable.bg_sku_tag);
            tagListView.setTagViewTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_color_sku_tag));
            tagListView.setTagCheckChangedListener(new CheckedTagListView.OnTagCheckChangedListener() {
                @Override
                public final void onTagCheckChanged(View view, CheckedTag tag) {
                    shipTagText.setText(getSelectedHouse() != null ? getSelectedHouse().shipTag : "");
                    if (houseChangeListener != null) {
                        b_2 listener = houseChangeListener;
                    }
                }
            });
            tagListView.setTags(toTags(houseIds));
            setCheckedHouse(goods);
            addView(houseListLayout);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Makes one CheckedTag per name, and the list is sized to the input up front.
     */
    private static List<Tag> toTags(Collection<String> houseIds) {
        List<Tag> tags = new ArrayList<>(houseIds.size());
        for (String houseId : houseIds) {
            Tag t = new CheckedTag();
            t.setText(houseId);
            tags.add(t);
        }
        return tags;
    }

    /**
     * Requires a checked tag, since getText is called on it directly. With houses [A id 1, A id 2]
     * and tag "A" checked, it returns "1".
     */
    public String getSelectedHouseId() {
        String hash = this.tagListView.getCheckedTag().getText();
        for (int i = 0; i < this.goods.houses.size(); i++) {
            if (hash.equals(this.goods.houses.get(i).name)) {
                return this.goods.houses.get(i).id;
            }
        }
        return null;
    }

    /**
     * Same name lookup as getSelectedHouseId, but it returns null when no tag is checked instead
     * of calling getText on null.
     */
    public GoodsHouse getSelectedHouse() {
        CheckedTag checkedTag = this.tagListView.getCheckedTag();
        if (checkedTag != null) {
            String hash = checkedTag.getText();
            for (int i = 0; i < this.goods.houses.size(); i++) {
                if (hash.equals(this.goods.houses.get(i).name)) {
                    return this.goods.houses.get(i);
                }
            }
        }
        return null;
    }

    public final boolean hasSelectedHouse() {
        return this.tagListView.getCheckedTag() != null;
    }

    /**
     * Requires checkedHouse to be set. With stored id "7" and selected id "7" it returns false; if
     * the selected id is null, "7".equals(null) is false, so it returns true.
     */
    public final boolean isHouseChanged() {
        return !this.checkedHouse.id.equals(getSelectedHouseId());
    }
}
