/*
 * Gives typed access to the common_toast_with_image layout: its ConstraintLayout root, an
 * ImageView and the message TextView. The inflate overloads inflate the layout, optionally add it
 * to a parent, and pass it to bind. bind looks up both children in order and either builds the
 * binding or throws, naming the first one it could not find.
 */
package com.velrivik.commondialoglib.databinding;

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

import com.velrivik.commondialoglib.R;

public final class CommonToastWithImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvCommonToastMsg;

  private CommonToastWithImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView tvCommonToastMsg) {
    this.rootView = rootView;
    this.image = image;
    this.tvCommonToastMsg = tvCommonToastMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonToastWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonToastWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_toast_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonToastWithImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step updates id before its lookup, so after a break id holds the view that failed; the
    // image is checked before the message.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_common_toast_msg;
      TextView tvCommonToastMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonToastMsg == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or the cast throws.
      return new CommonToastWithImageBinding((ConstraintLayout) rootView, image, tvCommonToastMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
