/*
 * Shows a list of booking rows, each with a start time, a repeat text, a suction mode, a water
 * level and an on/off switch. Callers push data through refresh, which copies it into the
 * adapter's own list and rebinds every row. Each holder passes row taps and user-made switch
 * toggles, with the row position, to one optional listener. It reads that listener when the event
 * happens, so the listener may be set before or after rows exist.
 */
package com.velrivik.roomba.device.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.entity.BookingUtil;

import java.util.ArrayList;
import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.MyViewHolder> {
    /**
     * Created once and never replaced; refresh only clears and refills it, so a reference taken
     * from getList stays valid across refreshes.
     */
    private List<BookingUtil> mList = new ArrayList<>();

    /**
     * Null and empty input both leave the adapter empty; otherwise the items are copied, so later
     * changes to the caller's list do not reach this adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refresh(List<BookingUtil> list) {
        mList.clear();
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.roomba_item_booking, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BookingUtil bookingUtil = mList.get(position);
        holder.mTextStartTimeValue.setText(bookingUtil.getStartTime());
        holder.mTextWorkDate.setText(bookingUtil.getRepetition(holder.itemView.getContext()));
        // A fixed suffix is appended after the mode text, and likewise after the water text on the
        // next line.
        holder.mTextWorkMode.setText(bookingUtil.getMode(holder.itemView.getContext()) + "吸力");
        holder.mTextWorkWater.setText(bookingUtil.getWater(holder.itemView.getContext()) + "水量");
        holder.mSwitchOpen.setChecked(bookingUtil.isOpen());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the live backing list, not a copy; edits made through it are not shown until a
     * refresh or a notify call.
     */
    public List<BookingUtil> getList() {
        return mList;
    }

    //声明一个监听接口
    public interface OnItemClickListener {
        // 点击事件方法
        void onItemClick(View v, int position);

        void isChecked(boolean isChecked, int position);
    }

    /**
     * While this is null, taps and toggles are dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Non-static so its click and check listeners can read the adapter's current
     * mOnItemClickListener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextStartTimeValue, mTextWorkDate, mTextWorkMode, mTextWorkWater;
        private Switch mSwitchOpen;

        @SuppressLint("ClickableViewAccessibility")
        public MyViewHolder(View itemView) {
            super(itemView);
            mTextStartTimeValue = itemView.findViewById(R.id.text_start_time_value);
            mTextWorkDate = itemView.findViewById(R.id.text_work_date);
            mTextWorkMode = itemView.findViewById(R.id.text_work_mode);
            mTextWorkWater = itemView.findViewById(R.id.text_work_water);
            mSwitchOpen = itemView.findViewById(R.id.switch_open);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is looked up at click time rather than stored at bind time.
                        mOnItemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
            mSwitchOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // only user presses are reported, not changes made while binding
                    if (buttonView.isPressed() && mOnItemClickListener != null) {
                        mOnItemClickListener.isChecked(isChecked, getPosition());
                    }
                }
            });
        }
    }
}
