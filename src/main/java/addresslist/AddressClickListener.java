/*
 * Routes one click to one of six static handlers on CouDanActivityGoodsListener, chosen by the
 * index fixed at construction, so one listener class can serve several buttons that share a
 * handler object.
 */
package addresslist;

import android.view.View;

import com.zalmetra.mobileshop.biz.address.addresslist.CouDanActivityGoodsListener;

public final class AddressClickListener implements View.OnClickListener {
    public final int index;
    public final CouDanActivityGoodsListener handler;

    public AddressClickListener(CouDanActivityGoodsListener handler, int i2) {
        this.index = i2;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 4 map to onAddClick, setDefaultAddress, onDeleteClick, copyAddress and
        // onEditClick; any other value, negative ones included, reaches onManageClick.
        switch (this.index) {
            case 0:
                CouDanActivityGoodsListener.onAddClick(this.handler, view);
                return;
            case 1:
                CouDanActivityGoodsListener.setDefaultAddress(this.handler, view);
                return;
            case 2:
                CouDanActivityGoodsListener.onDeleteClick(this.handler, view);
                return;
            case 3:
                CouDanActivityGoodsListener.copyAddress(this.handler, view);
                return;
            case 4:
                CouDanActivityGoodsListener.onEditClick(this.handler, view);
                return;
            default:
                CouDanActivityGoodsListener.onManageClick(this.handler, view);
                return;
        }
    }
}
