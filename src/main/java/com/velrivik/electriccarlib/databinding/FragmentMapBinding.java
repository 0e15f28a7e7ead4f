/*
 * Gives typed, non-null access to the 28 child views of the fragment_map layout and to its
 * ConstraintLayout root, so callers read fields instead of repeating id lookups. An instance comes
 * from one of the inflate overloads, which inflate the layout and pass its root to bind, or from
 * calling bind directly on a root that is already inflated. bind resolves every child by id in the
 * order the fields are declared. It builds the object only when all of them are found, and
 * otherwise throws naming the first absent id. The object holds no state beyond these final
 * references.
 */
package com.velrivik.electriccarlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.electriccarlib.R;

public final class FragmentMapBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same View that was handed to bind,
   * narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and non-null for the life of the object, because bind never
   * calls the constructor while any lookup has returned null.
   */
  @NonNull
  public final ImageView btnCloseLocationMessage;

  @NonNull
  public final ImageView btnCustomer;

  @NonNull
  public final ImageView btnFocus;

  @NonNull
  public final TextView btnGoBuy;

  @NonNull
  public final ImageView btnNavigation;

  @NonNull
  public final ImageView btnScan;

  @NonNull
  public final CheckBox cbShowDevice;

  @NonNull
  public final CheckBox cbShowShop;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutLocationMessage;

  @NonNull
  public final FrameLayout layoutMap;

  @NonNull
  public final ConstraintLayout layoutNoGps;

  @NonNull
  public final ConstraintLayout layoutPackageExpired;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final ConstraintLayout locationMessageBg;

  @NonNull
  public final RecyclerView rcvEnable;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvExpiredTips;

  @NonNull
  public final TextView tvGoSetting;

  @NonNull
  public final TextView tvNoLocationTips;

  @NonNull
  public final TextView tvOperationStatus;

  @NonNull
  public final TextView tvOperationTimeAndDistance;

  @NonNull
  public final TextView tvPackageName;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvShopAddress;

  @NonNull
  public final TextView tvShopName;

  /**
   * Only bind calls this, passing arguments in field order. Adding a view means adding a field, a
   * parameter, an assignment, a lookup in bind and an argument at that call, all kept in step.
   */
  private FragmentMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCloseLocationMessage, @NonNull ImageView btnCustomer,
      @NonNull ImageView btnFocus, @NonNull TextView btnGoBuy, @NonNull ImageView btnNavigation,
      @NonNull ImageView btnScan, @NonNull CheckBox cbShowDevice, @NonNull CheckBox cbShowShop,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView ivSearch,
      @NonNull ConstraintLayout layoutBottom, @NonNull ConstraintLayout layoutLocationMessage,
      @NonNull FrameLayout layoutMap, @NonNull ConstraintLayout layoutNoGps,
      @NonNull ConstraintLayout layoutPackageExpired, @NonNull ConstraintLayout layoutSearch,
      @NonNull ConstraintLayout locationMessageBg, @NonNull RecyclerView rcvEnable,
      @NonNull TextView tvDes, @NonNull TextView tvExpiredTips, @NonNull TextView tvGoSetting,
      @NonNull TextView tvNoLocationTips, @NonNull TextView tvOperationStatus,
      @NonNull TextView tvOperationTimeAndDistance, @NonNull TextView tvPackageName,
      @NonNull TextView tvSearch, @NonNull TextView tvShopAddress, @NonNull TextView tvShopName) {
    this.rootView = rootView;
    this.btnCloseLocationMessage = btnCloseLocationMessage;
    this.btnCustomer = btnCustomer;
    this.btnFocus = btnFocus;
    this.btnGoBuy = btnGoBuy;
    this.btnNavigation = btnNavigation;
    this.btnScan = btnScan;
    this.cbShowDevice = cbShowDevice;
    this.cbShowShop = cbShowShop;
    this.constraintLayout2 = constraintLayout2;
    this.ivSearch = ivSearch;
    this.layoutBottom = layoutBottom;
    this.layoutLocationMessage = layoutLocationMessage;
    this.layoutMap = layoutMap;
    this.layoutNoGps = layoutNoGps;
    this.layoutPackageExpired = layoutPackageExpired;
    this.layoutSearch = layoutSearch;
    this.locationMessageBg = locationMessageBg;
    this.rcvEnable = rcvEnable;
    this.tvDes = tvDes;
    this.tvExpiredTips = tvExpiredTips;
    this.tvGoSetting = tvGoSetting;
    this.tvNoLocationTips = tvNoLocationTips;
    this.tvOperationStatus = tvOperationStatus;
    this.tvOperationTimeAndDistance = tvOperationTimeAndDistance;
    this.tvPackageName = tvPackageName;
    this.tvSearch = tvSearch;
    this.tvShopAddress = tvShopAddress;
    this.tvShopName = tvShopName;
  }

  /**
   * The return type narrows the View of the ViewBinding contract to ConstraintLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. With a null parent the
   * inflater has nothing to build layout parameters from, so the root's own layout_ attributes
   * from the XML are not applied.
   */
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent true and a null parent throws NullPointerException at
   * addView, after the layout has already been inflated.
   */
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can create layout parameters for the
    // root while still returning the root itself. With attach true the inflater would return the
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a required view is missing, the root is already
      // inside the parent when bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that is already inflated. The lookups sit in a labeled block so that each
   * failed check jumps to the single error path below.
   */
  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id left in "id".
    int id;
    missingId: {
      // Example: if the layout lacks btn_customer, this first lookup succeeds, the second sets id
      // to R.id.btn_customer, finds null and breaks, and the remaining 26 lookups never run.
      id = R.id.btn_close_location_message;
      // findChildViewById returns null when no view under rootView carries the id. Its generic
      // result is cast to the declared type on assignment, so a view of another class at that id
      // throws ClassCastException instead of breaking out.
      ImageView btnCloseLocationMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseLocationMessage == null) {
        break missingId;
      }

      id = R.id.btn_customer;
      ImageView btnCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomer == null) {
        break missingId;
      }

      id = R.id.btn_focus;
      ImageView btnFocus = ViewBindings.findChildViewById(rootView, id);
      if (btnFocus == null) {
        break missingId;
      }

      id = R.id.btn_go_buy;
      TextView btnGoBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBuy == null) {
        break missingId;
      }

      id = R.id.btn_navigation;
      ImageView btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      ImageView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.cb_show_device;
      CheckBox cbShowDevice = ViewBindings.findChildViewById(rootView, id);
      if (cbShowDevice == null) {
        break missingId;
      }

      id = R.id.cb_show_shop;
      CheckBox cbShowShop = ViewBindings.findChildViewById(rootView, id);
      if (cbShowShop == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_location_message;
      ConstraintLayout layoutLocationMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationMessage == null) {
        break missingId;
      }

      id = R.id.layout_map;
      // Unlike the surrounding containers, this one is declared as a FrameLayout, so the view at
      // layout_map must be a FrameLayout or a subclass of it.
      FrameLayout layoutMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutMap == null) {
        break missingId;
      }

      id = R.id.layout_no_gps;
      ConstraintLayout layoutNoGps = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoGps == null) {
        break missingId;
      }

      id = R.id.layout_package_expired;
      ConstraintLayout layoutPackageExpired = ViewBindings.findChildViewById(rootView, id);
      if (layoutPackageExpired == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.location_message_bg;
      ConstraintLayout locationMessageBg = ViewBindings.findChildViewById(rootView, id);
      if (locationMessageBg == null) {
        break missingId;
      }

      id = R.id.rcv_enable;
      RecyclerView rcvEnable = ViewBindings.findChildViewById(rootView, id);
      if (rcvEnable == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_expired_tips;
      TextView tvExpiredTips = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredTips == null) {
        break missingId;
      }

      id = R.id.tv_go_setting;
      TextView tvGoSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvGoSetting == null) {
        break missingId;
      }

      id = R.id.tv_no_location_tips;
      TextView tvNoLocationTips = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLocationTips == null) {
        break missingId;
      }

      id = R.id.tv_operation_status;
      TextView tvOperationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationStatus == null) {
        break missingId;
      }

      id = R.id.tv_operation_time_and_distance;
      TextView tvOperationTimeAndDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationTimeAndDistance == null) {
        break missingId;
      }

      id = R.id.tv_package_name;
      TextView tvPackageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_shop_address;
      TextView tvShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShopAddress == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      // Reached only when all 28 lookups found a view. The cast then requires the root itself to
      // be a ConstraintLayout; any other root type throws ClassCastException even though every
      // child was present.
      return new FragmentMapBinding((ConstraintLayout) rootView, btnCloseLocationMessage,
          btnCustomer, btnFocus, btnGoBuy, btnNavigation, btnScan, cbShowDevice, cbShowShop,
          constraintLayout2, ivSearch, layoutBottom, layoutLocationMessage, layoutMap, layoutNoGps,
          layoutPackageExpired, layoutSearch, locationMessageBg, rcvEnable, tvDes, tvExpiredTips,
          tvGoSetting, tvNoLocationTips, tvOperationStatus, tvOperationTimeAndDistance,
          tvPackageName, tvSearch, tvShopAddress, tvShopName);
    }
    // getResourceName gives the package:type/entry form, for example
    // com.velrivik.electriccarlib:id/tv_shop_name when only the last lookup fails. The local
    // reuses the label's name, which Java allows because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, so by exception type
    // alone a caller cannot tell a missing view from any other null error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
