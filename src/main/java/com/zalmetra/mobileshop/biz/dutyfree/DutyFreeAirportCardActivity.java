/*
 * Shows an airport duty-free pick-up card. A caller opens the screen through start, which puts a
 * card object in the intent. onCreate then inflates the data-bound layout and makes the status bar
 * immersive with full-screen content. It copies the flight number, map image, express number and
 * pick-up time into the views, and the close button finishes the activity.
 */
package com.zalmetra.mobileshop.biz.dutyfree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.ActivityDutyFreeCardBinding;
import com.zalmetra.mobileshop.biz.dutyfree.protocol.DutyFreeCardInfo;
import com.zalmetra.mobileshop.util.StatusBarUtil;

import java.util.Locale;

/**
 * 机场免税卡界面
 */
public class DutyFreeAirportCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent once in onCreate and used only to fill the views.
     */
    private DutyFreeCardInfo cardInfo;

    /**
     * The card info travels as a Parcelable. onCreate reads fields from it without a null check,
     * so callers must pass a non-null value.
     */
    public static void start(Context context, DutyFreeCardInfo dataInfo) {
        Intent intent = new Intent(context, DutyFreeAirportCardActivity.class);
        // This key must match the one read in onCreate, or the card comes back null and reading
        // its fields throws.
        intent.putExtra("duty_free_card_info", dataInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityDutyFreeCardBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_duty_free_card);

        //沉浸式状态栏
        StatusBarUtil.setImmersiveStatusBar(this);
        // The full-screen layout lets content extend under the immersive status bar set just
        // above.
        StatusBarUtil.setFullScreenLayout(this.getWindow());

        // Returns null if the extra is absent, so the field reads below depend on start having
        // supplied it.
        cardInfo = getIntent().getParcelableExtra("duty_free_card_info");

        binding.flightNo.setText(cardInfo.flightNumber);
        binding.mapImg.setImageURI(cardInfo.mapImgUrl);
        binding.airportCardExpressNo.setText(cardInfo.expressNo);
        // Pick-up date and hours are joined by three spaces, e.g. "A   B". A null field prints as
        // "null".
        binding.time.setText(String.format(Locale.CHINA,"%s   %s",cardInfo.shippingDate,cardInfo.shippingHours));
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this screen and sets no result for the caller.
                DutyFreeAirportCardActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
