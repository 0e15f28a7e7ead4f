package com.velrivik.commondialoglib.data;

import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.ColorRes;

/**
 * @function dialog common parent data.
 */
public class DialogCommonData {
    /**
     * title string.
     */
    public String title;

    /**
     * html msg.
     */
    public Spanned htmlMsg;

    /**
     * msg string.
     */
    public String msg;

    /**
     * left button text.
     */
    public String leftBtnText;

    /**
     * left button click listener.
     */
    public View.OnClickListener leftClick;

    /**
     * right button text.
     */
    public String rightBtnText;

    /**
     * right button click listener.
     */
    public View.OnClickListener rightClick;

    /**
     * dialog is cancelable. default is true.
     */
    public boolean cancelable = true;

    /**
     * dialog is cancelable when touch outside. default is true.
     */
    public boolean canceledOnTouchOutside = true;

    /**
     * dialog dismiss listener.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * title color res.
     */
    @ColorRes
    public int titleColor = -1;

    /**
     * title size.
     */
    public float titleSize = -1;

    /**
     * msg size.
     */
    public float msgSize = -1;

    /**
     * msg color res.
     */
    public int msgColor = -1;

    /**
     * msg gravity. using Gravity.center like this.
     */
    public int msgGravity;

    /**
     * Left button icon resource. Unlike the colour and size fields, which use -1 for "unset", this
     * and rightIconRes default to 0.
     */
    public int leftIconRes;

    /**
     * Right button icon resource; defaults to 0.
     */
    public int rightIconRes;

    /**
     * dialog left btn text color res id.
     */
    public int leftTextColorRes;

    /**
     * dialog right btn text color res id.
     */
    public int rightTextColorRes;
}
