package com.velrivik.base.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Settings of the tip dialogs and of {@link CommonInputDialog}, shown through DialogUtil. Colours
 * and sizes use -1 for "keep the layout's value"; sizes are in sp.
 */
public class DialogCommonEntity {

    /**
     * Input dialog buttons; each gets the entered text.
     */
    public interface OnInputClickListener {
        void onLeft(Object obj);

        void onRight(Object obj);
    }

    public String title;
    public int titleColor = -1;
    public int titleSize = -1;

    public String msg;
    public int msgColor = -1;
    public int msgSize = -1;
    /**
     * Gravity of the message, e.g. Gravity.CENTER.
     */
    public int msgGravity;

    public String leftBtnText;
    public View.OnClickListener leftClick;
    /**
     * Colour resource id of the left button text; 0 keeps the layout's colour.
     */
    public int leftTextColorRes;
    public int leftIconRes;

    public String rightBtnText;
    public View.OnClickListener rightClick;
    public int rightTextColorRes;
    public int rightIconRes;

    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public DialogInterface.OnDismissListener dismissListener;

    public String input;
    public String inputHint;
    public int inputColor = -1;
    public int inputHintColor = -1;
    public int inputSize = -1;
    /**
     * -1 leaves the length unlimited.
     */
    public int inputMaxLength = -1;
    /**
     * Lets the right button confirm an empty input.
     */
    public boolean allowEmpty = false;
    public OnInputClickListener inputClick;
}
