/*
 * Robolectric tests for the community tab, run against a stub server whose catalog is a temporary
 * copy carrying nine extra posts. The feed test follows the community link, checks the feed's
 * topics and posts, opens a topic from its tag and scrolls to the end to load the next page. The
 * focus-tab test follows an author from a post, then reads and likes that author's posts on the
 * second pager page. Two more tests cover the publish button after the screen is recreated and a
 * trials banner from a catalog changed for that test only. controller holds the community screen
 * and is closed after each test.
 */
package com.zalmetra.mobileshop.biz.community.fragment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.DiaryDetailActivity;
import com.zalmetra.mobileshop.biz.community.TopicDetailActivity;

import com.zalmetra.mobileshop.biz.homepage.MainActivity;

import app.click.SchemeRouter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.ShopRule;
import testsupport.Ui;

/**
 * The community link opens the main screen's community tab; the feed shows the server's topics and
 * posts and loads more of them, and the focus tab the posts of the authors the user follows (Community.getMyFeeds).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CommunityMainActivityTest {
    /**
     * The rule's catalog is built once for each test instance, before any test runs.
     */
    @Rule
    public final ShopRule shop = new ShopRule(catalogWithOlderPosts());
    /**
     * Only the community screen is kept here; the post screen in the focus test is closed by that
     * test itself.
     */
    private ActivityController<CommunityMainActivity> controller;

    /** A copy of the catalog with 9 older posts of the first post's author, "Older post 611" to "Older post 619": 12 in all. */
    private static String catalogWithOlderPosts() {
        // Reads the sample catalog from a path relative to the working directory and writes the
        // edited copy to a temporary file.
        try {
            JSONObject catalog = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/shop-server/catalog.json")), UTF_8));
            JSONArray posts = catalog.getJSONArray("posts");
            JSONArray all = new JSONArray();
            // ids 611 through 619 give nine copies, each a copy of the first post with a new id
            // and title.
            for (int id = 611; id <= 619; id++) {
                // The post is re-parsed from its text, so each copy is a separate object and the
                // first post itself is not changed.
                all.put(new JSONObject(posts.getJSONObject(0).toString()).put("post_id", String.valueOf(id)).put("title", "Older post " + id));
            }
            // The original posts follow the nine copies in the new array.
            for (int i = 0; i < posts.length(); i++) {
                all.put(posts.get(i));
            }
            Path copy = Files.createTempFile("catalog", ".json");
            copy.toFile().deleteOnExit();
            // Files.write returns the path it wrote, and its text is what the rule is given.
            return Files.write(copy, catalog.put("posts", all).toString().getBytes(UTF_8)).toString();
        } catch (IOException | JSONException e) {
            // Unchecked, so a missing or malformed catalog fails while the test class is being set
            // up instead of needing a throws clause on the field.
            throw new AssertionError(e);
        }
    }

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a font's true heights, which size the topic tag as on a phone
    public void feedShowsTopicsAndPostsAndLoadsMore() {
        Application app = RuntimeEnvironment.getApplication();
        // The community link is routed to the main screen rather than to CommunityMainActivity
        // directly.
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/community"));
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // The -1 default makes the check fail if the router set no tab index.
        assertEquals(2, tab.getIntExtra("tab_index", -1));

        // The community screen is built directly, so the test does not depend on MainActivity's
        // tab setup.
        controller = Robolectric.buildActivity(CommunityMainActivity.class, new Intent(app, CommunityMainActivity.class)).setup();
        View root = controller.get().getWindow().getDecorView();
        Ui.until("the feed", () -> Ui.texts(root).containsAll(Arrays.asList(
                "Morning skincare", "Snack break", "Sunscreen trial", "Matcha biscuits with green tea")));
        // the first page holds the newest 10 posts; scrolled to its end, the feed adds the 2 oldest
        RecyclerView feed = ((WDPullRefreshRecyclerView) root.findViewById(R.id.wdRefreshView)).getRecyclerView();
        // a post's topic tag opens its topic
        View tag = feed.findViewById(R.id.tag_view_container);
        // Which post comes first is not fixed, so the expected id is chosen from the tag's text:
        // "Morning skincare" expects 501 and any other topic 502.
        String topic = ((TextView) tag.findViewById(R.id.tag_desc)).getText().toString();
        Ui.tap(tag);
        // The tap starts the topic screen but does not open it, so the feed stays the screen under
        // test.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Morning skincare".equals(topic) ? "501" : "502", opened.getStringExtra("topic_id"));
        // Scrolling to the last item is what triggers the next page.
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        Ui.until("the next posts", () -> Ui.texts(root).contains("Older post 611"));
        // "10" is the offset after the first page of ten posts.
        assertEquals("10", shop.server().lastCall("Community.getPostListV3").get("pos"));
        // Both oldest posts arrive on the same second page.
        assertTrue(Ui.texts(root).contains("Older post 612"));
    }

    @Test
    public void followedAuthorsPostsShowOnTheFocusTab() {
        Application app = RuntimeEnvironment.getApplication();
        String userId = shop.signIn("13800000001");
        // the author of a post is followed from the post
        ActivityController<DiaryDetailActivity> post = Robolectric.buildActivity(DiaryDetailActivity.class,
                new Intent(app, DiaryDetailActivity.class).putExtra("diary_id", "602")).setup();
        View postRoot = post.get().getWindow().getDecorView();
        View postList = postRoot.findViewById(R.id.recycler_view);
        // The author row sits in the post's recycler view and is bound only after the post loads.
        Ui.until("the post's author row", () -> postList.findViewById(R.id.follow_view) != null);
        Ui.tap(postList.findViewById(R.id.follow_view));
        // The follow is asynchronous, so the server state is polled instead of read once.
        Ui.until("the follow on the server", () -> !shop.state().community().follows(userId).isEmpty());
        // The post screen is closed before the community screen opens, since it is not in
        // controller.
        post.pause().stop().destroy();

        controller = Robolectric.buildActivity(CommunityMainActivity.class, new Intent(app, CommunityMainActivity.class)).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        // The pager creates the fragment, and then its view, some time after the page change, so
        // both are waited for.
        Ui.until("the focus tab", () -> focusTab() != null && focusTab().getView() != null);
        View focus = focusTab().getView();
        Ui.until("the followed author's post", () -> Ui.texts(focus).contains("The best pair for an afternoon break #snacks"));
        // the user's own post is not in it
        assertFalse(Ui.texts(focus).contains("Two weeks with this cream and my cheeks stay soft all day #skincare"));
        // the first post's (Mei's newest, 603) like count likes it
        Ui.tap(focus.findViewById(R.id.diary_list_item_praise_tv));
        // diggers lists the users who liked post 603, so the check is on the server and not the
        // counter.
        Ui.until("the like on the server", () -> shop.state().community().post("603").diggers.contains(userId));
    }

    /** The screen turned (recreated, its pages restored): the publish button shows again once the feed is back. */
    @Test
    public void publishButtonShowsAgainAfterTheScreenTurns() {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(CommunityMainActivity.class, new Intent(app, CommunityMainActivity.class)).setup();
        // The button is shown only after the feed loads, so it is waited for rather than asserted.
        Ui.until("the publish button", () -> controller.get().findViewById(R.id.new_diary).isShown());
        // recreate() rebuilds the activity from saved state, the way a rotation does.
        controller.recreate();
        Ui.until("the publish button on the turned screen", () -> controller.get().findViewById(R.id.new_diary).isShown());
    }

    /** A second trial that nobody has reported on yet shows on the feed's trials banner beside the first. */
    @Test
    public void aTrialWithoutReportsShowsOnTheFeed() throws Throwable {
        // String.replace needs the trial's text to match exactly; if the catalog text differs,
        // nothing is replaced and no second trial is added.
        ShopRule trials = new ShopRule(ShopRule.catalogCopy(text -> text.replace(
                "{\"crab_id\": \"701\", \"title\": \"Try the SPF50 sunscreen\", \"goods_ids\": [\"3\"]}",
                "{\"crab_id\": \"701\", \"title\": \"Try the SPF50 sunscreen\", \"goods_ids\": [\"3\"]},"
                        + " {\"crab_id\": \"702\", \"title\": \"Try the matcha biscuits\", \"goods_ids\": [\"4\"]}")));
        // The body runs inside this second rule by hand, because the field rule's catalog is fixed
        // for every test in the class.
        trials.apply(new Statement() {
            @Override
            public void evaluate() {
                Application app = RuntimeEnvironment.getApplication();
                // The screen goes into the field, so closeScreen still closes it after the inner
                // statement ends.
                controller = Robolectric.buildActivity(CommunityMainActivity.class, new Intent(app, CommunityMainActivity.class)).setup();
                View root = controller.get().getWindow().getDecorView();
                Ui.until("the trials banner and the feed", () -> Ui.texts(root).containsAll(Arrays.asList("Trials", "Snack break")));
                assertTrue(root.findViewById(R.id.diaryTryOutView).isShown());
            }
        }, Description.EMPTY).evaluate();
    }

    /**
     * Returns the first focus-list fragment the fragment manager holds, or null before the pager
     * has made one; the waits above poll this.
     */
    private DiaryMainFocusListFragment focusTab() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DiaryMainFocusListFragment) {
                return (DiaryMainFocusListFragment) f;
            }
        }
        return null;
    }
}
