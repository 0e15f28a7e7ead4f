/*
 * Gives typed access to the activity_guide_doc layout: the included layout_empty view, a
 * SlidingTabLayout and a ViewPager2, under a ConstraintLayout root. bind looks each one up by ID
 * in order. For the included layout it finds the container view and wraps it with
 * LayoutEmptyBinding.bind, storing that nested binding rather than the raw view. Any absent ID
 * ends in a NullPointerException naming it.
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

import com.flyco.tablayout.SlidingTabLayout;
import com.velrivik.base.databinding.LayoutEmptyBinding;
import com.velrivik.userlib.R;

public final class ActivityGuideDocBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This field is a nested binding rather than a view. Callers reach that layout's children
     * through its fields and its root through getRoot.
     */
    @NonNull
    public final LayoutEmptyBinding layoutEmpty;

    @NonNull
    public final SlidingTabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPage;

    private ActivityGuideDocBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutEmptyBinding layoutEmpty, @NonNull SlidingTabLayout tabLayout,
            @NonNull ViewPager2 viewPage) {
        this.rootView = rootView;
        this.layoutEmpty = layoutEmpty;
        this.tabLayout = tabLayout;
        this.viewPage = viewPage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGuideDocBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuideDocBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_guide_doc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGuideDocBinding bind(@NonNull View rootView) {
        // Leaves the block on the first missing view so its ID can be reported.
        int id;
        missingId: {
            id = R.id.layout_empty;
            // Fetched as a plain View because only the included layout's root is needed here. Its
            // typed children come from the nested bind below.
            View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            // The nested bind runs before tab_layout and view_page are checked. If either is then
            // absent, its result is discarded along with the throw.
            LayoutEmptyBinding binding_layoutEmpty = LayoutEmptyBinding.bind(layoutEmpty);

            id = R.id.tab_layout;
            SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_page;
            ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
            if (viewPage == null) {
                break missingId;
            }

            return new ActivityGuideDocBinding((ConstraintLayout) rootView, binding_layoutEmpty,
                    tabLayout, viewPage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
