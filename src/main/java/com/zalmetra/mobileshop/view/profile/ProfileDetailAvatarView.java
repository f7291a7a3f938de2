/*
 * Renders the header cell of the profile screen: avatar, name, level badge, points, coupon and
 * post counts, a configurable tips entry with a red dot, and a GIF banner for signed-out users.
 * onFinishInflate resolves the child views and registers click handlers, which bindData and
 * onClick rely on. bindData first applies the tips configuration from AppConfig, then fills either
 * the signed-in fields from UserInfo or placeholders and configured texts for signed-out users.
 * onClick sends each tap to the matching screen or, when not signed in, to registration with an
 * analytics source naming the entry.
 */
package com.zalmetra.mobileshop.view.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.RedDotManager;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.activity.BonusActivity;
import com.zalmetra.mobileshop.activity.LoginRegisterActivity;
import com.zalmetra.mobileshop.activity.PersonDetailActivity;
import com.zalmetra.mobileshop.activity.ProfileSettingActivity;
import com.zalmetra.mobileshop.activity.SettingActivity;
import com.zalmetra.mobileshop.activity.ShoppingWebActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.protocol.net.common.TipsAction;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.CompatUtil;
import com.zalmetra.mobileshop.view.NetImageView;

public class ProfileDetailAvatarView extends ProfileDetailCell implements View.OnClickListener {
    private NetImageView badgeImage;
    private NetImageView unLoginLie;
    private NetImageView customInfoImg;
    private ImageView customInfoPoint;
    private SimpleDraweeView userPhoto;
    private TextView customInfoName;
    private TextView userName;
    private TextView noLoginText;
    private TextView integralNum;
    private TextView bonusNum;
    private TextView postNum;
    private View customInfoView;
    private View userPointView;

    public ProfileDetailAvatarView(@NonNull Context context) {
        super(context);
    }

    public ProfileDetailAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Runs once after inflation because it looks children up by id; if the layout lacks one of the
     * ids that get a listener, findViewById returns null and the call on it throws.
     */
    private void bindViews(){
        userName = (TextView) findViewById(R.id.profile_user_name);
        userName.setOnClickListener(this);
        userPhoto = (SimpleDraweeView) findViewById(R.id.profile_user_photo);
        userPhoto.setOnClickListener(this);
        noLoginText = (TextView) findViewById(R.id.profile_no_login_text);
        noLoginText.setOnClickListener(this);
        userPointView = findViewById(R.id.user_point_view);
        badgeImage = (NetImageView) findViewById(R.id.profile_user_badge_image);
        customInfoName = (TextView) findViewById(R.id.custom_info_name);
        customInfoImg = (NetImageView)findViewById(R.id.custom_info_img);
        customInfoView = findViewById(R.id.profile_custom_info);
        customInfoPoint = (ImageView) findViewById(R.id.custom_info_point);
        customInfoView.setOnClickListener(this);
        findViewById(R.id.profile_post).setOnClickListener(this);
        postNum = (TextView) findViewById(R.id.profile_post_num);
        findViewById(R.id.profile_integral).setOnClickListener(this);
        integralNum = (TextView) findViewById(R.id.profile_user_integral_num);
        findViewById(R.id.profile_entry_bonus).setOnClickListener(this);
        bonusNum = (TextView) findViewById(R.id.profile_user_bonus_num);
        unLoginLie = (NetImageView) findViewById(R.id.un_login_lie);
        findViewById(R.id.profile_setting).setOnClickListener(this);
    }

    @Override
    public final void bindData(UserInfo userInfo) {
        TipsAction tipsAction = AppConfig.getInstance().profileTips;
        // The tips entry is hidden when its name is empty, and its icon is hidden separately when
        // the icon URL is empty, so a name-only entry shows text without an image.
        customInfoView.setVisibility(TextUtils.isEmpty(tipsAction.name) ? GONE : VISIBLE);
        customInfoName.setText(tipsAction.name);
        customInfoImg.setVisibility(TextUtils.isEmpty(tipsAction.icon) ? GONE : VISIBLE);
        customInfoImg.setImageURI(tipsAction.icon);
        if (isLoggedIn()) {
            // Runs after customInfoView's visibility is settled above, because the dot is shown
            // only when the tips entry is visible and RedDotManager still asks for it.
            updatePointVisibility();
            userName.setText(userInfo.getDisplayName());
            badgeImage.setImageURI(userInfo.levelBadgeIco);
            badgeImage.setVisibility(TextUtils.isEmpty(userInfo.levelBadgeIco) ? GONE : VISIBLE);
            // An empty or null photo URL falls back to the URI from CompatUtil.getResourceUri
            // instead of keeping whatever image was bound before.
            if (!TextUtils.isEmpty(userInfo.imgUrl)) {
                userPhoto.setImageURI(userInfo.imgUrl);
            } else {
                userPhoto.setImageURI(CompatUtil.getResourceUri(getContext()));
            }
            // Switches to the signed-in layout: point row shown, login prompt and GIF banner
            // hidden.
            userPointView.setVisibility(VISIBLE);
            noLoginText.setVisibility(GONE);
            unLoginLie.setVisibility(GONE);
            // The score goes through getScoreText, while coupon and post counts are printed as
            // plain numbers, e.g. couponCount 3 shows "3".
            integralNum.setText(userInfo.getScoreText());
            bonusNum.setText(String.valueOf(userInfo.couponCount));
            postNum.setText(String.valueOf(userInfo.postCount));
        } else {
            // Empties the name and photo so values from an earlier signed-in bind are not left
            // showing.
            userName.setText("");
            userPhoto.setImageURI("");
            userPointView.setVisibility(GONE);
            noLoginText.setVisibility(VISIBLE);
            integralNum.setText("--");
            postNum.setText("--");
            // When signed out, the dot ignores RedDotManager and simply follows the tips entry:
            // visible with it, INVISIBLE otherwise.
            customInfoPoint.setVisibility(customInfoView.getVisibility() == VISIBLE ? VISIBLE: INVISIBLE);
            // The banner appears only when a GIF URL is configured; an empty or null URL hides it.
            if (!TextUtils.isEmpty(AppConfig.getInstance().unLoginGifUrl)) {
                unLoginLie.setVisibility(VISIBLE);
                unLoginLie.setGifUrl(AppConfig.getInstance().unLoginGifUrl);
            } else {
                unLoginLie.setVisibility(GONE);
            }
            // Signed-out users see the configured bonus text in place of a coupon count, or "--"
            // when none is set.
            if (!TextUtils.isEmpty(AppConfig.getInstance().unLoginBonusText)) {
                bonusNum.setText(AppConfig.getInstance().unLoginBonusText);
            } else {
                bonusNum.setText("--");
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space reserved when it is hidden.
     */
    private void updatePointVisibility(){
        customInfoPoint.setVisibility(RedDotManager.shouldShowCustomInfoPoint() && customInfoView.getVisibility() == VISIBLE ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three identity views share one handler: profile settings when signed in,
            // registration tagged PROFILE_USER otherwise.
            case R.id.profile_user_photo:
            case R.id.profile_user_name:
            case R.id.profile_no_login_text:
                if (isLoggedIn()) {
                    ProfileSettingActivity.start(getContext());
                } else {
                    ActivityUtils.startRegisterActivity(getContext(), Analysis.Register.of(Analysis.Register.PROFILE_USER));
                }
                break;
            case R.id.profile_custom_info:
                // The dot is cleared before navigating, whether or not the user is signed in, and
                // redrawn at once so it is already hidden on return.
                if (RedDotManager.shouldShowCustomInfoPoint()){
                    RedDotManager.clearCustomInfoPoint();
                    updatePointVisibility();
                }
                if (isLoggedIn()) {
                    ActionUtil.openUri(getContext(), AppConfig.getInstance().profileTips.action);
                } else {
                    // Signed-out taps open LoginRegisterActivity with login_tab 1 and a source
                    // extra; startActivityForResult with request code 103 requires the view's
                    // context to be an Activity, otherwise the cast throws ClassCastException.
                    Intent intent = new Intent(getContext(), LoginRegisterActivity.class);
                    intent.putExtra("login_tab", 1);
                    intent.putExtra("from", Analysis.Register.of(Analysis.Register.PROFILE_CUSTOM_INFO));
                    ((Activity) getContext()).startActivityForResult(intent, 103);
                }
                break;
            case R.id.profile_integral:
                if (isLoggedIn()) {
                    ShoppingWebActivity.start(getContext(), UrlConfig.getIntegralUrl());
                } else {
                    ActivityUtils.startRegisterActivity(getContext(), Analysis.Register.of(Analysis.Register.PROFILE_INTEGRAL));
                }
                break;
            case R.id.profile_entry_bonus:
                if (isLoggedIn()) {
                    BonusActivity.launch(getContext());
                } else {
                    ActivityUtils.startRegisterActivity(getContext(), Analysis.Register.of(Analysis.Register.PROFILE_BONUS));
                }
                break;
            case R.id.profile_post:
                if (isLoggedIn()) {
                    // The post entry opens the signed-in user's own detail page by session user
                    // id; signed out it reuses the PROFILE_USER registration source.
                    PersonDetailActivity.start(getContext(), UserSession.getInstance().getUserId());
                } else {
                    ActivityUtils.startRegisterActivity(getContext(), Analysis.Register.of(Analysis.Register.PROFILE_USER));
                }
                break;
            case R.id.profile_setting:
                // Settings opens without any login check.
                getContext().startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }
}
