/*
 * Binds the car card layout, whose root is a CardView, and exposes its seven identified children
 * as final fields. These include two ConstraintLayouts and a ConstraintLayout Group. Both inflate
 * overloads end in bind, which finds each child by ID in a fixed order and builds the binding only
 * when all seven exist. Otherwise bind throws with the resource name of the first missing ID. The
 * binding keeps references only and never resolves them again.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption;
import com.velrivik.userlib.R;

/**
 * A view binding class for the layout file layout_my_car.xml. This class
 * makes it easy and safe to access Views that were given IDs to within the layout.
 */
public final class LayoutMyCarBinding implements ViewBinding {
  /** The root layout of the layout_my_car.xml layout file. */
  @NonNull
  private final CardView rootView;

  /** The 'id/btn_add_car' view. */
  @NonNull
  public final ConstraintLayout btnAddCar;

  /** The 'id/car_message_group' view. */
  @NonNull
  public final Group carMessageGroup;

  /** The 'id/item_check_all_car' view. */
  @NonNull
  public final ItemSettingOption itemCheckAllCar;

  /** The 'id/iv_car_image' view. */
  @NonNull
  public final ImageView ivCarImage;

  /** The 'id/my_car' view. */
  @NonNull
  public final ConstraintLayout myCar;

  /** The 'id/tv_car_name' view. */
  @NonNull
  public final TextView tvCarName;

  /** The 'id/tv_model' view. */
  @NonNull
  public final TextView tvModel;

  /**
   * Private, so only bind constructs it, after confirming every child was found under rootView.
   */
  private LayoutMyCarBinding(@NonNull CardView rootView, @NonNull ConstraintLayout btnAddCar,
      @NonNull Group carMessageGroup, @NonNull ItemSettingOption itemCheckAllCar,
      @NonNull ImageView ivCarImage, @NonNull ConstraintLayout myCar, @NonNull TextView tvCarName,
      @NonNull TextView tvModel) {
    this.rootView = rootView;
    this.btnAddCar = btnAddCar;
    this.carMessageGroup = carMessageGroup;
    this.itemCheckAllCar = itemCheckAllCar;
    this.ivCarImage = ivCarImage;
    this.myCar = myCar;
    this.tvCarName = tvCarName;
    this.tvModel = tvModel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView that bind received, for placing in a container.
    return rootView;
  }

  @NonNull
  public static LayoutMyCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied so layout parameters suit its type. False keeps the inflater from
    // attaching, leaving attachment to the check below.
    View root = inflater.inflate(R.layout.layout_my_car, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyCarBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Each null result breaks out of this labeled block with id still naming the view that was not
    // found, so one throw handles all seven checks.
    missingId: {
      id = R.id.btn_add_car;
      ConstraintLayout btnAddCar = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCar == null) {
        break missingId;
      }

      id = R.id.car_message_group;
      // Group extends View, so it is found by ID like the other children and is required in the
      // same way.
      Group carMessageGroup = ViewBindings.findChildViewById(rootView, id);
      if (carMessageGroup == null) {
        break missingId;
      }

      id = R.id.item_check_all_car;
      ItemSettingOption itemCheckAllCar = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckAllCar == null) {
        break missingId;
      }

      id = R.id.iv_car_image;
      ImageView ivCarImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCarImage == null) {
        break missingId;
      }

      // Example: if the first four views resolve but my_car does not, id remains R.id.my_car.
      // tv_car_name and tv_model are then never looked up.
      id = R.id.my_car;
      ConstraintLayout myCar = ViewBindings.findChildViewById(rootView, id);
      if (myCar == null) {
        break missingId;
      }

      id = R.id.tv_car_name;
      TextView tvCarName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarName == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The layout's root must be a CardView for the
      // cast to pass.
      return new LayoutMyCarBinding((CardView) rootView, btnAddCar, carMessageGroup,
          itemCheckAllCar, ivCarImage, myCar, tvCarName, tvModel);
    }
    // Converts the first missing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
