/*
 * Gives typed access to the two views of the item_guide_doc_list layout: an ImageView with id
 * arrow and a TextView with id tv_name, under a ConstraintLayout root. inflate creates the layout
 * and delegates to bind. bind looks up both children and builds the instance only when both exist.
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

public final class ItemGuideDocListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView tvName;

    private ItemGuideDocListBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ImageView arrow,
                                    @NonNull TextView tvName) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.tvName = tvName;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGuideDocListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGuideDocListBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToParent is withheld from the inflater so it returns the item root, not the
        // parent, while the parent still supplies layout params. Attaching happens on the next
        // line when asked, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.item_guide_doc_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks arrow before tv_name, so a layout missing both reports arrow.
     */
    @NonNull
    public static ItemGuideDocListBinding bind(@NonNull View rootView) {
        int id = R.id.arrow;
        ImageView arrow = ViewBindings.findChildViewById(rootView, id);
        if (arrow == null) {
            throw missing(rootView, id);
        }

        id = R.id.tv_name;
        TextView tvName = ViewBindings.findChildViewById(rootView, id);
        if (tvName == null) {
            throw missing(rootView, id);
        }

        // The ConstraintLayout cast runs last, after both lookups have succeeded.
        return new ItemGuideDocListBinding((ConstraintLayout) rootView, arrow, tvName);
    }

    @NonNull
    private static NullPointerException missing(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
