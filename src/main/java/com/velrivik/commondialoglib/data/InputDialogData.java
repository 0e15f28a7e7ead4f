package com.velrivik.commondialoglib.data;

/**
 * @function input dialog data.
 */
public class InputDialogData extends DialogCommonData {

    /**
     * Unlike leftClick and rightClick, these callbacks receive the entered text rather than a
     * View.
     */
    public interface OnInputClickListener {
        /**
         * left button click listener.
         *
         * @param s input result.
         */
        void onLeft(String s);

        /**
         * right button click listener.
         *
         * @param s input result.
         */
        void onRight(String s);
    }

    /**
     * input text.
     */
    public String input;
    /**
     * Unit text for the input; has no default, so it stays null unless set.
     */
    public String unit;
    /**
     * hint input text.
     */
    public String inputHint;

    /**
     * allow empty string to return.
     */
    public boolean allowEmpty = false;

    /**
     * input type {@link android.text.InputType}.
     */
    public int inputType = -1;

    /**
     * input text color. default is EDIT_TEXT default color.
     */
    public int inputColor = -1;

    /**
     * hint input text color. default is EDIT_TEXT default color.
     */
    public int inputHintColor = -1;

    /**
     * input text size. default is EDIT_TEXT default size.
     */
    public int inputSize = -1;

    /**
     * input text max length.
     */
    public int inputMaxLength = -1;

    /**
     * input left and right button click listener.
     */
    public OnInputClickListener inputClick;
}
