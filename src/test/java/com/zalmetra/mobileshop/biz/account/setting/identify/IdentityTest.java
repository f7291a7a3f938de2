/*
 * Drives the real-name identity screens under Robolectric against the fake shop server that the
 * shop rule provides, and checks the identities stored for the signed-in user. One flow reaches
 * the list through settings and account security, then adds an identity after the form refuses a
 * malformed number. Another recreates the add form before filling it. A third seeds two identities
 * through UserApi, then changes the default and deletes one after a cancelled first attempt. Each
 * test signs in first, because identities are stored per user id, and waits on server state with
 * Ui.until rather than asserting at once.
 */
package com.zalmetra.mobileshop.biz.account.setting.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.userapi.UserApi;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileAccountSecurityActivity;
import com.zalmetra.mobileshop.biz.config.AppSettingAct;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.AccountState;
import testsupport.Reply;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** Real-name identities: reached from account security, the list, and adding one whose number the form's check accepts. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
    /**
     * Fake shop server; identities(userId) reads what the server stored for that user.
     */
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * Starts screens and follows the activity each one starts, for flows not started for a result.
     */
    @Rule
    public final Screens screens = new Screens();

    /** Settings → account security (mainland) shows the identities row, which opens the list; one is added there. */
    @Test
    public void anIdentityIsAddedFromTheEmptyList() {
        // signIn returns the user id under which the server keeps the identities this test checks.
        String userId = shop.signIn("13800000001");
        Activity settings = screens.start(new Intent(RuntimeEnvironment.getApplication(), AppSettingAct.class));
        // Settings fills its rows after creation, so the test waits until the security row's label
        // is present before tapping it.
        Ui.until("the settings rows", () -> Ui.withText(settings.getWindow().getDecorView(), "Profile account security") != null);
        Ui.tap(Ui.withText(settings.getWindow().getDecorView(), "Profile account security"));
        Activity security = screens.next(settings);
        assertTrue(security instanceof ProfileAccountSecurityActivity);
        Ui.tap(Ui.withText(security.getWindow().getDecorView(), "ID verify"));
        Activity list = screens.next(security);
        assertTrue(list instanceof IdentifyListActivity);
        // The list loads from the server, so the add row is awaited before the tap.
        Ui.until("the add row", () -> Ui.withText(list.getWindow().getDecorView(), "Add identity") != null);
        Ui.tap(Ui.withText(list.getWindow().getDecorView(), "Add identity"));
        Activity a = screens.next(list);
        ((EditText) a.findViewById(R.id.address_edit_name)).setText("Aiko Tanaka");
        ((CheckBox) a.findViewById(R.id.cb_id_verify)).setChecked(true);
        ((EditText) a.findViewById(R.id.address_edit_id_card_num)).setText("12345");
        // A 5-digit number fails the form's own check: a format warning toast appears and nothing
        // reaches the server.
        Ui.tap(a.findViewById(R.id.address_edit_submit));
        assertEquals(a.getString(R.string.address_identity_card_format_warn), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(shop.state().account().identities(userId).isEmpty());
        ((EditText) a.findViewById(R.id.address_edit_id_card_num)).setText("110105194912310021");
        Ui.tap(a.findViewById(R.id.address_edit_submit));
        Ui.until("the identity", () -> !shop.state().account().identities(userId).isEmpty());
        List<AccountState.Identity> saved = shop.state().account().identities(userId);
        assertEquals("Aiko Tanaka", saved.get(0).name);
        // The only identity the user has is saved as the default.
        assertTrue(saved.get(0).isDefault);
        // The form's back button finishes it.
        Ui.tap(a.findViewById(R.id.top_view_back));
        assertTrue(a.isFinishing());
    }

    /** The add form, turned (made again) before it is filled, still saves the identity and closes. */
    @Test
    public void theAddFormTurnedSavesAndCloses() {
        String userId = shop.signIn("13800000001");
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), IdentifyListActivity.class));
        Ui.until("the add row", () -> Ui.withText(list.getWindow().getDecorView(), "Add identity") != null);
        Ui.tap(Ui.withText(list.getWindow().getDecorView(), "Add identity"));
        // The form is built from the intent the list recorded, so it gets whatever extras the list
        // put there.
        ActivityController<ModifyIdInfoActivity> form = Robolectric.buildActivity(ModifyIdInfoActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup();
        try {
            // Recreating before any input checks that the form set up again by the system still
            // submits and finishes.
            form.recreate();
            Activity a = form.get();
            ((EditText) a.findViewById(R.id.address_edit_name)).setText("Aiko Tanaka");
            ((CheckBox) a.findViewById(R.id.cb_id_verify)).setChecked(true);
            ((EditText) a.findViewById(R.id.address_edit_id_card_num)).setText("110105194912310021");
            Ui.tap(a.findViewById(R.id.address_edit_submit));
            Ui.until("the identity", () -> !shop.state().account().identities(userId).isEmpty());
            // Closing follows the server's answer, so the test polls for isFinishing.
            Ui.until("the form closed", a::isFinishing);
        } finally {
            form.pause().stop().destroy();
        }
    }

    /** Two identities listed: Rin's row makes hers the default; Aiko's delete, cancelled once in its dialog, then deletes hers. */
    @Test
    public void anIdentityIsMadeDefaultAndOneDeleted() {
        String userId = shop.signIn("13800000001");
        // Identities are seeded through the API, so the list shows them from the server on first
        // load.
        UserApi api = new UserApi(RuntimeEnvironment.getApplication());
        Reply<Boolean> first = new Reply<>();
        // The first identity is added as the default and the second not; await keeps the two adds
        // in this order.
        api.addIdentityInfo("Aiko Tanaka", "110105194912310021", null, null, true, first);
        first.await();
        Reply<Boolean> second = new Reply<>();
        api.addIdentityInfo("Rin Mori", "11010519500101001X", null, null, false, second);
        second.await();
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), IdentifyListActivity.class));
        View root = list.getWindow().getDecorView();
        Ui.until("the identities", () -> Ui.texts(root).containsAll(List.of("Aiko Tanaka", "Rin Mori")));
        // Tapping the info area of a row, not its delete, makes that identity the default.
        Ui.tap(Ui.rowWithText(root, "Rin Mori").findViewById(R.id.identify_info_layout));
        Ui.until("Rin's the default", () -> shop.state().account().identities(userId).stream().anyMatch(i -> i.name.equals("Rin Mori") && i.isDefault));
        // The list reloads after the change, so the test waits for the other row again before
        // tapping its delete.
        Ui.until("the list again", () -> Ui.withText(root, "Aiko Tanaka") != null);
        Ui.tap(Ui.rowWithText(root, "Aiko Tanaka").findViewById(R.id.identify_info_delete));
        // The delete opens a confirmation dialog; getLatestDialog returns the one just shown.
        Dialog ask = ShadowDialog.getLatestDialog();
        Ui.tap(ask.findViewById(R.id.dialog_cancel));
        // Cancel closes the dialog and deletes nothing: both identities stay.
        assertTrue(!ask.isShowing() && shop.state().account().identities(userId).size() == 2);
        Ui.tap(Ui.rowWithText(root, "Aiko Tanaka").findViewById(R.id.identify_info_delete));
        // Confirming in a new dialog deletes the identity, leaving only the default one.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        Ui.until("Aiko's identity deleted", () -> shop.state().account().identities(userId).size() == 1);
        assertEquals("Rin Mori", shop.state().account().identities(userId).get(0).name);
    }
}
