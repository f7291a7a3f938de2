package com.zalmetra.mobileshop.biz.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowToast;

import app.click.SchemeRouter;
import shopserver.CommunityState;
import testsupport.ShopRule;
import testsupport.Ui;

/**
 * A post with a photo and text is published (Img.upload, then Community.addPostV1) and shows in
 * the feed; without a photo the publish button stays off. The publish link shows the publishing guide
 * the first time; a photo cropped in the tag editor goes on to publishing; the photo picker, on a photo
 * whose file is gone, shows its list again.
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

    /** A photo on the device: a picture of the catalog, copied to a file. */
    private static File photoFile() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("stubs/shop-server/img/goods-4a.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return photo;
    }

    @Test
    public void postWithAPhotoIsPublishedAndShowsInTheFeed() throws Exception {
        // a new user, who has no posts yet
        String userId = shop.signIn("13900000009");
        DiaryImage image = new DiaryImage();
        image.photo.imgBig = photoFile().getPath();
        DiaryPublishActivity activity = open(new ArrayList<>(Arrays.asList(image)));

        ((EditText) activity.findViewById(R.id.diary_title)).setText("Rice crackers at noon");
        ((EditText) activity.findViewById(R.id.edit_diary_content)).setText("Crunchy and light #snacks");
        View publish = activity.findViewById(R.id.top_right_text);
        assertTrue(publish.isEnabled());
        Ui.tap(publish);
        // no goods attached: the app asks once, and the user declines
        Dialog ask = ShadowDialog.getLatestDialog();
        Ui.tap(ask.findViewById(R.id.dialog_cancel));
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
    public void croppedPhotoGoesOnToThePublishScreen() throws Exception {
        // the tag editor's crop button opens the photo editor on the picked photo, whose crop replaces it
        Application app = RuntimeEnvironment.getApplication();
        DiaryImage image = new DiaryImage();
        image.photo.imgBig = photoFile().getPath();
        // the tag editor as the photo picker opens it
        ActivityController<MultiEditDiaryTagActivity> tags = Robolectric.buildActivity(MultiEditDiaryTagActivity.class,
                new Intent(app, MultiEditDiaryTagActivity.class).putParcelableArrayListExtra("images", new ArrayList<>(Arrays.asList(image)))
                        .putExtra("topic_id", "502")).setup();
        controller = tags;
        Ui.tap(tags.get().findViewById(R.id.btn_clip));
        Intent started = shadowOf(tags.get()).getNextStartedActivity();
        ActivityController<EditPhotoActivity> crop = Robolectric.buildActivity(EditPhotoActivity.class, started).setup();
        // uCrop's cropping is native code, which the host has not: its callback reports the file it wrote
        new EditPhotoCropCallback(crop.get()).onBitmapCropped(Uri.EMPTY, 300, 300);
        assertTrue(crop.get().isFinishing());
        Intent cropped = shadowOf(crop.get()).getResultIntent();
        crop.pause().stop().destroy();
        assertEquals(image.photo.imgBig, cropped.getStringExtra("origin"));
        shadowOf(tags.get()).receiveResult(started, Activity.RESULT_OK, cropped);

        Ui.tap(tags.get().findViewById(R.id.top_right_text));
        Intent publish = shadowOf(tags.get()).getNextStartedActivity();
        assertEquals(DiaryPublishActivity.class.getName(), publish.getComponent().getClassName());
        DiaryImage sent = publish.<DiaryImage>getParcelableArrayListExtra("images").get(0);
        assertEquals(cropped.getStringExtra("result"), sent.photo.imgBig);
        assertEquals(1f, sent.scale, 0.01f);
    }

    @Test
    public void tagEditorOfFivePhotosPagesToTheFifthAndBack() throws Exception {
        // a post may hold nine photos; the thumbnail row shows the first four
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<DiaryImage> images = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            DiaryImage image = new DiaryImage();
            image.photo.imgBig = photoFile().getPath();
            images.add(image);
        }
        ActivityController<MultiEditDiaryTagActivity> tags = Robolectric.buildActivity(MultiEditDiaryTagActivity.class,
                new Intent(app, MultiEditDiaryTagActivity.class).putParcelableArrayListExtra("images", images)
                        .putExtra("topic_id", "502")).setup();
        controller = tags;
        ViewPager pager = tags.get().findViewById(R.id.multi_images_pager);
        pager.setCurrentItem(4);
        Ui.settle(100);
        // the first thumbnail takes the pager back to the first photo
        Ui.tap(((ViewGroup) tags.get().findViewById(R.id.diary_publish_images)).getChildAt(0));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void publishLinkShowsTheGuideOnlyTheFirstTime() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/publish?topic_id=502"));
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(DiaryPublishGuideActivity.class.getName(), first.getComponent().getClassName());
        ActivityController<DiaryPublishGuideActivity> guide = Robolectric.buildActivity(DiaryPublishGuideActivity.class, first).setup();
        controller = guide;
        Ui.tap(guide.get().findViewById(R.id.iv));
        Intent picker = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(SelectOrTakePhotoActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("502", picker.getStringExtra("topic_id"));

        // the next time the link opens the photo picker at once
        assertTrue(SchemeRouter.openLink(app, "zalmetra://mall/publish?topic_id=501"));
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectOrTakePhotoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("501", again.getStringExtra("topic_id"));
    }

    /** The phone's photos as the media store lists them: one, whose file is gone. */
    public static class GonePhoto extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {1L, "/sdcard/DCIM/Camera/gone.jpg", "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** The picker on a photo whose file is gone: it says so and shows its list again to pick another. */
    @Test
    public void pickingAPhotoThatIsGoneLeavesThePickerUsable() {
        Robolectric.setupContentProvider(GonePhoto.class, "media");
        ActivityController<SelectOrTakePhotoActivity> c = Robolectric.buildActivity(SelectOrTakePhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectOrTakePhotoActivity.class).putExtra("topic_id", "502")).setup();
        controller = c;
        View root = c.get().getWindow().getDecorView();
        ListView photos = root.findViewById(R.id.listview);
        Ui.until("the photo", () -> photos.getChildCount() > 0 && root.findViewById(R.id.top_right_text).isShown());
        Ui.tap(photos.getChildAt(0).findViewById(R.id.draweeView));
        Ui.tap(root.findViewById(R.id.top_right_text));
        Ui.until("the answer", () -> "选择图片失败，请重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(root.findViewById(R.id.loading).isShown());
    }

    @Test
    public void postWithoutAPhotoCannotBePublished() {
        shop.signIn("13800000001");
        DiaryPublishActivity activity = open(new ArrayList<>());
        ((EditText) activity.findViewById(R.id.edit_diary_content)).setText("Only words");
        assertFalse(activity.findViewById(R.id.top_right_text).isEnabled());
    }
}
