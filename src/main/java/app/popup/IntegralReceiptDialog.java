/*
 * Dialog that shows an integral amount as its title text and closes when its amount view is
 * tapped.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.DialogIntegralReceiptBinding;

public class IntegralReceiptDialog extends Dialog {
    private DialogIntegralReceiptBinding binding;
    private int integral;

    public IntegralReceiptDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        binding = DialogIntegralReceiptBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        binding.amountView.setOnClickListener(new IntegralReceiptDismissClickListener(this));
    }

    public void setIntegral(int integral) {
        this.integral = integral;
        // String.valueOf is needed because setText with an int would be read as a resource id; an
        // integral of 5 shows as "5".
        binding.titleView.setText(String.valueOf(integral));
    }
}
