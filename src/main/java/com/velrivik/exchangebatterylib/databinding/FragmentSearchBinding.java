/*
 * Binds the fragment_search layout, resolving the empty_tips text view and the rcv_search_result
 * list under a ConstraintLayout root. The inflate overloads inflate the layout and hand the root
 * to bind, which either returns a binding with both fields set or throws naming the first ID it
 * could not find.
 */
package com.velrivik.exchangebatterylib.databinding;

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

import com.velrivik.exchangebatterylib.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTips;

  @NonNull
  public final RecyclerView rcvSearchResult;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyTips,
      @NonNull RecyclerView rcvSearchResult) {
    this.rootView = rootView;
    this.emptyTips = emptyTips;
    this.rcvSearchResult = rcvSearchResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; with attachToParent true it must be non-null
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // empty_tips is checked before rcv_search_result, so if both are absent only empty_tips
    // appears in the exception.
    missingId: {
      id = R.id.empty_tips;
      TextView emptyTips = ViewBindings.findChildViewById(rootView, id);
      if (emptyTips == null) {
        break missingId;
      }

      id = R.id.rcv_search_result;
      RecyclerView rcvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rcvSearchResult == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of another class fails with
      // ClassCastException rather than the missing-view error.
      return new FragmentSearchBinding((ConstraintLayout) rootView, emptyTips, rcvSearchResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
