/*
 * Drives the sign-in screens under Robolectric against ShopRule's server. The SMS flow starts from
 * the universal login start and goes through the phone screen and then the code screen. Other
 * tests cover a wrong code, resends and password reset in JP mode, a password sign-in of an
 * account without a password, and the login and register sheets opened through Screens. Codes are
 * read back with shop.state().smsCode, so the test types what the server sent. tapWeChat and
 * enterCode are shared helpers. The tests that switch AppConfig.dmnMode to JP put it back to CN in
 * finally.
 */
package com.zalmetra.mobileshop.biz.account.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.config.AppConfig;
import app.login.listeners.UserSession;
import app.userapi.UserApi;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.account.session.widget.VerificationCodeInputView;
import com.zalmetra.mobileshop.biz.account.setting.bindthirdparty.WeixinGuideActivity;
import com.zalmetra.mobileshop.biz.account.setting.info.CompleteUserInfoActivity;
import com.zalmetra.mobileshop.biz.account.setting.password.ForgetPasswordActivity;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Reply;
import testsupport.Screens;
import testsupport.ShopRule;
import testsupport.Ui;

/** Sign-in by SMS, as a button that needs a user starts it (one-key sign-in is not available). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The account used throughout. Its display name on the server is checked after the SMS
     * sign-in.
     */
    private static final String PHONE = "13800000002";

    /**
     * A fresh rule for each test provides sign-in, SMS codes and the users' stored fields.
     */
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * Screens opens links and starts intents, returning the built activity, as the sheet tests
     * need.
     */
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void signInByTheCodeTheServerSent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The start must land on the phone-number screen, which the next assertion checks from the
        // host's shadow.
        ActivityUtils.startUniversalLoginActivity(host, 22);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(PhoneNumberLoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PhoneNumberLoginActivity> phone = Robolectric.buildActivity(PhoneNumberLoginActivity.class, intent).setup();
        ActivityController<PhoneNumberLoginVerifyCodeActivity> verify = null;
        try {
            ((EditText) phone.get().findViewById(R.id.phone_number_view)).setText(PHONE);
            ((CheckImage) phone.get().findViewById(R.id.protocol_check_view)).setChecked(true);
            // WeChat is tried first and must only show its not-installed toast, leaving the phone
            // screen open for the SMS flow.
            tapWeChat(phone.get().findViewById(R.id.btn_wx_login));
            Ui.tap(phone.get().findViewById(R.id.ok_btn));
            // The code exists on the server once the send request arrives. The screen change
            // follows the reply, so it is awaited separately.
            Ui.until("the SMS code", () -> shop.state().smsCode(PHONE) != null);
            Ui.until("the code screen", () -> Shadows.shadowOf(phone.get()).peekNextStartedActivity() != null);
            Intent next = Shadows.shadowOf(phone.get()).getNextStartedActivity();
            // The code screen gets the phone number as the phoneNumber extra. The wrong-code test
            // builds its intent with the same key.
            assertEquals(PHONE, next.getStringExtra("phoneNumber"));
            verify = Robolectric.buildActivity(PhoneNumberLoginVerifyCodeActivity.class, next).setup();
            // The code just sent is read back from the server state, so exactly the expected code
            // is typed.
            enterCode(verify.get(), shop.state().smsCode(PHONE));
            // The session is set asynchronously after the code is checked, so it is awaited before
            // the user id is compared.
            Ui.until("the session", UserSession::isLoggedIn);
            assertEquals(shop.state().userByPhone(PHONE).id, UserSession.getInstance().getUserId());
            assertEquals("Mei", UserInfo.getInstance().displayName);
        } finally {
            phone.pause().stop().destroy();
            if (verify != null) verify.pause().stop().destroy();
        }
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndNoOneIsSignedIn() {
        // The code is sent through UserApi directly, with a created but not set-up activity as
        // context, which skips the phone screen.
        new UserApi(Robolectric.buildActivity(Activity.class).get()).sendRegisterCode(PHONE, "login", false, new Reply<>());
        Ui.until("the SMS code", () -> shop.state().smsCode(PHONE) != null);
        // The wrong code always differs from the real one: if the server sent 000000, 111111 is
        // used instead.
        String wrong = shop.state().smsCode(PHONE).equals("000000") ? "111111" : "000000";
        Intent intent = new Intent().putExtra("phoneNumber", PHONE);
        ActivityController<PhoneNumberLoginVerifyCodeActivity> verify = Robolectric.buildActivity(PhoneNumberLoginVerifyCodeActivity.class, intent).setup();
        try {
            enterCode(verify.get(), wrong);
            Ui.until("the message", () -> "Wrong verification code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // The failure is checked on both sides: no session in the app here, and no session key
            // on the server next.
            assertFalse(UserSession.isLoggedIn());
            assertTrue(shop.state().userByPhone(PHONE).sessionKey == null);
            TextView resend = verify.get().findViewById(R.id.code_send);
            // The resend label shows that the button is idle after the failure. Tapping it must
            // start the countdown, which disables it.
            assertEquals(verify.get().getString(R.string.account_register_do_resend), resend.getText().toString());
            Ui.tap(resend);
            Ui.until("the resend countdown", () -> !resend.isEnabled());
        } finally {
            verify.pause().stop().destroy();
        }
    }

    /** Abroad (Japan), the code screen's resend sends a new code to a local number. */
    @Test
    public void abroadResendSendsACodeToALocalNumber() {
        String local = "9012345678";
        // dmnMode is global, so finally restores CN and later tests run in mainland mode.
        AppConfig.getInstance().dmnMode = "JP";
        ActivityController<PhoneNumberLoginVerifyCodeActivity> verify = Robolectric.buildActivity(PhoneNumberLoginVerifyCodeActivity.class,
                new Intent().putExtra("phoneNumber", local)).setup();
        try {
            // The resend is tapped on a screen built without a prior send, so this tap alone must
            // produce the code.
            Ui.tap(verify.get().findViewById(R.id.code_send));
            Ui.until("the SMS code", () -> shop.state().smsCode(local) != null);
        } finally {
            AppConfig.getInstance().dmnMode = "CN";
            verify.pause().stop().destroy();
        }
    }

    /** Abroad (Japan), the password reset sends its code to an account's local number. */
    @Test
    public void abroadThePasswordResetSendsACodeToALocalNumber() {
        String local = "9012345678";
        // Signing in and then logging out leaves the local number on an account with no one signed
        // in, as a reset needs.
        shop.signIn(local);
        UserSession.getInstance().logout();
        // JP is set only after logout, so only the reset request runs in JP mode.
        AppConfig.getInstance().dmnMode = "JP";
        ActivityController<ForgetPasswordActivity> reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        try {
            ((EditText) reset.get().findViewById(R.id.register_name)).setText(local);
            Ui.tap(reset.get().findViewById(R.id.code_send));
            Ui.until("the SMS code", () -> shop.state().smsCode(local) != null);
        } finally {
            AppConfig.getInstance().dmnMode = "CN";
            reset.pause().stop().destroy();
        }
    }

    /** Signed in, the customer service gets the user's profile: the app holds no email, so the name is not given as one. */
    @Test
    public void theCustomerServiceGetsNoNameAsTheEmail() throws Exception {
        shop.signIn(PHONE);
        // The profile reaches the customer service after sign-in, not at once, so the wait also
        // checks that the display name is in it before parsing.
        Ui.until("the profile", () -> sentUserInfo() != null && sentUserInfo().data.contains("\"Mei\""));
        JSONArray fields = new JSONArray(sentUserInfo().data);
        for (int i = 0; i < fields.length(); i++) {
            // Each field is an object with key and value. The email field's value must be empty,
            // not the display name.
            if ("email".equals(fields.getJSONObject(i).optString("key"))) {
                assertEquals("", fields.getJSONObject(i).optString("value"));
            }
        }
    }

    /** The user that the app last gave the customer service (kept by the SDK's stand-in). */
    private static YSFUserInfo sentUserInfo() {
        try {
            // The last user info is kept in Unicorn's private static field userInfo. setAccessible
            // opens it, and get(null) reads it because it is static.
            Field kept = Unicorn.class.getDeclaredField("userInfo");
            kept.setAccessible(true);
            return (YSFUserInfo) kept.get(null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion, not as a reflection error.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPasswordSignInOfAnAccountWithNoPasswordOpensTheGuideToResetIt() {
        // With no password hash on the server, the password sign-in below cannot succeed by
        // password.
        shop.state().userByPhone(PHONE).passwordMd5 = null; // as an account made by an SMS sign-in
        Intent intent = new Intent().putExtra("startMode", PasswordLoginActivity.StartMode.FULL_SCREEN);
        // The password screen is built directly in its FULL_SCREEN start mode, with no sheet in
        // front of it.
        ActivityController<PasswordLoginActivity> login = Robolectric.buildActivity(PasswordLoginActivity.class, intent).setup();
        ActivityController<WeixinGuideActivity> guide = null;
        try {
            ((EditText) login.get().findViewById(R.id.phone_number_view)).setText(PHONE);
            ((EditText) login.get().findViewById(R.id.pwd_view)).setText("secret2");
            ((CheckImage) login.get().findViewById(R.id.protocol_check_view)).setChecked(true);
            Ui.tap(login.get().findViewById(R.id.ok_btn));
            // The guide starts after the server answers, so peek waits for the intent without
            // taking it.
            Ui.until("the guide", () -> Shadows.shadowOf(login.get()).peekNextStartedActivity() != null);
            Intent next = Shadows.shadowOf(login.get()).getNextStartedActivity();
            assertEquals(WeixinGuideActivity.class.getName(), next.getComponent().getClassName());
            // The account is still signed out: the guide stands in place of a session for an
            // account without a password.
            assertFalse(UserSession.isLoggedIn());
            guide = Robolectric.buildActivity(WeixinGuideActivity.class, next).setup();
            // The guide's reset button leads on to the password reset screen.
            Ui.tap(guide.get().findViewById(R.id.reset_pwd));
            assertEquals(ForgetPasswordActivity.class.getName(),
                    Shadows.shadowOf(guide.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            login.pause().stop().destroy();
            if (guide != null) guide.pause().stop().destroy();
        }
    }

    /** The sign-in sheet (link "login"): its WeChat asks WeChat, forgot password opens the reset, and its sign-in button signs in. */
    @Test
    public void theSignInSheetSignsInByItsButton() {
        // screens.open resolves the link and returns the built activity. The cast asserts that the
        // login link opens the pop sheet.
        PopLoginRegisterActivity sheet = (PopLoginRegisterActivity) screens.open("zalmetra://mall/login");
        // The sheet holds its login and register pages as fragments, and the controls are looked
        // up in the fragment's view.
        View page = sheet.loginFragment.getView();
        tapWeChat(page.findViewById(R.id.login_wx));
        Ui.tap(page.findViewById(R.id.login_forget_password));
        assertEquals(ForgetPasswordActivity.class.getName(), Shadows.shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
        ((EditText) page.findViewById(R.id.login_name)).setText(PHONE);
        ((EditText) page.findViewById(R.id.login_password)).setText("secret2");
        TextView button = page.findViewById(R.id.login_login);
        // The button's text must read as sign-in, so the sheet is on its sign-in page before the
        // tap.
        assertEquals(sheet.getString(R.string.label_sign_in), button.getText().toString());
        Ui.tap(button);
        // The sheet finishes itself when sign-in succeeds, so isFinishing marks the completion
        // before the user id is compared.
        Ui.until("the sheet closes", sheet::isFinishing);
        assertEquals(shop.state().userByPhone(PHONE).id, UserSession.getInstance().getUserId());
    }

    /** The sign-up sheet (link "register"): its agreements open their pages and its WeChat asks WeChat; so does the WeChat of the info page a sign-up opens. */
    @Test
    public void theSignUpSheetsAgreementsAndWeChatDoWhatTheySay() {
        PopLoginRegisterActivity sheet = (PopLoginRegisterActivity) screens.open("zalmetra://mall/register");
        // The register link opens the same sheet class, with its register fragment as the page
        // under test.
        View page = sheet.registerFragment.getView();
        Ui.tap(page.findViewById(R.id.user_protocol));
        // Each agreement opens a page by URL. The ending of the URL tells which of the two
        // agreements was opened.
        assertTrue(Shadows.shadowOf(sheet).getNextStartedActivity().getStringExtra("url").endsWith("act_id=422"));
        Ui.tap(page.findViewById(R.id.privacy_protocol));
        assertTrue(Shadows.shadowOf(sheet).getNextStartedActivity().getStringExtra("url").endsWith("act_id=507"));
        tapWeChat(page.findViewById(R.id.login_wx));
        // The info screen is started directly, as a sign-up opens it, to check that its WeChat
        // control behaves the same way.
        Activity info = screens.start(new Intent(sheet, CompleteUserInfoActivity.class)); // as a sign-up opens it
        tapWeChat(info.findViewById(R.id.login_wx));
    }

    /** Taps a WeChat control: it asks WeChat to sign in, which on this phone (no WeChat installed) says so. */
    private static void tapWeChat(View control) {
        // The toast count is taken before the tap, so the wait sees exactly one new toast,
        // whatever was shown earlier.
        int shown = ShadowToast.shownToastCount();
        Ui.tap(control);
        Ui.until("WeChat's answer", () -> ShadowToast.shownToastCount() == shown + 1);
        // The toast's text must be the not-installed message, so the tap did reach WeChat sign-in
        // and not some other toast.
        assertEquals(control.getResources().getString(R.string.wx_not_install), ShadowToast.getTextOfLatestToast());
    }

    /** Types the code as the user does, into the code view's input. */
    static void enterCode(Activity screen, String code) {
        // The code view is found by type in the window, and its first EditText receives the code
        // as the user would type it.
        VerificationCodeInputView input = Ui.find(screen.getWindow().getDecorView(), VerificationCodeInputView.class);
        Ui.find(input, EditText.class).setText(code);
    }
}
