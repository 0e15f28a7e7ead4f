/*
 * Binds the item_other_pic layout: a ConstraintLayout root with two ImageViews, btn_delete and
 * iv_pic. Both inflate overloads reach bind, which requires both ids to exist before building an
 * instance.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class ItemOtherPicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnDelete;

    @NonNull
    public final ImageView ivPic;

    private ItemOtherPicBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView btnDelete,
                                @NonNull ImageView ivPic) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.ivPic = ivPic;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOtherPicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached so the returned root is this item. With attachToParent true,
     * the parent receives it through addView, so the parent must not be null then.
     */
    @NonNull
    public static ItemOtherPicBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_other_pic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * btn_delete is checked first, so it is named when both images are missing. Both fields share
     * the ImageView type but come from distinct ids.
     */
    @NonNull
    public static ItemOtherPicBinding bind(@NonNull View rootView) {
        int id = R.id.btn_delete;
        ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
        if (btnDelete == null) {
            throw missing(rootView, id);
        }

        id = R.id.iv_pic;
        ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
        if (ivPic == null) {
            throw missing(rootView, id);
        }

        return new ItemOtherPicBinding((ConstraintLayout) rootView, btnDelete, ivPic);
    }

    /**
     * Returns the exception for the caller to throw, with the id shown as its resource name rather
     * than as a number.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
