/*
 * Shows a bottom-anchored dialog listing the seven weekdays as rows that can be switched on and
 * off, and reports the chosen days as a bitmask, a joined label string and a list of day indexes.
 * onCreate builds the views and one of two day lists, chosen by the type passed in. A caller then
 * opens the dialog with show(int) for a bitmask or show(List) for day indexes; either one
 * preselects rows before the adapter receives the list. Row taps flip each WeekBean's selected
 * flag in place, and confirm folds those flags into the result for the listener. Dismiss clears
 * every flag, so the next show starts only from its own argument.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.base.BaseApplication;
import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.adapter.BookingCustomRepeatAdapter;
import com.velrivik.roomba.device.entity.WeekBean;

import java.util.ArrayList;
import java.util.List;

public class BookingCustomRepeatDialog extends Dialog implements View.OnClickListener {

    private TextView mTextCancel;
    private TextView mTextConfirm;
    private RecyclerView mRvWeek;
    /**
     * Day rows built in onCreate. The same WeekBean objects are handed to the adapter on each show
     * and changed in place by taps, show and dismiss, so list order is also the adapter's row
     * order.
     */
    private List<WeekBean> mList;
    private BookingCustomRepeatAdapter mBookingCustomRepeatAdapter;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Values for the type argument. DATA_TYPE numbers Monday to Sunday as 0 to 6. R60_DATA_TYPE
     * numbers Monday to Saturday as 1 to 6 and Sunday as 0. Any other value falls back to the
     * DATA_TYPE list.
     */
    public static final int DATA_TYPE = 0;
    public static final int R60_DATA_TYPE = 1;

    private int type = 0;
    private boolean isCanCancel;

    /**
     * Dialogs made through this constructor can always be cancelled by back press and by an
     * outside touch.
     */
    public BookingCustomRepeatDialog(@NonNull Context context, int type) {
        this(context, true);
        this.type = type;
    }

    public BookingCustomRepeatDialog(@NonNull Context context, boolean isCanCancel) {
        super(context, R.style.dialog_NoTitle);
        this.isCanCancel = isCanCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roomba_dialog_booking_custom_repeat);
        initView();
        initListener();
        // onCreate runs on the first show, so the list must be built here before either show
        // overload reads mList.
        if (type == R60_DATA_TYPE) {
            initR60Data();
        } else {
            initData();
        }
        setCancelable(isCanCancel);
        setCanceledOnTouchOutside(isCanCancel);
        // Makes the window span the screen width, size to its content and sit at the bottom edge,
        // using the Dialog_Anim_Bottom animation style.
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
        mRvWeek = findViewById(R.id.rv_week);

        // The adapter gets the application context, while the layout manager uses the dialog's own
        // context.
        mBookingCustomRepeatAdapter = new BookingCustomRepeatAdapter(BaseApplication.baseApp);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvWeek.setLayoutManager(linearLayoutManager);
        mRvWeek.setAdapter(mBookingCustomRepeatAdapter);
        mRvWeek.setItemAnimator(new DefaultItemAnimator());
    }

    private void initListener() {
        mTextCancel.setOnClickListener(this);
        mTextConfirm.setOnClickListener(this);
        mBookingCustomRepeatAdapter.setOnItemClickListener(new BookingCustomRepeatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is used directly as an index into mList, which holds because
                // the adapter shows mList in the same order. The flag is toggled and the whole
                // list redrawn.
                WeekBean bean = mList.get(position);
                bean.setSelected(!bean.isSelected());
                mBookingCustomRepeatAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Row position and bean index coincide here: Monday is position 0 with index 0, up to Sunday
     * at position 6 with index 6, so Monday is bit 0 of the mask.
     */
    private void initData() {
        mList = new ArrayList<>();

        WeekBean bean = new WeekBean();
        bean.setIndex(0);
        bean.setWeek(getContext().getString(R.string.roomba_monday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(1);
        bean.setWeek(getContext().getString(R.string.roomba_tuesday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(2);
        bean.setWeek(getContext().getString(R.string.roomba_wednesday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(3);
        bean.setWeek(getContext().getString(R.string.roomba_thursday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(4);
        bean.setWeek(getContext().getString(R.string.roomba_friday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(5);
        bean.setWeek(getContext().getString(R.string.roomba_saturday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(6);
        bean.setWeek(getContext().getString(R.string.roomba_sunday));
        mList.add(bean);
    }


    /**
     * Rows are still shown Monday first, but the indexes are shifted. Monday to Saturday carry 1
     * to 6, and Sunday, in the last row, carries 0, so Sunday is bit 0 of the mask built on
     * confirm.
     */
    private void initR60Data() {
        mList = new ArrayList<>();

        WeekBean bean = new WeekBean();
        bean.setIndex(1);
        bean.setWeek(getContext().getString(R.string.roomba_monday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(2);
        bean.setWeek(getContext().getString(R.string.roomba_tuesday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(3);
        bean.setWeek(getContext().getString(R.string.roomba_wednesday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(4);
        bean.setWeek(getContext().getString(R.string.roomba_thursday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(5);
        bean.setWeek(getContext().getString(R.string.roomba_friday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(6);
        bean.setWeek(getContext().getString(R.string.roomba_saturday));
        mList.add(bean);

        bean = new WeekBean();
        bean.setIndex(0);
        bean.setWeek(getContext().getString(R.string.roomba_sunday));
        mList.add(bean);

        mBookingCustomRepeatAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * super.show() comes first because the first show runs onCreate, which creates mList and the
     * views. Bit i of the mask selects the row at list position i; for example 5 (binary 101)
     * selects positions 0 and 2, Monday and Wednesday.
     */
    public void show(int index) {
        super.show();
        for (int i = 0; i < 7; i++) {
            // Masking leaves either 0 or 1 << i, and each power of two compared here equals 1 << i
            // for one i in 0..6. The test therefore holds exactly when bit i is set, and bits 7
            // and up are ignored.
            if (((1 << i) & index) == 1
                    || ((1 << i) & index) == 2
                    || ((1 << i) & index) == 4
                    || ((1 << i) & index) == 8
                    || ((1 << i) & index) == 16
                    || ((1 << i) & index) == 32
                    || ((1 << i) & index) == 64) {
                mList.get(i).setSelected(true);
            }
        }
        mBookingCustomRepeatAdapter.refresh(mList);
    }

    /**
     * Unlike the mask overload, this one matches by each bean's index rather than by position, so
     * with the R60 list, data containing 0 selects Sunday. The loop reads exactly seven rows, the
     * size of either list.
     */
    public void show(List<Integer> data) {
        super.show();
        for (int i = 0; i < 7; i++) {
            if (data.contains(mList.get(i).getIndex())) {
                mList.get(i).setSelected(true);
            }
        }
        mBookingCustomRepeatAdapter.refresh(mList);
    }

    @Override
    public void dismiss() {
        // Clearing every flag stops the shared beans from carrying one opening's choices into the
        // next. The null check covers a dismiss that happens before onCreate has built the list.
        if(mList != null){
            for (WeekBean bean : mList) {
                bean.setSelected(false);
            }
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_cancel) {
            dismiss();
        } else if (view.getId() == R.id.text_confirm) {
            // Each selected row adds 1 << its bean index. With the default list, Monday and
            // Wednesday give 1 + 4 = 5; with the R60 list the same days give 2 + 8 = 10. Names are
            // appended in row order with no separator, and selectData gets the indexes in the same
            // order. With nothing selected, the listener receives 0, an empty string and an empty
            // list.
            int tag = 0;
            List<Integer> selectData = new ArrayList<>();
            StringBuffer mStringBuffer = new StringBuffer();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelected()) {
                    tag = tag + (1 << mList.get(i).getIndex());
                    mStringBuffer.append(mList.get(i).getWeek());
                    selectData.add(mList.get(i).getIndex());
                }
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItem(tag, mStringBuffer.toString(), selectData);
            }
            dismiss();
        }
    }

    /**
     * Receives the mask, the joined day names and the selected indexes on confirm; cancel does not
     * call it.
     */
    public interface OnItemClickListener {
        void onItem(int index, String value, List<Integer> data);
    }
}
