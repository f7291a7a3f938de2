/*
 * Shows a vertical list of activity rows for one cart goods and hides itself when the list is
 * empty. Each row has a checkbox, a name and a description, and thin indented lines separate the
 * rows. setGoodsActList rebuilds the rows and creates the CartApi, so it must run before
 * changeAct. Checkboxes are kept in checkBoxes under their row index, and each row view carries
 * its checkbox as a tag for GoodsChangeActClickListener. changeAct sends the activity change
 * through CartApi only when selectedIndex is not negative.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cart2.CartApi;
import text.StringUtils;
import app.util3.ViewUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsActivityInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsChangeActView extends LinearLayout {

    private LayoutInflater inflater;

    private CartApi cartApi;

    ActChangeListener actChangeListener;

    /**
     * Index into actList that getSelectedActInfo reads; a negative value keeps changeAct from
     * sending.
     */
    int selectedIndex;

    int appliedIndex;

    CartGoods cartGoods;

    private List<GoodsActivityInfo> actList = new ArrayList<>();

    Map<Integer, CheckBox> checkBoxes = new HashMap<>();

    public GoodsChangeActView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(1);
    }

    /**
     * The change request is sent for every tapped row, the first one too. The reply goes to
     * GoodsChangeActCallback.
     */
    static void changeAct(GoodsChangeActView goodsChangeActView, String str, String str2) {
        if ((goodsChangeActView.selectedIndex >= 0) == true) {
            goodsChangeActView.cartApi.changeActivity(str, str2, new GoodsChangeActCallback(goodsChangeActView));
        }
    }

    public GoodsActivityInfo getSelectedActInfo() {
        // selectedIndex must be a valid index into actList, or List.get throws.
        return this.actList.get(this.selectedIndex);
    }

    public void setCheckedAct(SimpleGoods simpleGoods) {
        if (this.checkBoxes.size() > 0) {
            // Whatever goods is passed, only row 0's checkbox is checked, and only when at least
            // one row exists.
            this.checkBoxes.get(0).setChecked(true);
        }
    }

    public void setGoodsActList(CartGoods cartGoods) {
        this.cartGoods = cartGoods;
        this.actList = cartGoods.actList;
        this.cartApi = new CartApi(getContext());
        // Drops the rows of any earlier call before the new ones are built.
        removeAllViews();
        if (this.actList.size() > 0) {
            // 0 is View.VISIBLE; the hiding branch below uses 8, View.GONE.
            setVisibility(0);
            this.inflater = LayoutInflater.from(getContext());
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(1);
            for (int i = 0; i < this.actList.size(); i++) {
                GoodsActivityInfo goodsActivityInfo = this.actList.get(i);
                View viewInflate = this.inflater.inflate(R.layout.item_change_house_act, linearLayout, false);
                CheckBox checkBox = (CheckBox) viewInflate.findViewById(R.id.cb_change_house);
                this.checkBoxes.put(Integer.valueOf(i), checkBox);
                viewInflate.setTag(checkBox);
                viewInflate.setOnClickListener(new GoodsChangeActClickListener(this));
                TextView textView = (TextView) viewInflate.findViewById(R.id.act_name);
                // An empty name hides its text view instead of leaving a blank line.
                textView.setVisibility(StringUtils.isEmpty(goodsActivityInfo.name) ? 8 : 0);
                textView.setText(goodsActivityInfo.name);
                ((TextView) viewInflate.findViewById(R.id.act_desc)).setText(goodsActivityInfo.desc);
                linearLayout.addView(viewInflate);
                // Separators only go between rows, so three activities give two lines.
                if (i < this.actList.size() - 1) {
                    // Full width (-1, MATCH_PARENT), one pixel high, indented 45 dp from the left.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 45);
                    View view = new View(getContext());
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    view.setLayoutParams(layoutParams);
                    linearLayout.addView(view);
                }
            }
            setCheckedAct(this.cartGoods);
            addView(linearLayout);
            return;
        }
        setVisibility(8);
    }

    public void setOnActChangeListener(ActChangeListener actChangeListener) {
        this.actChangeListener = actChangeListener;
    }

    public interface ActChangeListener {
        void onActChanged();
    }
}
