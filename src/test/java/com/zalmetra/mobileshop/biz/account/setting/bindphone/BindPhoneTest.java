/*
 * Drives the phone-binding and password screens under Robolectric against the fake shop server
 * that the shop rule provides, then checks that server's state. Robolectric only records an
 * activity start, so each flow peeks at the recorded intent and builds the next screen from it by
 * hand. SMS codes are never typed from a message: the test reads them back from the server state
 * for the same number. Every controller a test builds is paused, stopped and destroyed in a
 * finally block, so a failed wait leaves no live activity behind. The verify helper runs the
 * number-then-code pair once per phone and is called twice by the my-info test.
 */
package com.zalmetra.mobileshop.biz.account.setting.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.login.listeners.UserSession;
import app.userapi.UserApi;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct;
import com.zalmetra.mobileshop.biz.account.protocol.OAuth;
import com.zalmetra.mobileshop.biz.account.setting.password.ForgetPasswordActivity;
import com.zalmetra.mobileshop.biz.account.setting.password.PasswordSetActivity;

import de.greenrobot.event.EventBus;
import event.EventMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;
import testsupport.Reply;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * A WeChat sign-in with no account binds a phone (the number screen, then the code screen,
 * as the one-key sign-in's WeChat button opens them for a visitor), or from my info for a user whose
 * phone is not verified; a forgotten password is reset.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * Number the tests bind; the my-info test relies on no other seeded account owning it, since
     * it must be accepted there while 13800000001 is refused.
     */
    private static final String PHONE = "13800000003";

    /**
     * Fake shop server and its state; the tests read SMS codes, users, profiles and password
     * hashes through shop.state() and recorded calls through shop.server().
     */
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * Opens screens by deep link or intent and follows the activity a screen starts, for flows
     * that are not started for a result.
     */
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void weChatSignInWithoutAnAccountBindsAPhoneAndSignsIn() {
        // A bare, set-up Activity serves only as the Context for UserApi and as the source of the
        // intents built below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Reply<OAuth> oauth = new Reply<>();
        // The OAuth login answers with data but signs nobody in, because no account holds this
        // WeChat id yet; that data is what the number screen needs.
        new UserApi(host).loginForOauth("code7", "weixin", false, oauth);
        // await blocks until the callback fires, so the error and data are read only after the
        // server has answered.
        assertNull(oauth.await().error);
        assertFalse("no account has this WeChat id yet", UserSession.isLoggedIn());
        // The OAuth answer travels to the number screen under the "oAuth" extra, as the visitor
        // path passes it.
        Intent intent = new Intent(host, BindPhoneInputNumberActivity.class).putExtra("oAuth", oauth.data);
        ActivityController<BindPhoneInputNumberActivity> number = Robolectric.buildActivity(BindPhoneInputNumberActivity.class, intent).setup();
        // Left null until the code screen exists, so the finally block tears it down only if it
        // was built.
        ActivityController<BindPhoneVerifyCodeActivity> code = null;
        try {
            ((EditText) number.get().findViewById(R.id.phone_number_view)).setText(PHONE);
            ((CheckImage) number.get().findViewById(R.id.checkImage)).setChecked(true);
            Ui.tap(number.get().findViewById(R.id.ok_btn));
            // peek leaves the recorded for-result start in place, so the get on the next line can
            // still take it once the wait succeeds.
            Ui.until("the code screen", () -> Shadows.shadowOf(number.get()).peekNextStartedActivityForResult() != null);
            // The code screen is built from the intent the number screen recorded, so it receives
            // the number and OAuth extras that screen put there.
            code = Robolectric.buildActivity(BindPhoneVerifyCodeActivity.class,
                    Shadows.shadowOf(number.get()).getNextStartedActivityForResult().intent).setup();
            ((EditText) code.get().findViewById(R.id.code_view)).setText(shop.state().smsCode(PHONE));
            Ui.tap(code.get().findViewById(R.id.ok_btn));
            // Sign-in follows an asynchronous server answer, so the test polls for the session
            // rather than asserting at once.
            Ui.until("the session", UserSession::isLoggedIn);
            State.User user = shop.state().userByPhone(PHONE);
            // The session must belong to the account now holding PHONE, and that account's profile
            // must carry the open id derived from code7.
            assertEquals(user.id, UserSession.getInstance().getUserId());
            assertEquals("wx-code7", shop.state().account().profile(user.id).weixinOpenId);
        } finally {
            number.pause().stop().destroy();
            if (code != null) code.pause().stop().destroy();
        }
        // the next WeChat sign-in with that id needs no binding
        UserSession.getInstance().logout();
        new UserApi(host).loginForOauth("code7", "weixin", false, new Reply<>());
        Ui.until("the second sign-in", UserSession::isLoggedIn);
    }

    /** The sign-in sheet's WeChat sign-in of an id no account has opens the phone binding; the code sent to the number typed there binds it and signs in. */
    @Test
    public void theSignInSheetsWeChatWithoutAnAccountBindsThePhoneByTheCodeSentToIt() {
        // The sign-in sheet is opened by its deep link, as the app routes it.
        Activity sheet = screens.open("zalmetra://mall/login");
        // The sheet listens on the default EventBus, so posting the message here stands in for
        // WeChat returning to the app.
        EventBus.getDefault().post(new EventMessage(5, 0, "code8")); // WeChat's answer, as WXEntryActivity posts it
        // The binding screen is started plainly, not for a result, hence peekNextStartedActivity
        // here rather than the for-result variant.
        Ui.until("the phone binding", () -> Shadows.shadowOf(sheet).peekNextStartedActivity() != null);
        Activity bind = screens.next(sheet);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        ((EditText) bind.findViewById(R.id.edit_phone)).setText(PHONE);
        // Sending the code makes the server issue one for the typed number; the wait polls its
        // state until that code exists.
        Ui.tap(bind.findViewById(R.id.code_send));
        Ui.until("the SMS code", () -> shop.state().smsCode(PHONE) != null);
        ((EditText) bind.findViewById(R.id.verify_code)).setText(shop.state().smsCode(PHONE));
        Ui.tap(bind.findViewById(R.id.bind_phone_commit));
        Ui.until("the session", UserSession::isLoggedIn);
        // Binding by code creates or takes the account for PHONE and stores the open id derived
        // from code8 on its profile.
        assertEquals("wx-code8", shop.state().account().profile(shop.state().userByPhone(PHONE).id).weixinOpenId);
    }

    /** The number screen of the intent, then the code screen (User.verifyRegPhone) of a signed-in user: the number the phone binding enters. */
    private void verify(Intent intent, String phone) {
        // Each call builds its own number screen from the same intent, so the two calls in the
        // my-info test do not share a screen.
        ActivityController<BindPhoneInputNumberActivity> number = Robolectric.buildActivity(BindPhoneInputNumberActivity.class, intent).setup();
        ActivityController<BindPhoneVerifyCodeActivity> code = null;
        try {
            ((EditText) number.get().findViewById(R.id.phone_number_view)).setText(phone);
            Ui.tap(number.get().findViewById(R.id.ok_btn));
            Ui.until("the code screen", () -> Shadows.shadowOf(number.get()).peekNextStartedActivityForResult() != null);
            code = Robolectric.buildActivity(BindPhoneVerifyCodeActivity.class,
                    Shadows.shadowOf(number.get()).getNextStartedActivityForResult().intent).setup();
            ((EditText) code.get().findViewById(R.id.code_view)).setText(shop.state().smsCode(phone));
            Ui.tap(code.get().findViewById(R.id.ok_btn));
            // The wait needs the last verifyRegPhone call to carry this very phone, because a
            // first call leaves an earlier call recorded that would otherwise end the second wait
            // at once.
            Ui.until("the answer", () -> shop.server().lastCall("User.verifyRegPhone") != null
                    && phone.equals(shop.server().lastCall("User.verifyRegPhone").get("phone")));
            // A short fixed wait lets the screen handle the server's answer before the finally
            // block tears both screens down.
            Ui.settle(300);
        } finally {
            number.pause().stop().destroy();
            if (code != null) code.pause().stop().destroy();
        }
    }

    /**
     * A user whose phone the shop has not verified (signed in by password): my info's phone row
     * opens the binding; another account's number is refused (as bindOauthId refuses it), a free one
     * is bound and verified, and back on my info the row shows it and no longer opens the binding.
     */
    @Test
    public void myInfoBindsAPhoneNoOtherAccountOwnsForAnUnverifiedUser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A password login gives a session whose phone the shop has not verified, which is the
        // case in which my info offers the binding.
        new UserApi(host).login("13800000004", "secret4", false, false, new Reply<>());
        Ui.until("the session", UserSession::isLoggedIn);
        // Launcher.start records a for-result start on host, which the next line turns into a
        // built info screen.
        ProfileUserDetailAct.Launcher.start(host);
        ActivityController<ProfileUserDetailAct> info = Robolectric.buildActivity(ProfileUserDetailAct.class,
                Shadows.shadowOf(host).getNextStartedActivityForResult().intent).setup();
        try {
            // The phone row is taken by position, the fifth child of content_container, so
            // reordering the rows breaks this test.
            View phoneRow = ((ViewGroup) info.get().findViewById(R.id.content_container)).getChildAt(4);
            // A visible arrow marks the row as one that opens the binding.
            assertEquals(View.VISIBLE, phoneRow.findViewById(R.id.item_arrow_right).getVisibility());
            Ui.tap(phoneRow);
            // get consumes the recorded start, which is what lets the final tap's assertion see
            // that nothing new was started.
            Intent bind = Shadows.shadowOf(info.get()).getNextStartedActivityForResult().intent;
            assertEquals(BindPhoneInputNumberActivity.class.getName(), bind.getComponent().getClassName());
            // The same State.User is read after each verify, so the assertions below see the
            // server's updates to this user.
            State.User user = shop.state().userByPhone("13800000004");
            // 13800000001 belongs to another account, so the server refuses it and the user keeps
            // the old number, still unverified.
            verify(bind, "13800000001");
            assertEquals("13800000004", user.phone);
            assertFalse(user.phoneVerified);
            // A number no account owns is bound: the user's phone becomes PHONE and is marked
            // verified.
            verify(bind, PHONE);
            assertEquals(PHONE, user.phone);
            assertTrue(user.phoneVerified);
            // Pausing and resuming makes the info screen refresh as it would on returning from the
            // binding.
            info.pause().resume(); // back on my info
            assertEquals(PHONE, ((TextView) phoneRow.findViewById(R.id.item_content_view)).getText().toString());
            assertEquals(View.INVISIBLE, phoneRow.findViewById(R.id.item_arrow_right).getVisibility());
            Ui.tap(phoneRow);
            // With the phone verified, tapping the row must start nothing, so the queue the
            // earlier get emptied stays empty.
            assertNull("the bound phone opens no binding", Shadows.shadowOf(info.get()).getNextStartedActivityForResult());
        } finally {
            info.pause().stop().destroy();
        }
    }

    /**
     * A forgotten password is reset by the code sent to the phone: a password shorter than 6
     * characters is refused, a valid one is saved, and a login with it then succeeds.
     */
    @Test
    public void aForgottenPasswordIsResetByTheCodeSentToThePhone() {
        String phone = "13800000001";
        // The stored hash is kept before the reset, so a change in it shows that the server saved
        // a new password.
        String before = shop.state().userByPhone(phone).passwordMd5;
        ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        try {
            Activity a = screen.get();
            ((EditText) a.findViewById(R.id.register_name)).setText(phone);
            TextView sendCode = a.findViewById(R.id.code_send);
            // Before any tap the send button shows its default label.
            assertEquals(a.getString(R.string.signin_send_code), sendCode.getText().toString());
            Ui.tap(sendCode);
            Ui.until("the SMS code", () -> shop.state().smsCode(phone) != null);
            ((EditText) a.findViewById(R.id.code)).setText(shop.state().smsCode(phone));
            ((EditText) a.findViewById(R.id.password)).setText("short");
            Ui.tap(a.findViewById(R.id.done));
            // A refused password gives the test nothing to poll for, so it waits a fixed time and
            // then checks that the hash is unchanged.
            Ui.settle(500);
            assertEquals("a password under 6 characters is refused by the screen", before, shop.state().userByPhone(phone).passwordMd5);
            ((EditText) a.findViewById(R.id.password)).setText("newpass1");
            Ui.tap(a.findViewById(R.id.done));
            // Polls until the hash differs from the one kept before, meaning the server stored the
            // new password.
            Ui.until("the new password", () -> !before.equals(shop.state().userByPhone(phone).passwordMd5));
        } finally {
            screen.pause().stop().destroy();
        }
        Reply<app.model4.LoginData> login = new Reply<>();
        // Logging in with the new password through the API proves the reset took effect on the
        // server and not only on the screen.
        new UserApi(Robolectric.buildActivity(Activity.class).get()).login(phone, "newpass1", false, false, login);
        assertNull(login.await().error);
        assertTrue(UserSession.isLoggedIn());
    }

    /** Account security's set password: the code sent to the phone and a new password set it; its fields show apart. */
    @Test
    public void aPasswordIsSetByTheCodeSentToThePhone() {
        String phone = "13800000001";
        // Setting a password requires a signed-in user, so the session is made first.
        shop.signIn(phone);
        String before = shop.state().userByPhone(phone).passwordMd5;
        ActivityController<PasswordSetActivity> screen = Robolectric.buildActivity(PasswordSetActivity.class).setup();
        try {
            Activity a = screen.get();
            ((EditText) a.findViewById(R.id.phone_number_view)).setText(phone);
            Ui.tap(a.findViewById(R.id.tv_get_verify_code));
            Ui.until("the SMS code", () -> shop.state().smsCode(phone) != null);
            ((EditText) a.findViewById(R.id.et_verify_code)).setText(shop.state().smsCode(phone));
            ((EditText) a.findViewById(R.id.et_password)).setText("Marsh5527");
            // Fails if any two of these five views overlap on screen.
            Ui.assertApart(a.findViewById(R.id.phone_number_view), a.findViewById(R.id.et_verify_code),
                    a.findViewById(R.id.tv_get_verify_code), a.findViewById(R.id.et_password), a.findViewById(R.id.tv_content));
            Ui.tap(a.findViewById(R.id.btn_complete));
            // As in the reset test, the changed hash is the sign that the server saved the
            // password.
            Ui.until("the new password", () -> !before.equals(shop.state().userByPhone(phone).passwordMd5));
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
