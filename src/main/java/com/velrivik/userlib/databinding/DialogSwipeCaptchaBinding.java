/*
 * Maps the dialog_swipe_captcha layout onto seven typed fields under a FrameLayout root: three
 * ImageViews, a SeekBar, two TextViews and a plain View. Inflation and binding are split, so a
 * caller can inflate fresh views or bind a root that already exists. Both routes end in bind,
 * which checks the seven ids one by one and stops at the first one missing, naming it in the
 * exception.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class DialogSwipeCaptchaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageCaptcha;

  @NonNull
  public final ImageView imageSwipe;

  @NonNull
  public final SeekBar seekSwipe;

  @NonNull
  public final TextView textTip;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final View vTipBg;

  /**
   * Private and called only from bind, after all seven lookups have returned non-null views.
   */
  private DialogSwipeCaptchaBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageCancel,
      @NonNull ImageView imageCaptcha, @NonNull ImageView imageSwipe, @NonNull SeekBar seekSwipe,
      @NonNull TextView textTip, @NonNull TextView textTitle, @NonNull View vTipBg) {
    this.rootView = rootView;
    this.imageCancel = imageCancel;
    this.imageCaptcha = imageCaptcha;
    this.imageSwipe = imageSwipe;
    this.seekSwipe = seekSwipe;
    this.textTip = textTip;
    this.textTitle = textTitle;
    this.vTipBg = vTipBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This short form inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static DialogSwipeCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSwipeCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by hand below, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_swipe_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSwipeCaptchaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Across seven lookups in a row, id is what ties a failure to its view. For example, if
    // image_cancel, image_captcha and image_swipe are found but seek_swipe is not, the break
    // leaves id at R.id.seek_swipe. The lookups for text_tip, text_title and v_tip_bg never run.
    missingId: {
      id = R.id.image_cancel;
      ImageView imageCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageCancel == null) {
        break missingId;
      }

      id = R.id.image_captcha;
      ImageView imageCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imageCaptcha == null) {
        break missingId;
      }

      id = R.id.image_swipe;
      ImageView imageSwipe = ViewBindings.findChildViewById(rootView, id);
      if (imageSwipe == null) {
        break missingId;
      }

      id = R.id.seek_swipe;
      // findChildViewById is generic, so the cast to SeekBar happens at this assignment. A view of
      // another class under this id throws ClassCastException here instead of taking the
      // missing-id path.
      SeekBar seekSwipe = ViewBindings.findChildViewById(rootView, id);
      if (seekSwipe == null) {
        break missingId;
      }

      id = R.id.text_tip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.v_tip_bg;
      View vTipBg = ViewBindings.findChildViewById(rootView, id);
      if (vTipBg == null) {
        break missingId;
      }

      return new DialogSwipeCaptchaBinding((FrameLayout) rootView, imageCancel, imageCaptcha,
          imageSwipe, seekSwipe, textTip, textTitle, vTipBg);
    }
    // getResourceName turns the numeric id back into its resource name, so the message shows which
    // view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
