/*
 * Shows a device's cleaning history as a list with a totals header, and opens a detail screen when
 * a record is tapped. The device id comes from the launching intent and drives two view-model
 * requests: the first history page and the summary statistics. Both results come back through
 * LiveData observed in initListener. The list observer reveals the header once any records exist.
 * The statistics observer fills the three header totals and shrinks their shared font until they
 * fit on one line, while the adapter and the click handler both read the inherited listData by
 * position.
 */
package com.velrivik.roomba.device.ui.more;

import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.velrivik.base.BaseListActivity;
import com.velrivik.base.adapter.BaseRvAdapter;
import com.velrivik.base.utils.DensityUtil;
import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.adapter.CleanHistoryAdapter;
import com.velrivik.roomba.device.viewModel.CleanHistoryVM;
import com.velrivik.tsmart.cloud.entity.CleanHistoryData;
import com.velrivik.tsmart.cloud.entity.CleanStatistics;
import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.interfaces.TSmartApi;

import java.text.DecimalFormat;
import java.util.List;

public class CleanHistoryListActivity extends BaseListActivity<CleanHistoryVM, CleanHistoryData> {
    private String deviceId;
    private TextView tvAreas;
    private TextView tvTimes;
    private TextView tvDuration;
    private TextView tvGoClean;
    private View headerView;
    private TBDevice tbDevice;

    @Override
    protected void initData() {
        // Without extras, deviceId stays null and both requests below are still made with null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            tbDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId);
        }
        // Loads page 1 of the history; the rows reach the screen through the getListData observer
        // set up in initListener.
        vm.loadListData(deviceId, 1);
        vm.queryCleanStatistics(deviceId);
    }

    @Override
    public BaseRvAdapter getListAdapter() {
        // The adapter wraps the inherited listData, so the notifyDataSetChanged calls in the
        // observers redraw whatever that list holds at that moment.
        return new CleanHistoryAdapter(this,listData);
    }

    @Override
    protected void initUi() {
        super.initUi();
        setTitle(R.string.roomba_clean_history_list_titlebar);
    }

    @Override
    public void xrvListOtherSet() {
        super.xrvListOtherSet();
        //  空数据界面
        View emptyView = getLayoutInflater().inflate(R.layout.roomba_booking_empty_view, null);
        // The empty view is borrowed from the booking screen, so its add-booking button is hidden
        // here.
        emptyView.findViewById(R.id.tv_add_booking).setVisibility(View.GONE);
        addEmptyView(emptyView);

        headerView = getLayoutInflater().inflate(R.layout.roomba_clean_history_list_header, null);
        // Stays hidden until the list observer receives a non-empty list; the three totals
        // TextViews are looked up once here and reused by the statistics observer.
        headerView.setVisibility(View.GONE);
        addContentHeader(headerView);
        tvAreas = headerView.findViewById(R.id.tv_clean_statistic_area);
        tvTimes = headerView.findViewById(R.id.tv_clean_statistic_times);
        tvDuration = headerView.findViewById(R.id.tv_clean_statistic_duration);

        //设置 Margin
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) xrvListContentContainer.getLayoutParams();
        // The cast above needs the container's layout params to be FrameLayout.LayoutParams,
        // otherwise it throws ClassCastException; the margins are zeroed and the params set back
        // so the change takes effect.
        layoutParams.setMargins(0, 0, 0, 0);
        xrvListContentContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void initListener() {
        super.initListener();
        listAdapter.notifyDataSetChanged();
        listAdapter.setOnRvItemClickListener(new BaseRvAdapter.OnRvItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(CleanHistoryListActivity.this, CleanHistoryDetailActivity.class);
                // Area is sent as a one-decimal string, e.g. 12.36 becomes "12.4", while duration
                // goes as an int and the record id unchanged.
                String area = new DecimalFormat("0.0").format(listData.get(position).getArea());
                int duration = listData.get(position).getDuration();
                intent.putExtra("area", area);
                intent.putExtra("duration", duration);
                intent.putExtra("recordId", listData.get(position).getId());
                startActivity(intent);
            }
        });

        vm.getListData().observe(this, new Observer<List<CleanHistoryData>>() {
            @Override
            public void onChanged(@Nullable List<CleanHistoryData> cleanHistoryData) {
                // The header is only ever shown here and never hidden again, so it stays visible
                // once a non-empty list has arrived.
                if(!cleanHistoryData.isEmpty()){
                    headerView.setVisibility(View.VISIBLE);
                }
                listAdapter.notifyDataSetChanged();
            }
        });

        vm.getCleanStatistics().observe(this, new Observer<CleanStatistics>() {
            @Override
            public void onChanged(@Nullable CleanStatistics cleanStatistics) {
                if (cleanStatistics != null) {
                    int cleanAreaTextSize = 34;
                    // Area is truncated to a whole number, e.g. 12.9 shows as "12"; duration shows
                    // ">999" at 999 or more.
                    tvAreas.setText((int) cleanStatistics.getArea() + "");
                    tvTimes.setText(cleanStatistics.getNum() + "");
                    if (cleanStatistics.getDuration() >= 999) {
                        tvDuration.setText(">999");
                    } else {
                        tvDuration.setText(cleanStatistics.getDuration() + "");
                    }

                    // 缩小字号直到三项统计能在一行内显示
                    float lineWidth;
                    do {
                        tvAreas.setTextSize(cleanAreaTextSize);
                        tvTimes.setTextSize(cleanAreaTextSize);
                        tvDuration.setTextSize(cleanAreaTextSize);
                        // Only tvAreas's paint is measured, which stands for all three because
                        // they were just given the same size; the summed width is compared with
                        // the screen width less 42 dp.
                        TextPaint textPaint = tvAreas.getPaint();
                        lineWidth = textPaint.measureText(tvAreas.getText().toString())
                                + textPaint.measureText(tvTimes.getText().toString())
                                + textPaint.measureText(tvDuration.getText().toString());
                        float containerWidth = DensityUtil.getScreenWidth(CleanHistoryListActivity.this) - DensityUtil.dip2px(CleanHistoryListActivity.this, 42) - 0f;
                        if (lineWidth <= containerWidth) {
                            break;
                        }
                        // Shrinks by 1 per pass starting from 34, e.g. if the strings are too wide
                        // at 34 and 33 but fit at 32, the loop stops with size 32.
                        cleanAreaTextSize--;
                    } while (true);
                }
            }
        });
    }
}
