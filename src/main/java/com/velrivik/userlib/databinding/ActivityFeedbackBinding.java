/*
 * Gives typed access to the eleven required views of the activity_feedback layout. These are a
 * save TextView, two EditTexts, three ConstraintLayout sections, a RecyclerView and four more
 * TextViews. inflate builds the tree and passes it to bind. bind resolves each ID in a fixed
 * sequence and stops at the first absent one, throwing with its resource name. Otherwise it
 * constructs the binding with the root cast to ConstraintLayout. All fields are final and assigned
 * once in the private constructor.
 */
package com.velrivik.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrivik.userlib.R;

public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final EditText etContact;

    @NonNull
    public final EditText etFeedbackMessage;

    @NonNull
    public final ConstraintLayout layoutContact;

    @NonNull
    public final ConstraintLayout layoutFeedbackMessage;

    @NonNull
    public final ConstraintLayout layoutPicture;

    @NonNull
    public final RecyclerView rcvOtherPicture;

    @NonNull
    public final TextView tvContactTitle;

    @NonNull
    public final TextView tvFeedbackMessage;

    @NonNull
    public final TextView tvFeedbackNum;

    @NonNull
    public final TextView tvOtherPicTitle;

    /**
     * Argument order mirrors the return call in bind. Swapping two same-typed arguments, such as
     * two of the five TextViews, would still compile but would attach a field to the wrong view.
     */
    private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSave,
            @NonNull EditText etContact, @NonNull EditText etFeedbackMessage,
            @NonNull ConstraintLayout layoutContact,
            @NonNull ConstraintLayout layoutFeedbackMessage,
            @NonNull ConstraintLayout layoutPicture, @NonNull RecyclerView rcvOtherPicture,
            @NonNull TextView tvContactTitle, @NonNull TextView tvFeedbackMessage,
            @NonNull TextView tvFeedbackNum, @NonNull TextView tvOtherPicTitle) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.etContact = etContact;
        this.etFeedbackMessage = etFeedbackMessage;
        this.layoutContact = layoutContact;
        this.layoutFeedbackMessage = layoutFeedbackMessage;
        this.layoutPicture = layoutPicture;
        this.rcvOtherPicture = rcvOtherPicture;
        this.tvContactTitle = tvContactTitle;
        this.tvFeedbackMessage = tvFeedbackMessage;
        this.tvFeedbackNum = tvFeedbackNum;
        this.tvOtherPicTitle = tvOtherPicTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but false keeps the parent's layout params while deferring
        // attachment to the addView call. That call needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        // Leaves the block on the first missing view so its ID can be reported.
        int id;
        // Only the first gap is ever reported. A layout that lacks both et_contact and
        // tv_feedback_num reports et_contact, and tv_feedback_num shows up only once et_contact is
        // present.
        missingId: {
            id = R.id.btn_save;
            // btn_save is read as a TextView, so any TextView subclass under that ID satisfies the
            // lookup.
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.et_contact;
            // The EditText type on this lookup and the next means the views under these IDs must
            // be EditText or a subclass. Any other class fails the implicit cast rather than
            // reaching the missing-view message.
            EditText etContact = ViewBindings.findChildViewById(rootView, id);
            if (etContact == null) {
                break missingId;
            }

            id = R.id.et_feedback_message;
            EditText etFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
            if (etFeedbackMessage == null) {
                break missingId;
            }

            id = R.id.layout_contact;
            ConstraintLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
            if (layoutContact == null) {
                break missingId;
            }

            id = R.id.layout_feedback_message;
            ConstraintLayout layoutFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeedbackMessage == null) {
                break missingId;
            }

            id = R.id.layout_picture;
            ConstraintLayout layoutPicture = ViewBindings.findChildViewById(rootView, id);
            if (layoutPicture == null) {
                break missingId;
            }

            id = R.id.rcv_other_picture;
            // The binding holds only the RecyclerView reference and sets no adapter or layout
            // manager on it.
            RecyclerView rcvOtherPicture = ViewBindings.findChildViewById(rootView, id);
            if (rcvOtherPicture == null) {
                break missingId;
            }

            id = R.id.tv_contact_title;
            TextView tvContactTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvContactTitle == null) {
                break missingId;
            }

            id = R.id.tv_feedback_message;
            TextView tvFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackMessage == null) {
                break missingId;
            }

            id = R.id.tv_feedback_num;
            TextView tvFeedbackNum = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackNum == null) {
                break missingId;
            }

            id = R.id.tv_other_pic_title;
            TextView tvOtherPicTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherPicTitle == null) {
                break missingId;
            }

            // Reached only once all eleven lookups have returned non-null views.
            return new ActivityFeedbackBinding((ConstraintLayout) rootView, btnSave, etContact,
                    etFeedbackMessage, layoutContact, layoutFeedbackMessage, layoutPicture,
                    rcvOtherPicture, tvContactTitle, tvFeedbackMessage, tvFeedbackNum,
                    tvOtherPicTitle);
        }
        // Reached only through a break, with id holding the lookup that failed. getResourceName
        // turns that ID into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
