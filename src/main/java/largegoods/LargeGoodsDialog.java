package largegoods;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.live.protocol.LiveMessageGoods;
import com.zalmetra.mobileshop.databinding.LiveGoodsBigPopBinding;

import app.click.SchemeRouter;
import app.security.TextSpans;
import text.StringUtils;

/**
 * The big goods card a live room pops up when the host pushes a "large_goods" message: image,
 * name, price (bound by LiveGoodsBigPopBinding), struck-through market price, discount, logo and
 * an add-to-cart button. Tapping the card opens the goods, the button its add-cart link; close
 * dismisses.
 */
public class LargeGoodsDialog extends Dialog {
    private final LiveGoodsBigPopBinding binding;
    private SimpleGoods goods;

    public LargeGoodsDialog(Context context) {
        super(context, R.style.Dialog);
        binding = LiveGoodsBigPopBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.dialogGoodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods != null && !StringUtils.isEmpty(goods.action)) {
                    SchemeRouter.openLink(getContext(), goods.action);
                    dismiss();
                }
            }
        });
        binding.addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods != null && !StringUtils.isEmpty(goods.addCartAction)) {
                    SchemeRouter.openLink(getContext(), goods.addCartAction);
                    dismiss();
                }
            }
        });
    }

    /** Binds the pushed goods; a message without goods leaves the card empty. */
    public void setGoods(LiveMessageGoods message) {
        goods = message != null ? message.goods : null;
        binding.setGoods(goods);
        binding.executePendingBindings();
        if (goods == null) {
            return;
        }
        binding.goodsImg.setImageURI(goods.photo.url);
        binding.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        binding.marketPrice.setText(TextSpans.toPlainText(goods.marketPrice));
        binding.marketPrice.setVisibility(StringUtils.isEmpty(goods.marketPrice) ? View.GONE : View.VISIBLE);
        if (StringUtils.isEmpty(goods.discount)) {
            binding.discount.setVisibility(View.GONE);
        } else {
            binding.discount.setVisibility(View.VISIBLE);
            binding.discount.setText(goods.discount);
        }
        if (StringUtils.isEmpty(goods.brandImg)) {
            binding.logoImg.setVisibility(View.GONE);
        } else {
            binding.logoImg.setVisibility(View.VISIBLE);
            binding.logoImg.setImageURI(goods.brandImg);
        }
        binding.addCart.setVisibility(StringUtils.isEmpty(goods.addCartAction) ? View.GONE : View.VISIBLE);
    }

    /** Shows the card unless it is already up. */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }
}
