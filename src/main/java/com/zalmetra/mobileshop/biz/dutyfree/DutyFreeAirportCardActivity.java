package com.zalmetra.mobileshop.biz.dutyfree;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.biz.dutyfree.protocol.DutyFreeCardInfo;
import com.zalmetra.mobileshop.databinding.ActivityDutyFreeCardBinding;

/**
 * 机场免税卡: the airport pick-up card of a duty-free order (current form of the legacy
 * activity.DutyFreeAirportCardActivity): flight, pick-up date and hours, the counter's map and the
 * parcel number, from the "duty_free_card_info" extra. The close button finishes.
 */
public class DutyFreeAirportCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDutyFreeCardBinding binding = ActivityDutyFreeCardBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        binding.close.setOnClickListener(v -> finish());
        DutyFreeCardInfo info = getIntent().getParcelableExtra("duty_free_card_info");
        if (info == null) {
            finish();
            return;
        }
        binding.flightNo.setText(info.flightNumber);
        binding.time.setText(TextUtils.isEmpty(info.shippingHours) ? info.shippingDate : info.shippingDate + " " + info.shippingHours);
        binding.mapImg.setImageURI(info.mapImgUrl);
        binding.airportCardExpressNo.setText(info.expressNo);
    }
}
