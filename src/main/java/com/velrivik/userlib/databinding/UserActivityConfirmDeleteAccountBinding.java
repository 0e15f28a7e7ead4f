/*
 * Gives typed access to the views of the user_activity_confirm_delete_account layout, whose root
 * is a NestedScrollView. inflate builds the tree and calls bind, which looks up one
 * ConstraintLayout and seven TextViews by id in a fixed order, then passes them and the root to
 * the private constructor. The fields are final and assigned once, so one instance always mirrors
 * one inflated tree. Binding stops at the first id with no matching view and throws a
 * NullPointerException that names it.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class UserActivityConfirmDeleteAccountBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot so callers add or show the scroll container as a
     * whole.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * A container inside the scroll root, typed as ConstraintLayout; bind's lookup assigns into
     * this type, so the view under that id must be one.
     */
    @NonNull
    public final ConstraintLayout clLayoutDeleteAccount2;

    @NonNull
    public final TextView tvConfirmDeleteAccount;

    @NonNull
    public final TextView tvDeleteAccount20;

    @NonNull
    public final TextView tvDeleteAccount21;

    @NonNull
    public final TextView tvDeleteAccount22;

    @NonNull
    public final TextView tvDeleteAccount23;

    @NonNull
    public final TextView tvDeleteAccount24;

    @NonNull
    public final TextView tvDeleteAccount25;

    private UserActivityConfirmDeleteAccountBinding(@NonNull NestedScrollView rootView,
            @NonNull ConstraintLayout clLayoutDeleteAccount2, @NonNull TextView tvConfirmDeleteAccount,
            @NonNull TextView tvDeleteAccount20, @NonNull TextView tvDeleteAccount21,
            @NonNull TextView tvDeleteAccount22, @NonNull TextView tvDeleteAccount23,
            @NonNull TextView tvDeleteAccount24, @NonNull TextView tvDeleteAccount25) {
        this.rootView = rootView;
        this.clLayoutDeleteAccount2 = clLayoutDeleteAccount2;
        this.tvConfirmDeleteAccount = tvConfirmDeleteAccount;
        this.tvDeleteAccount20 = tvDeleteAccount20;
        this.tvDeleteAccount21 = tvDeleteAccount21;
        this.tvDeleteAccount22 = tvDeleteAccount22;
        this.tvDeleteAccount23 = tvDeleteAccount23;
        this.tvDeleteAccount24 = tvDeleteAccount24;
        this.tvDeleteAccount25 = tvDeleteAccount25;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, leaving it to the caller to place getRoot() in the view
     * hierarchy.
     */
    @NonNull
    public static UserActivityConfirmDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserActivityConfirmDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the NestedScrollView root itself and
        // not parent; attaching is done separately below.
        View root = inflater.inflate(R.layout.user_activity_confirm_delete_account, parent, false);
        // A true flag with a null parent fails at addView, so callers that attach must pass a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserActivityConfirmDeleteAccountBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup so that, after a break, it still holds the failing id.
        // Example: if tv_delete_account22 is missing, four lookups succeed, the fifth breaks with
        // that id, and the last three are skipped.
        missingId: {
            id = R.id.cl_layout_delete_account2;
            // findChildViewById is generic, so the result is cast to the declared type of the
            // local; a view of another type under this id fails here rather than later.
            ConstraintLayout clLayoutDeleteAccount2 = ViewBindings.findChildViewById(rootView, id);
            if (clLayoutDeleteAccount2 == null) {
                break missingId;
            }

            id = R.id.tv_confirm_delete_account;
            TextView tvConfirmDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirmDeleteAccount == null) {
                break missingId;
            }

            id = R.id.tv_delete_account20;
            TextView tvDeleteAccount20 = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteAccount20 == null) {
                break missingId;
            }

            id = R.id.tv_delete_account21;
            TextView tvDeleteAccount21 = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteAccount21 == null) {
                break missingId;
            }

            id = R.id.tv_delete_account22;
            TextView tvDeleteAccount22 = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteAccount22 == null) {
                break missingId;
            }

            id = R.id.tv_delete_account23;
            TextView tvDeleteAccount23 = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteAccount23 == null) {
                break missingId;
            }

            id = R.id.tv_delete_account24;
            TextView tvDeleteAccount24 = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteAccount24 == null) {
                break missingId;
            }

            id = R.id.tv_delete_account25;
            TextView tvDeleteAccount25 = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteAccount25 == null) {
                break missingId;
            }

            // Runs only when all eight views were found; the cast requires the layout root to be a
            // NestedScrollView.
            return new UserActivityConfirmDeleteAccountBinding((NestedScrollView) rootView,
                    clLayoutDeleteAccount2, tvConfirmDeleteAccount, tvDeleteAccount20,
                    tvDeleteAccount21, tvDeleteAccount22, tvDeleteAccount23, tvDeleteAccount24,
                    tvDeleteAccount25);
        }
        // Looks up the readable resource name for the id left by the break, so the message points
        // at the exact missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
