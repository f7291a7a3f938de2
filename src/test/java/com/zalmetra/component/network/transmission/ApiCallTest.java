/*
 * Calls GoodsApi and CartApi the way their screens do. Each call gets a plain Robolectric activity
 * as its context and a Reply. The Reply records the data or the error, and its await hands the
 * reply back once it has them. The tests cover a parsed goods detail, adding to the cart and then
 * reading the cart list, a server error code, and a connection closed before any answer. The last
 * test points the static ApiRequest.apiServer at a socket that it controls.
 */
package com.zalmetra.component.network.transmission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import app.cart.model.CartData;
import app.cart2.CartApi;
import app.goods2.GoodsApi;

import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Reply;
import testsupport.ShopRule;

/** The app's API classes, called as their screens call them, against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private Activity activity;

    @Before
    public void setUp() {
        // setup takes the bare activity through create, start and resume before the calls use it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void goodsDetailIsParsed() throws Exception {
        Reply<Goods> reply = new Reply<>();
        new GoodsApi(activity).getGoodsDetail("1", "", "", false, reply);
        // await returns the same Reply once the callback has filled in data or error.
        Goods goods = reply.await().data;
        assertNull(reply.error);
        assertEquals("1", goods.goodsId);
        assertEquals("Hanamori moisture cream 50g", goods.goodsName);
    }

    @Test
    public void cartAddShowsInCartList() throws Exception {
        CartApi cart = new CartApi(activity);
        Reply<String[]> added = new Reply<>();
        cart.addCartGoods("4", null, "", 2, null, null, null, null, null, null, false, added);
        // For this add of quantity 2, the second element of the returned array is "2".
        assertEquals("2", added.await().data[1]);

        Reply<CartData> list = new Reply<>();
        cart.getCartListV7(false, list);
        CartData data = list.await().data;
        // houseActivityInfo is read as a static field of CartData, not from the data instance.
        assertEquals(2, CartData.houseActivityInfo);
        assertEquals("4", data.houses.get(0).goods.get(0).goodsId);
        assertEquals(2, data.houses.get(0).goods.get(0).buyCount);
    }

    @Test
    public void serverErrorCodeReachesCallback() throws Exception {
        Reply<Goods> reply = new Reply<>();
        new GoodsApi(activity).getGoodsDetail("999", "", "", false, reply);
        // Goods 999 makes the server answer code 1003, and both that code and its message reach
        // the callback as the error.
        assertEquals(1003, reply.await().error.getCode());
        assertEquals("No such goods 999", reply.error.getMessage());
    }

    @Test
    public void droppedConnectionReachesCallback() throws Exception {
        // Port 0 picks a free port, backlog 50, bound to loopback only; try-with-resources closes
        // the socket after the assertion.
        try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread acceptor = new Thread(() -> {
                while (!dropping.isClosed()) {
                    try (Socket s = dropping.accept()) {
                        // Each connection is read for one byte and closed, so the request never
                        // gets a response.
                        s.getInputStream().read();
                    } catch (IOException e) {
                        // accept throws once the server socket is closed, which ends the thread.
                        return;
                    }
                }
            });
            acceptor.start();
            // The next API call connects to this dropping socket instead of the usual server.
            ApiRequest.apiServer = "http://127.0.0.1:" + dropping.getLocalPort();
            Reply<Goods> reply = new Reply<>();
            new GoodsApi(activity).getGoodsDetail("1", "", "", false, reply);
            // A connection dropped without a response reaches the callback as error code -1.
            assertEquals(-1, reply.await().error.getCode());
        }
    }
}
