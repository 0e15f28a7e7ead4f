/*
 * A plain holder of public fields for CommonBottomDialog. The setters only assign and cover just
 * some of the fields, so the rest, such as the sizes, the cancel text and the dismiss listener,
 * are set directly.
 */
package com.velrivik.base.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Settings of {@link CommonBottomDialog}: a title, two content rows and a cancel row. Colours and
 * sizes use -1 for "keep the layout's value"; sizes are in sp.
 */
public class DialogCommonBottomEntity {

    public String title;
    /**
     * The -1 marker equals 0xFFFFFFFF as an int, so opaque white reads as "unset" in any colour
     * field here.
     */
    public int titleColor = -1;
    /**
     * The sizes are float, unlike the int sizes in DialogCommonEntity, so fractional sp values can
     * be given.
     */
    public float titleSize = -1;

    public String contentText1;
    public int contentColor1 = -1;
    public float contentSize1 = -1;
    public View.OnClickListener contentClick1;

    public String contentText2;
    public int contentColor2 = -1;
    public float contentSize2 = -1;
    public View.OnClickListener contentClick2;

    public String cancel;
    public int cancelColor = -1;
    public float cancelSize = -1;
    public View.OnClickListener cancelClick;

    /**
     * Both flags start as true. A caller sets them to false to keep the dialog from being
     * cancelled.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public DialogInterface.OnDismissListener dismissListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentText1(String contentText1) {
        this.contentText1 = contentText1;
    }

    public void setContentColor1(int contentColor1) {
        this.contentColor1 = contentColor1;
    }

    public void setContentClick1(View.OnClickListener contentClick1) {
        this.contentClick1 = contentClick1;
    }

    public void setContentText2(String contentText2) {
        this.contentText2 = contentText2;
    }

    public void setContentColor2(int contentColor2) {
        this.contentColor2 = contentColor2;
    }

    public void setContentClick2(View.OnClickListener contentClick2) {
        this.contentClick2 = contentClick2;
    }

    public void setCancelClick(View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
    }
}
