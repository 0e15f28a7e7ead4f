/*
 * Binds the top section of the message list screen from R.layout.layout_message_list_top. It holds
 * a cancel text, a delete icon, a CommonTabLayout, a ViewPager2, a plain text view and a top view
 * under a ConstraintLayout root. inflate creates the views and hands the root to bind. bind
 * resolves all six children by id, or throws naming the first one it cannot find, so a returned
 * binding never holds a null field.
 */
package com.velrivik.messagelib.databinding;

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
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.velrivik.messagelib.R;

public final class LayoutMessageListTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnDel;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View viewTop;

  @NonNull
  public final ViewPager2 vpMessage;

  private LayoutMessageListTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull ImageView btnDel,
      @NonNull CommonTabLayout tabLayout, @NonNull TextView textView, @NonNull View viewTop,
      @NonNull ViewPager2 vpMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDel = btnDel;
    this.tabLayout = tabLayout;
    this.textView = textView;
    this.viewTop = viewTop;
    this.vpMessage = vpMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageListTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageListTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching guarantees the returned view is this layout's root and not the
    // parent. Attaching is done separately just below.
    View root = inflater.inflate(R.layout.layout_message_list_top, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true; otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageListTopBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Children are checked in the order btn_cancel, btn_del, tab_layout, textView, view_top,
    // vp_message. Only the first absent one is reported: with tab_layout and vp_message both gone,
    // the message names tab_layout.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_del;
      ImageView btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.vp_message;
      ViewPager2 vpMessage = ViewBindings.findChildViewById(rootView, id);
      if (vpMessage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new LayoutMessageListTopBinding((ConstraintLayout) rootView, btnCancel, btnDel,
          tabLayout, textView, viewTop, vpMessage);
    }
    // id still holds the value set just before the failed lookup, and getResourceName converts it
    // into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
