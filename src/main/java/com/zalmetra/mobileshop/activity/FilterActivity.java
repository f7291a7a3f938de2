/*
 * Lets the user narrow a search by brand, category and price range, editing a Filter passed in
 * under the "filter" extra and returning it under the same key with RESULT_OK when the complete
 * button is tapped. On create it shows a loading view and asks SearchService for the option lists.
 * Each response reaches OnMessageResponse, which fills the matching AdvanceSearchFilterView with a
 * catch-all entry followed by the options, preselecting what the filter already holds. Tapping an
 * entry writes the choice straight into the shared filter field. Any request error turns the
 * loading view into a retry button that repeats the fetches.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.net.ResponseListener;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.model.SearchService;
import com.zalmetra.mobileshop.protocol.net.goods.Brand;
import com.zalmetra.mobileshop.protocol.net.goods.CategoryOption;
import com.zalmetra.mobileshop.protocol.net.search.Filter;
import com.zalmetra.mobileshop.protocol.ui.PriceRange;
import com.zalmetra.mobileshop.view.AdvanceSearchFilterView;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends BaseActivity implements ResponseListener {
    /**
     * Created near the end of onCreate; the listeners registered before it read this field only
     * when they run, by which time it is set.
     */
    SearchService searchService;
    AdvanceSearchFilterView brandView, categoryView, priceView;
    ImageView brandArrow, categoryArrow, priceArrow;
    /**
     * The selection being edited; replaced in onCreate by the incoming extra, or by a fresh Filter
     * when none was passed.
     */
    Filter filter = new Filter();
    /**
     * When non-empty the category is fixed by the caller, so category options are neither fetched
     * nor shown, both on first load and on retry.
     */
    private String predefineCategoryId;
    private LinearLayout categoryParentLayout;
    private LoadingView loadingView;
    private ScrollView searchScroll;
    private RelativeLayout brandTitleLayout, categoryTitleLayout, priceTitleLayout;
    private LinearLayout priceParentLayout;
    private View brandParentLayout;
    private TextView topViewText, topRightText;
    private ImageView topViewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        searchScroll = (ScrollView) findViewById(R.id.search_scroll);
        loadingView = (LoadingView) findViewById(R.id.loading);
        // The scroll content stays hidden under the loading view until the first successful
        // response arrives.
        loadingView.showLoading();
        final FilterActivity activity = FilterActivity.this;
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category options are fetched again only when there is no predefined category,
                // the same choice as on first load.
                if (TextUtils.isEmpty(predefineCategoryId)) {
                    searchService.fetchCategoryOptions(filter);
                }
                searchService.fetchBrandOptions(filter);
                searchService.fetchPriceRangeOptions(filter);
            }
        });
        searchScroll.setVisibility(View.GONE);
        filter = getIntent().getParcelableExtra("filter");
        // getParcelableExtra gives null when the caller sent no "filter" extra, so a blank Filter
        // keeps the later field writes from failing.
        if (filter == null) {
            filter = new Filter();
        }
        predefineCategoryId = getIntent().getStringExtra("predefine_category_id");
        topViewText = (TextView) findViewById(R.id.top_view_text);
        topViewText.setText(R.string.filter);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText(R.string.common_complete);
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter goes back as edited in place; leaving through the back arrow sets no
                // result, so the caller then gets the default canceled result.
                Intent result = new Intent();
                result.putExtra("filter", filter);
                activity.setResult(RESULT_OK, result);
                activity.finish();
            }
        });
        topViewBack = (ImageView) findViewById(R.id.top_view_back);
        topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        brandParentLayout = findViewById(R.id.brand_parent_layout);
        brandView = (AdvanceSearchFilterView) findViewById(R.id.brand_value);
        brandView.setOnItemTextClickListener(new AdvanceSearchFilterView.OnItemTextClickListener() {
            @Override
            public void onItemTextClick(int selectId, String text) {
                // Position 0 of the brand list is the catch-all label, which maps to brand id "0";
                // any other position is shifted down by one to index brandOptions. For example,
                // with options [A, B] the list is [catch-all, A, B] and tapping B (selectId 2)
                // picks brandOptions.get(1). This relies on selectId being the position in the
                // list given to setData.
                if ("全部品牌".equals(text)) {
                    filter.brandId = "0";
                } else {
                    filter.brandId = searchService.brandOptions.get(selectId - 1).id;
                }
            }
        });
        brandArrow = (ImageView) findViewById(R.id.brand_arrow);
        brandTitleLayout = (RelativeLayout) findViewById(R.id.brand_title_layout);
        brandTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each title row toggles only its own value view and flips its arrow to match the
                // new state.
                if (brandView.getVisibility() == View.VISIBLE) {
                    brandArrow.setImageResource(R.drawable.ic_arrow_down);
                    brandView.setVisibility(View.GONE);
                } else {
                    brandArrow.setImageResource(R.drawable.ic_arrow_up);
                    brandView.setVisibility(View.VISIBLE);
                }
            }
        });
        categoryView = (AdvanceSearchFilterView) findViewById(R.id.category_value);
        categoryView.setOnItemTextClickListener(new AdvanceSearchFilterView.OnItemTextClickListener() {
            @Override
            public void onItemTextClick(int selectId, String text) {
                // Same offset scheme as brands: the catch-all entry sets category id "0", others
                // index categoryOptions at selectId - 1.
                if ("全部分类".equals(text)) {
                    filter.categoryId = "0";
                } else {
                    filter.categoryId = searchService.categoryOptions.get(selectId - 1).id;
                }
            }
        });
        categoryArrow = (ImageView) findViewById(R.id.category_arrow);
        categoryTitleLayout = (RelativeLayout) findViewById(R.id.category_title_layout);
        categoryTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryView.getVisibility() == View.VISIBLE) {
                    categoryArrow.setImageResource(R.drawable.ic_arrow_down);
                    categoryView.setVisibility(View.GONE);
                } else {
                    categoryArrow.setImageResource(R.drawable.ic_arrow_up);
                    categoryView.setVisibility(View.VISIBLE);
                }
            }
        });
        categoryParentLayout = (LinearLayout) findViewById(R.id.category_parent_layout);
        priceParentLayout = (LinearLayout) findViewById(R.id.parent_price_layout);
        priceView = (AdvanceSearchFilterView) findViewById(R.id.price_value);
        priceView.setOnItemTextClickListener(new AdvanceSearchFilterView.OnItemTextClickListener() {
            @Override
            public void onItemTextClick(int selectId, String text) {
                if ("全部价格".equals(text)) {
                    // The catch-all price entry is stored as a range with min and max both 0
                    // rather than null, so after any price tap the filter carries a priceRange.
                    PriceRange priceRange = new PriceRange();
                    priceRange.min = 0;
                    priceRange.max = 0;
                    filter.priceRange = priceRange;
                } else {
                    // Stores the option object itself, so the filter's range is the same instance
                    // held in priceRangeOptions.
                    filter.priceRange = searchService.priceRangeOptions.get(selectId - 1);
                }
            }
        });
        priceArrow = (ImageView) findViewById(R.id.price_arrow);
        priceTitleLayout = (RelativeLayout) findViewById(R.id.price_title_layout);
        priceTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceView.getVisibility() == View.VISIBLE) {
                    priceArrow.setImageResource(R.drawable.ic_arrow_down);
                    priceView.setVisibility(View.GONE);
                } else {
                    priceArrow.setImageResource(R.drawable.ic_arrow_up);
                    priceView.setVisibility(View.VISIBLE);
                }
            }
        });

        searchService = new SearchService(this);
        searchService.addResponseListener(this);
        // With a predefined category the service is reset and the category section hidden;
        // otherwise categories are fetched along with brands and price ranges. Responses are told
        // apart by API name in OnMessageResponse, so their arrival order does not matter.
        if (!TextUtils.isEmpty(predefineCategoryId)) {
            searchService.reset();
            categoryParentLayout.setVisibility(View.GONE);
        } else {
            searchService.fetchCategoryOptions(filter);
        }
        searchService.fetchBrandOptions(filter);
        searchService.fetchPriceRangeOptions(filter);
    }

    /**
     * Hides the whole brand section when there are no options; otherwise lists the catch-all
     * label, then each brand name, and preselects the brand whose id equals filter.brandId. When
     * the id is empty or matches nothing, the catch-all label stays selected.
     */
    private void updateBrandOptions() {
        if (searchService.brandOptions.size() == 0) {
            brandParentLayout.setVisibility(View.GONE);
        } else {
            brandParentLayout.setVisibility(View.VISIBLE);
            List<String> brands = new ArrayList<>();
            brands.add("全部品牌");
            String selectTag = "全部品牌";
            for (Brand brand : searchService.brandOptions) {
                brands.add(brand.name);
                if (!TextUtils.isEmpty(filter.brandId) && filter.brandId.equals(brand.id)) {
                    selectTag = brand.name;
                }
            }
            brandView.setSelectTag(selectTag);
            brandView.setData(brands);
        }
    }

    /**
     * Works like the brand list but for categories; on an empty list it hides only categoryView,
     * leaving its title row visible. Preselection compares filter.categoryId with each option id.
     */
    private void updateCategoryOptions() {
        if (searchService.categoryOptions.size() == 0) {
            categoryView.setVisibility(View.GONE);
        } else {
            List<String> brands = new ArrayList<>();
            brands.add("全部分类");
            String selectTag = "全部分类";
            for (CategoryOption category : searchService.categoryOptions) {
                brands.add(category.name);
                if (!TextUtils.isEmpty(filter.categoryId) && filter.categoryId.equals(category.id)) {
                    selectTag = category.name;
                }
            }
            categoryView.setSelectTag(selectTag);
            categoryView.setData(brands);
        }
    }

    /**
     * Labels each range as min~max, so min 100 and max 500 give "100~500". An entry is preselected
     * when both bounds equal those of filter.priceRange. A catch-all range of 0 and 0 matches an
     * option only if one has those exact bounds, so otherwise the catch-all label stays selected.
     */
    private void updatePriceOptions() {
        if (searchService.priceRangeOptions.size() == 0) {
            priceParentLayout.setVisibility(View.GONE);
        } else {
            priceParentLayout.setVisibility(View.VISIBLE);
            List<String> datas = new ArrayList<>();
            datas.add("全部价格");
            String selectText = "全部价格";
            for (PriceRange priceRange : searchService.priceRangeOptions) {
                datas.add(priceRange.min + "~" + priceRange.max);
                if (filter.priceRange != null && filter.priceRange.min == priceRange.min && filter.priceRange.max == priceRange.max) {
                    selectText = priceRange.min + "~" + priceRange.max;
                }
            }
            priceView.setSelectTag(selectText);
            priceView.setData(datas);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject response, AjaxStatus ajaxStatus) throws JSONException {
        // Any successful response, whichever list it carries, dismisses the loading view and
        // reveals the options; lists still pending fill in when their own responses arrive.
        loadingView.dismiss();
        searchScroll.setVisibility(View.VISIBLE);
        // The brand list is built here with the same steps as updateBrandOptions: catch-all first,
        // then names, preselecting the brand matching filter.brandId.
        if ("Search.getBrandOptions".equals(SearchService.getApiName(url))) {
            if (searchService.brandOptions.size() == 0) {
                brandParentLayout.setVisibility(View.GONE);
            } else {
                brandParentLayout.setVisibility(View.VISIBLE);
                List<String> brands = new ArrayList<>();
                brands.add("全部品牌");
                String selectTag = "全部品牌";
                for (Brand brand : searchService.brandOptions) {
                    brands.add(brand.name);
                    if (!TextUtils.isEmpty(filter.brandId) && filter.brandId.equals(brand.id)) {
                        selectTag = brand.name;
                    }
                }
                brandView.setSelectTag(selectTag);
                brandView.setData(brands);
            }
        } else if ("Search.getCategoryOptions".equals(SearchService.getApiName(url))) {
            updateCategoryOptions();
        } else if ("Search.getPriceRangeOptions".equals(SearchService.getApiName(url))) {
            updatePriceOptions();
        }
    }

    @Override
    public void OnMessageError(String url) {
        // A failure of any of the requests shows the retry button; the retry listener set in
        // onCreate then repeats the same fetches.
        loadingView.showRetry();
    }
}
