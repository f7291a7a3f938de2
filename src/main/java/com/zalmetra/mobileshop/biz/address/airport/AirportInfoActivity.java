/*
 * Hosts EditAirportInfoFragment so an airport address can be edited, then returns the saved
 * address to the caller. On first creation it copies the "address" and "airport_list" intent
 * extras into the fragment's arguments. After recreation the fragment manager returns the existing
 * fragment by its class-name tag, and the extras are not read again. A new SaveListener is
 * attached on every onCreate because it holds the current activity instance.
 */
package com.zalmetra.mobileshop.biz.address.airport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.address.protocol.Airport;

import java.util.ArrayList;

public class AirportInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditAirportInfoFragment fragment;
    /**
     * Set only when a new fragment is built; it stays null after recreation.
     */
    private Address address;
    public static final int RESULT_CODE_DEFAULT = 0;

    // Gives the save callbacks access to this activity so they can set the result and close it.
    static class SaveListener implements EditAirportInfoFragment.OnSaveListener {
        /**
         * ResultCallback and SaveAddressCallback also reach this activity through this field to
         * set the result and finish.
         */
        final AirportInfoActivity activity;

        SaveListener(AirportInfoActivity activity) {
            this.activity = activity;
        }

        // The saved address goes back to the caller, which closes this screen.
        @Override
        public void onAddressSaved(Address address) {
            Intent intent = new Intent();
            intent.putExtra("address", address);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_info);
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setBackClickListener(this);
        topView.setTitle("");
        FragmentManager fm = getSupportFragmentManager();
        // Finds a fragment restored after a configuration change, keyed by its class name.
        fragment = (EditAirportInfoFragment) fm.findFragmentByTag(EditAirportInfoFragment.class.getName());
        if (fragment == null) {
            fragment = new EditAirportInfoFragment();
            address = getIntent().getParcelableExtra("address");
            ArrayList<Airport> airportList = getIntent().getParcelableArrayListExtra("airport_list");
            Bundle bundle = new Bundle();
            bundle.putParcelable("address", address);
            bundle.putParcelableArrayList("airport_list", airportList);
            fragment.setArguments(bundle);
        }
        fragment.setOnSaveListener(new SaveListener(this));
        // Prevents adding a second copy when a restored fragment is already attached.
        if (!fragment.isAdded()) {
            fm.beginTransaction()
                    .add(R.id.content, fragment, EditAirportInfoFragment.class.getName())
                    .commit();
        }
    }
    @Override
    public void onClick(View v) {
        // Only the top bar's back button is handled; any other view using this listener does
        // nothing.
        if(v.getId() == R.id.top_view_back) {
            finish();
        }
    }
}
