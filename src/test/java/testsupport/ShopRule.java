package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import app.login.listeners.UserSession;
import app.model4.LoginData;
import app.userapi.UserApi;

import com.zalmetra.component.network.transmission.ApiRequest;

import imageupload.ImageUploadApi;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;
import shopserver.State;

/**
 * The stand-in shop server on a loopback port, with the app's host settings pointed at it, and
 * the host set up as a device has it (its network has link properties). Used as a @Rule.
 */
public final class ShopRule extends ExternalResource {
    private final String catalog;
    private final String apiServer = ApiRequest.apiServer;
    private final String uploadServer = ImageUploadApi.uploadServer;
    private ShopServer server;

    public ShopRule() {
        this("stubs/shop-server/catalog.json");
    }

    public ShopRule(String catalog) {
        this.catalog = catalog;
    }

    /** A copy of the sample catalog, its text changed by edit, in a temporary file: the copy's path. */
    public static String catalogCopy(UnaryOperator<String> edit) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/shop-server/catalog.json")), StandardCharsets.UTF_8);
            Path copy = Files.createTempFile("catalog", ".json");
            copy.toFile().deleteOnExit();
            return Files.write(copy, edit.apply(text).getBytes(StandardCharsets.UTF_8)).toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected void before() throws IOException {
        server = ShopServer.start(Paths.get(catalog), 0);
        String url = "http://" + server.address();
        ApiRequest.apiServer = url;
        ImageUploadApi.uploadServer = url;
        setUpNetwork(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        // the answers of calls still under way reach the app in this test, not in the next one;
        // what they throw on the screens that the test has closed is left there
        for (long end = System.currentTimeMillis() + 2000; !server.quietFor(150) && System.currentTimeMillis() < end; ) {
            try {
                Ui.settle(50);
            } catch (RuntimeException closedScreen) {
                // the test is over
            }
        }
        // a test that signed in leaves the app signed out, as the next test expects it
        if (UserSession.isLoggedIn()) {
            UserSession.getInstance().logout();
        }
        server.stop();
        ApiRequest.apiServer = apiServer;
        ImageUploadApi.uploadServer = uploadServer;
    }

    /** Gives each network of the host the link properties (a DNS server) that a device's have. */
    public static void setUpNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            LinkProperties properties = new LinkProperties();
            properties.addDnsServer(InetAddress.getLoopbackAddress());
            shadowOf(cm).setLinkProperties(network, properties);
        }
    }

    public ShopServer server() {
        return server;
    }

    public State state() {
        return server.state();
    }

    /** Signs in as the app does: User.sendRegCode, then User.loginBySms with the code the server issued. */
    public String signIn(String phone) {
        UserApi users = new UserApi(RuntimeEnvironment.getApplication());
        users.sendRegisterCode(phone, "login", false, new Reply<>());
        Ui.until("the SMS code", () -> server.state().smsCode(phone) != null);
        Reply<LoginData> login = new Reply<>();
        users.loginBySms(phone, server.state().smsCode(phone), login);
        if (login.await().error != null) {
            throw new AssertionError("sign-in: " + login.error.getMessage());
        }
        return UserSession.getInstance().getUserId();
    }
}
