package app.click;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {

    @Test
    public void linkItCannotRouteOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // an app link to a page with no route, and a link that is neither an app nor a web link
        assertFalse(SchemeRouter.openLink(app, "zalmetra://mall/no_such_page?id=1"));
        assertFalse(SchemeRouter.openLink(app, "ftp://files.example/a.txt"));
        assertNull(SchemeRouter.getMallPage("zalmetra://other/goods_detail"));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
