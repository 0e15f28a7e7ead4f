/*
 * Pages through a device's cleaning history and loads its cleaning statistics over HTTP. The
 * two-argument loadListData stores the device id, and the page-only overload reads it for every
 * request. Pages are fetched 20 records at a time. A success posts that page's records, and a
 * failure posts true to the inherited loadDefeat LiveData.
 */
package com.velrivik.roomba.device.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseListViewModel;
import com.velrivik.base.HttpPageUICallback;
import com.velrivik.base.HttpUICallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.roomba.device.http.TSmartRoombaSub;
import com.velrivik.tsmart.cloud.entity.CleanHistoryData;
import com.velrivik.tsmart.cloud.entity.CleanStatistics;

import java.util.List;

public class CleanHistoryVM extends BaseListViewModel<CleanHistoryData> {

    private String mDeviceId;
    protected MutableLiveData<CleanStatistics> cleanStatistics = new MutableLiveData<>();

    public MutableLiveData<CleanStatistics> getCleanStatistics() {
        return cleanStatistics;
    }

    /**
     * The id must be stored before the page-only overload runs, because that overload reads
     * mDeviceId.
     */
    public void loadListData(String deviceId, int cur) {
        mDeviceId = deviceId;
        loadListData(cur);
    }

    @Override
    public void loadListData(int pageIndex) {
        showLoading(true);
        TSmartRoombaSub.getINSTANCE().queryCleanHistoryList(mDeviceId, pageIndex, 20, new HttpPageUICallback<CleanHistoryData>() {
            @Override
            public void onSuccess(IHttpBaseTask task, int total, List<CleanHistoryData> data) {
                showLoading(false);
                // Posts only this page's records, so observers receive each page on its own.
                listData.postValue(data);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String errorMsg) {
                super.onFailure(task, errorCode, errorMsg);
                showLoading(false);
                getLoadDefeat().postValue(true);
            }
        });
    }

    /**
     * Shows no loading indicator. On failure only the base callback handling runs and
     * cleanStatistics keeps its previous value.
     */
    public void queryCleanStatistics(String deviceId) {
        TSmartRoombaSub.getINSTANCE().queryCleanStatistics(deviceId, new HttpUICallback<CleanStatistics>() {
            @Override
            public void onSuccess(IHttpBaseTask task, CleanStatistics data) {
                getCleanStatistics().setValue(data);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String errorMsg) {
                super.onFailure(task, errorCode, errorMsg);
            }
        });
    }
}
