/*
 * Gives typed access to the CommonTabLayout and ViewPager2 of the activity_my_order layout, under
 * a ConstraintLayout root. inflate builds the tree and passes it to bind. bind resolves
 * tab_layout, then vp_order, and throws a NullPointerException naming the first one that is
 * absent. Nothing here links the tabs to the pager; the binding only holds the two references.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.velrivik.userlib.R;

public final class ActivityMyOrderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as CommonTabLayout, so the view under tab_layout in this layout must be that class or
     * a subclass.
     */
    @NonNull
    public final CommonTabLayout tabLayout;

    @NonNull
    public final ViewPager2 vpOrder;

    private ActivityMyOrderBinding(@NonNull ConstraintLayout rootView,
            @NonNull CommonTabLayout tabLayout, @NonNull ViewPager2 vpOrder) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.vpOrder = vpOrder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_my_order, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMyOrderBinding bind(@NonNull View rootView) {
        // Leaves the block on the first missing view so its ID can be reported.
        int id;
        missingId: {
            id = R.id.tab_layout;
            CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.vp_order;
            ViewPager2 vpOrder = ViewBindings.findChildViewById(rootView, id);
            // Example: if tab_layout resolves and vp_order does not, id is R.id.vp_order at the
            // break and the message names it.
            if (vpOrder == null) {
                break missingId;
            }

            return new ActivityMyOrderBinding((ConstraintLayout) rootView, tabLayout, vpOrder);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
