/*
 * Robolectric tests of the diary post screen, opened the way a link opens it:
 * SchemeRouter.openLink routes a forum_topic_post link, the test checks that the started intent
 * names DiaryDetailActivity, and then builds the activity from that intent. Likes, comments and
 * deletion are checked against the stub server's community state through shop.state(), and the
 * post is then reopened to see that the screen reads them back. The comment input, the comment
 * list and a comment's sheet are dialogs taken from ShadowDialog.getLatestDialog. controller holds
 * the open post and sheetController holds the share sheet; a test destroys a screen before it
 * opens a new one into the same field.
 */
package com.zalmetra.mobileshop.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

import app.click.SchemeRouter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ShopRule;
import testsupport.Ui;

/**
 * A diary post opens from its link, and a like or a comment is read back from the server; one's own
 * comment opens its sheet; its author deletes the post from the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DiaryDetailActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * Only one post screen is tracked at a time; open() overwrites it.
     */
    private ActivityController<DiaryDetailActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Fails at once if the router refuses the link or starts some other screen, so later failures
     * point at the post screen itself.
     */
    private DiaryDetailActivity open(String postId) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/forum_topic_post?post_id=" + postId));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(DiaryDetailActivity.class, started).setup();
        return controller.get();
    }

    @Test
    public void postShowsAndItsLikeIsReadBackFromTheServer() {
        // signIn returns the user's id, which the server checks below compare against diggers and
        // comment authors.
        String userId = shop.signIn("13800000001");
        DiaryDetailActivity activity = open("602");
        View root = activity.getWindow().getDecorView();
        Ui.until("the post", () -> Ui.texts(root).containsAll(Arrays.asList(
                "Matcha biscuits with green tea", "Mei", "Kumoya matcha biscuits")));

        Ui.tap(root.findViewById(R.id.applause_hop_spot));
        // The like is confirmed on the server first, then on screen.
        Ui.until("the like on the server", () -> shop.state().community().post("602").diggers.contains(userId));
        // likes() returns null until the count view exists; "1".equals treats that as not yet, so
        // Ui.until keeps polling.
        Ui.until("the count", () -> "1".equals(likes(root)));

        // opened again, the post reads its like from the server
        controller.pause().stop().destroy();
        // The fresh screen has no memory of the earlier tap, so a count of 1 can only come from
        // the server.
        View again = open("602").getWindow().getDecorView();
        Ui.until("the like read back", () -> "1".equals(likes(again)));
        // a second tap, on the count, takes the like back
        Ui.tap(again.findViewById(R.id.diary_list_item_praise_tv));
        // An empty diggers list shows that the second tap removed the like rather than adding
        // another.
        Ui.until("the like taken back on the server", () -> shop.state().community().post("602").diggers.isEmpty());
    }

    /** The like count the post shows, once its comment row is laid out. */
    private static String likes(View root) {
        // findViewById gives null before the comment row is laid out, so null is returned instead
        // of throwing, letting callers poll.
        TextView count = root.findViewById(R.id.diary_list_item_praise_tv);
        return count == null ? null : count.getText().toString();
    }

    @Test
    public void commentIsSentFromThePostAndReadBack() {
        String userId = shop.signIn("13800000001");
        View root = open("602").getWindow().getDecorView();
        Ui.until("the comment row", () -> root.findViewById(R.id.comment_count_container) != null);
        // no comments yet: the comment row opens the input dialog
        Ui.tap(root.findViewById(R.id.comment_count_container));
        // The input dialog that the tap on the comment row just opened.
        Dialog input = ShadowDialog.getLatestDialog();
        // an empty comment is not sent
        Ui.tap(input.findViewById(R.id.tv_confirm));
        // Waits so that a send, had one happened, would have reached the server; without the wait
        // the emptiness check could pass too early.
        Ui.settle(500);
        assertTrue(shop.state().community().comments("602").isEmpty());

        ((EditText) input.findViewById(R.id.et_input_message)).setText("Lovely with milk tea");
        Ui.tap(input.findViewById(R.id.tv_confirm));
        Ui.until("the comment on the server", () -> shop.state().community().comments("602").size() == 1);
        // The only comment is credited to the signed-in user.
        assertEquals(userId, shop.state().community().comments("602").get(0).userId);

        controller.pause().stop().destroy();
        View again = open("602").getWindow().getDecorView();
        Ui.until("the comment read back", () -> Ui.texts(again).stream().anyMatch(t -> t.contains("Lovely with milk tea")));
        // with a comment, the comment row opens the comment list (Community.getCommentListV1)
        Ui.tap(again.findViewById(R.id.comment_count_container));
        Dialog comments = ShadowDialog.getLatestDialog();
        View list = comments.getWindow().getDecorView();
        // Matched by prefix, since the list row's text need not equal the comment alone.
        Ui.until("the comment list", () -> Ui.texts(list).stream().anyMatch(t -> t.startsWith("Lovely with milk tea")));
        // a tap on one's own comment opens the sheet with the comment and Cancel
        Ui.tap(Ui.withText(list, Ui.texts(list).stream().filter(t -> t.startsWith("Lovely with milk tea")).findFirst().get()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Lovely with milk tea", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        Ui.tap(sheet.findViewById(R.id.cancel));
        assertFalse(sheet.isShowing());
        // closeScreen destroys only the post screen, so the list dialog is dismissed here.
        comments.dismiss();
    }

    @Test
    public void commentIsSentWithTheKeyboardsSendKey() {
        commentIsSentWithTheKey(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void commentIsSentWithTheKeyboardsDoneKey() {
        commentIsSentWithTheKey(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Shared by the two keyboard tests; action is the EditorInfo action code that onEditorAction
     * fires on the box, as the keyboard's key would.
     */
    private void commentIsSentWithTheKey(int action) {
        shop.signIn("13800000001");
        View root = open("602").getWindow().getDecorView();
        Ui.until("the comment row", () -> root.findViewById(R.id.comment_count_container) != null);
        Ui.tap(root.findViewById(R.id.comment_count_container));
        EditText box = ShadowDialog.getLatestDialog().findViewById(R.id.et_input_message);
        box.setText("Lovely with milk tea");
        box.onEditorAction(action);
        Ui.until("the comment on the server", () -> shop.state().community().comments("602").size() == 1);
    }

    @Test
    public void onlyTheAuthorDeletesThePostFromTheShareSheet() {
        // This user wrote post 601 but not post 602.
        shop.signIn("13800000001");
        // another's post: the share sheet has no edit and delete row
        CommunityShareHalfScreenActivity sheet = shareSheet(open("602"));
        assertFalse(sheet.findViewById(R.id.edit_container).isShown());
        // Both screens are closed before post 601 opens, because open() and shareSheet() overwrite
        // the controller and sheetController fields.
        sheetController.pause().stop().destroy();
        controller.pause().stop().destroy();

        DiaryDetailActivity own = open("601");
        sheet = shareSheet(own);
        Ui.tap(sheet.findViewById(R.id.btn_delete));
        // dialog_ok confirms the delete in the dialog that the delete button opened.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        Ui.until("the post deleted on the server", () -> shop.state().community().post("601") == null);
        // both the sheet and the post close
        Ui.until("the screens close", () -> own.isFinishing());
        // By the time the post screen finishes, the sheet is expected to have finished too, so it
        // is checked once instead of polled.
        assertTrue(sheet.isFinishing());
        sheetController.pause().stop().destroy();
    }

    /**
     * Set by shareSheet; closeScreen does not destroy it, so each test that opens a sheet destroys
     * it itself.
     */
    private ActivityController<CommunityShareHalfScreenActivity> sheetController;

    /** The share sheet as the post's share button opens it, once the post has loaded. */
    private CommunityShareHalfScreenActivity shareSheet(DiaryDetailActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Either author's name showing means the post has loaded, whichever of the two posts is
        // open.
        Ui.until("the post", () -> Ui.texts(root).contains("Mei") || Ui.texts(root).contains("Aiko"));
        Ui.tap(root.findViewById(R.id.top_view_share));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        sheetController = Robolectric.buildActivity(CommunityShareHalfScreenActivity.class, started).setup();
        return sheetController.get();
    }

    @Test
    public void unknownPostShowsTheErrorView() {
        // Post 999 is not on the stub server.
        DiaryDetailActivity activity = open("999");
        LoadingView loading = activity.findViewById(R.id.loading_view);
        // The error view is the loading view still shown with its loading indicator hidden.
        Ui.until("the error view", () -> loading.isShown() && !loading.isLoadingShown());
    }
}
