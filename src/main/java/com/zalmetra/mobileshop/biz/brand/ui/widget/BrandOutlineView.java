/*
 * Builds the brand summary block: cover image, name, logo, follower and goods counts, a follow
 * toggle, an expandable description with an optional website link, a certification image, two ad
 * images and a list of claimable coupons. init inflates the layout, finds the views and wires the
 * expand and follow clicks. setData then fills everything from one BrandInfo2 and finishes by
 * remeasuring the expandable area. The followed flag and brandId stored by setData are what the
 * follow click sends, and the inner adapter uses the outer view's UserApi to claim coupons.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.zalmetra.component.ui.view.ExpandableLayout;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.bonus.BonusAdapter;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

import java.util.List;

import app.brand.BrandApi;
import app.brand2.BrandInfo2;
import app.net.callback.TaskCallback;
import app.login.listeners.UserSession;
import notice.RequestError;
import app.util3.ViewUtils;
import app.click.SchemeRouter;
import text.StringUtils;
import strings.TextBuilder;
import app.userapi.UserApi;

public class BrandOutlineView extends AbsBrandView<Object> {
    private BrandApi followPresenter;
    private UserApi bonusPresenter;
    private String brandId;
    private NetImageView bigPicture;
    private TextView branchName;
    private TextView goodsAndConsumerText;
    private TextView followButton;
    /**
     * Current follow state. setData seeds it, and it flips after each follow request that reaches
     * onResult.
     */
    private boolean followed;
    private NetImageView adImage;
    private NetImageView wechatGroupAd;
    private NetImageView branchIcon;
    private TextView brandDescView;
    private NetImageView certificationImage;
    private View dividerLine;
    private ExpandableLayout expandableLayout;
    private TextView expandIndicateText;
    private ImageView arrowIcon;
    private LinearLayout bonusContainer;
    private View certificationContainer;

    public BrandOutlineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Views are found in init, which the superclass constructor calls. Field initializers
        // added to this class would run after that and overwrite those assignments.
        super(context, attrs);

    }

    @Override
    protected void init() {

        FrameLayout.inflate(getContext(), R.layout.brand_outline_view, this);
        bonusContainer = (LinearLayout) findViewById(R.id.bonus_container);
        adImage = (NetImageView) findViewById(R.id.ad_image);
        expandableLayout = (ExpandableLayout) findViewById(R.id.expandableLayout);
        View expandCollapseView = findViewById(R.id.expand_collapse);
        wechatGroupAd = (NetImageView) findViewById(R.id.wechat_group_ad);
        dividerLine = findViewById(R.id.divider_line);
        expandIndicateText = (TextView) findViewById(R.id.expand_indicate);
        arrowIcon = (ImageView) findViewById(R.id.arrow);
        bigPicture = (NetImageView) findViewById(R.id.branch_big_picture);
        branchName = (TextView) findViewById(R.id.branch_name);
        goodsAndConsumerText = (TextView) findViewById(R.id.branch_goods_and_consumer_number);
        followButton = (TextView) findViewById(R.id.branch_follow);
        branchIcon = (NetImageView) findViewById(R.id.branch_icon);
        brandDescView = (TextView) findViewById(R.id.brand_desc);
        certificationContainer = findViewById(R.id.branch_certification_container);
        certificationImage = (NetImageView) findViewById(R.id.branch_certification);

        bonusPresenter = new UserApi(getContext());

        // A fixed translucent black overlay sits on top of every image loaded into the cover view.
        bigPicture.getHierarchy().setOverlayImage(new ColorDrawable(0x4D000000));

        // The area starts collapsed at 45dp; setData may raise this to 105dp.
        expandableLayout.setCollapseMinHeight(ViewUtils.dpToPxOrZero(getContext(), 45));
        expandableLayout.collapseImmediately();
        expandCollapseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator text and arrow are switched to describe the next tap's action
                // before the animation starts.
                if (expandableLayout.isExpanded()) {
                    expandIndicateText.setText("更多品牌信息");
                    arrowIcon.setImageResource(R.drawable.ic_brand_outline_arrow_down);
                    expandableLayout.animateCollapse();
                } else {
                    expandIndicateText.setText("收起品牌信息");
                    arrowIcon.setImageResource(R.drawable.ic_brand_outline_arrow_up);
                    expandableLayout.animateExpand();
                }
            }
        });

        followPresenter = new BrandApi(getContext());
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the universal login screen, and no follow request
                // is sent.
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(getContext(), 13);
                } else {
                    // Sends "1" when already followed and "2" when not. The state changes only in
                    // onResult, so an error leaves the button as it was.
                    String followType = followed ? "1" : "2";
                    followPresenter.followBrand(brandId, followType, new TaskCallback<Boolean>() {
                        @Override
                        public void onMessage(String requestTag, RequestError msg) {

                        }

                        @Override
                        public void onResult(String requestTag, boolean noMoreData, Boolean result) {
                            // The flag is toggled without looking at the Boolean result, and the
                            // button is redrawn from the new state.
                            followed = !followed;
                            updateFollowButton(followed);
                        }
                    });
                }
            }
        });
    }

    /**
     * Both states clear the text and show only an icon: a tick with 7dp side padding when
     * followed, and a plus with 13dp when not.
     */
    private void updateFollowButton(boolean followed) {
        if (followed) {
            int left = ViewUtils.dpToPxOrZero(getContext(), 7);
            followButton.setPadding(left, 0, left, 0);
            followButton.setText("");
            followButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_branch_outline_tick), null, null, null);
        } else {
            int left = ViewUtils.dpToPxOrZero(getContext(), 13);
            followButton.setPadding(left, 0, left, 0);
            followButton.setText("");
            followButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_branch_outline_plus), null, null, null);
        }
    }

    private void setupBonus(List<Bonus> bonuses) {
        // An empty coupon list returns early and leaves the container's visibility and children as
        // they were.
        if (StringUtils.isEmpty(bonuses)) {
            return;
        }
        bonusContainer.setVisibility(View.VISIBLE);
        bonusContainer.removeAllViews();
        // The adapter is used only to build row views. Each row is created fresh, with no recycled
        // view, and added directly at 96dp tall with a 14dp top gap, so five coupons take 5 ×
        // 110dp = 550dp.
        BonusAdapter adapter = new BrandBonusAdapter(getContext());
        adapter.replaceBonuses(bonuses);
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, bonusContainer);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxOrZero(getContext(), 96));
            params.topMargin = ViewUtils.dpToPxOrZero(getContext(), 14);
            bonusContainer.addView(child, params);
        }
    }

    public void setData(final BrandInfo2 brandInfo) {
        // followed and brandId must be set here before the follow button can send a request for
        // this brand.
        this.followed = brandInfo.getFollow();
        updateFollowButton(followed);
        this.brandId = brandInfo.getBrandId();
        // The collapsed height grows from 45dp to 105dp when a certification image exists.
        // Collapsing again undoes any expansion left from an earlier call.
        expandableLayout.setCollapseMinHeight(ViewUtils.dpToPxOrZero(getContext(), StringUtils.isEmpty(brandInfo.getAuthorizeImg()) ? 45 : 105));
        expandableLayout.collapseImmediately();
        float bgScale = (float) brandInfo.getBackgroundScale();
        // Taken together, the checks pass only for scales below 1 that are not 0 or NaN. For
        // example, 0.6 gets a focus crop anchored at the top centre, while 1.5 leaves the scale
        // type as it was.
        if (bgScale != 0f && !(bgScale > 3.75f) && !Float.isNaN(bgScale) && bgScale < 1) {
            bigPicture.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            bigPicture.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        }
        bigPicture.setImageURI(brandInfo.getBackgroundImg());
        branchName.setText(brandInfo.getBrandName());
        // Line count is known only after layout, so the check is posted. A name that wraps pushes
        // the divider down with a 10dp top margin, which nothing here resets.
        branchName.post(new Runnable() {
            @Override
            public void run() {
                if (branchName.getLineCount() > 1) {
                    ((MarginLayoutParams) dividerLine.getLayoutParams()).topMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
                    branchName.requestLayout();
                }
            }
        });
        branchIcon.setImageURI(brandInfo.getBrandLogo());
        // The format string receives the follow count first, then the goods count.
        goodsAndConsumerText.setText(StringUtils.format(getContext(), R.string.branch_goods_and_consumer_number, brandInfo.getFollowCount(), brandInfo.getGoodsCount()));
        if (!StringUtils.isEmpty(brandInfo.getBrandWebsite())) {
            String url = TextBuilder.create("").append(brandInfo.getBrandWebsite()).toString();
            // The link text is appended to the passed BrandInfo2's own description, so that
            // object's description changes.
            brandInfo.setBrandDesc(brandInfo.getBrandDesc() + "\n" + url);
            ForegroundColorSpan fw = new ForegroundColorSpan(0xff4a90e2);
            UnderlineSpan us = new UnderlineSpan();
            // LinkMovementMethod, set below, is what lets this span receive taps. A tap opens the
            // website in ShoppingWebActivity under the "url" extra, then sets the same text back
            // onto the view.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(brandInfo.getBrandWebsite());
                    Intent intent = new Intent(view.getContext(), ShoppingWebActivity.class);
                    intent.putExtra("url", uri.toString());
                    view.getContext().startActivity(intent);
                    CharSequence cs = brandDescView.getText();
                    brandDescView.setText(null);
                    brandDescView.setText(cs);
                }
            };
            // The span covers the first occurrence of the website string. With description "Hello"
            // and website "abc.com", the text becomes "Hello\nabc.com", i is 6 and j is 13; if the
            // description already contained the website, the span lands on that earlier copy.
            int i = brandInfo.getBrandDesc().indexOf(brandInfo.getBrandWebsite());
            int j = i + brandInfo.getBrandWebsite().length();
            SpannableString spString = new SpannableString(brandInfo.getBrandDesc());
            spString.setSpan(us, i, j, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spString.setSpan(fw, i, j, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spString.setSpan(clickableSpan, i, j, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            brandDescView.setMovementMethod(LinkMovementMethod.getInstance());
            brandDescView.setText(spString);
        } else {
            brandDescView.setText(brandInfo.getBrandDesc());
        }
        // The colour is set after both branches, so linked and plain descriptions share one gray.
        brandDescView.setTextColor(0xff6e6e6e);
        if (!StringUtils.isEmpty(brandInfo.getAuthorizeImg())) {
            certificationContainer.setVisibility(VISIBLE);
            certificationImage.setImageURI(brandInfo.getAuthorizeImg());
        } else {
            certificationContainer.setVisibility(GONE);
        }
        // The group ad loads its image from getAdTitle() and opens getAdImageUrl() when tapped.
        // The click reads brandInfo at tap time.
        if (brandInfo.getWxGroupAdInfo() == null) {
            wechatGroupAd.setVisibility(GONE);
        } else {
            wechatGroupAd.setVisibility(VISIBLE);
            wechatGroupAd.setAspectRatio(brandInfo.getWxGroupAdInfo().getRatio());
            wechatGroupAd.setImageURI(brandInfo.getWxGroupAdInfo().getAdTitle());
            wechatGroupAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openLink(getContext(), brandInfo.getWxGroupAdInfo().getAdImageUrl());
                }
            });
        }
        // A score of 0 falls back to a fixed default aspect ratio. The ad view is only made
        // visible here; a null ad leaves its visibility unchanged.
        if (brandInfo.getAdInfo() != null) {
            float ratio = brandInfo.getAdInfo().score;
            ratio = ratio == 0 ? 2.1050704f : ratio;
            adImage.setAspectRatio(ratio);
            adImage.setImageURI(brandInfo.getAdInfo().name);
            adImage.setVisibility(VISIBLE);
            adImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openLink(getContext(), brandInfo.getAdInfo().value);
                }
            });
        }
        // Coupons are added before measureContent, so the expandable area measures its final
        // children.
        setupBonus(brandInfo.getCouponList());
        expandableLayout.measureContent();
    }

    /**
     * Customises the shared coupon adapter for this view. Claiming needs a login and the outer
     * UserApi, and a claimed coupon shows a received icon instead of the action button.
     */
    public class BrandBonusAdapter extends BonusAdapter {
        BrandBonusAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onActionClicked(final BonusAdapter.BonusViewHolder holder, final Bonus bonus) {
            // Tapping a coupon that is already claimed does nothing.
            if (bonus.received) {
                // already received, nothing to do
            } else {
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(BrandOutlineView.this.getContext(), 13);
                    return;
                }
                // On success the Bonus object itself is marked received, so later binds of the
                // same object show it as claimed. Errors are ignored and leave the row as it was.
                bonusPresenter.receiveCoupon(bonus.couponId, new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(String requestTag, boolean noMoreData, Boolean result) {
                        bonus.received = true;
                        holder.invalidIcon.setVisibility(VISIBLE);
                        holder.actionButton.setVisibility(View.GONE);
                        holder.invalidIcon.setImageResource(R.drawable.ic_bonus_received);
                    }

                    @Override
                    public void onMessage(String requestTag, final RequestError msg) {
                    }
                });
            }
        }

        @Override
        protected void bindActionButton(BonusAdapter.BonusViewHolder holder, Bonus bonus) {
            // An unclaimed coupon shows a selected action button with white text and the receive
            // label.
            if (bonus.received) {
                holder.actionButton.setVisibility(View.GONE);
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.TextColorWhite));
                holder.actionButton.setText(R.string.bonus_receive);
                holder.actionButton.setSelected(true);
            }
        }

        @Override
        protected void bindStatusIcon(BonusAdapter.BonusViewHolder holder, Bonus bonus) {
            // The received icon appears exactly when bindActionButton hides the button.
            if (bonus.received) {
                holder.invalidIcon.setVisibility(View.VISIBLE);
                holder.invalidIcon.setImageResource(R.drawable.ic_bonus_received);
            } else {
                holder.invalidIcon.setVisibility(View.GONE);
            }
        }
    }
}
