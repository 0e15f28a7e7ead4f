/*
 * Binds the user_layout_include_country_code layout, which UserActivityVerCodeLoginFirstBinding
 * also uses as a nested binding, to its root container and three text views. The clCountry field
 * is the root view itself, taken by cast rather than by lookup, so it is never reported missing.
 * bind then finds the three text views in order and throws for the first one that is absent.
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

import com.velrivik.userlib.R;

public final class UserLayoutIncludeCountryCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so getRoot and clCountry return the same view.
   */
  @NonNull
  public final ConstraintLayout clCountry;

  @NonNull
  public final TextView tvLoginCountryCode;

  @NonNull
  public final TextView tvLoginCountryHint;

  @NonNull
  public final TextView tvLoginCountrySelect;

  private UserLayoutIncludeCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCountry, @NonNull TextView tvLoginCountryCode,
      @NonNull TextView tvLoginCountryHint, @NonNull TextView tvLoginCountrySelect) {
    this.rootView = rootView;
    this.clCountry = clCountry;
    this.tvLoginCountryCode = tvLoginCountryCode;
    this.tvLoginCountryHint = tvLoginCountryHint;
    this.tvLoginCountrySelect = tvLoginCountrySelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLayoutIncludeCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLayoutIncludeCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView below does when asked, and then needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.user_layout_include_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLayoutIncludeCountryCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // The container is the root itself. ViewBindings.findChildViewById only searches below the
      // root and could not find the root's own id, so this cast replaces the lookup. It throws
      // ClassCastException, before any id is set, if the root is not a ConstraintLayout.
      ConstraintLayout clCountry = (ConstraintLayout) rootView;

      id = R.id.tv_login_country_code;
      TextView tvLoginCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_login_country_hint;
      TextView tvLoginCountryHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginCountryHint == null) {
        break missingId;
      }

      id = R.id.tv_login_country_select;
      TextView tvLoginCountrySelect = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginCountrySelect == null) {
        break missingId;
      }

      return new UserLayoutIncludeCountryCodeBinding((ConstraintLayout) rootView, clCountry,
          tvLoginCountryCode, tvLoginCountryHint, tvLoginCountrySelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
