/*
 * Shows a bottom-anchored wheel picker over a caller-supplied list of strings and reports the
 * chosen row's position and text on confirm. The list is handed over at construction and loaded
 * into the wheel in onCreate. show(String) scrolls the wheel to the row matching the given text,
 * and wheel scrolls update the same position and text that confirm reports. Cancel and confirm
 * both close the dialog, but only confirm calls the listener.
 */
package com.velrivik.roomba.device.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.views.wheel.WheelPicker;

import java.util.List;

public class BookingSuctionAdjustmentDialog extends Dialog implements View.OnClickListener {

    private TextView mTextCancel;
    private TextView mTextConfirm;
    private WheelPicker mWpModel;

    private int mIndex;
    private String mModel;
    /**
     * Read only in initView, which runs once in onCreate, so setDialogTitle must be called before
     * the first show to take effect. A null or empty title leaves the layout's own text.
     */
    private String mTitle;
    private TextView mTextTitle;

    private OnClickListener mOnClickListener;
    private List<String> mData;

    private boolean isCanCancel;

    public BookingSuctionAdjustmentDialog(@NonNull Context context, List<String> data) {
        this(context, true, data);

    }

    public BookingSuctionAdjustmentDialog(@NonNull Context context, boolean isCanCancel, List<String> data) {
        super(context, R.style.dialog_NoTitle);
        this.isCanCancel = isCanCancel;
        this.mData = data;
    }

    /**
     * This constructor leaves mData unset, so initData hands the wheel null.
     */
    public BookingSuctionAdjustmentDialog(@NonNull Context context, boolean isCanCancel) {
        super(context, R.style.dialog_NoTitle);
        this.isCanCancel = isCanCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roomba_dialog_booking_suction_adjustment);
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
        mTextCancel = findViewById(R.id.text_cancel);
        mTextConfirm = findViewById(R.id.text_confirm);
        mWpModel = findViewById(R.id.wp_model);
        mTextTitle = findViewById(R.id.text_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTextTitle.setText(mTitle);
        }
    }

    private void initListener() {
        mTextCancel.setOnClickListener(this);
        mTextConfirm.setOnClickListener(this);
        mWpModel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The reported index and text change through this listener and through show(),
                // which sets them to the preselected row; they are not reset on dismiss.
                mIndex = position;
                mModel = (String) data;
            }
        });
    }

    private void initData() {
        mWpModel.setData(mData);
    }

    public void setDialogTitle(String title) {
        this.mTitle = title;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_confirm) {
            if (mOnClickListener != null) {
                // Reports whatever show() or the last wheel selection stored; if neither has run,
                // these are 0 and null.
                mOnClickListener.onConfirm(mIndex, mModel);
            }
            dismiss();
        } else if (view.getId() == R.id.text_cancel) {
            dismiss();
        }
    }

    /**
     * super.show() runs first so the wheel exists and holds mData. Null or empty text, or text
     * matching no row, falls back to position 0. With data ["A", "B", "C"], show("C") selects
     * position 2 and stores index 2 and model "C".
     */
    public void show(String model) {
        super.show();
        int index = 0;
        for (int i = 0; i < mWpModel.getData().size(); i++) {
            if (!TextUtils.isEmpty(model) && model.equals(mWpModel.getData().get(i))) {
                index = i;
                break;
            }
        }
        mWpModel.setSelectedItemPosition(index);
        mIndex = index;
        // An empty list keeps index 0 but stores a null model, since there is no row to read.
        mModel = mWpModel.getData().isEmpty() ? null : (String) mWpModel.getData().get(index);
    }

    /**
     * Receives the wheel position and its text, on confirm only.
     */
    public interface OnClickListener {
        void onConfirm(int index, String model);
    }
}
