/*
 * Compound view that shows a value, a unit, a description and a warning text from an inflated
 * child layout. The constructor reads optional XML attributes into the text fields, inflates the
 * layout, lets init bind its four TextViews and copy those fields into them, and then adds the
 * child. The public setters write straight to the bound TextViews.
 */
package com.velrivik.commoncustomviewlib.valueitemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.commoncustomviewlib.R;

/**
 * @function This item displays a value and use for other page.
 */
public class ValueItemView extends RelativeLayout {
    private TextView tvValue;

    private TextView tvUnit;

    private TextView tvDes;

    private TextView tvWarm;

    /**
     * When an attribute set is given, getString replaces this with null if value_text is absent,
     * and init then leaves the layout's own text alone.
     */
    private String textValue = "";

    private String textUnit = "";

    private String textDes = "";

    private String textWarm = "";

    private int textColor = Color.WHITE;

    public ValueItemView(Context context) {
        this(context, null);
    }

    public ValueItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ValueItemView);
            textValue = typedArray.getString(R.styleable.ValueItemView_value_text);
            textUnit = typedArray.getString(R.styleable.ValueItemView_unit_text);
            textDes = typedArray.getString(R.styleable.ValueItemView_des_text);
            textWarm = typedArray.getString(R.styleable.ValueItemView_warm_text);
            textColor = typedArray.getColor(R.styleable.ValueItemView_item_text_color, Color.WHITE);
            typedArray.recycle();
        }
        // Passing this as parent without attaching applies the layout's own layout params; addView
        // below attaches the child once init has filled it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_value_item_view, this,
                false);
        init(view);
        addView(view);
    }

    private void init(View view) {
        tvValue = view.findViewById(R.id.tv_value);
        tvWarm = view.findViewById(R.id.tv_warm);
        tvDes = view.findViewById(R.id.tv_des);
        tvUnit = view.findViewById(R.id.tv_unit);

        // With no attribute set at all, the empty defaults are still applied, replacing any text
        // the layout holds.
        if (textValue != null) {
            setValue(textValue);
        }
        if (textUnit != null) {
            setUnit(textUnit);
        }
        if (textWarm != null) {
            setWarm(textWarm);
        }
        if (textDes != null) {
            setDes(textDes);
        }
        // The color reaches value, description and unit only; the warning keeps its layout color,
        // and an explicit white counts as unset.
        if (textColor != Color.WHITE) {
            tvValue.setTextColor(textColor);
            tvDes.setTextColor(textColor);
            tvUnit.setTextColor(textColor);
        }
    }

    public void setUnit(String unit) {
        tvUnit.setText(unit);
    }

    public void setDes(String des) {
        tvDes.setText(des);
    }

    public void setWarm(String warm) {
        tvWarm.setText(warm);
    }

    public void setWarmShow(boolean show) {
        // GONE rather than INVISIBLE, so a hidden warning gives up its space in the layout.
        tvWarm.setVisibility(show ? VISIBLE : GONE);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }
}
