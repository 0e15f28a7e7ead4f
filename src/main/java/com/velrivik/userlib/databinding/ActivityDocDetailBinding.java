/*
 * Gives typed access to the activity_doc_detail layout. inflate builds the view tree and passes it
 * to bind. bind looks up the one required child, tv_message. It then either returns a binding that
 * holds that child beside the NestedScrollView root, or throws with the name of the absent ID.
 * Both fields are final and set once, so the binding carries no state beyond these two references.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class ActivityDocDetailBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView tvMessage;

    private ActivityDocDetailBinding(@NonNull NestedScrollView rootView, @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDocDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // attaching the view. Attachment happens only through the explicit addView below.
        View root = inflater.inflate(R.layout.activity_doc_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDocDetailBinding bind(@NonNull View rootView) {
        // Leaves the block on the first missing view so its ID can be reported.
        int id;
        missingId: {
            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so bind accepts only a view whose class is
            // NestedScrollView or a subclass of it.
            return new ActivityDocDetailBinding((NestedScrollView) rootView, tvMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
