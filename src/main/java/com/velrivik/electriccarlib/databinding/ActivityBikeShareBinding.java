/*
 * Typed view holder for the bike-share layout. Its ConstraintLayout root contains a confirm
 * button, a nested ConstraintLayout, an account InputLayoutView, the RecyclerView rcvAuthList and
 * a permission hint text. inflate builds the view tree and passes it to bind. bind resolves the
 * five children by id and constructs the holder only when all of them are present; otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.velrivik.electriccarlib.databinding;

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

import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView;
import com.velrivik.electriccarlib.R;

public final class ActivityBikeShareBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final InputLayoutView inputLayoutAccount;

    @NonNull
    public final RecyclerView rcvAuthList;

    @NonNull
    public final TextView tvPermissionHint;

    private ActivityBikeShareBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnConfirm, @NonNull ConstraintLayout constraintLayout,
            @NonNull InputLayoutView inputLayoutAccount, @NonNull RecyclerView rcvAuthList,
            @NonNull TextView tvPermissionHint) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.constraintLayout = constraintLayout;
        this.inputLayoutAccount = inputLayoutAccount;
        this.rcvAuthList = rcvAuthList;
        this.tvPermissionHint = tvPermissionHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static ActivityBikeShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBikeShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so parent only supplies layout params; the attaching is done
        // explicitly afterwards and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_bike_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBikeShareBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        // Lookups run in field order; when several views are missing, only the first in this order
        // is reported.
        missingId: {
            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            // This is a child found by id and is distinct from the root, which is also a
            // ConstraintLayout but comes from the cast below.
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.input_layout_account;
            InputLayoutView inputLayoutAccount = ViewBindings.findChildViewById(rootView, id);
            if (inputLayoutAccount == null) {
                break missingId;
            }

            id = R.id.rcv_auth_list;
            RecyclerView rcvAuthList = ViewBindings.findChildViewById(rootView, id);
            if (rcvAuthList == null) {
                break missingId;
            }

            id = R.id.tv_permission_hint;
            TextView tvPermissionHint = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionHint == null) {
                break missingId;
            }

            // rootView must itself be a ConstraintLayout, or the cast throws ClassCastException
            // even after every child was found.
            return new ActivityBikeShareBinding((ConstraintLayout) rootView, btnConfirm,
                    constraintLayout, inputLayoutAccount, rcvAuthList, tvPermissionHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
