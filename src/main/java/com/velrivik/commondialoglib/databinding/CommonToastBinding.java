/*
 * Holds typed references to the views of the common_toast layout: a ConstraintLayout root and the
 * message TextView. Either inflate overload inflates the layout and hands it to bind, which looks
 * up the message view and throws if it is absent.
 */
package com.velrivik.commondialoglib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commondialoglib.R;

public final class CommonToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCommonToastMsg;

  private CommonToastBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCommonToastMsg) {
    this.rootView = rootView;
    this.tvCommonToastMsg = tvCommonToastMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching lets parent supply layout params; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.common_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonToastBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tv_common_toast_msg;
      TextView tvCommonToastMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonToastMsg == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout.
      return new CommonToastBinding((ConstraintLayout) rootView, tvCommonToastMsg);
    }
    // Turns the failed id into its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
