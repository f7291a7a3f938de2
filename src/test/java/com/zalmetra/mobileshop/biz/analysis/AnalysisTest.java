/*
 * Starts a local HTTP server on a free loopback port, points Analysis.statsServer at it before
 * each test, and puts the saved address back afterward. The server queues the URI of each request
 * it gets and answers 200 with a small JSON body. The test reports a register page view, waits for
 * the first queued URI, and checks its path, its query parameters and its user_key against the
 * session's device token.
 */
package com.zalmetra.mobileshop.biz.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import app.analysis.AnalysisReporter;
import app.login.listeners.UserSession;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An analytics event reaches the stats server with its parameters. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    private final String defaultStatsServer = Analysis.statsServer;
    private HttpServer server;
    /**
     * The handler runs on the server's thread while the test thread polls, so a blocking queue
     * passes each URI between them.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void startStatsServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // The fixed body length sets the response's Content-Length before the body is written;
            // close then ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Analysis.statsServer = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopStatsServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        Analysis.statsServer = defaultStatsServer;
    }

    @Test
    public void registerPageViewReachesStatsServer() throws Exception {
        // as the sign-in screens report their register page
        AnalysisReporter.reportRegisterView(Analysis.Register.ofSource(54));
        // poll returns null after 20 seconds with nothing queued, so the next assertion fails with
        // a message instead of a NullPointerException.
        String sent = requests.poll(20, TimeUnit.SECONDS);
        assertNotNull("no request reached the stats server", sent);
        // getRequestURI holds only the path and query, with no scheme or host, which is enough for
        // getPath and getQueryParameter.
        Uri uri = Uri.parse(sent);
        assertEquals("/collect", uri.getPath());
        assertEquals("54", uri.getQueryParameter("ent"));
        assertEquals("5", uri.getQueryParameter("pos"));
        assertEquals("1", uri.getQueryParameter("mt"));
        assertEquals("1", uri.getQueryParameter("ext"));
        assertEquals(UserSession.getInstance().getDeviceToken(), uri.getQueryParameter("user_key"));
    }
}
