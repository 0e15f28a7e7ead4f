/*
 * Binds the seven child views of R.layout.activity_certified, a layout with a ConstraintLayout
 * root, to typed final fields. inflate produces the tree and hands it to bind. bind checks each id
 * under the root in a fixed order and builds the binding only when all are present; otherwise it
 * throws a NullPointerException naming the first absent id. Two fields are InputLayoutView, so the
 * layout must declare those ids with that class.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView;
import com.velrivik.userlib.R;

public final class ActivityCertifiedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final InputLayoutView etIdCard;

  @NonNull
  public final InputLayoutView etName;

  @NonNull
  public final View middleLine;

  @NonNull
  public final TextView tvCertificationInformation;

  @NonNull
  public final TextView tvIdCard;

  @NonNull
  public final TextView tvName;

  private ActivityCertifiedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSubmit, @NonNull InputLayoutView etIdCard,
      @NonNull InputLayoutView etName, @NonNull View middleLine,
      @NonNull TextView tvCertificationInformation, @NonNull TextView tvIdCard,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etIdCard = etIdCard;
    this.etName = etName;
    this.middleLine = middleLine;
    this.tvCertificationInformation = tvCertificationInformation;
    this.tvIdCard = tvIdCard;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams at inflation. Attachment, when requested, happens
    // afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_certified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup runs only if the one before it succeeded, so at most one missing id is ever
   * reported per call.
   */
  @NonNull
  public static ActivityCertifiedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_id_card;
      // The generic lookup is cast to InputLayoutView at this assignment, so a view of another
      // class under et_id_card throws ClassCastException instead of reaching the null check.
      InputLayoutView etIdCard = ViewBindings.findChildViewById(rootView, id);
      if (etIdCard == null) {
        break missingId;
      }

      id = R.id.et_name;
      InputLayoutView etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.middle_line;
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.tv_certification_information;
      TextView tvCertificationInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificationInformation == null) {
        break missingId;
      }

      id = R.id.tv_id_card;
      TextView tvIdCard = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCard == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only with all seven views non-null; rootView must itself be a ConstraintLayout for
      // the cast to succeed.
      return new ActivityCertifiedBinding((ConstraintLayout) rootView, btnSubmit, etIdCard, etName,
          middleLine, tvCertificationInformation, tvIdCard, tvName);
    }
    // The id still holds the constant of the lookup that failed, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
