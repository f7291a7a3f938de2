/*
 * Checks how ApiRequest builds its URL. The base comes from the static apiServer field unless a
 * request sets its own host and path, the method name is always the first query parameter, and
 * device details join the common parameters only once the show-protocol preference is set.
 * apiServer is static and shared by every test in the JVM, so each change is undone after the
 * test.
 */
package com.zalmetra.component.network.transmission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.util3.DisplayOptionPrefs;

import notice.RequestError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The URL and the common params that every API call carries. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    /**
     * Read when the test instance is built, before any test body changes it, so tearDown can put
     * back the value other test classes see.
     */
    private final String defaultServer = ApiRequest.apiServer;

    @After
    public void tearDown() {
        ApiRequest.apiServer = defaultServer;
    }

    /**
     * An empty onParsed is enough because these tests only call buildUrl and never parse a
     * response; the second constructor argument is passed as null.
     */
    private static ApiRequest<Object> request(String method) {
        return new ApiRequest<Object>(method, null) {
            @Override
            protected void onParsed(JSONObject object, boolean isCache, RequestError error) {
            }
        };
    }

    @Test
    public void urlFollowsTheServerSetting() {
        ApiRequest.apiServer = "http://127.0.0.1:8080";
        String url = request("Goods.getDetailByGoodsIdV9").buildUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/?method=Goods.getDetailByGoodsIdV9&"));
        // No one is signed in here, so user_id is expected to read "0".
        assertEquals("0", Uri.parse(url).getQueryParameter("user_id"));

        ApiRequest<Object> upload = request("Img.upload");
        // A host set on the request replaces apiServer, and the expected prefix shows it is used
        // with https; the path sits between the slash and the query.
        upload.setHost("upload-host.example");
        upload.setPath("upload");
        assertTrue(upload.buildUrl().startsWith("https://upload-host.example/upload?method=Img.upload&"));
    }

    @Test
    public void deviceDetailsOnlyAfterTheProtocolIsShown() {
        Uri before = Uri.parse(request("Cart.add").buildUrl());
        assertEquals("1", before.getQueryParameter("visitor"));
        assertNull(before.getQueryParameter("model"));
        assertNull(before.getQueryParameter("lang"));

        // Setting this preference is what turns visitor from "1" to "0" and adds model and lang to
        // URLs built afterwards.
        DisplayOptionPrefs.putBoolean2(DisplayOptionPrefs.KEY_SHOW_PROTOCOL, true);
        Uri after = Uri.parse(request("Cart.add").buildUrl());
        assertEquals("0", after.getQueryParameter("visitor"));
        assertNotNull(after.getQueryParameter("model"));
        assertNotNull(after.getQueryParameter("lang"));
    }
}
