/*
 * Walks the user down a region hierarchy for an address: the provinces of a country, then cities,
 * then districts. Each list is fetched through AddressManager into one shared callback. The level
 * field records which list is on screen and moves as soon as an item is tapped, before the next
 * list arrives. Picking a district returns the country, province, city and district objects in the
 * result Intent and finishes.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity2;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.RegionAdapter;
import com.zalmetra.mobileshop.profile.AddressManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.address.Region;
import com.zalmetra.mobileshop.protocol.net.address.RegionDistrict;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class RegionPickActivity extends BaseActivity2 {
    private LoadingView loadingView;
    private ListView listView;
    private RegionAdapter adapter;
    private AddressManager regionApi;
    /**
     * countryRegion is created in the constructor so that initData can fill its id and name; the
     * other three are set as the user picks.
     */
    private Region countryRegion, provinceRegion, cityRegion;
    private RegionDistrict districtRegion;
    private TextView titleView;
    /*
     * 正常顺序是 国家->省份->城市->区县 第i次开始回调的是i+1所属的集合
     */
    //私有属性 标记 适配器传来的集合所代表的层次
    private int level = 0;
    private List<Region> regions = new ArrayList<>();
    /**
     * Shared by all three fetches. Success replaces regions and builds a fresh adapter, so
     * positions in onItemClick index the list on screen. Failure hides the list and shows the
     * retry view.
     */
    private ResponseCallback<List<Region>> callback = new ResponseCallback<List<Region>>() {
        @Override
        public final void onSuccess(String requestId, List<Region> regions) {
            showRegions(regions);
        }

        @Override
        public final void onError(String requestId, NetError error) {
            loadingView.showNetworkError();
            listView.setVisibility(View.GONE);
        }

        private void showRegions(List<Region> regions) {
            RegionPickActivity.this.regions = regions;
            adapter = new RegionAdapter(regions);
            listView.setAdapter(adapter);
            showList();
        }
    };

    public RegionPickActivity() {
        countryRegion = new Region();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_pick);

        titleView = (TextView) findViewById(R.id.address_title);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setBackgroundResource(R.color.transparent);
        // Retries the fetch for the current level. Because level moves before the request, a
        // failed city load leaves level at PROVINCE_LEVEL, and retry asks again for the cities of
        // provinceRegion.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showLoading();
                if (level == RegionLevel.COUNTRY_LEVEL)
                    regionApi.getProvinces(countryRegion.id, callback);
                else if (level == RegionLevel.PROVINCE_LEVEL)
                    regionApi.getCities(provinceRegion.id, callback);
                else if (level == RegionLevel.CITY_LEVEL)
                    regionApi.getDistricts(cityRegion.id, callback);
            }
        });
        listView = (ListView) findViewById(R.id.address_list);
        regionApi = new AddressManager(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                if (level == RegionLevel.COUNTRY_LEVEL) {//选了省份
                    provinceRegion = regions.get(i);
                    titleView.setText(R.string.address_area_select_city);
                    level = RegionLevel.PROVINCE_LEVEL;
                    regionApi.getCities(provinceRegion.id, callback);
                    showLoading();
                } else if (level == RegionLevel.PROVINCE_LEVEL) {//选了城市
                    titleView.setText(R.string.address_area_select_district);
                    cityRegion = regions.get(i);
                    level = RegionLevel.CITY_LEVEL;
                    regionApi.getDistricts(cityRegion.id, callback);
                    showLoading();
                } else if (level == RegionLevel.CITY_LEVEL) {//选了区县
                    // A list loaded at city level must hold RegionDistrict items, or this cast
                    // throws ClassCastException.
                    districtRegion = (RegionDistrict) regions.get(i);
                    Intent intent = new Intent();
                    intent.putExtra("country_region", countryRegion);
                    intent.putExtra("province_region", provinceRegion);
                    intent.putExtra("city_region", cityRegion);
                    intent.putExtra("district_region", districtRegion);
                    // -1 is Activity.RESULT_OK.
                    setResult(-1, intent);
                    finish();
                }
            }
        });

        initData();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initData() {
        Intent intent = getIntent();

        String country = intent.getStringExtra("country");
        // A missing or empty country extra falls back to 86.
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) country)) country = "86";
        countryRegion.id = country;

        // Only 86 and 81 get a name; any other code leaves the name unset.
        if (country.equals("86")) countryRegion.name = "中国";
        else if (country.equals("81")) countryRegion.name = "日本";

        level = RegionLevel.COUNTRY_LEVEL;
        titleView.setText(R.string.address_area_select_province);

        regionApi.getProvinces(country, callback);
        showLoading();
    }

    private void showLoading() {
        loadingView.showLoading();
        listView.setVisibility(View.GONE);
    }

    private void showList() {
        loadingView.hide();
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Levels start at 1, so the initial level value 0 matches no branch in the item click or retry
     * handlers until initData runs.
     */
    static final class RegionLevel {
        private static int COUNTRY_LEVEL = 1;
        private static int PROVINCE_LEVEL = 2;
        private static int CITY_LEVEL = 3;
    }
}
