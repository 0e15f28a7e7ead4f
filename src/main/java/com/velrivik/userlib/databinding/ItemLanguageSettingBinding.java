/*
 * Binds the item_language_setting layout: a ConstraintLayout root holding an ImageView with id
 * iv_selected and a TextView with id tv_name. Both inflate overloads end in bind, which resolves
 * both ids beneath the root. If either is absent, bind throws a NullPointerException naming it
 * before any instance exists, so neither public field is ever null.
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

public final class ItemLanguageSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final TextView tvName;

    private ItemLanguageSettingBinding(@NonNull ConstraintLayout rootView,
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
    public static ItemLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a null parent, the item is inflated unattached and without parent layout params.
     * Passing true for attachToParent then requires a real parent, because addView is called on
     * it.
     */
    @NonNull
    public static ItemLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_language_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLanguageSettingBinding bind(@NonNull View rootView) {
        // iv_selected is resolved first, so if it and tv_name are both absent, only iv_selected
        // appears in the message.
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

        return new ItemLanguageSettingBinding((ConstraintLayout) rootView, ivSelected, tvName);
    }

    /**
     * Builds the exception but does not throw it; its message uses the resource entry name rather
     * than the raw integer id.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
