/*
 * Pages through the recommended users of a RecommendUserModule in a ViewPager, inflating one card
 * per user. renderModule stores the data and writes the user count and tagText into the header. It
 * then refreshes the adapter and jumps to the first page. The adapter reads userRecData for both
 * the count and the cards, and tags each card with the current module so getItemPosition can tell
 * which pages to keep. Selecting a page rewrites moduleTitle, and tapping a card routes to that
 * user's actionLink.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.home.block.RecommendUserModule;
import app.drawable.StateDrawableBuilder;
import app.card.PageCard;
import app.click.SchemeRouter;
import app.text.SumTextHelper;
import app.util3.ViewUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.RecommendUser;
import com.zalmetra.mobileshop.databinding.ModuleUserRecBinding;
import com.zalmetra.mobileshop.databinding.ModuleUserRecItemBinding;
import text.StringUtils;

public class UserRecModuleView extends ModuleView {
    private ModuleUserRecBinding binding;
    /**
     * Null until the first render. Until then the adapter reports zero pages.
     */
    private RecommendUserModule userRecData;
    private UserRecPagerAdapter pagerAdapter;

    public UserRecModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void renderModule(PageCard data) {
        RecommendUserModule recommendUserModule = (RecommendUserModule) data;
        this.userRecData = recommendUserModule;
        // The header shows the number of users. currentPager receives tagText instead of a page
        // number.
        this.binding.totalPager.setText(String.valueOf(recommendUserModule.users.size()));
        this.binding.currentPager.setText(this.userRecData.tagText);
        // Starts at "1" to match the jump to page 0 below. Page changes update it from then on.
        this.binding.moduleTitle.setText("1");
        // The adapter is refreshed before setCurrentItem so the pager already knows the new page
        // count when it jumps.
        this.pagerAdapter.notifyDataSetChanged();
        this.binding.viewPager.setCurrentItem(0, false);
    }

    @Override
    protected void createContentView(FrameLayout container) {
        this.binding = ModuleUserRecBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
        UserRecPagerAdapter userRecPagerAdapter = new UserRecPagerAdapter();
        this.pagerAdapter = userRecPagerAdapter;
        this.binding.viewPager.setAdapter(userRecPagerAdapter);
        this.binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On each selection the header text is rewritten by SumTextHelper from the
                // selected position.
                SumTextHelper.showSum(position, 1, UserRecModuleView.this.binding.moduleTitle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class UserRecPagerAdapter extends PagerAdapter {

        UserRecPagerAdapter() {
        }

        @Override
        public int getCount() {
            // Reports 0 until data arrives, so the pager shows nothing before the first render.
            RecommendUserModule recommendUserModule = UserRecModuleView.this.userRecData;
            if (recommendUserModule == null) {
                return 0;
            }
            return recommendUserModule.users.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            // A page tagged with the current module reports POSITION_UNCHANGED and is kept. A page
            // from another module reports POSITION_NONE and is destroyed on notifyDataSetChanged.
            if (UserRecModuleView.this.module.equals(view.getTag())) {
                return -1;
            }
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final RecommendUser user = UserRecModuleView.this.userRecData.users.get(position);
            // The binding is attached into the container here, and its root is returned as the
            // page key, which isViewFromObject compares by identity.
            ModuleUserRecItemBinding item = ModuleUserRecItemBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
            item.userAvatar.setImageURI(user.imgUrl);
            item.userName.setText(user.displayName);
            // The level icon is hidden when it has no URL.
            item.userLevel.setVisibility(StringUtils.isEmpty(user.levelIconUrl) ? View.GONE : View.VISIBLE);
            item.userLevel.setImageURI(user.levelIconUrl);
            item.recImg.setImageURI(user.communityCover);
            item.recDesc.setText(user.description);
            item.time.setText(user.showTime);
            item.tags.setTextSize(11);
            item.tags.setItemPadding(8, 2, 8, 2);
            item.tags.setTextColor(ContextCompat.getColor(UserRecModuleView.this.getContext(), R.color.TextColorWhite));
            // Tag chips get a fixed background colour with corners of 10 dp converted to pixels.
            StateDrawableBuilder builder = new StateDrawableBuilder(Color.parseColor("#99EA4141"), 0, 0, ViewUtils.dpToPxOrZero(UserRecModuleView.this.getContext(), 10));
            item.tags.setItemBg(builder);
            item.tags.setData(user.displayTags);
            // The final user is captured so each page routes to its own actionLink. extraParams,
            // however, is read from userRecData when the tap happens.
            item.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeRouter.route(UserRecModuleView.this.getContext(), user.actionLink, UserRecModuleView.this.userRecData.extraParams);
                }
            });
            item.rootLayout.setData(new com.zalmetra.mobileshop.biz.analysis.view.ExposureItem(user.actionLink, UserRecModuleView.this.userRecData.type));
            // This tag is what getItemPosition compares against to decide whether the page
            // survives a refresh.
            item.getRoot().setTag(UserRecModuleView.this.module);
            return item.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not recycled, so every instantiateItem inflates a new card.
            container.removeView((View) object);
        }
    }
}
