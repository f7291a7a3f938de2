package com.zalmetra.mobileshop.biz.dutyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.dutyfree.protocol.DutyFreeCardInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J62: the airport card, opened as the order detail and the duty-free dialog open it (the card the
 * order API parsed, in the "duty_free_card_info" extra).
 */
@RunWith(RobolectricTestRunner.class)
public class DutyFreeAirportCardActivityTest {
    private ActivityController<DutyFreeAirportCardActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void cardShowsFlightPickupAndParcel() throws Exception {
        DutyFreeCardInfo info = new DutyFreeCardInfo();
        info.parse(new JSONObject().put("flight_number", "NH 920").put("shipping_date", "2024-05-01")
                .put("shipping_hours", "09:00-21:00").put("express_no", "DF-1001").put("map_img_url", "res:///1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DutyFreeAirportCardActivity.class)
                .putExtra("duty_free_card_info", info);
        controller = Robolectric.buildActivity(DutyFreeAirportCardActivity.class, intent).setup();
        DutyFreeAirportCardActivity activity = controller.get();
        assertEquals("NH 920", ((TextView) activity.findViewById(R.id.flight_no)).getText().toString());
        assertEquals("2024-05-01   09:00-21:00", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        assertEquals("DF-1001", ((TextView) activity.findViewById(R.id.airport_card_express_no)).getText().toString());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
