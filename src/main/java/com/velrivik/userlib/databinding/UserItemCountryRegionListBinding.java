/*
 * Binds the user_item_country_region_list layout. inflate builds the view tree, and bind finds its
 * select image, country name text, word text and background view, then wraps them with the
 * ConstraintLayout root. A missing view stops bind with an exception naming it, and no instance is
 * created.
 */
package com.velrivik.userlib.databinding;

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

import com.velrivik.userlib.R;

public final class UserItemCountryRegionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageSelect;

  @NonNull
  public final TextView textCountryName;

  @NonNull
  public final TextView textWord;

  /**
   * Typed as a plain View, so any view class carrying v_bg satisfies the lookup, unlike the typed
   * fields above.
   */
  @NonNull
  public final View vBg;

  private UserItemCountryRegionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageSelect, @NonNull TextView textCountryName,
      @NonNull TextView textWord, @NonNull View vBg) {
    this.rootView = rootView;
    this.imageSelect = imageSelect;
    this.textCountryName = textCountryName;
    this.textWord = textWord;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserItemCountryRegionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's layout_ attributes get no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserItemCountryRegionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, and it requires
    // a non-null parent when true.
    View root = inflater.inflate(R.layout.user_item_country_region_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserItemCountryRegionListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only one missing id is
      // reported even when several are absent.
      id = R.id.image_select;
      ImageView imageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageSelect == null) {
        break missingId;
      }

      id = R.id.text_country_name;
      TextView textCountryName = ViewBindings.findChildViewById(rootView, id);
      if (textCountryName == null) {
        break missingId;
      }

      id = R.id.text_word;
      TextView textWord = ViewBindings.findChildViewById(rootView, id);
      if (textWord == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new UserItemCountryRegionListBinding((ConstraintLayout) rootView, imageSelect,
          textCountryName, textWord, vBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
