/*
 * Binds the views of the user_activity_select_country_region layout to typed fields. inflate
 * builds the view tree and hands its root to bind. bind looks up each required child by id, wraps
 * the title include in its own binding, and builds the instance through the private constructor. A
 * missing child stops bind with an exception that names it, so an instance is only created when
 * every field can be set.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.base.databinding.LayoutIncludeTitleBinding;
import com.velrivik.userlib.R;
import com.velrivik.userlib.views.LetterNavigationView;

public final class UserActivitySelectCountryRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Holds the nested binding for the included title layout rather than a plain view, so the views
   * inside that include are reached through its own fields.
   */
  @NonNull
  public final LayoutIncludeTitleBinding layoutTitle;

  @NonNull
  public final LetterNavigationView letterView;

  @NonNull
  public final RecyclerView rvCountryRegion;

  private UserActivitySelectCountryRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm, @NonNull LayoutIncludeTitleBinding layoutTitle,
      @NonNull LetterNavigationView letterView, @NonNull RecyclerView rvCountryRegion) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.layoutTitle = layoutTitle;
    this.letterView = letterView;
    this.rvCountryRegion = rvCountryRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivitySelectCountryRegionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivitySelectCountryRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false keeps it from
    // attaching. Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.user_activity_select_country_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivitySelectCountryRegionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The include is bound right after it is found, so a view missing inside the title layout
      // throws from that nested bind before letter_view and rv_country_region are checked.
      LayoutIncludeTitleBinding binding_layoutTitle = LayoutIncludeTitleBinding.bind(layoutTitle);

      id = R.id.letter_view;
      LetterNavigationView letterView = ViewBindings.findChildViewById(rootView, id);
      if (letterView == null) {
        break missingId;
      }

      id = R.id.rv_country_region;
      RecyclerView rvCountryRegion = ViewBindings.findChildViewById(rootView, id);
      if (rvCountryRegion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new UserActivitySelectCountryRegionBinding((ConstraintLayout) rootView, btnConfirm,
          binding_layoutTitle, letterView, rvCountryRegion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
