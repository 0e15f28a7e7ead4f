/*
 * Modal input dialog that configures itself from an InputDialogData and shows itself as soon as it
 * is constructed. The constructor inflates the layout, applies the cancel and dismiss settings,
 * hands the data to setView and calls show. Only after that does it widen the window to full width
 * with content height. setView fills the title, unit, tip and input field. It installs a text
 * watcher that keeps the confirm button's enabled state in step with the text and, in the
 * two-decimal numeric mode, trims extra decimals. It wires both buttons to the data's inputClick
 * callback, or to a plain dismiss when there is none.
 */
package com.velrivik.commondialoglib.dialog.input;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView;
import com.velrivik.commondialoglib.R;
import com.velrivik.commondialoglib.data.InputDialogData;

public class CommonInputDialog extends Dialog {

    private View dialogView;

    public CommonInputDialog(Context context, InputDialogData data) {
        super(context, R.style.dialog_NoTitle);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_input, null);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Dialog_Anim_Scale_center);
        }
        setContentView(dialogView);
        setCancelable(data.cancelable);
        setCanceledOnTouchOutside(data.canceledOnTouchOutside);
        setOnDismissListener(data.dismissListener);
        setView(data, dialogView);
        // Calling show inside the constructor means callers get a visible dialog from new alone;
        // the window attributes are changed after it so the full-width, wrap-height size applies
        // to the shown window.
        show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

    }

    private void setView(InputDialogData entity, View dialogView) {
        TextView textTitle = dialogView.findViewById(R.id.text_title);
        InputLayoutView inputContent = dialogView.findViewById(R.id.input_content);
        TextView textCancel = dialogView.findViewById(R.id.text_cancel);
        TextView textConfirm = dialogView.findViewById(R.id.text_confirm);
        TextView tvUnit = dialogView.findViewById(R.id.tv_unit);
        TextView tvTips = dialogView.findViewById(R.id.tv_tips);

        // A -1 color and a size of zero or less leave the layout's own styling in place; a null or
        // empty title hides the title view.
        if (textTitle != null) {
            if (!TextUtils.isEmpty(entity.title)) {
                textTitle.setText(entity.title);
            } else {
                textTitle.setVisibility(View.GONE);
            }
            if (entity.titleSize > 0) {
                textTitle.setTextSize(entity.titleSize);
            }
            if (entity.titleColor != -1) {
                textTitle.setTextColor(entity.titleColor);
            }
        }
        if (!TextUtils.isEmpty(entity.unit)) {
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText(entity.unit);
        }
        // inputType -1 keeps the layout's input type; -2 selects the number keyboard plus the
        // two-decimal trimming in the watcher below; any other value is passed through as
        // InputType flags.
        if (entity.inputType != -1) {
            if (entity.inputType == -2) {
                inputContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                inputContent.setInputType(entity.inputType);
            }
        }
        // Tips are shown for any non-null msg, including an empty string, while title and unit
        // need non-empty text.
        if (entity.msg != null) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(entity.msg);
            if (entity.msgColor != -1) {
                tvTips.setTextColor(entity.msgColor);
            }
        }

        if (inputContent != null) {
            if (!TextUtils.isEmpty(entity.input)) {
                inputContent.setText(entity.input);
            }
            if (!TextUtils.isEmpty(entity.inputHint)) {
                inputContent.setHint(entity.inputHint);
            }
            if (entity.inputSize > 0) {
                inputContent.setTextSize(entity.inputSize);
            }
            if (entity.inputColor != -1) {
                inputContent.setTextColor(entity.inputColor);
            }
            if (entity.inputHintColor != -1) {
                inputContent.setHintTextColor(entity.inputHintColor);
            }
            if (entity.inputMaxLength > -1) {
                inputContent.setMaxLength(entity.inputMaxLength);
            }

            // Registered after the prefilled text is set, so the watcher does not run for
            // entity.input; the initial confirm state is computed separately further down.
            inputContent.input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Confirm is enabled only when the text has a non-whitespace character and is
                    // dimmed to 60% opacity while disabled; for example "  " disables it and " a"
                    // enables it.
                    if (textConfirm != null && !entity.allowEmpty) {
                        textConfirm.setEnabled(editable.toString().trim().length() > 0);
                        if (textConfirm.isEnabled()) {
                            textConfirm.setAlpha(1.0f);
                        } else {
                            textConfirm.setAlpha(0.6f);
                        }
                    }

                    if (entity.inputType == -2) {
                        String contents = editable.toString();
                        int index = contents.indexOf(".");
                        // index -1 means there is no dot and index 0 means a leading dot; both are
                        // left as typed.
                        if (index <= 0) {
                            return;
                        }
                        int len = contents.length();
                        int poor = len - index - 1;//index表示第一个小数点的位置，poor表示小数点后输入的位数
                        if (poor > 2) {
                            // Example: "12.345" gives index 2, len 6 and poor 3, so delete(5, 6)
                            // removes the third decimal and leaves "12.34". The deletion fires
                            // this watcher again, so a paste with several extra decimals is
                            // trimmed one character per pass until poor is 2.
                            editable.delete(index + 3, index + 4);//超过两位就删除第三位小数
                        }

                    }


                }
            });
        }

        // The left button defaults to the shared cancel string; with inputClick set it reports the
        // current text through onLeft and then always dismisses.
        if (textCancel != null) {
            if (!TextUtils.isEmpty(entity.leftBtnText)) {
                textCancel.setText(entity.leftBtnText);
            } else {
                textCancel.setText(com.velrivik.tsmart.resource.R.string.common_cancel);
            }
            if (entity.inputClick != null) {
                textCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        entity.inputClick.onLeft(inputContent.getText());
                        dismiss();
                    }
                });
            } else {
                textCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
            // A resource id of 0 means unset, both for the background and for the text color.
            if (entity.leftIconRes != 0) {
                textCancel.setBackgroundResource(entity.leftIconRes);
            }
            if (entity.leftTextColorRes != 0) {
                textCancel.setTextColor(getContext().getResources().getColor(entity.leftTextColorRes));
            }
        }
        if (textConfirm != null) {
            if (!entity.allowEmpty) {
                // Applies the watcher's rule to the prefilled text, because the watcher only
                // reacts to later edits; a null input leaves confirm disabled.
                textConfirm.setEnabled(entity.input != null && entity.input.trim().length() > 0);
                if (textConfirm.isEnabled()) {
                    textConfirm.setAlpha(1.0f);
                } else {
                    textConfirm.setAlpha(0.6f);
                }
            }

            if (!TextUtils.isEmpty(entity.rightBtnText)) {
                textConfirm.setText(entity.rightBtnText);
            } else {
                textConfirm.setText(com.velrivik.tsmart.resource.R.string.common_confirm);
            }
            // Unlike the left button, onRight does not dismiss, so the dialog stays open until the
            // callback closes it; without inputClick, confirm simply dismisses.
            if (entity.inputClick != null) {
                textConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        entity.inputClick.onRight(inputContent.getText());
                    }
                });
            } else {
                textConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
            if (entity.rightIconRes != 0) {
                textConfirm.setBackgroundResource(entity.rightIconRes);
            }
            if (entity.rightTextColorRes != 0) {
                textConfirm.setTextColor(getContext().getResources().getColor(entity.rightTextColorRes));
            }
        }

    }
}
