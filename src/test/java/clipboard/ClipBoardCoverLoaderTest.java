/*
 * Checks ClipBoardCoverLoader's clipboard lookup. The copy helper puts text on the clipboard,
 * calls requestCover, waits 1500 ms for the asynchronous answer and returns the activity that was
 * started, if any. requestCover returns whether anything was sent. It returns false after a code's
 * popup has emptied the clipboard, and also for text without the prefix that the codes carry. The
 * first test also builds the popup from the returned intent and checks that its name and
 * description views are laid out apart.
 */
package clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.clipboard.ClipBoardPopupActivity;
import com.zalmetra.mobileshop.biz.clipboard.protocol.ClipBoardPopupCoverInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ShopRule;
import testsupport.Ui;

/** A share code on the clipboard opens its popup with the link it stands for (Index.getByShearPlate). */
@RunWith(RobolectricTestRunner.class)
public class ClipBoardCoverLoaderTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    private Intent copy(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        // The assertion makes every copy require that the text was sent for lookup.
        assertTrue(ClipBoardCoverLoader.INSTANCE.requestCover(app));
        // The lookup answers asynchronously, so a fixed wait comes before reading the
        // started-activity queue.
        Ui.settle(1500);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void shareCodeOpensItsPopupOnce() {
        Intent popup = copy("【示例商城】Aiko shared MOCHI24 with you");
        assertEquals(ClipBoardPopupActivity.class.getName(), popup.getComponent().getClassName());
        ClipBoardPopupCoverInfo cover = popup.getParcelableExtra("coverInfo");
        // The code MOCHI24 resolves to the detail link for goods 4.
        assertEquals("zalmetra://mall/goods_detail?goods_id=4", cover.action);
        assertEquals("Kumoya matcha biscuits", cover.adText2);
        // the popup shows who shared it and what, each readable
        ClipBoardPopupActivity shown = Robolectric.buildActivity(ClipBoardPopupActivity.class, popup).setup().get();
        // The name view and the description view are checked against each other with
        // Ui.assertApart.
        Ui.assertApart(shown.findViewById(R.id.secret_code_name), shown.findViewById(R.id.secret_code_desc));
        shown.finish();
        // the clipboard is emptied, so the code opens its popup once
        assertFalse(ClipBoardCoverLoader.INSTANCE.requestCover(app));

        // A second code still opens its popup after the first emptied the clipboard, because copy
        // puts new text there.
        assertEquals("Hanamori moisture cream 50g", copy("【示例商城】SAKURA88").<ClipBoardPopupCoverInfo>getParcelableExtra("coverInfo").adText2);
    }

    @Test
    public void textWithoutAKnownCodeOpensNothing() {
        assertNull(copy("【示例商城】no code here"));
        // Text with no known code opens nothing and stays on the clipboard, unlike a known code.
        assertEquals("【示例商城】no code here", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // text that doesn't name the shop isn't even sent
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "MOCHI24"));
        // A code without the prefix makes requestCover return false, so no lookup is made.
        assertFalse(ClipBoardCoverLoader.INSTANCE.requestCover(app));
    }
}
