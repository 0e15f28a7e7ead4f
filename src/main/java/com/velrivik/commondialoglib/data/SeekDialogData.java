package com.velrivik.commondialoglib.data;

import androidx.annotation.DrawableRes;

/**
 * @function seek dialog data.
 */
public class SeekDialogData extends DialogCommonData {

    /**
     * max value.
     */
    public int max = 100;

    /**
     * min value.
     */
    public int min = 0;

    /**
     * unit content.
     */
    public String unit = "%";

    /**
     * default value.
     */
    public int value = 0;

    /**
     * icon resource id, default is -1.
     */
    public @DrawableRes
    int iconRes = -1;
}
