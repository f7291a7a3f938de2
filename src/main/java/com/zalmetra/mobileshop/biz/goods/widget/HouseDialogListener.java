package com.zalmetra.mobileshop.biz.goods.widget;

import android.app.Dialog;

/**
 * The warehouse view's listener inside the change-warehouse dialog: it only carries that dialog,
 * which GoodsChangeHouseClickListener tells about the newly picked activity.
 */
public final class HouseDialogListener implements GoodsChangeHouseView.HouseChangeListener {
    public final Dialog dialog;

    public HouseDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
