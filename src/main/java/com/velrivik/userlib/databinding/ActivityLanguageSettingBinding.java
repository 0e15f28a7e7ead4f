/*
 * Wraps the activity_language_setting root without reaching any child view. bind rejects null,
 * casts the root to ConstraintLayout and stores it, so getRoot is the only view the binding
 * exposes. inflate builds the tree and passes it on.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velrivik.userlib.R;

public final class ActivityLanguageSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityLanguageSettingBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_language_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLanguageSettingBinding bind(@NonNull View rootView) {
        // With no child IDs to look up, this null check is the only failure path besides the cast.
        // Its message names the parameter instead of a resource.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityLanguageSettingBinding((ConstraintLayout) rootView);
    }
}
