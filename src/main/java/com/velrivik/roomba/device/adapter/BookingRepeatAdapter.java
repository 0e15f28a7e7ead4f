/*
 * Shows a single-choice list of strings with a tick on the row whose position equals mIndex.
 * refresh installs the strings and setSelectedItemPosition moves the tick, and each of them
 * rebinds every row. Row taps go to an optional listener with the row position. The adapter does
 * not move the tick on its own, so a caller must call setSelectedItemPosition to change it.
 */
package com.velrivik.roomba.device.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.roomba.device.R;

import java.util.ArrayList;
import java.util.List;

public class BookingRepeatAdapter extends RecyclerView.Adapter<BookingRepeatAdapter.MyViewHolder> {
    /**
     * After refresh this is the caller's list itself; null and empty input are replaced by a new
     * empty list.
     */
    private List<String> mList = null;
    /**
     * Starts at 0, so the first row shows the tick until another index is set; an index outside
     * the list ticks no row.
     */
    private int mIndex = 0;

    @SuppressLint("NotifyDataSetChanged")
    public void refresh(List<String> list) {
        if (list != null && !list.isEmpty()) {
            mList = list;
        } else {
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.roomba_item_booking_repeat, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mText.setText(mList.get(position));
        if (mIndex == position) {
            holder.mImageSelect.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so unticked rows reserve no space for the icon.
            holder.mImageSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<String> getList() {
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

    /**
     * Every row is rebound because the previously ticked row is not tracked and must lose its tick
     * too.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedItemPosition(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mText;
        private ImageView mImageSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text);
            mImageSelect = itemView.findViewById(R.id.image_select);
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
