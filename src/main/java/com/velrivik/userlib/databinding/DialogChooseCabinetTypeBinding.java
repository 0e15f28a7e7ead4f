/*
 * Binds the dialog_choose_cabinet_type layout to typed fields: a FrameLayout root, two
 * ItemSettingOption rows and a title TextView. Both inflate overloads end in bind. bind looks up
 * each required child by id in a fixed order. It either returns an instance with every field set
 * or throws with the name of the first id it could not find.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

public final class DialogChooseCabinetTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ItemSettingOption btnBorrow;

  @NonNull
  public final ItemSettingOption btnReturn;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so only bind creates an instance, and only after every lookup has returned a non-null
   * view.
   */
  private DialogChooseCabinetTypeBinding(@NonNull FrameLayout rootView,
      @NonNull ItemSettingOption btnBorrow, @NonNull ItemSettingOption btnReturn,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnBorrow = btnBorrow;
    this.btnReturn = btnReturn;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseCabinetTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseCabinetTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the root is added by hand on the next lines.
    // parent is still passed so the root gets its layout params from it. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_choose_cabinet_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseCabinetTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before it searches, so a break leaves id on the view that was missing.
    // For example, if btn_borrow is found but btn_return is not, id is R.id.btn_return when
    // control reaches the throw.
    missingId: {
      id = R.id.btn_borrow;
      ItemSettingOption btnBorrow = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrow == null) {
        break missingId;
      }

      id = R.id.btn_return;
      ItemSettingOption btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new DialogChooseCabinetTypeBinding((FrameLayout) rootView, btnBorrow, btnReturn,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
