/*
 * Binds the system message detail layout, a ConstraintLayout holding two TextViews and a WebView,
 * to typed fields. The inflate overloads inflate the layout and hand the root to bind. bind checks
 * the title, the time and then the web view, and throws a NullPointerException naming the first ID
 * it does not find.
 */
package com.velrivik.messagelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.messagelib.R;

public final class ActivitySystemMessageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMessageTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final WebView webView;

  private ActivitySystemMessageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMessageTitle, @NonNull TextView tvTime, @NonNull WebView webView) {
    this.rootView = rootView;
    this.tvMessageTitle = tvMessageTitle;
    this.tvTime = tvTime;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attachToRoot false; attaching, if
    // requested, happens in the next step.
    View root = inflater.inflate(R.layout.activity_system_message_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemMessageDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // A break jumps past the return to the throw, and id keeps the ID of the view that was
    // missing; with tv_time absent, the message names tv_time even though tv_message_title was
    // found.
    missingId: {
      id = R.id.tv_message_title;
      TextView tvMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.web_view;
      // If the view with this ID is not a WebView, the assignment throws ClassCastException rather
      // than the missing-ID exception.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivitySystemMessageDetailBinding((ConstraintLayout) rootView, tvMessageTitle,
          tvTime, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
