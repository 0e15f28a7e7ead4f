package com.velrivik.commondialoglib.data;

import java.util.List;

/**
 * @function common bottom selection dialog data.
 */
public class SelectDialogData extends DialogCommonData {
    /**
     * selection list.
     */
    public List<String> options;

    /**
     * selected option. default is 0.
     */
    public int selectedOption = 0;
}
