/*
 * Binds a screen from R.layout.fragment_show_dialog with four buttons under a LinearLayout root,
 * one button per dialog kind named in its id. inflate builds the views and passes the root to
 * bind. bind resolves each button by id before creating the binding, so every public field is
 * non-null once construction succeeds. A layout lacking any of the buttons makes bind throw,
 * naming the first one missing.
 */
package com.velrivik.tsmart.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.tsmart.home.R;

public final class FragmentShowDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBottomWheelDialog;

  @NonNull
  public final Button btnCommonBottomTips;

  @NonNull
  public final Button btnCommonInputDialog;

  @NonNull
  public final Button btnCommonTips;

  private FragmentShowDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBottomWheelDialog, @NonNull Button btnCommonBottomTips,
      @NonNull Button btnCommonInputDialog, @NonNull Button btnCommonTips) {
    this.rootView = rootView;
    this.btnBottomWheelDialog = btnBottomWheelDialog;
    this.btnCommonBottomTips = btnCommonBottomTips;
    this.btnCommonInputDialog = btnCommonInputDialog;
    this.btnCommonTips = btnCommonTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes inflate return this layout's root, which is what bind
    // needs; the parent still gives the root its layout params.
    View root = inflater.inflate(R.layout.fragment_show_dialog, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Buttons are checked in declaration order; if btn_common_input_dialog and btn_common_tips
    // were both absent, the break after btn_common_input_dialog stops the search and only that id
    // is reported.
    missingId: {
      id = R.id.btn_bottom_wheel_dialog;
      Button btnBottomWheelDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomWheelDialog == null) {
        break missingId;
      }

      id = R.id.btn_common_bottom_tips;
      Button btnCommonBottomTips = ViewBindings.findChildViewById(rootView, id);
      if (btnCommonBottomTips == null) {
        break missingId;
      }

      id = R.id.btn_common_input_dialog;
      Button btnCommonInputDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCommonInputDialog == null) {
        break missingId;
      }

      id = R.id.btn_common_tips;
      Button btnCommonTips = ViewBindings.findChildViewById(rootView, id);
      if (btnCommonTips == null) {
        break missingId;
      }

      // Casting assumes a LinearLayout root; any other root type throws ClassCastException at this
      // point.
      return new FragmentShowDialogBinding((LinearLayout) rootView, btnBottomWheelDialog,
          btnCommonBottomTips, btnCommonInputDialog, btnCommonTips);
    }
    // Reached only after a break. getResourceName maps the failed id back to its resource name for
    // the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
