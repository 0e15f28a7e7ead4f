/*
 * Binds the inflated user_layout_include_title layout to typed fields: a ConstraintLayout root and
 * three TextViews found under it. The inflate overloads create the view and then pass it to bind.
 * bind looks up the text views by id and throws when any of them is missing.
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

public final class UserLayoutIncludeTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same view object as rootView, because bind reuses the root for this field instead of
   * looking it up.
   */
  @NonNull
  public final ConstraintLayout clTitleTop;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final TextView tvTopTitleHint1;

  @NonNull
  public final TextView tvTopTitleHint2;

  private UserLayoutIncludeTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleTop, @NonNull TextView tvTopTitle,
      @NonNull TextView tvTopTitleHint1, @NonNull TextView tvTopTitleHint2) {
    this.rootView = rootView;
    this.clTitleTop = clTitleTop;
    this.tvTopTitle = tvTopTitle;
    this.tvTopTitleHint1 = tvTopTitleHint1;
    this.tvTopTitleHint2 = tvTopTitleHint2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLayoutIncludeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflated root no layout params from a container, and nothing
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLayoutIncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params here;
    // attaching, if requested, happens on the next line through addView.
    View root = inflater.inflate(R.layout.user_layout_include_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws NullPointerException naming the first absent id if the layout lacks a required text
    // view.
    return bind(root);
  }

  @NonNull
  public static UserLayoutIncludeTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    missingId: {
      // The root itself is taken as clTitleTop without any lookup, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout clTitleTop = (ConstraintLayout) rootView;

      id = R.id.tv_top_title;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_title_hint1;
      TextView tvTopTitleHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitleHint1 == null) {
        break missingId;
      }

      id = R.id.tv_top_title_hint2;
      TextView tvTopTitleHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitleHint2 == null) {
        break missingId;
      }

      return new UserLayoutIncludeTitleBinding((ConstraintLayout) rootView, clTitleTop, tvTopTitle,
          tvTopTitleHint1, tvTopTitleHint2);
    }
    // id still holds the last value assigned before the break, which is the id whose lookup
    // returned null; getResourceName turns it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
