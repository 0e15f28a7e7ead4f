/*
 * Binds clean history entries into rows that show a start time and an area with a duration. The
 * start time text is parsed with one pattern and reformatted with another. The area is rounded to
 * one decimal and the minutes are capped at 60 before both go into a resource string.
 */
package com.velrivik.roomba.device.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrivik.base.BaseRvHolder;
import com.velrivik.base.adapter.BaseRvAdapter;
import com.velrivik.roomba.device.R;
import com.velrivik.tsmart.cloud.entity.CleanHistoryData;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CleanHistoryAdapter extends BaseRvAdapter<CleanHistoryData> {

    /**
     * The first pattern must match the incoming start time text; the second is the display form.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    private Context mContext;

    public CleanHistoryAdapter(@NonNull Context context, @NonNull List<CleanHistoryData> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public int getLayoutViewId(int type) {
        return R.layout.roomba_item_clean_history;
    }

    @Override
    public void convert(BaseRvHolder holder, CleanHistoryData bean, int position) {
        TextView tvCleanTime = (TextView) holder.getView(R.id.tv_clean_time),
                tvCleanArea = (TextView) holder.getView(R.id.tv_clean_area);
        if (bean != null) {
            String time = bean.getStartTime();
            long timeStamp = 0L;
            try {
                // If parsing fails, the stack trace is printed and timeStamp stays 0, so the row
                // shows the epoch instant in the device's time zone.
                timeStamp = sdf.parse(time).getTime();
            } catch (ParseException pE) {
                pE.printStackTrace();
            }
            // e.g. an area of 12.34 is shown as 12.3.
            String area = new DecimalFormat("0.0").format(bean.getArea());
            int minutes = bean.getDuration();
            // e.g. a duration of 75 is shown as 60, while 42 stays 42.
            minutes = minutes >= 60 ? 60 : minutes;
            tvCleanTime.setText(sdf1.format(timeStamp));
            tvCleanArea.setText(mContext.getResources().getString(R.string.roomba_clean_history_list_area, area, minutes));
        }
    }
}
