/*
 * Shows seven day cells in one row, each one seventh of the screen wide, with each cell's selected
 * state taken from its WeekBean. refresh installs the day list, and show then marks days from a
 * repetition bit mask, so show needs a list of at least seven entries already in place. Taps go,
 * with the row position, to an optional listener; the adapter itself changes no selection on a
 * tap.
 */
package com.velrivik.roomba.device.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.base.utils.DensityUtil;
import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.entity.WeekBean;

import java.util.ArrayList;
import java.util.List;

public class BookingCustomRepeatAdapter extends RecyclerView.Adapter<BookingCustomRepeatAdapter.MyViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so show changes the caller's WeekBean objects
     * too.
     */
    private List<WeekBean> mList;

    private Context mContext;

    @SuppressLint("NotifyDataSetChanged")
    public void refresh(List<WeekBean> list) {
        if (list != null && !list.isEmpty()) {
            mList = list;
        } else {
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Bits 0 to 5 select list entries 1 to 6 and bit 6 selects entry 0; e.g. repetition 65 (bits 0
     * and 6) selects entries 1 and 0. Flags are only set here, never cleared, so entries whose bit
     * is unset keep their earlier state.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void show(int repetition) {
        for (int i = 0; i < 7; i++) {
            // The masked value is either 0, which matches no case, or exactly 1 << i, so each set
            // bit hits one case.
            switch (repetition & (1 << i)){
                case 1: // 1 << 0
                case 2: // 1 << 1
                case 4: // 1 << 2
                case 8: // 1 << 3
                case 16: // 1 << 4
                case 32: // 1 << 5
                    mList.get(i+1).setSelected(true);
                    break;
                case 64: // 1 << 6
                    mList.get(0).setSelected(true);
                    break;
            }
        }
        notifyDataSetChanged();
    }

    public BookingCustomRepeatAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.roomba_item_booking_custom_repeat, parent, false);
        float screenWidth = DensityUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Truncated to whole pixels; e.g. a 1080 px wide screen gives 154 px cells, so seven fit
        // in one row.
        params.width = (int) (screenWidth / 7f);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mText.setText(mList.get(position).getWeek());
        holder.mText.setSelected(mList.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<WeekBean> getList() {
        return mList;
    }

    //声明一个监听接口
    public interface OnItemClickListener {
        // 点击事件方法
        void onItemClick(View v, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mText;

        public MyViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }
}
