/*
 * A settings row that wraps a SeekBar with a title, min and max labels, and a value label that
 * moves to sit over the thumb. The float range from seekbarMin to seekbarMax is mapped onto whole
 * progress steps from 0 to maxPos, each step equal to valueStep; getValue and setValue convert
 * between the two. setValueAndPosition formats the value and moves the label. It runs on each
 * progress change, once after the first global layout, and on attach, because view widths are zero
 * before layout. An optional outside listener receives the float value instead of the raw
 * progress.
 */
package com.velrivik.commoncustomviewlib.itemsettingoption;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrivik.commoncustomviewlib.R;
import com.velrivik.commoncustomviewlib.utils.DensityUtil;

/**
 * 带标题、范围和当前数值显示的Seekbar项
 */
public class ItemSettingSeekbar extends RelativeLayout {

    private TextView tvValue;
    private TextView tvMin;
    private TextView tvMax;
    private TextView tvTitle;
    private SeekBar seekbar;

    private float seekbarMin = 0;
    private float seekbarMax = 100;
    /**
     * Number of decimal places used in the "%.Nf" format for the min, max and current value
     * labels.
     */
    private int valueScale = 0;//0整数 1小数点后1，2，3...
    private float valueStep = 1;
    private float rangeTextSize = -1;
    private float valueTextSize = -1;
    private int rangeTextColor = -1;
    private int valueTextColor = -1;
    private String seekbarTitleStr = "";
    private float seekbarTitleSize = -1;
    private int seekbarTitleColor = -1;
    private int thumbRes = -1;
    private int progressRes = -1;
    private int seekbarMaxHeight = -1;

    /**
     * Can be null; each forwarding callback checks for null before calling it.
     */
    private OnSeekBarChangeListener seekBarChangeListener = null;

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    public ItemSettingSeekbar(Context context) {
        this(context, null);
    }

    public ItemSettingSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSettingSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemSettingSeekbar);
            seekbarMin = ta.getFloat(R.styleable.ItemSettingSeekbar_seekbar_min, 0);
            seekbarMax = ta.getFloat(R.styleable.ItemSettingSeekbar_seekbar_max, 100);
            valueScale = ta.getInt(R.styleable.ItemSettingSeekbar_value_scale, 0);
            valueStep = ta.getFloat(R.styleable.ItemSettingSeekbar_value_step, 1);
            rangeTextSize = ta.getDimensionPixelSize(R.styleable.ItemSettingSeekbar_range_text_size, -1);
            valueTextSize = ta.getDimensionPixelSize(R.styleable.ItemSettingSeekbar_value_text_size, -1);
            rangeTextColor = ta.getResourceId(R.styleable.ItemSettingSeekbar_range_text_color, -1);
            valueTextColor = ta.getResourceId(R.styleable.ItemSettingSeekbar_value_text_color, -1);
            seekbarTitleStr = ta.getString(R.styleable.ItemSettingSeekbar_seekbar_title);
            seekbarTitleSize = ta.getDimensionPixelSize(R.styleable.ItemSettingSeekbar_seekbar_title_size, -1);
            seekbarTitleColor = ta.getResourceId(R.styleable.ItemSettingSeekbar_seekbar_title_color, -1);
            thumbRes = ta.getResourceId(R.styleable.ItemSettingSeekbar_seekbar_thumb, -1);
            progressRes = ta.getResourceId(R.styleable.ItemSettingSeekbar_seekbar_progress_drawable, -1);
            seekbarMaxHeight = ta.getDimensionPixelSize(R.styleable.ItemSettingSeekbar_seekbar_max_height, -1);

            ta.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_setting_seekbar, this, false);
        init(v);
        addView(v);
    }

    private void init(View root) {
        tvValue = root.findViewById(R.id.tv_value);
        tvMin = root.findViewById(R.id.tv_min);
        tvMax = root.findViewById(R.id.tv_max);
        tvTitle = root.findViewById(R.id.tv_title);
        seekbar = root.findViewById(R.id.seekbar);

        // For example, valueScale 1 gives "%.1f", which shows 2.5 as "2.5". String.format uses the
        // default locale, so the decimal separator follows the device locale.
        String stringFormat = "%." + valueScale + "f";
        Log.i("ItemSettingSeekbar", "stringFormat == " + stringFormat);
        tvMin.setText(String.format(stringFormat, seekbarMin));
        tvMax.setText(String.format(stringFormat, seekbarMax));
        // Worked example: min 0, max 10, step 0.5 gives 20 progress steps. The cast truncates, so
        // with step 3 the result is 3, the highest value the bar can reach is 9, and the max label
        // still shows 10.
        int maxPos = (int) ((seekbarMax - seekbarMin) / valueStep);
        seekbar.setMax(maxPos);

        if (rangeTextSize != -1) {
            tvMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, rangeTextSize);
            tvMax.setTextSize(TypedValue.COMPLEX_UNIT_PX, rangeTextSize);
        }

        if (valueTextSize != -1) {
            tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        }

        if (rangeTextColor != -1) {
            tvMin.setTextColor(ContextCompat.getColor(getContext(), rangeTextColor));
            tvMax.setTextColor(ContextCompat.getColor(getContext(), rangeTextColor));
        }

        if (valueTextColor != -1) {
            tvValue.setTextColor(ContextCompat.getColor(getContext(), valueTextColor));
        }

        if (seekbarTitleSize != -1) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekbarTitleSize);
        }

        if (seekbarTitleColor != -1) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), seekbarTitleColor));
        }

        // SeekBar.setMaxHeight exists only from API 29, so on older devices this attribute has no
        // effect.
        if (seekbarMaxHeight != -1 && Build.VERSION.SDK_INT >= 29) {
            seekbar.setMaxHeight(seekbarMaxHeight);
        }

        tvTitle.setText(seekbarTitleStr);

        if (thumbRes != -1)
            seekbar.setThumb(ContextCompat.getDrawable(getContext(), thumbRes));

        if (progressRes != -1)
            seekbar.setProgressDrawable(ContextCompat.getDrawable(getContext(), progressRes));

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is updated before the outside listener is told, and the listener gets
                // getValue() for the current progress rather than the raw progress.
                ItemSettingSeekbar.this.setValueAndPosition(progress);
                if(seekBarChangeListener != null)
                    seekBarChangeListener.onProgressChanged(ItemSettingSeekbar.this, getValue(),fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(seekBarChangeListener != null)
                    seekBarChangeListener.onStartTrackingTouch(ItemSettingSeekbar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(seekBarChangeListener != null)
                    seekBarChangeListener.onStopTrackingTouch(ItemSettingSeekbar.this);
            }
        });

        // Widths are still zero at this point, so the first placement waits for a layout pass. The
        // listener removes itself, so it runs only once.
        tvValue.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //设置value初始值和位置
                ItemSettingSeekbar.this.setValueAndPosition(seekbar.getProgress());
                tvValue.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public float getValue() {
        // For example, min 0, step 0.5 and progress 7 give 3.5.
        return seekbarMin + seekbar.getProgress() * valueStep;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repositions the label on attach, in case progress was set before the view was attached.
        setValueAndPosition(seekbar.getProgress());
    }

    private void setValueAndPosition(int progress) {
        String stringFormat = "%." + valueScale + "f";
        tvValue.setText(String.format(stringFormat, seekbarMin + progress * valueStep));

        //value中心位置计算
        float tvValueWidth = tvValue.getWidth();
        float sbLeft = seekbar.getLeft();
        float sbProgressMax = Math.abs(seekbar.getMax());
        // The first and last 15dp of the seekbar width are treated as lying outside the track, so
        // the label moves only across the remaining width.
        float seekbarMargin = DensityUtil.dip2px(getContext(), 15);
        // Pixels per progress step. For example, a 330px wide bar with a 15px inset and max 20
        // gives (330 - 30) / 20 = 15px per step.
        float progressWidth = (seekbar.getWidth() - seekbarMargin * 2) / sbProgressMax;

        // Subtracting half the label width centres the label over the thumb. Continuing the
        // example with sbLeft 20, label width 40 and progress 4: 20 - 20 + 15 + 60 = 75px.
        float launchPosition = sbLeft - tvValueWidth / 2 + seekbarMargin + progressWidth * progress;

        tvValue.setX(launchPosition);
    }

    public void setValue(float value) {
        // Truncates toward zero, so value 3.7 with min 0 and step 0.5 becomes progress 7, which
        // reads back as 3.5. SeekBar clamps the progress to its range, and a change calls
        // onProgressChanged with fromUser false.
        int progress = (int) ((value - seekbarMin) / valueStep);
        seekbar.setProgress(progress);
    }

    /**
     * Mirrors SeekBar.OnSeekBarChangeListener but passes this row and the converted float value.
     */
    public interface OnSeekBarChangeListener {
        /**
         * @param itemSettingSeekbar
         * @param value
         * @param fromUser
         * @see SeekBar.OnSeekBarChangeListener#onProgressChanged(SeekBar, int, boolean)
         */
        void onProgressChanged(ItemSettingSeekbar itemSettingSeekbar, float value, boolean fromUser);

        /**
         * @param itemSettingSeekbar
         * @see SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(SeekBar)
         */
        void onStartTrackingTouch(ItemSettingSeekbar itemSettingSeekbar);

        /**
         * @param itemSettingSeekbar
         * @see SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(SeekBar)
         */
        void onStopTrackingTouch(ItemSettingSeekbar itemSettingSeekbar);
    }
}
