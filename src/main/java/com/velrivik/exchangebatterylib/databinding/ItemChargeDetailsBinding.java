/*
 * Binds the item_charge_details layout, resolving tv_battery_type, tv_charge and a plain View
 * under R.id.underline beneath a ConstraintLayout root. Callers inflate through either overload or
 * call bind on an existing root; bind checks the three IDs in order and throws a
 * NullPointerException carrying the resource name of the first missing one.
 */
package com.velrivik.exchangebatterylib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.exchangebatterylib.R;

public final class ItemChargeDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBatteryType;

  @NonNull
  public final TextView tvCharge;

  /**
   * Typed as plain View, so any view class under R.id.underline passes the lookup; only its
   * absence fails bind.
   */
  @NonNull
  public final View underline;

  /**
   * Private so bind is the only creator, and it calls this only after all three lookups succeeded.
   */
  private ItemChargeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvBatteryType, @NonNull TextView tvCharge, @NonNull View underline) {
    this.rootView = rootView;
    this.tvBatteryType = tvBatteryType;
    this.tvCharge = tvCharge;
    this.underline = underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChargeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChargeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attachment is decided by the check below.
    View root = inflater.inflate(R.layout.item_charge_details, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChargeDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Labeled block as a forward jump: each break skips the constructor call, leaving id set to
    // the ID whose lookup returned null.
    missingId: {
      id = R.id.tv_battery_type;
      TextView tvBatteryType = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryType == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new ItemChargeDetailsBinding((ConstraintLayout) rootView, tvBatteryType, tvCharge,
          underline);
    }
    // getResourceName turns the failed numeric ID into a readable package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
