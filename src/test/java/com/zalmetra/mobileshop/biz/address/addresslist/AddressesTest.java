/*
 * Drives the address screens under Robolectric against the fake shop server that the shop rule
 * provides, and checks the addresses stored for the signed-in user. The mainland flow makes a row
 * the default, deletes one after a cancelled delete, then adds an address: recognition fills it
 * from pasted text, a malformed phone is refused, and a region comes from the wheel picker fed by
 * the server. The abroad flow switches AppConfig's dmnMode to JP for its form and always restores
 * CN in finally, because the setting is shared and would leak into later tests. Each screen is
 * built by hand from the intent its parent recorded and torn down in finally.
 */
package com.zalmetra.mobileshop.biz.address.addresslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;


import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.international.setting.DmnAddressInfoAct;
import com.zalmetra.international.setting.DmnAddressWheelPickActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.addressinfo.AddressInfoActivity;
import com.zalmetra.mobileshop.biz.address.editaddress.RegionWheelPickActivity;

import app.config.AppConfig;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.State;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * My addresses as the settings open them: the list (a row made the default, a row deleted once a
 * mistaken delete is cancelled), and a new address with its region picked from the server's regions
 * (a phone the form's check rejects is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {
    /**
     * Fake shop server; addresses(userId) returns that user's stored addresses, which the tests
     * count and read.
     */
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void aNewAddressIsAddedWithARegionFromTheServer() {
        String userId = shop.signIn("13800000001");
        // Two addresses are seeded so that one can be deleted and the other kept; the second is
        // held to check its id later.
        shop.state().addAddress(userId, "Aiko Tanaka", "13800000001", "1-2-3 Ginza");
        State.Address rin = shop.state().addAddress(userId, "Rin Mori", "13800000004", "7-8-9 Shibuya");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(host, AddressListActivity.class)).setup();
        // Left null until built, so the finally block tears down only the screens that exist.
        ActivityController<AddressInfoActivity> form = null;
        ActivityController<RegionWheelPickActivity> regions = null;
        try {
            View root = list.get().getWindow().getDecorView();
            // The list loads from the server, so both rows are awaited before any tap.
            Ui.until("the addresses", () -> Ui.texts(root).containsAll(List.of("Aiko Tanaka", "Rin Mori")));
            // Rin's row's default check: her address becomes the default, and her check shows it
            Ui.tap(Ui.rowWithText(root, "Rin Mori").findViewById(R.id.address_list_default));
            Ui.until("Rin's address the default", () -> shop.state().addresses(userId).stream().anyMatch(a -> a.id.equals(rin.id) && a.isDefault));
            // The check image in the row must turn on once the server has made the address the
            // default.
            Ui.until("her check on", () -> ((CheckImage) Ui.rowWithText(root, "Rin Mori").findViewById(R.id.address_info_check)).isChecked());
            // Aiko's row's delete: cancelled in its dialog (a mistake), nothing goes; then confirmed, her address goes
            Ui.tap(Ui.rowWithText(root, "Aiko Tanaka").findViewById(R.id.address_info_delete));
            Dialog ask = ShadowDialog.getLatestDialog();
            Ui.tap(ask.findViewById(R.id.dialog_cancel));
            // Cancel closes the dialog and both addresses remain.
            assertTrue(!ask.isShowing() && shop.state().addresses(userId).size() == 2);
            Ui.tap(Ui.rowWithText(root, "Aiko Tanaka").findViewById(R.id.address_info_delete));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
            Ui.until("Aiko's address deleted", () -> shop.state().addresses(userId).size() == 1);
            // Only the address kept as the default remains.
            assertEquals(rin.id, shop.state().addresses(userId).get(0).id);
            // The top bar's right text opens the add form for a result; it is built from the
            // recorded intent.
            Ui.tap(list.get().findViewById(R.id.top_right_text));
            form = Robolectric.buildActivity(AddressInfoActivity.class,
                    Shadows.shadowOf(list.get()).getNextStartedActivityForResult().intent).setup();
            Activity a = form.get();
            // a pasted address, recognised by the server, fills the form
            EditText paste = a.findViewById(R.id.address_rec_input);
            paste.setText("Mei Sato 13800000009");
            // Clearing the paste box empties it before real text is pasted.
            Ui.tap(a.findViewById(R.id.address_rec_clear)); // the paste box's clear empties it
            assertEquals("", paste.getText().toString());
            paste.setText("Mei Sato 13800000009 Tokyo Tokyo City Shibuya 4-5-6 Umeda");
            // Submitting the pasted text asks the server to recognise it; the name field is filled
            // from the answer, so the test polls for it.
            Ui.tap(a.findViewById(R.id.address_rec_submit));
            Ui.until("the recognised name", () -> "Mei Sato".contentEquals(((EditText) a.findViewById(R.id.consignee_name_view)).getText()));
            ((EditText) a.findViewById(R.id.consignee_phone_view)).setText("12ab");
            ((EditText) a.findViewById(R.id.consignee_address_view)).setText("4-5-6 Umeda");
            Ui.tap(a.findViewById(R.id.address_edit_submit));
            assertEquals(a.getString(R.string.address_phone_format_warn), String.valueOf(ShadowToast.getTextOfLatestToast()));
            ((EditText) a.findViewById(R.id.consignee_phone_view)).setText("13800000009");
            Ui.tap(a.findViewById(R.id.region_container));
            regions = Robolectric.buildActivity(RegionWheelPickActivity.class,
                    Shadows.shadowOf(a).getNextStartedActivityForResult().intent).setup();
            RegionWheelPickActivity pick = regions.get();
            // The picker loads its regions from the server, so a fixed wait precedes confirming
            // the first choice it shows.
            Ui.settle(2000);
            Ui.tap(pick.findViewById(R.id.wheel_ok));
            String region = ((android.widget.TextView) a.findViewById(R.id.consignee_region_view)).getText().toString();
            // The region picked must show on the form; the whole text is passed as the failure
            // message.
            assertTrue(region, region.contains("Tokyo"));
            Ui.tap(a.findViewById(R.id.address_edit_submit));
            Ui.until("the new address", () -> shop.state().addresses(userId).size() == 2);

            // the top bar's back shows, a finger can tap it, and the tap closes the list
            ImageView back = list.get().findViewById(R.id.top_view_back);
            // Fails unless the back button is shown and large enough to tap.
            Ui.assertTappable(back);
            Ui.tap(back);
            assertTrue(list.get().isFinishing());
        } finally {
            list.pause().stop().destroy();
            if (form != null) form.pause().stop().destroy();
            if (regions != null) regions.pause().stop().destroy();
        }
        List<State.Address> all = shop.state().addresses(userId);
        // The new address follows the one remaining seeded address, so it is the second in the
        // list; its province and shipping type are checked as stored.
        State.Address added = all.get(1);
        assertEquals("Mei Sato", added.consignee);
        assertEquals("13", added.province);
        assertEquals(0, added.shippingType);
    }

    /** Abroad (Japan), a new address with a Japanese phone number is saved and the form closes. */
    @Test
    public void abroadANewAddressTakesALocalPhoneNumber() {
        String userId = shop.signIn("13800000001");
        // Switches the shared config to the Japan mode that the abroad form uses; finally puts CN
        // back.
        AppConfig.getInstance().dmnMode = "JP";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<DmnAddressInfoAct> form = Robolectric.buildActivity(DmnAddressInfoAct.class,
                new Intent(host, DmnAddressInfoAct.class).putExtra("view_type", 1)).setup();
        ActivityController<DmnAddressWheelPickActivity> provinces = null;
        try {
            Activity a = form.get();
            ((EditText) a.findViewById(R.id.user_name_et)).setText("Mei Sato");
            ((EditText) a.findViewById(R.id.phone_et)).setText("09012345678");
            ((EditText) a.findViewById(R.id.city_et)).setText("Tokyo City");
            ((EditText) a.findViewById(R.id.address_detail_tv)).setText("4-5-6 Umeda");
            ((EditText) a.findViewById(R.id.postcode_et)).setText("1500002");
            Ui.tap(a.findViewById(R.id.province_container));
            provinces = Robolectric.buildActivity(DmnAddressWheelPickActivity.class,
                    Shadows.shadowOf(a).getNextStartedActivity()).setup();
            // As in the mainland test, the picker's list is given time to load before it is
            // confirmed.
            Ui.settle(2000);
            Ui.tap(provinces.get().findViewById(R.id.wheel_ok));
            Ui.tap(a.findViewById(R.id.submit_bt));
            Ui.until("the new address", () -> shop.state().addresses(userId).size() == 1);
            // Closing follows the save, so the test polls for it.
            Ui.until("the form closed", a::isFinishing);
        } finally {
            AppConfig.getInstance().dmnMode = "CN";
            form.pause().stop().destroy();
            if (provinces != null) provinces.pause().stop().destroy();
        }
        State.Address added = shop.state().addresses(userId).get(0);
        assertEquals("09012345678", added.mobile);
        assertEquals("13", added.province);
    }

    /** The new-address form, recreated (a rotation) while open, still saves and closes with the address. */
    @Test
    public void aRecreatedFormStillSavesTheAddress() {
        String userId = shop.signIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(host, AddressListActivity.class)).setup();
        ActivityController<AddressInfoActivity> form = null;
        ActivityController<RegionWheelPickActivity> regions = null;
        try {
            Ui.tap(list.get().findViewById(R.id.top_right_text));
            form = Robolectric.buildActivity(AddressInfoActivity.class,
                    Shadows.shadowOf(list.get()).getNextStartedActivityForResult().intent).setup();
            // Recreating before input checks that the form, set up again after a rotation, still
            // saves and returns its result.
            form.recreate();
            Activity a = form.get();
            ((EditText) a.findViewById(R.id.consignee_name_view)).setText("Mei Sato");
            ((EditText) a.findViewById(R.id.consignee_phone_view)).setText("13800000009");
            ((EditText) a.findViewById(R.id.consignee_address_view)).setText("4-5-6 Umeda");
            Ui.tap(a.findViewById(R.id.region_container));
            regions = Robolectric.buildActivity(RegionWheelPickActivity.class,
                    Shadows.shadowOf(a).getNextStartedActivityForResult().intent).setup();
            Ui.settle(2000);
            Ui.tap(regions.get().findViewById(R.id.wheel_ok));
            Ui.tap(a.findViewById(R.id.address_edit_submit));
            Ui.until("the new address", () -> shop.state().addresses(userId).size() == 1);
            Ui.until("the form closed", a::isFinishing);
            // The form finishes with RESULT_OK, which the list receives on return.
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        } finally {
            list.pause().stop().destroy();
            if (form != null) form.pause().stop().destroy();
            if (regions != null) regions.pause().stop().destroy();
        }
        assertEquals("Mei Sato", shop.state().addresses(userId).get(0).consignee);
    }
}
