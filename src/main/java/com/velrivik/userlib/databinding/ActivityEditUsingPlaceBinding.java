/*
 * Gives typed access to the four required children of the activity_edit_using_place layout: a save
 * TextView, a ConstraintLayout container and two more TextViews, all under a ConstraintLayout
 * root. inflate builds the tree and hands it to bind. bind resolves the IDs in a fixed order and
 * throws a NullPointerException naming the first one that is absent. The constructor is private,
 * so instances come only from bind and every field is non-null.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class ActivityEditUsingPlaceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final ConstraintLayout itemUsingPlace;

    @NonNull
    public final TextView tvAreaIn;

    @NonNull
    public final TextView tvUsingPlace;

    private ActivityEditUsingPlaceBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnSave, @NonNull ConstraintLayout itemUsingPlace,
            @NonNull TextView tvAreaIn, @NonNull TextView tvUsingPlace) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.itemUsingPlace = itemUsingPlace;
        this.tvAreaIn = tvAreaIn;
        this.tvUsingPlace = tvUsingPlace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditUsingPlaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditUsingPlaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit_using_place, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly. The one-argument overload passes null together with false, so it never reaches
        // this call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditUsingPlaceBinding bind(@NonNull View rootView) {
        // Leaves the block on the first missing view so its ID can be reported.
        int id;
        missingId: {
            id = R.id.btn_save;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.item_using_place;
            // findChildViewById returns the found view cast to the declared type. A view of
            // another class under item_using_place therefore fails with a cast error instead of
            // the missing-view message.
            ConstraintLayout itemUsingPlace = ViewBindings.findChildViewById(rootView, id);
            if (itemUsingPlace == null) {
                break missingId;
            }

            id = R.id.tv_area_in;
            // Example: if btn_save and item_using_place resolve but tv_area_in does not, id still
            // holds R.id.tv_area_in when the break runs. The message then names that entry, and
            // tv_using_place is never looked up.
            TextView tvAreaIn = ViewBindings.findChildViewById(rootView, id);
            if (tvAreaIn == null) {
                break missingId;
            }

            id = R.id.tv_using_place;
            TextView tvUsingPlace = ViewBindings.findChildViewById(rootView, id);
            if (tvUsingPlace == null) {
                break missingId;
            }

            return new ActivityEditUsingPlaceBinding((ConstraintLayout) rootView, btnSave,
                    itemUsingPlace, tvAreaIn, tvUsingPlace);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
