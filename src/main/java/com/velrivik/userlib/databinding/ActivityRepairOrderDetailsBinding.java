/*
 * Binds the repair-order details screen, whose root is a NestedScrollView. inflate builds
 * R.layout.activity_repair_order_details, and bind resolves twelve children by id. These are four
 * ItemSettingOption rows, a reactivate TextView, a picture RecyclerView, and three title/value
 * TextView pairs for handle result, problem description and repair progress. Each lookup must
 * succeed before the next runs; the first missing id stops the chain and is reported in a
 * NullPointerException built from its resource name. The returned holder keeps every view in a
 * final field, so callers need no further findViewById calls.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

public final class ActivityRepairOrderDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ItemSettingOption abnormalType;

  @NonNull
  public final ItemSettingOption applyTime;

  @NonNull
  public final TextView btnReactivate;

  @NonNull
  public final ItemSettingOption deviceMac;

  @NonNull
  public final ItemSettingOption productType;

  /**
   * Only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rcvPic;

  @NonNull
  public final TextView tvHandleResultTitle;

  @NonNull
  public final TextView tvHandleResultValue;

  @NonNull
  public final TextView tvProblemDescriptionTitle;

  @NonNull
  public final TextView tvProblemDescriptionValue;

  @NonNull
  public final TextView tvRepairProgressTitle;

  @NonNull
  public final TextView tvRepairProgressValue;

  /**
   * Stores the views exactly as passed, with no checks. Callers must supply non-null views, which
   * bind guarantees.
   */
  private ActivityRepairOrderDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull ItemSettingOption abnormalType, @NonNull ItemSettingOption applyTime,
      @NonNull TextView btnReactivate, @NonNull ItemSettingOption deviceMac,
      @NonNull ItemSettingOption productType, @NonNull RecyclerView rcvPic,
      @NonNull TextView tvHandleResultTitle, @NonNull TextView tvHandleResultValue,
      @NonNull TextView tvProblemDescriptionTitle, @NonNull TextView tvProblemDescriptionValue,
      @NonNull TextView tvRepairProgressTitle, @NonNull TextView tvRepairProgressValue) {
    this.rootView = rootView;
    this.abnormalType = abnormalType;
    this.applyTime = applyTime;
    this.btnReactivate = btnReactivate;
    this.deviceMac = deviceMac;
    this.productType = productType;
    this.rcvPic = rcvPic;
    this.tvHandleResultTitle = tvHandleResultTitle;
    this.tvHandleResultValue = tvHandleResultValue;
    this.tvProblemDescriptionTitle = tvProblemDescriptionTitle;
    this.tvProblemDescriptionValue = tvProblemDescriptionValue;
    this.tvRepairProgressTitle = tvRepairProgressTitle;
    this.tvRepairProgressValue = tvRepairProgressValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the inflater returns the NestedScrollView itself. When
    // attachToParent is set, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_repair_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairOrderDetailsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The order of checks decides the error text. For example, with both abnormal_type and rcv_pic
    // absent, id still holds abnormal_type when the break happens, so only that name is reported.
    missingId: {
      id = R.id.abnormal_type;
      ItemSettingOption abnormalType = ViewBindings.findChildViewById(rootView, id);
      if (abnormalType == null) {
        break missingId;
      }

      id = R.id.apply_time;
      ItemSettingOption applyTime = ViewBindings.findChildViewById(rootView, id);
      if (applyTime == null) {
        break missingId;
      }

      id = R.id.btn_reactivate;
      TextView btnReactivate = ViewBindings.findChildViewById(rootView, id);
      if (btnReactivate == null) {
        break missingId;
      }

      id = R.id.device_mac;
      ItemSettingOption deviceMac = ViewBindings.findChildViewById(rootView, id);
      if (deviceMac == null) {
        break missingId;
      }

      id = R.id.product_type;
      ItemSettingOption productType = ViewBindings.findChildViewById(rootView, id);
      if (productType == null) {
        break missingId;
      }

      id = R.id.rcv_pic;
      RecyclerView rcvPic = ViewBindings.findChildViewById(rootView, id);
      if (rcvPic == null) {
        break missingId;
      }

      id = R.id.tv_handle_result_title;
      TextView tvHandleResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHandleResultTitle == null) {
        break missingId;
      }

      id = R.id.tv_handle_result_value;
      TextView tvHandleResultValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHandleResultValue == null) {
        break missingId;
      }

      id = R.id.tv_problem_description_title;
      TextView tvProblemDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tv_problem_description_value;
      TextView tvProblemDescriptionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemDescriptionValue == null) {
        break missingId;
      }

      id = R.id.tv_repair_progress_title;
      TextView tvRepairProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairProgressTitle == null) {
        break missingId;
      }

      id = R.id.tv_repair_progress_value;
      TextView tvRepairProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairProgressValue == null) {
        break missingId;
      }

      // Reachable only when every local is non-null. The cast requires this layout's
      // NestedScrollView root and throws ClassCastException for any other view.
      return new ActivityRepairOrderDetailsBinding((NestedScrollView) rootView, abnormalType,
          applyTime, btnReactivate, deviceMac, productType, rcvPic, tvHandleResultTitle,
          tvHandleResultValue, tvProblemDescriptionTitle, tvProblemDescriptionValue,
          tvRepairProgressTitle, tvRepairProgressValue);
    }
    // getResourceName resolves the stored id into a package:type/entry string. For example, if the
    // last lookup failed, the name ends in id/tv_repair_progress_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
