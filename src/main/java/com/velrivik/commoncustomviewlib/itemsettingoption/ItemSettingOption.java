/*
 * A settings row view that inflates one fixed layout into itself and shows a left title with an
 * optional icon, a middle text, and a right-side control. The constructor first reads the XML
 * attributes into fields, then init finds the child views and applies those fields, so the fields
 * must be filled before init runs. setRightType picks the right-side control by switching the
 * visibility of the right text, right image, switch, radio group and arrow. After construction,
 * the public setters and getters read or write the child views directly and do not update the
 * fields.
 */
package com.velrivik.commoncustomviewlib.itemsettingoption;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.velrivik.commoncustomviewlib.R;
import com.velrivik.commoncustomviewlib.utils.DensityUtil;

/**
 * 带左右标题的项目布局
 */
public class ItemSettingOption extends RelativeLayout {

    /**
     * Right-side type codes, compared with the right_type attribute value in setRightType. A code
     * outside 0 to 4 matches no case and changes no visibility.
     */
    public static final int RIGHT_TYPE_TEXT = 0;
    public static final int RIGHT_TYPE_IMAGE = 1;
    public static final int RIGHT_TYPE_SWITCH = 2;
    public static final int RIGHT_TYPE_TEXT_NO_ARROW = 3;
    public static final int RIGHT_TYPE_RADIO_GROUP = 4;

    private ImageView arrow;
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView ivIcon;
    private TextView tvMid;
    private ImageView ivRight;
    private ImageView ivRedDot;
    private SwitchCompat switchRight;
    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2;
    private View underline;
    /**
     * These "" defaults only last when no attributes are passed, and init then sets empty texts.
     * With attributes, getString returns null for any attribute left out, which is why init checks
     * each text for null.
     */
    private String rightText = "";
    private String leftText = "";
    private String mid_text = "";
    private String optionOneText = "";
    private String optionTwoText = "";

    /**
     * -1 marks a value as not given, and init skips applying any field still at -1.
     */
    private float leftTextMarginLeft = -1;
    private float rightTextMarginRight = -1;
    private float iconWidth = -1;
    private float leftTextSize = -1;
    private float rightTextSize = -1;
    private int iconRes = -1;
    /**
     * The two colour fields hold colour resource ids, not ARGB values; init resolves them through
     * ContextCompat.getColor.
     */
    private int leftTextColor = -1;
    private int rightTextColor = -1;
    private int rightImageRes = -1;
    private int rightType = RIGHT_TYPE_TEXT;
    private boolean showUnderline = false;

    public ItemSettingOption(Context context) {
        this(context, null);
    }

    public ItemSettingOption(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSettingOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemSettingOption);
            rightText = ta.getString(R.styleable.ItemSettingOption_right_text);
            leftText = ta.getString(R.styleable.ItemSettingOption_left_text);
            mid_text = ta.getString(R.styleable.ItemSettingOption_mid_text);
            iconRes = ta.getResourceId(R.styleable.ItemSettingOption_icon, -1);
            leftTextColor = ta.getResourceId(R.styleable.ItemSettingOption_left_text_color, -1);
            rightTextColor = ta.getResourceId(R.styleable.ItemSettingOption_right_text_color, -1);
            rightImageRes = ta.getResourceId(R.styleable.ItemSettingOption_right_image_res, -1);
            // getDimension keeps the fractional pixel value, while the text sizes use
            // getDimensionPixelSize, which returns whole pixels; both are stored as floats so they
            // can be compared with -1.
            leftTextMarginLeft = ta.getDimension(R.styleable.ItemSettingOption_left_text_margin_left, -1);
            rightTextMarginRight = ta.getDimension(R.styleable.ItemSettingOption_right_text_margin_right, -1);
            rightTextSize = ta.getDimensionPixelSize(R.styleable.ItemSettingOption_right_text_size, -1);
            leftTextSize = ta.getDimensionPixelSize(R.styleable.ItemSettingOption_left_text_size, -1);
            // The icon width falls back to 18dp converted to pixels, so with attributes present it
            // is never -1, and the sizing block in init always runs when an icon is set. Without
            // attributes it stays -1, but iconRes is then also -1, so that block is not reached.
            iconWidth = ta.getDimension(R.styleable.ItemSettingOption_icon_width, DensityUtil.dip2px(context, 18));
            rightType = ta.getInt(R.styleable.ItemSettingOption_right_type, RIGHT_TYPE_TEXT);
            optionTwoText = ta.getString(R.styleable.ItemSettingOption_option_two_text);
            optionOneText = ta.getString(R.styleable.ItemSettingOption_option_one_text);
            showUnderline = ta.getBoolean(R.styleable.ItemSettingOption_show_underline, false);
            // recycle must come after the last read from the TypedArray.
            ta.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the parent with attachToRoot false lets the inflated root's layout
        // attributes be parsed for this RelativeLayout without attaching it yet. The root is
        // attached by addView after init has configured it.
        View v = inflater.inflate(R.layout.layout_item_setting_option, this, false);
        init(v);
        addView(v);
    }

    private void init(View root) {
        tvLeft = root.findViewById(R.id.tv_left);
        tvRight = root.findViewById(R.id.tv_right);
        ivIcon = root.findViewById(R.id.iv_icon);
        tvMid = root.findViewById(R.id.tv_mid);
        ivRight = root.findViewById(R.id.iv_right);
        ivRedDot = root.findViewById(R.id.iv_red_dot);
        switchRight = root.findViewById(R.id.switch_right);
        arrow = root.findViewById(R.id.arrow);
        underline = root.findViewById(R.id.underline);
        radioGroup = root.findViewById(R.id.radio_group);
        radioButton1 = root.findViewById(R.id.radio_button_1);
        radioButton2 = root.findViewById(R.id.radio_button_2);
        //输入参数
        if (leftText != null) {
            // A String overload is chosen here, so spans are not possible from XML.
            setLeftText(leftText);
        }
        if (rightText != null) {
            setRightText(rightText);
        }
        if (mid_text != null) {
            setMidText(mid_text);
        }
        // Converts the stored colour resource id into an ARGB int before passing it to the setter.
        if (leftTextColor != -1) {
            setLeftTextColor(ContextCompat.getColor(getContext(), leftTextColor));
        }
        if (rightTextColor != -1) {
            setRightTextColor(ContextCompat.getColor(getContext(), rightTextColor));
        }
        if (optionOneText != null) {
            radioButton1.setText(optionOneText);
        }
        if (optionTwoText != null) {
            radioButton2.setText(optionTwoText);
        }
        // The child layout params are cast to ConstraintLayout.LayoutParams, so these views must
        // sit directly in a ConstraintLayout in the inflated layout. The left title gets a 6dp gap
        // after an icon, or 16dp from the edge when the icon is hidden.
        if (iconRes != -1) {
            if (iconWidth != -1) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams.width = (int) iconWidth;
                layoutParams.height = (int) iconWidth;
                ivIcon.setLayoutParams(layoutParams);

                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) tvLeft.getLayoutParams();
                layoutParams2.leftMargin = DensityUtil.dip2px(getContext(), 6);
                tvLeft.setLayoutParams(layoutParams2);
            }
            setIconResource(iconRes);
        } else {
            ivIcon.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvLeft.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 16);
            tvLeft.setLayoutParams(layoutParams);
        }

        // This runs after the texts are set and before the explicit margins, so a
        // right_text_margin_right value set below replaces the 12dp right margin that some types
        // apply.
        setRightType(rightType);

        // setRightImageRes always makes the right image visible, even when the chosen type hid it;
        // for example, a switch row with right_image_res shows both the image and the switch.
        if (rightImageRes != -1) {
            setRightImageRes(rightImageRes);
        }

        // This runs after the icon block, so an explicit left margin replaces the 6dp or 16dp
        // chosen there.
        if (leftTextMarginLeft != -1) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvLeft.getLayoutParams();
            layoutParams.leftMargin = (int) leftTextMarginLeft;
            tvLeft.setLayoutParams(layoutParams);
        }

        if (rightTextMarginRight != -1) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvRight.getLayoutParams();
            layoutParams.rightMargin = (int) rightTextMarginRight;
            tvRight.setLayoutParams(layoutParams);
        }

        if (leftTextSize != -1) {
            // The sizes are already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX stops
            // a second density scaling.
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        }

        if (rightTextSize != -1) {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }

        if (showUnderline) {
            underline.setVisibility(View.VISIBLE);
        } else {
            underline.setVisibility(View.GONE);
        }

    }

    /**
     * 设置右边控件类型
     */
    public ItemSettingOption setRightType(int type) {
        // Each case sets the visibility of every right-side view it uses; RIGHT_TYPE_IMAGE leaves
        // the arrow as it was, and only RIGHT_TYPE_TEXT shows it. Returns this so calls can be
        // chained.
        switch (type) {
            case RIGHT_TYPE_TEXT:
                tvRight.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
                switchRight.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                arrow.setVisibility(View.VISIBLE);
                break;
            case RIGHT_TYPE_IMAGE:
                tvRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
                switchRight.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                break;
            case RIGHT_TYPE_SWITCH:
                tvRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                switchRight.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                break;
            case RIGHT_TYPE_TEXT_NO_ARROW:
                tvRight.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
                switchRight.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);

                // A fixed 12dp right margin replaces any earlier margin. Calling this after
                // construction therefore overrides a right_text_margin_right value set in XML.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvRight.getLayoutParams();
                layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 12);
                tvRight.setLayoutParams(layoutParams);
                break;
            case RIGHT_TYPE_RADIO_GROUP:
                tvRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                switchRight.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) tvRight.getLayoutParams();
                layoutParams1.rightMargin = DensityUtil.dip2px(getContext(), 12);
                tvRight.setLayoutParams(layoutParams1);
                break;
        }
        return this;
    }

    /**
     * 设置左侧标题
     *
     * @param value
     */
    public void setLeftText(String value) {
        tvLeft.setText(value);
    }

    /**
     * 获取左侧标题
     */
    public String getLeftText() {
        // toString drops any spans set through the Spannable overload and returns only the plain
        // characters.
        return tvLeft.getText().toString();
    }

    /**
     * 设置左侧标题
     */
    public void setLeftText(Spannable value) {
        tvLeft.setText(value);
    }

    /**
     * 设置右边文字
     *
     * @param rightText
     */
    public void setRightText(String rightText) {
        tvRight.setText(rightText);
    }

    /**
     * 设置右边文字
     * @param rightText
     */
    public void setRightText(Spannable rightText) {
        tvRight.setText(rightText);
    }

    /**
     * 获取右边文字内容
     */
    public String getRightText() {
        return tvRight.getText().toString();
    }

    /**
     * 设置中间文字
     *
     * @param value
     */
    public void setMidText(String value) {
        tvMid.setText(value);
    }

    /**
     * 获取中间文字内容
     *
     */
    public String getMidText() {
        return tvMid.getText().toString();
    }

    /**
     * 设置右边icon
     *
     */
    public void setRightImageRes(int resId) {
        ivRight.setImageResource(resId);
        // Always shows the image, whatever right type is active.
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右边图片
     *
     * @param bitmap 右边图片
     */
    public void setRightImageBitmap(Bitmap bitmap) {
        ivRight.setImageBitmap(bitmap);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置左边icon
     *
     */
    public void setIconResource(int resId) {
        ivIcon.setImageResource(resId);
    }

    /**
     * 设置左侧文字颜色
     *
     */
    public void setLeftTextColor(@ColorInt int argb) {
        tvLeft.setTextColor(argb);
    }

    /**
     * 设置右侧文字颜色
     *
     */
    public void setRightTextColor(@ColorInt int argb) {
        tvRight.setTextColor(argb);
    }

    /**
     * 设置右侧switch是否打开
     *
     */
    public void setRightChecked(boolean checked) {
        // CompoundButton calls the listener set through setOnCheckedChangeListener when the state
        // actually changes, including changes made by code.
        switchRight.setChecked(checked);
    }

    /**
     * 获取右侧switch是否打开
     */
    public Boolean getRightChecked() {
        // The primitive result is boxed into a Boolean, so the return value is never null.
        return switchRight.isChecked();
    }

    /**
     * 获取右边ImageView
     */
    public ImageView getRightImageView() {
        return ivRight;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchRight.setOnCheckedChangeListener(listener);
    }

    /**
     * With false, taps no longer toggle the switch, but setRightChecked can still change it.
     */
    public void setRightSwitchClickAble(boolean isClickAble) {
        switchRight.setClickable(isClickAble);
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    /**
     * GONE removes the dot from layout rather than only hiding it.
     */
    public void setRedDotShow(boolean visible) {
        if (visible) {
            ivRedDot.setVisibility(VISIBLE);
        } else {
            ivRedDot.setVisibility(GONE);
        }
    }

    public ImageView getArrow() {
        return arrow;
    }
}
