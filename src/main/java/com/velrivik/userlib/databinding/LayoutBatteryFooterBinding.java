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

import com.velrivik.userlib.R;

/**
 * A view binding class for the layout file layout_battery_footer.xml. This class
 * makes it easy and safe to access Views that were given IDs to within the layout.
 */
public final class LayoutBatteryFooterBinding implements ViewBinding {
  /** The root layout of the layout_battery_footer.xml layout file. */
  @NonNull
  private final FrameLayout rootView;

  /** The 'id/btn_return' view. */
  @NonNull
  public final TextView btnReturn;

  /**
   * Only bind() creates instances, after btnReturn has been found.
   */
  private LayoutBatteryFooterBinding(@NonNull FrameLayout rootView, @NonNull TextView btnReturn) {
    this.rootView = rootView;
    this.btnReturn = btnReturn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBatteryFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBatteryFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it. A true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.layout_battery_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBatteryFooterBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Only one view is required, so a failure here always names btn_return.
    missingId: {
      id = R.id.btn_return;
      TextView btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of layout_battery_footer is not a FrameLayout.
      return new LayoutBatteryFooterBinding((FrameLayout) rootView, btnReturn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
