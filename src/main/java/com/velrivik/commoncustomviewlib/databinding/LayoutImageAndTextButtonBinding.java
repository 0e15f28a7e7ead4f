/*
 * Binds the layout_image_and_text_button layout to typed fields for its root, an icon and a text
 * view. inflate builds the view tree and hands its root to bind, which checks the two child ids in
 * order and throws on the first absent one.
 */
package com.velrivik.commoncustomviewlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.R;

public final class LayoutImageAndTextButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ImageView smallIcon;

  @NonNull
  public final TextView tvText;

  private LayoutImageAndTextButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull ImageView smallIcon,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.background = background;
    this.smallIcon = smallIcon;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageAndTextButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageAndTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params; attaching happens below, and only when asked
    // for.
    View root = inflater.inflate(R.layout.layout_image_and_text_button, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageAndTextButtonBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // background is the root view itself rather than a looked-up child, so it can never be the
      // missing id. rootView must be a ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.small_icon;
      ImageView smallIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallIcon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as background, so
      // getRoot() and background refer to one view.
      return new LayoutImageAndTextButtonBinding((ConstraintLayout) rootView, background,
          smallIcon, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
