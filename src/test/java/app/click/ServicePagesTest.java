/*
 * Opens the share, alert, invite, starcall, mini program, customer service and click pages through
 * SchemeRouter.openLink and checks what each started screen receives. The open helper checks that
 * a link was routed and removes the started intent from the shadow application, so each call uses
 * up exactly one started activity. The click test has to wait, because that route starts its
 * screen only after a server answer arrives; it polls with Ui.until or sleeps with Ui.settle. The
 * customer service test reads the text the router leaves on the CustomerService singleton instead
 * of reading an intent.
 */
package app.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.unicorn.support.CustomerService;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.biz.popup.AlertActivity;
import com.zalmetra.mobileshop.biz.popup.protocol.Alert;
import com.zalmetra.mobileshop.biz.share.invite.InviteShareActivity;
import com.zalmetra.mobileshop.biz.share.protocol.Share;
import com.zalmetra.mobileshop.biz.share.ui.ShareHalfScreenActivity;
import com.zalmetra.mobileshop.biz.starweb.StarWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ShopRule;
import testsupport.Ui;

/** The services' pages open their screens from a link, with the extras those screens read. */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String link, Class<?> screen) {
        // The link is the assertion message, so a link that fails to route names itself in the
        // failure.
        assertTrue(link, SchemeRouter.openLink(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The helper fails on the wrong screen class and otherwise returns the intent, so callers
        // can check its extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void servicePagesOpenTheirScreens() {
        Share web = open("zalmetra://mall/share?title=Cream&url=" + Uri.encode("https://m.shop.example/g/1")
                + "&desc=Soft&activity_src=spring", ShareHalfScreenActivity.class).getParcelableExtra("share");
        assertEquals("Cream", web.title);
        assertEquals("https://m.shop.example/g/1", web.shareUrl);
        // The one url parameter fills both shareUrl and link on the parcelled Share.
        assertEquals("https://m.shop.example/g/1", web.link);
        assertEquals("spring", web.activitySrc);
        // A link without type=img gives a web share.
        assertFalse(web.isImageShare());
        // fullscreen=1 asks for a sheet the current app doesn't have: the half screen opens
        Share image = open("zalmetra://mall/share?type=img&thumb=" + Uri.encode("https://img.example/2.png")
                + "&fullscreen=1", ShareHalfScreenActivity.class).getParcelableExtra("share");
        // type=img makes an image share, and its imgUrl comes from the thumb parameter.
        assertTrue(image.isImageShare());
        assertEquals("https://img.example/2.png", image.imgUrl);

        Alert alert = open("zalmetra://mall/alert?type=1&desc=Hello&icon=" + Uri.encode("https://img.example/a.png")
                + "&left_button=OK&left_button_action=dismiss&right_button=Go&right_button_action=addInviter&code=Z1",
                AlertActivity.class).getParcelableExtra("alert");
        // desc becomes content, icon becomes avatar, and code becomes inviter.
        assertEquals("Hello", alert.content);
        assertEquals("https://img.example/a.png", alert.avatar);
        // Each button's label and action come from separate parameters, so left_button_action and
        // right_button_action give the two actions.
        assertEquals("dismiss", alert.leftAction);
        assertEquals("addInviter", alert.rightAction);
        assertEquals("Z1", alert.inviter);

        // invite_friends needs no parameters to open its screen.
        open("zalmetra://mall/invite_friends", InviteShareActivity.class);
        // starcall passes its decoded url parameter through unchanged as the url extra.
        assertEquals("https://m.shop.example/star", open("zalmetra://mall/starcall?url="
                + Uri.encode("https://m.shop.example/star"), StarWebActivity.class).getStringExtra("url"));
        // Only the true result is checked for the mini program link; no started screen is read.
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/wx_mini_program?path=pages/index&type=x"));
    }

    @Test
    public void customerServiceTakesTheTextToSend() {
        // extra is a URL-encoded JSON object, and its content field becomes the pending text.
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/customer_service?extra="
                + Uri.encode("{\"content\":\"Where is my order?\"}")));
        assertEquals("Where is my order?", CustomerService.INSTANCE.getPendingText());
        // an extra that is no JSON object opens the chat without a text
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/customer_service?extra=not-json"));
        // A later link with a bad extra clears the earlier text instead of keeping it.
        assertNull(CustomerService.INSTANCE.getPendingText());
    }

    @Test
    public void clickLinkOpensWhatTheServerAnswers() {
        // openLink returns true at once, but the web screen starts only after the server answers.
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/click?params=lottery:spring"));
        // Peeking leaves the intent in the queue, so getNextStartedActivity below still finds it.
        Ui.until("the click's answer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShoppingWebActivity.class.getName(), intent.getComponent().getClassName());
        // The url extra comes from the server's answer, not from anything in the link.
        assertEquals("https://m.shop.example/html/lottery", intent.getStringExtra("url"));
        // an activity that has ended opens nothing
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/click?params=autumn"));
        // Since nothing should arrive, the test waits a fixed 1500 ms before checking that the
        // queue is still empty.
        Ui.settle(1500);
        assertNull(shadowOf(app).getNextStartedActivity());
        // a coupon click asks a visitor to sign in first, and sends nothing
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/click?params=UserCoupon.recvCoupon:spring"));
        Ui.settle(500);
        Intent signIn = shadowOf(app).getNextStartedActivity();
        // Something must start, but it must not be the web screen.
        assertTrue(signIn != null && !ShoppingWebActivity.class.getName().equals(signIn.getComponent().getClassName()));
    }
}
