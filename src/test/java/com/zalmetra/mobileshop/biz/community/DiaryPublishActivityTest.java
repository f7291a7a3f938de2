package com.zalmetra.mobileshop.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.fragment.CommunityMainActivity;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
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

import shopserver.CommunityState;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * J54: a post with a photo and text is published (Img.upload, then Community.addPostV1) and shows in
 * the feed; without a photo the publish button stays off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DiaryPublishActivityTest {
    @Rule
    public final ShopRule shop = new ShopRule();
    private ActivityController<?> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The publish screen as the photo editor opens it: the picked photos and the topic. */
    private DiaryPublishActivity open(ArrayList<DiaryImage> images) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DiaryPublishActivity.class)
                .putParcelableArrayListExtra("images", images).putExtra("topic_id", "502");
        ActivityController<DiaryPublishActivity> c = Robolectric.buildActivity(DiaryPublishActivity.class, intent).setup();
        controller = c;
        return c.get();
    }

    @Test
    public void postWithAPhotoIsPublishedAndShowsInTheFeed() throws Exception {
        // a new user, who has no posts yet
        String userId = shop.signIn("13900000009");
        File photo = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("stubs/shop-server/img/goods-4a.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        DiaryImage image = new DiaryImage();
        image.photo.imgBig = photo.getPath();
        DiaryPublishActivity activity = open(new ArrayList<>(Arrays.asList(image)));

        ((EditText) activity.findViewById(R.id.diary_title)).setText("Rice crackers at noon");
        ((EditText) activity.findViewById(R.id.edit_diary_content)).setText("Crunchy and light #snacks");
        View publish = activity.findViewById(R.id.top_right_text);
        assertTrue(publish.isEnabled());
        publish.performClick();
        // no goods attached: the app asks once, and the user declines
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_cancel).performClick();

        Ui.until("the post on the server", () -> !shop.state().community().postsBy(userId).isEmpty());
        CommunityState.Post post = shop.state().community().postsBy(userId).get(0);
        assertEquals("Crunchy and light #snacks", post.content);
        assertEquals("502", post.topicId);
        assertEquals(1, post.images.size());
        // the key Img.upload gave: the URL at which the server serves the uploaded photo
        assertTrue(post.images.get(0), post.images.get(0).contains("/img/up-"));
        Ui.until("the screen closes", activity::isFinishing);

        controller.pause().stop().destroy();
        ActivityController<CommunityMainActivity> feed = Robolectric.buildActivity(CommunityMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityMainActivity.class)).setup();
        controller = feed;
        View root = feed.get().getWindow().getDecorView();
        Ui.until("the new post in the feed", () -> Ui.texts(root).contains("Rice crackers at noon"));
    }

    @Test
    public void postWithoutAPhotoCannotBePublished() {
        shop.signIn("13800000001");
        DiaryPublishActivity activity = open(new ArrayList<>());
        ((EditText) activity.findViewById(R.id.edit_diary_content)).setText("Only words");
        assertFalse(activity.findViewById(R.id.top_right_text).isEnabled());
    }
}
