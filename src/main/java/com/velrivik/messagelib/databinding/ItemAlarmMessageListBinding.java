/*
 * Binds one row of the alarm message list: a LinearLayout root holding a ConstraintLayout message
 * area, three ImageViews, six TextViews and a plain View. bind looks up the eleven children in a
 * fixed order and throws a NullPointerException naming the first one that is absent. Both inflate
 * overloads reuse it, so every binding they return has all eleven references set.
 */
package com.velrivik.messagelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.messagelib.R;

public final class ItemAlarmMessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a TextView; if the layout's view with this ID is of another class, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnCheckVoltageLevel;

  @NonNull
  public final ImageView checkedFlag;

  @NonNull
  public final ImageView ivMessageType;

  @NonNull
  public final ImageView ivUnread;

  @NonNull
  public final ConstraintLayout layoutMessage;

  /**
   * Typed as a plain View, so bind accepts any widget that carries this ID.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives only views that bind has already found, so each field is non-null once constructed.
   */
  private ItemAlarmMessageListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCheckVoltageLevel, @NonNull ImageView checkedFlag,
      @NonNull ImageView ivMessageType, @NonNull ImageView ivUnread,
      @NonNull ConstraintLayout layoutMessage, @NonNull View line, @NonNull TextView tvDate,
      @NonNull TextView tvDeviceName, @NonNull TextView tvMessage, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCheckVoltageLevel = btnCheckVoltageLevel;
    this.checkedFlag = checkedFlag;
    this.ivMessageType = ivMessageType;
    this.ivUnread = ivUnread;
    this.layoutMessage = layoutMessage;
    this.line = line;
    this.tvDate = tvDate;
    this.tvDeviceName = tvDeviceName;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, which an adapter row holder would pass as its item view.
    return rootView;
  }

  @NonNull
  public static ItemAlarmMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only provides layout parameters; for list
    // rows the parent is normally given and attachToParent left false.
    View root = inflater.inflate(R.layout.item_alarm_message_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmMessageListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Checks run in declaration order, so when several IDs are absent only the earliest, starting
    // from btn_check_voltage_level, is reported. Each break leaves id on the missing view's ID for
    // the throw below.
    missingId: {
      id = R.id.btn_check_voltage_level;
      TextView btnCheckVoltageLevel = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckVoltageLevel == null) {
        break missingId;
      }

      id = R.id.checked_flag;
      ImageView checkedFlag = ViewBindings.findChildViewById(rootView, id);
      if (checkedFlag == null) {
        break missingId;
      }

      id = R.id.iv_message_type;
      ImageView ivMessageType = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageType == null) {
        break missingId;
      }

      id = R.id.iv_unread;
      ImageView ivUnread = ViewBindings.findChildViewById(rootView, id);
      if (ivUnread == null) {
        break missingId;
      }

      id = R.id.layout_message;
      ConstraintLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.line;
      // A null result here means no view carries this ID at all, since any View class is accepted.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a LinearLayout.
      return new ItemAlarmMessageListBinding((LinearLayout) rootView, btnCheckVoltageLevel,
          checkedFlag, ivMessageType, ivUnread, layoutMessage, line, tvDate, tvDeviceName,
          tvMessage, tvTime, tvTitle);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and it
    // runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
