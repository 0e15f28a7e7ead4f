/*
 * Gives typed access to the views of the user_activity_login layout. inflate builds the tree and
 * calls bind. bind looks up four TextViews and two ImageViews by id in a fixed order and passes
 * them, with the root, to the private constructor. Every field is final and set once, so one
 * instance maps one inflated tree. A missing view stops binding with a NullPointerException that
 * names the first absent id.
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

public final class UserActivityLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView, so the lookup in bind requires the view under btn_login to be a TextView
     * or a subclass of it.
     */
    @NonNull
    public final TextView btnLogin;

    @NonNull
    public final TextView btnRegister;

    @NonNull
    public final ImageView ivLoginQq;

    @NonNull
    public final ImageView ivLoginWechat;

    @NonNull
    public final TextView textLogo;

    @NonNull
    public final TextView textOtherLogin;

    /**
     * Private; only bind constructs instances, after checking each lookup for null.
     */
    private UserActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnLogin,
            @NonNull TextView btnRegister, @NonNull ImageView ivLoginQq,
            @NonNull ImageView ivLoginWechat, @NonNull TextView textLogo,
            @NonNull TextView textOtherLogin) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.btnRegister = btnRegister;
        this.ivLoginQq = ivLoginQq;
        this.ivLoginWechat = ivLoginWechat;
        this.textLogo = textLogo;
        this.textOtherLogin = textOtherLogin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached; the caller adds getRoot() to a container itself.
     */
    @NonNull
    public static UserActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns this layout's root rather than parent,
        // which is what bind expects.
        View root = inflater.inflate(R.layout.user_activity_login, parent, false);
        // Passing true with a null parent fails at addView, so attaching callers must supply a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserActivityLoginBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is assigned before every lookup, so a break leaves id at the missing view. Example:
        // if iv_login_wechat is absent, the first three lookups succeed, the fourth breaks with
        // that id, and the last two are never tried.
        missingId: {
            id = R.id.btn_login;
            TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.btn_register;
            TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
            if (btnRegister == null) {
                break missingId;
            }

            id = R.id.iv_login_qq;
            ImageView ivLoginQq = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginQq == null) {
                break missingId;
            }

            id = R.id.iv_login_wechat;
            ImageView ivLoginWechat = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginWechat == null) {
                break missingId;
            }

            id = R.id.text_logo;
            TextView textLogo = ViewBindings.findChildViewById(rootView, id);
            if (textLogo == null) {
                break missingId;
            }

            id = R.id.text_other_login;
            TextView textOtherLogin = ViewBindings.findChildViewById(rootView, id);
            if (textOtherLogin == null) {
                break missingId;
            }

            // Reached only when all six lookups returned a view; the cast requires the layout root
            // to be a ConstraintLayout.
            return new UserActivityLoginBinding((ConstraintLayout) rootView, btnLogin, btnRegister,
                    ivLoginQq, ivLoginWechat, textLogo, textOtherLogin);
        }
        // Converts the id left by the break into its resource name so the exception names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
