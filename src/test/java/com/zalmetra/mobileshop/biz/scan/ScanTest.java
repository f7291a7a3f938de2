/*
 * The scan helper invokes CaptureActivity's private onCodeRead by reflection. It checks that the
 * started intent carries the code as code_info, then builds ScanTransferActivity from that intent.
 * Transfer screens are kept in a list and destroyed after each test. The single test feeds three
 * codes in turn: a goods code expected to show ScanGoodsDialog, a web link expected to finish the
 * transfer screen and open ShoppingWebActivity, and an unknown code expected to bring a notice
 * dialog.
 */
package com.zalmetra.mobileshop.biz.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import app.popup.ScanGoodsDialog;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The scanner hands a read code to ScanTransferActivity, which asks the server (User.scanCode)
 * and shows the goods, opens a web page or tells that the code is not the shop's. Robolectric has
 * no camera, so the test hands the decoded text on where the decoder hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * This list holds the transfer screens to destroy in close.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * close runs after each test, whether it passed or failed.
     */
    @After
    public void close() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    private ScanTransferActivity scan(String code) throws Exception {
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();
        // onCodeRead is not public, so it is looked up with getDeclaredMethod and opened with
        // setAccessible.
        Method read = CaptureActivity.class.getDeclaredMethod("onCodeRead", String.class);
        read.setAccessible(true);
        read.invoke(capture.get(), code);
        Intent intent = shadowOf(capture.get()).getNextStartedActivity();
        assertEquals(code, intent.getStringExtra("code_info"));
        // The capture screen is destroyed once it has handed its intent on; only the transfer
        // screens are kept.
        capture.destroy();
        ActivityController<ScanTransferActivity> c = Robolectric.buildActivity(ScanTransferActivity.class, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void scannedCodeShowsGoodsWebPageOrNotice() throws Exception {
        // HM-CR-100 is expected to be a goods code, answered with the goods dialog.
        scan("HM-CR-100");
        Ui.until("the goods dialog", () -> ShadowDialog.getLatestDialog() instanceof ScanGoodsDialog);
        Dialog goods = ShadowDialog.getLatestDialog();
        // The short settle lets the dialog fill its views before they are checked.
        Ui.settle(100);
        // The failure message is the dialog's full text list.
        assertTrue(Ui.texts(goods.getWindow().getDecorView()).toString(),
                Ui.texts(goods.getWindow().getDecorView()).contains("Hanamori moisture cream 100g"));
        android.view.View picture = goods.findViewById(com.zalmetra.mobileshop.R.id.goods_img);
        // The goods picture must have a real size.
        Ui.assertSized(picture);
        Ui.assertApart(Ui.withText(goods.getWindow().getDecorView(), "Hanamori moisture cream 100g"),
                goods.findViewById(com.zalmetra.mobileshop.R.id.goods_price), goods.findViewById(com.zalmetra.mobileshop.R.id.go_goods_detail));

        ScanTransferActivity web = scan("https://m.shop.example/html/detail?article_id=9");
        // The transfer screen finishes after it starts the web page.
        Ui.until("the web page", web::isFinishing);
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(ShoppingWebActivity.class.getName(), page.getComponent().getClassName());
        // The scanned link is passed on unchanged as the url extra.
        assertEquals("https://m.shop.example/html/detail?article_id=9", page.getStringExtra("url"));

        scan("not-a-shop-code");
        // getLatestDialog still returns the goods dialog until a new one shows, so the test waits
        // for a different dialog.
        Ui.until("the notice", () -> ShadowDialog.getLatestDialog() != goods && ShadowDialog.getLatestDialog() != null);
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("This code is not one of the shop's"));
    }
}
