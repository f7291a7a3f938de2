package com.zalmetra.mobileshop.biz.dutyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;

import com.zalmetra.mobileshop.biz.dutyfree.protocol.DutyFreeCardInfo;

import dialog.DutyFreeSwitcher;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;
import testsupport.ShopRule;
import testsupport.Ui;

/** J15: the duty-free mode is entered once the server allows it; an order's airport pickup card. */
@RunWith(RobolectricTestRunner.class)
public class DutyFreeTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();

    @After
    public void close() {
        AppConfig.setFreeTaxMode(false, true);
        host.pause().stop().destroy();
    }

    @Test
    public void switchAsksTheServerFirst() {
        DutyFreeSwitcher.openDutyFreeMode(host.get(), true);
        Ui.until("the duty-free mode", AppConfig::isFreeTaxActive);
        // switching back needs no check
        DutyFreeSwitcher.openDutyFreeMode(host.get(), true);
        assertFalse(AppConfig.isFreeTaxActive());
    }

    private Intent card(String goodsId) {
        String user = shop.signIn("13800000002");
        State state = shop.state();
        state.addToCart(user, goodsId, 1);
        State.Order order = state.checkout(user, state.addAddress(user, "Ken", "13800000002", "1-1 Kita").id);
        DutyFreeCardDialogFragment dialog = DutyFreeCardDialogFragment.newInstance(order.id);
        dialog.show(host.get().getSupportFragmentManager(), "card");
        Ui.settle(100);
        dialog.getView().performClick();
        Ui.settle(1500);
        return shadowOf(host.get()).getNextStartedActivity();
    }

    @Test
    public void orderFromTheAirportHouseHasAPickupCard() {
        Intent intent = card("4");
        assertEquals(DutyFreeAirportCardActivity.class.getName(), intent.getComponent().getClassName());
        DutyFreeCardInfo info = intent.getParcelableExtra("duty_free_card_info");
        assertEquals("KIX", info.airportId);
        assertEquals("Terminal 1, 3F, counter 12", info.counter);
    }

    @Test
    public void orderFromAnotherHouseHasNone() {
        assertNull(card("1"));
    }
}
