/*
 * Wraps an EditText inside a TextInputLayout with delete, password-toggle and scan icons,
 * configured from XML attributes or fallback defaults. The constructor reads the attributes into
 * fields and inflates view_inputlayout. init then pushes those fields onto the children and
 * installs the listeners; after that, the public setters change the EditText directly. An internal
 * TextWatcher forwards each edit to one optional external watcher, then updates the delete icon
 * and, in hint mode, trims the text to maxLength. setPadding is overridden so that padding lands
 * on the EditText, and this is how init reserves room on the right.
 */
package com.velrivik.commoncustomviewlib.inputlayoutview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.velrivik.commoncustomviewlib.R;
import com.velrivik.commoncustomviewlib.utils.DensityUtil;
import com.velrivik.commoncustomviewlib.utils.TextViewUtils;

import java.lang.reflect.Field;

public class InputLayoutView extends RelativeLayout {
    private String iHint;
    private String iText;

    private int iHintColor;
    private int iTextColor;

    private float iTextSize;

    /**
     * inputType holds a mode code from 0 to 6 that init interprets; it is not an android InputType
     * flag set. For imeOptions, -1 means keep the EditText's default action.
     */
    private int inputType;
    private int imeOptions;

    /**
     * maxLength is enforced in one of two ways. When isMaxLengthHint is false, an
     * InputFilter.LengthFilter blocks extra input; when it is true, afterTextChanged truncates the
     * text.
     */
    private int maxLength;
    private boolean isMaxLengthHint;
    private boolean iDefaultPWD;
    private boolean showInputUnderline = true;

    private Drawable deleteBackground;
    private Drawable passwordBackground;
    private int textCursorDrawable;

    public EditText input;
    private ImageView imgPwd;
    private ImageView imgScan;
    private TextInputLayout layoutInput;
    private ConstraintLayout llInputLayout;
    /**
     * isShow is true while the password is shown in clear text; the toggle click flips it after
     * swapping the transformation method.
     */
    private boolean isShow;
    private Drawable drawableRightRes;
    /**
     * Only one external watcher is kept, and addTextChangedListener replaces it rather than adding
     * another.
     */
    private TextWatcher watcher;

    public InputLayoutView(Context context) {
        this(context, null);
    }

    public InputLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputLayoutView);
            inputType = typedArray.getInt(R.styleable.InputLayoutView_inputType, 0);
            iHint = typedArray.getString(R.styleable.InputLayoutView_iHint);
            iText = typedArray.getString(R.styleable.InputLayoutView_iText);
            imeOptions = typedArray.getInt(R.styleable.InputLayoutView_imeOptions, -1);
            iTextSize = typedArray.getDimension(R.styleable.InputLayoutView_iTextSize, DensityUtil.sp2px(context, 17));
            iTextColor = typedArray.getColor(R.styleable.InputLayoutView_iTextColor, getResources().getColor(R.color.color_text_normal));
            iHintColor = typedArray.getColor(R.styleable.InputLayoutView_iHintColor, getResources().getColor(R.color.color_text_hint));
            maxLength = typedArray.getInt(R.styleable.InputLayoutView_iMaxLength, 150);
            isMaxLengthHint = typedArray.getBoolean(R.styleable.InputLayoutView_iMaxLengthHint, false);
            showInputUnderline = typedArray.getBoolean(R.styleable.InputLayoutView_showInputUnderline, true);
            deleteBackground = typedArray.getDrawable(R.styleable.InputLayoutView_deleteBackground);
            passwordBackground = typedArray.getDrawable(R.styleable.InputLayoutView_passwordTogDrawable);
            drawableRightRes = typedArray.getDrawable(R.styleable.InputLayoutView_drawableRightRes);
            iDefaultPWD = typedArray.getBoolean(R.styleable.InputLayoutView_iDefaultPWD, false);
            // A zero or negative iMaxLength falls back to 150, the same value used when no
            // attributes are given.
            if (maxLength < 1) {
                maxLength = 150;
            }
            typedArray.recycle();
        } else {
            // Without attributes, only the size, colours and maxLength get defaults. The hint and
            // text stay null, and inputType stays 0 (plain text).
            iTextSize = DensityUtil.sp2px(context, 17);
            iTextColor = getResources().getColor(R.color.color_text_normal);
            iHintColor = getResources().getColor(R.color.color_text_hint);
            maxLength = 150;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.view_inputlayout, this, false);
        init(v);
        addView(v);
    }

    private void init(View v) {
        input = v.findViewById(R.id.et_input);
        layoutInput = v.findViewById(R.id.layout_input_password);
        llInputLayout = v.findViewById(R.id.input_layout_ll);
        ImageView imgDelete = v.findViewById(R.id.iv_delete);
        imgPwd = v.findViewById(R.id.iv_password);
        imgScan = v.findViewById(R.id.iv_scan);

        Log.i("DeviceEnterLog", "setHint == " + iHint);
        layoutInput.setHint(iHint);
        input.setHintTextColor(iHintColor);
        input.setTextColor(iTextColor);
        // Hint mode skips the filter so the user can type past the limit; the excess is cut off in
        // afterTextChanged instead.
        if (!isMaxLengthHint) {
            InputFilter filter = new InputFilter.LengthFilter(maxLength) {
            };
            input.setFilters(new InputFilter[]{filter});
        }
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
        if (!showInputUnderline) {
            input.setBackgroundColor(Color.TRANSPARENT);
        }
        if (deleteBackground != null) {
            imgDelete.setBackground(deleteBackground);
        }
        if (passwordBackground != null) {
            imgPwd.setBackground(passwordBackground);
            imgPwd.setSelected(false);
        }
        if (textCursorDrawable != 0) {
            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(input, textCursorDrawable);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if (inputType == 0) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);//普通文本
        } else if (inputType == 1) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);//数字
        } else if (inputType == 2) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//inputType="numberDecimal"
        } else if (inputType == 3) {
            // Mode 3 masks the text and shows the toggle icon; init later gives this mode 88dp of
            // right padding instead of 44dp.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imgPwd.setVisibility(VISIBLE);
            input.setLongClickable(false);
        } else if (inputType == 4) {
            // Mode 4 leaves the input type untouched and installs two filters that replace the
            // array set above. The character filter checks each inserted character with
            // TextViewUtils.checkLegalCharacters against the listed punctuation. If any character
            // fails, returning "" drops the whole inserted chunk; returning null keeps it
            // unchanged.
            InputFilter filter1 = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!TextViewUtils.checkLegalCharacters(Character.toString(source.charAt(i)), "`~!@#$%^&*()_-+={}[]:;\"'\\|<>,.?/", false)) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            // The LengthFilter comes first in the array, so the character filter receives text
            // that is already clipped to maxLength.
            InputFilter filter2 = new InputFilter.LengthFilter(maxLength);
            input.setFilters(new InputFilter[]{filter2, filter1});
        } else if (inputType == 5) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);//普通文本
            // The scan icon only forwards clicks to the OnScanClickListener set through
            // setScanListener, and does nothing when none is set.
            imgScan.setVisibility(VISIBLE);
            imgScan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onScanClick();
                    }
                }
            });
        } else if (inputType == 6) {
            // Mode 6 limits keyboard entry to ASCII letters and digits through a
            // DigitsKeyListener.
            input.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        }
        // Only 0 and 1 map to IME actions. Any other value, including the -1 default, leaves the
        // EditText's own action in place.
        if (imeOptions == 0) {
            input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (imeOptions == 1) {
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // The text is set after the filters and input type, so the initial value passes through
        // the same filters as typed text.
        input.setText(iText);

        //清除输入框内容
        imgDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空操作
                input.setText("");
            }
        });


        //切换显示隐藏密码
        imgPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon's selected state mirrors visibility (selected means shown), which a
                // state-list background can draw. The cursor is placed at the end after the
                // switch, and only then is isShow flipped.
                if (isShow) {
                    // 设置EditText文本为隐藏的
                    input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgPwd.setSelected(false);
                } else {
                    // 设置EditText文本为可见的
                    input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgPwd.setSelected(true);
                }
                input.setSelection(input.length());
                isShow = !isShow;
            }
        });

        //添加EditText文本变化监听
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (watcher != null) {
                    watcher.beforeTextChanged(charSequence, i, i1, i2);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (watcher != null) {
                    watcher.onTextChanged(charSequence, i, i1, i2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The external watcher sees each change before the delete icon and the length
                // trimming react to it.
                if (watcher != null) {
                    watcher.afterTextChanged(editable);
                }
                // The delete icon shows only when there is text and the field has focus, the same
                // rule the focus listener below applies.
                if (editable.length() > 0 && input.hasFocus()) {
                    imgDelete.setVisibility(VISIBLE);
                } else {
                    imgDelete.setVisibility(GONE);
                }
                // Example: with maxLength 5, pasting to get "abcdefg" sets the text to "abcde"
                // with the cursor at 5. That setText fires this watcher again, which sees length 5
                // and stops.
                if (isMaxLengthHint && editable.length() > maxLength) {
                    input.setText(editable.toString().substring(0, maxLength));
                    input.setSelection(maxLength);
                }

            }
        });
        //EditText焦点变化监听
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (input.getText().length() > 0 && b) {
                    imgDelete.setVisibility(VISIBLE);
                } else {
                    imgDelete.setVisibility(GONE);
                }
            }
        });
        // Through the override below, these calls pad the EditText, not this layout, keeping the
        // right end of the text clear.
        if (inputType == 3) {
            setPadding(0, 0, DensityUtil.dip2px(getContext(), 88), 0);
        } else {
            setPadding(0, 0, DensityUtil.dip2px(getContext(), 44), 0);
        }
        // A click at startup runs the toggle with isShow false, so the password starts out visible
        // and isShow becomes true.
        if (iDefaultPWD) {
            imgPwd.performClick();
        }
        // A right drawable turns the field into a non-focusable display. All three icons are
        // hidden and the padding set above is cleared.
        if (drawableRightRes != null) {
            input.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRightRes, null);
            input.setFocusable(false);
            imgDelete.setVisibility(GONE);
            imgPwd.setVisibility(GONE);
            imgScan.setVisibility(GONE);
            setPadding(0, 0, 0, 0);
        }
    }

    public String getText() {
        return input.getText().toString();
    }

    public void setText(String text) {
        input.setText(text);
    }

    public void setText(int res) {
        input.setText(res);
    }

    public CharSequence getHint() {
        return layoutInput.getHint();
    }

    /**
     * The Spanned overload logs whether the TextInputLayout hint is enabled before setting the
     * hint.
     */
    public void setHint(Spanned text) {
        Log.i("DeviceEnterLog", layoutInput.isHintEnabled() + " setHint == " + text.toString());
        layoutInput.setHint(text);

    }

    public void setHint(CharSequence text) {

        layoutInput.setHint(text);

    }

    /**
     * The size is taken in pixels, the same unit as the iTextSize attribute.
     */
    public void setTextSize(float textSize) {
        this.iTextSize = textSize;
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize);
    }

    public void setTextColor(int iTextColor) {
        this.iTextColor = iTextColor;
        input.setTextColor(iTextColor);
    }

    public void setHintTextColor(int iHintColor) {
        this.iHintColor = iHintColor;
        input.setHintTextColor(iHintColor);
    }

    public EditText getInput() {
        return input;
    }

    /**
     * Padding goes to the EditText, not to this layout, so both init and callers pad the text area
     * itself.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        input.setPadding(left, top, right, bottom);
    }

    public void setEnable(boolean isNext) {
        input.setEnabled(isNext);
    }

    public void focus(){
        input.requestFocus();
    }

    /**
     * Replaces each LengthFilter in place and keeps other filters, such as the mode-4 character
     * filter. In hint mode no LengthFilter exists, so only the field changes, and afterTextChanged
     * then enforces the new limit.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        InputFilter[] filters = input.getFilters();
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] instanceof InputFilter.LengthFilter) {
                filters[i] = new InputFilter.LengthFilter(maxLength);
            }
        }
        input.setFilters(filters);
    }

    /**
     * Repeats init's handling of modes 0 to 5 without touching padding; for mode 6 or any other
     * value, only the field is updated.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        if (inputType == 0) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);//普通文本
        } else if (inputType == 1) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);//数字
        } else if (inputType == 2) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//inputType="numberDecimal"
        } else if (inputType == 3) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imgPwd.setVisibility(VISIBLE);
            input.setLongClickable(false);
        } else if (inputType == 4) {
            InputFilter filter1 = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!TextViewUtils.checkLegalCharacters(Character.toString(source.charAt(i)), "`~!@#$%^&*()_-+={}[]:;\"'\\|<>,.?/", false)) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            InputFilter filter2 = new InputFilter.LengthFilter(maxLength);
            input.setFilters(new InputFilter[]{filter2, filter1});
        } else if (inputType == 5) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);//普通文本
            imgScan.setVisibility(VISIBLE);
            imgScan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onScanClick();
                    }
                }
            });
        }

    }

    @Override
    protected void onSizeChanged(int w,int h,int oldw,int oldh){
        super.onSizeChanged(w,h,oldw,oldh);
    }

    /**
     * After RelativeLayout's own pass, each child is measured again with the specs this view
     * received, replacing the measurement RelativeLayout gave it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Package-private; only the scan icon's click handler reads it, and it null-checks first.
     */
    OnScanClickListener listener;

    public void setScanListener(OnScanClickListener listener) {
        this.listener = listener;
    }

    public interface OnScanClickListener {
        void onScanClick();
    }

    /**
     * Returns the same EditText as getInput and the public input field.
     */
    public EditText getEditText() {
        return input;
    }

    /**
     * Replaces any earlier watcher; passing null stops the forwarding.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        this.watcher = textWatcher;
    }
}
