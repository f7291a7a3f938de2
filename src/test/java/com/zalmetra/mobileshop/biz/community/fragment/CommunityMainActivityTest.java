package com.zalmetra.mobileshop.biz.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.DiaryDetailActivity;

import com.zalmetra.mobileshop.biz.homepage.MainActivity;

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

import testsupport.ShopRule;
import testsupport.Ui;

/**
 * J52: the community link opens the main screen's community tab; the feed shows the server's topics and
 * posts, and the focus tab the posts of the authors the user follows (Community.getMyFeeds).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CommunityMainActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private ActivityController<CommunityMainActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void feedShowsTopicsAndPosts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/community"));
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra("tab_index", -1));

        controller = Robolectric.buildActivity(CommunityMainActivity.class, new Intent(app, CommunityMainActivity.class)).setup();
        View root = controller.get().getWindow().getDecorView();
        Ui.until("the feed", () -> Ui.texts(root).containsAll(Arrays.asList(
                "Morning skincare", "Snack break", "Sunscreen trial", "Matcha biscuits with green tea")));
    }

    @Test
    public void followedAuthorsPostsShowOnTheFocusTab() {
        Application app = RuntimeEnvironment.getApplication();
        String userId = shop.signIn("13800000001");
        // the author of a post is followed from the post
        ActivityController<DiaryDetailActivity> post = Robolectric.buildActivity(DiaryDetailActivity.class,
                new Intent(app, DiaryDetailActivity.class).putExtra("diary_id", "602")).setup();
        View postRoot = post.get().getWindow().getDecorView();
        Ui.until("the post", () -> Ui.texts(postRoot).contains("Mei"));
        postRoot.findViewById(R.id.follow_view).performClick();
        Ui.until("the follow on the server", () -> !shop.state().community().follows(userId).isEmpty());
        post.pause().stop().destroy();

        controller = Robolectric.buildActivity(CommunityMainActivity.class, new Intent(app, CommunityMainActivity.class)).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        Ui.until("the focus tab", () -> focusTab() != null && focusTab().getView() != null);
        View focus = focusTab().getView();
        Ui.until("the followed author's post", () -> Ui.texts(focus).contains("The best pair for an afternoon break #snacks"));
        // the user's own post is not in it
        assertFalse(Ui.texts(focus).contains("Two weeks with this cream and my cheeks stay soft all day #skincare"));
    }

    private DiaryMainFocusListFragment focusTab() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DiaryMainFocusListFragment) {
                return (DiaryMainFocusListFragment) f;
            }
        }
        return null;
    }
}
