/*
 * Lists a cart item's activities as a vertical column of rows, each with a checkbox, name and
 * description, and lets the user switch the item to one of them. setGoodsActList stores the goods
 * and rebuilds the rows. Tapping a row checks only that row, stores its index in selectedIndex and
 * asks CartApi to change the activity. selectedIndex tracks the last tapped row and appliedIndex
 * the last change the request accepted; a failed request rolls the checkboxes back to
 * appliedIndex.
 */
package com.zalmetra.mobileshop.view;

import android.arch.lifecycle.ViewEventListener;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.profile.CartApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.cart.CartGoods;
import com.zalmetra.mobileshop.protocol.net.goods.GoodsActivityInfo;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 封装换活动的操作
 */
public class GoodsChangeActView extends LinearLayout {
    private CartApi actRequester;
    private LayoutInflater inflater;
    private ViewEventListener actChangeListener;
    /**
     * Replaced by the goods' own list in setGoodsActList, so it is the same list object as
     * goods.activities.
     */
    private List<GoodsActivityInfo> activities = new ArrayList<>();// 展示活动信息列表
    /**
     * Row position to checkbox; keys match indexes in activities.
     */
    private Map<Integer, CheckBox> checkBoxes = new HashMap<>();// 换活动checkBox列表
    private int selectedIndex;// 选中的活动下标
    /**
     * Starts at 0 and changes only on a successful request; it is the rollback target on error.
     */
    private int appliedIndex;// 已生效的活动下标
    private CartGoods cartGoods;// 购物车商品信息

    public GoodsChangeActView(Context context) {
        this(context, null);
    }

    public GoodsChangeActView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnActChangeListener(ViewEventListener actChangeListener) {
        this.actChangeListener = actChangeListener;
    }

    /**
     * 设置商品换活动项
     *
     * @param goods 商品
     */
    public void setGoodsActList(CartGoods goods) {
        // goods must be non-null, and each call creates a new CartApi used for later requests.
        this.cartGoods = goods;
        activities = goods.activities;
        actRequester = new CartApi(getContext());
        renderActivities();
    }

    /**
     * 设置默认选中的活动
     */
    public void setCheckedAct(SimpleGoods simpleGoods) {
        // Checks the first row by default whenever any row exists, matching selectedIndex and
        // appliedIndex, which both start at 0.
        if (checkBoxes.size() > 0) {
            checkBoxes.get(0).setChecked(true);
        }
    }

    /**
     * 根据活动信息来渲染布局，并添加到组件中
     */
    private void renderActivities() {
        // Old rows are removed first; with an empty list the whole view is hidden instead.
        removeAllViews();
        if (activities.size() > 0) {
            this.setVisibility(View.VISIBLE);
            inflater = LayoutInflater.from(getContext());
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.VERTICAL);

            for (int i = 0; i < activities.size(); i++) {
                GoodsActivityInfo act = activities.get(i);
                View item = inflater.inflate(R.layout.item_change_house_act, container, false);

                CheckBox checkBox = (CheckBox) item.findViewById(R.id.cb_change_house);
                checkBoxes.put(i, checkBox);
                item.setTag(checkBox);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped box is taken from the row's tag and re-checked after each
                        // uncheck, so after the loop only it stays checked; its index is found by
                        // matching it against the map.
                        for (int j : checkBoxes.keySet()) {
                            CheckBox checkBox = (CheckBox) v.getTag();
                            CheckBox itemCheckBox = checkBoxes.get(j);
                            itemCheckBox.setChecked(false);
                            checkBox.setChecked(true);
                            if (itemCheckBox.equals(checkBox)) {
                                selectedIndex = j;
                            }
                        }
                        // Sends the change at once for the activity just selected.
                        requestChange(cartGoods.cartId, getSelectedActInfo().actId);

                    }
                });

                // 活动名称
                TextView actNameView = (TextView) item.findViewById(R.id.act_name);
                actNameView.setVisibility(anetwork.channel.h.CommonUtils.isEmpty((CharSequence) act.actName) ? GONE : VISIBLE);
                actNameView.setText(act.actName);

                // 活动说明
                TextView actDescView = (TextView) item.findViewById(R.id.act_desc);
                actDescView.setText(act.actDesc);

                container.addView(item);
                // A 1px divider indented by 45dp goes between rows but not after the last, so
                // three activities get two dividers.
                if (i < activities.size() - 1) {
                    LayoutParams mlp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    mlp.leftMargin = UiUtil.dp2px(getContext(), 45);
                    View line = new View(getContext());
                    line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    line.setLayoutParams(mlp);
                    container.addView(line);
                }
            }
            // Runs after all rows exist so the default check lands on the first row.
            setCheckedAct(cartGoods);

            addView(container);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 请求网络将换活动处理数据提交
     */
    private void requestChange(final String cartId, String actId) {
        if (hasSelection()) {
            this.actRequester.changeActivity(cartId, actId, new ResponseCallback() {
                @Override
                public void onSuccess(String protocol, Object result) {
                    // On success, the tapped index becomes the applied one.
                    appliedIndex = selectedIndex;
                    onRequestSucceeded();

                }

                private void onRequestSucceeded() {
                    if (actChangeListener != null) {
                        ViewEventListener listener = actChangeListener;
                    }
                }

                @Override
                public void onError(String protocol, NetError error) {
                    // Reverts the selection and rechecks only the applied row, so the column again
                    // shows the last accepted activity.
                    selectedIndex = appliedIndex;
                    for (int j : checkBoxes.keySet()) {
                        checkBoxes.get(j).setChecked(j == appliedIndex);
                    }
                }


            });
        }
    }


    /**
     * 获取选中的活动信息
     */
    public GoodsActivityInfo getSelectedActInfo() {
        // Indexes activities with selectedIndex, so the list must hold at least selectedIndex + 1
        // entries.
        return this.activities.get(selectedIndex);
    }

    /**
     * 判断是否有选中活动
     */
    private boolean hasSelection() {
        return this.selectedIndex >= 0;
    }

}
