package app.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmetra.mobileshop.R;

/**
 * The toast the one-key login page shows when the login button is pressed before the privacy
 * box is ticked (handed to the login SDK's setPrivacyCustomToast).
 */
public class PrivacyToast extends Toast {

    public PrivacyToast(Activity activity) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        TextView text = new TextView(activity);
        text.setText(R.string.account_check_protocol_warn);
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        int padH = (int) (16 * density), padV = (int) (10 * density);
        text.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(6 * density);
        text.setBackground(bg);
        setView(text);
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.CENTER, 0, 0);
    }
}
