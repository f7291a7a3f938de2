package com.zalmetra.mobileshop.biz.account.setting.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileAccountSecurityActivity;
import com.zalmetra.mobileshop.biz.config.AppSettingAct;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.AccountState;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** J30: real-name identities: reached from account security, the list, and adding one whose number the form's check accepts. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    @Rule
    public final Screens screens = new Screens();

    /** Settings → account security (mainland) shows the identities row, which opens the list; one is added there. */
    @Test
    public void anIdentityIsAddedFromTheEmptyList() {
        String userId = shop.signIn("13800000001");
        Activity settings = screens.start(new Intent(RuntimeEnvironment.getApplication(), AppSettingAct.class));
        Ui.until("the settings rows", () -> Ui.withText(settings.getWindow().getDecorView(), "Profile account security") != null);
        Ui.tap(Ui.withText(settings.getWindow().getDecorView(), "Profile account security"));
        Activity security = screens.next(settings);
        assertTrue(security instanceof ProfileAccountSecurityActivity);
        Ui.tap(Ui.withText(security.getWindow().getDecorView(), "ID verify"));
        Activity list = screens.next(security);
        assertTrue(list instanceof IdentifyListActivity);
        Ui.until("the add row", () -> Ui.withText(list.getWindow().getDecorView(), "Add identity") != null);
        Ui.tap(Ui.withText(list.getWindow().getDecorView(), "Add identity"));
        Activity a = screens.next(list);
        ((EditText) a.findViewById(R.id.address_edit_name)).setText("Aiko Tanaka");
        ((CheckBox) a.findViewById(R.id.cb_id_verify)).setChecked(true);
        ((EditText) a.findViewById(R.id.address_edit_id_card_num)).setText("12345");
        Ui.tap(a.findViewById(R.id.address_edit_submit));
        assertEquals(a.getString(R.string.address_identity_card_format_warn), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(shop.state().account().identities(userId).isEmpty());
        ((EditText) a.findViewById(R.id.address_edit_id_card_num)).setText("110105194912310021");
        Ui.tap(a.findViewById(R.id.address_edit_submit));
        Ui.until("the identity", () -> !shop.state().account().identities(userId).isEmpty());
        List<AccountState.Identity> saved = shop.state().account().identities(userId);
        assertEquals("Aiko Tanaka", saved.get(0).name);
        assertTrue(saved.get(0).isDefault);
        Ui.tap(a.findViewById(R.id.top_view_back));
        assertTrue(a.isFinishing());
    }
}
