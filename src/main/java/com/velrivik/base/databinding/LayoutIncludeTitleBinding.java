/*
 * Binds layout_include_title, a title block whose ConstraintLayout root is itself exposed as
 * clTitleTop, with a title text and two hint texts. inflate builds the tree, bind casts the root
 * and looks up the three texts by id, and the returned holder exposes them as final fields. A
 * missing text aborts with a NullPointerException that names it; the root never needs a lookup.
 */
package com.velrivik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.base.R;

public final class LayoutIncludeTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and getRoot, taken from the root in bind.
   */
  @NonNull
  public final ConstraintLayout clTitleTop;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final TextView tvTopTitleHint1;

  @NonNull
  public final TextView tvTopTitleHint2;

  private LayoutIncludeTitleBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ConstraintLayout clTitleTop,
                                    @NonNull TextView tvTopTitle,
                                    @NonNull TextView tvTopTitleHint1,
                                    @NonNull TextView tvTopTitleHint2) {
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
  public static LayoutIncludeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false; attachToParent is applied through addView below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_include_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncludeTitleBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    missingId: {
      // Cast before any lookup: a root of another type throws ClassCastException rather than the
      // missing-view error, and id is still unassigned at this point.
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

      // rootView is passed twice, once as the root and once as clTitleTop.
      return new LayoutIncludeTitleBinding((ConstraintLayout) rootView, clTitleTop, tvTopTitle,
          tvTopTitleHint1, tvTopTitleHint2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
