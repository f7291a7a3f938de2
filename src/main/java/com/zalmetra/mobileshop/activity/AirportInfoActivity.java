/*
 * Hosts an AirportListFragment for picking an address from a list of airports, and returns the
 * chosen Address to the caller as the "address" result extra. Callers launch it from a fragment
 * with the airport list, and optionally a current address, using request code 10 or 11. The
 * fragment is found by tag or created, gets its arguments only when it is new, and always gets a
 * fresh select listener that finishes this activity.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.fragment.AirportListFragment;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.address.Airport;
import com.zalmetra.mobileshop.view.TopView;

import java.util.ArrayList;

public class AirportInfoActivity extends BaseActivity implements View.OnClickListener {

  private Address address;
  private AirportListFragment airportFragment;

  /**
   * Uses request code 10 with no address, while startWithAddress uses 11 and adds the address, so
   * the calling fragment's onActivityResult can tell the two apart.
   */
  public static void start(Fragment fragment, ArrayList<Airport> airports) {
    Intent intent = new Intent(fragment.getContext(), AirportInfoActivity.class);
    intent.putParcelableArrayListExtra("airport_list", airports);
    fragment.startActivityForResult(intent, 10);
  }

  public static void startWithAddress(Fragment fragment, Address address,
      ArrayList<Airport> airports) {
    Intent intent = new Intent(fragment.getContext(), AirportInfoActivity.class);
    intent.putParcelableArrayListExtra("airport_list", airports);
    intent.putExtra("address", address);
    fragment.startActivityForResult(intent, 11);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address_info);
    initTopView();

    FragmentManager fm = getSupportFragmentManager();
    // Looked up by tag so that a fragment restored after recreation is reused instead of stacked.
    // Arguments are set only when a new fragment is created here; the select listener every time.
    airportFragment = (AirportListFragment) fm.findFragmentByTag(AirportListFragment.class.getName());
    boolean created = airportFragment == null;
    if (created) {
      airportFragment = new AirportListFragment();
    }
      final AirportInfoActivity activity = this;
      // Set even on a reused fragment because the anonymous listener captures this activity
      // instance, which is new after every recreation.
      airportFragment.setSelectListener(new AirportListFragment.AirportSelectListener() {
        // Confirm and select return the address the same way: RESULT_OK with the "address" extra,
        // then finish.
        @Override public void onAddressConfirm(Address address) {
          Intent intent = new Intent();
          intent.putExtra("address", address);
          activity.setResult(Activity.RESULT_OK, intent);
          activity.finish();
        }

        @Override public void onAddressSelect(Address address) {
          Intent intent = new Intent();
          intent.putExtra("address", address);
          activity.setResult(Activity.RESULT_OK, intent);
          activity.finish();
        }
      });
    if (created) {
      // The address field is filled only here, so after recreation it stays null; the fragment
      // reads its own arguments instead.
      address = getIntent().getParcelableExtra("address");
      ArrayList<Airport> airports = getIntent().getParcelableArrayListExtra("airport_list");
      Bundle b = new Bundle();
      b.putParcelable("address", address);
      b.putParcelableArrayList("airport_list", airports);
      airportFragment.setArguments(b);
    }

    // Skips the add when the found fragment is already attached, so the container never holds two
    // copies.
    if (!airportFragment.isAdded()) {
      fm.beginTransaction()
          .add(R.id.fragment_container, airportFragment, AirportListFragment.class.getName())
          .commit();
    }
  }

  private void initTopView() {
    TopView topView = (TopView) findViewById(R.id.top_view);
    topView.setBackClickListener(this);
    topView.setTitle("机场自提");
  }

  /**
   * Back only finishes and sets no result, so the caller receives RESULT_CANCELED.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.top_view_back:
        finish();
        break;
    }
  }
}
