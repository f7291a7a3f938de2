/*
 * Builds the header block of the profile screen. onFinishInflate looks up the child views once and
 * routes taps on most of them to this view's onClick. bindUserInfo then fills the views from a
 * UserInfo and from the AppConfig singleton, switching between a logged-in layout (name, avatar,
 * badges and counters) and a logged-out layout (placeholders, an optional GIF and optional bonus
 * text). onClick sends taps to the avatar callback or the settings screen. For the counters and
 * the custom tips entry, it opens the target page when logged in and the fullscreen login screen
 * otherwise. The custom-info dot depends on the tips entry's visibility, so bindUserInfo sets that
 * visibility before updating the dot.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.web.WebUrls;
import com.zalmetra.component.network.webview.ui.ShoppingWebActivity;
import com.zalmetra.component.protocol.TipsAction;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.component.util.app.DisplayUtils;
import com.zalmetra.component.util.image.AvatarUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.action.CartActions;
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity;
import com.zalmetra.mobileshop.biz.account.profile.bonus.BonusActivity;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.account.session.SessionManager;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.config.SettingActivity;
import com.zalmetra.mobileshop.biz.config.LoginManager;
import com.zalmetra.mobileshop.biz.config.AppConfig;

public class ProfileDetailAvatarView extends ProfileDetailCell implements View.OnClickListener {
    /**
     * Filled in both states from the UserInfo profile background, at the end of bindUserInfo.
     */
    private NetImageView mNetImageViewUserBg;
    /**
     * Holds only the badge views added by the latest bindUserInfo call; it is emptied at the start
     * of each bind.
     */
    private ViewGroup mUserBadgeContainer;
    private SimpleDraweeView mSimpleDraweeViewUserPhoto;
    private View mViewUserPoint;
    private TextView mTextViewNoLogin;
    private TextView mTextViewUserName;
    private View mViewCustomInfo;
    private TextView mTextViewCustomInfoName;
    private NetImageView mNetImageCustomInfo;
    private ImageView mImageCustomInfoPoint;
    private TextView mTv_bonus_num;
    private TextView mTv_post_num;
    private TextView mTv_integral_num;
    /**
     * Visible only while logged out and only when AppConfig holds an unlogged GIF URL.
     */
    private NetImageView mNetImageViewUnLoginLie;

    public ProfileDetailAvatarView(Context context) {
        super(context);
    }

    public ProfileDetailAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must exist in the inflated layout with a matching view type; otherwise the cast
        // or the following setOnClickListener fails.
        mTextViewUserName = findViewById(R.id.profile_user_name);
        mTextViewUserName.setOnClickListener(this);
        mSimpleDraweeViewUserPhoto = findViewById(R.id.profile_user_photo);
        mSimpleDraweeViewUserPhoto.setOnClickListener(this);
        mTextViewNoLogin = findViewById(R.id.profile_no_login_text);
        mTextViewNoLogin.setOnClickListener(this);
        mViewUserPoint = findViewById(R.id.user_point_view);
        mTextViewCustomInfoName = findViewById(R.id.custom_info_name);
        mNetImageCustomInfo = findViewById(R.id.custom_info_img);
        mViewCustomInfo = findViewById(R.id.profile_custom_info);
        mViewCustomInfo.setOnClickListener(this);
        mImageCustomInfoPoint = findViewById(R.id.custom_info_point);
        mNetImageViewUserBg = findViewById(R.id.profile_user_bg);
        // The post, integral, bonus and setting containers are used only as click targets, so
        // their views are not kept in fields.
        findViewById(R.id.profile_post).setOnClickListener(this);
        mTv_post_num = findViewById(R.id.profile_post_num);
        findViewById(R.id.profile_integral).setOnClickListener(this);
        mTv_integral_num = findViewById(R.id.profile_user_integral_num);
        findViewById(R.id.profile_entry_bonus).setOnClickListener(this);
        mTv_bonus_num = findViewById(R.id.profile_user_bonus_num);
        mNetImageViewUnLoginLie = findViewById(R.id.un_login_lie);
        findViewById(R.id.profile_setting).setOnClickListener(this);
        // Usable width is the screen width minus twice the 18dp margin (shift left by one doubles
        // it); for example, a 1080px screen with 18dp = 54px gives 1080 - 108 = 972.
        double length = DisplayUtils.getScreenWidth(getContext()) - (DisplayUtils.dp2px(getContext(), 18) << 1);
        Double.isNaN(length);
        ViewGroup topContainer = findViewById(R.id.top_container);
        // Height keeps a 1.917 width-to-height ratio on the inner width and then adds the two
        // margins back; 972 / 1.917 is about 507.04, truncated to 507, plus 108 gives 615px.
        topContainer.getLayoutParams().height = ((int) (length / 1.917d)) + (DisplayUtils.dp2px(getContext(), 18) << 1);
        // The height is written straight into the existing LayoutParams, so a new layout pass must
        // be requested for it to take effect.
        topContainer.requestLayout();
        mUserBadgeContainer = findViewById(R.id.user_badge_container);
    }

    @Override
    public final void bindUserInfo(UserInfo info) {
        // The tips entry comes from the global config, not from the UserInfo, and profileTips must
        // be non-null here; an empty title hides the whole entry and an empty image URL hides only
        // its icon.
        TipsAction tips = AppConfig.getInstance().profileTips;
        mViewCustomInfo.setVisibility(!TextUtils.isEmpty(tips.title) ? View.VISIBLE : View.GONE);
        mTextViewCustomInfoName.setText(tips.title);
        mNetImageCustomInfo.setVisibility(!TextUtils.isEmpty(tips.imageUrl) ? View.VISIBLE : View.GONE);
        mNetImageCustomInfo.setImageURI(tips.imageUrl);
        // Clearing first keeps repeated binds from stacking badge views on top of earlier ones.
        mUserBadgeContainer.removeAllViews();
        if (isLogin()) {
            // Called after the tips entry's visibility was set above, because the dot reads that
            // visibility.
            updateCustomInfoPoint();
            mTextViewUserName.setText(info.getUserName());
            boolean isFirstBadge = true;
            boolean isHasBadge = false;
            // Each pair holds a badge icon URL and its width-to-height ratio; the list must be
            // non-null, and entries with an empty URL are skipped without adding a view.
            for (Pair<String, Float> pair : info.badges) {
                String badgeIcon = pair.first;
                float w2h = pair.second;
                if (!badgeIcon.isEmpty()) {
                    isHasBadge = true;
                    NetImageView imageView = new NetImageView(getContext());
                    imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    imageView.setAspectRatio(w2h);
                    imageView.setImageURI(badgeIcon);
                    LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Only badges after the first get a 5dp left margin, so spacing appears
                    // between badges but not before the first one.
                    badgeParams.leftMargin = isFirstBadge ? 0 : DisplayUtils.dp2px(getContext(), 5);
                    isFirstBadge = false;
                    mUserBadgeContainer.addView(imageView, badgeParams);
                }
            }
            // The container is hidden when the list is empty or every icon URL was empty.
            mUserBadgeContainer.setVisibility(isHasBadge ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(info.avatar)) {
                mSimpleDraweeViewUserPhoto.setImageURI(info.avatar);
            } else {
                // Users without an avatar URL get the default avatar, not a blank image.
                mSimpleDraweeViewUserPhoto.setImageURI(AvatarUtils.getDefaultAvatarUri(getContext()));
            }
            mViewUserPoint.setVisibility(View.VISIBLE);
            mTextViewNoLogin.setVisibility(View.GONE);
            mNetImageViewUnLoginLie.setVisibility(GONE);
            mTv_integral_num.setText(info.getIntegral());
            // The counts go through String.valueOf because setText with an int would treat the
            // number as a string resource id.
            mTv_bonus_num.setText(String.valueOf(info.bonusCount));
            mTv_post_num.setText(String.valueOf(info.postCount));
        } else {
            mTextViewUserName.setText("");
            mSimpleDraweeViewUserPhoto.setImageURI("");
            mViewUserPoint.setVisibility(GONE);
            mTextViewNoLogin.setVisibility(View.VISIBLE);
            mTv_integral_num.setText("--");
            mTv_post_num.setText("--");
            // While logged out, the dot follows only the tips entry's visibility; the LoginManager
            // flag is not consulted.
            mImageCustomInfoPoint.setVisibility((mViewCustomInfo.getVisibility() == View.VISIBLE) ? VISIBLE : INVISIBLE);
            if (!TextUtils.isEmpty(AppConfig.getInstance().unLoginGifUrl)) {
                mNetImageViewUnLoginLie.setVisibility(VISIBLE);
                mNetImageViewUnLoginLie.setGifUrl(AppConfig.getInstance().unLoginGifUrl);
            } else {
                mNetImageViewUnLoginLie.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(AppConfig.getInstance().unLoginBonusText)) {
                // The bonus counter shows the configured teaser text when present and falls back
                // to the same "--" placeholder as the other counters.
                mTv_bonus_num.setText(AppConfig.getInstance().unLoginBonusText);
            } else {
                mTv_bonus_num.setText("--");
            }
        }
        // Runs in both branches, so a UserInfo object must be passed even when nobody is logged
        // in.
        mNetImageViewUserBg.setImageURI(info.profileBackground);
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space, so the entry's layout does not shift when
     * the dot toggles.
     */
    private void updateCustomInfoPoint() {
        mImageCustomInfoPoint.setVisibility(LoginManager.needShowCustomInfoPoint() && mViewCustomInfo.getVisibility() == View.VISIBLE ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps from ids not listed here fall through without any action.
        switch (v.getId()) {
            case R.id.profile_user_photo:
            case R.id.profile_user_name:
            case R.id.profile_no_login_text:
                // The callback field may be unset, in which case avatar, name and login-text taps
                // do nothing.
                if (callback != null) {
                    callback.onAvatarClick();
                }
                break;
            case R.id.profile_setting:
                getContext().startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.profile_custom_info:
                // The flag is cleared and the dot refreshed before navigating, so the dot
                // disappears after the first tap whatever the login state.
                if (LoginManager.needShowCustomInfoPoint()) {
                    LoginManager.clearCustomInfoPoint();
                    updateCustomInfoPoint();
                }
                if (isLogin()) {
                    CartActions.handleAction(getContext(), AppConfig.getInstance().profileTips.action);
                } else {
                    ActivityUtils.startUniversalFullscreenLoginActivity(getContext(), Analysis.Register.getSource(Analysis.Register.PROFILE_CUSTOM_INFO), null, 103);
                }
                break;
            case R.id.profile_integral:
                if (isLogin()) {
                    ShoppingWebActivity.actionStart(getContext(), WebUrls.getIntegralUrl());
                } else {
                    ActivityUtils.startUniversalFullscreenLoginActivity(getContext(), Analysis.Register.getSource(Analysis.Register.PROFILE_INTEGRAL));
                }
                break;
            case R.id.profile_post:
                if (isLogin()) {
                    // Opens the current user's own detail page, using the id held by
                    // SessionManager.
                    PersonDetailActivity.actionStart(getContext(), SessionManager.getInstance().getUserId());
                } else {
                    ActivityUtils.startUniversalFullscreenLoginActivity(getContext(), Analysis.Register.getSource(Analysis.Register.PROFILE_POST));
                }
                break;
            case R.id.profile_entry_bonus:
                if (isLogin()) {
                    BonusActivity.actionStart(getContext());
                } else {
                    ActivityUtils.startUniversalFullscreenLoginActivity(getContext(), Analysis.Register.getSource(Analysis.Register.PROFILE_BONUS));
                }
                break;
        }
    }
}
