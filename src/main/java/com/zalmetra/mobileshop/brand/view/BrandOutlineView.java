/*
 * Brand header card that shows a brand's cover, name, counts, logo, certification badge, optional
 * ad image, a collapsible description and a follow button. init, run from the base constructor,
 * finds the views and wires the follow button and the description's expand listener; data arrives
 * through the inherited setData, which posts bindBrand. The follow state lives in the field
 * expanded together with brandId, and a follow tap sends a change through FollowManager and flips
 * that state only on success. When the brand has an official URL, the description gets an extra
 * clickable line that opens it in an in-app web page.
 */
package com.zalmetra.mobileshop.brand.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.external.widget.ExpandableTextView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.activity.ShoppingWebActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.brand.model.BrandInfo;
import com.zalmetra.mobileshop.profile.FollowManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

public class BrandOutlineView extends AbsBrandView<BrandInfo> implements ExpandableTextView.b {
    private NetImageView coverImage;
    private TextView nameText;
    private TextView countText;
    private TextView followButton;
    private NetImageView logoImage;
    private ExpandableTextView descText;
    private View certContainer;
    private NetImageView certImage;
    private TextView expandIndicator;
    private ImageView arrowIcon;
    private View divider;
    private NetImageView adImage;

    /**
     * Holds whether the bound brand is followed: set from brand.isFollowed in bindBrand and
     * flipped after each successful follow change; it does not track the description's expand
     * state.
     */
    boolean expanded;

    /**
     * Id of the bound brand, null until bindBrand runs; sent with each follow change.
     */
    String brandId;

    FollowManager followManager;

    public BrandOutlineView(@NonNull Context context) {
        super(context);
    }

    public BrandOutlineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs during the superclass constructor, so it must not rely on fields given initializers in
     * this class.
     */
    @Override
    protected final void init() {
        inflate(getContext(), R.layout.brand_outline_view, this);
        adImage = (NetImageView) findViewById(R.id.wechat_group_ad);
        divider = findViewById(R.id.divider_line);
        expandIndicator = (TextView) findViewById(R.id.expand_indicate);
        arrowIcon = (ImageView) findViewById(R.id.arrow);
        coverImage = (NetImageView) findViewById(R.id.branch_big_picture);
        nameText = (TextView) findViewById(R.id.branch_name);
        countText = (TextView) findViewById(R.id.branch_goods_and_consumer_number);
        followButton = (TextView) findViewById(R.id.branch_follow);
        logoImage = (NetImageView) findViewById(R.id.branch_icon);
        descText = (ExpandableTextView) findViewById(R.id.branch_desc);
        certContainer = findViewById(R.id.branch_certification_container);
        certImage = (NetImageView) findViewById(R.id.branch_certification);

        // remove default onClickListener of ExpandableTextView
        descText.getInnerTextView().setOnClickListener(null);
        // Longer descriptions collapse to five lines, and the listener registered next switches
        // the indicator text and arrow.
        descText.setMaxCollapsedLines(5);
        descText.setOnExpandStateChangeListener(this);

        logoImage.setCornerRadius(UiUtil.dpToPxFloat(getContext(), 4.27f));
        logoImage.getHierarchy().setOverlayImage(getResources().getDrawable(R.drawable.bg_white_round4dp_stroke_e6e6e6));
        followManager = new FollowManager(getContext());
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the register popup and the follow state stays as it is.
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startPopRegisterActivity(BrandOutlineView.this.getContext(), Analysis.Register.FOLLOW_BRAND);
                } else {
                    // "1" is sent while the brand is followed and "2" while it is not.
                    String state = expanded ? "1" : "2";
                    followManager.changeFollowState(brandId, state, new ResponseCallback() {
                        @Override
                        public void onSuccess(String s, Object obj) {
                            // Flipped only on success; onError leaves the state and the button
                            // untouched.
                            expanded = !expanded;
                            updateFollowButton(expanded);
                        }

                        @Override
                        public void onError(String s, NetError netError) {

                        }
                    });
                }
            }
        });
    }

    @Override
    protected final void bindData(BrandInfo brandInfo) {
        bindBrand(brandInfo);
    }

    /**
     * Expand-state callback registered in init; the parameter hides the follow field of the same
     * name, so it changes only the indicator text and arrow.
     */
    @Override
    public final void a(boolean expanded) {
        if (expanded) {
            expandIndicator.setText("收起品牌信息");
            arrowIcon.setImageResource(R.drawable.ic_arrow_up);
        } else {
            expandIndicator.setText("更多品牌信息");
            arrowIcon.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    private void bindBrand(final BrandInfo brand) {
        expanded = brand.isFollowed;
        updateFollowButton(expanded);
        brandId = brand.id;
        // Ratio rules: 0, NaN or above 3.75 become 3.75; below 1 becomes 1 with a focus crop
        // anchored at the top centre. E.g. 5.0 shows as 3.75, and 0.6 shows as a square cropped
        // from the top.
        float aspectRatio = (float) brand.bigPictureRatio;
        if (aspectRatio == 0 || aspectRatio > 3.75f || Float.isNaN(aspectRatio)) {
            aspectRatio = 3.75f;
        } else if (aspectRatio < 1){
            coverImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            coverImage.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.f));
            aspectRatio = 1;
        }
        coverImage.setAspectRatio(aspectRatio);
        coverImage.setImageURI(brand.bigPictureUrl);

        nameText.setText(brand.name);
        // Posted because the line count is only known after layout; a wrapped name pushes the
        // divider down with a 10 dp top margin.
        nameText.post(new Runnable() {
            @Override
            public void run() {
                if (nameText.getLineCount() > 1) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                    lp.topMargin = UiUtil.dpToPx(getContext(), 10);
                    nameText.requestLayout();
                }
            }
        });
        logoImage.setImageURI(brand.iconUrl);
        // Both counts are formatted into the branch_goods_and_consumer_number string resource.
        countText.setText(CommonUtils.a(R.string.branch_goods_and_consumer_number, brand.goodsCount, brand.consumerCount));

        // The official-site line is appended to a copy of brand.desc, so binding the same brand
        // again shows it once.
        if (!CommonUtils.isEmpty((CharSequence) brand.officialUrl)) {
            String officialSiteText = "官方地址：" + brand.officialUrl;
            String desc = brand.desc + "\n" + officialSiteText;
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff4a90e2);
            UnderlineSpan underline = new UnderlineSpan();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // The URL goes through Uri parsing and back to a string before being handed to
                    // ShoppingWebActivity as the url extra.
                    Uri uri = Uri.parse(brand.officialUrl);
                    Context context = textView.getContext();
                    Intent intent = new Intent(context, ShoppingWebActivity.class);
                    intent.putExtra("url", uri.toString());
                    context.startActivity(intent);
                    // set the description text again
                    CharSequence text = descText.getText();
                    descText.setText(null);
                    descText.setText(text);
                }
            };
            // The span covers the first occurrence of the URL in the combined text. E.g. desc "Hi"
            // and URL "x.com" give a 13-character text with start 8 and end 13; if desc itself
            // contains the URL, the span lands there instead.
            int start = desc.indexOf(brand.officialUrl);
            int end = start + brand.officialUrl.length();
            SpannableString spannableString = new SpannableString(desc);
            spannableString.setSpan(underline, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Without LinkMovementMethod the ClickableSpan would get no taps; the inner view's
            // default click listener was removed in init.
            descText.getInnerTextView().setMovementMethod(LinkMovementMethod.getInstance());
            descText.setText(spannableString);
        } else {
            descText.setText(brand.desc);
        }

        // The description moves 8 dp right when the certification badge shows and sits at 0
        // otherwise; requestLayout applies the edited params.
        MarginLayoutParams lp = (MarginLayoutParams) descText.getLayoutParams();
        if (!CommonUtils.isEmpty((CharSequence) brand.certificationUrl)) {
            certContainer.setVisibility(VISIBLE);
            certImage.setImageURI(brand.certificationUrl);
            lp.leftMargin = UiUtil.dpToPx(getContext(), 8);
        } else {
            lp.leftMargin = 0;
            certContainer.setVisibility(GONE);
        }
        descText.requestLayout();

        // No ad hides the image; otherwise it is sized by the ad's ratio and a tap opens the ad's
        // action through ActionUtil.
        if (brand.wechatGroupAd == null) {
            adImage.setVisibility(GONE);
        } else {
            adImage.setVisibility(VISIBLE);
            adImage.setAspectRatio(brand.wechatGroupAd.getRatio());
            adImage.setImageURI(brand.wechatGroupAd.getImageUrl());
            adImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionUtil.openUri(getContext(), brand.wechatGroupAd.getAction());
                }
            });
        }
    }

    /**
     * Followed: tick icon, followed label and 7 dp side padding; not followed: plus icon, follow
     * label and 13 dp padding.
     */
    private void updateFollowButton(boolean isFollow) {
        if (isFollow) {
            int padding = UiUtil.dpToPx(getContext(), 7);
            followButton.setPadding(padding, 0, padding, 0);
            followButton.setText("已关注");
            followButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_branch_outline_tick), null, null, null);
        } else {
            int padding = UiUtil.dpToPx(getContext(), 13);
            followButton.setPadding(padding, 0, padding, 0);
            followButton.setText("关注");
            followButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_branch_outline_plus), null, null, null);
        }
    }
}
