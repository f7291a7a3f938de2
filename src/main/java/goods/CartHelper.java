package goods;

import android.content.Context;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.SwitchInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import app.popup.DialogFactory;
import text.StringUtils;

/**
 * The goods detail's warehouse switch (the current form of the legacy GoodsDetailDialogUtil). When
 * a loaded goods carries a switch offer (switching_popup_info) with a text, a confirm dialog shows
 * it; confirming hands the offer's warehouse and activity to the screen, which reloads the goods
 * with them. An offer for the warehouse already shown can only be confirmed.
 */
public class CartHelper {
    private CartCallback callback;

    public interface CartCallback {
        void onSelected(String houseId, String activityId);
    }

    public void load(Context context, String houseId, Goods goods, CartCallback callback) {
        this.callback = callback;
        SwitchInfo switchInfo = goods.switchInfo;
        if (switchInfo == null || StringUtils.isEmpty(switchInfo.desc)) {
            return;
        }
        boolean sameHouse = switchInfo.houseId != null && switchInfo.houseId.equals(houseId);
        DialogFactory.createConfirmDialog(context, "", switchInfo.desc, context.getString(R.string.common_ok),
                context.getString(R.string.common_cancel), sameHouse, new DialogFactory.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        if (CartHelper.this.callback != null) {
                            CartHelper.this.callback.onSelected(switchInfo.houseId, switchInfo.actId);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** The same as load, for a goods loaded again. */
    public void refresh(Context context, String houseId, Goods goods, CartCallback callback) {
        load(context, houseId, goods, callback);
    }
}
