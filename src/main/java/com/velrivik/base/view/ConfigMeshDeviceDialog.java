/*
 * Shows a device list that cannot be cancelled while configuration runs, and records each device's
 * result in the adapter as updateResult is called. The confirm button stays disabled until the
 * adapter reports that every device has finished. Pressing it tells the listener whether all
 * devices failed and which device ids failed, then dismisses the dialog.
 */
package com.velrivik.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.base.R;
import com.velrivik.base.adapter.ConfigMeshDeviceListAdapter;
import com.velrivik.tsmart.cloud.entity.TBDevice;

import java.util.List;

public class ConfigMeshDeviceDialog extends Dialog implements View.OnClickListener {
    private List<TBDevice> mData;
    private String title;
    private OnConfirmListener mOnConfirmListener;
    private RecyclerView rcvDeviceList;
    private TextView tvConfirm;
    private TextView tvTitle;
    private ConfigMeshDeviceListAdapter adapter;

    public ConfigMeshDeviceDialog(@NonNull Context context, List<TBDevice> data) {
        super(context, R.style.dialog_NoTitle);
        this.mData = data;
    }

    public ConfigMeshDeviceDialog(@NonNull Context context, @NonNull String title, List<TBDevice> data) {
        super(context, R.style.dialog_NoTitle);
        this.mData = data;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_config_mesh_device);
        initView();
        initListener();
        // Neither back press nor outside touches close the dialog, so the confirm button is the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void initView() {
        tvConfirm = findViewById(R.id.tv_confirm);
        rcvDeviceList = findViewById(R.id.rcv_device_list);
        tvTitle = findViewById(R.id.tv_title);
        // Stays disabled until updateResult finds that every device has finished.
        tvConfirm.setEnabled(false);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        adapter = new ConfigMeshDeviceListAdapter(getContext(), mData);
        rcvDeviceList.setAdapter(adapter);
        rcvDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initListener() {
        tvConfirm.setOnClickListener(this);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(Boolean isAllFail,List<String> failDevices);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            if (mOnConfirmListener != null) {
                // The listener is optional, and the dialog dismisses whether or not one is set.
                mOnConfirmListener.onConfirm(adapter.isAllFail(),adapter.getFailDeviceIds());
            }
            dismiss();
        }
    }

    /**
     * Call only after the dialog has been shown, because onCreate creates the adapter and the
     * confirm view. Each result re-checks whether all devices are done and sets the confirm
     * button's enabled state to match.
     */
    public void updateResult(String deviceId, boolean isSuc) {
        adapter.addConfigResult(deviceId, isSuc);
        tvConfirm.setEnabled(adapter.allConfigFinish());
    }
}
