/*
 * Shows a bottom-anchored hour and minute picker with a caller-given title and reports the chosen
 * time as two ints on confirm. onCreate fills two wheels with zero-padded strings. show(int)
 * positions them from a count of minutes or from the current clock, and each wheel's selection
 * callback parses its string back into the stored hour or minute. Confirm passes those stored
 * values to the listener, and dismiss resets them to zero.
 */
package com.velrivik.roomba.device.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.views.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotitoggleDialog extends Dialog implements View.OnClickListener {

    private TextView mTextCancel;
    private TextView mTextConfirm;

    private TextView mTextTitle;

    private WheelPicker mWpHour;
    private WheelPicker mWpMinute;
    private OnClickListener mOnClickListener;

    /**
     * Set only by the wheel callbacks and reset to 0 by dismiss; these are exactly what confirm
     * reports.
     */
    private int mHour;
    private int mMinute;

    private boolean isCanCancel;
    private String mTitle;

    public NotitoggleDialog(@NonNull Context context, String title) {
        this(context, title, true);
    }

    public NotitoggleDialog(@NonNull Context context, String title, boolean isCanCancel) {
        super(context, R.style.dialog_NoTitle);
        this.mTitle = title;
        this.isCanCancel = isCanCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roomba_dialog_notitoggle);
        initView();
        initListener();
        initData();
        setCancelable(isCanCancel);
        setCanceledOnTouchOutside(isCanCancel);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.Dialog_Anim_Bottom);
    }

    private void initView() {
        mTextTitle = findViewById(R.id.text_title);
        mTextTitle.setText(mTitle);

        mTextCancel = findViewById(R.id.text_cancel);
        mTextConfirm = findViewById(R.id.text_confirm);
        mWpHour = findViewById(R.id.wp_hour);
        mWpMinute = findViewById(R.id.wp_minute);
    }

    private void initListener() {
        mTextCancel.setOnClickListener(this);
        mTextConfirm.setOnClickListener(this);
        mWpHour.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The labels are two-digit numbers, so parsing "07" yields 7.
                mHour = Integer.parseInt((String) data);
            }
        });
        mWpMinute.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                mMinute = Integer.parseInt((String) data);
            }
        });
    }

    private void initData() {
        List<String> mHourList = new ArrayList<>();
        // Zero-padding keeps every label two digits wide. Because each list starts at 00, a row's
        // position equals its numeric value, which show relies on.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                mHourList.add("0" + i);
            } else {
                mHourList.add(String.valueOf(i));
            }
        }
        mWpHour.setData(mHourList);

        List<String> mMinuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mMinuteList.add("0" + i);
            } else {
                mMinuteList.add(String.valueOf(i));
            }
        }
        mWpMinute.setData(mMinuteList);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_confirm) {
            if (mOnClickListener != null) {
                mOnClickListener.onConfirm(mHour, mMinute);
            }
            dismiss();
        } else if (view.getId() == R.id.text_cancel) {
            dismiss();
        }
    }

    /**
     * super.show() comes first, so onCreate has filled the wheels. A positive count is split into
     * hours and minutes; for example 90 gives hour position 1 and minute position 30. This assumes
     * a count below 1440 (24 * 60) so the hour stays within 00 to 23. Zero or a negative count
     * falls back to the current time, so 0 (00:00) also shows the clock.
     */
    public void show(int minutes) {
        super.show();
        int hour;
        if (minutes > 0) {
            hour = minutes / 60;
            int minute = minutes % 60;
            mWpHour.setSelectedItemPosition(hour);
            mWpMinute.setSelectedItemPosition(minute);
        } else {
            // HOUR_OF_DAY runs 0 to 23, matching the hour list positions directly.
            hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            mWpHour.setSelectedItemPosition(hour);
            mWpMinute.setSelectedItemPosition(Calendar.getInstance().get(Calendar.MINUTE));
        }
    }

    @Override
    public void dismiss() {
        // Clears the stored time so a reopened dialog does not report the previous session's
        // values unless a wheel callback sets them again.
        mHour = 0;
        mMinute = 0;
        super.dismiss();
    }

    /**
     * Receives hour 0 to 23 and minute 0 to 59, on confirm only.
     */
    public interface OnClickListener {
        void onConfirm(int hour, int minute);
    }
}
