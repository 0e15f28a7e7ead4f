/*
 * Gives typed access to the views of the pop_for_common_remind layout so callers need no id
 * lookups of their own. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up six child views in a fixed order and passes them, with the root, to the private
 * constructor. Every field is final and set once, so one binding always describes one inflated
 * tree. If a view is missing, binding stops with a NullPointerException naming the first absent
 * id.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class PopForCommonRemindBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and reached only through getRoot, so callers show or
     * attach the layout as a whole.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvCancelBtnForCommonRemind;

    @NonNull
    public final TextView tvPopTitleForCommonRemind;

    @NonNull
    public final TextView tvRemindForCommonRemind;

    @NonNull
    public final TextView tvSureBtnForCommonRemind;

    @NonNull
    public final View vBtnDividerForCommonRemind;

    @NonNull
    public final View vPopBgForCommonRemind;

    /**
     * Private, so instances come only from bind, which has already rejected any null lookup before
     * calling here.
     */
    private PopForCommonRemindBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvCancelBtnForCommonRemind, @NonNull TextView tvPopTitleForCommonRemind,
            @NonNull TextView tvRemindForCommonRemind, @NonNull TextView tvSureBtnForCommonRemind,
            @NonNull View vBtnDividerForCommonRemind, @NonNull View vPopBgForCommonRemind) {
        this.rootView = rootView;
        this.tvCancelBtnForCommonRemind = tvCancelBtnForCommonRemind;
        this.tvPopTitleForCommonRemind = tvPopTitleForCommonRemind;
        this.tvRemindForCommonRemind = tvRemindForCommonRemind;
        this.tvSureBtnForCommonRemind = tvSureBtnForCommonRemind;
        this.vBtnDividerForCommonRemind = vBtnDividerForCommonRemind;
        this.vPopBgForCommonRemind = vPopBgForCommonRemind;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent and no attaching, the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static PopForCommonRemindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopForCommonRemindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout's own root rather than
        // parent, which is what bind expects; a given parent still supplies the root's layout
        // params.
        View root = inflater.inflate(R.layout.pop_for_common_remind, parent, false);
        // Passing true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopForCommonRemindBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step assigns id before its lookup, so a break leaves id naming the missing view.
        // Example: if tv_remind_for_common_remind is absent, the first two lookups succeed, the
        // third breaks with that id, and the last three are never tried.
        missingId: {
            id = R.id.tv_cancel_btn_for_common_remind;
            TextView tvCancelBtnForCommonRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelBtnForCommonRemind == null) {
                break missingId;
            }

            id = R.id.tv_pop_title_for_common_remind;
            TextView tvPopTitleForCommonRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvPopTitleForCommonRemind == null) {
                break missingId;
            }

            id = R.id.tv_remind_for_common_remind;
            TextView tvRemindForCommonRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvRemindForCommonRemind == null) {
                break missingId;
            }

            id = R.id.tv_sure_btn_for_common_remind;
            TextView tvSureBtnForCommonRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvSureBtnForCommonRemind == null) {
                break missingId;
            }

            id = R.id.v_btn_divider_for_common_remind;
            View vBtnDividerForCommonRemind = ViewBindings.findChildViewById(rootView, id);
            if (vBtnDividerForCommonRemind == null) {
                break missingId;
            }

            id = R.id.v_pop_bg_for_common_remind;
            View vPopBgForCommonRemind = ViewBindings.findChildViewById(rootView, id);
            if (vPopBgForCommonRemind == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast requires the layout root to be
            // a ConstraintLayout.
            return new PopForCommonRemindBinding((ConstraintLayout) rootView,
                    tvCancelBtnForCommonRemind, tvPopTitleForCommonRemind, tvRemindForCommonRemind,
                    tvSureBtnForCommonRemind, vBtnDividerForCommonRemind, vPopBgForCommonRemind);
        }
        // Converts the numeric id into its full resource name so the exception message says which
        // view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
