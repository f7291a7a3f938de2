/*
 * Robolectric tests for the community topic screens, run against the stub shop server that
 * ShopRule provides. One test opens a topic from its link, joins it, finds it in the user's topics
 * and leaves it again. The others drag the topic's head, check the all-topics list and the guide's
 * choices, and open an unknown topic. Each test checks its result in two places: what the screen
 * shows, read through Ui, and what reached the server, read through shop.state() and
 * shop.server(). The screen open last is kept in controller so that closeScreen can tear it down
 * after each test.
 */
package com.zalmetra.mobileshop.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

import app.click.SchemeRouter;

import java.util.Arrays;
import java.util.Collections;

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

/** A topic opens from its link, the user joins it, it shows in the user's topics, and the user leaves it; the list of all topics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TopicDetailActivityTest {
    /**
     * Each test gets its own server state from this rule; signIn returns the user id that the
     * state queries below take.
     */
    @Rule
    public final ShopRule shop = new ShopRule();
    /**
     * Holds the screen opened last and no other, so a test that opens a second screen must close
     * the first one itself before overwriting this field.
     */
    private ActivityController<?> controller;

    @After
    public void closeScreen() {
        // Null when a test fails before any screen is built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private TopicDetailActivity open(String topicId) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/forum_topic?topic_id=" + topicId));
        // This takes the intent off Robolectric's queue, so each routed link is read once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, leaving the screen visible for the taps that
        // follow.
        ActivityController<TopicDetailActivity> c = Robolectric.buildActivity(TopicDetailActivity.class, started).setup();
        controller = c;
        return c.get();
    }

    @Test
    public void joinedTopicShowsInTheUsersTopics() {
        String userId = shop.signIn("13800000001");
        TopicDetailActivity activity = open("501");
        View root = activity.getWindow().getDecorView();
        // Waits until the title and one post are both loaded, so the checks below see a filled
        // screen.
        Ui.until("the topic and its posts", () -> Ui.texts(root).contains("Morning skincare")
                && Ui.texts(root).contains("No white cast, even at the beach #sunscreen"));
        // the top bar: its back, the topic's title and share side by side
        Ui.assertApart(root.findViewById(R.id.top_view_back), root.findViewById(R.id.top_view_text), root.findViewById(R.id.top_view_share));

        TextView join = root.findViewById(R.id.topic_detail_join_status);
        assertEquals("订阅", join.getText().toString());
        Ui.tap(root.findViewById(R.id.topic_detail_join));
        // The server's record and the label are polled one after the other, because both update
        // asynchronously after the tap.
        Ui.until("the join on the server", () -> shop.state().community().joinedTopics(userId).contains("501"));
        Ui.until("the joined word", () -> "已订阅".contentEquals(join.getText()));

        // The topic screen is closed here because the next line replaces controller, and
        // closeScreen would otherwise never reach it.
        controller.pause().stop().destroy();
        // dst_user_id is set to the signed-in user's own id, so the list shows that user's joined
        // topics.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), TopicFavListActivity.class).putExtra("dst_user_id", userId);
        ActivityController<TopicFavListActivity> list = Robolectric.buildActivity(TopicFavListActivity.class, mine).setup();
        controller = list;
        View listRoot = list.get().getWindow().getDecorView();
        Ui.until("the user's topics", () -> Ui.texts(listRoot).contains("Morning skincare"));
        // The list is closed here because open() below overwrites controller.
        list.pause().stop().destroy();

        // a second tap on the opened topic leaves it (Community.cancelJoinTopic)
        View again = open("501").getWindow().getDecorView();
        // This is a new topic screen, so it is waited on from scratch before its join button is
        // tapped.
        Ui.until("the topic", () -> Ui.texts(again).contains("Morning skincare"));
        Ui.tap(again.findViewById(R.id.topic_detail_join));
        // Empty rather than "no 501", because 501 was the only topic this user joined.
        Ui.until("the topic left on the server", () -> shop.state().community().joinedTopics(userId).isEmpty());
    }

    /** A finger dragging the topic's head up by its title (which takes no touch) folds the head away. */
    @Test
    public void draggingTheHeadUpFoldsIt() {
        View root = open("501").getWindow().getDecorView();
        Ui.until("the topic", () -> Ui.texts(root).contains("Morning skincare"));
        // Lets layout settle, so the title's position read next is its final one.
        Ui.settle(500);
        View title = root.findViewById(R.id.topic_title_view);
        int[] at = new int[2];
        // Window coordinates match the decor view that receives the events below.
        title.getLocationInWindow(at);
        // The touch starts at the centre of the title.
        float x = at[0] + title.getWidth() / 2f;
        float y = at[1] + title.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves, each 15 px higher and 20 ms later, end 120 px above the start at t+160.
        for (int i = 1; i <= 8; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 15 * i, 0));
        }
        // A scrollY above zero means the pinned scroll view took the drag and scrolled the head
        // up.
        assertTrue(root.findViewById(R.id.pinnedScrollView).getScrollY() > 0);
        // Ends the gesture at its last point, so no touch is left down when the screen is
        // destroyed.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_CANCEL, x, y - 120, 0));
    }

    /** The list of all topics (the feed's more-topics button): each topic once, as the list ends on the answer's empty pos. */
    @Test
    public void topicListShowsEachTopicOnce() {
        // The controller is stored so that closeScreen also closes this list.
        controller = Robolectric.buildActivity(TopicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)).setup();
        View root = controller.get().getWindow().getDecorView();
        Ui.until("the topics", () -> Ui.texts(root).containsAll(Arrays.asList("Morning skincare", "Snack break")));
        // Waits an extra second, so a repeat added by any later load would be counted by the next
        // check.
        Ui.settle(1000);
        assertEquals(1, Collections.frequency(Ui.texts(root), "Morning skincare"));
        // No pos on the last recorded request means no follow-up page was asked for after the
        // first answer.
        assertEquals(null, shop.server().lastCall("Community.getTopicList").get("pos"));
    }

    @Test
    public void guideJoinsTheChosenTopics() {
        String userId = shop.signIn("13800000001");
        ActivityController<CommunityGuideActivity> guide = Robolectric.buildActivity(CommunityGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityGuideActivity.class)).setup();
        controller = guide;
        View root = guide.get().getWindow().getDecorView();
        // all the guide's topics (Community.guide) start chosen; one is left out
        Ui.until("the topics", () -> Ui.withText(root, "Snack break") != null);
        // The tap unchooses Snack break, so only the remaining topic is sent on confirm.
        Ui.tap(Ui.withText(root, "Snack break"));
        Ui.tap(root.findViewById(R.id.topic_guide_choice_ok));
        Ui.until("the guide closes", guide.get()::isFinishing);
        // Only 501 is left, the Morning skincare topic, which shows that the tapped topic was
        // dropped.
        assertEquals(Collections.singleton("501"), shop.state().community().joinedTopics(userId));
    }

    @Test
    public void unknownTopicShowsTheErrorView() {
        // the screen's own loading view is the last of its root (the tabs' lists hold others)
        ViewGroup screen = open("999").findViewById(R.id.root_view);
        // The index is childCount - 1, the root's last child.
        LoadingView loading = (LoadingView) screen.getChildAt(screen.getChildCount() - 1);
        // The error state shows as the loading view being visible while its loading indicator is
        // not.
        Ui.until("the error view", () -> loading.isShown() && !loading.isLoadingShown());
        // None of the topic's content appears for the unknown id.
        assertFalse(Ui.texts(screen).contains("Morning skincare"));
    }
}
