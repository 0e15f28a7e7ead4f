/*
 * Binds view_inputlayout, a ConstraintLayout root with an edit text, three image views, a
 * TextInputLayout and a unit text view, and exposes them as public final fields. inflate builds
 * the tree and passes the root to bind. bind resolves the children in a fixed order and throws on
 * the first absent id. The root itself is exposed twice, as getRoot() and as inputLayoutLl.
 */
package com.velrivik.commoncustomviewlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.velrivik.commoncustomviewlib.R;

public final class ViewInputlayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  /**
   * Not a looked-up child: bind fills it with the root view, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout inputLayoutLl;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final ImageView ivScan;

  /**
   * Typed as Material's TextInputLayout, so the layout_input_password view must be that class or a
   * subclass of it for bind to succeed.
   */
  @NonNull
  public final TextInputLayout layoutInputPassword;

  @NonNull
  public final TextView tvUnit;

  private ViewInputlayoutBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etInput,
      @NonNull ConstraintLayout inputLayoutLl, @NonNull ImageView ivDelete,
      @NonNull ImageView ivPassword, @NonNull ImageView ivScan,
      @NonNull TextInputLayout layoutInputPassword, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.inputLayoutLl = inputLayoutLl;
    this.ivDelete = ivDelete;
    this.ivPassword = ivPassword;
    this.ivScan = ivScan;
    this.layoutInputPassword = layoutInputPassword;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInputlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInputlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params; attaching is done below when requested.
    View root = inflater.inflate(R.layout.view_inputlayout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInputlayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.et_input;
      // et_input is checked before the root is cast to inputLayoutLl, so a missing et_input ends
      // bind with the missing-view exception before any cast is tried.
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a ConstraintLayout, before the
      // remaining ids are checked. A wrong root type therefore surfaces here rather than as a
      // missing-id error.
      ConstraintLayout inputLayoutLl = (ConstraintLayout) rootView;

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_password;
      ImageView ivPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivPassword == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.layout_input_password;
      TextInputLayout layoutInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputPassword == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      return new ViewInputlayoutBinding((ConstraintLayout) rootView, etInput, inputLayoutLl,
          ivDelete, ivPassword, ivScan, layoutInputPassword, tvUnit);
    }
    // For example, if every child but tv_unit is found, id holds R.id.tv_unit here, and the
    // message names tv_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
