/*
 * Drives the community person page under Robolectric against the server state that ShopRule
 * provides. Each link is resolved by SchemeRouter, the started intent is taken from the
 * application's or the activity's shadow, and the next screen is built from that intent and
 * destroyed in a finally block. The first test has one user join topics, signs in as another user,
 * follows the first one from her page, and checks where the fans count and the topics' more lead.
 * The second test fills a follow list past one page. It then points the static
 * ApiRequest.apiServer at an unreachable address so that the second page is lost, and restores the
 * address so the page can still come.
 */
package com.zalmetra.mobileshop.biz.account.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.click.SchemeRouter;
import app.userapi.UserApi;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.fans.FansListActivity;
import com.zalmetra.mobileshop.biz.account.fans.FollowListActivity;
import com.zalmetra.mobileshop.biz.community.TopicFavListActivity;

import community.CommunityApi;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/** A user's page by its link, with the topics the user joined, its more leading to all of them; following the user; the user's fans by their link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PersonPageTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own ShopRule, which
     * provides sign-in and the server state that the assertions read.
     */
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void followingAUserFromTheirPageMakesMeTheirFan() {
        Application app = RuntimeEnvironment.getApplication();
        // Mei joins two topics
        String mei = shop.signIn("13800000002");
        // The join completes asynchronously, so the next line polls the server state rather than
        // waiting on the Reply callback.
        new CommunityApi(app).joinTopics("501|502", new Reply<>());
        Ui.until("Mei's topics", () -> shop.state().community().joinedTopics(mei).size() == 2);
        // The session switches to the viewer here. From now on requests are made as this user,
        // which is why the follow lands in follows(me).
        String me = shop.signIn("13800000001");
        // openLink returns false for a person link without user_id, and no page is started.
        assertFalse("no user id: no page", SchemeRouter.openLink(app, "zalmetra://mall/forum_user"));
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/forum_user?user_id=" + mei));
        // getNextStartedActivity removes the intent from the application's queue, so it is read
        // once and reused to build the page.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(mei, intent.getStringExtra("dst_user_id"));
        // setup() takes the activity through create, start and resume, so the page's own requests
        // begin here.
        ActivityController<PersonDetailActivity> page = Robolectric.buildActivity(PersonDetailActivity.class, intent).setup();
        try {
            View root = page.get().getWindow().getDecorView();
            Ui.until("Mei's page with her topics", () -> Ui.texts(root).containsAll(List.of("Mei", "Morning skincare", "Snack break")));
            Ui.tap(page.get().findViewById(R.id.person_follow_btn));
            // Comparing with a singleton set also proves that the follow was recorded once and for
            // this user only.
            Ui.until("the follow", () -> shop.state().community().follows(me).equals(Collections.singleton(mei)));
            // her fans count opens her fans
            Ui.tap(Ui.withText(root, page.get().getString(R.string.label_fans)));
            // The fans tap starts an activity from the page, so the page's shadow holds the
            // intent, not the application's.
            assertEquals(FansListActivity.class.getName(), Shadows.shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
            // the topics' more leads to all the topics she joined
            Ui.tap(Ui.withText(root, page.get().getString(R.string.person_detail_topic_more)));
        } finally {
            // The intent queued by the more tap stays in the page's shadow after destroy, and the
            // next block reads it from page.get().
            page.pause().stop().destroy();
        }
        ActivityController<TopicFavListActivity> topics = Robolectric.buildActivity(TopicFavListActivity.class,
                Shadows.shadowOf(page.get()).getNextStartedActivity()).setup();
        try {
            View root = topics.get().getWindow().getDecorView();
            Ui.until("Mei's joined topics", () -> Ui.texts(root).containsAll(List.of("Morning skincare", "Snack break")));
        } finally {
            topics.pause().stop().destroy();
        }
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/forum_user_fans_list?user_id=" + mei));
        ActivityController<FansListActivity> fans = Robolectric.buildActivity(FansListActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        try {
            View root = fans.get().getWindow().getDecorView();
            // The viewer who followed above must appear in this list, which ties the follow to the
            // fans screen.
            Ui.until("Aiko among Mei's fans", () -> Ui.texts(root).contains("Aiko"));
        } finally {
            fans.pause().stop().destroy();
        }
    }

    /** My follows come 20 a page; a page lost to a dropped connection comes once the connection is back. */
    @Test
    public void aFollowsPageLostToADroppedConnectionComesOnceItIsBack() {
        Application app = RuntimeEnvironment.getApplication();
        String me = shop.signIn("13800000001");
        // 21 is one more than the 20-row page, so the second page holds exactly one row.
        for (int i = 0; i < 21; i++) {
            // The phone numbers run from 13900001000 (i = 0) to 13900001020 (i = 20), so each
            // follow targets a distinct user.
            new UserApi(app).followUser(shop.state().signIn("1390000" + (1000 + i)).id, new Reply<>());
        }
        Ui.until("21 follows", () -> shop.state().community().follows(me).size() == 21);
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/forum_user_following_list?user_id=" + me));
        // The real address is saved so it can be put back, both halfway through and in finally.
        // apiServer is static, so leaving it changed would affect later tests.
        String server = ApiRequest.apiServer;
        ActivityController<FollowListActivity> follows = Robolectric.buildActivity(FollowListActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup();
        // the first page is on its way; then the connection drops
        ApiRequest.apiServer = "http://127.0.0.1:1";
        try {
            ListView list = ((WDPullRefreshListView) follows.get().findViewById(R.id.wdListView)).getListView();
            // getCount includes footer views, so they are subtracted to count only the follow
            // rows. 20 rows means the first page arrived in full.
            Ui.until("the first page", () -> list.getCount() - list.getFooterViewsCount() == 20);
            // at the list's end the next page is asked for, and lost
            list.setSelection(list.getCount() - 1);
            // settle(500) lets the request to the dead address fail before the real address is
            // restored.
            Ui.settle(500);
            ApiRequest.apiServer = server;
            // Scrolling to the end again asks for the page a second time. 21 rows shows that the
            // lost page was requested again and not skipped.
            list.setSelection(list.getCount() - 1);
            Ui.until("the next page", () -> list.getCount() - list.getFooterViewsCount() == 21);
        } finally {
            // The address is restored here too, in case an assertion failed while the dead address
            // was set.
            ApiRequest.apiServer = server;
            follows.pause().stop().destroy();
        }
    }
}
