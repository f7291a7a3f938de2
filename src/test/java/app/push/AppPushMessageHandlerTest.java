/*
 * Checks the push handler from end to end. Before each test, a local HTTP server on a free
 * loopback port starts recording every request. Analysis.statsServer is then pointed at that
 * server before the app is initialised, so the client id report lands in the stats queue. A tap is
 * simulated by starting the push translate activity with an action extra and then reading which
 * activity it started. The original static statsServer is saved when the test object is built and
 * restored in @After, so other tests keep the original address.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.share.invite.InviteShareActivity;
import com.zalmetra.mobileshop.biz.starweb.StarWebActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jaltara.push.activity.GeTuiTranslateActivity;
import org.jaltara.push.service.GeTuiIntentService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Ui;

/**
 * Once the user has agreed, the app's push handler is registered: a channel's token is
 * reported to the stats server and a tapped notification opens its action.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPushMessageHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The static is captured before the test changes it, so stopStats can put it back.
     */
    private final String statsServer = Analysis.statsServer;
    private final BlockingQueue<String> stats = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void agreeAndCollectStats() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back below; a backlog of
        // 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Each request's path and query are queued for the test to read.
            stats.add(exchange.getRequestURI().toString());
            // A length of -1 sends the 200 status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Analysis.statsServer = "http://127.0.0.1:" + server.getAddress().getPort();
        // Initialisation comes after the address change, so whatever it sets up reports to the
        // local server.
        ZalmetraApp.init(false);
    }

    @After
    public void stopStats() {
        server.stop(0);
        Analysis.statsServer = statsServer;
    }

    private Intent tap(String action) {
        Intent tap = new Intent(app, GeTuiTranslateActivity.class).putExtra("action", action);
        // setup takes the activity through create, start and resume, where it handles the action
        // extra.
        Robolectric.buildActivity(GeTuiTranslateActivity.class, tap).setup();
        Ui.settle(200);
        // The result is null when the tap opened nothing, which is what the two assertNull checks
        // rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapOpensTheActionAndTheTokenIsReported() throws Exception {
        Intent star = tap("zalmetra://mall/starcall?url=" + Uri.encode("https://m.shop.example/star/7"));
        assertEquals(StarWebActivity.class.getName(), star.getComponent().getClassName());
        assertEquals("https://m.shop.example/star/7", star.getStringExtra("url"));
        assertEquals(InviteShareActivity.class.getName(), tap("zalmetra://mall/invite_friends").getComponent().getClassName());
        // a push whose page this app doesn't know, or with no action, opens nothing
        assertNull(tap("zalmetra://mall/no_such_page"));
        assertNull(tap(null));

        // The client id is handed to the intent service directly, as the push service would hand
        // it over.
        new GeTuiIntentService().onReceiveClientId(app, "cid-42");
        Ui.settle(200);
        // poll blocks for up to 20 seconds and returns null on timeout, which the next line turns
        // into a readable failure.
        String sent = stats.poll(20, TimeUnit.SECONDS);
        assertNotNull("the token did not reach the stats server", sent);
        Uri uri = Uri.parse(sent);
        assertEquals("getui_callback", uri.getQueryParameter("type"));
        // The report carries the type in one query parameter and the client id in the param
        // parameter.
        assertEquals("cid-42", uri.getQueryParameter("param"));
    }
}
