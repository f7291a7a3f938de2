package app.coupon;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.DispatchClickListener;
import com.zalmetra.mobileshop.biz.search.protocol.SearchCoupon;
import com.zalmetra.mobileshop.databinding.DialogSearchBottomCouponBinding;

import app.popup.DialogQueue;

/**
 * The bottom dialog of the search result page that offers a coupon (SearchCoupon): its price,
 * title, message and the sender's picture. The confirm button opens the coupon (login first when
 * signed out, DispatchClickListener kind 9), the close button dismisses it. It takes its place in
 * DialogQueue at the given priority while it shows and is skipped when a dialog of higher priority
 * is showing.
 */
public class CouponDialog extends Dialog {
    private final int priority;
    private final DialogSearchBottomCouponBinding binding;

    public CouponDialog(Context context, int priority) {
        super(context, R.style.Dialog_Bottom);
        this.priority = priority;
        binding = DialogSearchBottomCouponBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        binding.close.setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> DialogQueue.removeTag(this.priority));
    }

    /** Shows the coupon, unless it is showing already or a dialog of higher priority is up. */
    public void show(SearchCoupon coupon) {
        if (coupon == null || isShowing() || !DialogQueue.tryEnqueue(priority)) {
            return;
        }
        binding.couponPrice.setText(coupon.bonus.price);
        binding.couponDesc.setText(coupon.title);
        binding.message.setText(coupon.message);
        binding.userImgTop.setImageURI(coupon.userImg);
        binding.confirm.setOnClickListener(new DispatchClickListener(this, coupon));
        show();
    }
}
