/*
 * Binds the foreign_input_address_view layout into an existing ViewGroup and exposes its address
 * form fields as typed fields: name, phone, city, postcode, detail, country and province. Unlike a
 * binding that owns its own root, inflate attaches the layout's views straight into the caller's
 * parent and then searches that parent for each id. The binding's root is therefore the parent
 * itself. Eleven ids are resolved in a fixed order, and the first absent one raises a
 * NullPointerException that names it.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ForeignInputAddressViewBinding implements ViewBinding {
  /**
   * Typed as View because it holds the caller's parent, not a view from the layout; getRoot
   * returns that parent.
   */
  @NonNull
  private final View root;

  @NonNull
  public final EditText addressDetail;

  @NonNull
  public final EditText city;

  @NonNull
  public final TextView country;

  @NonNull
  public final EditText phone;

  @NonNull
  public final EditText postcode;

  @NonNull
  public final RelativeLayout provinceContainer;

  @NonNull
  public final TextView provinceText;

  @NonNull
  public final EditText userName;

  private ForeignInputAddressViewBinding(@NonNull View root, @NonNull EditText addressDetail,
      @NonNull TextView addressTitle, @NonNull EditText city, @NonNull TextView country,
      @NonNull EditText phone, @NonNull EditText postcode, @NonNull RelativeLayout provinceContainer,
      @NonNull TextView provinceText, @NonNull ImageView regionArrow, @NonNull TextView regionTitle,
      @NonNull EditText userName) {
    this.root = root;
    this.addressDetail = addressDetail;
    this.city = city;
    this.country = country;
    this.phone = phone;
    this.postcode = postcode;
    this.provinceContainer = provinceContainer;
    this.provinceText = provinceText;
    this.userName = userName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * parent must be non-null, since inflation and every lookup use it. parent should not already
   * contain other views with these ids, because the lookups search all its descendants and could
   * return one of those instead of the newly inflated view.
   */
  @NonNull
  public static ForeignInputAddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated into the parent, which then serves as the root.
    inflater.inflate(R.layout.foreign_input_address_view, parent);
    int id;
    missingId: {
      id = R.id.address_detail_tv;
      // The search runs on parent because the two-argument inflate attaches the layout's views to
      // parent and returns parent, so the form views end up among parent's descendants.
      EditText addressDetail = ViewBindings.findChildViewById(parent, id);
      if (addressDetail == null) {
        break missingId;
      }

      id = R.id.address_title;
      TextView addressTitle = ViewBindings.findChildViewById(parent, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.city_et;
      EditText city = ViewBindings.findChildViewById(parent, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.country_view;
      TextView country = ViewBindings.findChildViewById(parent, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.phone_et;
      EditText phone = ViewBindings.findChildViewById(parent, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.postcode_et;
      EditText postcode = ViewBindings.findChildViewById(parent, id);
      if (postcode == null) {
        break missingId;
      }

      id = R.id.province_container;
      RelativeLayout provinceContainer = ViewBindings.findChildViewById(parent, id);
      if (provinceContainer == null) {
        break missingId;
      }

      id = R.id.province_tv;
      TextView provinceText = ViewBindings.findChildViewById(parent, id);
      if (provinceText == null) {
        break missingId;
      }

      id = R.id.region_arrow;
      ImageView regionArrow = ViewBindings.findChildViewById(parent, id);
      if (regionArrow == null) {
        break missingId;
      }

      id = R.id.region_title;
      TextView regionTitle = ViewBindings.findChildViewById(parent, id);
      if (regionTitle == null) {
        break missingId;
      }

      id = R.id.user_name_et;
      EditText userName = ViewBindings.findChildViewById(parent, id);
      if (userName == null) {
        break missingId;
      }

      // parent is passed as root with no cast, so any ViewGroup can host this layout.
      return new ForeignInputAddressViewBinding(parent, addressDetail, addressTitle, city, country,
          phone, postcode, provinceContainer, provinceText, regionArrow, regionTitle, userName);
    }
    // Example: if city_et is absent, the two earlier lookups succeed, id equals R.id.city_et here,
    // and the message names that resource.
    String missingId = parent.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
