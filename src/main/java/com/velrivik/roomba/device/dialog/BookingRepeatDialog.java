/*
 * Shows a bottom-anchored single-choice list of five repeat options and reports the tapped
 * option's position and text to a listener. onCreate builds the view, the fixed option list and
 * the tap handler. show(String) then marks the row whose text matches the given value. There is no
 * confirm step: a tap reports the choice and closes the dialog.
 */
package com.velrivik.roomba.device.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.adapter.BookingRepeatAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookingRepeatDialog extends Dialog {

    private RecyclerView mRvRepeat;
    /**
     * The fixed order here is the index reported to the listener: 0 run once, 1 every day, 2
     * workday, 3 weekend, 4 custom.
     */
    private List<String> mList;
    private BookingRepeatAdapter mBookingRepeatAdapter;
    private OnItemClickListener mOnItemClickListener;
    private boolean isCanCancel;

    public BookingRepeatDialog(@NonNull Context context) {
        this(context, true);
    }

    public BookingRepeatDialog(@NonNull Context context, boolean isCanCancel) {
        super(context, R.style.dialog_NoTitle);
        this.isCanCancel = isCanCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roomba_dialog_booking_repeat);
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
        mRvRepeat = findViewById(R.id.rv_repeat);

        mBookingRepeatAdapter = new BookingRepeatAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRepeat.setLayoutManager(linearLayoutManager);
        mRvRepeat.setAdapter(mBookingRepeatAdapter);
        mRvRepeat.setItemAnimator(new DefaultItemAnimator());
    }

    private void initListener() {
        mBookingRepeatAdapter.setOnItemClickListener(new BookingRepeatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position doubles as the index into mList because the adapter was given mList
                // in onCreate. The dialog closes after every tap, even when no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItem(position, mList.get(position));
                }
                dismiss();
            }
        });

    }

    private void initData() {
        mList = new ArrayList<>();
        mList.add(getContext().getString(R.string.roomba_run_once));
        mList.add(getContext().getString(R.string.roomba_every_day));
        mList.add(getContext().getString(R.string.roomba_workday));
        mList.add(getContext().getString(R.string.roomba_weekend));
        mList.add(getContext().getString(R.string.roomba_custom));

        mBookingRepeatAdapter.refresh(mList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * super.show() comes first so that onCreate has filled mList. The fallback is the last row,
     * the custom option, so a null or empty value, or text matching none of the options,
     * preselects position 4. Text equal to the every-day string preselects 1. Matching is by exact
     * comparison with the localized strings.
     */
    public void show(String value) {
        super.show();
        int index = mList.size() - 1;
        for (int i = 0; i < mList.size(); i++) {
            if (!TextUtils.isEmpty(value) && value.equals(mList.get(i))) {
                index = i;
                break;
            }
        }
        mBookingRepeatAdapter.setSelectedItemPosition(index);
    }

    /**
     * Receives the row position and its displayed text.
     */
    public interface OnItemClickListener {
        void onItem(int index, String value);
    }

}
