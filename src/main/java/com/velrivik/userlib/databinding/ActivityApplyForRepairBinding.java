/*
 * Wraps the views of the layout inflated from R.layout.activity_apply_for_repair so callers reach
 * each one through a typed final field instead of repeated lookups. Construction runs inflate,
 * then bind, then the private constructor. inflate builds the view tree and always passes it to
 * bind. bind looks up all twenty child ids under the root and calls the constructor only when
 * every one of them exists. Instances share no state; each binding holds references into the one
 * inflated tree, whose root is a NestedScrollView.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

/**
 * Implements ViewBinding so generic code can accept any binding and call getRoot on it.
 */
public final class ActivityApplyForRepairBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the NestedScrollView type rather
   * than a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView btnScan;

  @NonNull
  public final TextView btnSelectDevice;

  @NonNull
  public final View deviceMacBg;

  @NonNull
  public final EditText etFeedbackMessage;

  @NonNull
  public final EditText etMac;

  @NonNull
  public final ConstraintLayout layoutFeedbackMessage;

  @NonNull
  public final ConstraintLayout layoutPicture;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rcvAbnormalType;

  @NonNull
  public final RecyclerView rcvOtherPicture;

  @NonNull
  public final RecyclerView rcvProductType;

  @NonNull
  public final TextView tvAbnormalTypeHint;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvFeedbackMessage;

  @NonNull
  public final TextView tvFeedbackNum;

  @NonNull
  public final TextView tvOtherPicTitle;

  @NonNull
  public final TextView tvProductTypeHint;

  @NonNull
  public final TextView tvTakePicTips;

  /**
   * Private, so the only way to get an instance is through bind, which passes only non-null views
   * found under the same root.
   */
  private ActivityApplyForRepairBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnClear, @NonNull TextView btnSave, @NonNull ImageView btnScan,
      @NonNull TextView btnSelectDevice, @NonNull View deviceMacBg,
      @NonNull EditText etFeedbackMessage, @NonNull EditText etMac,
      @NonNull ConstraintLayout layoutFeedbackMessage, @NonNull ConstraintLayout layoutPicture,
      @NonNull View line, @NonNull RecyclerView rcvAbnormalType,
      @NonNull RecyclerView rcvOtherPicture, @NonNull RecyclerView rcvProductType,
      @NonNull TextView tvAbnormalTypeHint, @NonNull TextView tvDeviceMac,
      @NonNull TextView tvFeedbackMessage, @NonNull TextView tvFeedbackNum,
      @NonNull TextView tvOtherPicTitle, @NonNull TextView tvProductTypeHint,
      @NonNull TextView tvTakePicTips) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnSave = btnSave;
    this.btnScan = btnScan;
    this.btnSelectDevice = btnSelectDevice;
    this.deviceMacBg = deviceMacBg;
    this.etFeedbackMessage = etFeedbackMessage;
    this.etMac = etMac;
    this.layoutFeedbackMessage = layoutFeedbackMessage;
    this.layoutPicture = layoutPicture;
    this.line = line;
    this.rcvAbnormalType = rcvAbnormalType;
    this.rcvOtherPicture = rcvOtherPicture;
    this.rcvProductType = rcvProductType;
    this.tvAbnormalTypeHint = tvAbnormalTypeHint;
    this.tvDeviceMac = tvDeviceMac;
    this.tvFeedbackMessage = tvFeedbackMessage;
    this.tvFeedbackNum = tvFeedbackNum;
    this.tvOtherPicTitle = tvOtherPicTitle;
    this.tvProductTypeHint = tvProductTypeHint;
    this.tvTakePicTips = tvTakePicTips;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, matching the cast done in bind.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so no parent builds LayoutParams from the root's
   * layout_ attributes; use the three-argument form when the container's LayoutParams matter.
   */
  @NonNull
  public static ActivityApplyForRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApplyForRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the parent only supplies
    // LayoutParams and the returned view is the layout's own root, not the parent; bind can then
    // work on that root directly.
    View root = inflater.inflate(R.layout.activity_apply_for_repair, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as it holds every required id. The lookups
   * run in a fixed order, so the error names the first absent id in that order. For example, if
   * btn_clear is present and btn_save is absent, id ends as R.id.btn_save.
   */
  @NonNull
  public static ActivityApplyForRepairBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_clear;
      // findChildViewById searches the views under rootView and returns null when the id isn't
      // found, so each lookup is followed by a null check.
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      ImageView btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btn_select_device;
      TextView btnSelectDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDevice == null) {
        break missingId;
      }

      id = R.id.device_mac_bg;
      View deviceMacBg = ViewBindings.findChildViewById(rootView, id);
      if (deviceMacBg == null) {
        break missingId;
      }

      id = R.id.et_feedback_message;
      EditText etFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackMessage == null) {
        break missingId;
      }

      id = R.id.et_mac;
      EditText etMac = ViewBindings.findChildViewById(rootView, id);
      if (etMac == null) {
        break missingId;
      }

      id = R.id.layout_feedback_message;
      ConstraintLayout layoutFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackMessage == null) {
        break missingId;
      }

      id = R.id.layout_picture;
      ConstraintLayout layoutPicture = ViewBindings.findChildViewById(rootView, id);
      if (layoutPicture == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rcv_abnormal_type;
      RecyclerView rcvAbnormalType = ViewBindings.findChildViewById(rootView, id);
      if (rcvAbnormalType == null) {
        break missingId;
      }

      id = R.id.rcv_other_picture;
      RecyclerView rcvOtherPicture = ViewBindings.findChildViewById(rootView, id);
      if (rcvOtherPicture == null) {
        break missingId;
      }

      id = R.id.rcv_product_type;
      RecyclerView rcvProductType = ViewBindings.findChildViewById(rootView, id);
      if (rcvProductType == null) {
        break missingId;
      }

      id = R.id.tv_abnormal_type_hint;
      TextView tvAbnormalTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAbnormalTypeHint == null) {
        break missingId;
      }

      id = R.id.tv_device_mac;
      TextView tvDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = R.id.tv_feedback_message;
      TextView tvFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackMessage == null) {
        break missingId;
      }

      id = R.id.tv_feedback_num;
      TextView tvFeedbackNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackNum == null) {
        break missingId;
      }

      id = R.id.tv_other_pic_title;
      TextView tvOtherPicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherPicTitle == null) {
        break missingId;
      }

      id = R.id.tv_product_type_hint;
      TextView tvProductTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTypeHint == null) {
        break missingId;
      }

      id = R.id.tv_take_pic_tips;
      TextView tvTakePicTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePicTips == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast throws ClassCastException if the
      // given root isn't a NestedScrollView, so bind must receive the layout's root, not one of
      // its children.
      return new ActivityApplyForRepairBinding((NestedScrollView) rootView, btnClear, btnSave,
          btnScan, btnSelectDevice, deviceMacBg, etFeedbackMessage, etMac, layoutFeedbackMessage,
          layoutPicture, line, rcvAbnormalType, rcvOtherPicture, rcvProductType, tvAbnormalTypeHint,
          tvDeviceMac, tvFeedbackMessage, tvFeedbackNum, tvOtherPicTitle, tvProductTypeHint,
          tvTakePicTips);
    }
    // getResourceName returns the full name in package:type/entry form, ending in id/btn_save in
    // the example above, so the message points at the exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
