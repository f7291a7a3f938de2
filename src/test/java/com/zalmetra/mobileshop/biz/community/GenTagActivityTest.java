/*
 * Robolectric tests of the photo tag editor, GenTagActivity, opened with no extras as for a new
 * tag. A button on the editor starts a search screen, which the test builds from the captured
 * intent, types a word into, and drives to a pick. handBack then passes that screen's result to
 * the editor with receiveResult, and the editor's own result intent is read for the DiaryAnchor
 * under "anchor". The tagEditor and search fields hold the two live screens for teardown.
 */
package com.zalmetra.mobileshop.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryAnchor;
import com.zalmetra.mobileshop.biz.community.search.SearchGoodsTagActivity;
import com.zalmetra.mobileshop.biz.community.search.SearchTagActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.ShopRule;
import testsupport.Ui;

/**
 * A photo's tag: its goods name is picked from the server's suggestions (Search.suggest), or a
 * goods found by a word (Search.allV3) is imported; a tag with no field filled is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class GenTagActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private ActivityController<GenTagActivity> tagEditor;
    /**
     * Holds at most one search screen; handBack destroys it and sets it back to null.
     */
    private ActivityController<?> search;

    @After
    public void closeScreens() {
        // The search screen is closed before the editor that started it; null entries are skipped.
        for (ActivityController<?> c : new ActivityController<?>[] {search, tagEditor}) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The tag editor as MultiEditDiaryTagActivity opens it for a new tag: no extras. */
    private GenTagActivity openTagEditor() {
        tagEditor = Robolectric.buildActivity(GenTagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GenTagActivity.class)).setup();
        return tagEditor.get();
    }

    /** Taps the view, builds the screen it starts, and returns it once the word is typed into its search box. */
    private <T extends Activity> T searchFrom(GenTagActivity editor, int button, Class<T> screen, String word) {
        // button is the view id of the editor control that starts the search screen.
        Ui.tap(editor.findViewById(button));
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, started).setup();
        // Recorded at once so that closeScreens destroys it even if the test fails before
        // handBack.
        search = c;
        ((EditText) c.get().findViewById(R.id.search_input)).setText(word);
        return c.get();
    }

    /** Hands the search screen's result back to the editor, as Android does when it closes. */
    private void handBack(GenTagActivity editor, Activity screen) {
        assertTrue(screen.isFinishing());
        // The result code and data are the ones the search screen set before finishing.
        shadowOf(editor).receiveResult(new Intent(editor, screen.getClass()), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        // Destroyed and nulled here so that closeScreens does not destroy it a second time.
        search.pause().stop().destroy();
        search = null;
    }

    private static DiaryAnchor anchor(GenTagActivity editor) {
        // Throws if the editor has set no result, so it is called only after the editor has
        // accepted a tag.
        return shadowOf(editor).getResultIntent().getParcelableExtra("anchor");
    }

    @Test
    public void goodsNamePickedFromTheSuggestionsBecomesTheTag() {
        GenTagActivity editor = openTagEditor();
        // nothing filled in: the editor stays open
        Ui.tap(editor.findViewById(R.id.ok));
        // Still open proves the empty tag was refused.
        assertFalse(editor.isFinishing());

        SearchTagActivity names = searchFrom(editor, R.id.gen_tag_goods_name, SearchTagActivity.class, "matcha");
        ListView list = names.findViewById(R.id.listview);
        Ui.until("the suggestions", () -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        // Picks the first suggestion, at position 0.
        list.performItemClick(first, 0, 0);
        handBack(editor, names);
        assertEquals("Kumoya matcha biscuits", ((TextView) editor.findViewById(R.id.gen_tag_tv_goods_name)).getText().toString());

        Ui.tap(editor.findViewById(R.id.ok));
        assertEquals("Kumoya matcha biscuits", anchor(editor).tags.get(0).name);
    }

    @Test
    public void importedGoodsGivesItsNameAndItself() {
        GenTagActivity editor = openTagEditor();
        SearchGoodsTagActivity goods = searchFrom(editor, R.id.gen_tag_import, SearchGoodsTagActivity.class, "sunscreen");
        View root = goods.getWindow().getDecorView();
        Ui.until("the goods found", () -> Ui.withText(root, "Hanamori sunscreen SPF50") != null);
        // The matcha goods is left out, so the list is narrowed by the typed word.
        assertFalse(Ui.texts(root).contains("Kumoya matcha biscuits"));
        Ui.tap(Ui.withText(root, "Hanamori sunscreen SPF50"));
        handBack(editor, goods);

        // an imported goods ends the editor at once
        assertTrue(editor.isFinishing());
        DiaryAnchor anchor = anchor(editor);
        // "3" is the stub server's goods id for the sunscreen, carried into the anchor with the
        // goods itself.
        assertEquals("3", anchor.goods.goodsId);
        // The goods name is read from the last tag in the list.
        assertEquals("Hanamori sunscreen SPF50", anchor.tags.get(anchor.tags.size() - 1).name);
    }

    @Test
    public void aPriceAloneBecomesTheTag() {
        GenTagActivity editor = openTagEditor();
        ((EditText) editor.findViewById(R.id.gen_tag_tv_price)).setText("59");
        Ui.tap(editor.findViewById(R.id.ok));
        assertTrue(editor.isFinishing());
        DiaryAnchor anchor = anchor(editor);
        // A price alone still makes exactly one tag, whose name is the typed price.
        assertEquals(1, anchor.tags.size());
        assertEquals("59", anchor.tags.get(0).name);
    }
}
