package com.zalmetra.mobileshop.biz.account.setting.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;


import com.zalmetra.mobileshop.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.AccountState;
import testsupport.ShopRule;
import testsupport.Ui;

/** J30: real-name identities: the list, and adding one whose number the form's check accepts. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void anIdentityIsAddedFromTheEmptyList() {
        String userId = shop.signIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IdentifyListActivity.start(host, false, 1);
        ActivityController<IdentifyListActivity> list = Robolectric.buildActivity(IdentifyListActivity.class,
                Shadows.shadowOf(host).getNextStartedActivityForResult().intent).setup();
        ActivityController<ModifyIdInfoActivity> form = null;
        try {
            Ui.settle(1000);
            list.get().findViewById(R.id.empty_btn).performClick();
            form = Robolectric.buildActivity(ModifyIdInfoActivity.class,
                    Shadows.shadowOf(list.get()).getNextStartedActivityForResult().intent).setup();
            Activity a = form.get();
            ((EditText) a.findViewById(R.id.address_edit_name)).setText("Aiko Tanaka");
            ((CheckBox) a.findViewById(R.id.cb_id_verify)).setChecked(true);
            ((EditText) a.findViewById(R.id.address_edit_id_card_num)).setText("12345");
            a.findViewById(R.id.address_edit_submit).performClick();
            assertEquals(a.getString(R.string.address_identity_card_format_warn), String.valueOf(ShadowToast.getTextOfLatestToast()));
            assertTrue(shop.state().account().identities(userId).isEmpty());
            ((EditText) a.findViewById(R.id.address_edit_id_card_num)).setText("110105194912310021");
            a.findViewById(R.id.address_edit_submit).performClick();
            Ui.until("the identity", () -> !shop.state().account().identities(userId).isEmpty());
            List<AccountState.Identity> saved = shop.state().account().identities(userId);
            assertEquals("Aiko Tanaka", saved.get(0).name);
            assertTrue(saved.get(0).isDefault);
        } finally {
            list.pause().stop().destroy();
            if (form != null) form.pause().stop().destroy();
        }
    }
}
