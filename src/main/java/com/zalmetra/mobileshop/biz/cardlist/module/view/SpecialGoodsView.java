/*
 * Shows a TitledListModule as a swipeable pager of goods cards, with a current/total page counter
 * and an optional title. renderModule installs a fresh SpecialGoodsPagerAdapter, which reads its
 * items from the view's data field. It also replaces the page listener that updates the current
 * page text.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.protocol.ImgTitleDesc;
import com.zalmetra.mobileshop.databinding.ModuleSpecialGoodsBinding;
import com.zalmetra.mobileshop.databinding.ModuleSpecialGoodsItemBinding;

import app.home.block.TitledListModule;
import app.card.PageCard;
import app.click.SchemeRouter;
import app.text.SumTextHelper;
import text.StringUtils;

/**
 * Pager module showing special goods with a current/total page counter.
 */
public class SpecialGoodsView extends ModuleView {

    private ModuleSpecialGoodsBinding binding;
    /**
     * The module from the last render; the adapter and every card click read this field at the
     * moment they run.
     */
    private TitledListModule data;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SpecialGoodsView(Context context) {
        super(context, null);
    }


    @Override
    protected void renderModule(PageCard data) {
        this.data = (TitledListModule) data;
        // A new adapter on each render makes the pager drop its old pages and build new ones for
        // the current items.
        binding.viewPager.setAdapter(new SpecialGoodsPagerAdapter());

        binding.totalPager.setText(String.valueOf(this.data.items.size()));
        binding.title.setText(this.data.title);
        binding.titleContainer.setVisibility(StringUtils.isEmpty(this.data.title) ? GONE : VISIBLE);

        // The counter resets to the first page because the new adapter starts at position 0.
        binding.currentPager.setText("1");
        // The previous render's listener is removed before a new one is added, so only one stays
        // registered however often the module is re-rendered; on the first render it is null.
        binding.viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based; it is passed with 1 to SumTextHelper, which sets the
                // counter text.
                SumTextHelper.showSum(position, 1, binding.currentPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void createContentView(FrameLayout container) {
        binding = ModuleSpecialGoodsBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
    }

    class SpecialGoodsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImgTitleDesc desc = data.items.get(position);
            // attachToParent is true, so the card is already inside the container. Its root also
            // serves as the page key object, which isViewFromObject compares by identity and
            // destroyItem removes.
            ModuleSpecialGoodsItemBinding binding = ModuleSpecialGoodsItemBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
            binding.specialImg.setImageURI(desc.img);
            binding.specialTitle.setText(desc.title);
            binding.specialSubTitle.setText(desc.desc);
            binding.specialTag.setText(desc.tag);
            binding.specialTag.setVisibility(StringUtils.isEmpty(desc.tag) ? View.GONE : View.VISIBLE);
            // Each page click opens its own item's action with the module's extra params.
            binding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openWithExtras(getContext(), desc.action, data.extraParams);
                }
            });
            return binding.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
