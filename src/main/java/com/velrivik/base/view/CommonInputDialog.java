/*
 * Builds and immediately shows a full-width input dialog whose title, input field and two buttons
 * are set up from a DialogCommonEntity. The constructor inflates the layout, applies the cancel
 * and dismiss settings, and passes the entity to setView to fill and wire the widgets. It then
 * shows the dialog and widens its window. If the entity has an inputClick callback, button clicks
 * pass it the current input text; otherwise the buttons close the dialog. Unless allowEmpty is
 * set, the confirm button is disabled and dimmed while the trimmed input is empty.
 */
package com.velrivik.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrivik.base.R;
import com.velrivik.base.utils.DialogUtil;
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView;

public class CommonInputDialog extends Dialog {

    private View dialogView;

    public CommonInputDialog(@NonNull Context context, @NonNull DialogCommonEntity dialogCommonBean) {
        super(context, R.style.dialog_NoTitle);
        // Inflated with no parent because setContentView places the view into the dialog window.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_input, null);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Dialog_Anim_Scale_center);
        }
        setContentView(dialogView);
        setCancelable(dialogCommonBean.cancelable);
        setCanceledOnTouchOutside(dialogCommonBean.canceledOnTouchOutside);
        setOnDismissListener(dialogCommonBean.dismissListener);
        setView(dialogCommonBean, dialogView);
        // Creating the dialog also shows it, so callers never call show() themselves. The
        // match-parent width and wrap-content height are set on the window after it is shown.
        show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * A lookup returns null when the layout lacks that id, so each widget block is guarded. Empty
     * text hides the view. A size of 0 or less, a color of -1 or a max length below 0 keeps the
     * layout's default; because -1 is also the int value of opaque white, that color cannot be set
     * this way.
     */
    private void setView(DialogCommonEntity dialogCommonBean, View view) {
        TextView tvTitle = view.findViewById(R.id.text_title);
        InputLayoutView inputContent = view.findViewById(R.id.input_content);
        TextView tvLeftBtn = view.findViewById(R.id.text_cancel);
        TextView tvRightBtn = view.findViewById(R.id.text_confirm);
        if (tvTitle != null) {
            if (!TextUtils.isEmpty(dialogCommonBean.title)) {
                tvTitle.setText(dialogCommonBean.title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (dialogCommonBean.titleSize > 0) {
                tvTitle.setTextSize(dialogCommonBean.titleSize);
            }

            if (dialogCommonBean.titleColor != -1) {
                tvTitle.setTextColor(dialogCommonBean.titleColor);
            }
        }

        if (inputContent != null) {
            if (!TextUtils.isEmpty(dialogCommonBean.input)) {
                inputContent.setText(dialogCommonBean.input);
            }
            if (!TextUtils.isEmpty(dialogCommonBean.inputHint)) {
                inputContent.setHint(dialogCommonBean.inputHint);
            }
            if (dialogCommonBean.inputSize > 0) {
                inputContent.setTextSize(dialogCommonBean.inputSize);
            }
            if (dialogCommonBean.inputColor != -1) {
                inputContent.setTextColor(dialogCommonBean.inputColor);
            }
            if (dialogCommonBean.inputHintColor != -1) {
                inputContent.setHintTextColor(dialogCommonBean.inputHintColor);
            }
            if (dialogCommonBean.inputMaxLength > -1) {
                inputContent.setMaxLength(dialogCommonBean.inputMaxLength);
            }
            inputContent.input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit. Text made only of whitespace counts as empty, which
                    // disables the confirm button and dims it to 60% opacity.
                    if (tvRightBtn != null && !dialogCommonBean.allowEmpty) {
                        tvRightBtn.setEnabled(s.toString().trim().length() > 0);
                        if (tvRightBtn.isEnabled()) {
                            tvRightBtn.setAlpha(1.0f);
                        } else {
                            tvRightBtn.setAlpha(0.6f);
                        }
                    }
                }
            });
        }

        if (tvLeftBtn != null) {
            if (!TextUtils.isEmpty(dialogCommonBean.leftBtnText)) {
                tvLeftBtn.setText(dialogCommonBean.leftBtnText);
                // With a callback, the left button only reports the text and does not dismiss,
                // leaving that to the callback. Without one it calls DialogUtil.dismissDialog
                // rather than this dialog's own dismiss().
                if (dialogCommonBean.inputClick != null) {
                    tvLeftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCommonBean.inputClick.onLeft(inputContent.getText());
                        }
                    });
                } else {
                    tvLeftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog();
                        }
                    });
                }
            } else {
                tvLeftBtn.setVisibility(View.GONE);
            }
            // A resource id of 0 means none was given, so the layout's background and text color
            // stay.
            if (dialogCommonBean.leftIconRes != 0) {
                tvLeftBtn.setBackgroundResource(dialogCommonBean.leftIconRes);
            }
            if (dialogCommonBean.leftTextColorRes != 0) {
                tvLeftBtn.setTextColor(getContext().getResources().getColor(dialogCommonBean.leftTextColorRes));
            }
        }
        if (tvRightBtn != null) {
            // The initial state follows the text watcher's rule but uses the preset input, since
            // no edit has happened yet. A null preset disables the button.
            if (!dialogCommonBean.allowEmpty) {
                tvRightBtn.setEnabled(dialogCommonBean.input != null && dialogCommonBean.input.trim().length() > 0);
                if (tvRightBtn.isEnabled()) {
                    tvRightBtn.setAlpha(1.0f);
                } else {
                    tvRightBtn.setAlpha(0.6f);
                }
            }
            if (!TextUtils.isEmpty(dialogCommonBean.rightBtnText)) {
                tvRightBtn.setText(dialogCommonBean.rightBtnText);
                // Same split as the left button: a callback receives the text, and without one
                // this dialog dismisses itself.
                if (dialogCommonBean.inputClick != null) {
                    tvRightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCommonBean.inputClick.onRight(inputContent.getText());

                        }
                    });
                } else {
                    tvRightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
            } else {
                tvRightBtn.setVisibility(View.GONE);
            }

            if (dialogCommonBean.rightIconRes != 0) {
                tvRightBtn.setBackgroundResource(dialogCommonBean.rightIconRes);
            }
            if (dialogCommonBean.rightTextColorRes != 0) {
                tvRightBtn.setTextColor(getContext().getResources().getColor(dialogCommonBean.rightTextColorRes));
            }
        }
    }
}
