/*
 * Drives the profile detail screen against the fake shop server and reads the results back from
 * the server's state. The first test edits the nickname through EditNameActivity, the gender
 * through a sheet, and the birthday through a notice and a three-wheel date picker, then fetches
 * user info through UserApi to confirm the name. The second writes a picture where the crop result
 * is read, triggers the upload through onActivityResult, and compares the served bytes with the
 * files the app wrote. Each test opens the screen through its Launcher from a bare host activity
 * and destroys its controllers in finally.
 */
package com.zalmetra.mobileshop.biz.account.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.drawable.PhotoUtils;
import app.userapi.UserApi;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.account.setting.info.EditNameActivity;
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelDatePicker;
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Reply;
import testsupport.ShopRule;
import testsupport.Ui;

/** My info, opened as the profile header opens it; the nickname editor and the birthday wheel save to the server. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
    @Rule
    public final ShopRule shop = new ShopRule();

    @Test
    public void aNewNicknameAndTheBirthdayAreSavedAndReadBack() {
        // signIn returns the user id that the final asserts compare against.
        String userId = shop.signIn("13800000001");
        // A bare host whose shadow records the intent Launcher.start sends, which then builds the
        // detail screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileUserDetailAct.Launcher.start(host);
        ActivityController<ProfileUserDetailAct> detail = Robolectric.buildActivity(ProfileUserDetailAct.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup();
        ActivityController<EditNameActivity> edit = null;
        try {
            ViewGroup rows = detail.get().findViewById(R.id.content_container);
            // Row 1 holds the nickname, which starts as the server's value for the signed-in
            // account.
            assertEquals("Aiko", ((TextView) rows.getChildAt(1).findViewById(R.id.item_content_view)).getText().toString());
            Ui.tap(rows.getChildAt(1));
            Intent next = Shadows.shadowOf(detail.get()).getNextStartedActivity();
            assertEquals(EditNameActivity.class.getName(), next.getComponent().getClassName());
            edit = Robolectric.buildActivity(EditNameActivity.class, next).setup();
            EditText name = edit.get().findViewById(R.id.edit_name);
            // The save action is the right-hand text of the top bar.
            View save = edit.get().findViewById(R.id.topView).findViewById(R.id.top_right_text);
            name.setText("Ai!");
            // The "!" makes the save refused with the toast text the assert expects.
            Ui.tap(save);
            assertEquals("含有非法字符", String.valueOf(ShadowToast.getTextOfLatestToast()));
            // the field's clear empties it
            Ui.tap(edit.get().findViewById(R.id.edit_clear));
            assertEquals("", name.getText().toString());
            name.setText("AikoT");
            Ui.tap(save);
            // The fake server's state is polled until the new nickname is stored.
            Ui.until("the new nickname", () -> "AikoT".equals(shop.state().userByPhone("13800000001").nickname));

            // the gender row: the sheet's "Female" row sets it
            Ui.tap(rows.getChildAt(2));
            Ui.tap(Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Female"));
            // The server stores the gender in lower case.
            Ui.until("the gender", () -> "female".equals(shop.state().account().profile(userId).gender));

            // the birthday row: a notice, then the date wheel; a day after today is refused, a past one shows in the row
            Ui.tap(rows.getChildAt(3));
            // Dismissing the notice with its dialog_cancel button brings up the date wheel, which
            // is then the latest dialog.
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
            // the wheel's Cancel closes it; the row opens it again
            Dialog cancelled = ShadowDialog.getLatestDialog();
            Ui.tap(cancelled.findViewById(R.id.birthday_cancel));
            assertFalse(cancelled.isShowing());
            Ui.tap(rows.getChildAt(3));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
            Dialog sheet = ShadowDialog.getLatestDialog();
            WheelDatePicker wheel = sheet.findViewById(R.id.main_wheel_date);
            ((WheelPicker) wheel.getChildAt(0)).setSelectedItemPosition(Integer.MAX_VALUE);
            Ui.tap(sheet.findViewById(R.id.birthday_ensure));
            assertEquals("生日不能晚于今天", String.valueOf(ShadowToast.getTextOfLatestToast()));
            ((WheelPicker) wheel.getChildAt(0)).setSelectedItemPosition(1990 - 1900);
            ((WheelPicker) wheel.getChildAt(1)).setSelectedItemPosition(4);
            ((WheelPicker) wheel.getChildAt(2)).setSelectedItemPosition(2);
            Ui.tap(sheet.findViewById(R.id.birthday_ensure));
            TextView birthday = rows.getChildAt(3).findViewById(R.id.item_content_view);
            // The row shows the saved date as year-month-day.
            Ui.until("the birthday row", () -> "1990-05-03".equals(birthday.getText().toString()));
        } finally {
            detail.pause().stop().destroy();
            // edit is still null if the test failed before the editor was built.
            if (edit != null) edit.pause().stop().destroy();
        }
        Reply<UserInfo> info = new Reply<>();
        // Reply collects the callback's result; await blocks until it arrives and then fills
        // info.data.
        new UserApi(host).getUserInfo(false, false, info);
        assertEquals("AikoT", info.await().data.displayName);
        assertEquals(userId, info.data.userId);
    }

    /**
     * The avatar: the crop (an outside app) hands back its picture and the screen uploads it
     * (User.modifyImage); the server keeps the file and serves it under the URL it answered.
     */
    @Test
    public void aNewAvatarIsServedUnderItsUrl() throws Exception {
        String userId = shop.signIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileUserDetailAct.Launcher.start(host);
        ActivityController<ProfileUserDetailAct> detail = Robolectric.buildActivity(ProfileUserDetailAct.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup();
        // An 8x8 red bitmap is written to the file the screen reads when the crop returns.
        File crop = PhotoUtils.getPhotoFile("avatar_crop.jpg");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(crop)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try {
            // Request code 4 with RESULT_OK and null data, so the screen has to take the picture
            // from the crop file.
            detail.get().onActivityResult(4, Activity.RESULT_OK, null);
            // Polls the UserInfo singleton until it holds the URL the server answered for the
            // upload.
            Ui.until("the new avatar", () -> UserInfo.getInstance().imgUrl != null && UserInfo.getInstance().imgUrl.contains("/img/avatar-"));

            // the avatar row offers the pendants; a tap on the pendant page's avatar header offers a new photo
            Ui.tap(((ViewGroup) detail.get().findViewById(R.id.content_container)).getChildAt(0));
            Ui.tap(Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换挂件"));
            ActivityController<PendantImgActivity> pendants = Robolectric.buildActivity(PendantImgActivity.class,
                    Shadows.shadowOf(detail.get()).getNextStartedActivity()).setup();
            // A background on the pendant header shows the avatar has been drawn there.
            assertNotNull(pendants.get().findViewById(R.id.pendant_container).getBackground());
            Ui.tap(pendants.get().findViewById(R.id.pendant_container));
            // The tap on the header opens a dialog that offers taking a photo.
            assertNotNull(Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
            ShadowDialog.getLatestDialog().dismiss();
            pendants.pause().stop().destroy();
        } finally {
            detail.pause().stop().destroy();
        }
        String url = UserInfo.getInstance().imgUrl;
        // The answered URL is the server's address plus the avatar path the server stored for this
        // user.
        assertEquals(url, "http://" + shop.server().address() + "/" + shop.state().account().profile(userId).avatar);
        byte[] served = new URL(url).openStream().readAllBytes();
        byte[] compressed = Files.readAllBytes(PhotoUtils.getPhotoFile("avatar_compress.webp").toPath());
        // The served bytes may match either the compressed file the app wrote or the raw crop, so
        // both are accepted.
        assertTrue(Arrays.equals(served, compressed) || Arrays.equals(served, Files.readAllBytes(crop.toPath())));
    }
}
