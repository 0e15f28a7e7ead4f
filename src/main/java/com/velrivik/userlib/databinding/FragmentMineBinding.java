/*
 * Binds the fragment_mine layout, rooted in a NestedScrollView, to a scan button, a user icon,
 * three TextViews, a personal-message view and three included sections. Three of the lookups find
 * a section's root view and wrap it at once in that section's own binding class. So those fields
 * hold LayoutMoreServiceBinding, LayoutMyAssestBinding and LayoutMyCarBinding rather than raw
 * views. All inflation goes through bind, which walks the ids in order and throws at the first one
 * not found.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnScan;

  @NonNull
  public final ImageView ivUserIcon;

  /**
   * Holds the child binding that bind builds from the view found under layout_more_service, not
   * the view itself.
   */
  @NonNull
  public final LayoutMoreServiceBinding layoutMoreService;

  @NonNull
  public final LayoutMyAssestBinding layoutMyAssest;

  @NonNull
  public final LayoutMyCarBinding layoutMyCar;

  /**
   * Kept as a plain View, unlike the three sections, so no child binding is built for it.
   */
  @NonNull
  public final View layoutPersonalMessage;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvCertifiedFlag;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private; bind is the only caller, and it calls this only after every lookup and every section
   * binding has succeeded.
   */
  private FragmentMineBinding(@NonNull NestedScrollView rootView, @NonNull ImageView btnScan,
      @NonNull ImageView ivUserIcon, @NonNull LayoutMoreServiceBinding layoutMoreService,
      @NonNull LayoutMyAssestBinding layoutMyAssest, @NonNull LayoutMyCarBinding layoutMyCar,
      @NonNull View layoutPersonalMessage, @NonNull TextView tvAccount,
      @NonNull TextView tvCertifiedFlag, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.ivUserIcon = ivUserIcon;
    this.layoutMoreService = layoutMoreService;
    this.layoutMyAssest = layoutMyAssest;
    this.layoutMyCar = layoutMyCar;
    this.layoutPersonalMessage = layoutPersonalMessage;
    this.tvAccount = tvAccount;
    this.tvCertifiedFlag = tvCertifiedFlag;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand below rather than by the inflater; parent is passed only
    // for layout params.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups and section bindings interleave. For example, if btn_scan, iv_user_icon and
    // layout_more_service are found but layout_my_assest is not, the break leaves id at
    // R.id.layout_my_assest. By then LayoutMoreServiceBinding.bind has already run on the first
    // section.
    missingId: {
      id = R.id.btn_scan;
      ImageView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.layout_more_service;
      View layoutMoreService = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreService == null) {
        break missingId;
      }
      // The section binding is built right after its root is found and before later ids are
      // checked. So anything thrown by LayoutMoreServiceBinding.bind comes ahead of a missing-id
      // failure further down.
      LayoutMoreServiceBinding binding_layoutMoreService = LayoutMoreServiceBinding.bind(layoutMoreService);

      id = R.id.layout_my_assest;
      View layoutMyAssest = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyAssest == null) {
        break missingId;
      }
      // Same order as above: this section is bound before layout_my_car is looked up.
      LayoutMyAssestBinding binding_layoutMyAssest = LayoutMyAssestBinding.bind(layoutMyAssest);

      id = R.id.layout_my_car;
      View layoutMyCar = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyCar == null) {
        break missingId;
      }
      // The last section binding; the remaining lookups are plain views.
      LayoutMyCarBinding binding_layoutMyCar = LayoutMyCarBinding.bind(layoutMyCar);

      id = R.id.layout_personal_message;
      View layoutPersonalMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPersonalMessage == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_certified_flag;
      TextView tvCertifiedFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvCertifiedFlag == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Passes the section bindings, not the raw views found for them. The cast assumes the layout
      // root is a NestedScrollView.
      return new FragmentMineBinding((NestedScrollView) rootView, btnScan, ivUserIcon,
          binding_layoutMoreService, binding_layoutMyAssest, binding_layoutMyCar,
          layoutPersonalMessage, tvAccount, tvCertifiedFlag, tvUserName);
    }
    // getResourceName gives a readable name for the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
