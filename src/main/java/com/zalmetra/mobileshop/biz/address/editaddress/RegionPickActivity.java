/*
 * Dialog-style activity that walks the user through three region lists for one country, province
 * then city then district, and returns the whole chain as its result. The level field drives
 * everything: the shared regionCallback fills whatever list was last requested, item clicks record
 * the choice at the current level and advance it, and the retry button reloads the current level.
 * Chosen regions stay in fields so the final result can carry all four.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.DialogCenterActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Region;
import com.zalmetra.mobileshop.biz.address.protocol.RegionDistrict;
import app.address.AddressApi;
import app.address2.RegionAdapter;
import app.net.callback.TaskCallback;
import notice.RequestError;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RegionPickActivity extends DialogCenterActivity {
    private LoadingView loadingView;
    private Region countryRegion = new Region();
    private Region provinceRegion;
    private Region cityRegion;
    private RegionDistrict districtRegion;

    private TextView titleView;

    private ListView listView;
    private RegionAdapter adapter;

    /**
     * The list currently shown; click positions index into it, so it must be the same data the
     * adapter holds.
     */
    private List<Region> regionList = new ArrayList<>();

    private AddressApi regionService;
    // 1 = province list, 2 = city list, 3 = district list
    private int level = 0;

    private TaskCallback<List<Region>> regionCallback = new TaskCallback<List<Region>>() {
        @Override
        public void onResult(String tag, boolean success, List<Region> data) {
            // Each load replaces the list and builds a new adapter, which keeps regionList and the
            // displayed rows the same object.
            regionList = data;
            adapter = new RegionAdapter(regionList);
            listView.setAdapter(adapter);
            showList();
        }
        @Override
        public void onMessage(String tag, RequestError e) {
            // Hiding the list leaves only the error view and its retry button.
            loadingView.showNetworkError();
            listView.setVisibility(View.GONE);
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_region_pick);

        titleView = (TextView) findViewById(R.id.address_title);
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setBackgroundResource(R.color.transparent);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Retry reissues the request for the current level, using the parent id chosen at
                // the previous level.
                if (level == 1) {
                    regionService.getProvinces(countryRegion.id, regionCallback);
                } else if (level == 2) {
                    regionService.getCities(provinceRegion.id, regionCallback);
                } else if (level == 3) {
                    regionService.getDistricts(cityRegion.id, regionCallback);
                }
            }
        });

        listView = (ListView) findViewById(R.id.address_list);

        regionService = new AddressApi(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (level == 1) {
                    // Level advances before the request returns; showLoading hides the list
                    // meanwhile, so the next click is read against the new list only after the
                    // callback swaps it in.
                    provinceRegion = regionList.get(position);
                    titleView.setText(R.string.address_area_select_city);
                    level = 2;
                    regionService.getCities(provinceRegion.id, regionCallback);
                    showLoading();
                } else if (level == 2) {
                    titleView.setText(R.string.address_area_select_district);
                    cityRegion = regionList.get(position);
                    level = 3;
                    regionService.getDistricts(cityRegion.id, regionCallback);
                    showLoading();
                } else if (level == 3) {
                    // District items are cast to RegionDistrict, so the district request must
                    // yield that subtype.
                    districtRegion = (RegionDistrict) regionList.get(position);
                    Intent data = new Intent();
                    // The result carries the four chosen regions under these four keys.
                    data.putExtra("country_region", countryRegion);
                    data.putExtra("province_region", provinceRegion);
                    data.putExtra("city_region", cityRegion);
                    data.putExtra("district_region", districtRegion);
                    setResult(RESULT_OK, data);
                    finish();
                }

            }
        });

        Intent intent = getIntent();
        String country = intent.getStringExtra("country");
        // A missing or empty country extra falls back to "86", and that value serves both as the
        // country region id and as the argument of the province request.
        if (StringUtils.isEmpty(country)) {
            country = "86";
        }
        countryRegion.id = country;

        if (country.equals("86")) {
            countryRegion.name ="";
        } else if(country.equals("81")){
            countryRegion.name = "";
        }

        level = 1;
        titleView.setText(R.string.address_area_select_province);
        regionService.getProvinces(country, regionCallback);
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
}
