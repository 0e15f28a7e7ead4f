/*
 * Binds the item_operator layout, a ConstraintLayout holding an ImageView iv_selected and a
 * TextView tv_name. ItemLanguageSettingBinding uses the same two ids and view types, but this
 * class is tied to its own layout resource. bind checks both views and returns a binding whose
 * fields are non-null.
 */
package com.velrivik.userlib.databinding;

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

import com.velrivik.userlib.R;

public final class ItemOperatorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final TextView tvName;

    private ItemOperatorBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView ivSelected,
                                @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivSelected = ivSelected;
        this.tvName = tvName;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOperatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent for layout params but false for attaching keeps the returned view as the item
     * root. Attaching is then done by addView, which fails on a null parent.
     */
    @NonNull
    public static ItemOperatorBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_operator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * iv_selected is looked up first, so it is the id named when both are missing.
     */
    @NonNull
    public static ItemOperatorBinding bind(@NonNull View rootView) {
        int id = R.id.iv_selected;
        ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
        if (ivSelected == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_name;
        TextView tvName = ViewBindings.findChildViewById(rootView, id);
        if (tvName == null) {
            throw missing(rootView, id);
        }

        // Reached only when both lookups succeeded; the cast then requires a ConstraintLayout
        // root.
        return new ItemOperatorBinding((ConstraintLayout) rootView, ivSelected, tvName);
    }

    @NonNull
    private static NullPointerException missing(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
