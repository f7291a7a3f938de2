/*
 * Robolectric tests for settings, about, help and app-update downloading, run against the stub
 * shop server. Each screen a test opens goes through show(), which records its controller so that
 * close() tears down every one of them. The update tests read the download intent that about
 * starts, then run DownloadService on it by hand and check the files left in its save folder. Two
 * tests run inside a second ShopRule with an edited catalog; the last one then requests the app
 * config again so the shared AppConfig holds the sample catalog's tabs again.
 */
package com.zalmetra.mobileshop.biz.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import app.config.AppConfig;
import app.login.listeners.UserSession;

import com.zalmetra.component.network.downloader.file.DownloadService;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.help.HelpActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The settings screen lists the server's rows and signs out; about and help. The update
 * that the server names is downloaded from it, and none is offered at the app's own version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every screen opened through show(), closed after the test in the order it was opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Builds and resumes the screen and records it for teardown; the callers here pass null when
     * the screen needs no extras.
     */
    private <T extends android.app.Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void settingsListServerRowsAndSignOutEndsTheSession() {
        shop.signIn("13800000002");
        AppSettingAct settings = show(AppSettingAct.class, null);
        ViewGroup rows = settings.findViewById(R.id.content_container);
        // Privacy policy is waited for first; the later row check relies on all rows arriving
        // together.
        Ui.until("the server's rows", () -> Ui.texts(rows).contains("Privacy policy"));
        assertTrue(Ui.texts(rows).contains("Shipping rules"));

        Ui.tap(settings.findViewById(R.id.logoutView));
        // The newest dialog is taken to be the confirmation the logout tap just opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Ui.tap(confirm.findViewById(R.id.dialog_ok));
        // The local session is checked right after the tap, without waiting.
        assertFalse(UserSession.isLoggedIn());
        // The server's sign-out is asynchronous, so its session key is polled until it is cleared.
        Ui.until("the server's sign-out", () -> shop.state().userByPhone("13800000002").sessionKey == null);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutOpensHelpAndDownloadsTheUpdate() throws Exception {
        AppInfoAct about = show(AppInfoAct.class, null);
        ViewGroup rows = about.findViewById(R.id.content_container);
        // Row 1 of about opens help; row 0 checks for an update, further down.
        Ui.tap(rows.getChildAt(1));
        // Help is built from the intent that about started, so any extras about sets are kept.
        HelpActivity help = show(HelpActivity.class, shadowOf(about).getNextStartedActivity());
        ListView list = help.findViewById(R.id.help_list);
        // Two articles are expected from the stub server.
        Ui.until("the help articles", () -> list.getCount() == 2);
        Ui.settle(100);
        assertTrue(Ui.texts(list).contains("How do returns work?"));

        Ui.tap(rows.getChildAt(0));
        // The newest dialog may not be the update dialog yet, so the wait also requires its ok
        // button.
        Ui.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_ok) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(update.getWindow().getDecorView()).contains("Version 6.80.0"));
        Ui.tap(update.findViewById(R.id.update_ok));
        // The ok tap starts a service rather than downloading in the dialog.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The service is run by hand with start id 1, since Robolectric does not run started
        // services on its own.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        File folder = new File(download.getStringExtra("savePath"));
        // Waits for exactly one file, which must end in .apk.
        Ui.until("the package", () -> folder.listFiles() != null && folder.listFiles().length == 1
                && folder.listFiles()[0].getName().endsWith(".apk"));
        // The saved file must match the server's package byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/shop-server/downloads/shop-6.80.0.apk")),
                Files.readAllBytes(folder.listFiles()[0].toPath()));

        // a package the server doesn't have leaves nothing behind
        Intent missing = new Intent(download).putExtra("srcUrl", download.getStringExtra("srcUrl").replace("6.80.0", "0.0.1"));
        Robolectric.buildService(DownloadService.class, missing).create().startCommand(0, 2);
        // Nothing observable arrives on failure, so the test waits a fixed 1.5 s before counting.
        Ui.settle(1500);
        // Still one file means the failed download left nothing in the folder.
        assertEquals(1, folder.listFiles().length);

        // about's top bar shows its back at a size a finger can tap, and the tap closes about
        ImageView back = about.findViewById(R.id.top_view_back);
        // Checks the back button's size before it is tapped.
        Ui.assertTappable(back);
        Ui.tap(back);
        assertTrue(about.isFinishing());
        // A second screen whose back tap is checked the same way.
        android.app.Activity clipboard = show(com.zalmetra.mobileshop.biz.push.activity.SecretClipboardPermissionActivity.class, null);
        Ui.tap(clipboard.findViewById(R.id.top_view_back));
        assertTrue(clipboard.isFinishing());
    }

    /** A download link whose path has no dot is reported, with its type, as any failed download is. */
    @Test
    public void aLinkWithoutADotIsReportedAsAFailedDownload() {
        // The save path is under the cache directory, and the URL's last segment has no dot.
        Intent download = new Intent(app, DownloadService.class).putExtra("type", "app_update")
                .putExtra("savePath", new File(app.getCacheDir(), "update").getPath())
                .putExtra("srcUrl", ApiRequest.apiServer + "/downloads/latest");
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The failure broadcast must carry the same type the request sent.
        Ui.until("the failure", () -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "file.download.action.type.fail".equals(i.getAction()) && "app_update".equals(i.getStringExtra("type"))));
    }

    /** A catalog that offers the app's own version (the manifest's 6.71.6): about finds no update. */
    @Test
    public void noUpdateAtTheAppsOwnVersion() throws Throwable {
        // Changes the offered version to 6.71.6 in a copy of the catalog, leaving the field rule's
        // catalog as it is.
        String copy = ShopRule.catalogCopy(text -> text.replace("\"version\": \"6.80.0\"", "\"version\": \"6.71.6\""));
        new ShopRule(copy).apply(new Statement() {
            @Override
            public void evaluate() {
                AppInfoAct about = show(AppInfoAct.class, null);
                // Row 0 asks the server for an update.
                Ui.tap(((ViewGroup) about.findViewById(R.id.content_container)).getChildAt(0));
                // the toast shows only when no update dialog does
                Ui.until("the answer", () -> "No update".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            }
        }, Description.EMPTY).evaluate();
    }

    /** A tab bar colour the app cannot read: the tabs of the same settings are still taken. */
    @Test
    public void anUnreadableTabBarColourLeavesTheTabsTaken() throws Throwable {
        // Gives the tab bar a colour that is not a colour value and renames Home to Start, so the
        // check below shows the tabs were taken in spite of the colour.
        String copy = ShopRule.catalogCopy(text -> text.replace("\"menu_navigation\": {\"has_line\": 1,", "\"menu_navigation\": {\"has_line\": 1, \"bg_color\": \"light pink\",")
                .replace("{\"button\": \"Home\"", "{\"button\": \"Start\""));
        new ShopRule(copy).apply(new Statement() {
            @Override
            public void evaluate() {
                // Asks for the config directly, without any screen.
                ConfigRequester.requestAppConfig();
                Ui.until("the tabs", () -> AppConfig.getInstance().mainTab.buttonNames.contains("Start"));
            }
        }, Description.EMPTY).evaluate();
        // the sample catalog's tabs again, for the tests that follow
        ConfigRequester.requestAppConfig();
        Ui.until("the sample's tabs", () -> AppConfig.getInstance().mainTab.buttonNames.contains("Home"));
    }
}
