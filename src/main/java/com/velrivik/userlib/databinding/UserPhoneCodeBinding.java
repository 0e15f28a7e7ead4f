/*
 * Binds the inflated user_phone_code layout to typed fields: a RelativeLayout root and sixteen
 * views under it. These are four cursor views, the code input, two LinearLayouts, four EditText
 * code cells, the resend TextView and four views v1 to v4. The inflate overloads create the view
 * and hand it to bind, and bind either returns a binding with every field non-null or throws
 * naming the first id it could not find.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;
import com.velrivik.userlib.views.CustomEditText;

public final class UserPhoneCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The cursor views are typed only as View, so callers can rely on base View methods without a
   * cast.
   */
  @NonNull
  public final View cursor1;

  @NonNull
  public final View cursor2;

  @NonNull
  public final View cursor3;

  @NonNull
  public final View cursor4;

  /**
   * Typed as the library's own CustomEditText, so the layout must declare et_code with that class
   * or the assignment in bind fails.
   */
  @NonNull
  public final CustomEditText etCode;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final LinearLayout llCursor;

  /**
   * Although the names start with tv, the four code cells are EditText views.
   */
  @NonNull
  public final EditText tvCode1;

  @NonNull
  public final EditText tvCode2;

  @NonNull
  public final EditText tvCode3;

  @NonNull
  public final EditText tvCode4;

  @NonNull
  public final TextView tvResendSmsCode;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  @NonNull
  public final View v4;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private UserPhoneCodeBinding(@NonNull RelativeLayout rootView, @NonNull View cursor1,
      @NonNull View cursor2, @NonNull View cursor3, @NonNull View cursor4,
      @NonNull CustomEditText etCode, @NonNull LinearLayout llCode, @NonNull LinearLayout llCursor,
      @NonNull EditText tvCode1, @NonNull EditText tvCode2, @NonNull EditText tvCode3,
      @NonNull EditText tvCode4, @NonNull TextView tvResendSmsCode, @NonNull View v1,
      @NonNull View v2, @NonNull View v3, @NonNull View v4) {
    this.rootView = rootView;
    this.cursor1 = cursor1;
    this.cursor2 = cursor2;
    this.cursor3 = cursor3;
    this.cursor4 = cursor4;
    this.etCode = etCode;
    this.llCode = llCode;
    this.llCursor = llCursor;
    this.tvCode1 = tvCode1;
    this.tvCode2 = tvCode2;
    this.tvCode3 = tvCode3;
    this.tvCode4 = tvCode4;
    this.tvResendSmsCode = tvResendSmsCode;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; attaching is done
    // separately on the next lines.
    View root = inflater.inflate(R.layout.user_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPhoneCodeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    missingId: {
      // Lookups run in a fixed order, from cursor_1 through v4; if several ids are absent, only
      // the first one in this order appears in the exception.
      id = R.id.cursor_1;
      View cursor1 = ViewBindings.findChildViewById(rootView, id);
      if (cursor1 == null) {
        break missingId;
      }

      id = R.id.cursor_2;
      View cursor2 = ViewBindings.findChildViewById(rootView, id);
      if (cursor2 == null) {
        break missingId;
      }

      id = R.id.cursor_3;
      View cursor3 = ViewBindings.findChildViewById(rootView, id);
      if (cursor3 == null) {
        break missingId;
      }

      id = R.id.cursor_4;
      View cursor4 = ViewBindings.findChildViewById(rootView, id);
      if (cursor4 == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is cast to CustomEditText on assignment; a
      // view with this id of another class fails with ClassCastException, not the missing-id
      // exception.
      id = R.id.et_code;
      CustomEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.ll_cursor;
      LinearLayout llCursor = ViewBindings.findChildViewById(rootView, id);
      if (llCursor == null) {
        break missingId;
      }

      id = R.id.tv_code1;
      EditText tvCode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode1 == null) {
        break missingId;
      }

      id = R.id.tv_code2;
      EditText tvCode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2 == null) {
        break missingId;
      }

      id = R.id.tv_code3;
      EditText tvCode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode3 == null) {
        break missingId;
      }

      id = R.id.tv_code4;
      EditText tvCode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode4 == null) {
        break missingId;
      }

      id = R.id.tv_resend_sms_code;
      TextView tvResendSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (tvResendSmsCode == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v3;
      View v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      id = R.id.v4;
      View v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all sixteen lookups succeed, so a wrong root
      // type surfaces as ClassCastException at this point. The root itself is not bound as a
      // field.
      return new UserPhoneCodeBinding((RelativeLayout) rootView, cursor1, cursor2, cursor3, cursor4,
          etCode, llCode, llCursor, tvCode1, tvCode2, tvCode3, tvCode4, tvResendSmsCode, v1, v2, v3,
          v4);
    }
    // id holds the last id assigned before the break, which is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
